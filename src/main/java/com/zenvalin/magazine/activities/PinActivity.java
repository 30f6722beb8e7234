/*
 * PIN entry screen. A hidden text field collects keystrokes, and a text watcher mirrors them digit
 * by digit into five boxes. When the fifth digit arrives, input is disabled, a progress bar
 * appears, and this activity becomes the Bundle's update listener and asks it to download the
 * bundle for that PIN. Success returns RESULT_OK and closes the screen; failure shows an error and
 * clears the field for another try. The listener captured in onCreate is put back in onDestroy,
 * but only if this activity is still the current listener.
 */
package com.zenvalin.magazine.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvalin.magazine.R;

import org.json.JSONObject;

/**
 * Preview of another app's bundle: the five digits typed into the hidden field are the PIN that
 * loads that bundle; on success the shelf is told to reload with RESULT_OK.
 */
public class PinActivity extends AppCompatActivity implements com.zenvalin.magazine.models.Bundle.onBundleUpdatedListener {

    private static final String TAG = "PinActivity";

    /**
     * Must equal the number of boxes in pinViews, because showPin indexes that array up to this
     * length.
     */
    private static final int PIN_LENGTH = 5;

    @BindView(R.id.layoutContainer) RelativeLayout mLayoutContainer;
    @BindView(R.id.button_close)    Button mButtonClose;
    @BindView(R.id.tPin0)           TextView mPin0;
    @BindView(R.id.tPin1)           TextView mPin1;
    @BindView(R.id.tPin2)           TextView mPin2;
    @BindView(R.id.tPin3)           TextView mPin3;
    @BindView(R.id.tPin4)           TextView mPin4;
    @BindView(R.id.tErrorLabel)     TextView mErrorLabel;
    @BindView(R.id.progressBar)     ProgressBar mProgressBar;
    @BindView(R.id.tHiddenField)    EditText mHiddenField;

    private TextView[] pinViews;

    // the bundle listener (the shelf) to give back when this screen closes
    private com.zenvalin.magazine.models.Bundle.onBundleUpdatedListener previousListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin);
        ButterKnife.bind(this);

        // Box i shows the digit at position i of the typed text.
        pinViews = new TextView[]{mPin0, mPin1, mPin2, mPin3, mPin4};
        // This is captured before loadBundle replaces the listener, so the original one can be
        // restored later.
        previousListener = com.zenvalin.magazine.models.Bundle.getInstance().getmListener();

        mHiddenField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This fires on every edit, including the setText("") on failure, which blanks all
                // five boxes through showPin("").
                showPin(s.toString());
            }
        });

        // Tapping anywhere in the layout refocuses the input field and raises the keyboard again.
        mLayoutContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboard();
            }
        });

        // This asks for the keyboard to be shown as soon as the window opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        mHiddenField.requestFocus();
    }

    @Override
    protected void onDestroy() {
        // The listener is restored only while this activity is still set, so a listener installed
        // elsewhere in the meantime is not overwritten.
        if (com.zenvalin.magazine.models.Bundle.getInstance().getmListener() == this) {
            com.zenvalin.magazine.models.Bundle.getInstance().setBundleUpdatedListener(previousListener);
        }
        super.onDestroy();
    }

    /***********************************
     UI
     ***********************************/
    @OnClick(R.id.button_close)
    public void closeButtonPressed(View view) {
        finish();
    }

    private void showKeyboard() {
        mHiddenField.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(mHiddenField, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Shows each typed digit in its own box and loads the bundle once all five are there.
     */
    private void showPin(String pin) {
        for (int i = 0; i < PIN_LENGTH; i++) {
            // For example, "384" fills the boxes with "3", "8", "4", "" and "".
            pinViews[i].setText(i < pin.length() ? pin.substring(i, i + 1) : "");
        }

        // Because this is an exact match, the download starts once, at the fifth digit. A longer
        // text would not start another one, and loadBundle disables the field anyway.
        if (pin.length() == PIN_LENGTH) {
            loadBundle(pin);
        }
    }

    private void loadBundle(String pin) {
        mErrorLabel.setVisibility(View.INVISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
        // The field stays disabled until the failure callback enables it again.
        mHiddenField.setEnabled(false);

        // The listener is set before the download starts, so its callbacks reach this screen.
        com.zenvalin.magazine.models.Bundle.getInstance().setBundleUpdatedListener(this);
        com.zenvalin.magazine.models.Bundle.getInstance().downloadBundle(pin);
    }

    /************************************
     Bundle listener
     ************************************/
    @Override
    public void onBundleDownloaded() {
        mProgressBar.setVisibility(View.INVISIBLE);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBundleDownloadFailed(Throwable throwable) {
        Log.e(TAG, "Bundle for pin failed = " + throwable.getMessage());
        mProgressBar.setVisibility(View.INVISIBLE);
        mErrorLabel.setText(R.string.PIN_ERROR_MESSAGE);
        mErrorLabel.setVisibility(View.VISIBLE);
        mHiddenField.setEnabled(true);
        // Clearing the text runs the watcher, which blanks the boxes. The length is then zero, so
        // no new download starts.
        mHiddenField.setText("");
    }

    @Override
    public void onBundlePropertiesUpdated(JSONObject jsonObject) {
    }
}
