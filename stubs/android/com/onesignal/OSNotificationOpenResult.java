package com.onesignal;

import org.json.JSONObject;

/*
 * Stand-in for the OneSignal SDK (a push service that cannot run here): only the members the app
 * calls. init() registers the notification-opened handler; openNotification hands it a
 * notification with the given additional data, as the push service does when one is opened.
 */
public class OSNotificationOpenResult {

    public final Notification notification = new Notification();

    OSNotificationOpenResult(JSONObject additionalData) {
        // Only additionalData is set. The SDK's payload also holds the title, body and id.
        notification.payload.additionalData = additionalData;
    }

    public static class Notification {
        public final Payload payload = new Payload();
    }

    public static class Payload {
        public JSONObject additionalData;
    }
}
