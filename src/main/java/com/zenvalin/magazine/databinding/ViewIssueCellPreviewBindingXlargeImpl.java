/*
 * Keeps the colours of the extra-large preview issue cell in step with an observable Bundle.
 * setBundle, or a property callback from the Bundle, sets bits in mDirtyFlags under the object
 * lock and asks for a rebind. executeBindings later takes and clears those bits, reads only the
 * Bundle getters whose bits are set, and applies each value as a text colour or a colour-drawable
 * background. Bit 0x1 marks a new Bundle or a change to all its fields, bits 0x2 to 0x1000 each
 * mark one colour property, and 0x2000 forces a full refresh. The constructor must clear the view
 * tags and call setRootTag before invalidateAll schedules the first pass.
 */
package com.zenvalin.magazine.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.zenvalin.magazine.BR;
import com.zenvalin.magazine.R;

/**
 * Fills the view fields of ViewIssueCellPreviewBinding from the mapped bindings array, and reacts
 * only to changes of its single Bundle variable.
 */
public class ViewIssueCellPreviewBindingXlargeImpl extends ViewIssueCellPreviewBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Views that have an id but no binding expression go to slots 11 to 16. Slots 0 to 10 hold
        // the root and the views written below. That makes the 17 slots passed to mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cirleLoadingView, 11);
        sViewsWithIds.put(R.id.infoLayout, 12);
        sViewsWithIds.put(R.id.containerAction, 13);
        sViewsWithIds.put(R.id.buttonLayout, 14);
        sViewsWithIds.put(R.id.progressLayout, 15);
        sViewsWithIds.put(R.id.subscriptionLayout, 16);
    }
    /**
     * A set of pending-work bits, guarded by synchronized(this). It starts at -1L (every bit set),
     * but the constructor's invalidateAll replaces it with 0x2000 before any pass runs.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final android.support.percent.PercentRelativeLayout mboundView0;

    public ViewIssueCellPreviewBindingXlargeImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is the size of the bindings array. Every slot index cast in the private constructor
        // must fall inside it and match the indices in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ViewIssueCellPreviewBindingXlargeImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields: only the Bundle, which setBundle registers
        // as field 0 and onFieldChange handles as case 0. The array slots are cast to the view
        // types the parent constructor expects, in its parameter order.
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
        // Clears the binding tags that mapBindings used to locate these views. setRootTag then
        // tags the root with this binding so it can be looked up from the view.
        this.actionButton.setTag(null);
        this.archiveButton.setTag(null);
        this.fileSizeLabel.setTag(null);
        this.infoLabel.setTag(null);
        this.issueCellLayout.setTag(null);
        this.issueCover.setTag(null);
        this.loadingLabel.setTag(null);
        this.mboundView0 = (android.support.percent.PercentRelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.subscribeButton.setTag(null);
        this.titleLabel.setTag(null);
        this.updateButton.setTag(null);
        setRootTag(root);
        // Must stay last, after every field is assigned, because it may schedule executeBindings.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so any pending bits are replaced by the
                // full-refresh bit 0x2000. Every apply mask in executeBindings contains that bit,
                // so all 12 colours are read and applied.
                mDirtyFlags = 0x2000L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true while any bit is set, including the 0x2000 left by invalidateAll, until
            // executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for any id other than BR.bundle, telling the caller this layout has no such
     * variable. A non-Bundle object passed under BR.bundle fails the cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // BR.bundle matches the id passed to notifyPropertyChanged
        // in setBundle.
        if (BR.bundle == variableId) {
            setBundle((com.zenvalin.magazine.models.Bundle) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setBundle(@Nullable com.zenvalin.magazine.models.Bundle Bundle) {
        // Registers the new Bundle as observed local field 0 so that its property notifications
        // reach onFieldChange.
        updateRegistration(0, Bundle);
        this.mBundle = Bundle;
        synchronized(this) {
            // Bit 0x1 is part of every read and apply mask, so a new or null Bundle re-applies all
            // 12 colours.
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners on this binding that the variable changed; requestRebind then
        // schedules the pass that uses the new bit.
        notifyPropertyChanged(BR.bundle);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the Bundle, exists here; any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeBundle((com.zenvalin.magazine.models.Bundle) object, fieldId);
        }
        return false;
    }
    /**
     * Maps each Bundle property id to its own dirty bit, and BR._all reuses bit 0x1. Returning
     * true tells the base class a rebind is needed; an unlisted property returns false and nothing
     * is redrawn. Example: a change to appIssueInfoColor sets 0x40, and of the masks in
     * executeBindings only 0x2041 overlaps it, so only infoLabel's text colour is refreshed.
     */
    private boolean onChangeBundle(com.zenvalin.magazine.models.Bundle Bundle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.appPreviewBackgroundColor) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.appIssueCoverBackgroundColor) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.appActionButtonTitleColor) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.appActionButtonBackgroundColor) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.appIssueTitleColor) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.appIssueInfoColor) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.appArchiveButtonTitleColor) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.appArchiveButtonBackgroundColor) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == BR.appPreviewTitleColor) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == BR.appPreviewInfoColor) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == BR.appSubscribeButtonTitleColor) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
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
        // Every colour defaults to 0. When mBundle is null, each view whose mask matches still
        // receives the int 0 as its colour.
        long dirtyFlags = 0;
        int bundleAppActionButtonTitleColor = 0;
        int bundleAppSubscribeButtonBackgroundColor = 0;
        int bundleAppActionButtonBackgroundColor = 0;
        int bundleAppIssueCoverBackgroundColor = 0;
        int bundleAppSubscribeButtonTitleColor = 0;
        int bundleAppArchiveButtonBackgroundColor = 0;
        int bundleAppArchiveButtonTitleColor = 0;
        int bundleAppIssueTitleColor = 0;
        int bundleAppIssueInfoColor = 0;
        int bundleAppPreviewBackgroundColor = 0;
        int bundleAppPreviewTitleColor = 0;
        int bundleAppPreviewInfoColor = 0;

        synchronized(this) {
            // Reading and clearing the flags in one locked step means a change arriving during
            // this pass sets fresh bits and gets its own later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // mBundle is read once into a local, so the whole pass uses one Bundle even if setBundle
        // runs meanwhile.
        com.zenvalin.magazine.models.Bundle bundle = mBundle;
        // 0x3fff covers all 14 bits, 0x1 through 0x2000. Each mask below is 0x2000, plus 0x1, plus
        // the property's own bit: 0x2005 means a full refresh, a new Bundle, or an
        // appIssueCoverBackgroundColor change.
        if ((dirtyFlags & 0x3fffL) != 0) {


            if (((dirtyFlags & 0x2005L) != 0)) {

                    if (bundle != null) {
                        // read bundle.appIssueCoverBackgroundColor
                        bundleAppIssueCoverBackgroundColor = bundle.getAppIssueCoverBackgroundColor();
                    }
            }
            if (((dirtyFlags & 0x2081L) != 0)) {

                    if (bundle != null) {
                        // read bundle.appArchiveButtonTitleColor
                        bundleAppArchiveButtonTitleColor = bundle.getAppArchiveButtonTitleColor();
                    }
            }
            if (((dirtyFlags & 0x2401L) != 0)) {

                    if (bundle != null) {
                        // read bundle.appPreviewInfoColor
                        bundleAppPreviewInfoColor = bundle.getAppPreviewInfoColor();
                    }
            }
            if (((dirtyFlags & 0x2801L) != 0)) {

                    if (bundle != null) {
                        // read bundle.appSubscribeButtonTitleColor
                        bundleAppSubscribeButtonTitleColor = bundle.getAppSubscribeButtonTitleColor();
                    }
            }
            if (((dirtyFlags & 0x3001L) != 0)) {

                    if (bundle != null) {
                        // read bundle.appSubscribeButtonBackgroundColor
                        bundleAppSubscribeButtonBackgroundColor = bundle.getAppSubscribeButtonBackgroundColor();
                    }
            }
            if (((dirtyFlags & 0x2101L) != 0)) {

                    if (bundle != null) {
                        // read bundle.appArchiveButtonBackgroundColor
                        bundleAppArchiveButtonBackgroundColor = bundle.getAppArchiveButtonBackgroundColor();
                    }
            }
            if (((dirtyFlags & 0x2011L) != 0)) {

                    if (bundle != null) {
                        // read bundle.appActionButtonBackgroundColor
                        bundleAppActionButtonBackgroundColor = bundle.getAppActionButtonBackgroundColor();
                    }
            }
            if (((dirtyFlags & 0x2003L) != 0)) {

                    if (bundle != null) {
                        // read bundle.appPreviewBackgroundColor
                        bundleAppPreviewBackgroundColor = bundle.getAppPreviewBackgroundColor();
                    }
            }
            if (((dirtyFlags & 0x2021L) != 0)) {

                    if (bundle != null) {
                        // read bundle.appIssueTitleColor
                        bundleAppIssueTitleColor = bundle.getAppIssueTitleColor();
                    }
            }
            if (((dirtyFlags & 0x2201L) != 0)) {

                    if (bundle != null) {
                        // read bundle.appPreviewTitleColor
                        bundleAppPreviewTitleColor = bundle.getAppPreviewTitleColor();
                    }
            }
            if (((dirtyFlags & 0x2009L) != 0)) {

                    if (bundle != null) {
                        // read bundle.appActionButtonTitleColor
                        bundleAppActionButtonTitleColor = bundle.getAppActionButtonTitleColor();
                    }
            }
            if (((dirtyFlags & 0x2041L) != 0)) {

                    if (bundle != null) {
                        // read bundle.appIssueInfoColor
                        bundleAppIssueInfoColor = bundle.getAppIssueInfoColor();
                    }
            }
        }
        // The apply phase repeats the read masks, so a view is only touched when its colour was
        // just read. The action and update buttons share the action title colour, bit 0x8.
        if ((dirtyFlags & 0x2009L) != 0) {

            this.actionButton.setTextColor(bundleAppActionButtonTitleColor);
            this.updateButton.setTextColor(bundleAppActionButtonTitleColor);
        }
        if ((dirtyFlags & 0x2011L) != 0) {

            // convertColorToDrawable wraps the colour int in a ColorDrawable before it is set as
            // the background.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.actionButton, android.databinding.adapters.Converters.convertColorToDrawable(bundleAppActionButtonBackgroundColor));
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.updateButton, android.databinding.adapters.Converters.convertColorToDrawable(bundleAppActionButtonBackgroundColor));
        }
        if ((dirtyFlags & 0x2081L) != 0) {

            this.archiveButton.setTextColor(bundleAppArchiveButtonTitleColor);
        }
        if ((dirtyFlags & 0x2101L) != 0) {

            android.databinding.adapters.ViewBindingAdapter.setBackground(this.archiveButton, android.databinding.adapters.Converters.convertColorToDrawable(bundleAppArchiveButtonBackgroundColor));
        }
        // fileSizeLabel takes the preview info colour (0x400), while infoLabel takes the issue
        // info colour (0x40).
        if ((dirtyFlags & 0x2401L) != 0) {

            this.fileSizeLabel.setTextColor(bundleAppPreviewInfoColor);
        }
        if ((dirtyFlags & 0x2041L) != 0) {

            this.infoLabel.setTextColor(bundleAppIssueInfoColor);
        }
        // The cell layout takes the preview background colour, bit 0x2.
        if ((dirtyFlags & 0x2003L) != 0) {

            android.databinding.adapters.ViewBindingAdapter.setBackground(this.issueCellLayout, android.databinding.adapters.Converters.convertColorToDrawable(bundleAppPreviewBackgroundColor));
        }
        if ((dirtyFlags & 0x2005L) != 0) {

            android.databinding.adapters.ViewBindingAdapter.setBackground(this.issueCover, android.databinding.adapters.Converters.convertColorToDrawable(bundleAppIssueCoverBackgroundColor));
        }
        // loadingLabel takes the preview title colour, bit 0x200.
        if ((dirtyFlags & 0x2201L) != 0) {

            this.loadingLabel.setTextColor(bundleAppPreviewTitleColor);
        }
        if ((dirtyFlags & 0x2801L) != 0) {

            this.subscribeButton.setTextColor(bundleAppSubscribeButtonTitleColor);
        }
        // 0x3001 is the subscribe background bit 0x1000, plus the full-refresh bit and the Bundle
        // bit.
        if ((dirtyFlags & 0x3001L) != 0) {

            android.databinding.adapters.ViewBindingAdapter.setBackground(this.subscribeButton, android.databinding.adapters.Converters.convertColorToDrawable(bundleAppSubscribeButtonBackgroundColor));
        }
        if ((dirtyFlags & 0x2021L) != 0) {

            this.titleLabel.setTextColor(bundleAppIssueTitleColor);
        }
    }
}
