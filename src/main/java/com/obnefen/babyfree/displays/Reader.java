/*
 * An AppCompatActivity whose query methods open the database through DatabaseHelper, reassigning
 * the shared database field on every call, and return a list, a string or a map. getContent joins
 * an article's text with a row from yazidevam, whose key ChainCalculator derives from the article
 * row's gecici and _id columns. getPercentiles gives GraphBoyu its reference curves, keyed by
 * month. onCreate only sets the disppercent layout and opens the same database.
 */
package com.obnefen.babyfree.displays;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;

import com.obnefen.babyfree.R;
import com.obnefen.babyfree.clases.modelpercent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import datasource.DatabaseHelper;

public class Reader extends androidx.appcompat.app.AppCompatActivity {
    private SQLiteDatabase database;

    public ArrayList getKates(Context context, int firstFrom, int firstTo, int secondFrom, int secondTo) {
        DatabaseHelper helper = new DatabaseHelper(context, "Tahoma.ttf");
        this.database = helper.getDatabase();
        ArrayList anadizi = new ArrayList();
        // Two half-open kat_id ranges, [firstFrom, firstTo) and [secondFrom, secondTo). An empty
        // range adds nothing, and DISTINCT keeps each kate once.
        String query = "SELECT DISTINCT(kate)  FROM yazilar  ";
        query = query + " where ( kat_id  >=" + firstFrom + " and kat_id  <" + firstTo + "  ) or ( " + "  kat_id  >=" + secondFrom + " and kat_id  <" + secondTo + " ) order by kat_id ASC";

        Cursor c = this.database.rawQuery(query, null);
        Log.w("aaaa", "888" + query);
        while (c.moveToNext()) {
            anadizi.add(c.getString(c.getColumnIndex("kate")));
        }
        c.close();


        return anadizi;
    }

    /**
     * Returns the kat_id of the first row with this kate as a string; kate is bound as a
     * parameter, so quotes in it cannot change the query. With no matching row, moveToFirst finds
     * nothing and getString throws.
     */
    public String getKatId(Context context, String kate) {
        DatabaseHelper helper = new DatabaseHelper(context, "Tahoma.ttf");
        this.database = helper.getDatabase();

        String query = "SELECT DISTINCT(kat_id)  FROM yazilar   where kate  = ?";
        Cursor c = this.database.rawQuery(query, new String[]{kate});
        c.moveToFirst();


        return c.getString(c.getColumnIndex("kat_id"));
    }

    /**
     * Returns the distinct titles (baslik) in category kat, sorted alphabetically.
     */
    public ArrayList getTitles(Context context, int kat) {
        DatabaseHelper helper = new DatabaseHelper(context, "Tahoma.ttf");
        this.database = helper.getDatabase();

        ArrayList anadizi = new ArrayList();

        String query = "SELECT DISTINCT(baslik)  FROM yazilar   where kat_id=" + kat + " order by baslik ASC";

        Cursor c = this.database.rawQuery(query, null);

        while (c.moveToNext()) {
            anadizi.add(c.getString(c.getColumnIndex("baslik")));
        }
        c.close();


        return anadizi;
    }

    /**
     * Finds the article by exact title, doubling single quotes so the SQL literal stays closed;
     * only the first matching row is read, and an empty result makes getString throw.
     */
    public String getContent(Context context, String baslik) {
        DatabaseHelper helper = new DatabaseHelper(context, "Tahoma.ttf");
        this.database = helper.getDatabase();


        String query = "SELECT  * FROM yazilar where  baslik='" + baslik.replace("'", "''") + "'";

        Cursor cc = this.database.rawQuery(query, null);
        cc.moveToFirst();
        String icerik = cc.getString(cc.getColumnIndex("yazi_icerik"));
        String deg = cc.getString(cc.getColumnIndex("gecici"));
        String id = cc.getString(cc.getColumnIndex("_id"));

        // gecici is passed as baba and _id as anne; both must be integer strings, or parseInt
        // throws NumberFormatException.
        ChainCalculator calc = new ChainCalculator();
        int deger = calc.calculate(Integer.parseInt(deg), Integer.parseInt(id));

        // The derived key picks the yazidevam row whose deg equals it, and that row's icerik then
        // icerik2 are appended after the article text.
        String querydevam = "SELECT  * FROM yazidevam where  deg=" + deger;
        Cursor cv = this.database.rawQuery(querydevam, null);
        cv.moveToFirst();
        String devamicerik = cv.getString(cv.getColumnIndex("icerik"));
        devamicerik = devamicerik + cv.getString(cv.getColumnIndex("icerik2"));

        return icerik + devamicerik;
    }

    /**
     * Returns the persentil rows for tur and cins with ay below 121, keyed by month as an Integer;
     * if a month appears twice, put keeps the later row.
     */
    public Map getPercentiles(Context context, String tur, String  cins ){
        DatabaseHelper helper = new DatabaseHelper(context, "Tahoma.ttf");
        this.database = helper.getDatabase();
        Map anadizi = new HashMap<>();
        String query = "SELECT  * FROM persentil where   ay<121 and tur=? and cins=? order by ay asc";
        Cursor c = this.database.rawQuery(query, new String[]{tur, cins});

        while (c.moveToNext()) {
            int month=0;
            modelpercent row = new modelpercent();

            String p1 =  c.getString(c.getColumnIndex("p1"));
            // Setters follow the first digit of each column: p25 goes to P2, p50 to P5, p75 to P7,
            // p99 to P9, while p1 keeps P1.
            String p2 =  c.getString(c.getColumnIndex("p25"));
            String p7 =  c.getString(c.getColumnIndex("p75"));
            String p5 =  c.getString(c.getColumnIndex("p50"));
            String p9 =  c.getString(c.getColumnIndex("p99"));
            String ay =  c.getString(c.getColumnIndex("ay"));

             // ay must parse as an integer, or parseInt throws; the parsed value becomes the map
             // key.
             month = Integer.parseInt(ay);
            row.setAy(ay);
            row.setP1(p1);
            row.setP2(p2);
            row.setP5(p5);
            row.setP7(p7);
            row.setP9(p9);
            anadizi.put(month, row);
        }

        c.close();


        return anadizi;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.disppercent);

        DatabaseHelper helper = new DatabaseHelper(this, "Tahoma.ttf");
        this.database = helper.getDatabase();


    }

}
