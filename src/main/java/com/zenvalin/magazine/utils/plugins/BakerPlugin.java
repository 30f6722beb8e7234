/*
 * Declares callbacks for screen creation and for user actions on issues, subscriptions and page
 * views. An implementation receives the activity, the issue, the subscription details or the page
 * position involved.
 */
package com.zenvalin.magazine.utils.plugins;

import android.app.Activity;

import com.anjlab.android.iab.v3.SkuDetails;
import com.zenvalin.magazine.models.Issue;

public interface BakerPlugin {

  void onSplashActivityCreated(Activity activity);
  void onShelfActivityCreated(Activity activity);
  void onIssueActivityCreated(Activity activity);
  void onIssueDownloadClicked(Issue issue);
  void onIssuePurchaseClicked(Issue issue);
  void onIssueReadClicked(Issue issue);
  void onIssueArchiveClicked(Issue issue);
  void onSubscribeClicked(SkuDetails skuDetails);
  void onIssuePageOpened(Issue issue, String articleId, int pageNumber);

}
