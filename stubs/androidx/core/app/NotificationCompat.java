// Stand-in for androidx.core's NotificationCompat (an AAR, not served as a jar): the Builder and
// styles the app calls, handed on to android.app.Notification.Builder.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public class NotificationCompat {

    public abstract static class Style {
        abstract Notification.Style platform();
    }

    public static class BigTextStyle extends Style {
        private final Notification.BigTextStyle style = new Notification.BigTextStyle();

        public BigTextStyle bigText(CharSequence text) {
            style.bigText(text);
            return this;
        }

        Notification.Style platform() {
            return style;
        }
    }

    public static class InboxStyle extends Style {
        /**
         * Each call returns a fresh, empty platform InboxStyle: this stub's InboxStyle carries no
         * lines or titles, unlike androidx's, which hands on the lines and titles it was given.
         */
        Notification.Style platform() {
            return new Notification.InboxStyle();
        }
    }

    public static class Builder {
        private final Notification.Builder builder;

        public Builder(Context context, String channelId) {
            builder = new Notification.Builder(context, channelId);
        }

        @SuppressWarnings("deprecation")
        public Builder(Context context) {
            builder = new Notification.Builder(context);
        }

        public Builder setAutoCancel(boolean autoCancel) { builder.setAutoCancel(autoCancel); return this; }
        public Builder setContentTitle(CharSequence title) { builder.setContentTitle(title); return this; }
        public Builder setContentText(CharSequence text) { builder.setContentText(text); return this; }
        public Builder setChannelId(String channelId) { builder.setChannelId(channelId); return this; }
        public Builder setGroup(String group) { builder.setGroup(group); return this; }
        public Builder setGroupSummary(boolean summary) { builder.setGroupSummary(summary); return this; }
        /**
         * A null style throws NullPointerException here, unlike androidx's Builder, which accepts
         * null and clears the style.
         */
        public Builder setStyle(Style style) { builder.setStyle(style.platform()); return this; }
        public Builder setContentIntent(PendingIntent intent) { builder.setContentIntent(intent); return this; }
        public Builder setSmallIcon(int icon) { builder.setSmallIcon(icon); return this; }
        public Builder setLargeIcon(Bitmap icon) { builder.setLargeIcon(icon); return this; }
        public Builder setOnlyAlertOnce(boolean once) { builder.setOnlyAlertOnce(once); return this; }
        public Builder setWhen(long when) { builder.setWhen(when); return this; }
        public Builder setColor(int color) { builder.setColor(color); return this; }
        public Builder setTicker(CharSequence ticker) { builder.setTicker(ticker); return this; }
        @SuppressWarnings("deprecation")
        public Builder setSound(Uri sound) { builder.setSound(sound); return this; }
        @SuppressWarnings("deprecation")
        public Builder setVibrate(long[] pattern) { builder.setVibrate(pattern); return this; }
        @SuppressWarnings("deprecation")
        public Builder setLights(int argb, int onMs, int offMs) { builder.setLights(argb, onMs, offMs); return this; }
        @SuppressWarnings("deprecation")
        public Builder setPriority(int priority) { builder.setPriority(priority); return this; }
        @SuppressWarnings("deprecation")
        public Builder setDefaults(int defaults) { builder.setDefaults(defaults); return this; }

        public Notification build() {
            return builder.build();
        }

        public Notification getNotification() {
            return build();
        }
    }
}
