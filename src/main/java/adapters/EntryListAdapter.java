package adapters;

import android.content.Context;

import java.util.ArrayList;

/**
 * Feeding rows of the babydata screens: id, side, date, time, duration.
 */
public class EntryListAdapter extends app.resources.EntryListAdapter {
    public EntryListAdapter(Context context, ArrayList<String> ids, ArrayList<String> sides, ArrayList<String> dates,
                            ArrayList<String> times, ArrayList<String> durations) {
        super(context, ids, sides, dates, times, durations);
    }
}
