/*
 * Declares the typed binding for the header-shelf layout. It holds a header view pager and a page
 * indicator, both fixed at construction, plus a nullable Bundle variable whose setter each
 * concrete subclass supplies. Every static factory routes to DataBindingUtil with the
 * view_header_shelf layout id. Callers therefore get an instance of whichever concrete subclass
 * that lookup maps the inflated layout to, typed as this class.
 */
package com.zenvalin.magazine.databinding;

import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvalin.magazine.models.Bundle;
import com.zenvalin.magazine.views.CirclePageIndicatorInfinite;
import com.zenvalin.magazine.views.viewpagers.HeaderViewPager;

public abstract class ViewHeaderShelfBinding extends android.databinding.ViewDataBinding {

    /**
     * Only subclass setBundle implementations write this field, and getBundle returns it as is. It
     * stays null until a bundle is set.
     */
    protected Bundle mBundle;
    @NonNull
    public final CirclePageIndicatorInfinite indicator;
    @NonNull
    public final HeaderViewPager shelfHeaderView;

    /**
     * localFieldCount is the number of observable slots the subclass registers. The subclasses in
     * this document pass 1, for the bundle.
     */
    protected ViewHeaderShelfBinding(android.databinding.DataBindingComponent bindingComponent, View root_, int localFieldCount, CirclePageIndicatorInfinite indicator, HeaderViewPager shelfHeaderView) {
        super(bindingComponent, root_, localFieldCount);
        this.indicator = indicator;
        this.shelfHeaderView = shelfHeaderView;
    }
    public abstract void setBundle(@Nullable Bundle bundle);
    @Nullable
    public Bundle getBundle() {
        return mBundle;
    }

    @NonNull
    public static ViewHeaderShelfBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The overloads without a component fill in DataBindingUtil's default component. They then
        // reach the four-argument or two-argument form, so all inflation ends in one of the two
        // DataBindingUtil calls below.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewHeaderShelfBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewHeaderShelfBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewHeaderShelfBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ViewHeaderShelfBinding>inflate(inflater, com.zenvalin.magazine.R.layout.view_header_shelf, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ViewHeaderShelfBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching. Layout params from a parent are not
        // applied, and the caller must add the returned root view itself.
        return android.databinding.DataBindingUtil.<ViewHeaderShelfBinding>inflate(inflater, com.zenvalin.magazine.R.layout.view_header_shelf, null, false, bindingComponent);
    }
    @NonNull
    public static ViewHeaderShelfBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Delegates to the inherited protected bind with this layout id and narrows the result to
        // this type. The cast holds only for a view inflated from view_header_shelf.
        return (ViewHeaderShelfBinding)bind(bindingComponent, view, com.zenvalin.magazine.R.layout.view_header_shelf);
    }
}
