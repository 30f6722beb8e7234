/*
 * Binds the root RelativeLayout of the header-shelf layout to one value, the bundle's app banner
 * background color, painted as its background. setBundle and bundle change notifications only
 * record which inputs changed as bits in mDirtyFlags and ask for a rebind. executeBindings then
 * claims those bits atomically and repaints. The view pager and page indicator are found by id and
 * stored in the parent's fields, with no data bound to them.
 */
package com.zenvalin.magazine.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.zenvalin.magazine.BR;
import com.zenvalin.magazine.models.Bundle;

public class ViewHeaderShelfBindingLargeImpl extends ViewHeaderShelfBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The ids map to array slots that the private constructor casts: 1 becomes the
        // HeaderViewPager and 2 the CirclePageIndicatorInfinite. A mismatch here would throw a
        // ClassCastException at construction.
        sViewsWithIds.put(com.zenvalin.magazine.R.id.shelfHeaderView, 1);
        sViewsWithIds.put(com.zenvalin.magazine.R.id.indicator, 2);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ViewHeaderShelfBindingLargeImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings scans the inflated hierarchy into an array of 3 entries. Slot 0 is the root,
        // which has no id entry here.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ViewHeaderShelfBindingLargeImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 1 as the local field count because only the bundle is observed, in slot 0.
        super(bindingComponent, root, 1
            , (com.zenvalin.magazine.views.CirclePageIndicatorInfinite) bindings[2]
            , (com.zenvalin.magazine.views.viewpagers.HeaderViewPager) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // The root's tag is cleared after mapping, and setRootTag then stores this binding on the
        // root so a later bind on that view can find it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starts with the all flag set, so the background is painted on the first pass even
        // without a bundle.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs the flags. Bits 0x1 and 0x2 are dropped because 0x4
                // alone already forces the full repaint.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Only this binding's own flags are checked, since the layout has no included
            // bindings.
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
        // Uses observable slot 0, the slot onFieldChange routes to onChangeBundle. Replacing the
        // bundle rebinds the slot to the new object, and null leaves it empty.
        updateRegistration(0, bundle);
        this.mBundle = bundle;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.bundle);
        // Sets bit 0x1 and requests a rebind on every call, even when the bundle is unchanged.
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
     * The bundle argument is unused; only fieldId decides which bit is set. True tells the caller
     * that this binding cares about the change.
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
        synchronized(this) {
            // The flags are read and reset together under the lock, so bits set by a concurrent
            // setBundle are either handled now or left for the next pass, never lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int bundleAppBannerBackgroundColor = 0;
        Bundle bundle = this.mBundle;

        // Any of the three bits triggers the read. For example, a lone appBannerBackgroundColor
        // notification leaves dirtyFlags at 0x2, and 0x2 & 0x7 is nonzero.
        if ((dirtyFlags & 0x7L) != 0) {

                // A null bundle leaves the color at 0, which is transparent as an ARGB int.
                if (bundle != null) {
                    // read bundle.appBannerBackgroundColor
                    bundleAppBannerBackgroundColor = bundle.getAppBannerBackgroundColor();
                }
        }
        // This test repeats the mask above, so the background is set whenever the color was
        // considered, including the transparent case.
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
