// Stand-in for android.viewbinding.ViewBinding (com.android.databinding:viewbinding), the
// one-method interface that databinding 9.3.2's ViewDataBinding implements; no registry serves it.
package android.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
