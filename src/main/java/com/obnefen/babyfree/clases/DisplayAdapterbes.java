/*
 * Feeds a list widget one row per entry from six parallel string lists, all read at the same
 * position. getCount follows the id list. getView inflates the blistcellbs row once, caches its
 * six TextViews in a Holder stored as the view's tag, and on reuse fills them from the lists at
 * that position. getItem and getItemId return the fixed values null and 0.
 */
package com.obnefen.babyfree.clases;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnefen.babyfree.R;

import java.util.ArrayList;

public class DisplayAdapterbes extends BaseAdapter {
    private final Context mContext;
    private final ArrayList<String> id;
    private final ArrayList<String> ay;
    private final ArrayList<String> tarihi;
    private final ArrayList<String> boy;
    private final ArrayList<String> kilo;
    private final ArrayList<String> bas;

    /**
     * Argument order (id, tarihi, ay, boy, bas, kilo) differs from field order, so callers must
     * pass lists in parameter order. The lists are kept by reference, so the caller's later
     * changes appear once the list redraws.
     */
    public DisplayAdapterbes(Context context, ArrayList<String> id,ArrayList<String> tarihi,ArrayList<String> ay,ArrayList<String> boy,ArrayList<String> bas,ArrayList<String> kilo) {
        this.mContext = context;
        this.id = id;
        this.ay = ay;
        this.tarihi = tarihi;
        this.boy = boy;
        this.bas = bas;
        this.kilo = kilo;
    }

    @Override
    public int getCount() {
        // Row count comes from id alone; the other five lists need at least as many entries.
        return id.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public static class Holder {
        TextView txt_id;
        TextView txtarih;
        TextView txboy;
        TextView txkilo;
        TextView txbas;
        TextView txay;

    }
    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();

            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating without a parent drops the layout params of the row's root element; the
            // matching lint warning is suppressed above.
            convertView = inflater.inflate(R.layout.blistcellbs, null);

            holder.txt_id = (TextView) convertView.findViewById(R.id.txt_id);
            holder.txtarih = (TextView) convertView.findViewById(R.id.txttarih);
            holder.txay = (TextView) convertView.findViewById(R.id.txtay);
            holder.txbas = (TextView) convertView.findViewById(R.id.txtbas);
            holder.txboy= (TextView) convertView.findViewById(R.id.txtboy);
            holder.txkilo = convertView.findViewById(R.id.txtkilo);



            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // If a list is shorter than id, the exception is swallowed and later fields keep their
        // recycled text. At position 3 with a three-entry kilo list, id, tarihi, ay and boy are
        // set, kilo throws, and bas is left unchanged.
        try {
            holder.txt_id.setText(id.get(position));
            holder.txtarih.setText(tarihi.get(position));
            holder.txay.setText(ay.get(position));
            holder.txboy.setText(boy.get(position));
            holder.txkilo.setText(kilo.get(position));
            holder.txbas.setText(bas.get(position));

        } catch (Exception er) {

        }


        return convertView;
    }

}
