/*
 * Colors the views of an issue preview cell from a Bundle model. setBundle stores the model,
 * registers for its property changes as observable slot 0 and sets bit 0x1 of mDirtyFlags. Later
 * property changes arrive through onFieldChange and onChangeBundle, which set one bit per color
 * property. executeBindings runs afterwards: it takes and clears the flags, re-reads only the
 * getters whose bits are set, and writes those values as text colors and color-drawable
 * backgrounds. Every access to mDirtyFlags is inside synchronized(this), so a flag set from
 * another thread is either taken by the running pass or kept for the next one.
 */
package com.zenvalin.magazine.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.zenvalin.magazine.BR;
import com.zenvalin.magazine.R;

public class ViewIssueCellPreviewBindingImpl extends ViewIssueCellPreviewBinding {

    /**
     * The layout has no included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that carry an id but get no color are looked up by id and stored at binding slots 11
     * to 16. Slots 0 to 10 hold the root and the views that executeBindings writes to.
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

    public ViewIssueCellPreviewBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree under root and fills a 17-entry array, one entry per slot 0
        // to 16 read by the private constructor. The size must stay one above the highest index
        // used in sViewsWithIds and in the casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ViewIssueCellPreviewBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable slots; only slot 0, the bundle, is used by
        // updateRegistration and onFieldChange. The casts are positional: each index must match
        // the slot mapBindings filled for that view, or the cast throws ClassCastException.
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
        // The root sits at slot 0 and is kept here in this class, not passed to the superclass
        // with the other views.
        this.rootLayout = (android.support.percent.PercentRelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.subscribeButton.setTag(null);
        this.titleLabel.setTag(null);
        this.updateButton.setTag(null);
        // Attaches this binding to the root view, so the binding can later be found from that
        // view.
        setRootTag(root);
        // The first pass therefore writes every color even before any bundle is set, and each
        // value is then 0.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR. Pending bits are replaced by the single
                // invalidate bit 0x1000, which is part of every mask in executeBindings, so the
                // next pass reads every getter and writes every view.
                mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, whether it came from invalidateAll, setBundle or a property change,
            // means executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // BR.bundle is the only one this binding accepts. Any other id returns false, which
        // leaves that variable for another binding to handle.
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
            // Bit 0 is part of every mask in executeBindings, so a new bundle, null included,
            // re-reads and rewrites all bound colors.
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding learn that its bundle variable changed. requestRebind
        // schedules executeBindings rather than running it now, so several changes made before
        // that pass are applied together.
        notifyPropertyChanged(BR.bundle);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only slot, so any other id returns false and no bit is set.
        switch (localFieldId) {
            case 0 :
                return onChangeBundle((com.zenvalin.magazine.models.Bundle) object, fieldId);
        }
        return false;
    }
    /**
     * Maps each property id to its own bit, as listed in the flag mapping. Returning true asks for
     * a rebind; false means the id is not a color this cell uses, and the flags stay untouched.
     * For example, a change to appPreviewTitleColor sets 0x20, which only mask 0x1021 contains, so
     * only titleLabel is rewritten. BR._all sets bit 0, the same bit as setBundle, which refreshes
     * everything.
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
        // appPreviewTitleColor
        else if (fieldId == BR.appPreviewTitleColor) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // appPreviewInfoColor
        else if (fieldId == BR.appPreviewInfoColor) {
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
        // appIssueInfoColor
        else if (fieldId == BR.appIssueInfoColor) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        // appSubscribeButtonTitleColor
        else if (fieldId == BR.appSubscribeButtonTitleColor) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        // appSubscribeButtonBackgroundColor
        else if (fieldId == BR.appSubscribeButtonBackgroundColor) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags in one locked step means bits set while this pass runs
        // stay in mDirtyFlags for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each value stays 0 when bundle is null, so the views then get color 0, which is fully
        // transparent as an ARGB int.
        int bundleAppActionButtonTitleColor = 0;
        int bundleAppIssueCoverBackgroundColor = 0;
        // Reading mBundle once means every value in this pass comes from the same object, even if
        // setBundle runs during the pass.
        com.zenvalin.magazine.models.Bundle bundle = mBundle;
        int bundleAppSubscribeButtonBackgroundColor = 0;
        int bundleAppArchiveButtonTitleColor = 0;
        int bundleAppArchiveButtonBackgroundColor = 0;
        int bundleAppActionButtonBackgroundColor = 0;
        int bundleAppSubscribeButtonTitleColor = 0;
        int bundleAppPreviewBackgroundColor = 0;
        int bundleAppIssueInfoColor = 0;
        int bundleAppPreviewTitleColor = 0;
        int bundleAppPreviewInfoColor = 0;

        // 0x1fff covers bits 0 to 12, which is every bit in the mapping, so this only skips the
        // reads when nothing is dirty.
        if ((dirtyFlags & 0x1fffL) != 0) {


            // Each mask combines the property's own bit, 0x1 for a new or wholly changed bundle,
            // and 0x1000 for invalidate-all. For example, 0x1009 = 0x1000 | 0x8 | 0x1 selects
            // appActionButtonTitleColor, while a change of 0x40 alone leaves this getter unread.
            if ((dirtyFlags & 0x1009L) != 0) {

                    if (bundle != null) {
                        // read bundle.appActionButtonTitleColor
                        bundleAppActionButtonTitleColor = bundle.getAppActionButtonTitleColor();
                    }
            }
            if ((dirtyFlags & 0x1081L) != 0) {

                    if (bundle != null) {
                        // read bundle.appArchiveButtonTitleColor
                        bundleAppArchiveButtonTitleColor = bundle.getAppArchiveButtonTitleColor();
                    }
            }
            if ((dirtyFlags & 0x1005L) != 0) {

                    if (bundle != null) {
                        // read bundle.appIssueCoverBackgroundColor
                        bundleAppIssueCoverBackgroundColor = bundle.getAppIssueCoverBackgroundColor();
                    }
            }
            if ((dirtyFlags & 0x1041L) != 0) {

                    if (bundle != null) {
                        // read bundle.appPreviewInfoColor
                        bundleAppPreviewInfoColor = bundle.getAppPreviewInfoColor();
                    }
            }
            if ((dirtyFlags & 0x1401L) != 0) {

                    if (bundle != null) {
                        // read bundle.appSubscribeButtonTitleColor
                        bundleAppSubscribeButtonTitleColor = bundle.getAppSubscribeButtonTitleColor();
                    }
            }
            if ((dirtyFlags & 0x1801L) != 0) {

                    if (bundle != null) {
                        // read bundle.appSubscribeButtonBackgroundColor
                        bundleAppSubscribeButtonBackgroundColor = bundle.getAppSubscribeButtonBackgroundColor();
                    }
            }
            if ((dirtyFlags & 0x1101L) != 0) {

                    if (bundle != null) {
                        // read bundle.appArchiveButtonBackgroundColor
                        bundleAppArchiveButtonBackgroundColor = bundle.getAppArchiveButtonBackgroundColor();
                    }
            }
            if ((dirtyFlags & 0x1011L) != 0) {

                    if (bundle != null) {
                        // read bundle.appActionButtonBackgroundColor
                        bundleAppActionButtonBackgroundColor = bundle.getAppActionButtonBackgroundColor();
                    }
            }
            if ((dirtyFlags & 0x1003L) != 0) {

                    if (bundle != null) {
                        // read bundle.appPreviewBackgroundColor
                        bundleAppPreviewBackgroundColor = bundle.getAppPreviewBackgroundColor();
                    }
            }
            if ((dirtyFlags & 0x1201L) != 0) {

                    if (bundle != null) {
                        // read bundle.appIssueInfoColor
                        bundleAppIssueInfoColor = bundle.getAppIssueInfoColor();
                    }
            }
            if ((dirtyFlags & 0x1021L) != 0) {

                    if (bundle != null) {
                        // read bundle.appPreviewTitleColor
                        bundleAppPreviewTitleColor = bundle.getAppPreviewTitleColor();
                    }
            }
        }
        // Writes use the same masks as the reads, so a view is set only when its value was read in
        // this pass. The action and update buttons share one text color.
        if ((dirtyFlags & 0x1009L) != 0) {

            this.actionButton.setTextColor(bundleAppActionButtonTitleColor);
            this.updateButton.setTextColor(bundleAppActionButtonTitleColor);
        }
        if ((dirtyFlags & 0x1081L) != 0) {

            this.archiveButton.setTextColor(bundleAppArchiveButtonTitleColor);
        }
        if ((dirtyFlags & 0x1005L) != 0) {

            // Background colors go through convertColorToDrawable, which wraps the int in a
            // drawable for setBackground.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.issueCover, android.databinding.adapters.Converters.convertColorToDrawable(bundleAppIssueCoverBackgroundColor));
        }
        if ((dirtyFlags & 0x1041L) != 0) {

            this.infoLabel.setTextColor(bundleAppPreviewInfoColor);
        }
        if ((dirtyFlags & 0x1401L) != 0) {

            this.subscribeButton.setTextColor(bundleAppSubscribeButtonTitleColor);
        }
        if ((dirtyFlags & 0x1801L) != 0) {

            android.databinding.adapters.ViewBindingAdapter.setBackground(this.subscribeButton, android.databinding.adapters.Converters.convertColorToDrawable(bundleAppSubscribeButtonBackgroundColor));
        }
        if ((dirtyFlags & 0x1101L) != 0) {

            android.databinding.adapters.ViewBindingAdapter.setBackground(this.archiveButton, android.databinding.adapters.Converters.convertColorToDrawable(bundleAppArchiveButtonBackgroundColor));
        }
        if ((dirtyFlags & 0x1011L) != 0) {

            android.databinding.adapters.ViewBindingAdapter.setBackground(this.actionButton, android.databinding.adapters.Converters.convertColorToDrawable(bundleAppActionButtonBackgroundColor));
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.updateButton, android.databinding.adapters.Converters.convertColorToDrawable(bundleAppActionButtonBackgroundColor));
        }
        if ((dirtyFlags & 0x1201L) != 0) {

            // fileSizeLabel and loadingLabel share appIssueInfoColor, while infoLabel takes
            // appPreviewInfoColor.
            this.fileSizeLabel.setTextColor(bundleAppIssueInfoColor);
            this.loadingLabel.setTextColor(bundleAppIssueInfoColor);
        }
        if ((dirtyFlags & 0x1021L) != 0) {

            this.titleLabel.setTextColor(bundleAppPreviewTitleColor);
        }
        if ((dirtyFlags & 0x1003L) != 0) {

            // The cell's own background is written last. Order does not matter here, because each
            // block writes a different view property.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.issueCellLayout, android.databinding.adapters.Converters.convertColorToDrawable(bundleAppPreviewBackgroundColor));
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
        flag 5 (0x20L): bundle.appPreviewTitleColor
        flag 6 (0x40L): bundle.appPreviewInfoColor
        flag 7 (0x80L): bundle.appArchiveButtonTitleColor
        flag 8 (0x100L): bundle.appArchiveButtonBackgroundColor
        flag 9 (0x200L): bundle.appIssueInfoColor
        flag 10 (0x400L): bundle.appSubscribeButtonTitleColor
        flag 11 (0x800L): bundle.appSubscribeButtonBackgroundColor
        flag 12 (0x1000L): invalidate all
    flag mapping end*/
}
