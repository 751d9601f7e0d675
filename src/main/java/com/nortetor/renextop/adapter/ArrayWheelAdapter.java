/*
 * Adapts a fixed array to a wheel picker through WheelViewAdapter. getItem shows String.valueOf of
 * the element and getEmptyItem shows a blank line. Both use a TextView that is built once and
 * reused when the wheel hands it back.
 */
package com.nortetor.renextop.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter over a fixed array: each item is shown as a centred line of text.
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {
    private final Context context;
    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        TextView tv = textView(convertView);
        tv.setText("");
        return tv;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        TextView tv = textView(convertView);
        // index is not checked, so it must lie between 0 and getItemsCount() - 1.
        tv.setText(String.valueOf(items[index]));
        return tv;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    // The array never changes, so there is nothing to report to observers.
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }

    private TextView textView(View convertView) {
        // A recycled view is reused as is, keeping the padding and style it was given when
        // created.
        if (convertView instanceof TextView) {
            return (TextView) convertView;
        }
        TextView tv = new TextView(context);
        // 10dp of vertical padding converted to pixels; for example, a density of 2.0 gives 20 px.
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(0, pad, 0, pad);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv.setTextColor(Color.BLACK);
        // Limits each item to one line so every row keeps the same height.
        tv.setMaxLines(1);
        return tv;
    }
}
