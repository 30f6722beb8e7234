/*
 * Presents the registration form as a popup. It validates the name, email and password, calls
 * NetworkManager.userSignUp, and on a non-null response signs in with the same email and password
 * through userSignIn. A successful sign-in stores the reader's data, posts
 * UserSessionChangedEvent, closes the screen and asks a ShelfActivity fetched from ActivityManager
 * to redeem a code or open the profile, as the isRedeemCode extra decides. The typed credentials
 * are kept in fields because the sign-in runs later, from the sign-up callback. An optional custom
 * message from the app's model Bundle is shown in mTextMessage.
 */
package com.zenvalin.magazine.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.zenvalin.magazine.R;
import com.zenvalin.magazine.managers.ActivityManager;
import com.zenvalin.magazine.managers.LogManager;
import com.zenvalin.magazine.managers.MessageManager;
import com.zenvalin.magazine.managers.NetworkManager;
import com.zenvalin.magazine.managers.ValidationManager;
import com.zenvalin.magazine.models.Reader;
import com.zenvalin.magazine.utils.events.UserSessionChangedEvent;
import com.zenvalin.magazine.utils.settings.AppConfiguration;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class SignupActivity extends BasePopupActivity {

    private static final String TAG = "SignupActivity";

    private static final int MINIMUM_PASSWORD_LENGTH = 6;

    /**
     * Read from the caller's intent and used only after the follow-up sign-in succeeds.
     */
    private boolean isRedeemCode;

    /**
     * Field labels for the validation messages, filled from resources at bind time.
     */
    @BindString(R.string.SIGNUP_NAME)           String sName;
    @BindString(R.string.SIGNUP_EMAIL)          String sEmail;
    @BindString(R.string.SIGNUP_PASSWORD)       String sPassword;

    @Nullable @BindView(R.id.layout_container) RelativeLayout mLayoutContainer;
    @BindView(R.id.input_name)                 EditText mName;
    @BindView(R.id.input_email)                EditText mEmail;
    @BindView(R.id.input_password)             EditText mPassword;
    @BindView(R.id.progress_bar)               ProgressBar mProgressBar;
    @BindView(R.id.text_message)               TextView mTextMessage;


    /**
     * Snapshots taken when sign-up is pressed; login() uses email and password from here rather
     * than re-reading the fields.
     */
    private String name;
    private String email;
    private String password;

    /**
     * Looked up in setup(); while it is null, a successful sign-in just closes the screen.
     */
    private ShelfActivity shelfActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        ButterKnife.bind(this);
        // setup() runs after bind because it writes to mTextMessage.
        isRedeemCode = getIntent().getBooleanExtra("isRedeemCode", false);

        setup();
        setupAction();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /***********************************
     UI
     ***********************************/
    @Optional
    @OnClick(R.id.button_close)
    public void closeButtonPressed(View view) {
        finish();
    }

    @OnClick(R.id.button_signup)
    public void signupButtonPressed(View view) {
        // The progress bar stays visible across both requests. It is hidden on a sign-up failure,
        // or when the follow-up sign-in succeeds or fails.
        if (validate() && checkInternetConnection()) {
            mProgressBar.setVisibility(View.VISIBLE);
            name = mName.getText().toString();
            email = mEmail.getText().toString();
            password = mPassword.getText().toString();

            final NetworkManager.SignupParameters signupParams = new NetworkManager.SignupParameters(name, email, password);
            NetworkManager.getInstance().userSignUp(signupParams, new NetworkManager.NetworkManagerCallback() {
                @Override
                public void onNetworkManagerResponse(Object response) {
                    JSONObject jsonObject = (JSONObject) response;
                    if (jsonObject != null) {
                        login();
                    }
                }

                @Override
                public void onNetworkManagerFailure(Throwable error) {
                    Log.e(TAG, "ApiRequestError = " + error.toString());
                    mProgressBar.setVisibility(View.INVISIBLE);
                    try {
                        // The failure message is parsed as JSON with an "error" string. If it is
                        // not JSON or has no "error" key, the catch shows the raw localized
                        // message instead.
                        JSONObject errorObject = new JSONObject(error.getMessage());
                        String errorMessage = errorObject.getString("error");
                        showToast(errorMessage, Toast.LENGTH_SHORT);
                    } catch (JSONException e) {
                        showToast(error.getLocalizedMessage(), Toast.LENGTH_SHORT);
                    }
                    LogManager.getInstance().addLog(LogManager.LOG_FLAG_WARNING, TAG + " - Signup ApiRequestError = " + error.getLocalizedMessage());
                }
            });
        }
    }

    @OnClick(R.id.button_login)
    public void signinButtonPressed(View view) {
        // Finishing first drops this popup from the back stack.
        finish();
        startActivity(new Intent(this, SigninActivity.class));
    }

    /************************************
     setup
     ************************************/
    private void setup() {
        // The weak reference is resolved once here; a shelf collected earlier leaves shelfActivity
        // null.
        WeakReference<ShelfActivity> shelflActivityInstance = ActivityManager.getInstance().getShelflActivityInstance();
        if (shelflActivityInstance != null)
            shelfActivity = shelflActivityInstance.get();

        String customText = com.zenvalin.magazine.models.Bundle.getInstance().getAppCustomSignupText();

        // Null or empty custom text leaves mTextMessage at its layout visibility.
        if (customText != null && customText.length() > 0) {
            mTextMessage.setVisibility(View.VISIBLE);
            mTextMessage.setText(customText);
        }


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

    /**
     * Simple validations
     */
    private boolean validate() {
        boolean result = true;
        String errorMessage = null;

        // The name must pass isValidLength with a minimum of 2. The checks stop at the first
        // failure, so a one-letter name together with a bad email reports only the name.
        if (!ValidationManager.isValidLength(mName.getText().toString(), 2)) {
            errorMessage = MessageManager.messageCheckField(sName);
            result = false;
        } else if (!ValidationManager.isValidEmail(mEmail.getText().toString())) {
            errorMessage = MessageManager.messageCheckField(sEmail);
            result = false;
        } else if (!ValidationManager.isValidLength(mPassword.getText().toString(), MINIMUM_PASSWORD_LENGTH)) {
            errorMessage = MessageManager.messageCheckField(sPassword);
            result = false;
        }

        if (!result) {
            showToast(errorMessage, Toast.LENGTH_SHORT);
        }

        return result;
    }

    private void clearFields() {
        mName.setText(null);
        mEmail.setText(null);
        mPassword.setText(null);
    }

    /**
     * Reads the password from the field, so it must run before clearFields() empties it.
     */
    private void saveToLocal(JSONObject jsonObject) {
        Reader.getInstance().password = mPassword.getText().toString();
        Reader.getInstance().setReaderData(jsonObject);
    }

    /**
     * After signup, if successful, login
     */
    private void login() {
        // Uses the snapshots from signupButtonPressed, so edits made while the requests run do not
        // change the credentials sent.
        NetworkManager.LoginParameters loginParams = new NetworkManager.LoginParameters(email, password);
        NetworkManager.getInstance().userSignIn(loginParams, new NetworkManager.NetworkManagerCallback() {
            @Override
            public void onNetworkManagerResponse(Object response) {
                JSONObject jsonObject = (JSONObject) response;
                // Stores the data first, then clears the form, signals the session change and
                // closes, in that order, so the password is read before the fields are emptied.
                saveToLocal(jsonObject);
                clearFields();
                mProgressBar.setVisibility(View.INVISIBLE);
                EventBus.getDefault().post(new UserSessionChangedEvent());
                finish();

                // No registered shelf means no follow-up after closing.
                if (shelfActivity == null) return;
                if(isRedeemCode){
                    shelfActivity.redeemCode();
                }else{
                    shelfActivity.openProfileActivity();
                }
            }

            @Override
            public void onNetworkManagerFailure(Throwable error) {
                Log.e(TAG, "ApiRequestError = " + error.toString());
                mProgressBar.setVisibility(View.INVISIBLE);
                try {
                    JSONObject errorObject = new JSONObject(error.getMessage());
                    String errorMessage = errorObject.getString("error");
                    showToast(errorMessage, Toast.LENGTH_SHORT);

                    // Only this exact server text clears the password field and refocuses it.
                    if(errorMessage.equals("Invalid password")) {
                        mPassword.setText("");
                        mPassword.requestFocus();
                    }
                } catch (JSONException e) {
                    showToast(error.getLocalizedMessage(), Toast.LENGTH_SHORT);
                }
                LogManager.getInstance().addLog(LogManager.LOG_FLAG_WARNING, TAG + " - Signin ApiRequestError = " + error.getLocalizedMessage());
            }
        });
    }
}
