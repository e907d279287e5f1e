package resources;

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
 * list holds the row ids and sets the count, the other four fill the row's columns satir1..satir4.
 */
public class RecordAdapter extends BaseAdapter {
    private final Context mContext;
    private final int rowLayout;
    private final ArrayList<String> id;
    private final ArrayList<String>[] columns;

    public RecordAdapter(Context context, ArrayList<String> id, ArrayList<String> yon, ArrayList<String> tarih, ArrayList<String> saat, ArrayList<String> sure) {
        this(context, R.layout.recordrow, id, yon, tarih, saat, sure);
    }

    @SafeVarargs
    protected RecordAdapter(Context context, int rowLayout, ArrayList<String> id, ArrayList<String>... columns) {
        this.mContext = context;
        this.rowLayout = rowLayout;
        this.id = id;
        this.columns = columns;
    }

    @Override
    public int getCount() {
        return id.size();
    }

    @Override
    public Object getItem(int position) {
        return id.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(rowLayout, parent, false);
        }
        int[] views = {R.id.satir1, R.id.satir2, R.id.satir3, R.id.satir4};
        for (int i = 0; i < views.length; i++) {
            ((TextView) convertView.findViewById(views[i])).setText(columns[i].get(position));
        }
        return convertView;
    }
}
