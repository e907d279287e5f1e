package app.resources;

import android.content.Context;

import java.util.ArrayList;

/**
 * Rows of three parallel lists: the ids and two shown columns.
 */
public class EntryAdapter extends EntryListAdapter {
    public EntryAdapter(Context context, ArrayList<String> ids, ArrayList<String> first, ArrayList<String> second) {
        super(context, new ArrayList[]{ids, first, second});
    }
}
