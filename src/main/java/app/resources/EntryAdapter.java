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
 * Shows three parallel string lists as rows: the entry (yon) and its date. Index i of every list
 * belongs to the same row; the id list gives the row count.
 */
public class EntryAdapter extends BaseAdapter {
    private final Context mContext;
    private final ArrayList<String> id;
    private final ArrayList<String> yon;
    private final ArrayList<String> tarih;

    public EntryAdapter(Context context, ArrayList<String> id, ArrayList<String> yon, ArrayList<String> tarih) {
        this.mContext = context;
        this.id = id;
        this.yon = yon;
        this.tarih = tarih;
    }

    @Override
    public int getCount() {
        return id.size();
    }

    @Override
    public Object getItem(int position) {
        return yon.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class Holder {
        TextView txyon;
        TextView txtarih;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.entrycell, parent, false);
            holder.txyon = convertView.findViewById(R.id.txtyon);
            holder.txtarih = convertView.findViewById(R.id.txttarih);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.txyon.setText(yon.get(position));
        holder.txtarih.setText(tarih.get(position));
        return convertView;
    }
}
