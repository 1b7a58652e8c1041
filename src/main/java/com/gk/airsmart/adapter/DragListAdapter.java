/*
 * Binds playlist entries to item_draglist rows and colours each row by its ItemIsUpdate flag. It
 * marks the row of the song now playing with a progress bar and a darker background. The playing
 * song comes from AirSmartMain.nowThread, so the rows match it only after the list is drawn again.
 */
package com.gk.airsmart.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gk.airsmart.main.AirSmartMain;
import com.gk.airsmart.main.R;

import java.util.ArrayList;
import java.util.HashMap;

public class DragListAdapter extends ArrayAdapter<HashMap<String, Object>>
{
	private ArrayList<HashMap<String, Object>> list;
	/**
	 * Scratch copy of the current row's ItemIsUpdate, overwritten on every getView call.
	 */
	private int isUpdate = 0;
	
	
    //DragListAdapter Construct
    public DragListAdapter(Context context,
    		ArrayList<HashMap<String, Object>> list)
    {
        super(context, 0, list);
        this.list = list;
    }
    /**
     * Returns the same list the adapter displays, so changes to it show in the rows after
     * notifyDataSetChanged.
     */
    public ArrayList<HashMap<String, Object>> getList()
    {
		return list;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		//Get Original View of list_Item
		DragViewHolder dragholder;
		if(convertView==null)   
		{
			convertView= LayoutInflater.from(getContext()).inflate(R.layout.item_draglist, null);
			dragholder = new DragViewHolder();
			dragholder.bg = (RelativeLayout)convertView.findViewById(R.id.drag_list_bg);
			dragholder.playlist_Playing = (ProgressBar)convertView.findViewById(R.id.playlist_playing);
			dragholder.titleView = (TextView)convertView.findViewById(R.id.playlist_itemTitle);
			dragholder.artistView = (TextView)convertView.findViewById(R.id.playlist_itemArtist);
			convertView.setTag(dragholder);
		}
		else
			dragholder = (DragViewHolder) convertView.getTag();
		//Set bgImage
		if(position%2!=0)
			dragholder.bg.setBackgroundResource(R.anim.playlist_bg1);	
		else
			dragholder.bg.setBackgroundResource(R.anim.playlist_bg0);
		//Fill data
		isUpdate = (Integer)list.get(position).get("ItemIsUpdate");
		// A value of 0 gives a gray title with the noupdate string appended and a darker artist
		// line; any other value uses white and light text. ItemIsUpdate must be an Integer and
		// ItemArtist non-null, or binding throws.
		if (isUpdate == 0){
			dragholder.titleView.setTextColor(Color.GRAY);
			dragholder.titleView.setText(list.get(position).get("ItemTitle").toString() + 
					AirSmartMain.instance.getString(R.string.noupdate));
			dragholder.artistView.setTextColor(0xff666666);
			dragholder.artistView.setText(list.get(position).get("ItemArtist").toString());
		}
		else{
			dragholder.titleView.setTextColor(Color.WHITE);
			dragholder.titleView.setText(list.get(position).get("ItemTitle").toString());
			dragholder.artistView.setTextColor(0xffDBD7CC);
			dragholder.artistView.setText(list.get(position).get("ItemArtist").toString());
		}
		
		
		// The indicator shows only if the row's title equals getSongTitle, or is "Unknown", or its
		// ItemURL equals getPlayURL, and its position also equals songArg. For example, with the
		// playing song at rows 2 and 5 and songArg 5, only row 5 is marked.
		if(!list.get(position).get("ItemTitle").toString().equals(AirSmartMain.nowThread.getSongTitle) && 
				!list.get(position).get("ItemTitle").toString().equals("Unknown") &&
				!list.get(position).get("ItemURL").toString().equals(AirSmartMain.nowThread.getPlayURL))
		{
			dragholder.playlist_Playing.setVisibility(View.INVISIBLE);
		}
		else if(position == AirSmartMain.nowThread.songArg){
			// Replaces the alternating background set above. A recycled view loses this colour on
			// its next bind because the background resource is set first.
			dragholder.bg.setBackgroundColor(Color.parseColor("#80434343"));
			dragholder.playlist_Playing.setVisibility(View.VISIBLE);
		}
		else{
			dragholder.playlist_Playing.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
	static class DragViewHolder//使用ViewHolder存储子项View对应的控件
    {
		RelativeLayout bg;//list bgImage
		ProgressBar  playlist_Playing;
        TextView titleView;//item_text
        TextView artistView;//item_text
  }
}
