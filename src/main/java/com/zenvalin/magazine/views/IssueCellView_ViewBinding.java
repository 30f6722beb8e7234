/*
 * Wires an IssueCellView to its layout. The constructor looks up each view field and attaches
 * debounced click listeners that forward to the holder's pressed methods. It then reads every
 * string resource into the holder's string fields. Required views fail the lookup if missing,
 * while infoLabel, loadingLabel and subscribeButton may be absent and are left null. unbind
 * reverses this work, clearing view fields and listeners, and works only once per instance.
 */
package com.zenvalin.magazine.views;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvalin.magazine.R;

/**
 * Keeps the target and each clicked view, so unbind can detach exactly the listeners attached
 * here.
 */
public class IssueCellView_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a second unbind finds null and throws.
   */
  private IssueCellView target;

  /**
   * Stays null when the layout has no subscribeButton, which is why unbind checks it before
   * clearing its listener.
   */
  private View subscribeButtonClickTarget;
  private View actionButtonClickTarget;
  private View archiveButtonClickTarget;
  private View updateButtonClickTarget;
  private View issueCellLayoutClickTarget;

  @UiThread
  public IssueCellView_ViewBinding(final IssueCellView target, View source) {
    this.target = target;

    View view;
    target.mIssueCover = Utils.findRequiredViewAsType(source, R.id.issueCover, "field 'mIssueCover'", ImageView.class);
    target.mCirleLoadingView = Utils.findRequiredViewAsType(source, R.id.cirleLoadingView, "field 'mCirleLoadingView'", CircleLoadingView.class);
    target.mTitleLabel = Utils.findRequiredViewAsType(source, R.id.titleLabel, "field 'mTitleLabel'", TextView.class);
    target.mInfoLabel = Utils.findOptionalViewAsType(source, R.id.infoLabel, "field 'mInfoLabel'", TextView.class);
    target.mLoadingLabel = Utils.findOptionalViewAsType(source, R.id.loadingLabel, "field 'mLoadingLabel'", TextView.class);
    // subscribeButton is looked up with plain findViewById, so a missing view yields null instead
    // of an error; the listener is then skipped.
    view = source.findViewById(R.id.subscribeButton);
    target.mSubscribeButton = Utils.castView(view, R.id.subscribeButton, "field 'mSubscribeButton'", Button.class);
    if (view != null) {
      subscribeButtonClickTarget = view;
      // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
      // handled on the main looper, so a fast double tap triggers once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.subscribeButtonPressed(p0);
        }
      });
    }
    view = Utils.findRequiredView(source, R.id.actionButton, "field 'mActionButton' and method 'actionButtonPressed'");
    target.mActionButton = Utils.castView(view, R.id.actionButton, "field 'mActionButton'", Button.class);
    actionButtonClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionButtonPressed(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.archiveButton, "field 'mArchiveButton' and method 'archiveButtonPressed'");
    target.mArchiveButton = Utils.castView(view, R.id.archiveButton, "field 'mArchiveButton'", Button.class);
    archiveButtonClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.archiveButtonPressed(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.updateButton, "field 'mUpdateButton' and method 'updateButtonPressed'");
    target.mUpdateButton = Utils.castView(view, R.id.updateButton, "field 'mUpdateButton'", Button.class);
    updateButtonClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateButtonPressed(p0);
      }
    });
    target.mFileSizeLabel = Utils.findRequiredViewAsType(source, R.id.fileSizeLabel, "field 'mFileSizeLabel'", TextView.class);
    // The cell root has a click method but no field, so only its listener is kept.
    view = Utils.findRequiredView(source, R.id.issueCellLayout, "method 'issueCoverPressed'");
    issueCellLayoutClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.issueCoverPressed(p0);
      }
    });

    // Strings come from the source view's resources, so they follow that context's configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.sGet = res.getString(R.string.FREE_TEXT);
    target.sConnecting = res.getString(R.string.CONNECTING_TEXT);
    target.sDownloading = res.getString(R.string.DOWNLOADING_TEXT);
    target.sExtracting = res.getString(R.string.EXTRACTING_TEXT);
    target.sDownloaded = res.getString(R.string.ACTION_DOWNLOADED_TEXT);
    target.sOpening = res.getString(R.string.OPENING_TEXT);
    target.sSubscribe = res.getString(R.string.SUBSCRIBE_BUTTON_TEXT);
    target.sUnlock = res.getString(R.string.ACTION_UNLOCK_TEXT);
    target.sBuying = res.getString(R.string.BUYING_TEXT);
    target.sDownload = res.getString(R.string.ACTION_REMOTE_TEXT);
    target.sRetrievingPrice = res.getString(R.string.RETRIEVING_TEXT);
    target.sYes = res.getString(R.string.TITLE_OK);
    target.sNo = res.getString(R.string.TITLE_CANCEL);
    target.sErrorDownload = res.getString(R.string.ERROR_DOWNLOAD_TASK_IO);
  }

  /**
   * Clears the target first, so a repeated call fails fast. Only the subscribe button's listener
   * is null-checked, because the other four views were required.
   */
  @Override
  @CallSuper
  public void unbind() {
    IssueCellView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIssueCover = null;
    target.mCirleLoadingView = null;
    target.mTitleLabel = null;
    target.mInfoLabel = null;
    target.mLoadingLabel = null;
    target.mSubscribeButton = null;
    target.mActionButton = null;
    target.mArchiveButton = null;
    target.mUpdateButton = null;
    target.mFileSizeLabel = null;

    if (subscribeButtonClickTarget != null) {
      subscribeButtonClickTarget.setOnClickListener(null);
      subscribeButtonClickTarget = null;
    }
    actionButtonClickTarget.setOnClickListener(null);
    actionButtonClickTarget = null;
    archiveButtonClickTarget.setOnClickListener(null);
    archiveButtonClickTarget = null;
    updateButtonClickTarget.setOnClickListener(null);
    updateButtonClickTarget = null;
    issueCellLayoutClickTarget.setOnClickListener(null);
    issueCellLayoutClickTarget = null;
  }
}
