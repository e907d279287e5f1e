package app.resources;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

/**
 * The old screens' database: the profile and record tables userm, userm2 .. userm7 and their
 * sibling copies userm11, userm22 .. userm77, all with one column set.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "baby";
    public static final String DB_NAME = DATABASE_NAME;
    public static final String DATABASE_FILE_NAME = DATABASE_NAME;

    private static final String[] TABLES = {"userm", "userm2", "userm3", "userm4", "userm5", "userm6", "userm7",
            "userm11", "userm22", "userm33", "userm44", "userm55", "userm66", "userm77"};

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            db.disableWriteAheadLogging();
        }
    }

    // Creates whatever tables are missing and drops nothing: logintwn calls it by hand on every save.
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        createTables(db);
    }

    private void createTables(SQLiteDatabase db) {
        for (String table : TABLES) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (id INTEGER PRIMARY KEY, ad INTEGER, dogum TEXT, "
                    + "yas INTEGER, tip INTEGER, tarih TEXT, saat TEXT, yon TEXT, sure TEXT, topsure INTEGER, notlar INTEGER)");
        }
    }
}
