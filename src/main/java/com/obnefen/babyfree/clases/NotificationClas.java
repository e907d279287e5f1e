package com.obnefen.babyfree.clases;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.obnefen.babyfree.R;

/**
 * Activity subclass whose helpers post or cancel notification id 1, with the Context passed in.
 */
public class NotificationClas extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Id 1 matches the id used in createNotify, so this removes the most recent notification
     * posted there.
     */
    public void cancelNotification(Context context) {
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);
        mNotificationManager.cancel(1);
    }

    /**
     * On Android O and later, channel "ch01" is created each call; recreating an existing channel
     * has no effect. title is not shown; it only travels in the "subject" extra. Each call replaces
     * the previous notification because the id is fixed.
     */
    public void createNotify(String title, String msg, Context context, Activity activity) {

        NotificationManager notificationManager;
        notificationManager = (NotificationManager)
                context.getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("ch01", "Mesajlar", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "ch01")
                .setSmallIcon(R.drawable.cht)
                .setContentText(msg);
        Intent intent = new Intent(context, activity.getClass());
        intent.putExtra("subject", title);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(intent);
        PendingIntent pIntent = stackBuilder.getPendingIntent(
                0, PendingIntent.FLAG_IMMUTABLE);
        notificationBuilder.setContentIntent(pIntent);
        notificationManager.notify(1, notificationBuilder.build());
        playNotificationSound(context);

    }

    public void playNotificationSound(Context context) {

        // Ringtone lookup or playback failures are printed and ignored. The notification is
        // already posted by then.
        try {
            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone ringtone = RingtoneManager.getRingtone(context, alarmSound);
            ringtone.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
