/*
 * On each broadcast this receiver takes a string resource as the alert text, shows it as a short
 * toast, posts it as a notification and vibrates the device for 1200 ms. Tapping the notification
 * opens asim, with the app name passed in the "yon" extra.
 */
package com.obnefen.babyfree;

import android.app.Notification;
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

public class AlarmReceiver  extends BroadcastReceiver
{

	/**
	 * Overwritten on every onReceive, so it holds the text of the latest alarm only.
	 */
	public String alertText = "";

	public void showNotification(Context context, String alertText)
	{

		String notiTitle = context.getString(R.string.app_name);


		Intent goTo = new Intent(context, asim.class);
		goTo.putExtra("yon",notiTitle );
        // FLAG_UPDATE_CURRENT makes an existing matching PendingIntent take this intent's extras.
        // FLAG_IMMUTABLE is added only from API 23, the level where that constant exists.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;

		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,goTo, flags);

		String channelId = "my_notification_channel";
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
				.setSmallIcon(R.drawable.asi)
						.setTicker(alertText)
				.setContentTitle(context.getString(R.string.app_name))
				.setPriority(Notification.PRIORITY_HIGH)
				.setContentText(alertText)
				.setContentIntent(pendingIntent)
				.setAutoCancel(true);


		NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		// From API 26 a notification is shown only on a channel that exists.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			notificationManager.createNotificationChannel(new NotificationChannel(channelId, " 2131886544", NotificationManager.IMPORTANCE_DEFAULT));
		// The fixed id 0 makes each alarm replace the previous notification instead of adding
		// another one.
		notificationManager.notify(0, builder.build());
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		alertText = context.getString(R.string.asi);
		Toast.makeText(context, alertText, Toast.LENGTH_SHORT).show();
		showNotification(context,alertText);
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// The duration is in milliseconds.
		vibrator.vibrate(1200);

	}
}
