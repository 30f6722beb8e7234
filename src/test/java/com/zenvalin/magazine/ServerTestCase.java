package com.zenvalin.magazine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvalin.magazine.models.Issue;
import com.zenvalin.magazine.server.PublisherServer;
import com.zenvalin.magazine.utils.receivers.Reachability;
import com.zenvalin.magazine.views.adapters.IssueAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs a test against the publisher's replacement server on this machine, on a device with an
 * Android id, after the app's reachability probe has found that server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestCase {
    static {
        // Retrofit and OkHttp pick their Android platform (callbacks on the main looper) by this name.
        System.setProperty("java.vm.name", "Dalvik");
    }

    protected PublisherServer server;
    protected Application app;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = new PublisherServer();
        server.start();
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        Reachability.hasInternet(app);
        settle();
    }

    /** Glide outlives a test; with its caches kept, a later test's images would make no requests. */
    @After
    public void stopServer() throws Exception {
        closeActivities();
        server.shutdown();
        Glide.tearDown();
    }

    /** Builds and starts an activity that is destroyed when the test ends. */
    protected <T extends Activity> ActivityController<T> controller(Class<T> activity, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activity, intent).setup();
        started.add(controller);
        return controller;
    }

    /**
     * Later tests share this JVM: an activity left open stays on the app's EventBus and would answer
     * their events through a Glide torn down. Closes the test's activities, newest first.
     */
    protected void closeActivities() {
        for (int i = started.size() - 1; i >= 0; i--) {
            if (!started.get(i).get().isDestroyed()) started.get(i).pause().stop().destroy();
        }
        started.clear();
    }

    /** ButterKnife takes no other click until the main looper has run what the click posted. */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The titles of the issues a grid of IssueAdapter holds, in their order. */
    protected static List<String> titles(RecyclerView grid) {
        List<String> out = new ArrayList<>();
        for (Issue issue : ((IssueAdapter) grid.getAdapter()).getFilteredIssues()) out.add(issue.getTitle());
        return out;
    }

    /** Lets network calls and background jobs finish, running what they post to the main looper. */
    protected static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view instanceof TextView && view.isShown()) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
