/*
 * Fills grid cells from two parallel lists, drawable resource ids and labels, matched by position.
 * The count comes from the icon list, so the label list needs at least as many entries.
 */
package com.gk.airsmart.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gk.airsmart.main.R;

import java.util.ArrayList;

public class GridViewAdapter extends BaseAdapter {

	private ArrayList<Integer> array_icon = null;
	private ArrayList<String> array_text = null;
	private Context context = null;

	LayoutInflater inflate;
	TextView text_item;
	ImageView image_item;
	View view;

	public GridViewAdapter(Context context, ArrayList<Integer> arroy_icon_, ArrayList<String> arr_text) {
		array_icon = arroy_icon_;
		array_text = arr_text;
		this.context = context;
	}

	@Override
	public int getCount() {
		return array_icon.size();
	}

	@Override
	public Object getItem(int position) {
		return array_icon.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The context is cast to Activity, so the constructor must receive one. A new cell is
		// inflated on every call without reusing convertView, and the shared fields are
		// overwritten each time.
		inflate = ((Activity) context).getLayoutInflater();
		view = inflate.inflate(R.layout.item_gridview, null);
		text_item = (TextView) view.findViewById(R.id.textview_item);
		text_item.setText(array_text.get(position));
		image_item = (ImageView) view.findViewById(R.id.image_item);
		image_item.setImageDrawable(context.getResources().getDrawable(array_icon.get(position)));
		return view;
	}

}
