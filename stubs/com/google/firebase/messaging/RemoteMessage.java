// Stand-in for Firebase Cloud Messaging (a push service, not served here): topics are kept in
// memory; the host delivers messages by calling the service with a RemoteMessage it builds.
// Built from a Bundle: "google.message_id", "from", "google.sent_time" (long), the notification's
// "notification.title" and "notification.body"; every other string entry is data.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getMessageId() {
        return bundle.getString("google.message_id");
    }

    public String getFrom() {
        return bundle.getString("from");
    }

    public long getSentTime() {
        return bundle.getLong("google.sent_time");
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String && !key.startsWith("google.") && !key.startsWith("notification.") && !key.equals("from")) {
                data.put(key, (String) value);
            }
        }
        return data;
    }

    public Notification getNotification() {
        if (!bundle.containsKey("notification.title") && !bundle.containsKey("notification.body")) {
            return null;
        }
        return new Notification(bundle.getString("notification.title"), bundle.getString("notification.body"));
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
