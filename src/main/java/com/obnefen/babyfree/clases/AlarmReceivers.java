/*
 * Turns a received broadcast into a toast, a status-bar notification and a short vibration.
 * onReceive loads the alert text from resources, stores it in a public field and shows it as a
 * toast. It then passes the text to showNotification, which builds a notification whose tap opens
 * Displayasi with the app name as the "yon" extra. On API 26 and later the channel is created just
 * before posting.
 */
package com.obnefen.babyfree.clases;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Vibrator;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.obnefen.babyfree.R;
import com.obnefen.babyfree.displayactivities.Displayasi;

public class AlarmReceivers extends BroadcastReceiver {
    /**
     * Overwritten by each onReceive call, so it holds the last alert text shown.
     */
    public String alertText ="";

    public void showNotification(Context context,String alertText) {
        // A fixed id means each new alert replaces the previous notification instead of stacking
        // beside it.
        int notificationId = 0;
        int priority = NotificationCompat.PRIORITY_HIGH;

        String yon = context.getString(R.string.app_name);

        Intent intent = new Intent(context, Displayasi.class);
        intent.putExtra("yon", yon);

        int flag = PendingIntent.FLAG_UPDATE_CURRENT;
        // FLAG_IMMUTABLE exists from API 23, so older devices get only FLAG_UPDATE_CURRENT, which
        // refreshes the extras of a matching pending intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flag = flag | PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent
                .getActivity(context, 0, intent, flag);
        String channelId = "my_notification_channel";
        NotificationCompat.Builder notificationBuilder
                = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.asi)
                .setTicker(alertText)
                .setContentTitle(context.getString(R.string.app_name))
                .setPriority(priority)
                .setContentText(alertText)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // From API 26 a notification is shown only on a channel that exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists adds no second channel, so calling this
            // for every alert is allowed.
            manager.createNotificationChannel(new NotificationChannel(channelId, " 2131886544", NotificationManager.IMPORTANCE_DEFAULT));
        }

        manager.notify(notificationId, notificationBuilder.build());
    }


    @Override
    @SuppressLint("UnsafeProtectedBroadcastReceiver")
    public void onReceive(Context context, Intent intent) {

        alertText = context.getString(R.string.asi);
        Toast.makeText(context, alertText, Toast.LENGTH_SHORT).show();
        showNotification(context,alertText);

        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 1200 milliseconds, that is 1.2 seconds.
        vibrator.vibrate(1200);
    }
}
