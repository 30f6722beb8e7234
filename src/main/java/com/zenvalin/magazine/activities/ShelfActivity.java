/*
 * Runs the magazine shelf screen. It loads the remote bundle, then the issue manifest, and shows
 * the issues in a grid with a navigation drawer, an account section and a toolbar styled from
 * bundle settings. A refresh calls Bundle.downloadBundle, whose listener callbacks start
 * IssueCollection.downloadManifest, whose load callback runs presentIssues to rebuild the views.
 * Taps on issue cells come back through actionForIssue, which branches on the issue status to
 * download, read, purchase or unlock. Reading queues a background parse job whose completion event
 * opens IssueActivity, while purchases and restores go through in-app billing and server
 * verification before the shelf refreshes.
 */
package com.zenvalin.magazine.activities;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.FacebookSdk;
import com.facebook.applinks.AppLinkData;
import com.zenvalin.magazine.R;
import com.zenvalin.magazine.databinding.ActivityShelfBinding;
import com.zenvalin.magazine.managers.ActivityManager;
import com.zenvalin.magazine.managers.ApplicationManager;
import com.zenvalin.magazine.managers.InAppManager;
import com.zenvalin.magazine.managers.LogManager;
import com.zenvalin.magazine.managers.NetworkManager;
import com.zenvalin.magazine.managers.PagesManager;
import com.zenvalin.magazine.managers.SharedPreferenceManager;
import com.zenvalin.magazine.managers.ValidationManager;
import com.zenvalin.magazine.models.Book;
import com.zenvalin.magazine.models.Bundle;
import com.zenvalin.magazine.models.Issue;
import com.zenvalin.magazine.models.IssueCollection;
import com.zenvalin.magazine.models.Page;
import com.zenvalin.magazine.models.Reader;
import com.zenvalin.magazine.models.Settings;
import com.zenvalin.magazine.utils.events.DownloadIssueErrorEvent;
import com.zenvalin.magazine.utils.events.ParseBookJsonCompleteEvent;
import com.zenvalin.magazine.utils.events.ParseBookJsonErrorEvent;
import com.zenvalin.magazine.utils.events.PurchaseVerifyCompleteEvent;
import com.zenvalin.magazine.utils.events.PurchaseVerifyErrorEvent;
import com.zenvalin.magazine.utils.events.UserSessionChangedEvent;
import com.zenvalin.magazine.utils.helper.ToolbarHelper;
import com.zenvalin.magazine.utils.jobs.ArchiveIssueJob;
import com.zenvalin.magazine.utils.jobs.ParseBookJsonJob;
import com.zenvalin.magazine.utils.settings.AppConfiguration;
import com.zenvalin.magazine.views.IssueCellView;
import com.zenvalin.magazine.views.adapters.IssueAdapter;
import com.zenvalin.magazine.views.recyclers.SpaceItemDecoration;
import com.zenvalin.magazine.views.widgets.PreferenceSort;
import com.zenvalin.webview.ZenvalinTokenParser;

import de.greenrobot.event.EventBus;

import hotchemi.android.rate.AppRate;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;

/**
 * onCreate registers this activity as the listener of the Bundle, IssueCollection and InAppManager
 * singletons, so their asynchronous results arrive on the callbacks near the end of the class. The
 * onEventMainThread methods receive EventBus events of their parameter type on the main thread
 * while this object is registered with the bus.
 */
public class ShelfActivity extends BaseActivity implements InAppManager.InAppPurchaseListener, NavigationView.OnNavigationItemSelectedListener, SwipeRefreshLayout.OnRefreshListener, Bundle.onBundleUpdatedListener, IssueCollection.OnIssueCollectioListener {

    private static final String TAG = "ShelfActivity";

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; each must
     * differ from the others so the results can be told apart.
     */
    static final int SHELF_CHECKOUT_REQUEST_CODE = 0xcafe;
    static final int INFO_ACTIVITY_REQUEST_CODE = 0xface;
    static final int PIN_ACTIVITY_REQUEST_CODE = 2;
    static final int PREVIEW_ACTIVITY_REQUEST_CODE = 3;
    static final int SEND_EMAIL_ACTIVITY_REQUEST_CODE = 4;

    public static final String ISSUE_CELL_TYPE_LARGE = "large";
    public static final String ISSUE_CELL_TYPE_SIMPLE = "simple";
    public static final String ISSUE_CELL_TYPE_SMALL = "small";
    public static final String ISSUE_CELL_TYPE_PREVIEW = "preview";
    /**
     * Holds the cell layout in use and is reassigned by initializeRecyclerView on every
     * presentation. It is static and public, and the span lookup reads it each time it is called,
     * so a later change affects the current grid too.
     */
    public static String ISSUE_CELL_TYPE = ISSUE_CELL_TYPE_SIMPLE;

    /**
     * Mode value handed to IssueAdapter so it builds the shelf variant of the list.
     */
    public static final int ISSUE_ADAPTER_SHELF = 1;

    /**
     * Shortest password the auth deep link accepts. A five-character password fails
     * ValidationManager.isValidLength, and no sign-in screen opens.
     */
    private static final int MINIMUM_PASSWORD_LENGTH = 6;

