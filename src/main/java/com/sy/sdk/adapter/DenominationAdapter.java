/*
 * Backs the grid of card face values: each cell is a centred TextView showing the value with the 元
 * suffix. setCurrentItem and setDenominations replace the state and call notifyDataSetChanged, so
 * the grid rebinds its cells with the new highlight or the new list.
 */
package com.sy.sdk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sy.sdk.resloader.ReflectResource;

/** Face values of a rechargeable card; the picked one is highlighted. */
public class DenominationAdapter extends BaseAdapter {
    private int[] denominations;
    private final Context context;
    /**
     * Position of the highlighted cell. It starts at 0, so the first value is highlighted until
     * setCurrentItem is called. A position past the array highlights nothing.
     */
    private int currentItem;

    public DenominationAdapter(int[] denominations, Context context) {
        this.denominations = denominations;
        this.context = context;
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
        notifyDataSetChanged();
    }

    /**
     * currentItem is left as it was here; any reset of the picked position is up to the caller.
     */
    public void setDenominations(int[] denominations) {
        this.denominations = denominations;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return denominations.length;
    }

    @Override
    public Object getItem(int position) {
        return denominations[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell keeps its old colours, so text colour and background are both set on
        // every call. A null background removes a highlight left from another position.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, 16, 0, 16);
        // For example, 50 shows as 50元.
        textView.setText(denominations[position] + "元");
        boolean current = position == currentItem;
        textView.setTextColor(current ? Color.WHITE : Color.DKGRAY);
        textView.setBackground(current ? ReflectResource.getInstance(context).getDrawable("shape_cut_radius") : null);
        return textView;
    }
}
