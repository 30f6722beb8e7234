/*
 * Keeps the colours of the simple issue cell in step with an observable Bundle. setBundle and the
 * Bundle's property callbacks set bits in mDirtyFlags under the object lock and request a rebind.
 * executeBindings takes and clears the bits, reads the matching Bundle getters, and applies the
 * values as text colours or colour-drawable backgrounds. Seven colour properties drive seven
 * views: titleLabel and fileSizeLabel share the issue title colour, and the action and update
 * buttons share both action colours.
 */
package com.zenvalin.magazine.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.zenvalin.magazine.BR;
import com.zenvalin.magazine.R;

/**
 * Binds the simple issue cell to a Bundle; it has nine dirty bits, with 0x100 as the bit for a
 * full refresh.
 */
public class ViewIssueCellSimpleBindingImpl extends ViewIssueCellSimpleBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Views that have ids but no binding expressions take slots 8 to 10 of the 11-slot
        // bindings array. Slot 0 is the root, which is also issueCellLayout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cirleLoadingView, 8);
        sViewsWithIds.put(R.id.containerTitle, 9);
        sViewsWithIds.put(R.id.containerAction, 10);
    }
    /**
     * Starts with every bit set, but invalidateAll in the constructor overwrites it with 0x100
     * before any pass runs.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final android.widget.RelativeLayout mboundView1;

    public ViewIssueCellSimpleBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ViewIssueCellSimpleBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There is one observed local field, the Bundle, as id 0. issueCellLayout is the root view
        // (slot 0); the cell background colour goes to the inner RelativeLayout in slot 1 instead.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[7]
            , (android.widget.Button) bindings[6]
            , (com.zenvalin.magazine.views.CircleLoadingView) bindings[8]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.Button) bindings[3]
            );
        this.actionButton.setTag(null);
        this.archiveButton.setTag(null);
        this.fileSizeLabel.setTag(null);
        this.issueCellLayout.setTag(null);
        this.issueCover.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.titleLabel.setTag(null);
        this.updateButton.setTag(null);
        // Tags the root with this binding. invalidateAll comes last because it may schedule
        // executeBindings.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Replaces the pending bits with 0x100, which every mask in executeBindings
                // includes.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.bundle is accepted; any other id returns false.
        if (BR.bundle == variableId) {
            setBundle((com.zenvalin.magazine.models.Bundle) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setBundle(@Nullable com.zenvalin.magazine.models.Bundle Bundle) {
        // Observes the new Bundle as local field 0 so that its property changes arrive in
        // onFieldChange.
        updateRegistration(0, Bundle);
        this.mBundle = Bundle;
        synchronized(this) {
            // 0x1 appears in every mask, so a new Bundle re-reads and re-applies all seven
            // colours.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.bundle);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeBundle((com.zenvalin.magazine.models.Bundle) object, fieldId);
        }
        return false;
    }
    /**
     * Each listed property sets one bit from 0x2 to 0x80, and BR._all falls back to 0x1; true asks
     * the base class for a rebind. Example: an appArchiveButtonBackgroundColor change sets 0x80,
     * only mask 0x181 overlaps it, so only archiveButton's background is redrawn. Any property not
     * listed returns false.
     */
    private boolean onChangeBundle(com.zenvalin.magazine.models.Bundle Bundle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.appIssueCellBackgroundColor) {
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
        else if (fieldId == BR.appArchiveButtonTitleColor) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.appArchiveButtonBackgroundColor) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Colours default to 0, so with a null Bundle the matching views receive 0.
        long dirtyFlags = 0;
        int bundleAppActionButtonTitleColor = 0;
        int bundleAppActionButtonBackgroundColor = 0;
        int bundleAppIssueCoverBackgroundColor = 0;
        int bundleAppArchiveButtonTitleColor = 0;
        int bundleAppArchiveButtonBackgroundColor = 0;
        int bundleAppIssueCellBackgroundColor = 0;
        int bundleAppIssueTitleColor = 0;

        synchronized(this) {
            // Reading and clearing under the lock means bits set during this pass wait for the
            // next one rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // A single read of mBundle keeps the whole pass on one Bundle.
        com.zenvalin.magazine.models.Bundle bundle = mBundle;
        // 0x1ff spans the nine bits 0x1 to 0x100. Each mask is 0x100, plus 0x1, plus the property
        // bit: 0x103 is the mask for the cell background.
        if ((dirtyFlags & 0x1ffL) != 0) {


            if (((dirtyFlags & 0x105L) != 0)) {

                    if (bundle != null) {
                        // read bundle.appIssueCoverBackgroundColor
                        bundleAppIssueCoverBackgroundColor = bundle.getAppIssueCoverBackgroundColor();
                    }
            }
            if (((dirtyFlags & 0x141L) != 0)) {

                    if (bundle != null) {
                        // read bundle.appArchiveButtonTitleColor
                        bundleAppArchiveButtonTitleColor = bundle.getAppArchiveButtonTitleColor();
                    }
            }
            if (((dirtyFlags & 0x103L) != 0)) {

                    if (bundle != null) {
                        // read bundle.appIssueCellBackgroundColor
                        bundleAppIssueCellBackgroundColor = bundle.getAppIssueCellBackgroundColor();
                    }
            }
            if (((dirtyFlags & 0x181L) != 0)) {

                    if (bundle != null) {
                        // read bundle.appArchiveButtonBackgroundColor
                        bundleAppArchiveButtonBackgroundColor = bundle.getAppArchiveButtonBackgroundColor();
                    }
            }
            if (((dirtyFlags & 0x111L) != 0)) {

                    if (bundle != null) {
                        // read bundle.appActionButtonBackgroundColor
                        bundleAppActionButtonBackgroundColor = bundle.getAppActionButtonBackgroundColor();
                    }
            }
            if (((dirtyFlags & 0x121L) != 0)) {

                    if (bundle != null) {
                        // read bundle.appIssueTitleColor
                        bundleAppIssueTitleColor = bundle.getAppIssueTitleColor();
                    }
            }
            if (((dirtyFlags & 0x109L) != 0)) {

                    if (bundle != null) {
                        // read bundle.appActionButtonTitleColor
                        bundleAppActionButtonTitleColor = bundle.getAppActionButtonTitleColor();
                    }
            }
        }
        // The apply masks repeat the read masks, so a view changes only when its colour was just
        // read.
        if ((dirtyFlags & 0x109L) != 0) {

            this.actionButton.setTextColor(bundleAppActionButtonTitleColor);
            this.updateButton.setTextColor(bundleAppActionButtonTitleColor);
        }
        if ((dirtyFlags & 0x111L) != 0) {

            // The colour is wrapped in a ColorDrawable before being set as the button background.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.actionButton, android.databinding.adapters.Converters.convertColorToDrawable(bundleAppActionButtonBackgroundColor));
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.updateButton, android.databinding.adapters.Converters.convertColorToDrawable(bundleAppActionButtonBackgroundColor));
        }
        if ((dirtyFlags & 0x141L) != 0) {

            this.archiveButton.setTextColor(bundleAppArchiveButtonTitleColor);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            android.databinding.adapters.ViewBindingAdapter.setBackground(this.archiveButton, android.databinding.adapters.Converters.convertColorToDrawable(bundleAppArchiveButtonBackgroundColor));
        }
        // fileSizeLabel and titleLabel both take the issue title colour, so the one bit 0x20
        // refreshes both.
        if ((dirtyFlags & 0x121L) != 0) {

            this.fileSizeLabel.setTextColor(bundleAppIssueTitleColor);
            this.titleLabel.setTextColor(bundleAppIssueTitleColor);
        }
        if ((dirtyFlags & 0x105L) != 0) {

            android.databinding.adapters.ViewBindingAdapter.setBackground(this.issueCover, android.databinding.adapters.Converters.convertColorToDrawable(bundleAppIssueCoverBackgroundColor));
        }
        // The cell background colour is set on mboundView1, the RelativeLayout in slot 1, not on
        // the root issueCellLayout.
        if ((dirtyFlags & 0x103L) != 0) {

            android.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView1, android.databinding.adapters.Converters.convertColorToDrawable(bundleAppIssueCellBackgroundColor));
        }
    }
}