    /**
     * Views bound by ButterKnife.bind in onCreate. They stay null until then, so nothing may touch
     * them before the content view is set.
     */
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.nav_view)
    NavigationView mNavigationView;
    @BindView(R.id.navigation_drawer_bottom)
    NavigationView mNavigationViewAccount;
    @BindView(R.id.layout_account_name)
    RelativeLayout mLayoutAccountName;
    @BindView(R.id.account_name)
    TextView mTextViewAccount;
    @BindView(R.id.button_account)
    Button mButtonAccount;
    @BindView(R.id.button_profile)
    Button mButtonProfile;
    @BindView(R.id.container_menu)
    NestedScrollView mContainerMenu;

    @BindView(R.id.shelfBackgroundView)
    RelativeLayout mShelfBackgroundView;
    @BindView(R.id.shelfBackgroundImage)
    ImageView mShelfBackgroundImage;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.recyler_view)
    public RecyclerView mRecyclerView;
    @BindView(R.id.issue_background)
    TextView mIssueBackground;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * String resources injected by the same ButterKnife.bind call and used for toasts and dialog
     * texts.
     */
    @BindString(R.string.ERROR_DOWNLOAD_TASK_IO)
    String sErrorDownload;
    @BindString(R.string.ACTION_DOWNLOADED_TEXT)
    String sDownloaded;
    @BindString(R.string.TITLE_CLOSE)
    String sClose;
    @BindString(R.string.UPDATE_ALERT_TITLE)
    String sUpdateAlertTitle;
    @BindString(R.string.UPDATE_ALERT_MESSAGE)
    String sUpdateAlertMessage;
    @BindString(R.string.ISSUE_PURCHASE_FAILED_TITLE)
    String sErrorPurchase;
    @BindString(R.string.RESTORE_ISSUE_SUCCESS)
    String sRestoreIssueSuccess;
    @BindString(R.string.RESTORE_FAILED_TITLE)
    String sRestoreIssueFailed;
    @BindString(R.string.ISSUE_PURCHASE_SUCCESSFUL_MESSAGE)
    String sPurchaseComplete;
    @BindString(R.string.ACTION_UPDATE_TEXT)
    String sUpdate;
    @BindString(R.string.DELETE_ALERT_TITLE)
    String sConfirmation;
    @BindString(R.string.DELETE_ALERT_MESSAGE)
    String sConfirmationDelete;
    @BindString(R.string.DELETE_ALERT_BUTTON_OK)
    String sDelete;
    @BindString(R.string.SIDE_MENU_MY_ACCOUNT)
    String sMyAccount;
    @BindString(R.string.SIDE_MENU_SIGN_IN)
    String sLogin;
    @BindString(R.string.SIDE_MENU_REDEEM)
    String sReedemCode;
    @BindString(R.string.INFO_PURCHASES_UNLOCKED)
    String sInfoPurchaseUnlocked;

    /**
     * Replaced by every initializeRecyclerView call and null until the first issue collection
     * load, which is why filterIssue and presentIssues check for null.
     */
    private IssueAdapter issueAdapter;
    /**
     * The restore menu entry sets this before calling restorePurchases. It makes the verification
     * callback show the restore message instead of running the purchase steps, and that success
     * callback resets it.
     */
    private boolean isRestoringIssue = false;
    private InAppManager inAppManager;
    private Toolbar mToolbar;

    /**
     * Static, so a URI stored by the deferred app-link fetch outlives this instance. handleOpenURL
     * clears it after use so the link is acted on once.
     */
    public static Uri appLinkDataUri;
    /**
     * Kept so that the next initializeRecyclerView can remove it before adding a new one; without
     * that, each reload would add another spacing decoration on top.
     */
    private SpaceItemDecoration spaceItemDecoration;

    /* LIFECYCLE */

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Listeners are registered before onRefresh below starts the bundle download, so the
        // download results reach this instance.
        ActivityManager.getInstance().setShelfActivityInstance(this);
        Bundle.getInstance().setBundleUpdatedListener(this);
        IssueCollection.getInstance().setListener(this);

        // InAppManager needs the activity for purchase flows and reports purchases and errors back
        // through the InAppPurchaseListener methods of this class.
        inAppManager = InAppManager.getInstance();
        inAppManager.setActivity(this);
        inAppManager.setInAppPurchaseListener(this);

        // Unavailable billing only produces a toast; the shelf still goes on to load.
        if (!inAppManager.isAvailable()) {
            showToast("In-app billing service is unavailable, please upgrade Android Market/Play to version >= 3.9.16", Toast.LENGTH_SHORT);
        }

        // The support checks are only logged to Logcat and recorded in LogManager; purchases are
        // not blocked here.
        if (inAppManager.isInitialized()) {
            Log.i(TAG, "inAppManager isInitialized, checking isOneTimePurchaseSupported & isSubscriptionUpdateSupported");
            if (!inAppManager.isOneTimePurchaseSupported()) {
                Log.e(TAG, "In-app billing One Time Purchase not Supported");
                LogManager.getInstance().addLog(LogManager.LOG_FLAG_WARNING, TAG + " - In app billing one time purchase not supported");
            }
            if (!inAppManager.isSubscriptionUpdateSupported()) {
                Log.e(TAG, "In-app billing Subscription Update not Supported");
                LogManager.getInstance().addLog(LogManager.LOG_FLAG_WARNING, TAG + " - In app billing subscription update not supported = ");
            }
        }

        // The layout binds to the Bundle singleton. ButterKnife.bind must follow setContentView
        // because it looks up views in the inflated layout.
        ActivityShelfBinding dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_shelf);
        dataBinding.setBundle(Bundle.getInstance());

        ButterKnife.bind(this);

        // Styles the toolbar and background from whatever the bundle already holds; presentIssues
        // runs it again after fresh data arrives.
        updateView();

        setupSwipeLayout();

        mNavigationView.setNavigationItemSelectedListener(this);

        // Starts the bundle download that leads, through onBundleDownloaded or
        // onBundleDownloadFailed, to the manifest download and then presentIssues.
        onRefresh();

        unzipPendingPackages();

        ApplicationManager.getInstance().getPluginManager().onShelfActivityCreated(this);

        // Only an intent whose flags equal FLAG_ACTIVITY_NEW_TASK exactly starts a download;
        // NEW_TASK combined with CLEAR_TOP fails the comparison. The START_DOWNLOAD extra names
        // the issue, and downloadIssue(String) ignores a null or unknown name.
        Intent intent = getIntent();
        if (intent.getFlags() == Intent.FLAG_ACTIVITY_NEW_TASK) {
            String notificationIssueName = intent.getStringExtra("START_DOWNLOAD");
            downloadIssue(notificationIssueName);
        }

        // The completion handler only stores the target URI in the static field. It is acted on
        // wherever appLinkDataUri is next read, as in the check below.
        if (FacebookSdk.isInitialized()) {
            AppLinkData.fetchDeferredAppLinkData(this, new AppLinkData.CompletionHandler() {
                @Override
                public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                    if (appLinkData != null) {
                        appLinkDataUri = appLinkData.getTargetUri();
                    }
                }
            });
        }

        // A stored deferred link takes priority over the intent's own data URI; only one of the
        // two is handled per creation.
        if (appLinkDataUri != null) {
            handleOpenURL(appLinkDataUri);
        } else {
            handleOpenURL(intent.getData());
        }

        // The rate dialog is considered only when the bundle's rating options contain enabled set
        // to true and AppRate reports that its conditions are met. A JSON type error is printed
        // and the dialog is skipped.
        JSONObject ratingOptions = Bundle.getInstance().getRatingOptions();

        if (ratingOptions != null) {
            try {
                if (ratingOptions.has("enabled") && ratingOptions.getBoolean("enabled")) {
                    if (AppRate.with(this).shouldShowRateDialog()) {
                        AppRate.showRateDialogIfMeetsConditions(this);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Also called on every UserSessionChangedEvent, so reader data is requested again when the
        // login state changes.
        requestReaderCustomData();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Recycles the cells, which leave the EventBus with it.
        mRecyclerView.setAdapter(null);
        // Logs are saved after the superclass teardown, on every destruction of the shelf.
        super.onDestroy();
        LogManager.getInstance().saveLogs();
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.nav_about) {
            openInfoActivity();
        } else if (id == R.id.nav_visit) {
            visitUs();
        } else if (id == R.id.nav_subscribe) {
            openSubscribeActivity();
        } else if (id == R.id.nav_contact) {
            sendEmail();
        } else if (id == R.id.nav_restore) {
            // The flag must be set before restorePurchases so the verification callback knows the
            // request came from a restore.
            isRestoringIssue = true;
            restorePurchases();
        } else if (id == R.id.nav_rate) {
            rateUs();
        } else if (id == R.id.nav_redeem) {
            redeemCode();
        } else if (id == R.id.nav_terms) {
            termsOfService();
        } else if (id == R.id.nav_policy) {
            privacyPolicy();
        } else if (id == R.id.nav_page) {
            PagesManager.getInstance().showPageOnSideMenu();
        } else {
            // Category items are added by updateNavigationView with Menu.NONE as their id. They
            // fall through to here, and their title becomes the adapter's category filter.
            String category = item.getTitle().toString();
            issueAdapter.setCategory(category);
        }

        // Every selection closes the drawer and reports the event as handled.
        mDrawerLayout.closeDrawer(GravityCompat.START);

        return true;
    }

    /* MENU */

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_shelf, menu);

        for (int i = 0; i < menu.size(); i++) {
            // Each icon is mutated before tinting so the color filter applies to this drawable
            // instance rather than to state shared with other users of the same resource.
            Drawable drawable = menu.getItem(i).getIcon();
            if (drawable != null) {
                drawable.mutate();
                drawable.setColorFilter(Bundle.getInstance().getAppNavButtonColor(), PorterDuff.Mode.SRC_ATOP);
            }

            // When the bundle disables search and filter, only those two items are hidden. The
            // check runs once per item, so all other items stay visible.
            if (!Bundle.getInstance().isShowSearchFilter()) {
                MenuItem item = menu.getItem(i);
                if (item.getItemId() == R.id.action_search || item.getItemId() == R.id.action_filter) {
                    item.setVisible(false);
                }
            }
        }

        // Runs again after each invalidateOptionsMenu from the bundle callbacks, which reapplies
        // the tint and visibility from the new bundle.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_search) {
            onSearchRequested();
            return true;
        } else if (id == R.id.action_filter) {
            Intent intent = new Intent(this, FilterActivity.class);
            startActivity(intent);
            return true;
        } else if (id == R.id.action_refresh) {
            onRefresh();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("all")
    private void handleOpenURL(Uri openURL) {
        // Two hosts are recognised. The subscribe host opens the subscription screen, and the auth
        // host opens sign-in prefilled from the path. Any other host only clears the stored app
        // link.
        if (openURL != null) {
            if (openURL.getHost().equals("subscribe")) {
                openSubscribeActivity();
            }

            if (openURL.getHost().equals("auth")) {

                List<String> paramList = openURL.getPathSegments();
                boolean isRedeemCode = false;
                boolean isAccessFromURL = true;

                // The auth link carries the email and the password as path segments
                if (paramList != null && paramList.size() > 1) {

                    // Segments beyond the second are ignored; with one segment or none, nothing
                    // happens.
                    String email = paramList.get(0);
                    String password = paramList.get(1);

                    // Both checks must pass, otherwise the link is dropped without any message.
                    if (ValidationManager.isValidEmail(email) && ValidationManager.isValidLength(password, MINIMUM_PASSWORD_LENGTH)) {

                        // The credentials reach SigninActivity as a JSON string in the
                        // parameterLogin extra, with isAccessFromURL set to true and isRedeemCode
                        // set to false.
                        JSONObject parameterLogin = new JSONObject();
                        try {
                            parameterLogin.put("email", email);
                            parameterLogin.put("password", password);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        Intent intent = new Intent(this, SigninActivity.class);

                        intent.putExtra("isRedeemCode", isRedeemCode);
                        intent.putExtra("isAccessFromURL", isAccessFromURL);
                        intent.putExtra("parameterLogin", parameterLogin.toString());
                        startActivity(intent);
                    }
                }
            }

            // Clearing the static field makes a deferred link fire once, even when the URI handled
            // this time came from the intent instead.
            if (appLinkDataUri != null) {
                appLinkDataUri = null;
            }
        }
    }

    private void requestReaderCustomData() {
        ZenvalinTokenParser.getInstance().requestReaderCustomData();
    }

    /* VIEW */

    private void setupToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // Toolbar colors come from the bundle, which is why this runs again from updateView after
        // every load.
        mToolbar.setBackgroundColor(Bundle.getInstance().getAppNavBackgroundColor());
        mToolbar.setTitleTextColor(Bundle.getInstance().getAppNavTitleColor());

        // Only tablets show the app name as the title; every other device type gets an empty
        // title.
        if (AppConfiguration.getDeviceType().equals("tablet")) {
            mToolbar.setTitle(Settings.getInstance().getAppName());
        } else {
            mToolbar.setTitle("");
        }

        setSupportActionBar(mToolbar);

        // The toggle links the toolbar's navigation button to the drawer, and syncState sets its
        // icon to match the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.NAVIGATION_DRAWER_OPEN, R.string.NAVIGATION_DRAWER_CLOSE);
        mDrawerLayout.setDrawerListener(toggle);
        toggle.syncState();

        ToolbarHelper.colorizeToolbar(mToolbar, Bundle.getInstance().getAppNavButtonColor(), ShelfActivity.this);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    protected void setupSwipeLayout() {
        // The swipe gesture triggers onRefresh, which stops the swipe spinner at once and shows
        // progressBar instead, tinted below with the bundle's action button color.
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(Color.RED, Color.BLUE, Color.RED, Color.BLUE);

        progressBar.getIndeterminateDrawable().setColorFilter(Bundle.getInstance().getAppActionButtonBackgroundColor(), android.graphics.PorterDuff.Mode.MULTIPLY);
    }

    private void setupViewAccount() {
        // When the bundle shows the account view, the menu container keeps room for it at the
        // bottom: 60 dp converted to pixels, for example 180 px at density 3.0. When the account
        // view is hidden, the margin is zero.
        FrameLayout.LayoutParams paramsNestedScrollView = (FrameLayout.LayoutParams) mContainerMenu.getLayoutParams();
        DisplayMetrics metrics = getResources().getDisplayMetrics();

        if (Bundle.getInstance().getIsShowAccount()) {
            mNavigationViewAccount.setVisibility(View.VISIBLE);

            paramsNestedScrollView.bottomMargin = (int) (metrics.density * 60);

            // With a session, the button reads my account. The name row is shown only when
            // fullname is non-empty; otherwise it keeps its previous visibility.
            if (Reader.getInstance().isUserSession()) {
                Reader reader = Reader.getInstance();

                mButtonAccount.setText(sMyAccount);

                if (reader.fullname != null && reader.fullname.length() > 0) {
                    mTextViewAccount.setText(reader.fullname);
                    mLayoutAccountName.setVisibility(View.VISIBLE);
                }
            } else {

                // Without a session, the name is cleared, the button offers sign-in and the name
                // row is hidden.
                mTextViewAccount.setText(null);
                mButtonAccount.setText(sLogin);
                mLayoutAccountName.setVisibility(View.GONE);
            }
        } else {
            mNavigationViewAccount.setVisibility(View.GONE);

            paramsNestedScrollView.bottomMargin = 0;
        }

        // The changed params must be set back on the view for the new margin to take effect in
        // layout.
        mContainerMenu.setLayoutParams(paramsNestedScrollView);
    }

    @SuppressWarnings("all")
    private void validateAppPages() {
        // The flags are copied into PagesManager before checkPageForSideMenu and showPageOnLaunch,
        // which decide from them. updateNavigationView later reads the side-menu page chosen here.
        PagesManager.getInstance().updatePages(Bundle.getInstance().getAppPages());
        PagesManager.getInstance().isDownloaded = IssueCollection.getInstance().isIssueDownloaded();
        PagesManager.getInstance().isPurchased = IssueCollection.getInstance().isIssuePurchased();
        PagesManager.getInstance().isUserSession = Reader.getInstance().isUserSession();
        PagesManager.getInstance().isSubscribed = IssueCollection.getInstance().getIsSubscribed();
        PagesManager.getInstance().checkPageForSideMenu();
        PagesManager.getInstance().showPageOnLaunch();
    }

    private void initializeRecyclerView() {
        // ISSUE_CELL_TYPE must be set first because gridViewGetColumns reads it.
        ISSUE_CELL_TYPE = getIssueCellType();

        final int columnsCount = gridViewGetColumns();
        if (spaceItemDecoration == null) {
            spaceItemDecoration = new SpaceItemDecoration((int) getIssueCellMargin(), columnsCount, Bundle.getInstance().isAppShowBanner());
        } else {
            // Removing the previous decoration before adding the new one keeps repeated loads from
            // stacking cell spacing.
            mRecyclerView.removeItemDecoration(spaceItemDecoration);
            spaceItemDecoration = new SpaceItemDecoration((int) getIssueCellMargin(), columnsCount, Bundle.getInstance().isAppShowBanner());
        }

        mRecyclerView.addItemDecoration(spaceItemDecoration);
        mRecyclerView.setHasFixedSize(true);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, columnsCount);
        mRecyclerView.setLayoutManager(gridLayoutManager);

        // A new adapter is created on every call, so issueAdapter points to a different object
        // after each load.
        issueAdapter = new IssueAdapter(ISSUE_ADAPTER_SHELF);
        mRecyclerView.setAdapter(issueAdapter);

        // For simple or small cells, the first row spans every column, and with a banner so does
        // the second. On a phone with simple cells (2 columns), positions 0 and 1 take 2 spans
        // each when a banner is shown, and every later item takes 1. Large and preview cells
        // always take the full width, which is one column for them anyway.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                if (ISSUE_CELL_TYPE.equals(ISSUE_CELL_TYPE_SIMPLE) || ISSUE_CELL_TYPE.equals(ISSUE_CELL_TYPE_SMALL)) {

                    if (Bundle.getInstance().isAppShowBanner()) {
                        if (position == 0 || position == 1) {
                            return columnsCount;
                        } else {
                            return  1;
                        }
                    } else {
                        if (position == 0) {
                            return columnsCount;
                        } else {
                            return  1;
                        }
                    }
                } else {
                    return columnsCount;
                }
            }
        });
    }

    private String getIssueCellType() {
        boolean isPhone = AppConfiguration.getDeviceType().equals("phone");
        // The result defaults to large when the bundle gives no type, and any value that is not
        // preview, large or small becomes simple.
        String cellType = ISSUE_CELL_TYPE_LARGE;

        String appIssueCellType = Bundle.getInstance().getAppIssueCellType();
        if (appIssueCellType != null) {
            // Small on a tablet stays small, but small on a phone is replaced before the
            // comparisons below and yields large.
            if (isPhone && appIssueCellType.equals(ISSUE_CELL_TYPE_SMALL)) {
                appIssueCellType = ISSUE_CELL_TYPE_LARGE;
            }

            if (appIssueCellType.equals(ISSUE_CELL_TYPE_PREVIEW)) {
                cellType = ISSUE_CELL_TYPE_PREVIEW;
            } else if (appIssueCellType.equals(ISSUE_CELL_TYPE_LARGE)) {
                cellType = ISSUE_CELL_TYPE_LARGE;
            } else if (appIssueCellType.equals(ISSUE_CELL_TYPE_SMALL)) {
                cellType = ISSUE_CELL_TYPE_SMALL;
            } else {
                cellType = ISSUE_CELL_TYPE_SIMPLE;
            }
        }

        return cellType;
    }

    private int gridViewGetColumns() {

        int columns;

        // Simple cells use 2 columns on phones and 3 on other devices, small cells use 2, and
        // large or preview cells use 1.
        if (ISSUE_CELL_TYPE.equals(ISSUE_CELL_TYPE_SIMPLE)) {
            columns = AppConfiguration.getDeviceType().equals("phone") ? 2 : 3;
        } else if (ISSUE_CELL_TYPE.equals(ISSUE_CELL_TYPE_SMALL)) {
            columns = 2;
        } else {
            columns = 1;
        }

        return columns;
    }

    public double getIssueCellMargin() {

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The margin is in pixels: 8 dp on phones and 16 dp otherwise. At density 2.0 a phone gets
        // 16.0 and a tablet 32.0, and initializeRecyclerView truncates the value to an int.
        double cellMargin = AppConfiguration.getDeviceType().equals("phone") ? 8 * metrics.density : 16 * metrics.density;

        return cellMargin;
    }

    @SuppressLint("NewApi")
    private void loadBackground() {
        GradientDrawable gradientDrawable = Bundle.getInstance().getGradientDrawable();
        // The bundle gradient is drawn on the container every time, and the optional image sits on
        // top of it.
        mShelfBackgroundView.setBackground(gradientDrawable);

        String imageURL = Bundle.getInstance().getAppShelfImage();

        if (imageURL != null && imageURL.length() > 0) {

            // The image path from the bundle is appended to a CDN base read from the
            // magazine.cdn.url system property, which falls back to a built-in default.
            final String _imageURL = System.getProperty("magazine.cdn.url", "http://cdn.publisher.example/") + Bundle.getInstance().getAppShelfImage();
            final String imageRepeat = Bundle.getInstance().getShelfImageRepeat();

            Glide
                    .with(this)
                    .asBitmap()
                    .load(_imageURL)
                    .into(new BitmapImageViewTarget(mShelfBackgroundImage) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        super.onResourceReady(resource, transition);
                        // In repeat mode, the bitmap is also set as the view background, tiled on
                        // both axes. In any other mode, only the image set by the superclass is
                        // shown.
                        if (imageRepeat.equals("repeat")) {
                            BitmapDrawable drawableBitmap1 = new BitmapDrawable(ShelfActivity.this.getResources(), resource);

                            drawableBitmap1.setTileModeX(Shader.TileMode.REPEAT);
                            drawableBitmap1.setTileModeY(Shader.TileMode.REPEAT);

                            mShelfBackgroundImage.setBackground(drawableBitmap1);
                        }
                    }
                });
        } else {
            // Without a configured image, the previous image is cleared so it does not remain
            // after a reload.
            mShelfBackgroundImage.setImageDrawable(null);
        }
    }

    /* Action Buttons */

    @OnClick(R.id.account_name)
    public void onAccountClick(View view) {
        // Every account action closes the drawer first. A tap on the name opens the profile when
        // signed in and sign-in otherwise.
        mDrawerLayout.closeDrawer(GravityCompat.START);

        if (Reader.getInstance().isUserSession()) {
            openProfileActivity();
        } else {
            openSigninActivity(false);
        }
    }

    @OnClick(R.id.button_account)
    public void onAccountButtonClick(View view) {
        mDrawerLayout.closeDrawer(GravityCompat.START);

        // This button depends on the session: it logs out a signed-in reader and opens sign-in
        // otherwise.
        if (Reader.getInstance().isUserSession()) {
            Reader.getInstance().logoutUser(this, true);
        } else {
            openSigninActivity(false);
        }
    }

    /**
     * The profile and log-out views share this handler, so either one opens the profile for a
     * signed-in reader and sign-in otherwise.
     */
    @OnClick({R.id.button_profile, R.id.button_log_out})
    public void onProfileButtonClick(View view) {
        mDrawerLayout.closeDrawer(GravityCompat.START);

        if (Reader.getInstance().isUserSession()) {
            openProfileActivity();
        } else {
            openSigninActivity(false);
        }
    }

    /* ACTIVITIES */

    public void openInfoActivity() {
        // The analytics manager may be null, and tracking is skipped in that case; every tracking
        // call in this class follows the same pattern.
        if (ApplicationManager.getInstance().getMlAnalyticsManager() != null) {
            ApplicationManager.getInstance().getMlAnalyticsManager().trackEvent("Open Info");
        }

        Intent intent = new Intent(this, InfoActivity.class);
        // Its result can carry the action reload_shelf, which onActivityResult turns into a toast
        // and a refresh.
        startActivityForResult(intent, INFO_ACTIVITY_REQUEST_CODE);
    }

    public void openSubscribeActivity() {
        Intent intent = new Intent(this, SubscribeActivity.class);
        startActivity(intent);
    }

    public void openPinActivity() {
        Intent intent = new Intent(this, PinActivity.class);
        // A RESULT_OK from the PIN screen restarts the manifest load through onBundleDownloaded.
        startActivityForResult(intent, PIN_ACTIVITY_REQUEST_CODE);
    }

    public void openPreviewActivity(String issueID, String actionButtonTitle) {
        Intent intent = new Intent(this, PreviewActivity.class);

        intent.putExtra("actionButtonTitle", actionButtonTitle);
        intent.putExtra("issueId", issueID);

        // The preview returns the issue ID on RESULT_OK, and onActivityResult then runs
        // actionForIssue on it, as if the cell had been tapped.
        startActivityForResult(intent, PREVIEW_ACTIVITY_REQUEST_CODE);
    }

    public void openSigninActivity(Boolean isRedeemCode) {
        Intent intent = new Intent(this, SigninActivity.class);

        // redeemCode passes true when no session exists; the other callers pass false.
        intent.putExtra("isRedeemCode", isRedeemCode);
        startActivity(intent);
    }

    public void openSignupActivity() {
        Intent intent = new Intent(this, SignupActivity.class);
        startActivity(intent);
    }

    public void openProfileActivity() {
        Intent intent = new Intent(this, ProfileActivity.class);
        startActivity(intent);
    }

    /* UPDATE */

    private void updateView() {
        setupToolbar();
        loadBackground();
    }

    /**
     * Order matters here: validateAppPages chooses the side-menu page before updateNavigationView
     * reads it.
     */
    private void updateItems() {
        initializeRecyclerView();
        validateAppPages();
        updateNavigationView();
        setupViewAccount();
    }

    /* ACTIONS */

    public void sendEmail() {
        // The recipient is the bundle's reply-to address. The body is a template with app, user
        // and device details plus empty fields for the reader to fill, and the name line is added
        // only when a session exists.
        String[] to = {Bundle.getInstance().getEmailReplyTo()};
        StringBuilder emailBody = new StringBuilder();

        if (Reader.getInstance().isUserSession()) {
            Reader reader = Reader.getInstance();
            emailBody.append("Name : "). append(reader.fullname).append("\n");
        }

        emailBody.append("App ID : ").append(AppConfiguration.appID()).append("\n");
        emailBody.append("User ID : ").append(AppConfiguration.getUserId()).append("\n\n");
        emailBody.append("Version : ").append("3.2.0").append("\n");
        emailBody.append("Device : ").append(AppConfiguration.getDeviceType()).append("\n\n");
        emailBody.append("Phone Number : \n");
        emailBody.append("Question : ");

        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, to);
        intent.putExtra(Intent.EXTRA_SUBJECT, "Question from app");
        intent.putExtra(Intent.EXTRA_TEXT, emailBody.toString());

        try {
            // An ActivityNotFoundException becomes a failure toast instead of propagating.
            startActivityForResult(Intent.createChooser(intent, getString(R.string.MAILTO_TITLE)), SEND_EMAIL_ACTIVITY_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            showToast(getResources().getString(R.string.MAILTO_FAILURE_MESSAGE), Toast.LENGTH_SHORT);
        }
    }

    public void rateUs() {
        AppRate.with(this).showRateDialog(this);
    }

    public void redeemCode() {
        // Redeeming requires a session; without one, sign-in opens with isRedeemCode set to true.
        if (Reader.getInstance().isUserSession()) {
            Intent intent = new Intent(this, RedeemActivity.class);
            startActivity(intent);
        } else {
            openSigninActivity(true);
        }
    }

    private void termsOfService() {
        Intent intent = new Intent(this, TermsAndPrivacyActivity.class);
        startActivity(intent);

    }

    private void privacyPolicy() {
        Intent intent = new Intent(this, PrivacyAndPolicyActivity.class);
        startActivity(intent);
    }

    private void visitUs() {
        // Opens the bundle's marketing URL in whichever app handles ACTION_VIEW for it.
        String URLVisit = Bundle.getInstance().getMarketingUrl();
        Intent toWeb = new Intent(Intent.ACTION_VIEW, Uri.parse(URLVisit));
        startActivity(toWeb);
    }

    public void openLinkInModal(String linkURL) {
        Intent modalActivity = new Intent(this, ModalActivity.class);
        // The modal receives the target URL and the activity's current requested orientation under
        // package-qualified extra keys.
        modalActivity.putExtra("com.zenvalin.magazine.MODAL_URL", linkURL);
        modalActivity.putExtra("com.zenvalin.magazine.ORIENTATION", getRequestedOrientation());
        startActivity(modalActivity);
    }

    public void unlockIssue() {
        // Opens sign-in only when no reader session exists.
        if (!Reader.getInstance().isUserSession()) {
            openSigninActivity(false);
        }
    }

    @SuppressWarnings("all")
    public void filterIssue(List<Issue> issueFiltered) {
        // Before the first load, issueAdapter is null and the filter is dropped.
        if (issueAdapter != null) {
            issueAdapter.filterIssue(issueFiltered);
        }
    }

    private void resetFilter() {
        // Reset filter
        SharedPreferenceManager.getInstance().saveBooleanWithKey(FilterActivity.FilterPreferenceFragment.FILTER_STATUS_KEY, false);
        // After each presentation, these preferences go back to filter off, sort order true and an
        // empty search history, so the saved state matches the freshly built adapter.
        SharedPreferenceManager.getInstance().saveBooleanWithKey(PreferenceSort.SORT_ORDER_KEY, true);
        SharedPreferenceManager.getInstance().saveStringWithKey(SearchableActivity.SEARCH_HISTORY_KEY, null);
    }

     /* ISSUE COLLECTION CALLBACKS */

    public void presentIssues() {
        // Runs after each successful manifest load. It hides the progress bar, rebuilds all views,
        // loads the issues into the new adapter and resets the saved filter preferences.
        progressBar.setVisibility(View.GONE);

        updateView();
        updateItems();

        if (issueAdapter != null) {
            issueAdapter.updateIssues();
        }

        resetFilter();
    }

    private void updateNavigationView() {
        Menu menu = mNavigationView.getMenu();
        // The menu is cleared and reinflated each time, so categories from earlier loads do not
        // accumulate.
        menu.clear();
        mNavigationView.inflateMenu(R.menu.menu_activity_shelf_drawer);

        List<String> listCategory = IssueCollection.getInstance().getCategories();
        if (listCategory != null) {
            for (String category:listCategory) {
                // Categories go into the menu_categories group with no id. That routes their taps
                // to the category branch of onNavigationItemSelected and keeps them out of
                // applyFontToMenuItem below.
                menu.add(R.id.menu_categories, Menu.NONE, Menu.NONE, category).setIcon(R.drawable.ic_action_category);
            }
        }

        Menu navigationMenu = mNavigationView.getMenu();

        Boolean appReviewMode = Bundle.getInstance().isAppReviewMode();
        // The indexes below address items by position in the menu after inflation and category
        // insertion, so reordering the drawer menu resource changes which entry each line
        // controls. Item 1 is hidden in review mode.
        navigationMenu.getItem(1).setVisible(!appReviewMode);

        Boolean isShowSubscriptions = false;

        JSONArray arraySubscriptions = Bundle.getInstance().getAppSubscriptions();
        // Item 2 shows only for a non-empty subscriptions array; with a null array, its inflated
        // visibility stays as it is.
        if (arraySubscriptions != null) {
            if (arraySubscriptions.length() > 0) {
                isShowSubscriptions = true;

                navigationMenu.getItem(2).setVisible(true);
            } else {
                navigationMenu.getItem(2).setVisible(false);
            }
        }

        // Item 3 shows when any issue has a price or when subscriptions exist.
        navigationMenu.getItem(3).setVisible(IssueCollection.getInstance().isHasPriceIssues() || isShowSubscriptions);

        JSONObject ratingOptions = Bundle.getInstance().getRatingOptions();

        if (ratingOptions != null) {
            try {
                // Item 5 follows the enabled flag; without that key, its visibility is left
                // unchanged.
                if (ratingOptions.has("enabled")) {
                    if (ratingOptions.getBoolean("enabled")) {
                        navigationMenu.getItem(5).setVisible(true);
                    } else {
                        navigationMenu.getItem(5).setVisible(false);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        navigationMenu.getItem(6).setVisible(Bundle.getInstance().getIsSupportRedeemCode());

        String termsOfService = Bundle.getInstance().getAppTermsOfService();
        // The terms and privacy items appear only for non-empty strings from the bundle.
        navigationMenu.getItem(7).setVisible((termsOfService != null && termsOfService.length() > 0));

        String privacyAndPolicy = Bundle.getInstance().getAppPrivacyPolicy();
        navigationMenu.getItem(8).setVisible((privacyAndPolicy != null && privacyAndPolicy.length() > 0));

        Page pageSideMenu = PagesManager.getInstance().getPageSideMenu();
        MenuItem menuSideMenu = navigationMenu.getItem(9);

        // The page item takes its title and icon from the side-menu page. getIdentifier looks the
        // icon name up among this package's drawables and returns 0 when there is no match.
        if (pageSideMenu != null) {
            menuSideMenu.setTitle(pageSideMenu.getPageTitle());
            menuSideMenu.setIcon(getResources().getIdentifier(pageSideMenu.getPageIcon(), "drawable", getPackageName()));
            menuSideMenu.setVisible(true);
        } else {
            menuSideMenu.setVisible(false);
        }

        for (int i = 0; i < navigationMenu.size(); i++) {
            MenuItem item = navigationMenu.getItem(i);

            if (item.getGroupId() != R.id.menu_categories) {
                applyFontToMenuItem(item);
            }
        }
    }

    private void applyFontToMenuItem(MenuItem item) {

        // The typeface is loaded from assets on every call, and the span covers the whole title,
        // from index 0 to its length.
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
        SpannableString mNewTitle = new SpannableString(item.getTitle());
        mNewTitle.setSpan(new CalligraphyTypefaceSpan(font), 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        item.setTitle(mNewTitle);
    }

    /* UTILITIES */

    public void hideIssueBackground() {

        // The background is made visible, faded from its current alpha to 0 over 1000 ms, and left
        // invisible at alpha 0 when the animation ends. Every activity result starts this fade.
        AnimatorSet animatorSet = new AnimatorSet();

        mIssueBackground.setVisibility(View.VISIBLE);

        Animator animator = ObjectAnimator.ofFloat(mIssueBackground, "alpha", mIssueBackground.getAlpha(), 0f);

        animatorSet.setDuration(1000);
        animatorSet.playTogether(animator);
        animatorSet.start();

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mIssueBackground.setAlpha(0f);
                mIssueBackground.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void unzipPendingPackages() {
        if (mRecyclerView != null) {

            // The loop is bounded by the recycler view's current child count, and each view holder
            // is cast to IssueCellView. An issue is extracted when it is downloaded, not
            // downloading, not extracted and not extracting.
            int count = mRecyclerView.getChildCount();

            for (int i = 0; i < count; i++) {
                IssueCellView issueView = (IssueCellView) mRecyclerView.findViewHolderForAdapterPosition(i);

                if (issueView.getIssue().isDownloaded() && !issueView.getIssue().isDownloading() && !issueView.getIssue().isExtracted() && !issueView.getIssue().isExtracting()) {
                    issueView.extractZip();
                }
            }
        }
    }

    /* IN APP */


    private void purchaseVerify(final List<TransactionDetails> transactionDetails) {
        // All transactions go to the server in one payload, and the callback chooses between
        // restore and purchase handling by isRestoringIssue.
        NetworkManager.PurchasesVerificationPayload payload = new NetworkManager.PurchasesVerificationPayload(transactionDetails);

        NetworkManager.getInstance().purchaseVerification(payload, new NetworkManager.PurchaseVerificationCallback() {
            @Override
            public void onPurchasesVerificationResponse() {
                // Restore started from the side menu
                if (isRestoringIssue) {
                    Toast.makeText(getApplicationContext(), sRestoreIssueSuccess, Toast.LENGTH_SHORT).show();
                    isRestoringIssue = false;
                } else {
                    Toast.makeText(getApplicationContext(), sPurchaseComplete, Toast.LENGTH_SHORT).show();

                    for (TransactionDetails td : transactionDetails) {
                        // Each purchased product's issue is set back to remote, the status that
                        // actionForIssue treats as ready to download.
                        Issue issue = IssueCollection.getInstance().getIssueByProductId(td.purchaseInfo.purchaseData.productId);

                        if (issue != null) {
                            issue.status = "remote";
                            issue.sendUpdateEvent();
                        }
                    }

                    // The event tells other subscribers that verification succeeded, and
                    // PagesManager may then show its post-purchase page.
                    EventBus.getDefault().post(new PurchaseVerifyCompleteEvent());

                    PagesManager.getInstance().showPageOnPurchase();
                }

                // Both outcomes refresh the shelf, so issue statuses come from the reloaded
                // manifest.
                onRefresh();
            }

            @Override
            public void onPurchasesVerificationFailure(Throwable e) {
                // On failure, the progress bar hides, an error event carries the throwable to
                // subscribers, and a purchase-failed toast shows.
                progressBar.setVisibility(View.GONE);

                EventBus.getDefault().post(new PurchaseVerifyErrorEvent(e));

                Toast.makeText(getApplicationContext(), sErrorPurchase, Toast.LENGTH_SHORT).show();
                onRefresh();
            }
        });

    }

    public boolean restorePurchases() {
        // The progress bar stays visible until verification ends. A false result from InAppManager
        // hides it at once and shows the restore-failed toast.
        progressBar.setVisibility(View.VISIBLE);

        boolean result = inAppManager.restorePurchases();

        if (result) {
            List<TransactionDetails> transactionDetails = new ArrayList<>();

            // Details for every owned product and then every owned subscription are gathered; for
            // example, two bought issues and one subscription give purchaseVerify a list of three.
            for (String productId : inAppManager.getListOwnedProducts()) {
                TransactionDetails details = inAppManager.getPurchaseTransactionDetails(productId);
                transactionDetails.add(details);
            }

            for (String productId : inAppManager.getListOwnedSubscriptions()) {
                TransactionDetails details = inAppManager.getSubscriptionTransactionDetails(productId);
                transactionDetails.add(details);
            }

            purchaseVerify(transactionDetails);
        } else {
            progressBar.setVisibility(View.GONE);

            showToast(sRestoreIssueFailed, Toast.LENGTH_SHORT);
        }

        return result;
    }

    /* ISSUECELL CALLBACKS */

    public void actionForIssue(String issueId) {
        // Unknown IDs are ignored. The status decides the action: remote or purchased downloads,
        // downloaded reads, purchasable starts billing, unlockable subscribes or asks for sign-in,
        // and any other status does nothing.
        Issue issue = IssueCollection.getInstance().getIssueById(issueId);

        if (issue != null) {
            String status = issue.getStatus();

            if (status.equals("remote") || status.equals("purchased")) {
                downloadIssue(issue);
            } else if (status.equals("downloaded")) {
                readIssue(issue);
            } else if (status.equals("purchasable")) {
                SkuDetails skuDetails = issue.getSku();

                // Without SKU details, the issue cannot be bought and is marked unpriced. With
                // them, it is marked purchasing until verification sets it to remote or
                // onBillingError resets it to none.
                if (skuDetails != null) {
                    issue.status = "purchasing";
                    purchase(skuDetails.productId);

                    ApplicationManager.getInstance().getPluginManager().onIssuePurchaseClicked(issue);
                } else {
                    issue.status = "unpriced";
                }

                // In both cases, the update event lets the cell redraw for the new status.
                issue.sendUpdateEvent();
            } else if (status.equals("unlockable")) {
                // An unlock type of subscribe opens subscriptions; any other type goes to
                // unlockIssue.
                if (issue.getUnlockType().equals("subscribe")) {
                    openSubscribeActivity();
                } else {
                    unlockIssue();
                }
            }
        }
    }

    public void downloadIssue(Issue issue) {
        // Nothing happens unless checkInternetConnection reports a connection.
        if (checkInternetConnection()) {
            if (ApplicationManager.getInstance().getMlAnalyticsManager() != null) {
                JSONObject properties = new JSONObject();

                try {
                    properties.put("Title", issue.getTitle());
                    properties.put("Name", issue.getName());
                    properties.put("Issue ID", issue.getID());
                    properties.put("App ID", AppConfiguration.appID());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                ApplicationManager.getInstance().getMlAnalyticsManager().trackEventWithProperties("Download Issue", properties);
            }

            // The download job is started first. Then the shelf status records the issue's
            // lastUpdated value under its name and is saved.
            issue.startDownloadIssueJob();
            ApplicationManager.getInstance().getPluginManager().onIssueDownloadClicked(issue);

            IssueCollection.getInstance().getShelfStatus().setLastUpdatedForIssue(issue.getLastUpdated(), issue.getName());
            IssueCollection.getInstance().getShelfStatus().save();

            issue.sendUpdateEvent();
        }
    }

    public void downloadIssue(String issueName) {
        // Used by the notification path in onCreate; a null or unknown name does nothing.
        if (issueName != null) {
            Issue issue = IssueCollection.getInstance().getIssueByName(issueName);
            if (issue != null) {
                downloadIssue(issue);
            }
        }
    }

    public void updateIssue(Issue issue) {
        // The update flag is cleared first. Then an archive job for the issue is queued in the
        // background and tracked as Archive Issue.
        issue.setUpdateAvailable(false);

        if (ApplicationManager.getInstance().getMlAnalyticsManager() != null) {
            JSONObject properties = new JSONObject();

            try {
                properties.put("Title", issue.getTitle());
                properties.put("Name", issue.getName());
                properties.put("Issue ID", issue.getID());
                properties.put("App ID", AppConfiguration.appID());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            ApplicationManager.getInstance().getMlAnalyticsManager().trackEventWithProperties("Archive Issue", properties);
        }

        ArchiveIssueJob job = new ArchiveIssueJob(issue);
        ApplicationManager.getInstance().getJobManager().addJobInBackground(job);
        ApplicationManager.getInstance().getPluginManager().onIssueArchiveClicked(issue);
    }

    public void archiveIssue(final Issue issue) {
        // Archiving happens only from the dialog's delete button; the negative button has no
        // listener and just dismisses the dialog.
        new AlertDialog.Builder(this)
                .setTitle(sConfirmation)
                .setMessage(sConfirmationDelete)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setNegativeButton(sNo, null)
                .setPositiveButton(sDelete, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        if (ApplicationManager.getInstance().getMlAnalyticsManager() != null) {
                            JSONObject properties = new JSONObject();

                            try {
                                properties.put("Title", issue.getTitle());
                                properties.put("Name", issue.getName());
                                properties.put("Issue ID", issue.getID());
                                properties.put("App ID", AppConfiguration.appID());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            ApplicationManager.getInstance().getMlAnalyticsManager().trackEventWithProperties("Archive Issue", properties);
                        }

                        ArchiveIssueJob job = new ArchiveIssueJob(issue);
                        ApplicationManager.getInstance().getJobManager().addJobInBackground(job);
                        ApplicationManager.getInstance().getPluginManager().onIssueArchiveClicked(issue);
                    }
                }).show();
    }

    public void readIssue(final Issue issue) {

        // With an update pending, the reader chooses: the update button runs updateIssue, and the
        // downloaded button opens the current copy. Without a pending update, the issue opens
        // directly.
        if (issue.isUpdateAvailable()) {
            new AlertDialog.Builder(ShelfActivity.this)
                    .setTitle(sUpdateAlertTitle)
                    .setMessage(sUpdateAlertMessage)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setNegativeButton(sUpdate, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            updateIssue(issue);
                        }
                    })
                    .setPositiveButton(sDownloaded, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Opening sets the status to opening, queues the parse job and
                            // broadcasts the change. The result arrives as
                            // ParseBookJsonCompleteEvent or ParseBookJsonErrorEvent.
                            issue.status = "opening";
                            parseIssue(issue);
                            issue.sendUpdateEvent();
                        }
                    })
                    .show();
        } else {
            issue.status = "opening";
            parseIssue(issue);
            issue.sendUpdateEvent();
        }
    }

    public void parseIssue(Issue issue) {
        // The job runs in the background, and its outcome comes back through the ParseBookJson
        // events, not a return value.
        ParseBookJsonJob job = new ParseBookJsonJob(issue);
        ApplicationManager.getInstance().getJobManager().addJobInBackground(job);
        ApplicationManager.getInstance().getPluginManager().onIssueReadClicked(issue);
    }

    public void viewIssue(Book book, Issue issue) {
        // The status goes back to none before IssueActivity starts, so the cell leaves the opening
        // state.
        issue.status = "none";
        issue.sendUpdateEvent();

        Intent intent = new Intent(this, IssueActivity.class);

        try {
            // The parsed book is passed as a JSON string. If serialising it fails, IssueActivity
            // is not started and a failure toast shows.
            intent.putExtra(AppConfiguration.BOOK_JSON_KEY, book.toJSON().toString());
            intent.putExtra(AppConfiguration.BOOK_NAME, book.getMagazineName());
            intent.putExtra(AppConfiguration.ISSUE_ID, issue.getID());

            startActivity(intent);
        } catch (JSONException e) {
            showToast(getResources().getString(R.string.ISSUE_OPENING_FAILED_MESSAGE), Toast.LENGTH_LONG);
        }
    }

    public void purchase(String productId) {
        // Both purchase and subscribe stop with a toast when billing is not initialised, and both
        // ignore a null product ID.
        if (!inAppManager.isInitialized()) {
            showToast("Billing not initialized.", Toast.LENGTH_SHORT);
            return;
        }

        if (productId != null) {
            inAppManager.purchase(productId);
        }
    }

    public void subscribe(String productId) {
        if (!inAppManager.isInitialized()) {
            showToast("Billing not initialized.", Toast.LENGTH_SHORT);
            return;
        }

        if (productId != null) {
            inAppManager.subscribe(productId);

            // Plugins are told about the subscription only when its SKU details are known.
            SkuDetails skuDetails = inAppManager.getSubscriptionSkuDetails(productId);
            if (skuDetails != null) {
                ApplicationManager.getInstance().getPluginManager().onSubscribeClicked(skuDetails);
            }
        }
    }

    /* REQUEST CODE CALLBACK */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The background fade starts on every result, before InAppManager gets the first chance to
        // handle it. When InAppManager handles it, the request codes below are not checked.
        hideIssueBackground();

        if (!inAppManager.handleActivityResult(requestCode, resultCode, data)) {
            if (requestCode == SHELF_CHECKOUT_REQUEST_CODE) {
                // A checkout that is not RESULT_OK shows the purchase error, and the shelf
                // refreshes in both cases.
                if (resultCode != Activity.RESULT_OK) {
                    showToast(sErrorPurchase, Toast.LENGTH_SHORT);
                }
                onRefresh();
            } else if (requestCode == INFO_ACTIVITY_REQUEST_CODE) {
                if (data != null) {
                    android.os.Bundle extras = data.getExtras();

                    if (extras != null) {
                        String action = extras.getString("action");
                        if (action != null) {
                            if (action.equals("reload_shelf")) {
                                showToast(sInfoPurchaseUnlocked, Toast.LENGTH_SHORT);
                                onRefresh();
                            }
                        }
                    }
                }
            } else if (requestCode == PIN_ACTIVITY_REQUEST_CODE) {
                if (resultCode == Activity.RESULT_OK) {
                    progressBar.setVisibility(View.VISIBLE);
                    // After the PIN screen, the bundle listener is set to this instance again and
                    // onBundleDownloaded is called directly, which loads the manifest without a
                    // new bundle download.
                    Bundle.getInstance().setBundleUpdatedListener(this);
                    onBundleDownloaded();
                }
            } else if (requestCode == PREVIEW_ACTIVITY_REQUEST_CODE) {
                if (resultCode == Activity.RESULT_OK) {
                    String issueId = data.getStringExtra("issueId");

                    if (issueId != null) {
                        actionForIssue(issueId);
                    }
                }
            }
        }
    }

    /* IMPLEMENTATION */

    @Override
    public void onRefresh() {
        // The swipe spinner stops immediately, and progressBar shows instead until the issue
        // collection loads or fails.
        swipeRefreshLayout.setRefreshing(false);
        progressBar.setVisibility(View.VISIBLE);
        Bundle.getInstance().downloadBundle();
    }

    /* EVENT BUS */

    public void onEventMainThread(DownloadIssueErrorEvent event) {
        // A failed download refreshes the shelf and shows the error's message.
        onRefresh();

        showToast(event.getThrowable().getMessage(), Toast.LENGTH_SHORT);
    }

    public void onEventMainThread(ParseBookJsonCompleteEvent event) {
        if (ApplicationManager.getInstance().getMlAnalyticsManager() != null) {
            JSONObject properties = new JSONObject();

            try {
                properties.put("Title", event.getBook().getTitle());
                // Here the Name property holds the book ID, unlike the other tracking calls, which
                // use the issue name.
                properties.put("Name", event.getBook().getID());
                properties.put("Issue ID", event.getIssue().getID());
                properties.put("App ID", AppConfiguration.appID());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            ApplicationManager.getInstance().getMlAnalyticsManager().trackEventWithProperties("Read Issue", properties);
        }

        viewIssue(event.getBook(), event.getIssue());
    }

    public void onEventMainThread(ParseBookJsonErrorEvent event) {
        showToast(getResources().getString(R.string.ISSUE_OPENING_FAILED_MESSAGE), Toast.LENGTH_SHORT);
    }

    public void onEventMainThread(UserSessionChangedEvent event) {
        // A session change reloads the manifest, updates the account section and requests reader
        // custom data again.
        IssueCollection.getInstance().downloadManifest();
        setupViewAccount();

        requestReaderCustomData();
    }

    /* INTERFACES */

    @Override
    public void onIssueCollectionLoaded() {
        presentIssues();
    }

    @Override
    public void onIssueCollectionError(Throwable t) {
        // On a manifest error, the progress bar hides, the message shows and the connection dialog
        // opens; the existing views stay as they were.
        progressBar.setVisibility(View.GONE);

        showToast(t.getMessage(), Toast.LENGTH_SHORT);

        openConnectionDialog();
    }

    @Override
    public boolean onSearchRequested() {
        // SearchableActivity is started explicitly, and the superclass handler still runs
        // afterwards.
        Intent intent = new Intent(this, SearchableActivity.class);
        startActivity(intent);
        return super.onSearchRequested();
    }

    /* INTERFACE CALLBACKS */

    @Override
    public void onBundleDownloaded() {
        // invalidateOptionsMenu makes onCreateOptionsMenu run again with the new bundle's colors
        // and search settings.
        IssueCollection.getInstance().downloadManifest();
        invalidateOptionsMenu();
    }

    @Override
    public void onBundlePropertiesUpdated(JSONObject properties) {
        invalidateOptionsMenu();
    }

    @Override
    public void onBundleDownloadFailed(Throwable t) {
        // A failed bundle download still loads the manifest, so the shelf can show issues with the
        // bundle data it already holds.
        IssueCollection.getInstance().downloadManifest();
        Log.e(TAG, "Bundle download failed = " + t.getMessage());
        LogManager.getInstance().addLog(LogManager.LOG_FLAG_ERROR, TAG + " - Bundle download failed = " + t.getLocalizedMessage());
    }

    @Override
    public void onPurchaseHistoryRestored() {
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        progressBar.setVisibility(View.VISIBLE);

        // A single purchase goes through the same list-based verification as a restore.
        List<TransactionDetails> transactionDetails = new ArrayList<>();
        transactionDetails.add(details);

        purchaseVerify(transactionDetails);
    }

    @Override
    public void onBillingError(String productId, int errorCode, Throwable error) {
        // A billing error for a known product resets its issue to none, so the cell leaves the
        // purchasing state.
        if (productId != null) {
            Issue issue = IssueCollection.getInstance().getIssueByProductId(productId);

            if (issue != null) {
                issue.status = "none";
                issue.sendUpdateEvent();
            }
        }
    }
}
