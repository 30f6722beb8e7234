/*
 * Binds the shelf layout. Construction maps the root's views into a 15-slot array, passes them to
 * the base class as typed fields and keeps the included app bar binding from slot 1 as a child.
 * The one observed variable, the Bundle, is tracked as local field 0. setBundle and whole-object
 * change callbacks set flag 0x1, and invalidateAll sets 0x2. Either flag makes executeBindings
 * forward the bundle to the app bar binding before it runs that child's pending work. The flag
 * word is read and written under the instance lock.
 */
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

public class ActivityShelfBindingImpl extends ActivityShelfBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // 15 is the size of the slot array mapBindings fills; slot 0, the root, includes
        // app_bar_shelf, whose binding goes into slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(15);
        sIncludes.setIncludes(0, 
            new String[] {"app_bar_shelf"},
            new int[] {1},
            new int[] {R.layout.app_bar_shelf});
        // Maps each remaining view id to its slot, 2 through 14; the constructor below casts each
        // slot to the field type it expects.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.navigation_drawer_container, 2);
        sViewsWithIds.put(R.id.container_menu, 3);
        sViewsWithIds.put(R.id.nav_view, 4);
        sViewsWithIds.put(R.id.navigation_drawer_bottom, 5);
        sViewsWithIds.put(R.id.b_account, 6);
        sViewsWithIds.put(R.id.layout_image, 7);
        sViewsWithIds.put(R.id.image_profile, 8);
        sViewsWithIds.put(R.id.button_profile, 9);
        sViewsWithIds.put(R.id.layout_account, 10);
        sViewsWithIds.put(R.id.layout_account_name, 11);
        sViewsWithIds.put(R.id.account_name, 12);
        sViewsWithIds.put(R.id.b_profile, 13);
        sViewsWithIds.put(R.id.button_account, 14);
    }
    // views
    @Nullable
    private final com.zenvalin.magazine.databinding.AppBarShelfBinding mboundView0;

    /**
     * mapBindings walks root once and returns the filled slots, which the private constructor then
     * hands out.
     */
    public ActivityShelfBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ActivityShelfBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed locals, matching the single registration index 0 used in
        // setBundle.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[12]
            , (android.widget.Button) bindings[6]
            , (android.widget.Button) bindings[13]
            , (android.widget.Button) bindings[14]
            , (android.widget.Button) bindings[9]
            , (android.support.v4.widget.NestedScrollView) bindings[3]
            , (android.support.v4.widget.DrawerLayout) bindings[0]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.support.design.widget.NavigationView) bindings[4]
            , (android.support.design.widget.NavigationView) bindings[5]
            , (android.support.design.widget.NavigationView) bindings[2]
            );
        // Slot 0, the root, has its tag cleared here so that setRootTag below can tag it with this
        // binding.
        this.drawerLayout.setTag(null);
        this.mboundView0 = (com.zenvalin.magazine.databinding.AppBarShelfBinding) bindings[1];
        // Registering the app bar binding as contained routes its rebind requests through this
        // binding.
        setContainedBinding(this.mboundView0);
        setRootTag(root);
        // Marks everything dirty so the first binding pass pushes the initial bundle, still null
        // here, to the app bar.
        invalidateAll();
    }

    /**
     * Assigns 0x2 instead of OR-ing it, which replaces any pending bits, and also invalidates the
     * app bar. After this, executeBindings computes 0x2 & 0x3 = 0x2, which is nonzero, so the
     * bundle is forwarded.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        mboundView0.invalidateAll();
        requestRebind();
    }

    /**
     * Pending if this binding's own flags are set or if the included app bar binding still has
     * work of its own.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView0.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // BR.bundle is the only one this binding accepts; any other id returns false and
        // nothing is set.
        if (BR.bundle == variableId) {
            setBundle((com.zenvalin.magazine.models.Bundle) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Registering at index 0 replaces any previously observed bundle, so later changes to the new
     * one reach onFieldChange with id 0. OR-ing keeps other bits: 0x2 becomes 0x3.
     */
    @Override
    public void setBundle(@Nullable com.zenvalin.magazine.models.Bundle Bundle) {
        updateRegistration(0, Bundle);
        this.mBundle = Bundle;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.bundle);
        // The views update on a later binding pass, not inside this call.
        super.requestRebind();
    }

    /**
     * Forwarding the owner makes the included binding observe under the same lifecycle as this
     * one.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView0.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Only local field 0, the bundle, is observed; any other id returns false and requests no
     * rebind.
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
     * Only a whole-object change, BR._all, dirties the bundle; a change reported for a single
     * property returns false and causes no rebind.
     */
    private boolean onChangeBundle(com.zenvalin.magazine.models.Bundle Bundle, int fieldId) {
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
        // Reading and clearing in one locked step means a setter that runs during the pass sets
        // bits for the next pass instead of losing them.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zenvalin.magazine.models.Bundle bundle = mBundle;
        // 0x3 covers both the bundle flag and the invalidate flag, so either one forwards the
        // bundle: setBundle alone gives 0x1 & 0x3 = 0x1.
        if ((dirtyFlags & 0x3L) != 0) {

            this.mboundView0.setBundle(bundle);
        }
        // Runs the app bar's own pending bindings now, even when the bundle was not forwarded.
        executeBindingsOn(mboundView0);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bundle
        flag 1 (0x2L): null
    flag mapping end*/
}
