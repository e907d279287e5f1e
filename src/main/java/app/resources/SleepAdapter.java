package app.resources;

import android.content.Context;

import java.util.ArrayList;

/**
 * Rows of four parallel lists: the ids and three shown columns.
 */
public class SleepAdapter extends EntryListAdapter {
    public SleepAdapter(Context context, ArrayList<String> ids, ArrayList<String> first, ArrayList<String> second,
                        ArrayList<String> third) {
        super(context, new ArrayList[]{ids, first, second, third});
    }
}
