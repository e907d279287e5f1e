/*
 * Opens the app's SQLite database and defines its single table of baby records. The constants name
 * the table and its columns. onCreate builds the table the first time the database file is made.
 * Each path that receives a connection (create, open, upgrade) turns off write-ahead logging on
 * API 28 and later.
 */
package com.obnefen.babyfree.clases;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

public class DbHelpers extends SQLiteOpenHelper {
    public static String DATABASE_NAME = "babycare";
    public static final String TABLE_NAME = "babydata";

    public static final String KEY_ID = "id";
    public static final String KEY_BEBE = "bebe";
    public static final String KEY_TIP = "tip";
    public static final String KEY_AD = "ad";
    public static final String KEY_YON = "yon";
    public static final String KEY_NOT = "notlar";
    public static final String KEY_SURE = "sure";
    public static final String KEY_TARIH = "tarih";
    public static final String KEY_SAATAY = "saatay";
    public static final String KEY_TOPSURE = "topsure";

    public DbHelpers(Context context) {
        // Schema version 6; a device holding a lower stored version runs onUpgrade on first open.
        super(context, DATABASE_NAME, null, 6);
    }


    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            sqLiteDatabase.disableWriteAheadLogging();
        }

        // id is INTEGER PRIMARY KEY, so SQLite assigns it when an insert leaves it out; bebe, tip
        // and topsure are integers, the rest text.
        String Create_Query = "CREATE TABLE " + TABLE_NAME + " (" +
                KEY_ID + " INTEGER PRIMARY KEY, " +
                KEY_BEBE + " INTEGER,  " +
                KEY_TIP + " INTEGER," +
                KEY_TARIH+" TEXT,"+
                KEY_SAATAY+" TEXT, "+
                KEY_AD + " TEXT,  " +
                KEY_YON + " TEXT, " +
                KEY_NOT + " TEXT, " +
                KEY_SURE + " TEXT," +
                KEY_TOPSURE + " INTEGER)";
        sqLiteDatabase.execSQL(Create_Query);
    }
    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            db.disableWriteAheadLogging();
        }

    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
        // Only the logging mode changes here; no table is altered or dropped, so data stored under
        // older versions keeps its existing columns.
        if (newVersion > oldVersion) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                db.disableWriteAheadLogging();
            }

        }
        } catch (Exception e) {
            // A failure is printed and ignored, letting the open continue.
            e.printStackTrace();
        }
    }
}
