package adapters;

import android.content.Context;

import java.util.ArrayList;

import resources.RecordAdapter;

/**
 * Care and activity rows of Displaybakim: kind, date, time and duration.
 */
public class CareAdapter extends RecordAdapter {
    public CareAdapter(Context context, ArrayList<String> id, ArrayList<String> yon, ArrayList<String> tarih, ArrayList<String> saat, ArrayList<String> sure) {
        super(context, id, yon, tarih, saat, sure);
    }
}
