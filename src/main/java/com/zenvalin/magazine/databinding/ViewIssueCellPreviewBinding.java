/*
 * Declares the views and the Bundle variable held by bindings of the view_issue_cell_preview
 * layout, plus static factories that create them. The inflate and bind overloads without a
 * component pass DataBindingUtil's default component to the overloads that take one. Those
 * overloads inflate or bind the layout by its resource id through DataBindingUtil or
 * ViewDataBinding. setBundle is left to subclasses, which store the value in mBundle so that
 * getBundle can return it.
 */
package com.zenvalin.magazine.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.zenvalin.magazine.models.Bundle;
import com.zenvalin.magazine.views.CircleLoadingView;

public  abstract class ViewIssueCellPreviewBinding extends android.databinding.ViewDataBinding {

    // views
    @NonNull
    public final android.widget.Button actionButton;
    @NonNull
    public final android.widget.Button archiveButton;
    @NonNull
    public final android.widget.LinearLayout buttonLayout;
    /**
     * A custom loading view type from the app's views package.
     */
    @NonNull
    public final CircleLoadingView cirleLoadingView;
    @NonNull
    public final android.widget.RelativeLayout containerAction;
    @NonNull
    public final TextView fileSizeLabel;
    @NonNull
    public final android.widget.TextView infoLabel;
    @NonNull
    public final android.widget.LinearLayout infoLayout;
    @NonNull
    public final android.widget.LinearLayout issueCellLayout;
    @NonNull
    public final android.widget.ImageView issueCover;
    @NonNull
    public final android.widget.TextView loadingLabel;
    @NonNull
    public final android.widget.RelativeLayout progressLayout;
    /**
     * subscribeButton and subscriptionLayout are held here beside the cover, labels and action
     * buttons.
     */
    @NonNull
    public final android.widget.Button subscribeButton;
    @NonNull
    public final android.widget.LinearLayout subscriptionLayout;
    @NonNull
    public final android.widget.TextView titleLabel;
    @NonNull
    public final android.widget.Button updateButton;
    // variables
    protected Bundle mBundle;

    /**
     * A subclass passes the views it resolved from its bindings array. localFieldCount sizes the
     * observable field slots handed to ViewDataBinding.
     */
    protected ViewIssueCellPreviewBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @Nullable View root, int localFieldCount
        , android.widget.Button actionButton
        , android.widget.Button archiveButton
        , android.widget.LinearLayout buttonLayout
        , CircleLoadingView cirleLoadingView
        , android.widget.RelativeLayout containerAction
        , TextView fileSizeLabel
        , android.widget.TextView infoLabel
        , android.widget.LinearLayout infoLayout
        , android.widget.LinearLayout issueCellLayout
        , android.widget.ImageView issueCover
        , android.widget.TextView loadingLabel
        , android.widget.RelativeLayout progressLayout
        , android.widget.Button subscribeButton
        , android.widget.LinearLayout subscriptionLayout
        , android.widget.TextView titleLabel
        , android.widget.Button updateButton
    ) {
        // The superclass is set up before any view field is assigned.
        super(bindingComponent, root, localFieldCount);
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
        this.subscribeButton = subscribeButton;
        this.subscriptionLayout = subscriptionLayout;
        this.titleLabel = titleLabel;
        this.updateButton = updateButton;
    }
    /**
     * Implementations must write mBundle; getBundle only returns that field and never calls
     * setBundle.
     */
    public abstract void setBundle(@Nullable Bundle bundle);
    @Nullable
    public Bundle getBundle() {
        return mBundle;
    }

    @NonNull
    public static ViewIssueCellPreviewBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default component, which may be null if none was set.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewIssueCellPreviewBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewIssueCellPreviewBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewIssueCellPreviewBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // As with LayoutInflater, root supplies layout params, and the view is added to root only
        // when attachToRoot is true.
        return android.databinding.DataBindingUtil.<ViewIssueCellPreviewBinding>inflate(inflater, com.zenvalin.magazine.R.layout.view_issue_cell_preview, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ViewIssueCellPreviewBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, so the caller must add binding.getRoot()
        // to a view tree itself.
        return android.databinding.DataBindingUtil.<ViewIssueCellPreviewBinding>inflate(inflater, com.zenvalin.magazine.R.layout.view_issue_cell_preview, null, false, bindingComponent);
    }
    @NonNull
    public static ViewIssueCellPreviewBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The view is bound against this layout id, and the result is cast to this type.
        return (ViewIssueCellPreviewBinding)bind(bindingComponent, view, com.zenvalin.magazine.R.layout.view_issue_cell_preview);
    }
}
