/*
 * Drives one shelf cell for an issue. The adapter builds the cell with a layout variant, and the
 * constructor binds its views and strings and sizes it. setIssue then attaches the issue, joins
 * the EventBus and loads the cover. updateView turns the issue's status string into which buttons,
 * labels and progress circle are visible, and the event handlers rerun it as download, extraction
 * and archive events arrive. A finished download leads through extractZip into extraction. An
 * update press sets isUpdating, so the next archive-complete event for the issue starts a new
 * download. setIssue must run before any method that reads issue.
 */
package com.zenvalin.magazine.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.anjlab.android.iab.v3.SkuDetails;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zenvalin.magazine.R;
import com.zenvalin.magazine.activities.ShelfActivity;
import com.zenvalin.magazine.managers.ActivityManager;
import com.zenvalin.magazine.models.Issue;
import com.zenvalin.magazine.models.IssueCollection;
import com.zenvalin.magazine.utils.events.ArchiveIssueCompleteEvent;
import com.zenvalin.magazine.utils.events.DownloadIssueCompleteEvent;
import com.zenvalin.magazine.utils.events.DownloadIssueErrorEvent;
import com.zenvalin.magazine.utils.events.DownloadIssueProgressEvent;
import com.zenvalin.magazine.utils.events.ExtractIssueCompleteEvent;
import com.zenvalin.magazine.utils.events.ExtractIssueErrorEvent;
import com.zenvalin.magazine.utils.events.ExtractIssueProgressEvent;
import com.zenvalin.magazine.utils.events.IssueDataUpdatedEvent;
import com.zenvalin.magazine.utils.settings.AppConfiguration;
import com.zenvalin.magazine.views.adapters.IssueAdapter;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Shelf cell for one issue. Each instance registers itself on the default EventBus while bound to
 * an issue and reacts only to events whose issue is the very same object as its own, compared
 * with ==, not equals.
 */
public class IssueCellView extends RecyclerView.ViewHolder
{
    private static final String TAG = "IssueCellView";

    /**
     * Views filled by ButterKnife.bind in the constructor. The fields marked Nullable may be
     * absent from some layouts, and every use of them in this class is null-checked.
     */
    @BindView(R.id.issueCover)
    ImageView mIssueCover;

    /**
     * Progress circle. setIssue also hands it the cover bitmap, and updateView copies its
     * visibility onto mFileSizeLabel.
     */
    @BindView(R.id.cirleLoadingView)
    CircleLoadingView mCirleLoadingView;

    @BindView(R.id.titleLabel)
    TextView mTitleLabel;

    @Nullable
    @BindView(R.id.infoLabel)
    TextView mInfoLabel;

    @Nullable
    @BindView(R.id.loadingLabel)
    TextView mLoadingLabel;

    @Nullable
    @BindView(R.id.subscribeButton)
    Button mSubscribeButton;

    @BindView(R.id.actionButton)
    public Button mActionButton;

    @BindView(R.id.archiveButton)
    Button mArchiveButton;

    @BindView(R.id.updateButton)
    Button mUpdateButton;

    /**
     * Carries connecting or buying text in the simple grid cell, a percent during extraction, and
     * a KB or MB count during download.
     */
    @BindView(R.id.fileSizeLabel)
    TextView mFileSizeLabel;

    @BindString(R.string.FREE_TEXT)
    String sGet;

    @BindString(R.string.CONNECTING_TEXT)
    String sConnecting;

    @BindString(R.string.DOWNLOADING_TEXT)
    String sDownloading;

    @BindString(R.string.EXTRACTING_TEXT)
    String sExtracting;

    @BindString(R.string.ACTION_DOWNLOADED_TEXT)
    String sDownloaded;

    @BindString(R.string.OPENING_TEXT)
    String sOpening;

    @BindString(R.string.SUBSCRIBE_BUTTON_TEXT)
    String sSubscribe;

    @BindString(R.string.ACTION_UNLOCK_TEXT)
    String sUnlock;

    @BindString(R.string.BUYING_TEXT)
    String sBuying;

    @BindString(R.string.ACTION_REMOTE_TEXT)
    String sDownload;

    @BindString(R.string.RETRIEVING_TEXT)
    String sRetrievingPrice;

    @BindString(R.string.TITLE_OK)
    String sYes;

    @BindString(R.string.TITLE_CANCEL)
    String sNo;

    @BindString(R.string.ERROR_DOWNLOAD_TASK_IO)
    String sErrorDownload;

