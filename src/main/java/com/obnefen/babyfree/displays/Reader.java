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

/**
 * Also used as a plain helper: GraphBoyu creates it with new, so each query takes a Context and
 * opens the database itself instead of relying on this activity.
 */
public class Reader extends androidx.appcompat.app.AppCompatActivity {
    private SQLiteDatabase database;

    public ArrayList getKates(Context cons, int selectedTab, int secil, int kat2, int nxt) {
        DatabaseHelper ab = new DatabaseHelper(cons, "Tahoma.ttf");
        this.database = ab.getDatabase();
        ArrayList anadizi = new ArrayList();
        // Two half-open kat_id ranges, [selectedTab, secil) and [kat2, nxt). An empty range adds
        // nothing, and DISTINCT keeps each kate once.
        String query = "SELECT DISTINCT(kate)  FROM yazilar  ";
        query = query + " where ( kat_id  >=" + selectedTab + " and kat_id  <" + secil + "  ) or ( " + "  kat_id  >=" + kat2 + " and kat_id  <" + nxt + " ) order by kat_id ASC";

        Cursor c = this.database.rawQuery(query, null);
        Log.w("aaaa", "888" + query);
        while (c.moveToNext()) {
            anadizi.add(c.getString(c.getColumnIndex("kate")));
        }
        c.close();


        return anadizi;
    }

    public String getKatId(Context cons, String kate) {
        DatabaseHelper ab = new DatabaseHelper(cons, "Tahoma.ttf");
        this.database = ab.getDatabase();

        String query = "SELECT DISTINCT(kat_id)  FROM yazilar   where kate  = ?";
        Cursor c = this.database.rawQuery(query, new String[]{kate});
        // With no row for kate the cursor is empty, and getString throws.
        c.moveToFirst();


        return c.getString(c.getColumnIndex("kat_id"));
    }

    public ArrayList getTitles(Context cons, int kat) {
        DatabaseHelper ab = new DatabaseHelper(cons, "Tahoma.ttf");
        this.database = ab.getDatabase();

        ArrayList anadizi = new ArrayList();

        // Titles of one kat_id, each once, in ascending order.
        String query = "SELECT DISTINCT(baslik)  FROM yazilar   where kat_id=" + kat + " order by baslik ASC";

        Cursor c = this.database.rawQuery(query, null);

        while (c.moveToNext()) {
            anadizi.add(c.getString(c.getColumnIndex("baslik")));
        }
        c.close();


        return anadizi;
    }

    public String getContent(Context cons, String baslik) {
        DatabaseHelper ab = new DatabaseHelper(cons, "Tahoma.ttf");
        this.database = ab.getDatabase();


        // Doubling single quotes keeps a title containing ' a valid SQL literal.
        String query = "SELECT  * FROM yazilar where  baslik='" + baslik.replace("'", "''") + "'";

        Cursor cc = this.database.rawQuery(query, null);
        cc.moveToFirst();
        String icerik = cc.getString(cc.getColumnIndex("yazi_icerik"));
        String deg = cc.getString(cc.getColumnIndex("gecici"));
        String id = cc.getString(cc.getColumnIndex("_id"));

        // The yazidevam key comes from gecici and _id, both of which must parse as int. For
        // example, gecici 7 and _id 12 give deg 720.
        ChainCalculator calc = new ChainCalculator();
        int deger = calc.calculate(Integer.parseInt(deg), Integer.parseInt(id));

        String querydevam = "SELECT  * FROM yazidevam where  deg=" + deger;
        Cursor cv = this.database.rawQuery(querydevam, null);
        cv.moveToFirst();
        String devamicerik = cv.getString(cv.getColumnIndex("icerik"));
        devamicerik = devamicerik + cv.getString(cv.getColumnIndex("icerik2"));

        // The text is yazi_icerik followed by icerik and icerik2 of the matched yazidevam row.
        return icerik + devamicerik;
    }

    public Map getPercentiles(Context cons, String tur, String  cins ){
        DatabaseHelper ab = new DatabaseHelper(cons, "Tahoma.ttf");
        this.database = ab.getDatabase();
        Map anadizi = new HashMap<>();
        // Keyed by month so callers can look up by int. Only months below 121 load, and a repeated
        // ay keeps the last row.
        String query = "SELECT  * FROM persentil where   ay<121 and tur=? and cins=? order by ay asc";
        Cursor c = this.database.rawQuery(query, new String[]{tur, cins});

        while (c.moveToNext()) {
            int varr=0;
            modelpercent yaz = new modelpercent();

            String p1 =  c.getString(c.getColumnIndex("p1"));
            String p2 =  c.getString(c.getColumnIndex("p25"));
            String p7 =  c.getString(c.getColumnIndex("p75"));
            String p5 =  c.getString(c.getColumnIndex("p50"));
            String p9 =  c.getString(c.getColumnIndex("p99"));
            String ay =  c.getString(c.getColumnIndex("ay"));

             varr = Integer.parseInt(ay);
            // Columns p25, p50, p75 and p99 go to setP2, setP5, setP7 and setP9.
            yaz.setAy(ay);
            yaz.setP1(p1);
            yaz.setP2(p2);
            yaz.setP5(p5);
            yaz.setP7(p7);
            yaz.setP9(p9);
            anadizi.put(varr, yaz);
        }

        c.close();


        return anadizi;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.disppercent);

        DatabaseHelper ab = new DatabaseHelper(this, "Tahoma.ttf");
        this.database = ab.getDatabase();


    }

}
