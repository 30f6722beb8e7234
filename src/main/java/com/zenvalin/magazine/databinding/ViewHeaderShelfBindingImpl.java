/*
 * Binds the header-shelf root RelativeLayout's background to the bundle's app banner background
 * color. Setting a bundle, or a change notification from it, only marks bits in mDirtyFlags and
 * requests a rebind. executeBindings later takes and clears those bits under the lock, reads the
 * color and paints the root. The pager and indicator are only looked up by id and handed to the
 * parent class; they are never bound to data.
 */
package com.zenvalin.magazine.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.zenvalin.magazine.BR;
import com.zenvalin.magazine.models.Bundle;

public class ViewHeaderShelfBindingImpl extends ViewHeaderShelfBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These slot numbers must match the casts in the private constructor: 1 is the pager and 2
        // is the indicator. Slot 0 is left for the root view.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.zenvalin.magazine.R.id.shelfHeaderView, 1);
        sViewsWithIds.put(com.zenvalin.magazine.R.id.indicator, 2);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ViewHeaderShelfBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and fills an array of size 3, indexed by the
        // slots above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ViewHeaderShelfBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (com.zenvalin.magazine.views.CirclePageIndicatorInfinite) bindings[2]
            , (com.zenvalin.magazine.views.viewpagers.HeaderViewPager) bindings[1]
            );
        // Clearing the tag drops the layout's marker from the root once it has been mapped.
        // setRootTag then ties this binding to the root view.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks everything dirty so that the first executeBindings paints the background even if
        // no bundle is ever set.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR. It replaces any pending bits with only the all
                // bit, which still passes the 0x7 mask in executeBindings.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.bundle == variableId) {
            setBundle((Bundle) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBundle(@Nullable Bundle bundle) {
        // Slot 0 must match case 0 in onFieldChange. Registering makes the new bundle's change
        // notifications reach onFieldChange, and a null bundle leaves the slot empty.
        updateRegistration(0, bundle);
        this.mBundle = bundle;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Both calls run even when the same bundle is set again, so a repeated set still repaints.
        notifyPropertyChanged(BR.bundle);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeBundle((Bundle) object, fieldId);
        }
        return false;
    }
    /**
     * Returning true reports that the change affects this binding. Any other field id returns
     * false and leaves the flags untouched.
     */
    private boolean onChangeBundle(Bundle bundle, int fieldId) {
        // 0: whole object changed
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // 6: appBannerBackgroundColor changed
        else if (fieldId == BR.appBannerBackgroundColor) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags under one lock means a change that arrives during the
        // paint sets fresh bits and gets its own rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int bundleAppBannerBackgroundColor = 0;
        Bundle bundle = this.mBundle;

        // The 0x7 mask covers all three flags, so a whole-bundle change, a color-only change and a
        // full invalidate all take the same path.
        if ((dirtyFlags & 0x7L) != 0) {

                // With no bundle the color stays 0, which as an ARGB int is fully transparent. For
                // example, setBundle(null) sets bit 0x1, passes the mask, skips the read and
                // paints color 0.
                if (bundle != null) {
                    // read bundle.appBannerBackgroundColor
                    bundleAppBannerBackgroundColor = bundle.getAppBannerBackgroundColor();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            android.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView0, android.databinding.adapters.Converters.convertColorToDrawable(bundleAppBannerBackgroundColor));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bundle
        flag 1 (0x2L): bundle.appBannerBackgroundColor
        flag 2 (0x4L): all
    flag mapping end*/
}
