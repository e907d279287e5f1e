/*
 * Fills a home-screen widget with three latest database entries and wires its tap targets.
 * onUpdate calls updateWidget for each widget ID. updateWidget asks latestEntry for codes 3, 1 and
 * 2 and formats each result through the time string. It then attaches one click action that
 * rebroadcasts an update to this provider and three that open activities. latestEntry reads the
 * database on the calling thread and always returns text, falling back to "01/01".
 */
package com.obnefen.babyfree;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.text.DateFormat;
import java.util.Date;

import app.resources.DatabaseHelper;

public class NewAppWidget extends AppWidgetProvider {

    /**
     * Code 1 reads the newest userm row with tip 1 and 0<ad<3, code 2 the newest userm5 row whose
     * notlar is '0', code 3 the newest userm row with tip 3, and any other code returns the
     * current time in short format; each row gives its saat and sure columns joined by a line
     * break.
     */
    public static String latestEntry(Context context, int code) {
        String lastvalue = "01/01";
        DatabaseHelper mDbHelper = new DatabaseHelper(context);
        SQLiteDatabase mDb = mDbHelper.getWritableDatabase();

        // Any exception is logged and the value reached so far is returned, and the helper is
        // closed either way.
        try {
            // These queries name userm and userm5 directly, without consulting the "kardesim"
            // preference.
            if (code == 1) {
                // The subquery picks the largest id among matching rows, so the outer query
                // returns that row; if several rows share the id, the loop keeps the last one
                // read.
                Cursor fetchData = mDb.rawQuery("SELECT * FROM " + "userm" + " WHERE id = (SELECT MAX(id) FROM " + "userm" + " WHERE tip=1 and ad>0 and ad<3) "
                , null);
                if (fetchData.moveToFirst()) {
                    do {
                        lastvalue = fetchData.getString(fetchData.getColumnIndex("saat"));
                        String sure = fetchData.getString(fetchData.getColumnIndex("sure"));
                        lastvalue = lastvalue + "\n" + sure;
                    } while (fetchData.moveToNext());
                }
                fetchData.close();
            } else if (code == 2) {
                Cursor fetchData = mDb.rawQuery("SELECT * FROM " + "userm5" + " WHERE id = (SELECT MAX(id) FROM " + "userm5" + " WHERE notlar='0') "
                , null);
                if (fetchData.moveToFirst()) {
                    do {
                        lastvalue = fetchData.getString(fetchData.getColumnIndex("saat"));
                        String sure = fetchData.getString(fetchData.getColumnIndex("sure"));
                        // Code 2 puts a space before the line break; codes 1 and 3 do not.
                        lastvalue = lastvalue + " \n" + sure;
                    } while (fetchData.moveToNext());
                }
                fetchData.close();
            } else if (code == 3) {
                Cursor fetchData = mDb.rawQuery("SELECT * FROM " + "userm" + " WHERE id = " +
                        "(SELECT MAX(id) FROM  "  + "userm" + " WHERE tip=3 ) "
                , null); if (fetchData.moveToFirst()) {
                    do {
                        lastvalue = fetchData.getString(fetchData.getColumnIndex("saat"));
                        String sure = fetchData.getString(fetchData.getColumnIndex("sure"));
                        lastvalue = lastvalue + "\n" + sure;
                    } while (fetchData.moveToNext());
                }
                fetchData.close();
            }
            else {

                DateFormat df = DateFormat.getTimeInstance(DateFormat.SHORT);
                Date date = new Date();
                lastvalue=df.format(date);
            }

        } catch (Exception e){
            Log.d("TAG","Yok"+e);
        }
        mDbHelper.close();

        return lastvalue;
    }
    static void updateWidget (Context context, AppWidgetManager appWidgetManager,int appWidgetId) {

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.appwidget);

        // Each result fills the time format string, so the widget shows either the saat and sure
        // lines or the fallback text.
        String uyem = latestEntry(context,3);
        views.setTextViewText(R.id.uyum, context.getResources().getString(R.string.time, uyem));

        String emem= latestEntry(context,1);
        views.setTextViewText(R.id.emem, context.getResources().getString(R.string.time, emem));

        String kakam= latestEntry(context,2);
        views.setTextViewText(R.id.kakam, context.getResources().getString(R.string.time, kakam));


        // Tapping genel sends ACTION_APPWIDGET_UPDATE with this widget's ID back to this provider,
        // which runs onUpdate and rereads the database.
        Intent intent = new Intent(context, NewAppWidget.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { appWidgetId });
        PendingIntent pendingIntent;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Using appWidgetId as the request code keeps one PendingIntent per widget, so several
            // widgets do not overwrite each other's ID extra.
            pendingIntent = PendingIntent.getBroadcast(context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
        else{

            pendingIntent = PendingIntent.getBroadcast(context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }


        views.setOnClickPendingIntent(R.id.genel, pendingIntent);

        PendingIntent feedingPendingIntent;
        // The three activity intents share request code 0 but name different classes, so each one
        // gets its own PendingIntent.
        Intent feedingIntent = new Intent(context, Displayemzirme.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            feedingPendingIntent = PendingIntent.getActivity(context, 0, feedingIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
        else{

            feedingPendingIntent = PendingIntent.getActivity(context, 0, feedingIntent, PendingIntent.FLAG_IMMUTABLE);
        }
        views.setOnClickPendingIntent(R.id.emwid, feedingPendingIntent);

        PendingIntent sleepPendingIntent;
        Intent sleepIntent = new Intent(context, displayuyku.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            sleepPendingIntent = PendingIntent.getActivity(context, 0, sleepIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
        else{

            sleepPendingIntent = PendingIntent.getActivity(context, 0, sleepIntent, PendingIntent.FLAG_IMMUTABLE);
        }
        views.setOnClickPendingIntent(R.id.uyuwid, sleepPendingIntent);

        PendingIntent carePendingIntent;
        Intent careIntent = new Intent(context, bakim.class);
        // With FLAG_UPDATE_CURRENT, an existing matching PendingIntent has its extras replaced by
        // this "tip" value.
        careIntent.putExtra("tip",1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            carePendingIntent = PendingIntent.getActivity(context, 0, careIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
        else{

            carePendingIntent = PendingIntent.getActivity(context, 0, careIntent, PendingIntent.FLAG_IMMUTABLE);
        }
        views.setOnClickPendingIntent(R.id.bakwid, carePendingIntent);

        // Nothing changes on screen until updateAppWidget pushes the finished RemoteViews for this
        // ID.
        appWidgetManager.updateAppWidget(appWidgetId, views);

    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,int[] appWidgetIds) {

        for (int appWidgetId : appWidgetIds) {
            updateWidget(context,appWidgetManager,appWidgetId);
            // The toast is shown once per widget ID, so two placed widgets give two toasts.
            Toast.makeText(context, R.string.basarili, Toast.LENGTH_SHORT).show();
        }
    }

}