    /**
     * Layout variant passed in by the adapter. ITEM_VIEW_TYPE_ITEM together with the "simple" cell
     * type selects the fixed-height grid cell.
     */
    private int viewType;

    /**
     * Set only by setIssue and read by every handler and button callback, so it is null until the
     * first bind.
     */
    private Issue issue;

    /**
     * Resolved once at construction from ActivityManager's weak reference, so it can be null.
     */
    private ShelfActivity shelflActivity;

    /**
     * Set by the update button and cleared once the archive-complete event has started the
     * re-download; it links an archive to the download that follows it.
     */
    private boolean isUpdating;

    /**
     * The item root; initialize replaces its layout params to fix the cell height.
     */
    private View view;

    private Context context;

    /**
     * Copied from the static IssueAdapter.issueCellType in initialize, so reassigning the adapter
     * value later does not reach cells already built.
     */
    private String issueCellType;

    /**
     * Passes the issue ID and the action button's current label, which updateView set from the
     * status, to the shelf activity's preview.
     */
    @OnClick(R.id.issueCellLayout)
    public void issueCoverPressed(View v)
    {
        shelflActivity.openPreviewActivity(this.issue.getID(), this.mActionButton.getText().toString());
    }

    /**
     * Optional lets binding succeed in layouts without a subscribeButton; no listener is attached
     * there.
     */
    @Optional
    @OnClick(R.id.subscribeButton)
    public void subscribeButtonPressed(View v)
    {
        shelflActivity.openSubscribeActivity();
    }

    /**
     * Hands only the issue ID to the activity; the cell does not branch on status here.
     */
    @OnClick(R.id.actionButton)
    public void actionButtonPressed(View v)
    {
        shelflActivity.actionForIssue(this.issue.getID());
    }

    /**
     * Completion arrives as ArchiveIssueCompleteEvent, which redraws the cell and, after an update
     * press, starts the download.
     */
    @OnClick(R.id.archiveButton)
    public void archiveButtonPressed(View v)
    {
        shelflActivity.archiveIssue(this.issue);
    }

    /**
     * Delegates to the private no-argument overload, so isUpdating is set before the activity is
     * asked to update the issue.
     */
    @OnClick(R.id.updateButton)
    public void updateButtonPressed(View v)
    {
        updateButtonPressed();
    }

    /**
     * Binding must run before initialize(), which reads the bound mInfoLabel. shelflActivity stays
     * null if no shelf activity is registered, and initialize() then takes no margin.
     */
    public IssueCellView(View itemView, int viewType)
    {
        super(itemView);
        ButterKnife.bind(this, itemView);
        context = itemView.getContext();
        view = itemView;
        this.viewType = viewType;
        isUpdating = false;
        WeakReference<ShelfActivity> reference = ActivityManager.getInstance().getShelflActivityInstance();
        if(reference != null) shelflActivity = reference.get();
        initialize();
    }

