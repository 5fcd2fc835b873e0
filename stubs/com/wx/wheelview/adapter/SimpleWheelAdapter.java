/* Stand-in for WheelView's com.wx.wheelview.adapter.SimpleWheelAdapter (wx/WheelView 1.3.x, not served by any registry): one centred text row per WheelData, showing its name. */
package com.wx.wheelview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wx.wheelview.common.WheelData;

public class SimpleWheelAdapter extends BaseWheelAdapter<WheelData> {

    private final Context mContext;

    public SimpleWheelAdapter(Context context) {
        mContext = context;
    }

    @Override
    protected View bindView(int position, View convertView, ViewGroup parent) {
        TextView textView = convertView instanceof TextView
                ? (TextView) convertView : ArrayWheelAdapter.newRow(mContext);
        WheelData data = mList.get(position);
        textView.setText(data == null ? "" : data.getName());
        return textView;
    }
}
