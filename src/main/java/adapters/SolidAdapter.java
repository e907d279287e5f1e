package adapters;

import android.content.Context;

import java.util.ArrayList;

/**
 * Bottle and solid food rows: id, food or bottle, date, time, amount.
 */
public class SolidAdapter extends app.resources.EntryListAdapter {
    public SolidAdapter(Context context, ArrayList<String> ids, ArrayList<String> yon, ArrayList<String> tarih,
                        ArrayList<String> zaman, ArrayList<String> sure) {
        super(context, ids, yon, tarih, zaman, sure);
    }
}
