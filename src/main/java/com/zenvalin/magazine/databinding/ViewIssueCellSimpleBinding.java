package com.zenvalin.magazine.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base binding for the view_issue_cell_simple layout; it holds the bundle and the named views, and
 * subclasses supply setBundle and the bind logic.
 */
public abstract class ViewIssueCellSimpleBinding extends ViewDataBinding {
      /**
       * Subclasses set this in setBundle; the getter returns it as is and may return null.
       */
      protected com.zenvalin.magazine.models.Bundle mBundle;

    /**
     * Bind elements to subviews of the provided root view.
     *
     * @param bindingComponent Binding Component to use for element binding.
     * @param root Root view which contains elements to bind.
     * @param localFieldCount number of observed local fields.
     */
    protected ViewIssueCellSimpleBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
, android.widget.Button actionButton
, android.widget.Button archiveButton
, com.zenvalin.magazine.views.CircleLoadingView cirleLoadingView
, android.widget.RelativeLayout containerAction
, android.widget.RelativeLayout containerTitle
, android.widget.TextView fileSizeLabel
, android.widget.LinearLayout issueCellLayout
, android.widget.ImageView issueCover
, android.widget.TextView titleLabel
, android.widget.Button updateButton
) {
        // The view fields are final and non-null, so every view must already be resolved when this
        // constructor runs.
        super(bindingComponent, root, localFieldCount);
                this.actionButton = actionButton;
                this.archiveButton = archiveButton;
                this.cirleLoadingView = cirleLoadingView;
                this.containerAction = containerAction;
                this.containerTitle = containerTitle;
                this.fileSizeLabel = fileSizeLabel;
                this.issueCellLayout = issueCellLayout;
                this.issueCover = issueCover;
                this.titleLabel = titleLabel;
                this.updateButton = updateButton;
    }
//getters
    @Nullable
    public com.zenvalin.magazine.models.Bundle getBundle() {
        // Returns null until a bundle has been set, or after setBundle(null).
        return mBundle;
    }
//setters
    public abstract void setBundle(@Nullable com.zenvalin.magazine.models.Bundle Bundle);
    @NonNull
    public final android.widget.Button actionButton;
    @NonNull
    public final android.widget.Button archiveButton;
    @NonNull
    public final com.zenvalin.magazine.views.CircleLoadingView cirleLoadingView;
    @NonNull
    public final android.widget.RelativeLayout containerAction;
    @NonNull
    public final android.widget.RelativeLayout containerTitle;
    @NonNull
    public final android.widget.TextView fileSizeLabel;
    @NonNull
    public final android.widget.LinearLayout issueCellLayout;
    @NonNull
    public final android.widget.ImageView issueCover;
    @NonNull
    public final android.widget.TextView titleLabel;
    @NonNull
    public final android.widget.Button updateButton;

  /**
   * This method will inflate and bind View associated with
   * {@code R.layout.view_issue_cell_simple} to return a new instance.
   */
  @NonNull
  public static ViewIssueCellSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default binding component, which may be null.
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  
  /**
   * This method will inflate and bind View associated with
   * {@code R.layout.view_issue_cell_simple} to return a new instance.
   */
  @NonNull
  public static ViewIssueCellSimpleBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    // Creates the view with no parent and does not attach it; attachToRoot stays false.
    return android.databinding.DataBindingUtil.<ViewIssueCellSimpleBinding>inflate(inflater, com.zenvalin.magazine.R.layout.view_issue_cell_simple, null, false, bindingComponent);
  }

  
  /**
   * This method will inflate and bind View associated with
   * {@code R.layout.view_issue_cell_simple} to return a new instance.
   */
  @NonNull
  public static ViewIssueCellSimpleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  
  /**
   * This method will inflate and bind View associated with
   * {@code R.layout.view_issue_cell_simple} to return a new instance.
   */
  @NonNull
  public static ViewIssueCellSimpleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    return android.databinding.DataBindingUtil.<ViewIssueCellSimpleBinding>inflate(inflater, com.zenvalin.magazine.R.layout.view_issue_cell_simple, root, attachToRoot, bindingComponent);
  }

  
  /**
   * This method will bind View associated with
   * {@code R.layout.view_issue_cell_simple} to return a new instance.
   */
  @NonNull
  public static ViewIssueCellSimpleBinding bind(@NonNull View root) {
    return bind(root, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  
  /**
   * This method will bind View associated with
   * {@code R.layout.view_issue_cell_simple} to return a new instance.
   */
  @NonNull
  public static ViewIssueCellSimpleBinding bind(@NonNull View root, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    // The cast holds only if root was inflated from view_issue_cell_simple.
    return (ViewIssueCellSimpleBinding) bind(bindingComponent, root, com.zenvalin.magazine.R.layout.view_issue_cell_simple);
  }
}
