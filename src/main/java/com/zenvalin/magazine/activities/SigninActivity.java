/*
 * Presents the sign-in form as a popup and checks the email and password locally before sending
 * them through NetworkManager.userSignIn. On success it stores the reader's data in Reader, posts
 * UserSessionChangedEvent and closes. onCreate reads the intent extras first: when the screen is
 * opened from a link or an issue, a JSON string extra named parameterLogin prefills the form, and
 * in the issue case the sign-in starts at once. After closing, a ShelfActivity that was fetched
 * through ActivityManager's weak reference either redeems a code or opens the profile, as the
 * isRedeemCode extra decides. The sign-up and forgot-password buttons finish this screen and start
 * their own activities.
 */
package com.zenvalin.magazine.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.zenvalin.magazine.R;
import com.zenvalin.magazine.fragments.ViewInfoFragment;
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

public class SigninActivity extends BasePopupActivity {

    private static final String TAG = "SigninActivity";

    private static final int RC_SIGN_IN = 9001;

    /**
     * Passed to ValidationManager.isValidLength as the password floor in validate().
     */
    private static final int MINIMUM_PASSWORD_LENGTH = 6;

    @Nullable @BindView(R.id.layout_container)  RelativeLayout mLayoutContainer;
    @BindView(R.id.input_email)                 EditText mEmail;
    @BindView(R.id.input_password)              EditText mPassword;
    @BindView(R.id.progress_bar)                ProgressBar mProgressBar;
    @BindView(R.id.layout_signup)               LinearLayout mLayoutSignup;
    @BindView(R.id.layout_social_login)         LinearLayout mLayoutSocialLogin;

    /**
     * Captured once in onCreate from ActivityManager's weak reference. It stays null if no shelf
     * was registered or it was already collected, and the login callback then closes without any
     * follow-up action.
     */
    private ShelfActivity shelfActivity;

    private IssueActivity issueActivity;

    /**
     * Parsed from the parameterLogin extra; showData expects it to carry "email" and "password"
     * keys.
     */
    private JSONObject parameterLogin;

    private String name;
    private String email;
    private String password;

    /**
     * Forwarded to SignupActivity, and after a successful login it chooses redeemCode over
     * openProfileActivity on the shelf.
     */
    private boolean isRedeemCode;
    private boolean isAccessFromURL;

