package resources;

import android.content.Context;

import java.util.ArrayList;

import app.resources.EntryListAdapter;

/**
 * Rows of five parallel lists: the ids and four shown columns (kind, date, time, duration).
 */
public class RecordAdapter extends EntryListAdapter {
    public RecordAdapter(Context context, ArrayList<String> id, ArrayList<String> yon, ArrayList<String> tarih, ArrayList<String> saat, ArrayList<String> sure) {
        super(context, id, yon, tarih, saat, sure);
    }
}
