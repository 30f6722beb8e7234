/*
 * Keeps the views of a small issue cell coloured from a Bundle model. Setting the bundle, or a
 * change to one of its observed colour properties, raises bits in mDirtyFlags, and executeBindings
 * later reads and clears those bits and repaints only the affected views. The constructor pulls
 * fourteen views out of the inflated layout by slot index, hands them to the superclass, and marks
 * everything dirty so the first pass paints every colour. Setters and change callbacks touch no
 * views themselves. All access to the flag field is synchronized on this.
 */
package com.zenvalin.magazine.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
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

public class ViewIssueCellSmallBindingXlargeImpl extends ViewIssueCellSmallBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Views reached by id alone occupy slots 9 to 13 of the bindings array, while slots 0 to 8
        // hold the views whose colours get bound.
        sViewsWithIds.put(R.id.cirleLoadingView, 9);
        sViewsWithIds.put(R.id.infoLayout, 10);
        sViewsWithIds.put(R.id.containerAction, 11);
        sViewsWithIds.put(R.id.buttonLayout, 12);
        sViewsWithIds.put(R.id.progressLayout, 13);
    }

    public ViewIssueCellSmallBindingXlargeImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the length of the bindings array, one more than the highest slot, 13.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ViewIssueCellSmallBindingXlargeImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable objects this binding tracks: the single Bundle that
        // setBundle registers in slot 0.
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
        // Each bound view has its tag cleared once it has been found, and setRootTag then ties the
        // root view to this binding.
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
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 8 is set, yet every group mask in executeBindings includes 0x100, so
                // this one bit forces every colour to be reread; for example, 0x100 & 0x105 is
                // nonzero.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the initial all-ones value the field starts
            // with.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // BR.bundle is the same id that setBundle notifies. Any
        // other id is reported as not handled.
        if (BR.bundle == variableId) {
            // A value that is not a Bundle throws ClassCastException here.
            setBundle((Bundle) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBundle(@Nullable Bundle Bundle) {
        // Registering in slot 0 makes property changes on this bundle arrive at onFieldChange with
        // localFieldId 0.
        updateRegistration(0, Bundle);
        this.mBundle = Bundle;
        synchronized(this) {
            // Bit 0 is part of every group mask, so a new bundle repaints all colours.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.bundle);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only slot registered in this class, so any other id is reported as not
        // handled.
        switch (localFieldId) {
            case 0 :
                return onChangeBundle((Bundle) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBundle(Bundle Bundle, int fieldId) {
        // BR._all means every property may have changed, so it maps to bit 0, which repaints
        // everything. Each named colour sets only its own bit, and an unknown id returns false to
        // report the change as ignored.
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
        // Copying and zeroing the flags under the lock means changes that arrive during this pass
        // set fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Colours default to 0 and drawables to null, so a null bundle paints the views with
        // colour 0 and ColorDrawables of colour 0.
        int appIssueCoverBackgroundColor = 0;
        int appIssueCellBackgroundColor = 0;
        int appArchiveButtonBackgroundColor = 0;
        int appActionButtonBackgroundColor = 0;
        int appIssueTitleColor = 0;
        int appActionButtonTitleColor = 0;
        Drawable actionButtonBackground = null;
        int appIssueInfoColor = 0;
        Bundle bundle = mBundle;
        Drawable issueCoverBackground = null;
        Drawable issueCellLayoutBackground = null;
        Drawable archiveButtonBackground = null;
        Drawable updateButtonBackground = null;

        // 0x1ff covers bits 0 to 8, which is every flag in use.
        if ((dirtyFlags & 0x1ffL) != 0) {
            // Each group mask is bit 0 (new bundle), plus bit 8 (invalidateAll), plus that
            // colour's own bit; for example, 0x105 is 0x100 + 0x4 + 0x1 for the cover colour.
            if ((dirtyFlags & 0x105L) != 0) {
                if (bundle != null) {
                    appIssueCoverBackgroundColor = bundle.getAppIssueCoverBackgroundColor();
                }
                issueCoverBackground = Converters.convertColorToDrawable(appIssueCoverBackgroundColor);
            }
            if ((dirtyFlags & 0x103L) != 0) {
                if (bundle != null) {
                    appIssueCellBackgroundColor = bundle.getAppIssueCellBackgroundColor();
                }
                issueCellLayoutBackground = Converters.convertColorToDrawable(appIssueCellBackgroundColor);
            }
            if ((dirtyFlags & 0x181L) != 0) {
                if (bundle != null) {
                    appArchiveButtonBackgroundColor = bundle.getAppArchiveButtonBackgroundColor();
                }
                archiveButtonBackground = Converters.convertColorToDrawable(appArchiveButtonBackgroundColor);
            }
            if ((dirtyFlags & 0x111L) != 0) {
                if (bundle != null) {
                    appActionButtonBackgroundColor = bundle.getAppActionButtonBackgroundColor();
                }
                // each button gets its own drawable instance
                updateButtonBackground = Converters.convertColorToDrawable(appActionButtonBackgroundColor);
                actionButtonBackground = Converters.convertColorToDrawable(appActionButtonBackgroundColor);
            }
            // Text colours need no drawable, so these groups only read the value.
            if ((dirtyFlags & 0x121L) != 0) {
                if (bundle != null) {
                    appIssueTitleColor = bundle.getAppIssueTitleColor();
                }
            }
            if ((dirtyFlags & 0x109L) != 0) {
                if (bundle != null) {
                    appActionButtonTitleColor = bundle.getAppActionButtonTitleColor();
                }
            }
            if ((dirtyFlags & 0x141L) != 0) {
                if (bundle != null) {
                    appIssueInfoColor = bundle.getAppIssueInfoColor();
                }
            }
        }
        // The action button title colour also drives the text of the archive and update buttons.
        if ((dirtyFlags & 0x109L) != 0) {
            this.actionButton.setTextColor(appActionButtonTitleColor);
            this.archiveButton.setTextColor(appActionButtonTitleColor);
            this.updateButton.setTextColor(appActionButtonTitleColor);
        }
        if ((dirtyFlags & 0x111L) != 0) {
            ViewBindingAdapter.setBackground(this.actionButton, actionButtonBackground);
            ViewBindingAdapter.setBackground(this.updateButton, updateButtonBackground);
        }
        if ((dirtyFlags & 0x181L) != 0) {
            ViewBindingAdapter.setBackground(this.archiveButton, archiveButtonBackground);
        }
        // One info colour is shared by the file size, info and loading labels.
        if ((dirtyFlags & 0x141L) != 0) {
            this.fileSizeLabel.setTextColor(appIssueInfoColor);
            this.infoLabel.setTextColor(appIssueInfoColor);
            this.loadingLabel.setTextColor(appIssueInfoColor);
        }
        if ((dirtyFlags & 0x103L) != 0) {
            ViewBindingAdapter.setBackground(this.issueCellLayout, issueCellLayoutBackground);
        }
        if ((dirtyFlags & 0x105L) != 0) {
            ViewBindingAdapter.setBackground(this.issueCover, issueCoverBackground);
        }
        if ((dirtyFlags & 0x121L) != 0) {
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
        flag 7 (0x80L): bundle.appArchiveButtonBackgroundColor
        flag 8 (0x100L): null
    flag mapping end*/
}
