package helpers;

import android.content.Context;

import java.util.ArrayList;

import resources.RecordAdapter;

/**
 * Growth rows of gelisim: date, month, height and weight.
 */
public class GrowthAdapter extends RecordAdapter {
    public GrowthAdapter(Context context, ArrayList<String> id, ArrayList<String> tarih, ArrayList<String> ay, ArrayList<String> boy, ArrayList<String> kilo) {
        super(context, id, tarih, ay, boy, kilo);
    }
}
