/*
 * Binds parallel string columns to rows of the entryrow layout: index i of every column makes row
 * i. Column 0 gives the row count and item and fills the hidden txt_id field. Columns 1 to 4, when
 * present, fill the visible fields in order, and any field without a column is hidden. The
 * subclasses here pass three, four or five columns through the protected array constructor.
 */
package app.resources;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnefen.babyfree.R;

import java.util.ArrayList;

/**
 * Shows parallel string lists as rows; index i of every list belongs to the same row. The first
 * list holds the row ids, the others are shown in order in the row's text fields.
 */
public class EntryListAdapter extends BaseAdapter {
    /**
     * The order matches the column order. Only the first FIELDS.length columns are read, because
     * getView loops over FIELDS.
     */
    private static final int[] FIELDS = {R.id.txt_id, R.id.txt_bir, R.id.txt_iki, R.id.txt_uc, R.id.txt_dort};

    private final Context mContext;
    /**
     * The array is stored as given, so the caller's lists back the rows. Every list must be at
     * least as long as column 0, or ArrayList.get throws in getView.
     */
    private final ArrayList<String>[] columns;

    public EntryListAdapter(Context context, ArrayList<String> ids, ArrayList<String> sides, ArrayList<String> dates,
                            ArrayList<String> times, ArrayList<String> durations) {
        // A raw ArrayList array is used because Java cannot create an array of a generic type.
        this(context, new ArrayList[]{ids, sides, dates, times, durations});
    }

    protected EntryListAdapter(Context context, ArrayList<String>[] columns) {
        this.mContext = context;
        this.columns = columns;
    }

    @Override
    public int getCount() {
        return columns[0].size();
    }

    @Override
    public Object getItem(int position) {
        return columns[0].get(position);
    }

    @Override
    public long getItemId(int position) {
        // This is the position, not the stored id string; getItem returns that string.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, and a new one is inflated only when none is given.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.entryrow, parent, false);
        }
        for (int i = 0; i < FIELDS.length; i++) {
            TextView field = convertView.findViewById(FIELDS[i]);
            // With three columns, field 0 is hidden, fields 1 and 2 are shown, and fields 3 and 4
            // take the else branch and are hidden.
            if (i < columns.length) {
                field.setText(columns[i].get(position));
                field.setVisibility(i == 0 ? View.GONE : View.VISIBLE);
            } else {
                field.setVisibility(View.GONE);
            }
        }
        return convertView;
    }
}
