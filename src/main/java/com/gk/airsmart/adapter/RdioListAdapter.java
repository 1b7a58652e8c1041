/*
 * Renders title-and-artist rows, with alternating backgrounds, from HashMaps keyed ItemTitle and
 * ItemArtist, inflated from item_nocheckliblist. It has no checkbox or per-row state; the image
 * and icon views are looked up but keep their layout visibility. getPositionForSection finds the
 * first row whose converted title begins with a given letter, and returns -1 if none does.
 */
package com.gk.airsmart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.gk.airsmart.lib.PinyinComparator;
import com.gk.airsmart.main.R;

import java.util.ArrayList;
import java.util.HashMap;

public class RdioListAdapter extends ArrayAdapter<HashMap<String, Object>>implements
		SectionIndexer {

	/**
	 * This field is reassigned in each getView call and holds only the last bound row's holder.
	 */
	FileViewHolder fileholder = new FileViewHolder();// 列表项的视图缓存
	View music_popunwindwow;
	private int selectItem = -1;
	private ArrayList<HashMap<String, Object>> list;

	public RdioListAdapter(Context context_, ArrayList<HashMap<String, Object>> list) {
		// Resource id 0 is never inflated by the base class, because getView is overridden and
		// inflates its own layout.
		super(context_, 0, list);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public HashMap<String, Object> getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A recycled row reuses the holder from its tag, so the text, padding and visibility below
		// are set again on every call.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.item_nocheckliblist, null);

			fileholder = new FileViewHolder();
			fileholder.bg = (RelativeLayout) convertView.findViewById(R.id.list_bg);
			fileholder.imageView = (ImageView) convertView
					.findViewById(R.id.ItemImage);
			fileholder.iconView = (ImageView) convertView
					.findViewById(R.id.ItemIcon);
			fileholder.titleView = (TextView) convertView
					.findViewById(R.id.ItemTitle);
			fileholder.artistView = (TextView) convertView
					.findViewById(R.id.ItemArtist);
			convertView.setTag(fileholder);
		} else {
			fileholder = (FileViewHolder) convertView.getTag();
		}
		
		// 奇偶行使用不同的背景
		if (position % 2 != 0) {
			fileholder.bg.setBackgroundResource(R.anim.list_bg1);
		} else {
			fileholder.bg.setBackgroundResource(R.anim.list_bg0);
		}

		fileholder.titleView.setText(list.get(position).get("ItemTitle")
				.toString());
		// A null or empty artist hides the artist line. The title's 6 pixels of top padding then
		// shift it down into the space that is left.
		if (list.get(position).get("ItemArtist") != null
				&& !list.get(position).get("ItemArtist").toString().equals("")) {
			fileholder.titleView.setPadding(0, 0, 0, 0);
			fileholder.artistView.setText(list.get(position).get("ItemArtist")
					.toString());
			fileholder.artistView.setVisibility(View.VISIBLE);
		} else {
			fileholder.titleView.setPadding(0, 6, 0, 0);// 如果没有Artist属性的项目，那么调节其Title属性，使其位置居中
			fileholder.artistView.setVisibility(View.GONE);
		}

		return convertView;
	}

	@Override
	public int getPositionForSection(int section) {

		// Each title is converted by PinyinComparator, and its first character is upper-cased and
		// compared with section as a char code. For example, section 90 ('Z') matches the first
		// title converted to start with z or Z.
		for (int i = 0; i < list.size(); i++) {
			String initial = PinyinComparator.converterToFirstSpell(list.get(i).get("ItemTitle").toString())
                    .substring(0, 1);
			char firstChar = initial.toUpperCase().charAt(0);
			if (firstChar == section) {
				System.out.println("--------------------------" + i);
				return i;
			}

		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	static class FileViewHolder {
		RelativeLayout bg;
		ImageView imageView;// 项目图像
		ImageView iconView;// 图标
		TextView titleView;//歌曲标题
		TextView artistView;//歌手名
	}

}
