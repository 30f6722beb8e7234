/*
 * Gives the shelf layout the same binding as the other two shelf implementations: nine views
 * mapped by id into fixed slots and a Bundle that is stored but drives no view. Flow and locking
 * match theirs. The constructor ends in invalidateAll, which sets flag 1 and requests a rebind.
 * executeBindings clears mDirtyFlags under this object's lock. hasPendingBindings reports whether
 * any flag remains set.
 */
package com.zenvalin.magazine.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.zenvalin.magazine.BR;
import com.zenvalin.magazine.R;

public class ContentShelfBindingXlargeImpl extends ContentShelfBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No include tags are mapped, so only the root and the eight ids below fill the array.
        sIncludes = null;
        // Nine slots: index 0 is the background root, 1 to 8 the views that have ids.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.shelfBackgroundImage, 1);
        sViewsWithIds.put(R.id.layout_reconnect, 2);
        sViewsWithIds.put(R.id.progressbar_reconnect, 3);
        sViewsWithIds.put(R.id.textview_reconnect, 4);
        sViewsWithIds.put(R.id.swipeRefreshLayout, 5);
        sViewsWithIds.put(R.id.recyler_view, 6);
        sViewsWithIds.put(R.id.progressBar, 7);
        sViewsWithIds.put(R.id.issue_background, 8);
    }

    public ContentShelfBindingXlargeImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns an array of length 9 indexed by the slots above; a view type at a
        // slot that differs from its cast fails with ClassCastException.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ContentShelfBindingXlargeImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No expression reads the Bundle here, so no local field is observed.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.ProgressBar) bindings[7]
            , (android.widget.ProgressBar) bindings[3]
            , (android.support.v7.widget.RecyclerView) bindings[6]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.RelativeLayout) bindings[0]
            , (com.zenvalin.magazine.views.widgets.SwipeRefreshScrollLayout) bindings[5]
            , (android.widget.TextView) bindings[4]
            );
        // Removes the tag from shelfBackgroundView, then setRootTag attaches this binding to the
        // root view.
        this.shelfBackgroundView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only flag 1 (0x2L), replacing the all-ones initial value, so one pending
                // pass is recorded.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True whenever a flag is set, that is between invalidateAll and the following
            // executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // BR.bundle is the only one this binding accepts; any other id returns false.
        if (BR.bundle == variableId) {
            // Only BR.bundle reaches setBundle; the value must be a Bundle or null, or the cast
            // throws ClassCastException.
            setBundle((com.zenvalin.magazine.models.Bundle) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBundle(@Nullable com.zenvalin.magazine.models.Bundle Bundle) {
        // Only kept for getBundle: nothing in this layout is bound to it, so no rebind follows.
        this.mBundle = Bundle;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields the switch has no case, so every change is reported as
        // unhandled.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The copy and the reset share one lock with invalidateAll, so a flag set during a
            // pass is kept for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bundle
        flag 1 (0x2L): null
    flag mapping end*/
}
