/*
 * Home-screen widget provider that fills three text slots with the newest babydata row for three
 * tip values and sets up the widget's taps. The system calls onUpdate, which runs updateAppWidget
 * once per widget id. That method calls onkayital three times, each call opening and closing its
 * own DbHelpers, passes each result through the R.string.time resource and pushes the RemoteViews.
 * Tapping the genel view sends ACTION_APPWIDGET_UPDATE back to this provider for that one id, so
 * the same path reruns and the slots refresh. Three other views open the display activities.
 */
package com.obnefen.babyfree.clases;

import android.annotation.SuppressLint;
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

import com.obnefen.babyfree.R;
import com.obnefen.babyfree.displayactivities.Displaybakim;
import com.obnefen.babyfree.displayactivities.Displayemzirmen;
import com.obnefen.babyfree.displayactivities.Displayuykum;

import java.text.DateFormat;
import java.util.Date;

public class NewAppWidgets extends AppWidgetProvider {

    // Bebeğin son kaydının zamanını veri tabanından bulur
    @SuppressLint({"Range", "Recycle"})
    public static String onkayital(Context context, int code) {
        // Each call builds its own helper and database connection and closes the helper before
        // returning, so no connection is shared between the three slot lookups.
        DbHelpers myDB = new DbHelpers(context);

        SQLiteDatabase db = myDB.getWritableDatabase();

        // "01/01" is returned unchanged when the chosen tip has no rows: MAX(id) is then NULL, id
        // = NULL matches nothing and moveToFirst returns false. The same happens if an exception
        // is thrown before the first assignment.
        String lastValue = "01/01";

        try {
            if (code == 1) {
                String query = "SELECT * FROM " + "babydata" + " WHERE id = ("
                        + "SELECT MAX(id) FROM " + "babydata" + " WHERE tip=5  ) ";
                Cursor cursorinfo = db.rawQuery(query, null);

                // The subquery picks the highest id of that tip, so this loop normally sees one
                // row; if several rows shared that id, the last one read would win. A row gives
                // saatay, a newline, then sure, e.g. saatay "A" and sure "B" give "A\nB".
                if (cursorinfo.moveToFirst()) {
                    do {
                        lastValue = cursorinfo.getString(cursorinfo.getColumnIndex("saatay"));
                        lastValue += "\n" + cursorinfo.getString(cursorinfo.getColumnIndex("sure"));

                    } while (cursorinfo.moveToNext());
                }
                cursorinfo.close();
            } else if (code == 2) {
                String query = "SELECT * FROM " + "babydata" + " WHERE id = ("
                        + "SELECT MAX(id) FROM " + "babydata" + " WHERE tip=13) ";
                Cursor cursorinfo = db.rawQuery(query, null);
                if (cursorinfo.moveToFirst()) {
                    do {
                        lastValue = cursorinfo.getString(cursorinfo.getColumnIndex("saatay"));
                        // Unlike the other two branches, this one puts a space before the newline,
                        // so the first shown line ends with a trailing space.
                        lastValue += " \n" + cursorinfo.getString(cursorinfo.getColumnIndex("sure"));
                    } while (cursorinfo.moveToNext());
                }
                cursorinfo.close();

            } else if (code == 3) {
                String query = "SELECT * FROM " + "babydata" + " WHERE id = ("
                        + "SELECT MAX(id) FROM  " + "babydata" + " WHERE tip=8 ) ";
                Cursor cursorinfo = db.rawQuery(query, null);
                if (cursorinfo.moveToFirst()) {
                    do {
                        lastValue = cursorinfo.getString(cursorinfo.getColumnIndex("saatay"));
                        lastValue += "\n" + cursorinfo.getString(cursorinfo.getColumnIndex("sure"));
                    } while (cursorinfo.moveToNext());
                }
                cursorinfo.close();
            } else {
                // Codes outside 1 to 3 skip the database and return the current time in the
                // device's short time format.
                DateFormat gununSaati = DateFormat.getTimeInstance(DateFormat.SHORT);
                lastValue = gununSaati.format(new Date());
            }
        } catch (Exception e) {
            // Any failure, including a missing column making getColumnIndex return -1, is only
            // logged, and lastValue keeps whatever it held at that moment.
            Log.d("TAG", "Yok" + e);
        }
        myDB.close();

        return lastValue;
    }

    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
                                int appWidgetId) {

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.appwidget);

        // Slot mapping: uyum gets code 3 (tip=8 rows), emem gets code 1 (tip=5) and kakam gets
        // code 2 (tip=13).
        String uyum = onkayital(context, 3);
        // The slot text is passed as the format argument of the time string resource.
        remoteViews.setTextViewText(R.id.uyum, context.getResources().getString(R.string.time, uyum));

        String emem = onkayital(context, 1);
        remoteViews.setTextViewText(R.id.emem, context.getResources().getString(R.string.time, emem));

        String kakam = onkayital(context, 2);

        remoteViews.setTextViewText(R.id.kakam, context.getResources().getString(R.string.time, kakam));

        // The broadcast names only this widget's id in EXTRA_APPWIDGET_IDS, so a tap refreshes
        // just this widget through onUpdate.
        Intent intent = new Intent(context, NewAppWidgets.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{appWidgetId});

        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Using appWidgetId as the request code keeps one PendingIntent per widget. Extras are
            // not part of PendingIntent matching, so with a shared code FLAG_UPDATE_CURRENT would
            // overwrite another widget's id list.
            pendingIntent = PendingIntent.getBroadcast(context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getBroadcast(context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        remoteViews.setOnClickPendingIntent(R.id.genel, pendingIntent);
        // The three activity PendingIntents share request code 0 but target different classes, so
        // they stay distinct and do not replace each other.
        Intent intente = new Intent(context, Displayemzirmen.class);

        PendingIntent piem;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            piem = PendingIntent.getActivity(context, 0, intente, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            piem = PendingIntent.getActivity(context, 0, intente, PendingIntent.FLAG_IMMUTABLE);
        }
        remoteViews.setOnClickPendingIntent(R.id.emwid, piem);

        Intent intentu = new Intent(context, Displayuykum.class);

        PendingIntent piuy;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            piuy = PendingIntent.getActivity(context, 0, intentu, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            piuy = PendingIntent.getActivity(context, 0, intentu, PendingIntent.FLAG_IMMUTABLE);
        }
        remoteViews.setOnClickPendingIntent(R.id.uyuwid, piuy);

        Intent intentb = new Intent(context, Displaybakim.class);
        // Displaybakim receives tip 1 through this extra.
        intentb.putExtra("tip", 1);

        PendingIntent pibak;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pibak = PendingIntent.getActivity(context, 0, intentb, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pibak = PendingIntent.getActivity(context, 0, intentb, PendingIntent.FLAG_IMMUTABLE);
        }
        remoteViews.setOnClickPendingIntent(R.id.bakwid, pibak);

        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);

            // A toast is shown once per updated widget id, including on every tap refresh.
            Toast.makeText(context, R.string.basarili, Toast.LENGTH_SHORT).show();
        }

    }


}
