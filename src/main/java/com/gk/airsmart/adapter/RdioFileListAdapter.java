/*
 * Renders rows of title, artist and a checkbox or picture from HashMaps keyed ItemTitle,
 * ItemArtist and ItemImage. A parallel list of Booleans decides each row's mode: null shows the
 * ItemImage picture, true or false shows a checkbox in that state, and a row past its end shows
 * neither. Ticking a box writes to MusicLibFragment.rdioCheck_List at the row's position.
 * getPositionForSection finds the first row whose converted title starts with a given letter.
 */
package com.gk.airsmart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.gk.airsmart.fragments.MusicLibFragment;
import com.gk.airsmart.lib.PinyinComparator;
import com.gk.airsmart.main.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RdioFileListAdapter extends ArrayAdapter<HashMap<String, Object>>implements
		SectionIndexer {

	/**
	 * This field is reassigned on every getView call, so it only holds the holder of the row bound
	 * last.
	 */
	FileViewHolder fileholder = new FileViewHolder();// 列表项的视图缓存
	View music_popunwindwow;
	private int selectItem = -1;
	private ArrayList<HashMap<String, Object>> list;
	private List<Boolean> isCheckedList;

	public RdioFileListAdapter(Context context_, ArrayList<HashMap<String, Object>> list, List<Boolean> listCheck) {
		super(context_, 0, list);
		this.list = list;
		this.isCheckedList = listCheck;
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

		// A new row caches its child lookups in a holder stored as the view's tag. A recycled row
		// reads that holder back, so every view below must be reset for the new position.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.item_liblist, null);

			fileholder = new FileViewHolder();
			fileholder.bg = (RelativeLayout) convertView.findViewById(R.id.list_bg);
			fileholder.cb = (CheckBox) convertView.findViewById(R.id.cb);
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

		// ItemTitle must be present, since toString is called on it directly.
		fileholder.titleView.setText(list.get(position).get("ItemTitle")
				.toString());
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
		
		//清除cb原有的状态监听事件，避免因为重用而导致显示CheckBox状态的错乱
		fileholder.cb.setOnCheckedChangeListener(null);
		// The listener was cleared just above so that the setChecked calls below cannot fire the
		// previous row's listener. That listener would otherwise write the new state into
		// rdioCheck_List at a stale position.
		if(isCheckedList.size()>position){
			if(isCheckedList.get(position)==null)//没有选择状态的项目隐藏CheckBox，改为显示项目图像
			{
				fileholder.cb.setVisibility(View.INVISIBLE);//隐藏CheckBox
				fileholder.cb.setChecked(false);//CheckBox也被默认设成不选中
				fileholder.imageView.setVisibility(View.VISIBLE);//显示项目图像
				// ItemImage must hold an Integer drawable id, or the cast fails.
				fileholder.imageView.setImageDrawable(getContext().getResources().getDrawable((Integer)list.get(position).get("ItemImage")));
				fileholder.iconView.setVisibility(View.INVISIBLE);
			}
			else{
				fileholder.cb.setVisibility(View.VISIBLE);
				fileholder.cb.setChecked(isCheckedList.get(position));
				fileholder.imageView.setVisibility(View.INVISIBLE);
				fileholder.iconView.setVisibility(View.INVISIBLE);
			}
		}
		else{
			fileholder.cb.setVisibility(View.INVISIBLE);
			fileholder.cb.setChecked(false);
			fileholder.imageView.setVisibility(View.INVISIBLE);
			fileholder.iconView.setVisibility(View.INVISIBLE);
		}

		// The listener is attached only after the state above has been applied, so it sees only
		// later changes.
		addListener(position, convertView, fileholder);

		return convertView;
	}

	@Override
	public int getPositionForSection(int section) {

		// This is a linear scan that returns the first match. The first character of each
		// converted title is upper-cased and compared with section as a char code; for example,
		// section 66 ('B') matches a title converted to start with b or B. If nothing matches, the
		// method returns -1.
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
		CheckBox cb;
		ImageView imageView;// 项目图像
		ImageView iconView;// 图标
		TextView titleView;//歌曲标题
		TextView artistView;//歌手名
	}
	
	/**
	 * The listener captures position and stores isChecked there in
	 * MusicLibFragment.rdioCheck_List. That list must therefore hold an entry for every row that
	 * shows a checkbox.
	 */
	public void addListener(final int position, View v, final FileViewHolder fileholder) {
		
		fileholder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				
				System.out.println("点击了第  " + position + " 个Check Box !!");
				
				if(isChecked){
					MusicLibFragment.rdioCheck_List.set(position, true);
				}
				else{
					MusicLibFragment.rdioCheck_List.set(position, false);
				}
			}
		});
	}

}
