/*
 * Applies colors from a Bundle model to the views of an issue cell. setBundle stores and observes
 * the model. Each property change on it reaches onChangeBundle, which sets one bit in mDirtyFlags.
 * executeBindings later consumes those bits, reads only the affected colors and applies them as
 * text colors or background drawables. The constructor resolves fifteen views, clears their tags
 * and invalidates everything, so the first pass paints all views. After construction, every read
 * and write of mDirtyFlags happens inside synchronized(this).
 */
package com.zenvalin.magazine.databinding;

import android.databinding.adapters.Converters;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.zenvalin.magazine.BR;
import com.zenvalin.magazine.R;

public class ViewIssueCellLargeBindingImpl extends ViewIssueCellLargeBinding  {

    /**
     * Null tells mapBindings there are no included layouts to bind as child bindings.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views found by id alone go to array slots 10 to 14, which are the slots the private
     * constructor reads for them.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cirleLoadingView, 10);
        sViewsWithIds.put(R.id.infoLayout, 11);
        sViewsWithIds.put(R.id.containerAction, 12);
        sViewsWithIds.put(R.id.buttonLayout, 13);
        sViewsWithIds.put(R.id.progressLayout, 14);
    }
    // views
    @NonNull
    private final android.support.percent.PercentRelativeLayout rootLayout;

    /**
     * mapBindings walks the inflated root and fills a 15-slot array; the count must be the highest
     * slot used (14) plus one.
     */
    public ViewIssueCellLargeBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ViewIssueCellLargeBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable local fields, matching registration slot 0, the only
        // slot setBundle uses.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[6]
            , (android.widget.Button) bindings[7]
            , (android.widget.LinearLayout) bindings[13]
            , (com.zenvalin.magazine.views.CircleLoadingView) bindings[10]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[8]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.TextView) bindings[4]
            , (android.widget.Button) bindings[3]
            );
        this.actionButton.setTag(null);
        this.archiveButton.setTag(null);
        this.fileSizeLabel.setTag(null);
        this.infoLabel.setTag(null);
        this.issueCellLayout.setTag(null);
        this.issueCover.setTag(null);
        this.loadingLabel.setTag(null);
        // Slot 0 holds the root view, which this class keeps for itself instead of passing it to
        // the superclass.
        this.rootLayout = (android.support.percent.PercentRelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleLabel.setTag(null);
        this.updateButton.setTag(null);
        // Stores this binding as the root's tag so it can be looked up from the view later.
        setRootTag(root);
        // Replaces the all-ones starting value of mDirtyFlags with bit 9 alone and schedules a
        // rebind. Bit 9 is in every mask of executeBindings, so the first pass writes all views,
        // with color 0 if no bundle is set yet.
        invalidateAll();
    }

    /**
     * Assigns rather than ORs, since bit 9 by itself already selects every read and write.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    /**
     * Any set bit counts as pending work; there are no child bindings to ask.
     */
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
            // BR.bundle is the same id passed to notifyPropertyChanged. Any
            // other id is reported as not set and leaves no trace.
            if (BR.bundle == variableId) {
                // The cast is unchecked here, so any non-Bundle object passed under BR.bundle
                // throws ClassCastException.
                setBundle((com.zenvalin.magazine.models.Bundle) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    /**
     * updateRegistration(0, ...) moves the observer from the old model to the new one in slot 0,
     * which onFieldChange routes to onChangeBundle; null only drops the old observer.
     */
    @Override
    public void setBundle(@Nullable com.zenvalin.magazine.models.Bundle Bundle) {
        updateRegistration(0, Bundle);
        this.mBundle = Bundle;
        synchronized(this) {
            // Bit 0 is in every mask, so a new bundle, null included, rereads all eight colors.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.bundle);
        super.requestRebind();
    }

    /**
     * Returning true makes the superclass request a rebind; false ignores the change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeBundle((com.zenvalin.magazine.models.Bundle) object, fieldId);
        }
        return false;
    }
    /**
     * Maps one property id to one dirty bit. For example, BR.appIssueTitleColor sets 0x20, which
     * only the 0x221 mask matches, so only titleLabel is recolored.
     */
    private boolean onChangeBundle(com.zenvalin.magazine.models.Bundle Bundle, int fieldId) {
        // BR._all sets bit 0, the same bit a new bundle sets, forcing every color to be reread.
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
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshotting and clearing under the lock means changes arriving during the update set
        // fresh bits for a later pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These zeros remain when bundle is null, so views then get color int 0, fully
        // transparent.
        int bundleAppActionButtonTitleColor = 0;
        int bundleAppActionButtonBackgroundColor = 0;
        int bundleAppArchiveButtonTitleColor = 0;
        int bundleAppArchiveButtonBackgroundColor = 0;
        int bundleAppIssueCellBackgroundColor = 0;
        int bundleAppIssueCoverBackgroundColor = 0;
        int bundleAppIssueTitleColor = 0;
        int bundleAppIssueInfoColor = 0;
        com.zenvalin.magazine.models.Bundle bundle = mBundle;

        // 0x3ff spans bits 0 to 9. Each inner mask is one color bit plus bit 0 and bit 9, e.g.
        // 0x205 = 0x200 | 0x4 | 0x1.
        if ((dirtyFlags & 0x3ffL) != 0) {
            if ((dirtyFlags & 0x205L) != 0) {
                if (bundle != null) {
                    // read bundle.appIssueCoverBackgroundColor
                    bundleAppIssueCoverBackgroundColor = bundle.getAppIssueCoverBackgroundColor();
                }
            }
            if ((dirtyFlags & 0x281L) != 0) {
                if (bundle != null) {
                    // read bundle.appArchiveButtonTitleColor
                    bundleAppArchiveButtonTitleColor = bundle.getAppArchiveButtonTitleColor();
                }
            }
            if ((dirtyFlags & 0x203L) != 0) {
                if (bundle != null) {
                    // read bundle.appIssueCellBackgroundColor
                    bundleAppIssueCellBackgroundColor = bundle.getAppIssueCellBackgroundColor();
                }
            }
            if ((dirtyFlags & 0x301L) != 0) {
                if (bundle != null) {
                    // read bundle.appArchiveButtonBackgroundColor
                    bundleAppArchiveButtonBackgroundColor = bundle.getAppArchiveButtonBackgroundColor();
                }
            }
            if ((dirtyFlags & 0x211L) != 0) {
                if (bundle != null) {
                    // read bundle.appActionButtonBackgroundColor
                    bundleAppActionButtonBackgroundColor = bundle.getAppActionButtonBackgroundColor();
                }
            }
            if ((dirtyFlags & 0x221L) != 0) {
                if (bundle != null) {
                    // read bundle.appIssueTitleColor
                    bundleAppIssueTitleColor = bundle.getAppIssueTitleColor();
                }
            }
            if ((dirtyFlags & 0x209L) != 0) {
                if (bundle != null) {
                    // read bundle.appActionButtonTitleColor
                    bundleAppActionButtonTitleColor = bundle.getAppActionButtonTitleColor();
                }
            }
            if ((dirtyFlags & 0x241L) != 0) {
                if (bundle != null) {
                    // read bundle.appIssueInfoColor
                    bundleAppIssueInfoColor = bundle.getAppIssueInfoColor();
                }
            }
        }
        // Write masks repeat the read masks, so a view is written only after its color was read.
        // With dirtyFlags 0x8, only this block and its read run.
        if ((dirtyFlags & 0x209L) != 0) {
            this.actionButton.setTextColor(bundleAppActionButtonTitleColor);
            this.updateButton.setTextColor(bundleAppActionButtonTitleColor);
        }
        if ((dirtyFlags & 0x211L) != 0) {
            ViewBindingAdapter.setBackground(this.actionButton, Converters.convertColorToDrawable(bundleAppActionButtonBackgroundColor));
            ViewBindingAdapter.setBackground(this.updateButton, Converters.convertColorToDrawable(bundleAppActionButtonBackgroundColor));
        }
        if ((dirtyFlags & 0x281L) != 0) {
            this.archiveButton.setTextColor(bundleAppArchiveButtonTitleColor);
        }
        if ((dirtyFlags & 0x301L) != 0) {
            ViewBindingAdapter.setBackground(this.archiveButton, Converters.convertColorToDrawable(bundleAppArchiveButtonBackgroundColor));
        }
        // The one info color drives three labels, so a single 0x40 change recolors all of them.
        if ((dirtyFlags & 0x241L) != 0) {
            this.fileSizeLabel.setTextColor(bundleAppIssueInfoColor);
            this.infoLabel.setTextColor(bundleAppIssueInfoColor);
            this.loadingLabel.setTextColor(bundleAppIssueInfoColor);
        }
        if ((dirtyFlags & 0x203L) != 0) {
            ViewBindingAdapter.setBackground(this.issueCellLayout, Converters.convertColorToDrawable(bundleAppIssueCellBackgroundColor));
        }
        if ((dirtyFlags & 0x205L) != 0) {
            ViewBindingAdapter.setBackground(this.issueCover, Converters.convertColorToDrawable(bundleAppIssueCoverBackgroundColor));
        }
        if ((dirtyFlags & 0x221L) != 0) {
            this.titleLabel.setTextColor(bundleAppIssueTitleColor);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bundle
        flag 1 (0x2L): bundle.appIssueCellBackgroundColor
        flag 2 (0x4L): bundle.appIssueCoverBackgroundColor
        flag 3 (0x8L): bundle.appActionButtonTitleColor
        flag 4 (0x10L): bundle.appActionButtonBackgroundColor
        flag 5 (0x20L): bundle.appIssueTitleColor
        flag 6 (0x40L): bundle.appIssueInfoColor
        flag 7 (0x80L): bundle.appArchiveButtonTitleColor
        flag 8 (0x100L): bundle.appArchiveButtonBackgroundColor
        flag 9 (0x200L): null
    flag mapping end*/
}
