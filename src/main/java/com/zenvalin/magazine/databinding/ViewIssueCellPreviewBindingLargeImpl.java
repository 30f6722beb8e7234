/*
 * Colors the same 17 view slots as ViewIssueCellPreviewBindingImpl from a Bundle model. It watches
 * thirteen color properties, adding appIssueTitleColor, and uses bit 0x2000 as the invalidate-all
 * flag. setBundle registers the model in observable slot 0 and sets bit 0x1. Property changes go
 * through onFieldChange and onChangeBundle, which set one bit each. executeBindings takes and
 * clears the flags under the lock, reads only the getters whose masks match, and applies text
 * colors and color-drawable backgrounds. The bit layout differs from the other binding: for
 * example, 0x1000 here means appSubscribeButtonBackgroundColor, not invalidate-all.
 */
package com.zenvalin.magazine.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.zenvalin.magazine.BR;
import com.zenvalin.magazine.R;

public class ViewIssueCellPreviewBindingLargeImpl extends ViewIssueCellPreviewBinding {

    /**
     * The layout has no included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views with an id but no color are looked up by id into slots 11 to 16. Slots 0 to 10 hold
     * the root and the views that executeBindings colors.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.cirleLoadingView, 11);
        sViewsWithIds.put(R.id.infoLayout, 12);
        sViewsWithIds.put(R.id.containerAction, 13);
        sViewsWithIds.put(R.id.buttonLayout, 14);
        sViewsWithIds.put(R.id.progressLayout, 15);
        sViewsWithIds.put(R.id.subscriptionLayout, 16);
    }
    // views
    @NonNull
    private final android.support.percent.PercentRelativeLayout rootLayout;

    public ViewIssueCellPreviewBindingLargeImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 17 entries cover slots 0 to 16. The size must stay one above the highest index used
        // in sViewsWithIds and in the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ViewIssueCellPreviewBindingLargeImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable slots, and only slot 0, the bundle, is used. The casts
        // are positional, so each index must match the slot mapBindings filled for that view, or
        // ClassCastException is thrown.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[6]
            , (android.widget.Button) bindings[7]
            , (android.widget.LinearLayout) bindings[14]
            , (com.zenvalin.magazine.views.CircleLoadingView) bindings[11]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[8]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.Button) bindings[10]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.TextView) bindings[4]
            , (android.widget.Button) bindings[3]
            );
        // Once the views are held in fields, their tags are set to null.
        this.actionButton.setTag(null);
        this.archiveButton.setTag(null);
        this.fileSizeLabel.setTag(null);
        this.infoLabel.setTag(null);
        this.issueCellLayout.setTag(null);
        this.issueCover.setTag(null);
        this.loadingLabel.setTag(null);
        // The root is kept at slot 0 in this class, not passed to the superclass with the other
        // views.
        this.rootLayout = (android.support.percent.PercentRelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.subscribeButton.setTag(null);
        this.titleLabel.setTag(null);
        this.updateButton.setTag(null);
        // Attaches this binding to the root view, so the binding can later be found from that
        // view.
        setRootTag(root);
        // The first pass writes every color even before a bundle is set, and each value is then 0.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assignment replaces any pending bits with 0x2000 alone. Every mask in
                // executeBindings includes 0x2000, so the next pass reads all thirteen getters and
                // writes every bound view.
                mDirtyFlags = 0x2000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings still has work to do, whatever set it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.bundle is handled here. Any other id reports false.
        if (BR.bundle == variableId) {
            setBundle((com.zenvalin.magazine.models.Bundle) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setBundle(@Nullable com.zenvalin.magazine.models.Bundle Bundle) {
        // Moves the property-change listener to this bundle in slot 0, so its changes reach
        // onFieldChange with localFieldId 0.
        updateRegistration(0, Bundle);
        this.mBundle = Bundle;
        synchronized(this) {
            // Bit 0 is in every mask in executeBindings, so replacing the bundle, even with null,
            // rewrites every bound color.
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding hear that bundle changed. requestRebind schedules a pass of
        // executeBindings, so several changes made before it runs are applied together.
        notifyPropertyChanged(BR.bundle);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is registered. Other ids return false and set no bit.
        switch (localFieldId) {
            case 0 :
                return onChangeBundle((com.zenvalin.magazine.models.Bundle) object, fieldId);
        }
        return false;
    }
    /**
     * Each property id gets its own bit, as the flag mapping lists. Here appIssueTitleColor is bit
     * 5 (0x20), and the later properties are shifted one bit up compared with the other binding.
     * Returning true asks for a rebind; an unrelated id returns false and leaves the flags
     * unchanged. For example, an appPreviewTitleColor change sets 0x200, which only mask 0x2201
     * contains, so only loadingLabel is rewritten.
     */
    private boolean onChangeBundle(com.zenvalin.magazine.models.Bundle Bundle, int fieldId) {
        // whole bundle
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // appPreviewBackgroundColor
        else if (fieldId == BR.appPreviewBackgroundColor) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // appIssueCoverBackgroundColor
        else if (fieldId == BR.appIssueCoverBackgroundColor) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // appActionButtonTitleColor
        else if (fieldId == BR.appActionButtonTitleColor) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // appActionButtonBackgroundColor
        else if (fieldId == BR.appActionButtonBackgroundColor) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        // appIssueTitleColor
        else if (fieldId == BR.appIssueTitleColor) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // appIssueInfoColor
        else if (fieldId == BR.appIssueInfoColor) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        // appArchiveButtonTitleColor
        else if (fieldId == BR.appArchiveButtonTitleColor) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        // appArchiveButtonBackgroundColor
        else if (fieldId == BR.appArchiveButtonBackgroundColor) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        // appPreviewTitleColor
        else if (fieldId == BR.appPreviewTitleColor) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        // appPreviewInfoColor
        else if (fieldId == BR.appPreviewInfoColor) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        // appSubscribeButtonTitleColor
        else if (fieldId == BR.appSubscribeButtonTitleColor) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        // appSubscribeButtonBackgroundColor
        else if (fieldId == BR.appSubscribeButtonBackgroundColor) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared in one locked step. Bits set during this pass stay
            // for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The values stay 0 when bundle is null, so the views then get color 0, which is fully
        // transparent as an ARGB int.
        int bundleAppActionButtonTitleColor = 0;
        int bundleAppIssueCoverBackgroundColor = 0;
        // mBundle is read once so that all values in the pass come from one object, even if
        // setBundle runs meanwhile.
        com.zenvalin.magazine.models.Bundle bundle = mBundle;
        int bundleAppArchiveButtonTitleColor = 0;
        int bundleAppArchiveButtonBackgroundColor = 0;
        int bundleAppSubscribeButtonBackgroundColor = 0;
        int bundleAppActionButtonBackgroundColor = 0;
        int bundleAppSubscribeButtonTitleColor = 0;
        int bundleAppPreviewBackgroundColor = 0;
        int bundleAppIssueInfoColor = 0;
        int bundleAppPreviewTitleColor = 0;
        int bundleAppIssueTitleColor = 0;
        int bundleAppPreviewInfoColor = 0;

        // 0x3fff covers bits 0 to 13, every bit in the mapping, so this gate only skips the reads
        // when nothing is dirty.
        if ((dirtyFlags & 0x3fffL) != 0) {


            // Each mask combines the property's own bit, 0x1 for a new or wholly changed bundle,
            // and 0x2000 for invalidate-all. For example, 0x3001 = 0x2000 | 0x1000 | 0x1 selects
            // appSubscribeButtonBackgroundColor.
            if ((dirtyFlags & 0x2009L) != 0) {

                    if (bundle != null) {
                        // read bundle.appActionButtonTitleColor
                        bundleAppActionButtonTitleColor = bundle.getAppActionButtonTitleColor();
                    }
            }
            if ((dirtyFlags & 0x2081L) != 0) {

                    if (bundle != null) {
                        // read bundle.appArchiveButtonTitleColor
                        bundleAppArchiveButtonTitleColor = bundle.getAppArchiveButtonTitleColor();
                    }
            }
            if ((dirtyFlags & 0x2005L) != 0) {

                    if (bundle != null) {
                        // read bundle.appIssueCoverBackgroundColor
                        bundleAppIssueCoverBackgroundColor = bundle.getAppIssueCoverBackgroundColor();
                    }
            }
            if ((dirtyFlags & 0x2401L) != 0) {

                    if (bundle != null) {
                        // read bundle.appPreviewInfoColor
                        bundleAppPreviewInfoColor = bundle.getAppPreviewInfoColor();
                    }
            }
            if ((dirtyFlags & 0x2801L) != 0) {

                    if (bundle != null) {
                        // read bundle.appSubscribeButtonTitleColor
                        bundleAppSubscribeButtonTitleColor = bundle.getAppSubscribeButtonTitleColor();
                    }
            }
            if ((dirtyFlags & 0x3001L) != 0) {

                    if (bundle != null) {
                        // read bundle.appSubscribeButtonBackgroundColor
                        bundleAppSubscribeButtonBackgroundColor = bundle.getAppSubscribeButtonBackgroundColor();
                    }
            }
            if ((dirtyFlags & 0x2101L) != 0) {

                    if (bundle != null) {
                        // read bundle.appArchiveButtonBackgroundColor
                        bundleAppArchiveButtonBackgroundColor = bundle.getAppArchiveButtonBackgroundColor();
                    }
            }
            if ((dirtyFlags & 0x2011L) != 0) {

                    if (bundle != null) {
                        // read bundle.appActionButtonBackgroundColor
                        bundleAppActionButtonBackgroundColor = bundle.getAppActionButtonBackgroundColor();
                    }
            }
            if ((dirtyFlags & 0x2003L) != 0) {

                    if (bundle != null) {
                        // read bundle.appPreviewBackgroundColor
                        bundleAppPreviewBackgroundColor = bundle.getAppPreviewBackgroundColor();
                    }
            }
            if ((dirtyFlags & 0x2201L) != 0) {

                    if (bundle != null) {
                        // read bundle.appPreviewTitleColor
                        bundleAppPreviewTitleColor = bundle.getAppPreviewTitleColor();
                    }
            }
            if ((dirtyFlags & 0x2041L) != 0) {

                    if (bundle != null) {
                        // read bundle.appIssueInfoColor
                        bundleAppIssueInfoColor = bundle.getAppIssueInfoColor();
                    }
            }
            // Only this binding reads appIssueTitleColor; it feeds titleLabel.
            if ((dirtyFlags & 0x2021L) != 0) {

                    if (bundle != null) {
                        // read bundle.appIssueTitleColor
                        bundleAppIssueTitleColor = bundle.getAppIssueTitleColor();
                    }
            }
        }
        // The writes reuse the read masks, so a view is set only when its value was fetched in
        // this pass. The blocks touch distinct view properties, so their order does not matter.
        if ((dirtyFlags & 0x2081L) != 0) {

            this.archiveButton.setTextColor(bundleAppArchiveButtonTitleColor);
        }
        // The action and update buttons share one text color.
        if ((dirtyFlags & 0x2009L) != 0) {

            this.actionButton.setTextColor(bundleAppActionButtonTitleColor);
            this.updateButton.setTextColor(bundleAppActionButtonTitleColor);
        }
        if ((dirtyFlags & 0x2005L) != 0) {

            android.databinding.adapters.ViewBindingAdapter.setBackground(this.issueCover, android.databinding.adapters.Converters.convertColorToDrawable(bundleAppIssueCoverBackgroundColor));
        }
        // In this cell, fileSizeLabel takes appPreviewInfoColor and infoLabel takes
        // appIssueInfoColor, the reverse of the other binding's infoLabel color.
        if ((dirtyFlags & 0x2401L) != 0) {

            this.fileSizeLabel.setTextColor(bundleAppPreviewInfoColor);
        }
        if ((dirtyFlags & 0x2041L) != 0) {

            this.infoLabel.setTextColor(bundleAppIssueInfoColor);
        }
        if ((dirtyFlags & 0x2003L) != 0) {

            // Background colors go through convertColorToDrawable, which wraps the int in a
            // drawable for setBackground.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.issueCellLayout, android.databinding.adapters.Converters.convertColorToDrawable(bundleAppPreviewBackgroundColor));
        }
        if ((dirtyFlags & 0x3001L) != 0) {

            android.databinding.adapters.ViewBindingAdapter.setBackground(this.subscribeButton, android.databinding.adapters.Converters.convertColorToDrawable(bundleAppSubscribeButtonBackgroundColor));
        }
        if ((dirtyFlags & 0x2801L) != 0) {

            this.subscribeButton.setTextColor(bundleAppSubscribeButtonTitleColor);
        }
        if ((dirtyFlags & 0x2101L) != 0) {

            android.databinding.adapters.ViewBindingAdapter.setBackground(this.archiveButton, android.databinding.adapters.Converters.convertColorToDrawable(bundleAppArchiveButtonBackgroundColor));
        }
        // titleLabel follows appIssueTitleColor here, while loadingLabel below follows
        // appPreviewTitleColor.
        if ((dirtyFlags & 0x2021L) != 0) {

            this.titleLabel.setTextColor(bundleAppIssueTitleColor);
        }
        if ((dirtyFlags & 0x2201L) != 0) {

            this.loadingLabel.setTextColor(bundleAppPreviewTitleColor);
        }
        if ((dirtyFlags & 0x2011L) != 0) {

            // The action and update buttons also share one background color, so both are rebuilt
            // from the same value.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.actionButton, android.databinding.adapters.Converters.convertColorToDrawable(bundleAppActionButtonBackgroundColor));
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.updateButton, android.databinding.adapters.Converters.convertColorToDrawable(bundleAppActionButtonBackgroundColor));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bundle
        flag 1 (0x2L): bundle.appPreviewBackgroundColor
        flag 2 (0x4L): bundle.appIssueCoverBackgroundColor
        flag 3 (0x8L): bundle.appActionButtonTitleColor
        flag 4 (0x10L): bundle.appActionButtonBackgroundColor
        flag 5 (0x20L): bundle.appIssueTitleColor
        flag 6 (0x40L): bundle.appIssueInfoColor
        flag 7 (0x80L): bundle.appArchiveButtonTitleColor
        flag 8 (0x100L): bundle.appArchiveButtonBackgroundColor
        flag 9 (0x200L): bundle.appPreviewTitleColor
        flag 10 (0x400L): bundle.appPreviewInfoColor
        flag 11 (0x800L): bundle.appSubscribeButtonTitleColor
        flag 12 (0x1000L): bundle.appSubscribeButtonBackgroundColor
        flag 13 (0x2000L): invalidate all
    flag mapping end*/
}
