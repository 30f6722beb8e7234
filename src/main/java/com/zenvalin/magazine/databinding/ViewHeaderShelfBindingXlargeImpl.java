/*
 * Keeps the header-shelf root RelativeLayout's background in step with the bundle's app banner
 * background color. Input changes are recorded as bits in mDirtyFlags: 0x1 when the bundle is
 * replaced or fully changed, 0x2 when only its color changes, and 0x4 for a full invalidate.
 * executeBindings later swaps those bits out under the lock, reads the color if a bundle is
 * present and sets it as a color drawable. The pager and indicator views are only located and
 * passed to the parent class.
 */
package com.zenvalin.magazine.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.zenvalin.magazine.BR;
import com.zenvalin.magazine.models.Bundle;

public class ViewHeaderShelfBindingXlargeImpl extends ViewHeaderShelfBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The slot numbers tie each id to a cast in the private constructor, with index 1 for the
        // pager and 2 for the indicator. Index 0 holds the root.
        sViewsWithIds.put(com.zenvalin.magazine.R.id.shelfHeaderView, 1);
        sViewsWithIds.put(com.zenvalin.magazine.R.id.indicator, 2);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ViewHeaderShelfBindingXlargeImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 3 covers the root plus the two id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ViewHeaderShelfBindingXlargeImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves the single observable slot that setBundle registers
        // into.
        super(bindingComponent, root, 1
            , (com.zenvalin.magazine.views.CirclePageIndicatorInfinite) bindings[2]
            , (com.zenvalin.magazine.views.viewpagers.HeaderViewPager) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // After mapping, the root's tag is cleared and replaced by a reference from the root to
        // this binding through setRootTag.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Forces a full first bind, so the root's background is set even if setBundle is never
        // called.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replacing the flags with 0x4 is enough, because that bit alone passes the 0x7
                // test and triggers both the read and the paint.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A nonzero value means some input changed since the last executeBindings cleared the
            // flags.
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
            // BR.bundle is the bundle variable; any other id returns false so the caller knows it was
            // not applied.
            setBundle((Bundle) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBundle(@Nullable Bundle bundle) {
        // The slot index 0 is what onFieldChange switches on. Binding a new object detaches the
        // slot from the previous bundle, and null leaves nothing observed.
        updateRegistration(0, bundle);
        this.mBundle = bundle;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // The notify and the rebind request both happen unconditionally, so setting the same
        // bundle twice still schedules a repaint.
        notifyPropertyChanged(BR.bundle);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed field. Notifications for any other slot return false.
        switch (localFieldId) {
            case 0 :
                return onChangeBundle((Bundle) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId matters here. BR._all and the color id each set their own bit and return true,
     * and any other property of the bundle is ignored with false.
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
        // Reading and zeroing the flags happen as one step under the lock, so a change made while
        // bindings run stays pending for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int bundleAppBannerBackgroundColor = 0;
        Bundle bundle = this.mBundle;

        // All three flag bits lead to the same work. For example, invalidateAll gives 0x4, and 0x4
        // & 0x7 = 0x4 is nonzero.
        if ((dirtyFlags & 0x7L) != 0) {

                // When no bundle is set the color remains 0, a fully transparent ARGB value, and
                // that is what gets painted.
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
