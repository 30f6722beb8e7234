// Stand-in for the OneSignal push SDK (com.onesignal); its firebase/play-services dependencies are
// not served here. It keeps the opened-notification handler the app registers at init, and
// openNotification hands that handler an opened notification, as the SDK does when the user taps
// one, so the app's own handler runs.
package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

public class OneSignal {

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    private static NotificationOpenedHandler notificationOpenedHandler;

    public static Builder startInit(Context context) {
        return new Builder();
    }

    /**
     * Delivers an opened notification whose payload carries the given additional data to the
     * handler registered at init; nothing happens before init.
     */
    public static void openNotification(JSONObject additionalData) {
        if (notificationOpenedHandler != null) {
            notificationOpenedHandler.notificationOpened(new OSNotificationOpenResult(additionalData));
        }
    }

    public static class Builder {
        private NotificationOpenedHandler notificationOpenedHandler;

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            this.notificationOpenedHandler = handler;
            return this;
        }

        public void init() {
            OneSignal.notificationOpenedHandler = this.notificationOpenedHandler;
        }
    }
}
