package helpers;

import android.content.Context;

import java.util.ArrayList;

/**
 * Rows of five parallel lists: id, kind or side, date, time, duration or amount.
 */
public class EntryAdapter extends app.resources.EntryListAdapter {
    public EntryAdapter(Context context, ArrayList<String> ids, ArrayList<String> sides, ArrayList<String> dates,
                        ArrayList<String> times, ArrayList<String> durations) {
        super(context, ids, sides, dates, times, durations);
    }
}
