/* Stand-in for WheelView's com.wx.wheelview.adapter.ArrayWheelAdapter (wx/WheelView 1.3.x, not served by any registry): one centred text row per item, showing String.valueOf(item). */
package com.wx.wheelview.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ArrayWheelAdapter<T> extends BaseWheelAdapter<T> {

    private final Context mContext;

    public ArrayWheelAdapter(Context context) {
        mContext = context;
    }

    @Override
    protected View bindView(int position, View convertView, ViewGroup parent) {
        TextView textView = convertView instanceof TextView ? (TextView) convertView : newRow(mContext);
        textView.setText(String.valueOf(mList.get(position)));
        return textView;
    }

    static TextView newRow(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        return textView;
    }
}
