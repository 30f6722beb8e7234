/*
 * Popup screen where the reader asks for a password reset by email. Send first validates the email
 * format, then checks connectivity, and only then shows the progress bar and calls NetworkManager.
 * Success shows a toast and closes the screen. Failure shows a toast and logs the error both to
 * logcat and to LogManager, leaving the form open for another try. On tablets, tapping the
 * surrounding container also closes the popup with a fade.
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
import com.zenvalin.magazine.utils.settings.AppConfiguration;

/**
 * Sends the reader's email to the server, which mails a link to set a new password.
 */
public class ForgotPasswordActivity extends BasePopupActivity {

    private static final String TAG = "ForgotPasswordActivity";

    /**
     * The container and the close button are optional bindings, so layouts without them still
     * bind; the code null-checks the container before use.
     */
    @Nullable @BindView(R.id.layout_container) RelativeLayout mLayoutContainer;
    @BindView(R.id.input_email)                EditText mEmail;
    @BindView(R.id.progress_bar)               ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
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

    @OnClick(R.id.button_send)
    public void sendButtonPressed(View view) {
        // An invalid email only shows a field-check toast, and no request is sent. The request
        // goes out only when checkInternetConnection returns true.
        if (!ValidationManager.isValidEmail(mEmail.getText().toString())) {
            showToast(MessageManager.messageCheckField(getString(R.string.SIGNUP_EMAIL)), Toast.LENGTH_SHORT);
        } else if (checkInternetConnection()) {
            sendEmail();
        }
    }

    /**
     * setup and action
     */
    private void setupAction() {
        // Only the device type "tablet" wires the outside tap; any other value leaves the
        // container inert. overridePendingTransition runs after finish to replace the exit
        // animation with the fade.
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
     Forgot password
     ************************************/
    private void sendEmail() {
        // The progress bar stays visible until one of the two callbacks hides it.
        mProgressBar.setVisibility(View.VISIBLE);
        NetworkManager.ForgotPasswordParameters forgotParams = new NetworkManager.ForgotPasswordParameters(mEmail.getText().toString());
        NetworkManager.getInstance().userForgotPassword(forgotParams, new NetworkManager.NetworkManagerCallback() {
            @Override
            public void onNetworkManagerResponse(Object response) {
                // The response body is ignored; any success response counts as the email having
                // been sent.
                mProgressBar.setVisibility(View.INVISIBLE);
                showToast(getString(R.string.FORGOT_PASSWORD_SUCCESS), Toast.LENGTH_LONG);
                finish();
            }

            @Override
            public void onNetworkManagerFailure(Throwable error) {
                // Logcat gets error.toString(), while LogManager receives the localized message as
                // a warning.
                Log.e(TAG, "ApiRequestError = " + error.toString());
                mProgressBar.setVisibility(View.INVISIBLE);
                showToast(getString(R.string.FORGOT_PASSWORD_FAILURE), Toast.LENGTH_SHORT);
                LogManager.getInstance().addLog(LogManager.LOG_FLAG_WARNING, TAG + " - ApiRequestError = " + error.getLocalizedMessage());
            }
        });
    }
}
