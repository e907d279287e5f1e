/*
 * List adapter that turns three month-indexed percentile tables into rows, one per entry of boy,
 * showing kilo and bas values only where those maps reach the same position. Each map is read with
 * the row position as key, so keys are expected to run from 0 to size minus 1; the checks compare
 * position with size, not with actual keys. getView inflates rowpersentil only when no view is
 * recycled, caches its views in Holder and, for "kiz", recolours the row. Each cell shows the
 * stored string with ". cm" or ". kg" appended, e.g. p1 "49.9" becomes "49.9. cm".
 */
package com.obnefen.babyfree.clases;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnefen.babyfree.R;

import java.util.Map;

public class PercenAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Percentile rows keyed by position; only getAy, getP1, getP5 and getP9 are read from them.
     */
    Map<Integer, modelpercent> bas;
    Map<Integer, modelpercent> boy;
    Map<Integer, modelpercent> kilo;
    /**
     * Compared with "kiz" only when a row view is first inflated.
     */
    String cns;

    public PercenAdapter(Context context, String cinsiyet, Map<Integer, modelpercent> bs, Map<Integer, modelpercent> by, Map<Integer, modelpercent> kl) {
        super();
        this.mContext = context;
        cns = cinsiyet;
        bas = bs;
        boy = by;
        kilo = kl;
    }
    @Override
    public int getCount() {

        // The row count comes from boy alone; kilo and bas may be shorter and are checked against
        // position in getView.
        return boy.size();
    }

    @Override
    public Object getItem(int position) {

        // getItem returns null and getItemId returns 0 for every position, so row data and ids
        // cannot be fetched through the adapter.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder;

        // A recycled view already carries its Holder in the tag, which saves repeating the
        // findViewById lookups.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.rowpersentil, null);
            holder = new Holder();
            holder.rw = convertView.findViewById(R.id.rly);
            holder.ly1 = convertView.findViewById(R.id.ly1);
            holder.ly2 = convertView.findViewById(R.id.ly2);
            holder.ly3 = convertView.findViewById(R.id.ly3);
            holder.txbz = convertView.findViewById(R.id.Textz);
            holder.txby = convertView.findViewById(R.id.Texty);
            holder.txbx = convertView.findViewById(R.id.Textx);
            holder.txb1 = convertView.findViewById(R.id.Text1);
            holder.txb2 = convertView.findViewById(R.id.Text2);
            holder.txb3 = convertView.findViewById(R.id.Text3);
            holder.txb4 = convertView.findViewById(R.id.Text4);
            holder.txb5 = convertView.findViewById(R.id.Text5);
            holder.txb6 = convertView.findViewById(R.id.Text6);
            holder.txb7 = convertView.findViewById(R.id.Text7);
            holder.txb8 = convertView.findViewById(R.id.Text8);
            holder.txb9 = convertView.findViewById(R.id.Text9);
            holder.txb10 = convertView.findViewById(R.id.Text10);
            holder.txb11 = convertView.findViewById(R.id.Text11);
            holder.txb12 = convertView.findViewById(R.id.Text12);
            // Colours are set only at inflation; because cns is fixed for the adapter, every
            // recycled view already has the right colours.
            if (cns.equals("kiz")) {
                holder.rw.setBackgroundColor(Color.parseColor("#C2185B"));
                holder.ly1.setBackgroundColor(Color.parseColor("#D81B60"));
                holder.ly3.setBackgroundColor(Color.parseColor("#D81B60"));
            }
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // A missing key makes get return null and the getter call throw. The exception is logged,
        // the row keeps whatever text it had, and the view is still returned.
        try {
            holder.txbx.setText(boy.get(position).getAy() + ". ");// aylar arasındaki bitişik yere yazılacak
            holder.txby.setText(mContext.getString(R.string.ay));
            holder.txb1.setText(mContext.getString(R.string.boy));
            holder.txb2.setText(boy.get(position).getP1() + ". cm");//p1 için boy
            holder.txb3.setText(boy.get(position).getP5() + ". cm");//p5 için boy
            holder.txb4.setText(boy.get(position).getP9() + ". cm");//p9 için boy

            // E.g. with 25 boy entries and 13 kilo entries, positions 13 to 24 show blank weight
            // cells.
            if (position < kilo.size()) {
                holder.txb5.setText(mContext.getString(R.string.kilo));
                holder.txb6.setText(kilo.get(position).getP1() + ". kg");//p1 için kilo
                holder.txb7.setText(kilo.get(position).getP5() + ". kg");//p5 için kilo
                holder.txb8.setText(kilo.get(position).getP9() + ". kg");//p9 için kilo
            } else {
                // A recycled row may still hold another month's weights.
                holder.txb5.setText("");
                holder.txb6.setText("");
                holder.txb7.setText("");
                holder.txb8.setText("");
            }
            if (position < bas.size()) {
                // A recycled row may come from a position without head data, which hid these.
                holder.txbz.setVisibility(View.VISIBLE);
                holder.ly3.setVisibility(View.VISIBLE);
                holder.txb9.setText(mContext.getString(R.string.bas));
                holder.txb10.setText(bas.get(position).getP1() + ". cm");//p1
                holder.txb11.setText(bas.get(position).getP5() + ". cm");//p5
                holder.txb12.setText(bas.get(position).getP9() + ". cm");//p9
            }else {
                holder.txbz.setVisibility(View.GONE);
                holder.ly3.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            Log.w("aaaa", "9999" + ex);
        }


        return convertView;
    }


    /**
     * View references for one row, stored in the row's tag.
     */
    public static class Holder {
        TextView txb1, txb2, txb3, txb4, txb5, txb6, txb7, txb8, txb9, txb10, txb11, txb12, txbx, txbz, txby;
        LinearLayout rw, ly1, ly2, ly3;
    }

}
