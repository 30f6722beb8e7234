package com.zenvalin.magazine.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindString;
import butterknife.BindView;

import com.zenvalin.magazine.R;
import com.zenvalin.magazine.managers.ApplicationManager;
import com.zenvalin.magazine.utils.events.ReachabilityChangedEvent;
import com.zenvalin.magazine.utils.receivers.Reachability;
import com.zenvalin.magazine.utils.settings.AppConfiguration;

import de.greenrobot.event.EventBus;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The BaseActivity class is an extension on the AppCompatActivity
 * that handles fonts and network reachability.
 *
 */
public class BaseActivity extends AppCompatActivity {

    static final String CONNECTIVITY_CHANGE = ConnectivityManager.CONNECTIVITY_ACTION;
    public static final int TOAST_TEXT_SIZE = 26;

    @Nullable
    @BindView(R.id.layout_reconnect)
    LinearLayout mLayoutReconnect;
    @Nullable
    @BindView(R.id.textview_reconnect)
    TextView mTextReconnect;
    @Nullable
    @BindView(R.id.progressbar_reconnect)
    ProgressBar mProgressBarReconnect;

    // title and message for (lack of) internet connection.
    @BindString(R.string.INTERNET_CONNECTION_UNAVAILABLE_TITLE)
    String sNoConnectionTitle;
    @BindString(R.string.INTERNET_CONNECTION_UNAVAILABLE_MESSAGE)
    String sNoConnection;
    @BindString(R.string.INTERNET_CONNECTION_RECONNECTING_TITLE)
    String sConnectionReconnectTitle;
    @BindString(R.string.TITLE_OK)
    String sYes;
    @BindString(R.string.TITLE_CANCEL)
    String sNo;

    private Reachability reachability;

    /**
     * Retry delay grows linearly: the first retry runs at once, then 2000 ms times the counter,
     * e.g. 4000, 6000, 8000 ms.
     */
    private int reconnectInternetConnectionDelay = 2000;
    private int reconnectInternetConnectionCounter = 1;
    private int reconnectInternetConnectionDelayTime = 0;
    private boolean isReconnectingInternetConnection;
    private final Handler reconnectHandler = new Handler();


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply fonts to every inflated view.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard avoids a second registration when a subclass already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // reachability used for (de)activated network connection.
        reachability = new Reachability() {
            @Override
            public void onReceive(Context context, Intent intent) {
                super.onReceive(context, intent);
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver is registered in onCreate and unregistered in onDestroy, so the two must
        // stay paired.
        registerReceiver(reachability, intentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        testInternetConnection();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }



    @Override
    protected void onDestroy() {
        reconnectHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        // remove receiver
        unregisterReceiver(reachability);

    }

    /**
     * Generate and show toast.
     *
     * @param message  Message for the toast.
     * @param duration Toast duration (Toast.LENGTH_SHORT or Toast.LENGTH_LONG).
     */
    public void showToast(String message, int duration) {
        Toast toast = Toast.makeText(ApplicationManager.getInstance().getApplicationContext(), message, duration);
        // Toast text is enlarged on any device that is not a phone.
        if (!AppConfiguration.getDeviceType().equals("phone")) {
            TextView v = (TextView) ((LinearLayout) toast.getView()).getChildAt(0);
            v.setTextSize(TOAST_TEXT_SIZE);
        }
        toast.show();
    }


    /**
     * Checks if internet connection is activated.
     *
     * @return TRUE if internet connection else FALSE.
     */
    public boolean checkInternetConnection() {
        // With no connection this both starts the retry loop and shows a dialog, then returns
        // false.
        boolean hasInternetConnection = false;
        if (ApplicationManager.getInstance().isNetworkConnected()) {
            hasInternetConnection = true;
        } else {
            reconnectInternetConnection();
            openConnectionDialog();
        }
        return hasInternetConnection;
    }


    /**
     * Open dialog to inform the user there is no internet connection.
     */
    public void openConnectionDialog() {
        new AlertDialog.Builder(this)
                .setTitle(sNoConnectionTitle)
                .setMessage(sNoConnection)
                .setPositiveButton(sYes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    }
                })
                .setNegativeButton(sNo, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }


    /**
     * Starts reconnecting if there is no internet connection.
     */
    public void testInternetConnection() {
        if (!ApplicationManager.getInstance().isNetworkConnected()) {
            reconnectInternetConnection();
        }
    }


    /**
     * Tries internet connection by delay.
     */
    public void reconnectInternetConnection() {
        // The flag allows only one pending retry; it is cleared only by handleNetworkStatus when a
        // reachability event arrives, which also drops a retry still pending.
        if (!isReconnectingInternetConnection) {
            isReconnectingInternetConnection = true;
            reconnectHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!ApplicationManager.getInstance().isNetworkConnected()) {
                        if (mLayoutReconnect != null)
                            mLayoutReconnect.setVisibility(View.VISIBLE);
                        if (mTextReconnect != null)
                            mTextReconnect.setText(sConnectionReconnectTitle);
                        if (mProgressBarReconnect != null)
                            mProgressBarReconnect.setVisibility(View.VISIBLE);
                    }
                    // Counter and delay are advanced for the next attempt before checking
                    // reachability again.
                    reconnectInternetConnectionCounter++;
                    reconnectInternetConnectionDelayTime = reconnectInternetConnectionDelay * reconnectInternetConnectionCounter;
                    Reachability.hasInternet(getApplicationContext());
                }
            }, reconnectInternetConnectionDelayTime);
        }
    }


    /**
     * Listen for event:: ReachabilityChangedEvent().
     * Is Called by EventBus.
     */
    public void onEventMainThread(ReachabilityChangedEvent reachabilityChangedEvent) {
        handleNetworkStatus();
    }


    /**
     * Method which is called when there is new network status.
     */
    public void handleNetworkStatus() {
        // Clearing the flag lets a new retry be scheduled when still offline, in place of any
        // retry still pending.
        reconnectHandler.removeCallbacksAndMessages(null);
        isReconnectingInternetConnection = false;
        if (!ApplicationManager.getInstance().isNetworkConnected()) {
            // show that we are trying to reconnect to internet connection.
            reconnectInternetConnection();
        } else {
            // hide reconnecting bar
            if (mLayoutReconnect != null && mLayoutReconnect.getVisibility() == View.VISIBLE)
                mLayoutReconnect.setVisibility(View.GONE);
            // Once online, the backoff restarts from no delay on the next outage.
            reconnectInternetConnectionDelayTime = 0;
            reconnectInternetConnectionCounter = 1;
        }
    }
}
