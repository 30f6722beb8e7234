/*
 * Keeps the colors of an issue cell's buttons, labels, cover and background in step with a bound
 * Bundle. setBundle and the Bundle's own property notifications only record what changed as bits
 * in mDirtyFlags and request a rebind. executeBindings later runs that rebind, reads the matching
 * Bundle getters and applies the colors. Each access to mDirtyFlags is synchronized on this,
 * because the setters and the rebind pass can run at different times.
 */
package com.zenvalin.magazine.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvalin.magazine.BR;
import com.zenvalin.magazine.R;
import com.zenvalin.magazine.models.Bundle;
import com.zenvalin.magazine.views.CircleLoadingView;

public class ViewIssueCellSmallBindingLargeImpl extends ViewIssueCellSmallBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Ids of views that take no expressions map to fixed slots 9 to 13; the other slots of the
        // 14-slot array come from the layout's binding tags.
        sViewsWithIds.put(R.id.cirleLoadingView, 9);
        sViewsWithIds.put(R.id.infoLayout, 10);
        sViewsWithIds.put(R.id.containerAction, 11);
        sViewsWithIds.put(R.id.buttonLayout, 12);
        sViewsWithIds.put(R.id.progressLayout, 13);
    }
    /**
     * Bit 0x1 marks a replaced or fully changed Bundle, 0x2 to 0x80 mark one color property each,
     * and 0x100 marks full invalidation. The initial -1 is overwritten with 0x100 by the
     * constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public ViewIssueCellSmallBindingLargeImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view tree into a 14-element array, and the private
        // constructor casts its slots into the base class's view fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ViewIssueCellSmallBindingLargeImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable is tracked, the Bundle, at local field id 0.
        super(bindingComponent, root, 1
            , (Button) bindings[5]
            , (Button) bindings[6]
            , (LinearLayout) bindings[12]
            , (CircleLoadingView) bindings[9]
            , (RelativeLayout) bindings[11]
            , (TextView) bindings[8]
            , (TextView) bindings[4]
            , (LinearLayout) bindings[10]
            , (LinearLayout) bindings[0]
            , (ImageView) bindings[1]
            , (TextView) bindings[7]
            , (RelativeLayout) bindings[13]
            , (TextView) bindings[3]
            , (Button) bindings[2]
            );
        // Removes the binding tags that mapBindings read to find these views; setRootTag then
        // attaches this binding to the root.
        this.actionButton.setTag(null);
        this.archiveButton.setTag(null);
        this.fileSizeLabel.setTag(null);
        this.infoLabel.setTag(null);
        this.issueCellLayout.setTag(null);
        this.issueCover.setTag(null);
        this.loadingLabel.setTag(null);
        this.titleLabel.setTag(null);
        this.updateButton.setTag(null);
        setRootTag(root);
        // Requests the first full rebind, so every color is applied once a Bundle is set or the
        // pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The bit 0x100 appears in every mask in executeBindings, so replacing the flags
                // with it rereads and reapplies all seven colors.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero flags mean a rebind is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // This returns false for any variable id other than BR.bundle, so the caller knows the variable
        // does not belong to this layout.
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
    public void setBundle(@Nullable Bundle Bundle) {
        // Shifts the change listener from the old Bundle to the new one, so the new Bundle's
        // notifications arrive through onFieldChange.
        updateRegistration(0, Bundle);
        this.mBundle = Bundle;
        synchronized(this) {
            // Because 0x1 is in every mask in executeBindings, setting a Bundle refreshes all nine
            // bound views.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.bundle);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any local id other than 0 returns false and requests no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeBundle((Bundle) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBundle(Bundle Bundle, int fieldId) {
        // BR._all is treated as a full Bundle change and sets the same bit as setBundle.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.appIssueCellBackgroundColor) {
            // appIssueCellBackgroundColor
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.appIssueCoverBackgroundColor) {
            // appIssueCoverBackgroundColor
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.appActionButtonTitleColor) {
            // appActionButtonTitleColor
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.appActionButtonBackgroundColor) {
            // appActionButtonBackgroundColor
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.appIssueTitleColor) {
            // appIssueTitleColor
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.appIssueInfoColor) {
            // appIssueInfoColor
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.appArchiveButtonBackgroundColor) {
            // appArchiveButtonBackgroundColor
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        // An unrecognised property id returns false, so the framework skips the rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes the flags and zeroes them in one locked step, so a change made while this pass
            // runs is kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These stay 0 when the Bundle is null; for example, after setBundle(null), all text
        // colors and backgrounds are set to color 0.
        int bundleAppActionButtonBackgroundColor = 0;
        int bundleAppIssueCoverBackgroundColor = 0;
        int bundleAppArchiveButtonBackgroundColor = 0;
        int bundleAppIssueTitleColor = 0;
        int bundleAppIssueCellBackgroundColor = 0;
        int bundleAppActionButtonTitleColor = 0;
        int bundleAppIssueInfoColor = 0;

        Bundle bundle = mBundle;

        // Each mask is the property bit ORed with 0x1 and 0x100. For example, 0x121 is 0x100 |
        // 0x20 | 0x1, so the title color is read only after full invalidation, a Bundle change, or
        // a title color change.
        if ((dirtyFlags & 0x1ffL) != 0) {
            if ((dirtyFlags & 0x105L) != 0 && bundle != null) {
                // read bundle.appIssueCoverBackgroundColor
                bundleAppIssueCoverBackgroundColor = bundle.getAppIssueCoverBackgroundColor();
            }
            if ((dirtyFlags & 0x103L) != 0 && bundle != null) {
                // read bundle.appIssueCellBackgroundColor
                bundleAppIssueCellBackgroundColor = bundle.getAppIssueCellBackgroundColor();
            }
            if ((dirtyFlags & 0x181L) != 0 && bundle != null) {
                // read bundle.appArchiveButtonBackgroundColor
                bundleAppArchiveButtonBackgroundColor = bundle.getAppArchiveButtonBackgroundColor();
            }
            if ((dirtyFlags & 0x111L) != 0 && bundle != null) {
                // read bundle.appActionButtonBackgroundColor
                bundleAppActionButtonBackgroundColor = bundle.getAppActionButtonBackgroundColor();
            }
            if ((dirtyFlags & 0x121L) != 0 && bundle != null) {
                // read bundle.appIssueTitleColor
                bundleAppIssueTitleColor = bundle.getAppIssueTitleColor();
            }
            if ((dirtyFlags & 0x109L) != 0 && bundle != null) {
                // read bundle.appActionButtonTitleColor
                bundleAppActionButtonTitleColor = bundle.getAppActionButtonTitleColor();
            }
            if ((dirtyFlags & 0x141L) != 0 && bundle != null) {
                // read bundle.appIssueInfoColor
                bundleAppIssueInfoColor = bundle.getAppIssueInfoColor();
            }
        }
        // Example: dirtyFlags 0x10 after an action button background change matches only the mask
        // 0x111, so only the action and update button backgrounds are set again.
        if ((dirtyFlags & 0x109L) != 0) {
            this.actionButton.setTextColor(bundleAppActionButtonTitleColor);
            this.archiveButton.setTextColor(bundleAppActionButtonTitleColor);
            this.updateButton.setTextColor(bundleAppActionButtonTitleColor);
        }
        if ((dirtyFlags & 0x111L) != 0) {
            // Converters.convertColorToDrawable turns the color int into a ColorDrawable for
            // setBackground.
            ViewBindingAdapter.setBackground(this.actionButton, Converters.convertColorToDrawable(bundleAppActionButtonBackgroundColor));
            ViewBindingAdapter.setBackground(this.updateButton, Converters.convertColorToDrawable(bundleAppActionButtonBackgroundColor));
        }
        if ((dirtyFlags & 0x181L) != 0) {
            ViewBindingAdapter.setBackground(this.archiveButton, Converters.convertColorToDrawable(bundleAppArchiveButtonBackgroundColor));
        }
        // The file size, info and loading labels all take the one info color.
        if ((dirtyFlags & 0x141L) != 0) {
            this.fileSizeLabel.setTextColor(bundleAppIssueInfoColor);
            this.infoLabel.setTextColor(bundleAppIssueInfoColor);
            this.loadingLabel.setTextColor(bundleAppIssueInfoColor);
        }
        if ((dirtyFlags & 0x103L) != 0) {
            ViewBindingAdapter.setBackground(this.issueCellLayout, Converters.convertColorToDrawable(bundleAppIssueCellBackgroundColor));
        }
        if ((dirtyFlags & 0x105L) != 0) {
            ViewBindingAdapter.setBackground(this.issueCover, Converters.convertColorToDrawable(bundleAppIssueCoverBackgroundColor));
        }
        if ((dirtyFlags & 0x121L) != 0) {
            this.titleLabel.setTextColor(bundleAppIssueTitleColor);
        }
    }
}
