/*
 * Binds library song maps to item_liblist rows with alternating backgrounds, an artist line shown
 * only when present, and a per-row check box or image. getView reads ItemTitle, ItemArtist and
 * ItemImage from each map and takes the row mode from the Boolean list given at construction.
 * addListener saves each toggle into MusicLibFragment.mCheck_List at the same position.
 * getPositionForSection supports jumping to the first title with a given initial.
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

public class FileListAdapter extends ArrayAdapter<HashMap<String, Object>> implements SectionIndexer 
{
	/**
	 * Reassigned by every getView call to the holder of the row being bound, so it holds no
	 * lasting state.
	 */
	FileViewHolder fileholder = new FileViewHolder();
	View music_popunwindwow; //pop播放状态窗口view
	private ArrayList<HashMap<String, Object>> list;
	/**
	 * Per-row mode: null shows the ItemImage picture with no check box, true or false shows a
	 * check box in that state, and positions past the end show neither.
	 */
	private List<Boolean> isCheckedList;
	private int selectItem = -1;
	
    //FileListAdapter Construct
    public FileListAdapter(Context context,
    		ArrayList<HashMap<String, Object>> list,
    		List<Boolean> listCheck)
    {
        super(context, 0, list);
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
		// All rows share id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		//Get Original View of list_Item
		if(convertView==null)   
		{
			// Child lookups happen once per inflated view; later binds reuse the holder stored in
			// the tag.
			convertView= LayoutInflater.from(getContext()).inflate(R.layout.item_liblist, null);
			fileholder = new FileViewHolder();
			fileholder.bg = (RelativeLayout)convertView.findViewById(R.id.list_bg);
			fileholder.cb = (CheckBox)convertView.findViewById(R.id.cb);
			fileholder.imageView = (ImageView)convertView.findViewById(R.id.ItemImage);
			fileholder.iconView = (ImageView)convertView.findViewById(R.id.ItemIcon);
			fileholder.titleView = (TextView)convertView.findViewById(R.id.ItemTitle);
			fileholder.artistView = (TextView)convertView.findViewById(R.id.ItemArtist);
			convertView.setTag(fileholder);
		}
		else
			fileholder = (FileViewHolder) convertView.getTag();
		//Set bgImage
		if(position%2!=0)
			fileholder.bg.setBackgroundResource(R.anim.list_bg1);	
		else
			fileholder.bg.setBackgroundResource(R.anim.list_bg0);
		//Fill data
		fileholder.titleView.setText(list.get(position).get("ItemTitle").toString());
		// A null or empty artist hides the artist line with GONE and pads the title 6 px from the
		// top. The else branch restores padding 0, since a recycled view may carry either state.
		if(list.get(position).get("ItemArtist") ==null || list.get(position).get("ItemArtist").toString().equals(""))
		{
			fileholder.titleView.setPadding(0, 6, 0, 0);
			fileholder.artistView.setVisibility(View.GONE);
		}
		else 
		{
			fileholder.titleView.setPadding(0, 0, 0, 0);
			fileholder.artistView.setText(list.get(position).get("ItemArtist").toString());
			fileholder.artistView.setVisibility(View.VISIBLE);
		}
		// set check box
		fileholder.cb.setOnCheckedChangeListener(null); //must set null
		// The listener was removed first so that the setChecked calls below do not write into
		// MusicLibFragment.mCheck_List under the position the recycled view showed before.
		if(isCheckedList.size() > position)
		{
			if(isCheckedList.get(position) == null)
			{
				fileholder.cb.setVisibility(View.INVISIBLE);
				fileholder.cb.setChecked(false);
				//set imgview
				fileholder.imageView.setVisibility(View.VISIBLE);
				// ItemImage has to be an Integer drawable resource id; any other type, or null,
				// throws here.
				fileholder.imageView.setImageDrawable(getContext().getResources().getDrawable(
						(Integer)list.get(position).get("ItemImage")));
				fileholder.iconView.setVisibility(View.INVISIBLE);
			}
			else
			{		
				fileholder.cb.setVisibility(View.VISIBLE);
				fileholder.cb.setChecked(isCheckedList.get(position));
				fileholder.imageView.setVisibility(View.INVISIBLE);
				fileholder.iconView.setVisibility(View.INVISIBLE);
			}
		}
		else
		{
			fileholder.cb.setVisibility(View.INVISIBLE);
			fileholder.cb.setChecked(false);
			fileholder.imageView.setVisibility(View.INVISIBLE);
			fileholder.iconView.setVisibility(View.INVISIBLE);
		}
		// The listener is attached after the state is applied, so programmatic changes above never
		// reach the shared list.
		addListener(position,convertView,fileholder);
		
		return convertView;
	}
	@Override
	public int getPositionForSection(int section) {
		// Returns the first matching index, or -1. For example, a row whose converterToFirstSpell
		// result starts with "m" becomes 'M', which equals section 77.
		for (int i = 0; i < list.size(); i++)
		{
			String initial = PinyinComparator.converterToFirstSpell(
					list.get(i).get("ItemTitle").toString())
					.substring(0, 1);
			char firstChar = initial.toUpperCase().charAt(0);
			
			if (firstChar == section)
			{
				System.out.println("--------------------------"+i);
				return i;
			}
		}
		return -1;
	}
	@Override
	public int getSectionForPosition(int position) {
		// Every position is reported as section 0.
		return 0;
	}
	@Override
	public Object[] getSections() {
		return null;
	}
	
	//add CheckListener that stores the checked state of this position
			public void addListener(final int position, View convertView, FileViewHolder fileholder) 
			{
				// The listener captures position at bind time and is replaced on each bind, so
				// taps update the row currently shown. It writes to MusicLibFragment.mCheck_List
				// rather than isCheckedList, so the box keeps its state after scrolling only if
				// both are the same list or kept in step.
				fileholder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
				{
					@Override
					public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
						System.out.println("点击了第  "+position+" 个Check Box !!");
						if(isChecked == true) 
						{
							MusicLibFragment.mCheck_List.set(position, true);
						}
						else
						{
							MusicLibFragment.mCheck_List.set(position, false);
						}
					}
				});
			}
	static class FileViewHolder//使用ViewHolder存储子项View对应的控件
	{
		RelativeLayout bg;//list bgImage
        CheckBox cb;//musiclib audiobuton
        TextView titleView;//item_text
        TextView artistView;//item_text
        ImageView imageView;//item_Image
        ImageView iconView;//menu of List Icon
  }
}
