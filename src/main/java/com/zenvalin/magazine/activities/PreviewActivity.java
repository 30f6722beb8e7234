/*
 * Shows a preview of one issue and reports the user's choice back to the caller. onCreate looks up
 * the Issue by the "issueId" extra, then initialize() builds a cover pager with a scaling page
 * transformer and fills the price, category, title, date and description labels. The action button
 * takes its colours from the app's Bundle model. Pressing the action button returns RESULT_OK with
 * the issue id. The close button, and on tablets a tap outside the modal, return RESULT_CANCELED.
 * mIssue and the bound views must be set before initialize() runs.
 */
package com.zenvalin.magazine.activities;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvalin.magazine.R;
import com.zenvalin.magazine.models.Issue;
import com.zenvalin.magazine.models.IssueCollection;
import com.zenvalin.magazine.utils.settings.AppConfiguration;
import com.zenvalin.magazine.views.CirclePageIndicator;
import com.zenvalin.magazine.views.adapters.CoverAdapter;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ConstantConditions")
public class PreviewActivity extends BasePopupActivity implements CoverAdapter.OnItemClickListener {

    private static final String TAG = "PreviewActivity";

    /**
     * Read by initialize(), getLabelPriceForIssue() and actionButtonPressed(), so it has to be
     * assigned in onCreate before any of them run.
     */
    private Issue mIssue;
    /**
     * Caller-supplied caption for the action button, applied in initialize().
     */
    private String mActionButtonTitle;

    /**
     * Resource strings used only by getLabelPriceForIssue().
     */
    @BindString(R.string.RETRIEVING_TEXT) String sRetrievingPrice;
    @BindString(R.string.PURCHASE_PRODUCT_FREE) String sFree;
    @BindString(R.string.PURCHASED_TEXT) String sPurchased;

    @BindView(R.id.layout_container) RelativeLayout mLayoutContainer;
    @BindView(R.id.button_close) ImageButton mButtonClose;
    @BindView(R.id.coverViewPager) ViewPager mCoverViewPager;
    @BindView(R.id.indicator) CirclePageIndicator mIndicator;
    @BindView(R.id.issuePrice) TextView mIssuePrice;
    @BindView(R.id.issueDate) TextView mIssueDate;
    @BindView(R.id.button_action) Button mButtonAction;
    @BindView(R.id.layoutIssueInfo) LinearLayout mLayoutIssueInfo;
    @BindView(R.id.issueTitle) TextView mIssueTitle;
    @BindView(R.id.issueCategory) TextView mIssueCategory;
    @BindView(R.id.issueDescription) TextView mIssueDescription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        // Binding must happen before initialize() and setupAction(), because both touch the
        // @BindView fields.
        ButterKnife.bind(this);

        Intent intent = getIntent();
        mActionButtonTitle = intent.getStringExtra("actionButtonTitle");

        String issueId = intent.getStringExtra("issueId");
        mIssue = IssueCollection.getInstance().getIssueById(issueId);

