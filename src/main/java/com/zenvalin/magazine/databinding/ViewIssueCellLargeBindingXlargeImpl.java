/*
 * Applies eight color properties of a Bundle to the large issue cell's buttons, labels, cell
 * layout and cover image. The constructor maps the layout's views into a 15-slot array, clears
 * their tags and calls invalidateAll, which requests the first rebind. setBundle, and
 * property-change callbacks routed through onFieldChange to onChangeBundle, set bits in
 * mDirtyFlags under the object's lock. executeBindings takes and clears those bits, calls only the
 * Bundle getters whose bits are set, and then recolors the views that depend on them.
 */
package com.zenvalin.magazine.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.zenvalin.magazine.BR;
import com.zenvalin.magazine.R;

public class ViewIssueCellLargeBindingXlargeImpl extends ViewIssueCellLargeBinding  {

    /**
     * No included layouts are mapped, so mapBindings gets null here.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views located by id alone go to slots 10 to 14 of the bindings array; slots 0 to 9 are
        // the views whose tags the constructor clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cirleLoadingView, 10);
        sViewsWithIds.put(R.id.infoLayout, 11);
        sViewsWithIds.put(R.id.containerAction, 12);
        sViewsWithIds.put(R.id.buttonLayout, 13);
        sViewsWithIds.put(R.id.progressLayout, 14);
    }
    // views
    @NonNull
    private final android.support.percent.PercentRelativeLayout mboundView0;

    public ViewIssueCellLargeBindingXlargeImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the bindings array length, one slot for each index from 0 to 14 used by the
        // constructor below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ViewIssueCellLargeBindingXlargeImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the number of observable field slots; slot 0 is the Bundle, used by
        // updateRegistration(0, ...) and by case 0 in onFieldChange. Each cast index must match
        // the slot the view was mapped to.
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
        // The cleared views are slots 0 to 9; after this the root is tagged by setRootTag.
        this.actionButton.setTag(null);
        this.archiveButton.setTag(null);
        this.fileSizeLabel.setTag(null);
        this.infoLabel.setTag(null);
        this.issueCellLayout.setTag(null);
        this.issueCover.setTag(null);
        this.loadingLabel.setTag(null);
        // The root layout is held here, not in the superclass, because no binding expression reads
        // it back through a public field.
        this.mboundView0 = (android.support.percent.PercentRelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleLabel.setTag(null);
        this.updateButton.setTag(null);
        setRootTag(root);
        // Called last so the first executeBindings runs with every view already assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x200 is in every mask in executeBindings, so this alone makes all eight
                // getters run and all views update. It replaces pending bits rather than ORing,
                // which loses nothing for the same reason.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, including the initial 0x200.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // BR.bundle is the same id passed to notifyPropertyChanged in setBundle.
        // Any other id returns false so the caller knows it was not accepted.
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
        // Moves the slot-0 observer to the new bundle, so later property changes on it reach
        // onFieldChange.
        updateRegistration(0, Bundle);
        this.mBundle = Bundle;
        synchronized(this) {
            // Bit 0x1 is in every mask, so a new bundle refreshes all eight colors.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.bundle);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed field. The return value tells the caller whether any dirty
        // bit was set.
        switch (localFieldId) {
            case 0 :
                return onChangeBundle((com.zenvalin.magazine.models.Bundle) object, fieldId);
        }
        return false;
    }
    // fieldId is the property id of the changed bundle property, 0 for all of them
    private boolean onChangeBundle(com.zenvalin.magazine.models.Bundle Bundle, int fieldId) {
        // BR._all marks the whole bundle dirty. Each named property sets only its own bit. For
        // example, an appIssueTitleColor change sets 0x20, which only the 0x221 mask matches, so
        // titleLabel alone is recolored.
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
        // An unknown property id changes no flags and reports false.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and zeroed under the lock. A change that arrives while views are
        // being set adds fresh bits for a later pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These locals stay 0 when bundle is null or their bit is clear. A clear bit is harmless
        // because the view using that value is then skipped. A null bundle with bits set applies
        // 0, a fully transparent ARGB color.
        int appActionButtonTitleColor = 0;
        int appActionButtonBackgroundColor = 0;
        int appArchiveButtonTitleColor = 0;
        int appArchiveButtonBackgroundColor = 0;
        int appIssueCellBackgroundColor = 0;
        int appIssueCoverBackgroundColor = 0;
        int appIssueTitleColor = 0;
        int appIssueInfoColor = 0;
        com.zenvalin.magazine.models.Bundle bundle = mBundle;

        // 0x3ff covers all ten bits, so no getter runs when nothing is dirty.
        if ((dirtyFlags & 0x3ffL) != 0) {

					// Each mask is 0x200 plus 0x1 plus the property's own bit. For example, 0x205
					// = 0x200 (first pass) + 0x1 (bundle) + 0x4 (appIssueCoverBackgroundColor).
					if ((dirtyFlags & 0x205L) != 0 && bundle != null) {
						// read bundle.appIssueCoverBackgroundColor
						appIssueCoverBackgroundColor = bundle.getAppIssueCoverBackgroundColor();
					}
					if ((dirtyFlags & 0x281L) != 0 && bundle != null) {
						// read bundle.appArchiveButtonTitleColor
						appArchiveButtonTitleColor = bundle.getAppArchiveButtonTitleColor();
					}
					if ((dirtyFlags & 0x203L) != 0 && bundle != null) {
						// read bundle.appIssueCellBackgroundColor
						appIssueCellBackgroundColor = bundle.getAppIssueCellBackgroundColor();
					}
					if ((dirtyFlags & 0x301L) != 0 && bundle != null) {
						// read bundle.appArchiveButtonBackgroundColor
						appArchiveButtonBackgroundColor = bundle.getAppArchiveButtonBackgroundColor();
					}
					if ((dirtyFlags & 0x211L) != 0 && bundle != null) {
						// read bundle.appActionButtonBackgroundColor
						appActionButtonBackgroundColor = bundle.getAppActionButtonBackgroundColor();
					}
					if ((dirtyFlags & 0x221L) != 0 && bundle != null) {
						// read bundle.appIssueTitleColor
						appIssueTitleColor = bundle.getAppIssueTitleColor();
					}
					if ((dirtyFlags & 0x209L) != 0 && bundle != null) {
						// read bundle.appActionButtonTitleColor
						appActionButtonTitleColor = bundle.getAppActionButtonTitleColor();
					}
					if ((dirtyFlags & 0x241L) != 0 && bundle != null) {
						// read bundle.appIssueInfoColor
						appIssueInfoColor = bundle.getAppIssueInfoColor();
					}
        }
        // Each view update reuses the mask of the read that feeds it, so a view is set only when
        // its value was just read. actionButton and updateButton share both action colors.
        if ((dirtyFlags & 0x209L) != 0) {
            this.actionButton.setTextColor(appActionButtonTitleColor);
            this.updateButton.setTextColor(appActionButtonTitleColor);
        }
        if ((dirtyFlags & 0x211L) != 0) {
            // convertColorToDrawable turns the int color into a ColorDrawable for the background.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.actionButton, android.databinding.adapters.Converters.convertColorToDrawable(appActionButtonBackgroundColor));
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.updateButton, android.databinding.adapters.Converters.convertColorToDrawable(appActionButtonBackgroundColor));
        }
        if ((dirtyFlags & 0x281L) != 0) {
            this.archiveButton.setTextColor(appArchiveButtonTitleColor);
        }
        if ((dirtyFlags & 0x301L) != 0) {
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.archiveButton, android.databinding.adapters.Converters.convertColorToDrawable(appArchiveButtonBackgroundColor));
        }
        // All three secondary labels use the info color.
        if ((dirtyFlags & 0x241L) != 0) {
            this.fileSizeLabel.setTextColor(appIssueInfoColor);
            this.infoLabel.setTextColor(appIssueInfoColor);
            this.loadingLabel.setTextColor(appIssueInfoColor);
        }
        // The cell layout background is the only use of appIssueCellBackgroundColor.
        if ((dirtyFlags & 0x203L) != 0) {
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.issueCellLayout, android.databinding.adapters.Converters.convertColorToDrawable(appIssueCellBackgroundColor));
        }
        if ((dirtyFlags & 0x205L) != 0) {
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.issueCover, android.databinding.adapters.Converters.convertColorToDrawable(appIssueCoverBackgroundColor));
        }
        if ((dirtyFlags & 0x221L) != 0) {
            this.titleLabel.setTextColor(appIssueTitleColor);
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
