/*
 * Profile popup for the signed-in reader. Name, email and newsletter choice are read from the
 * Reader singleton once, in onCreate. Save validates the name, checks the connection and sends an
 * update; the response is written back into Reader and a UserSessionChangedEvent is posted. Resend
 * asks the server to mail the confirmation again, and both requests share one failure handler.
 * Signing out goes through Reader, and the screen closes when the session event arrives with no
 * session left.
 */
package com.zenvalin.magazine.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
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
 * Shows the signed-in reader; saves name and newsletter changes, resends the confirmation email
 * and signs the reader out after confirmation.
 */
public class ProfileActivity extends BasePopupActivity {

    private static final String TAG = "ProfileActivity";

    @Nullable @BindView(R.id.layout_container) RelativeLayout mLayoutContainer;
    @BindView(R.id.input_name)                 EditText mName;
    @BindView(R.id.text_email)                 TextView mEmail;
    @BindView(R.id.checkbox_newsletter)        CheckBox mNewsletter;
    @BindView(R.id.layout_confirm)             LinearLayout mLayoutConfirm;
    @BindView(R.id.progress_bar)               ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        ButterKnife.bind(this);

        showData();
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

    @OnClick(R.id.button_save)
    public void saveButtonPressed(View view) {
        // A name that fails isValidLength with 2 only shows a field-check toast, and nothing is
        // sent.
        if (!ValidationManager.isValidLength(mName.getText().toString(), 2)) {
            showToast(MessageManager.messageCheckField(getString(R.string.SIGNUP_NAME)), Toast.LENGTH_SHORT);
        } else if (checkInternetConnection()) {
            update();
        }
    }

    @OnClick(R.id.button_resend_confirm)
    public void resendConfirmButtonPressed(View view) {
        if (checkInternetConnection()) {
            resendConfirm();
        }
    }

    @OnClick(R.id.button_signout)
    public void signoutButtonPressed(View view) {
        // This click does not close the screen itself; closing depends on the session event
        // handled below.
        Reader.getInstance().logoutUser(this, true);
    }

    /**
     * The reader signed out (after the confirmation), so there is no profile left to show.
     */
    public void onEventMainThread(UserSessionChangedEvent event) {
        // Profile updates post this event too, but the session remains, so the screen stays open
        // after a save.
        if (!Reader.getInstance().isUserSession()) {
            finish();
        }
    }

    private void showData() {
        Reader reader = Reader.getInstance();
        mName.setText(reader.fullname);
        mEmail.setText(reader.email);
        mNewsletter.setChecked(reader.isSubscribeNewsletter);

        // The checkbox is only hidden, and update still sends its checked state, so the stored
        // choice is sent back unchanged.
        if (!com.zenvalin.magazine.models.Bundle.getInstance().getIsShowNewsletterSetting()) {
            mNewsletter.setVisibility(View.GONE);
        }

        // The confirmation section is shown only to readers who are not yet confirmed.
        mLayoutConfirm.setVisibility(reader.isUserConfirmed() ? View.GONE : View.VISIBLE);
    }

    /**
     * setup and action
     */
    private void setupAction() {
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
     Profile
     ************************************/
    private void update() {
        mProgressBar.setVisibility(View.VISIBLE);
        Reader reader = Reader.getInstance();
        // The request carries the token, the edited name, and the stored email and password, since
        // the email is shown as plain text and cannot be edited here.
        NetworkManager.ProfileParameters profileParams = new NetworkManager.ProfileParameters(reader.token,
                mName.getText().toString(), reader.email, reader.password, mNewsletter.isChecked());

        NetworkManager.getInstance().userUpdate(profileParams, new NetworkManager.NetworkManagerCallback() {
            @Override
            public void onNetworkManagerResponse(Object response) {
                // Reader is updated before the event is posted, so subscribers read the new data.
                // The cast expects the response to be a JSONObject.
                Reader.getInstance().setReaderData((JSONObject) response);
                mProgressBar.setVisibility(View.INVISIBLE);
                showToast(getString(R.string.PROFILE_UPDATE_SUCCESS), Toast.LENGTH_SHORT);
                EventBus.getDefault().post(new UserSessionChangedEvent());
            }

            @Override
            public void onNetworkManagerFailure(Throwable error) {
                onRequestFailure("Update", error);
            }
        });
    }

    private void resendConfirm() {
        mProgressBar.setVisibility(View.VISIBLE);
        Reader reader = Reader.getInstance();
        NetworkManager.getInstance().userResendConfirm(reader.email, reader.token, new NetworkManager.NetworkManagerCallback() {
            @Override
            public void onNetworkManagerResponse(Object response) {
                mProgressBar.setVisibility(View.INVISIBLE);
                // The reader's email fills the placeholder in the success message.
                showToast(String.format(getString(R.string.PROFILE_RESEND_CONFIRMATION_SUCCESS), Reader.getInstance().email), Toast.LENGTH_SHORT);
            }

            @Override
            public void onNetworkManagerFailure(Throwable error) {
                onRequestFailure("Resend confirmation", error);
            }
        });
    }

    private void onRequestFailure(String request, Throwable error) {
        Log.e(TAG, "ApiRequestError = " + error.toString());
        mProgressBar.setVisibility(View.INVISIBLE);
        try {
            // For example, the message {"error":"Name taken"} shows "Name taken". A message that
            // is not JSON, or that has no "error" key, throws JSONException and falls back to the
            // localized message.
            JSONObject errorObject = new JSONObject(error.getMessage());
            showToast(errorObject.getString("error"), Toast.LENGTH_SHORT);
        } catch (JSONException e) {
            showToast(error.getLocalizedMessage(), Toast.LENGTH_SHORT);
        }
        // The request label tells the Update and Resend confirmation failures apart in the log.
        LogManager.getInstance().addLog(LogManager.LOG_FLAG_WARNING, TAG + " - " + request + " ApiRequestError = " + error.getLocalizedMessage());
    }
}
