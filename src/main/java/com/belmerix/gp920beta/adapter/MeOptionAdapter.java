/*
 * A ListView adapter for option rows. Each String[] holds a title at [0] and a value at [1]. Row
 * views are reused through a ViewHolder stored in the view's tag. A row whose title matches the
 * unit string gets no drop-down icon and a white background when the country configuration fixes
 * the unit. Every other row shows the icon and its original background.
 */
package com.belmerix.gp920beta.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.belmerix.gp920beta.R;
import com.belmerix.utils.CountryConfig;

import java.util.ArrayList;

public class MeOptionAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<String[]> contentArray;

	public MeOptionAdapter(Context context, ArrayList<String[]> arrayList) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.contentArray = arrayList;
	}

	@Override
	public int getCount() {
		return contentArray.size();
	}

	@Override
	public Object getItem(int position) {
		return contentArray.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new view is inflated only when there is none to reuse. Its holder is stored as the tag
		// so later calls can skip `findViewById`.
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.item_me_options, parent, false);
			viewHolder = new ViewHolder();
			findView(convertView, viewHolder);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		setView(position, convertView, viewHolder);
		return convertView;
	}

	class ViewHolder {
        TextView option;
        TextView content;
        ImageView dropDownIcon;
        Drawable defaultBackground;
    }

	private void findView(View v, ViewHolder viewHolder) {
		viewHolder.option = v.findViewById(R.id.textItemMeOptionsTitle);
		viewHolder.content = v.findViewById(R.id.textItemMeOptionsValue);
		viewHolder.dropDownIcon = v.findViewById(R.id.imgItemMeOptions);
		// The background is saved once at inflation so a reused row that was turned white can get
		// its original background back.
		viewHolder.defaultBackground = v.getBackground();
	}

	private void setView(int position, View convertView, ViewHolder viewHolder) {
		viewHolder.option.setText(contentArray.get(position)[0]);
		viewHolder.content.setText(contentArray.get(position)[1]);

		// The row is matched by its displayed title text, so it depends on the caller using
		// exactly the `R.string.unit` text as the title.
		if(contentArray.get(position)[0].equals(context.getApplicationContext().getString(R.string.unit))
				&& CountryConfig.getInstance().isGlucoseUnitFixed()) {
			viewHolder.dropDownIcon.setVisibility(View.INVISIBLE);
			convertView.setBackgroundColor(ContextCompat.getColor(context.getApplicationContext(), R.color.enterprise_white));
		} else {
			viewHolder.dropDownIcon.setVisibility(View.VISIBLE);
			// Both branches set the icon and background because reused views may still carry the
			// other branch's state.
			convertView.setBackground(viewHolder.defaultBackground);
		}
	}
}
