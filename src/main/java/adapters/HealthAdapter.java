package adapters;

import android.content.Context;

import java.util.ArrayList;

import resources.RecordAdapter;

/**
 * Health rows of Displaysaglik: label, date, time and value.
 */
public class HealthAdapter extends RecordAdapter {
    public HealthAdapter(Context context, ArrayList<String> id, ArrayList<String> yon, ArrayList<String> tarih, ArrayList<String> saat, ArrayList<String> sure) {
        super(context, id, yon, tarih, saat, sure);
    }
}
