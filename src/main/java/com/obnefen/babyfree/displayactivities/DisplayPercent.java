/*
 * Loads three percentile tables for the stored gender and shows them in one list. The gender comes
 * from preferences and defaults to "erkek". Each table is fetched from Reader by its key ("boy",
 * "kilo", "kafa"), and all three go to a PercenAdapter.
 */
package com.obnefen.babyfree.displayactivities;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.obnefen.babyfree.R;
import com.obnefen.babyfree.clases.PercenAdapter;
import com.obnefen.babyfree.clases.modelpercent;
import com.obnefen.babyfree.displays.Reader;

import java.util.Map;

public class DisplayPercent extends AppCompatActivity {
    SharedPreferences prefs;
    String gender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.disppercent);

        prefs = getSharedPreferences("ayarimXML",MODE_PRIVATE);
        ListView listView = findViewById(R.id.List);

        Reader reader = new Reader();

        // The second argument is returned only when the "cinsiyet" key has never been stored.
        gender = prefs.getString("cinsiyet", "erkek");

        Map<Integer, modelpercent> boyList = reader.getPercentiles(this,"boy",gender);

        Map<Integer, modelpercent> kiloList = reader.getPercentiles(this,"kilo",gender);

        Map<Integer, modelpercent> kafaList = reader.getPercentiles(this,"kafa",gender);
        LinearLayout view = findViewById(R.id.viewA);

        // Only the exact value "kiz" changes the header colour; any other stored value keeps the
        // layout's default background.
        if(gender.equals("kiz")) {

            view.setBackgroundColor(Color.parseColor("#C2185B"));

        }
        // The adapter takes the maps in the order kafa, boy, kilo, which is not the order they
        // were loaded in.
        PercenAdapter adapter = new PercenAdapter(this,gender,kafaList,boyList,kiloList);
        listView.setAdapter(adapter);

    }
}