    /**
     * Rebuilds the cell state on each call: title and info, then the subscribe button from the
     * shared IssueCollection, then visibility for each status. A status that matches no branch,
     * such as "none", leaves the buttons as they were, and only the size label is re-synced to the
     * circle.
     */
    public void updateView()
    {
        mTitleLabel.setText(issue.getTitle());

        if(mInfoLabel != null) mInfoLabel.setText(issue.getInfo());

        // A null SKU list, an empty list or an active subscription each hide the subscribe button;
        // only a non-empty list without a subscription shows it.
        List<SkuDetails> sku = IssueCollection.getInstance().getSubscriptionSkus();
        if(sku != null)
        {
            boolean isSubscribed = IssueCollection.getInstance().getIsSubscribed();
            if(sku.size() == 0) {
                if(mSubscribeButton != null) mSubscribeButton.setVisibility(View.GONE);
            }
            else
            {
                if(isSubscribed)
                {
                    if(mSubscribeButton != null) mSubscribeButton.setVisibility(View.GONE);
                }
                else
                {
                    if(mSubscribeButton != null) mSubscribeButton.setVisibility(View.VISIBLE);
                }
            }

        }
        else if(mSubscribeButton != null) mSubscribeButton.setVisibility(View.GONE);


        // status must be non-null, because equals is called on it directly.
        String status = this.issue.getStatus();
        if(status.equals("remote"))
        {
            mActionButton.setText(sGet);
            mActionButton.setVisibility(View.VISIBLE);
            mArchiveButton.setVisibility(View.GONE);
            mCirleLoadingView.setVisibility(View.GONE);
            mUpdateButton.setVisibility(View.GONE);

            if(mLoadingLabel != null) mLoadingLabel.setVisibility(View.GONE);
        }
        else if(status.equals("connecting"))
        {
            mActionButton.setVisibility(View.GONE);
            mArchiveButton.setVisibility(View.GONE);
            mCirleLoadingView.setVisibility(View.VISIBLE);
            mUpdateButton.setVisibility(View.GONE);

            // In the fixed-height simple grid cell the size label also carries the connecting
            // text; other layouts use only the loading label.
            if(viewType == IssueAdapter.ITEM_VIEW_TYPE_ITEM && issueCellType.equals(ShelfActivity.ISSUE_CELL_TYPE_SIMPLE)) mFileSizeLabel.setText(sConnecting);
            if(mLoadingLabel != null)
            {
                mLoadingLabel.setVisibility(View.VISIBLE);
                mLoadingLabel.setText(sConnecting);
            }
        }
        else if(status.equals("downloading"))
        {
            mActionButton.setVisibility(View.GONE);
            mArchiveButton.setVisibility(View.GONE);
            mCirleLoadingView.setVisibility(View.VISIBLE);
            mUpdateButton.setVisibility(View.GONE);

            if(mLoadingLabel != null)
            {
                mLoadingLabel.setVisibility(View.VISIBLE);
                mLoadingLabel.setText(sDownloading);
            }
        }
        else if(status.equals("extracting"))
        {
            mActionButton.setVisibility(View.GONE);
            mArchiveButton.setVisibility(View.GONE);
            mCirleLoadingView.setVisibility(View.VISIBLE);
            mUpdateButton.setVisibility(View.GONE);

            if(mLoadingLabel != null)
            {
                mLoadingLabel.setVisibility(View.VISIBLE);
                mLoadingLabel.setText(sExtracting);
            }
        }
        else if(status.equals("downloaded"))
        {
            mActionButton.setText(sDownloaded);
            mActionButton.setVisibility(View.VISIBLE);
            mArchiveButton.setVisibility(View.VISIBLE);
            mCirleLoadingView.setVisibility(View.GONE);

            // The simple grid cell hides the action button even when the issue is downloaded;
            // tapping the cell still opens the preview.
            if(viewType == IssueAdapter.ITEM_VIEW_TYPE_ITEM && issueCellType.equals(ShelfActivity.ISSUE_CELL_TYPE_SIMPLE)) mActionButton.setVisibility(View.GONE);

            if(mLoadingLabel != null) mLoadingLabel.setVisibility(View.GONE);

            // The update button appears only for a downloaded issue that reports an update; every
            // other status branch hides it.
            mUpdateButton.setVisibility(issue.isUpdateAvailable() ? View.VISIBLE : View.GONE);
        }
        else if(status.equals("opening"))
        {
            mActionButton.setVisibility(View.GONE);
            mArchiveButton.setVisibility(View.GONE);
            mCirleLoadingView.setVisibility(View.GONE);
            mUpdateButton.setVisibility(View.GONE);

            if(mLoadingLabel != null)
            {
                mLoadingLabel.setVisibility(View.VISIBLE);
                mLoadingLabel.setText(sOpening);
            }
        }
        else if(status.equals("purchasable"))
        {
            mActionButton.setVisibility(View.VISIBLE);

            // Until a price is set the button shows the retrieving text. An IssueDataUpdatedEvent
            // for this issue reruns updateView.
            if(this.issue.getPrice() != null) mActionButton.setText(this.issue.getPrice());
            else mActionButton.setText(sRetrievingPrice);

            mArchiveButton.setVisibility(View.GONE);
            mCirleLoadingView.setVisibility(View.GONE);
            mUpdateButton.setVisibility(View.GONE);

            if(mLoadingLabel != null) mLoadingLabel.setVisibility(View.GONE);
        }
        else if(status.equals("unlockable"))
        {
            // unlockType must be non-null. For a subscribe unlock, a layout with its own subscribe
            // button shows that button and hides the action button; otherwise the action button
            // carries the subscribe text.
            if(this.issue.getUnlockType().equals("subscribe"))
            {
                mActionButton.setText(sSubscribe);
                if(mSubscribeButton != null)
                {
                    mSubscribeButton.setVisibility(View.VISIBLE);
                    mActionButton.setVisibility(View.GONE);
                }
                else mActionButton.setVisibility(View.VISIBLE);
            }
            else
            {
                mActionButton.setText(sUnlock);
                mActionButton.setVisibility(View.VISIBLE);
            }

            mArchiveButton.setVisibility(View.GONE);
            mCirleLoadingView.setVisibility(View.GONE);
            mUpdateButton.setVisibility(View.GONE);

            if(mLoadingLabel != null) mLoadingLabel.setVisibility(View.GONE);
        }
        else if(status.equals("purchasing"))
        {
            mActionButton.setVisibility(View.GONE);
            mArchiveButton.setVisibility(View.GONE);
            mCirleLoadingView.setVisibility(View.GONE);
            mUpdateButton.setVisibility(View.GONE);

            if(viewType == IssueAdapter.ITEM_VIEW_TYPE_ITEM && issueCellType.equals(ShelfActivity.ISSUE_CELL_TYPE_SIMPLE)) mFileSizeLabel.setText(sBuying);
            if(mLoadingLabel != null)
            {
                mLoadingLabel.setVisibility(View.VISIBLE);
                mLoadingLabel.setText(sBuying);
            }
        }
        else if(status.equals("purchased"))
        {
            mActionButton.setVisibility(View.VISIBLE);
            mActionButton.setText(sDownload);
            mArchiveButton.setVisibility(View.GONE);
            mCirleLoadingView.setVisibility(View.GONE);
            mUpdateButton.setVisibility(View.GONE);

            if(mLoadingLabel != null) mLoadingLabel.setVisibility(View.GONE);
        }
        else if(status.equals("unpriced"))
        {
            mActionButton.setVisibility(View.GONE);
            mArchiveButton.setVisibility(View.GONE);
            mCirleLoadingView.setVisibility(View.GONE);
            mUpdateButton.setVisibility(View.GONE);

            if(mLoadingLabel != null)
            {
                mLoadingLabel.setVisibility(View.VISIBLE);
                mLoadingLabel.setText(sRetrievingPrice);
            }
        }
        // The size label shows exactly while the circle does, which is during connecting,
        // downloading and extracting.
        mFileSizeLabel.setVisibility(mCirleLoadingView.getVisibility());

        // Purchasing hides the circle but keeps the label visible, so the buying text set above
        // for the simple grid cell stays on screen.
        if(status.equals("purchasing")) mFileSizeLabel.setVisibility(View.VISIBLE);
    }

