/*
 * Binds the colors of a magazine Bundle onto the views of one issue cell. The constructor finds
 * the views. setBundle, or a property change reported by the Bundle, sets bits in mDirtyFlags, and
 * executeBindings later calls only the getters whose bits are set and applies those colors. Bit
 * 0x1 means the whole bundle changed, bits 0x2 to 0x80 each track one color property, and
 * invalidateAll sets 0x100. Every read and write of mDirtyFlags is inside synchronized(this).
 */
package com.zenvalin.magazine.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenvalin.magazine.BR;
import com.zenvalin.magazine.R;

public class ViewIssueCellSimpleBindingLargeImpl extends ViewIssueCellSimpleBinding {

    /**
     * This layout includes no other layouts, so mapBindings gets null for them.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the ids of views that carry no binding expression to their slots in the bindings array;
     * mapBindings fills the other slots from the layout's binding tags.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Slots 8 to 10 must stay below the array size of 11 passed to mapBindings and must match
        // the indices cast in the private constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cirleLoadingView, 8);
        sViewsWithIds.put(R.id.containerTitle, 9);
        sViewsWithIds.put(R.id.containerAction, 10);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView1;

    /**
     * Scans the root view into an array of 11 views and passes it on; the private constructor then
     * casts each slot to its view type.
     */
    public ViewIssueCellSimpleBindingLargeImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    /**
     * The 1 passed to super reserves one observable slot, slot 0, which setBundle registers and
     * onFieldChange reads back.
     */
    private ViewIssueCellSimpleBindingLargeImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (android.widget.Button) bindings[7]
                , (android.widget.Button) bindings[6]
                , (com.zenvalin.magazine.views.CircleLoadingView) bindings[8]
                , (RelativeLayout) bindings[10]
                , (RelativeLayout) bindings[9]
                , (android.widget.TextView) bindings[5]
                , (android.widget.LinearLayout) bindings[0]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.TextView) bindings[4]
                , (android.widget.Button) bindings[3]
        );
        // Clears the tags that mapBindings used to find these views.
        this.actionButton.setTag(null);
        this.archiveButton.setTag(null);
        this.fileSizeLabel.setTag(null);
        this.issueCellLayout.setTag(null);
        this.issueCover.setTag(null);
        this.mboundView1 = (RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.titleLabel.setTag(null);
        this.updateButton.setTag(null);
        // Stores this binding on the root view so a later bind on the same view can find it.
        setRootTag(root);
        // Java runs the mDirtyFlags initializer of -1 after super returns and before this body, so
        // this call replaces it with 0x100 and the first executeBindings applies every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs: 0x100 is inside every mask tested in executeBindings,
            // so all seven colors are read again and applied on the next pass.
            mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit, including the 0x100 left by invalidateAll, counts as pending until
        // executeBindings clears the flags.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only BR.bundle is accepted. Any other id returns false and changes nothing, and an
        // object that is not a Bundle fails the cast.
        boolean variableSet = true;
        if (BR.bundle == variableId) {
            setBundle((com.zenvalin.magazine.models.Bundle) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setBundle(@Nullable com.zenvalin.magazine.models.Bundle Bundle) {
        // Moves the slot 0 change listener to the new bundle, so changes to a replaced bundle no
        // longer reach onFieldChange; with null the slot is simply emptied.
        updateRegistration(0, Bundle);
        this.mBundle = Bundle;
        synchronized (this) {
            // Bit 0x1 is part of every color mask, so replacing the bundle makes all seven getters
            // run again.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.bundle);
        // Schedules executeBindings instead of running it here.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered slot; any other slot returns false.
        switch (localFieldId) {
            case 0:
                return onChangeBundle((com.zenvalin.magazine.models.Bundle) object, fieldId);
        }
        return false;
    }

    private boolean onChangeBundle(com.zenvalin.magazine.models.Bundle Bundle, int fieldId) {
        // Each known property sets only its own bit, so the next pass reads and applies just that
        // color. Returning true makes the data binding library request a rebind, while an unknown
        // property returns false and is ignored.
        if (fieldId == BR._all) {
            // all properties
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == BR.appIssueCellBackgroundColor) {
            // appIssueCellBackgroundColor
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == BR.appIssueCoverBackgroundColor) {
            // appIssueCoverBackgroundColor
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == BR.appActionButtonTitleColor) {
            // appActionButtonTitleColor
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == BR.appActionButtonBackgroundColor) {
            // appActionButtonBackgroundColor
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == BR.appIssueTitleColor) {
            // appIssueTitleColor
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == BR.appArchiveButtonTitleColor) {
            // appArchiveButtonTitleColor
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == BR.appArchiveButtonBackgroundColor) {
            // appArchiveButtonBackgroundColor
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags in one locked step, so a change reported while the views are
        // being updated sets fresh bits for the next pass instead of being wiped here.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // All seven values start at 0, and that 0 is what the views receive when bundle is null.
        int bundleAppActionButtonTitleColor = 0;
        int bundleAppArchiveButtonBackgroundColor = 0;
        int bundleAppArchiveButtonTitleColor = 0;
        int bundleAppActionButtonBackgroundColor = 0;
        int bundleAppIssueTitleColor = 0;
        int bundleAppIssueCoverBackgroundColor = 0;
        int bundleAppIssueCellBackgroundColor = 0;
        // Reads mBundle once, so every getter below runs on the same object.
        com.zenvalin.magazine.models.Bundle bundle = mBundle;

        // 0x1ff covers all nine bits. Each mask below is the property's own bit plus 0x1 and
        // 0x100.
        if ((dirtyFlags & 0x1ffL) != 0) {
            // Example: a change to appActionButtonTitleColor alone leaves flags at 0x8. 0x8 &
            // 0x109 is nonzero, so this getter runs, while 0x8 & 0x181 is 0, so the archive
            // background is skipped.
            if ((dirtyFlags & 0x109L) != 0) {
                if (bundle != null) {
                    // read bundle.appActionButtonTitleColor
                    bundleAppActionButtonTitleColor = bundle.getAppActionButtonTitleColor();
                }
            }
            if ((dirtyFlags & 0x181L) != 0) {
                if (bundle != null) {
                    // read bundle.appArchiveButtonBackgroundColor
                    bundleAppArchiveButtonBackgroundColor = bundle.getAppArchiveButtonBackgroundColor();
                }
            }
            if ((dirtyFlags & 0x141L) != 0) {
                if (bundle != null) {
                    // read bundle.appArchiveButtonTitleColor
                    bundleAppArchiveButtonTitleColor = bundle.getAppArchiveButtonTitleColor();
                }
            }
            if ((dirtyFlags & 0x111L) != 0) {
                if (bundle != null) {
                    // read bundle.appActionButtonBackgroundColor
                    bundleAppActionButtonBackgroundColor = bundle.getAppActionButtonBackgroundColor();
                }
            }
            if ((dirtyFlags & 0x121L) != 0) {
                if (bundle != null) {
                    // read bundle.appIssueTitleColor
                    bundleAppIssueTitleColor = bundle.getAppIssueTitleColor();
                }
            }
            if ((dirtyFlags & 0x105L) != 0) {
                if (bundle != null) {
                    // read bundle.appIssueCoverBackgroundColor
                    bundleAppIssueCoverBackgroundColor = bundle.getAppIssueCoverBackgroundColor();
                }
            }
            if ((dirtyFlags & 0x103L) != 0) {
                if (bundle != null) {
                    // read bundle.appIssueCellBackgroundColor
                    bundleAppIssueCellBackgroundColor = bundle.getAppIssueCellBackgroundColor();
                }
            }
        }
        // The same masks gate the writes, so a view is touched only when its value was read above;
        // the action and update buttons share one title color and one background color.
        if ((dirtyFlags & 0x109L) != 0) {

            this.actionButton.setTextColor(bundleAppActionButtonTitleColor);
            this.updateButton.setTextColor(bundleAppActionButtonTitleColor);
        }
        if ((dirtyFlags & 0x111L) != 0) {

            // convertColorToDrawable wraps the int color in a ColorDrawable before it becomes the
            // background.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.actionButton, android.databinding.adapters.Converters.convertColorToDrawable(bundleAppActionButtonBackgroundColor));
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.updateButton, android.databinding.adapters.Converters.convertColorToDrawable(bundleAppActionButtonBackgroundColor));
        }
        if ((dirtyFlags & 0x141L) != 0) {

            this.archiveButton.setTextColor(bundleAppArchiveButtonTitleColor);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            android.databinding.adapters.ViewBindingAdapter.setBackground(this.archiveButton, android.databinding.adapters.Converters.convertColorToDrawable(bundleAppArchiveButtonBackgroundColor));
        }
        if ((dirtyFlags & 0x121L) != 0) {

            this.fileSizeLabel.setTextColor(bundleAppIssueTitleColor);
            this.titleLabel.setTextColor(bundleAppIssueTitleColor);
        }
        if ((dirtyFlags & 0x105L) != 0) {

            android.databinding.adapters.ViewBindingAdapter.setBackground(this.issueCover, android.databinding.adapters.Converters.convertColorToDrawable(bundleAppIssueCoverBackgroundColor));
        }
        if ((dirtyFlags & 0x103L) != 0) {

            // The cell background goes to mboundView1, the RelativeLayout in slot 1, not to
            // issueCellLayout in slot 0.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView1, android.databinding.adapters.Converters.convertColorToDrawable(bundleAppIssueCellBackgroundColor));
        }
    }

    // dirty flag
    private long mDirtyFlags = -1L;
}
