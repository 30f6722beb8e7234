/*
 * Tracks whether the device can reach the internet and announces changes. On a broadcast,
 * onReceive compares the app's stored connection flag with a fresh network check and notifies when
 * they differ. hasInternet accepts only an active Wi-Fi or mobile link, then starts an
 * asynchronous socket probe to a configurable host. sendNotification stores each reported state in
 * ApplicationManager and posts it on the default EventBus.
 */
package com.zenvalin.magazine.utils.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import com.zenvalin.magazine.managers.ApplicationManager;
import com.zenvalin.magazine.utils.events.ReachabilityChangedEvent;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.Objects;

public class Reachability extends BroadcastReceiver {

  private static final String TAG = "Reachability";
  boolean previousState;

  @Override
  public void onReceive(Context context, Intent intent) {
    previousState = ApplicationManager.getInstance().isNetworkConnected();

    // Any action other than a connectivity change leaves state false, so a previously connected
    // app is told it is offline.
    boolean state = false;

    if (Objects.equals(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION)) {
      state = hasInternet(context);
    }

    if(previousState != state) {
      sendNotification(state);
    }

  }

  public static boolean hasInternet(Context context) {
    boolean hasInternet = false;

    ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo net = null;

    if (conn != null) {
      net = conn.getActiveNetworkInfo();
    }

    // Only Wi-Fi and mobile types count, so other network types are reported as offline.
    if (net != null && (net.getType() == ConnectivityManager.TYPE_WIFI || net.getType() == ConnectivityManager.TYPE_MOBILE) && net.isConnectedOrConnecting()) {
      hasInternet = true;

      // Network available, also check accessibility of server
      new CheckHostAvailable().execute();
    }
    else {
      Log.i(TAG, "Device not connected to Network");
      sendNotification(false);
    }

    // The returned value reflects only the link check. The probe's verdict arrives later through
    // sendNotification and can turn it back to false.
    return hasInternet;
  }

  private static void sendNotification(boolean state) {
    ApplicationManager.getInstance().setHasInternetConnection(state);
    EventBus.getDefault().post(new ReachabilityChangedEvent(state));
  }

  private static class CheckHostAvailable extends AsyncTask<Void, Void, Boolean> {

    /**
     * Host and port can be overridden by system properties, with port 80 as the default. The
     * connect attempt gives up after 1000 ms.
     */
    String host = System.getProperty("magazine.reachability.host", "www.google.com");
    int port = Integer.getInteger("magazine.reachability.port", 80);
    int timeout = 1000;

    @Override
    protected Boolean doInBackground(Void... args) {
      // A failed name lookup, a refused connection or a timeout all raise IOException and report
      // the host as unreachable.
      try {
        try (Socket socket = new Socket()) {
          SocketAddress socketAddress = new InetSocketAddress(InetAddress.getByName(host), port);
          socket.connect(socketAddress, timeout);
          return true;
        }
      }
      catch (IOException e) {
        e.printStackTrace();
        return false;
      }
    }

    @Override
    protected void onPostExecute(Boolean isAvailable) {
      super.onPostExecute(isAvailable);
      // onPostExecute runs on the main thread, so the probe result is stored and posted from
      // there.
      sendNotification(isAvailable);
    }
  }

}
