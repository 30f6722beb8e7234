/*
 * Declares the typed binding for the large issue-cell layout. It exposes fourteen views as final
 * fields: buttons, labels, layouts, a cover image and a loading view, plus a nullable Bundle
 * variable whose setter a concrete subclass supplies. Every static inflate and bind overload ends
 * in DataBindingUtil with the view_issue_cell_large layout id. The caller receives the binding
 * object that lookup produces for the inflated view, typed as this class.
 */
package com.zenvalin.magazine.databinding;

import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvalin.magazine.models.Bundle;
import com.zenvalin.magazine.views.CircleLoadingView;

public abstract class ViewIssueCellLargeBinding extends android.databinding.ViewDataBinding {

    /**
     * Written only by a subclass's setBundle and returned as is by getBundle. It stays null until
     * a bundle is set.
     */
    protected Bundle mBundle;
    @NonNull
    public final Button actionButton;
    @NonNull
    public final Button archiveButton;
    @NonNull
    public final LinearLayout buttonLayout;
    @NonNull
    public final CircleLoadingView cirleLoadingView;
    @NonNull
    public final RelativeLayout containerAction;
    @NonNull
    public final TextView fileSizeLabel;
    @NonNull
    public final TextView infoLabel;
    @NonNull
    public final LinearLayout infoLayout;
    @NonNull
    public final LinearLayout issueCellLayout;
    @NonNull
    public final ImageView issueCover;
    @NonNull
    public final TextView loadingLabel;
    @NonNull
    public final RelativeLayout progressLayout;
    @NonNull
    public final TextView titleLabel;
    @NonNull
    public final Button updateButton;

    /**
     * The parameter order must line up with the arguments a subclass passes. Swapping two
     * parameters of the same type, such as two Buttons or two TextViews, would compile but attach
     * the wrong view to a field.
     */
    protected ViewIssueCellLargeBinding(android.databinding.DataBindingComponent bindingComponent, View root_, int localFieldCount, Button actionButton, Button archiveButton, LinearLayout buttonLayout, CircleLoadingView cirleLoadingView, RelativeLayout containerAction, TextView fileSizeLabel, TextView infoLabel, LinearLayout infoLayout, LinearLayout issueCellLayout, ImageView issueCover, TextView loadingLabel, RelativeLayout progressLayout, TextView titleLabel, Button updateButton) {
        // localFieldCount tells the parent class how many observable slots the subclass will use.
        super(bindingComponent, root_, localFieldCount);
        this.actionButton = actionButton;
        this.archiveButton = archiveButton;
        this.buttonLayout = buttonLayout;
        this.cirleLoadingView = cirleLoadingView;
        this.containerAction = containerAction;
        this.fileSizeLabel = fileSizeLabel;
        this.infoLabel = infoLabel;
        this.infoLayout = infoLayout;
        this.issueCellLayout = issueCellLayout;
        this.issueCover = issueCover;
        this.loadingLabel = loadingLabel;
        this.progressLayout = progressLayout;
        this.titleLabel = titleLabel;
        this.updateButton = updateButton;
    }
    /**
     * Each concrete subclass decides how a new bundle is stored, observed and turned into view
     * updates.
     */
    public abstract void setBundle(@Nullable Bundle bundle);
    @Nullable
    public Bundle getBundle() {
        return mBundle;
    }

    @NonNull
    public static ViewIssueCellLargeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The overloads without a component substitute DataBindingUtil's default component and
        // forward to the overloads that take one, so every path shares the same layout id.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewIssueCellLargeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewIssueCellLargeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewIssueCellLargeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // attachToRoot decides whether the inflated view is added to root. root may be null, in
        // which case it cannot supply layout params.
        return android.databinding.DataBindingUtil.<ViewIssueCellLargeBinding>inflate(inflater, com.zenvalin.magazine.R.layout.view_issue_cell_large, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ViewIssueCellLargeBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, so the caller is responsible for adding
        // the returned root view to a container.
        return android.databinding.DataBindingUtil.<ViewIssueCellLargeBinding>inflate(inflater, com.zenvalin.magazine.R.layout.view_issue_cell_large, null, false, bindingComponent);
    }
    @NonNull
    public static ViewIssueCellLargeBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Calls the inherited protected bind with this layout id and narrows the result to this
        // type. The cast holds only for a view inflated from view_issue_cell_large.
        return (ViewIssueCellLargeBinding)bind(bindingComponent, view, com.zenvalin.magazine.R.layout.view_issue_cell_large);
    }
}
