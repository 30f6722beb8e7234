package com.zenvalin.magazine.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.zenvalin.magazine.BR;
import com.zenvalin.magazine.R;

/**
 * Binding for the app bar shelf layout: a toolbar plus the content_shelf include, which receives
 * this binding's Bundle.
 */
public class AppBarShelfBindingImpl extends AppBarShelfBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Three slots: index 0 is the coordinator root, 1 the included content, 2 the toolbar.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        // The content_shelf include sits under root 0 and fills slot 1, which becomes
        // mboundView01.
        sIncludes.setIncludes(0, 
            new String[] {"content_shelf"},
            new int[] {1},
            new int[] {R.layout.content_shelf});
        sViewsWithIds = new SparseIntArray();
        // The toolbar has an id but no expression, so it is found by id into slot 2 and handed to
        // the base class.
        sViewsWithIds.put(R.id.toolbar, 2);
    }
    // views
    @NonNull
    private final android.support.design.widget.CoordinatorLayout mboundView0;
    @Nullable
    private final com.zenvalin.magazine.databinding.ContentShelfBinding mboundView01;

    public AppBarShelfBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 3 here is the slot count and must match the size given to IncludedLayouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private AppBarShelfBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is observed, id 0, which is the Bundle.
        super(bindingComponent, root, 1
            , (android.support.v7.widget.Toolbar) bindings[2]
            );
        this.mboundView0 = (android.support.design.widget.CoordinatorLayout) bindings[0];
        // Clearing the root tag stops it from being read as a binding marker once mapping is done.
        this.mboundView0.setTag(null);
        this.mboundView01 = (com.zenvalin.magazine.databinding.ContentShelfBinding) bindings[1];
        // Marks the include as owned by this binding, so it rebinds as part of this binding's
        // pass.
        setContainedBinding(this.mboundView01);
        setRootTag(root);
        // The first pass therefore hands the Bundle, null until setBundle is called, to the
        // content.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the full-rebind flag 0x2; the 0x3 mask in executeBindings still passes
                // the Bundle down.
                mDirtyFlags = 0x2L;
        }
        // The included content is invalidated too, so a full refresh reaches its views.
        mboundView01.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending change in the included content also counts as pending here.
        if (mboundView01.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // BR.bundle is the only one accepted; any other id returns false and nothing is set.
        if (BR.bundle == variableId) {
            // Null is passed through; any other type than Bundle fails the cast.
            setBundle((com.zenvalin.magazine.models.Bundle) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBundle(@Nullable com.zenvalin.magazine.models.Bundle Bundle) {
        // Registering first moves the change listener from the old Bundle to the new one.
        updateRegistration(0, Bundle);
        this.mBundle = Bundle;
        synchronized(this) {
            // The 0x1 bit makes the next executeBindings pass the new Bundle to the content.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.bundle);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The include gets the same owner, so both follow one lifecycle.
        mboundView01.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeBundle((com.zenvalin.magazine.models.Bundle) object, fieldId);
        }
        // Any other local field id reports no change.
        return false;
    }
    private boolean onChangeBundle(com.zenvalin.magazine.models.Bundle Bundle, int fieldId) {
        // Only field id 0 marks the Bundle dirty; changes to single properties do not cause a
        // rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are read and cleared under the lock, so a change made during this pass sets
            // them again for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zenvalin.magazine.models.Bundle bundle = mBundle;
        // A Bundle change (0x1) or a full invalidate (0x2) passes the Bundle to the content.
        if ((dirtyFlags & 0x3L) != 0) {

            this.mboundView01.setBundle(bundle);
        }
        // The include's own bindings run in this pass even when the Bundle did not change.
        executeBindingsOn(mboundView01);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bundle
        flag 1 (0x2L): null
    flag mapping end*/
}
