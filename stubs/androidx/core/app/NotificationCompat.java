// Stand-in for androidx.core.app.NotificationCompat and its Builder (AndroidX Core): builds through the framework Notification.Builder.
package androidx.core.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

public class NotificationCompat {

    public static final int PRIORITY_HIGH = 1;

    public static class Builder {

        /** Channel used on API 26+ when the caller names none. */
        private static final String DEFAULT_CHANNEL_ID = "default";

        private final Context context;
        private final String channelId;
        private final Notification.Builder builder;
        private int priority;

        public Builder(Context context) {
            // The library's one-argument constructor leaves the channel null; this stub uses
            // "default" instead.
            this(context, DEFAULT_CHANNEL_ID);
        }

        public Builder(Context context, String channelId) {
            this.context = context;
            this.channelId = channelId;
            builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? new Notification.Builder(context, channelId)
                    : new Notification.Builder(context);
        }

        public Builder setSmallIcon(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        public Builder setTicker(CharSequence tickerText) {
            builder.setTicker(tickerText);
            return this;
        }

        public Builder setContentTitle(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        public Builder setContentInfo(CharSequence info) {
            builder.setContentInfo(info);
            return this;
        }

        public Builder setPriority(int pri) {
            priority = pri;
            builder.setPriority(pri);
            return this;
        }

        public Builder setContentIntent(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        public Builder setAutoCancel(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        /** On API 26+ creates the channel first when it does not exist yet, so the notification is shown. */
        public Notification build() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager manager = context.getSystemService(NotificationManager.class);
                if (manager.getNotificationChannel(channelId) == null) {
                    // The library's build creates no channel, so there the caller must create it.
                    // Here a missing channel is made with IMPORTANCE_HIGH for a priority of 1 or
                    // more, else with IMPORTANCE_DEFAULT.
                    int importance = priority >= PRIORITY_HIGH
                            ? NotificationManager.IMPORTANCE_HIGH : NotificationManager.IMPORTANCE_DEFAULT;
                    manager.createNotificationChannel(new NotificationChannel(channelId, channelId, importance));
                }
            }
            return builder.build();
        }
    }
}
