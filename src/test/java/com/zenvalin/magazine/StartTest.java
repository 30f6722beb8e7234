package com.zenvalin.magazine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;

import com.zenvalin.magazine.activities.SplashActivity;
import com.zenvalin.magazine.models.Bundle;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherRefusedByLicenceShowsDialogAndNoShelf() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals(splash.getString(R.string.ERROR_APPLICATION_LICENSE_INVALID), message.getText().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void bundleLoadsColoursFromAssetWithoutCache() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(Color.parseColor("#1565C0"), Bundle.getInstance().getAppActionButtonBackgroundColor());
        assertEquals(Color.parseColor("#212121"), Bundle.getInstance().getAppIssueTitleColor());
    }
}
