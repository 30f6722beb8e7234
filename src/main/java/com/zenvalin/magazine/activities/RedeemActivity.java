/*
 * Reads a redeem code, trims it and checks its length, and calls the server only when
 * checkInternetConnection passes. The reader singleton's email and token go with the code. A
 * progress bar shows until either callback answers. On success the screen shows a toast, posts a
 * UserSessionChangedEvent and closes. On failure it shows the server's "error" text, or the raw
 * message, and logs a warning. On tablets, tapping the container also closes the screen.
 */
package com.zenvalin.magazine.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.zenvalin.magazine.R;
import com.zenvalin.magazine.managers.LogManager;
import com.zenvalin.magazine.managers.MessageManager;
import com.zenvalin.magazine.managers.NetworkManager;
import com.zenvalin.magazine.managers.ValidationManager;
import com.zenvalin.magazine.models.Reader;
import com.zenvalin.magazine.utils.events.UserSessionChangedEvent;
import com.zenvalin.magazine.utils.settings.AppConfiguration;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a redeem code for the signed-in reader to the server; on success the shelf reloads the
 * reader's issues.
 */
public class RedeemActivity extends BasePopupActivity {

    /**
     * Tags both Logcat lines and the entries sent to LogManager.
     */
    private static final String TAG = "RedeemActivity";

    /**
     * Nullable because only some layouts have the container; setupAction checks for null before
     * using it.
     */
    @Nullable @BindView(R.id.layout_container) RelativeLayout mLayoutContainer;
    @BindView(R.id.input_redeem_code)          EditText mRedeemCode;
    @BindView(R.id.progress_bar)               ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem);
        // Binding must follow setContentView so the views exist, and must come before setupAction,
        // which reads mLayoutContainer.
        ButterKnife.bind(this);

        setupAction();
    }

    /***********************************
     UI
     ***********************************/
    @Optional
    @OnClick(R.id.button_close)
    public void closeButtonPressed(View view) {
        finish();
    }

    @OnClick(R.id.button_redeem_code)
    public void redeemCodeButtonPressed(View view) {
        // The code is trimmed first, so input made only of spaces becomes empty before the length
        // check with a minimum of 1.
        String code = mRedeemCode.getText().toString().trim();

        if (!ValidationManager.isValidLength(code, 1)) {
            showToast(MessageManager.messageCheckField(getString(R.string.REDEEM_CODE_FIELD)), Toast.LENGTH_SHORT);
        } else if (checkInternetConnection()) {
            redeem(code);
        }
    }

    /**
     * setup and action
     */
    private void setupAction() {
        // Only the "tablet" device type gets this listener; on other devices the container is not
        // clickable.
        if (AppConfiguration.getDeviceType().equals("tablet")) {
            if (mLayoutContainer != null) {
                mLayoutContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out_fast);
                    }
                });
            }
        }
    }

    /************************************
     Redeem
     ************************************/
    private void redeem(String code) {
        // Made visible here and hidden again in both callbacks, so it cannot stay on after any
        // answer.
        mProgressBar.setVisibility(View.VISIBLE);
        Reader reader = Reader.getInstance();
        NetworkManager.getInstance().userRedeem(new NetworkManager.RedeemParameters(code), reader.email, reader.token, new NetworkManager.NetworkManagerCallback() {
            @Override
            public void onNetworkManagerResponse(Object response) {
                mProgressBar.setVisibility(View.INVISIBLE);
                showToast(getString(R.string.REDEEM_CODE_SUCCESS), Toast.LENGTH_SHORT);
                // Posted before finish, so subscribers learn of the change while this screen is
                // closing.
                EventBus.getDefault().post(new UserSessionChangedEvent());
                finish();
            }

            @Override
            public void onNetworkManagerFailure(Throwable error) {
                Log.e(TAG, "ApiRequestError = " + error.toString());
                mProgressBar.setVisibility(View.INVISIBLE);
                try {
                    // The failure message is parsed as JSON, and its "error" field is shown. For
                    // example, {"error":"Used"} shows "Used"; plain text, or JSON without "error",
                    // throws JSONException and falls back to the localized message.
                    JSONObject errorObject = new JSONObject(error.getMessage());
                    showToast(errorObject.getString("error"), Toast.LENGTH_SHORT);
                } catch (JSONException e) {
                    showToast(error.getLocalizedMessage(), Toast.LENGTH_SHORT);
                }
                // Logged with the warning flag in LogManager as well as to Logcat.
                LogManager.getInstance().addLog(LogManager.LOG_FLAG_WARNING, TAG + " - ApiRequestError = " + error.getLocalizedMessage());
            }
        });
    }
}