    /**
     * When set, showData signs in immediately with the prefilled credentials instead of waiting
     * for the button.
     */
    private boolean isAccessFromIssue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        isRedeemCode = intent.getBooleanExtra("isRedeemCode", false);
        isAccessFromURL = intent.getBooleanExtra("isAccessFromURL", false);
        isAccessFromIssue = intent.getBooleanExtra("isAccessFromIssue", false);
        // Only these two entry points carry credentials; a malformed parameterLogin string is
        // caught and only printed, which leaves the form empty.
        if (isAccessFromURL || isAccessFromIssue){
            try{
                parameterLogin = new JSONObject(intent.getStringExtra("parameterLogin"));
                // An issue sign-in started here uses shelfActivity only inside its callback, which
                // reads the field when it runs, not at this point, so the lookup below still
                // affects it.
                showData(parameterLogin);
            }catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // This Bundle is the app's model singleton, not android.os.Bundle, hence the full name.
        // When sign-up is disabled, the row is removed from the layout.
        if (!com.zenvalin.magazine.models.Bundle.getInstance().getIsShowSignup()) {
            mLayoutSignup.setVisibility(View.GONE);
        }

        // INVISIBLE rather than GONE keeps the social row's space in the layout.
        if (!com.zenvalin.magazine.models.Bundle.getInstance().isShowSocialLogin()) {
            mLayoutSocialLogin.setVisibility(View.INVISIBLE);
        }

        WeakReference<ShelfActivity> shelflActivityInstance = ActivityManager.getInstance().getShelflActivityInstance();
        if (shelflActivityInstance != null)
            shelfActivity = shelflActivityInstance.get();

        WeakReference<IssueActivity> issueActivityInstance = ActivityManager.getInstance().getIssueActivityInstance();
        if (issueActivityInstance != null)
            issueActivity = issueActivityInstance.get();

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

    @OnClick(R.id.button_login)
    public void loginButtonPressed(View view) {
        // validate() shows its own toast on failure, and the short-circuit means
        // checkInternetConnection runs only for input that passed validation.
        if (validate() && checkInternetConnection()) {
            // A reader signed in before following an auth link is signed out only once the link's
            // sign-in is confirmed here.
            if (isAccessFromURL && Reader.getInstance().isUserSession()) {
                Reader.getInstance().logoutUser(this, false);
            }
            // The credentials are read from the fields at click time, so prefilled values that the
            // reader edited are the ones sent.
            login(new NetworkManager.LoginParameters(mEmail.getText().toString(),
                    mPassword.getText().toString()));
        }
    }

    @OnClick(R.id.button_forgot)
    public void forgotButtonPressed(View view) {
        // Finishing first drops this popup from the back stack, so Back from the next screen does
        // not return here.
        finish();
        startActivity(new Intent(this, ForgotPasswordActivity.class));
    }

    @OnClick(R.id.button_signup)
    public void signupButtonPressed(View view) {
        finish();
        Intent intent = new Intent(this, SignupActivity.class);
        // Passing the flag on keeps the redeem-code follow-up if the reader registers instead of
        // signing in.
        intent.putExtra("isRedeemCode", isRedeemCode);
        startActivity(intent);
    }

    /**
     * setup and action
     */
    private void setupAction() {
        // Only on tablets does a tap on the surrounding container dismiss the popup.
        // mLayoutContainer is optional and may be absent from the inflated layout, hence the null
        // check.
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
     Sign in
     ************************************/

    /**
     * Login and store data
     */
    private void login(NetworkManager.LoginParameters loginParams) {
        // The bar is hidden again in both callbacks.
        mProgressBar.setVisibility(View.VISIBLE);
        NetworkManager.getInstance().userSignIn(loginParams, new NetworkManager.NetworkManagerCallback() {
            @Override
            public void onNetworkManagerResponse(Object response) {
                // The response is cast without a check, so userSignIn must deliver a JSONObject
                // here.
                JSONObject jsonObject = (JSONObject) response;
                // saveToLocal reads mPassword, so it must run before clearFields empties the
                // fields.
                saveToLocal(jsonObject);
                clearFields();
                mProgressBar.setVisibility(View.INVISIBLE);
                // Subscribers learn of the new session before this screen closes and before the
                // shelf's follow-up call.
                EventBus.getDefault().post(new UserSessionChangedEvent());
                finish();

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
                    // The failure message is parsed as a JSON body with an "error" string. For
                    // example, {"error":"Invalid password"} toasts that text and clears the
                    // password. A message that is not JSON, or has no "error" key, falls to the
                    // catch and shows the raw localized message.
                    JSONObject errorObject = new JSONObject(error.getMessage());
                    String errorMessage = errorObject.getString("error");
                    showToast(errorMessage, Toast.LENGTH_SHORT);

                    // Only this exact server text clears the password and refocuses it; other
                    // errors keep both fields.
                    if(errorMessage.equals("Invalid password")) {
                        mPassword.setText("");
                        mPassword.requestFocus();
                    }
                } catch (JSONException e) {
                    showToast(error.getLocalizedMessage(), Toast.LENGTH_SHORT);
                }
                LogManager.getInstance().addLog(LogManager.LOG_FLAG_WARNING, TAG + " - ApiRequestError = " + error.getLocalizedMessage());
            }
        });
    }

    private void showData(JSONObject parameterLogin){
        // A null object leaves the form as it is. A missing key aborts at that getString, so the
        // email may already be filled while the password is not.
        if (parameterLogin != null) {
            try {
                mEmail.setText(parameterLogin.getString("email"));
                mPassword.setText(parameterLogin.getString("password"));

                // An auth link from outside the app only fills in the form; the reader confirms
                // with the sign-in button.
                if (isAccessFromIssue) {
                    // Reads back the values just set. Unlike the button path, validate() and
                    // checkInternetConnection() are not called here.
                    login(new NetworkManager.LoginParameters(mEmail.getText().toString(),
                            mPassword.getText().toString()));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Simple validations
     */
    private boolean validate() {
        // The checks stop at the first failing field, so only one toast shows: a bad email
        // together with a 3-character password reports only the email.
        boolean result = true;
        String errorMessage = null;

        if (!ValidationManager.isValidEmail(mEmail.getText().toString())) {
            errorMessage = MessageManager.messageCheckField("Email");
            result = false;
        } else if (!ValidationManager.isValidLength(mPassword.getText().toString(),  MINIMUM_PASSWORD_LENGTH)) {
            errorMessage = MessageManager.messageCheckField("Password");
            result = false;
        }

        if (!result) {
            showToast(errorMessage, Toast.LENGTH_SHORT);
        }

        return result;
    }

    /**
     * Called only after a successful sign-in, once saveToLocal has read the password.
     */
    private void clearFields(){
        mEmail.setText(null);
        mPassword.setText(null);
        mEmail.clearFocus();
        mPassword.clearFocus();
    }

    /**
     * The password comes from the field, not from the response, so this must run while the field
     * still holds it.
     */
    private void saveToLocal(JSONObject jsonObject) {
        Reader.getInstance().password = mPassword.getText().toString();
        Reader.getInstance().setReaderData(jsonObject);
    }

    /**
     * Adds a ViewInfoFragment into the placeholder_info container and commits the transaction at
     * once.
     */
    private void showViewInfo() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        ViewInfoFragment viewInfoFragment = new ViewInfoFragment();
        fragmentTransaction.add(R.id.placeholder_info, viewInfoFragment);
        fragmentTransaction.commit();
    }
}
