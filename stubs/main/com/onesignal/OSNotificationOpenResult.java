// Stand-in for OneSignal's OSNotificationOpenResult (com.onesignal), with the notification and
// payload the app's opened handler reads: result.notification.payload.additionalData.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationOpenResult {

    public Notification notification;

    OSNotificationOpenResult(JSONObject additionalData) {
        this.notification = new Notification();
        this.notification.payload = new Payload();
        this.notification.payload.additionalData = additionalData;
    }

    public static class Notification {
        public Payload payload;
    }

    public static class Payload {
        public JSONObject additionalData;
    }
}
