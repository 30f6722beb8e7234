/*
 * Shows a splash screen, optionally a bundled video, then moves on to ShelfActivity. onCreate
 * picks the layout from the splash_video flag. It then either starts a licence check with this
 * activity as delegate or calls animate directly. animate waits SPLASH_DISPLAY_LENGTH
 * milliseconds, opens ShelfActivity and finishes. Video completion, a failed video setup and a
 * valid licence all lead to animate, while an invalid or retry licence result shows a dialog whose
 * OK button closes the activity instead.
 */
package com.zenvalin.magazine.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.VideoView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvalin.magazine.R;
import com.zenvalin.magazine.managers.ApplicationManager;
import com.zenvalin.magazine.managers.LicenceManagerDelegate;

public class SplashActivity extends AppCompatActivity implements LicenceManagerDelegate {
    private static final String TAG = "SplashActivity";
    
    @BindString(R.string.ERROR_APPLICATION_LICENSE_PROBLEM) String sErrorApplicationLicense;
    @BindString(R.string.ERROR_APPLICATION_LICENSE_INVALID) String sInvalidApplicationLicense;
    @BindString(R.string.ALERT_MESSAGE_TITLE) String sAlertTitle;
    @BindString(R.string.TITLE_OK) String sOk;
    
    @Nullable @BindView(R.id.splash_video) VideoView mVideoView;

    /**
     * Delay in milliseconds before the shelf opens; 2000 gives two seconds after animate is
     * called.
     */
    private final int SPLASH_DISPLAY_LENGTH = 2000;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //check if app should play video before displaying main UI
        if (getResources().getBoolean(R.bool.splash_video)){
            setContentView(R.layout.activity_splash_video);
            playVideo();
        } else {
            setContentView(R.layout.activity_splash);
        }

        //bind fields
        ButterKnife.bind(this);

        //check licence if required, or just animate
        if (getResources().getBoolean(R.bool.enable_licence_check)){
            // The delegate is set before checkAccess so the licence manager has somewhere to
            // report its result.
            ApplicationManager.getInstance().getLicenceManager().setDelegate(this);
            ApplicationManager.getInstance().getLicenceManager().checkAccess();
        } else {
            animate();
        }

        //plugin notification
        ApplicationManager.getInstance().getPluginManager().onSplashActivityCreated(this);
    }

    private void playVideo() {
        try {
            // The video is looked up as the raw resource named splash and addressed by an
            // android.resource URI built from the package name and its numeric resource id.
            int id = getResources().getIdentifier("raw/splash", null, getPackageName());
            Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + id);

            //prepare video
            if (mVideoView != null) {
                mVideoView.setVideoURI(uri);
                mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mp) {
                        animate();
                    }
                });
                mVideoView.start();
            }
        } catch (Exception e) {
            // Any failure while setting up playback still leads on to the shelf rather than
            // leaving the splash on screen.
            animate();
        }
    }

    private void animate() {
        // The Handler posts to the looper of the calling thread, so the Runnable runs there after
        // the delay. Finishing removes the splash from the back stack so Back does not return to
        // it.
        new Handler().postDelayed(new Runnable() {
            @Override public void run() {
                // Create an Intent that will start the shelf activity.
                Intent mainIntent = new Intent(SplashActivity.this, ShelfActivity.class);
                SplashActivity.this.startActivity(mainIntent);
                SplashActivity.this.finish();
            }
        }, SPLASH_DISPLAY_LENGTH);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
    }

    @Override public void onLicenceValid(int status) {
        animate();
    }

    /**
     * The status code is not used; invalid and retry results show the same dialog.
     */
    @Override public void onLicenceInvalid(int status) {
        openConnectionDialog();
    }

    @Override public void onLicenceRetry(int status) {
        openConnectionDialog();
    }

    /**
     * Shows the invalid-licence message; pressing OK finishes this activity, so the shelf is never
     * opened on this path.
     */
    public void openConnectionDialog() {
        new AlertDialog.Builder(this).setTitle(sAlertTitle)
                .setMessage(sInvalidApplicationLicense)
                .setPositiveButton(sOk, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show();
    }
}
