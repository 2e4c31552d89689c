// Stand-in for the push service SDK's message, which is not served here: a data payload and,
// for a notification message, the notification's body text.
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> data;
    private final Notification notification;

    public RemoteMessage(Map<String, String> data, String body) {
        this.data = data;
        this.notification = body == null ? null : new Notification(body);
    }

    /** The data payload; empty for a notification message. */
    public Map<String, String> getData() {
        // Returns whatever map the constructor was given, null included, while Firebase's getData
        // always returns a map.
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {

        private final String body;

        Notification(String body) {
            this.body = body;
        }

        /** The body text. */
        public String getBody() {
            return body;
        }
    }
}
