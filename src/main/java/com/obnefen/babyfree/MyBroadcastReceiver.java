/*
 * Reacts to a broadcast by showing a toast, posting a notification and vibrating for 1.5 seconds,
 * all using the sagliki string as text. onReceive reads the "alarmtip" preference into alarmType
 * and then calls showNotification. showNotification builds a tap action that opens saglik and, on
 * Android 8 and later, registers a notification channel before posting.
 */
package com.obnefen.babyfree;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Vibrator;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

public class MyBroadcastReceiver extends BroadcastReceiver {

    public String message = "";
    public void showNotification(Context context, String textMessage) {
        CharSequence title = context.getString(R.string.app_name);
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        Intent intent = new Intent(context, saglik.class);
        // The saglik activity receives the app name under the "yon" key when the notification is
        // tapped.
        intent.putExtra("yon", title);
        PendingIntent pendingIntent;
        // FLAG_IMMUTABLE is added from API 23 on; both branches use FLAG_UPDATE_CURRENT, which
        // replaces the extras of an existing matching PendingIntent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String CHANNEL_ID = "my_notification_channel";
        // Notification channels exist from API 26; below that the channel ID is ignored and the
        // builder's priority applies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, " 2131886544", importance);
            notificationManager.createNotificationChannel(notificationChannel);
            notificationChannel.setDescription(" 2131886119");
            notificationChannel.enableLights(true);
            notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            notificationChannel.enableVibration(true);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ilac)
                .setTicker(textMessage)
                .setContentTitle(context.getString(R.string.app_name))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentText(textMessage)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // The fixed ID 0 makes each new notification replace the previous one instead of stacking.
        notificationManager.notify(0, mBuilder.build());
    }
    int alarmType=7;
    @Override
    public void onReceive(Context context, Intent intent) {

        SharedPreferences preferences=context.getSharedPreferences("ayarXML", Context.MODE_PRIVATE);
        // Falls back to 7 when "alarmtip" has never been stored.
        alarmType=preferences.getInt("alarmtip",7);


        message=context.getString(R.string.sagliki);

        Toast.makeText(context,message,Toast.LENGTH_SHORT).show();

        showNotification(context, message);
        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(1500);

    }
}
