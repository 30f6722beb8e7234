// Stand-in for androidx's android.viewbinding.ViewBinding, the one-method interface that
// databinding 9.3.2's ViewDataBinding implements; no registry serves it under this name.
package android.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