        initialize();
        setupAction();
    }

    /**
     * Computes the horizontal padding in pixels that centres a 234dp cover in the pager. On
     * tablets the width is the fixed 384dp modal, and the result is 16 + (modal - cover) / 2. At
     * density 2 that is 16 + (768 - 468) / 2 = 166 px. On phones the width is the real display
     * width, and the 16 is added after the halving. The 16 is added as raw pixels, not as dp.
     */
    private int getPadding() {
        int viewPadding = 0;
        if (AppConfiguration.getDeviceType().equals("tablet")) {
            viewPadding = 16;

            // fixed 384 dp modal width, in px
            int screenWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 384.0f, getResources().getDisplayMetrics());

            // cover width, in px
            int coverWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 234.0f, getResources().getDisplayMetrics());
            viewPadding += (screenWidth - coverWidth) / 2;
        } else {
            // Phones use the actual display width instead of the fixed modal width.
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);

            int coverWidth =
                    (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 234.0f, getResources().getDisplayMetrics());
            viewPadding = (metrics.widthPixels - coverWidth) / 2;
            viewPadding += 16;
        }
        return viewPadding;
    }

    @SuppressWarnings("NullableProblems")
    private void initialize() {
        // setup viewpager
        mCoverViewPager.setClipToPadding(false);
        int padding = getPadding();
        mCoverViewPager.setPadding(padding, 0, padding, 0);
        // The transformer scales a page between 0.8 and 1. For example, position 0.5 gives
        // normalizedPosition 0.5 and a scale of 0.5 * 0.2 + 0.8 = 0.9. Clamping keeps pages more
        // than one step away at 0.8.
        mCoverViewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // keep the position within [-1, 1]
                if (position < -1.0f) {
                    position = -1.0f;
                }
                if (position > 1.0f) {
                    position = 1.0f;
                }
                // Clamped positions map from -1..0 to 0..1, and from 0..1 to 1..0. The centred page
                // (0) gets 1, so the scale is 1. A page at -1 or 1 gets 0 and a scale of 0.8.
                float normalizedPosition = position < 0.0f ? position + 1.0f : 1.0f - position;
                float scale = normalizedPosition * (1.0f - .8f) + .8f;
                page.setScaleX(scale);
                page.setScaleY(scale);
            }
        });

        String priceLabel = getLabelPriceForIssue().toUpperCase();
        mIssuePrice.setText(priceLabel);

        // An empty category list shows "-". Otherwise the categories are joined, so ["News",
        // "Sport"] becomes "News, Sport".
        ArrayList<String> categories = new ArrayList<>(mIssue.getCategories());
        String categoryLabel = (categories.size() == 0) ? "-" : TextUtils.join(", ", categories);
        mIssueCategory.setText(categoryLabel);

        List<String> covers;
        // Screenshots are preferred. Without any, the pager shows a one-item list holding just the
        // cover, which also hides the indicator at the end of initialize().
        if (mIssue.getScreenShots() != null && mIssue.getScreenShots().size() > 0) {
            covers = new ArrayList<>(mIssue.getScreenShots());
        } else {
            covers = new ArrayList<>();
            covers.add(0, mIssue.getCover());
        }

        CoverAdapter coverAdapter = new CoverAdapter(this, mCoverViewPager, covers);
        // The activity registers itself as the item listener, but onItemClick is empty, so taps on
        // a cover do nothing.
        coverAdapter.setOnItemClickListener(this);
        mIndicator.setViewPager(mCoverViewPager);

        mIssueTitle.setText(mIssue.getTitle());
        mIssueDate.setText(mIssue.getDate());
        mIssueDescription.setText(mIssue.getInfo());

        mButtonAction.setText(mActionButtonTitle);
        // Fully qualified because android.os.Bundle is imported. The colours come from the app's
        // own Bundle model.
        mButtonAction.setTextColor(com.zenvalin.magazine.models.Bundle.getInstance().getAppActionButtonTitleColor());
        // SRC_ATOP tints the button's background drawable with the colour while keeping the
        // drawable's shape.
        mButtonAction.getBackground().setColorFilter(com.zenvalin.magazine.models.Bundle.getInstance().getAppActionButtonBackgroundColor(), PorterDuff.Mode.SRC_ATOP);

        // INVISIBLE rather than GONE, so the indicator still takes up its layout space when only
        // one cover exists.
        if (covers.size() == 1) mIndicator.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onItemClick() {}

    /**
     * Chooses the price label. unlockType "free" gives sFree. "paid" with a price gives sPurchased
     * if status is "purchased", else the price itself. Any other non-null unlockType is shown as
     * is. A null unlockType, or "paid" with a null price, falls through to the status checks.
     * status is dereferenced with equals on all of these paths except "free" and other unlock
     * types, so it must be non-null there.
     */
    private String getLabelPriceForIssue() {
        String status = mIssue.getStatus();
        if (mIssue.getUnlockType() != null) {
            if (mIssue.getUnlockType().equals("free")) {
                return sFree;
            } else if (mIssue.getUnlockType().equals("paid")) {
                if (mIssue.getPrice() != null) {
                    if (status.equals("purchased")) return sPurchased;
                    return mIssue.getPrice();
                }
            } else {
                // An unlock type other than "free" or "paid" becomes the label text itself.
                return mIssue.getUnlockType();
            }
        }

        if (status.equals("remote")) return sFree;
        if (status.equals("purchased")) return sPurchased;

        // Any other status yields an empty label.
        return (status.equals("unpriced") || status.equals("purchasable")) ? sRetrievingPrice : "";
    }

    /**
     * Tapping anywhere but the modal view should dismiss the modal on tablets.
     */
    private void setupAction() {
        // Phones skip this, so there a tap outside the content does nothing.
        if (AppConfiguration.getDeviceType().equals("tablet")) {
            mLayoutContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent data = new Intent();
                    // The cancel result is set before finish() so the caller receives it.
                    // overridePendingTransition after finish() sets the fade used for closing.
                    setResult(RESULT_CANCELED, data);
                    finish();
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out_fast);
                }
            });
        }
    }

    @OnClick(R.id.button_action)
    public void actionButtonPressed(View v) {
        Intent data = new Intent();
        // The issue id lets the caller know which issue's action was chosen.
        data.putExtra("issueId", mIssue.getID());
        setResult(RESULT_OK, data);
        finish();
    }

    @OnClick(R.id.button_close)
    public void closeButtonPressed(View v) {
        Intent data = new Intent();
        setResult(RESULT_CANCELED, data);
        finish();
    }

}
