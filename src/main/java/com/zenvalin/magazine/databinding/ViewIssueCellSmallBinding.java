/*
 * Declares the views and the Bundle variable of the view_issue_cell_small layout, with static
 * factories that create the binding. The inflate and bind overloads without a component pass
 * DataBindingUtil.getDefaultComponent() to the overloads that take one. Those overloads go through
 * DataBindingUtil.inflate or ViewDataBinding.bind with R.layout.view_issue_cell_small. The
 * returned object is a subclass that implements setBundle.
 */
package com.zenvalin.magazine.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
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

import com.zenvalin.magazine.views.CircleLoadingView;

public abstract class ViewIssueCellSmallBinding extends ViewDataBinding {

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
    // variables
    protected com.zenvalin.magazine.models.Bundle mBundle;

    /**
     * Stores the views a subclass has looked up. localFieldCount tells ViewDataBinding how many
     * observable slots to reserve.
     */
    protected ViewIssueCellSmallBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @Nullable View root, int localFieldCount
            , Button actionButton
            , Button archiveButton
            , LinearLayout buttonLayout
            , CircleLoadingView cirleLoadingView
            , RelativeLayout containerAction
            , TextView fileSizeLabel
            , TextView infoLabel
            , LinearLayout infoLayout
            , LinearLayout issueCellLayout
            , ImageView issueCover
            , TextView loadingLabel
            , RelativeLayout progressLayout
            , TextView titleLabel
            , Button updateButton
    ) {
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
        this.titleLabel = titleLabel;
        this.updateButton = updateButton;
    }

    /**
     * Abstract, so getBundle returns whatever a subclass last stored in mBundle, or null if none
     * has been stored.
     */
    public abstract void setBundle(@Nullable com.zenvalin.magazine.models.Bundle Bundle);

    @Nullable
    public com.zenvalin.magazine.models.Bundle getBundle() {
        return mBundle;
    }

    /**
     * With attachToRoot true the inflated view is added to root; with false, root only supplies
     * layout parameters.
     */
    @NonNull
    public static ViewIssueCellSmallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and without attaching, so the caller must add the returned root view
     * itself.
     */
    @NonNull
    public static ViewIssueCellSmallBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The view must have been inflated from view_issue_cell_small.
     */
    @NonNull
    public static ViewIssueCellSmallBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewIssueCellSmallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ViewIssueCellSmallBinding>inflate(inflater, com.zenvalin.magazine.R.layout.view_issue_cell_small, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ViewIssueCellSmallBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ViewIssueCellSmallBinding>inflate(inflater, com.zenvalin.magazine.R.layout.view_issue_cell_small, null, false, bindingComponent);
    }

    /**
     * Hands the layout id to the protected static ViewDataBinding.bind and casts the result to
     * this class.
     */
    @NonNull
    public static ViewIssueCellSmallBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ViewIssueCellSmallBinding) bind(bindingComponent, view, com.zenvalin.magazine.R.layout.view_issue_cell_small);
    }
}
