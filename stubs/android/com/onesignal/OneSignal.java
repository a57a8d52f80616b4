package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

/*
 * Stand-in for the OneSignal SDK (a push service that cannot run here): only the members the app
 * calls. init() registers the notification-opened handler; openNotification hands it a
 * notification with the given additional data, as the push service does when one is opened.
 */
public class OneSignal {

    public enum OSInFocusDisplayOption {
        Notification
    }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    private static NotificationOpenedHandler openedHandler;

    public static Builder startInit(Context context) {
        return new Builder();
    }

    /** Opens a notification carrying additionalData, as a tap on it would. */
    public static void openNotification(JSONObject additionalData) {
        if (openedHandler != null) {
            openedHandler.notificationOpened(new OSNotificationOpenResult(additionalData));
        }
    }

    public static class Builder {
        private NotificationOpenedHandler handler;

        /**
         * Ignored here. The SDK uses it to choose how notifications show while the app is in
         * front.
         */
        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            return this;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            this.handler = handler;
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean set) {
            return this;
        }

        /**
         * Only stores the handler. The SDK also registers the device for push at this point.
         */
        public void init() {
            openedHandler = handler;
        }
    }
}