    public Issue getIssue()
    {
        return issue;
    }

    /**
     * Rebinding moves the cell to another issue. Because the handlers compare by identity, events
     * for the previous issue stop affecting this cell at once.
     */
    public void setIssue(Issue issue)
    {
        this.issue = issue;
        // A holder leaves the EventBus when recycled and joins it again when bound; the
        // isRegistered check keeps a rebind from registering it twice.
        if(!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);

        // Glide draws the cover into mIssueCover, and the overridden callback also gives the same
        // bitmap to the progress circle.
        Glide.with(context).asBitmap().load(issue.getCover()).into(new BitmapImageViewTarget(this.mIssueCover) {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                super.onResourceReady(bitmap, transition);
                mCirleLoadingView.setImageBitmap(bitmap);
            }
        });
    }

    /**
     * Set first so that an ArchiveIssueCompleteEvent for this issue arriving afterwards starts a
     * new download.
     */
    private void updateButtonPressed()
    {
        isUpdating = true;

        shelflActivity.updateIssue(this.issue);
    }

    /**
     * Extraction needs the downloaded file. If the issue is not downloaded, a
     * DownloadIssueErrorEvent is posted for it, and this cell's own handler turns it into a toast
     * and status "none".
     */
    public void extractZip()
    {
        boolean downloaded = this.issue.isDownloaded();
        if(downloaded)
        {
            // updateView then shows whatever status startExtractIssueJob has left on the issue.
            this.issue.startExtractIssueJob();

            updateView();
        }
        else
        {
            EventBus.getDefault().post(new DownloadIssueErrorEvent(issue, new Throwable(sErrorDownload)));
        }

    }

    /**
     * Resetting to "none" matches no branch in updateView, so the buttons keep their last state
     * and the size label follows the circle.
     */
    public void onEventMainThread(ExtractIssueCompleteEvent event)
    {
        if(event.getIssue() == issue)
        {
            issue.status = "none";

            updateView();

        }
    }

    /**
     * The toast goes through shelflActivity with a fixed message, unlike the download error, which
     * uses the bound string.
     */
    public void onEventMainThread(ExtractIssueErrorEvent event)
    {
        if(event.getIssue() == issue)
        {
            shelflActivity.showToast("Could not extract this issue.", Toast.LENGTH_SHORT);
            issue.status = "none";
            updateView();

        }
    }

    /**
     * Shows progress as a percent, for example 42 gives "42%". The status is not changed here.
     */
    public void onEventMainThread(ExtractIssueProgressEvent event)
    {
        if(event.getIssue() == issue)
        {
            mCirleLoadingView.setPercent(event.getProgress());
            mFileSizeLabel.setText(String.valueOf(event.getProgress())+"%");

        }
    }

    /**
     * A finished download goes straight into extraction through extractZip, without redrawing
     * first.
     */
    public void onEventMainThread(DownloadIssueCompleteEvent event)
    {
        if(event.getIssue() == issue)
        {
            issue.status = "none";

            extractZip();

        }
    }

    public void onEventMainThread(DownloadIssueErrorEvent event)
    {
        if(event.getIssue() == issue)
        {
            shelflActivity.showToast(sErrorDownload, Toast.LENGTH_SHORT);
            issue.status = "none";
            updateView();
        }
    }

    /**
     * The first progress event moves a connecting issue to downloading and redraws once; later
     * events only update the circle and the size label.
     */
    public void onEventMainThread(DownloadIssueProgressEvent event)
    {
        if(event.getIssue() == this.issue)
        {
            if(issue.getStatus().equals("connecting"))
            {
                issue.status = "downloading";
                updateView();
            }
            this.mCirleLoadingView.setPercent(event.getProgress());

            // Totals under 1048576 bytes are shown in KB and larger ones in MB, and bytes so far
            // use the same unit. For example, a 1000000-byte total is under the threshold, so both
            // figures are divided by 1024.
            if(event.getTotalBytes() < 1048576)
            {
                this.mFileSizeLabel.setText(String.valueOf(event.getBytesSoFar()/1024)+"/"+event.getTotalBytes() / 1024+" KB");
            }
            else
            {
                this.mFileSizeLabel.setText(String.valueOf(event.getBytesSoFar()/1048576)+"/"+event.getTotalBytes() / 1048576+" MB");
            }

        }
    }

    public void onEventMainThread(IssueDataUpdatedEvent event)
    {
        if(event.getIssue() == this.issue)
        {
            updateView();
        }
    }

    /**
     * Redraws first. If an update press is pending, it then starts the download and clears the
     * flag, so a later archive does not download again.
     */
    public void onEventMainThread(ArchiveIssueCompleteEvent event)
    {
        if(event.getIssue() == this.issue)
        {
            this.updateView();
            if(isUpdating)
            {
                shelflActivity.downloadIssue(this.issue);
                isUpdating = false;
            }
        }
    }

    /**
     * Sizes the simple grid cell and fits the info label to whole lines; the constructor calls it
     * once.
     */
    public void initialize()
    {
        double margin = shelflActivity != null ? shelflActivity.getIssueCellMargin() : 0;
        issueCellType = IssueAdapter.issueCellType;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Screen width in dp; for example, 1080 px at density 3.0 gives 360 dp.
        double dpWidth = metrics.widthPixels/metrics.density;
        if(viewType == IssueAdapter.ITEM_VIEW_TYPE_ITEM && issueCellType.equals(ShelfActivity.ISSUE_CELL_TYPE_SIMPLE))
        {
            double height = 0.0;
            // On a phone the height is half the width in px minus three margins, times 1.7. For
            // example, 360 dp at density 3.0 with margin 8 gives (540 - 24) * 1.7 = 877.2, stored
            // as 877 px. Otherwise it is a third of the width less four margins in dp, converted
            // to px and times 1.7.
            if(AppConfiguration.getDeviceType().equals("phone")) height = ((dpWidth/2.0)*metrics.density - margin*3.0)*1.7; //2 columns
            else height = ((dpWidth- margin*4.0)/3.0)*metrics.density*1.7; //3 columns

            // Width stays WRAP_CONTENT and only the height is fixed; these params replace whatever
            // the item had from inflation.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.height = (int)height;

            view.setLayoutParams(params);
        }

        if(mInfoLabel != null)
        {
            // Runs after a layout pass and then removes itself, so the fitting happens once per
            // cell.
            mInfoLabel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Fits as many whole lines as the label's height holds. For example, a height
                    // of 100 px with 24 px lines plus 4 px spacing gives 3 lines, so the last
                    // shown line is not cut.
                    float oneLineHeight = mInfoLabel.getLineHeight()+mInfoLabel.getLineSpacingExtra();
                    int numLines = (int)(mInfoLabel.getHeight()/oneLineHeight);

                    if(mInfoLabel.getLineCount() != numLines) mInfoLabel.setLines(numLines);
                    mInfoLabel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }
}
