/*
 * Keeps the views of an issue cell colored from an observed Bundle model. A bundle set through
 * setBundle is watched in slot 0. Each of its property changes turns into one bit of mDirtyFlags
 * via onChangeBundle. executeBindings takes and clears those bits, then fetches and applies just
 * the colors they name. The constructor gathers fifteen views, hands most to the superclass,
 * untags them and marks everything dirty so the first rebind covers every view. Every access to
 * mDirtyFlags after construction is wrapped in synchronized(this).
 */
package com.zenvalin.magazine.databinding;

import android.databinding.adapters.Converters;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.zenvalin.magazine.BR;
import com.zenvalin.magazine.R;

public class ViewIssueCellLargeBindingLargeImpl extends ViewIssueCellLargeBinding  {

    /**
     * A null value means mapBindings creates no nested bindings for included layouts.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * These five ids fill slots 10 to 14, the ones read for the loading view, info, action, button
     * and progress layouts.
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
     * The array size 15 must exceed the largest slot read, 14, or the private constructor would
     * index past its end.
     */
    public ViewIssueCellLargeBindingLargeImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ViewIssueCellLargeBindingLargeImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 gives the superclass one observable slot; setBundle registers the model in it as
        // slot 0.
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
        // mapBindings puts the root view in slot 0; this class holds that view itself.
        this.rootLayout = (android.support.percent.PercentRelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleLabel.setTag(null);
        this.updateButton.setTag(null);
        // Tags the root with this binding so code holding the view can retrieve it.
        setRootTag(root);
        // The field starts as all ones; this sets it to 0x200 and requests a rebind. Since 0x200
        // is in every mask of executeBindings, all views are written on the first pass.
        invalidateAll();
    }

    /**
     * Plain assignment is enough because bit 9 alone already triggers every read and write.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    /**
     * True while any dirty bit is set, since no child bindings exist.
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
            // Only BR.bundle is accepted; any other id returns false.
            if (BR.bundle == variableId) {
                // A non-Bundle argument fails this cast with ClassCastException.
                setBundle((com.zenvalin.magazine.models.Bundle) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    /**
     * The observer must move to the new model before it is stored, so only the current bundle's
     * changes reach onChangeBundle; passing null just unregisters the old one.
     */
    @Override
    public void setBundle(@Nullable com.zenvalin.magazine.models.Bundle Bundle) {
        updateRegistration(0, Bundle);
        this.mBundle = Bundle;
        synchronized(this) {
            // Bit 0 belongs to every mask, so any new bundle, even null, refreshes all eight
            // colors.
            mDirtyFlags |= 0x1L;
        }
        // Notifies callbacks on this binding itself that its bundle variable changed.
        notifyPropertyChanged(BR.bundle);
        super.requestRebind();
    }

    /**
     * True asks the superclass to rebind; unknown slots return false and change nothing.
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
     * Each recognized property id sets its own bit and returns true. For example,
     * BR.appArchiveButtonBackgroundColor sets 0x100, matched only by the 0x301 mask, so only
     * archiveButton's background is redone.
     */
    private boolean onChangeBundle(com.zenvalin.magazine.models.Bundle Bundle, int fieldId) {
        // BR._all uses bit 0, the same bit a new bundle uses, so every color is fetched again.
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
        // Copying then zeroing under the lock keeps bits set during the view updates for the next
        // rebind.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // If bundle is null these stay 0, and views receive color int 0, which is fully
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

        // 0x3ff covers bits 0 to 9. Each inner mask combines a color bit with bits 0 and 9, e.g.
        // 0x281 = 0x200 | 0x80 | 0x1.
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
        // Each write uses the same mask as its read, so only freshly read colors reach views. With
        // dirtyFlags 0x40, only the info color is read and the three info labels are written.
        if ((dirtyFlags & 0x209L) != 0) {
            this.actionButton.setTextColor(bundleAppActionButtonTitleColor);
            this.updateButton.setTextColor(bundleAppActionButtonTitleColor);
        }
        if ((dirtyFlags & 0x211L) != 0) {
            // One action background color is shared by both action and update buttons.
            ViewBindingAdapter.setBackground(this.actionButton, Converters.convertColorToDrawable(bundleAppActionButtonBackgroundColor));
            ViewBindingAdapter.setBackground(this.updateButton, Converters.convertColorToDrawable(bundleAppActionButtonBackgroundColor));
        }
        if ((dirtyFlags & 0x281L) != 0) {
            this.archiveButton.setTextColor(bundleAppArchiveButtonTitleColor);
        }
        if ((dirtyFlags & 0x301L) != 0) {
            ViewBindingAdapter.setBackground(this.archiveButton, Converters.convertColorToDrawable(bundleAppArchiveButtonBackgroundColor));
        }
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
