/*
 * Binds rows of device maps to a volume-and-channel control list, using two lists that run
 * parallel to it and are indexed by the same position: a channel code and a volume. Each row has a
 * device name, four overlapping channel buttons and a seek bar. Only the button that matches the
 * row's channel code is shown, and clicking it moves that row to the next code. SetChannel then
 * turns the code into a channel name and a dialog title, and Channel_Changeing sends the change to
 * the device on a background thread. It reports the outcome through AirSmartMain's handlers.
 * Dragging the seek bar updates the shared volume state in ViewPagerFragment and DevListFragment,
 * and can push the new volume to the device.
 */
package com.gk.airsmart.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gk.airsmart.fragments.DevListFragment;
import com.gk.airsmart.fragments.ViewPagerFragment;
import com.gk.airsmart.main.AirSmartMain;
import com.gk.airsmart.main.R;
import com.gk.airsmart.widget.CustomImageButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VolDevListAdapter extends ArrayAdapter<HashMap<String, Object>>{

	private ArrayList<HashMap<String, Object>> list;
	private int OnLine;
	private List<Integer> mVolumes;
	
	/**
	 * Holds the holder of whichever row getView bound most recently. It is a field rather than a
	 * local, so it changes on every bind.
	 */
	VolDevViewHolder voldevholder;
	
	private int selectItem = -100;
	
	private List<Integer> mChannel;
	/**
	 * Overwritten by each SetChannel call before it is passed on.
	 */
	private String Channel = "Master";
	
	/**
	 * The constructor keeps the three lists by reference. Channel and Volumes must have at least
	 * as many entries as list, because getView indexes all three with the same position.
	 */
	public VolDevListAdapter(Context context,ArrayList<HashMap<String, Object>> list,List<Integer> Channel,List<Integer> Volumes) {
		super(context, 0,list);
		this.list = list;
		this.mVolumes = Volumes;
		this.mChannel = Channel;
	}
	
	public int getCount() {
		return list.size();
	}
	
	public HashMap<String, Object> getItem(int  mPosition) {
		return list.get(mPosition);
	}
	
	public long getItemId(int position) {
		return 0;
	}
	
	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}
	
	//重写父类的方法
	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		
		if(convertView == null)
		{
			
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_voldevlist, null);
			voldevholder = new VolDevViewHolder();
			
			voldevholder.ItemDevName = (TextView) convertView.findViewById(R.id.ItemDevName);//设备名
			
			voldevholder.Mute = (CustomImageButton) convertView.findViewById(R.id.Mute);
			voldevholder.Stereo = (CustomImageButton) convertView.findViewById(R.id.Stereo);
			voldevholder.L_Channel = (CustomImageButton) convertView.findViewById(R.id.L_Channel);
			voldevholder.R_Channel = (CustomImageButton) convertView.findViewById(R.id.R_Channel);
			
			voldevholder.icon_mute = (ImageButton) convertView.findViewById(R.id.icon_mute);
			voldevholder.item_volume_seekbar = (SeekBar) convertView.findViewById(R.id.item_volume_seekbar);
			
			convertView.setTag(voldevholder);
		}
		else
		{
			voldevholder = (VolDevViewHolder) convertView.getTag();
		}
		
		// All four buttons are hidden first, because a recycled row keeps the visibility from its
		// previous bind. The channel check further down shows exactly one of them.
		voldevholder.Stereo.setVisibility(View.INVISIBLE);
		voldevholder.Stereo.setText("L+R");
		voldevholder.Stereo.setColor(0xFFFFFFFF);
		
		// Screens below high density get smaller label text. The same split is applied to each
		// button below.
		if(AirSmartMain.densityDpi < DisplayMetrics.DENSITY_HIGH)
		{
			voldevholder.Stereo.setTextSize(30);
		}
		else
		{
			voldevholder.Stereo.setTextSize(40);
		}
		
		
		voldevholder.L_Channel.setVisibility(View.INVISIBLE);
		voldevholder.L_Channel.setText("L");
		voldevholder.L_Channel.setColor(0xFFFFFFFF);
		
		if(AirSmartMain.densityDpi < DisplayMetrics.DENSITY_HIGH)
		{
			voldevholder.L_Channel.setTextSize(50);
		}
		else
		{
			voldevholder.L_Channel.setTextSize(60);
		}
		
		
		
		voldevholder.R_Channel.setVisibility(View.INVISIBLE);
		voldevholder.R_Channel.setText("R");
		voldevholder.R_Channel.setColor(0xFFFFFFFF);
		
		if(AirSmartMain.densityDpi < DisplayMetrics.DENSITY_HIGH)
		{
			voldevholder.R_Channel.setTextSize(50);
		}
		else
		{
			voldevholder.R_Channel.setTextSize(60);
		}
		
		
		
		voldevholder.Mute.setVisibility(View.INVISIBLE);
		voldevholder.Mute.setText("Mute");
		voldevholder.Mute.setColor(0xFFFFFFFF);
		if(AirSmartMain.densityDpi < DisplayMetrics.DENSITY_HIGH)
		{
			voldevholder.Mute.setTextSize(20);
		}
		else
		{
			voldevholder.Mute.setTextSize(30);
		}

		// The "OnLine" value must be an Integer. A missing value fails on unboxing, and a value of
		// another type fails the cast.
		OnLine = (Integer) list.get(position).get("OnLine");
		
		voldevholder.ItemDevName.setText(list.get(position).get("ItemDEV").toString());//设备名
		
		// An OnLine value of 0 marks the device as offline. Its channel and mute controls are
		// disabled and the offline string is appended to its name.
		if(OnLine == 0)
		{
			convertView.setClickable(true);
			
			voldevholder.Stereo.setEnabled(false);
			voldevholder.L_Channel.setEnabled(false);
			voldevholder.R_Channel.setEnabled(false);
			voldevholder.icon_mute.setEnabled(false);
			
			voldevholder.ItemDevName.setText(list.get(position).get("ItemDEV").toString() + AirSmartMain.instance.getString(R.string.offline));
		}
		else
		{
			convertView.setClickable(false);
			
			voldevholder.Stereo.setEnabled(true);
			voldevholder.L_Channel.setEnabled(true);
			voldevholder.R_Channel.setEnabled(true);
			voldevholder.icon_mute.setEnabled(true);
			
			voldevholder.ItemDevName.setText(list.get(position).get("ItemDEV").toString());
		}
		
		
		// The codes map to buttons as 0 for Mute, 1 for Stereo, 2 for L and 3 for R. Any other
		// code leaves all four buttons hidden.
		if(mChannel.get(position) == 0)
		{		
			voldevholder.Mute.setVisibility(View.VISIBLE);
		}

		else if(mChannel.get(position) == 1)
		{		
			voldevholder.Stereo.setVisibility(View.VISIBLE);
		}
		
		else if(mChannel.get(position) == 2)
		{		
			voldevholder.L_Channel.setVisibility(View.VISIBLE);
		}
		
		else if(mChannel.get(position) == 3)
		{		
			voldevholder.R_Channel.setVisibility(View.VISIBLE);
		}

		// Listeners are attached again on every bind, so they always capture the row's current
		// position.
		addListener(convertView, position, voldevholder);
		
		return convertView;
	}
	
	
	public void addListener(
			View convertLayout,
			final int position,
			VolDevViewHolder holder
			)
	{	
		holder.Stereo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				System.out.println("第 "+position+" 项Stereo被点了");
				
				// The clicks write to DevListFragment.mChannel, the static list that SetChannel
				// reads. Clicking steps the code in a cycle: Stereo 1 to 2, L 2 to 3, R 3 to 1.
				DevListFragment.mChannel.set(position, 2);
				
				System.out.println("第 "+position+" 项mChannel变成了 --> "+String.valueOf(DevListFragment.mChannel.get(position)));
				
				SetChannel(position);
			}
		});
		
		holder.L_Channel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				System.out.println("第 "+position+" 项L_Channel被点了");
				
				DevListFragment.mChannel.set(position, 3);
				
				System.out.println("第 "+position+" 项mChannel变成了 --> "+String.valueOf(DevListFragment.mChannel.get(position)));
				
				SetChannel(position);
			}
		});
		
		holder.R_Channel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				System.out.println("第 "+position+" 项R_Channel被点了");
				
				DevListFragment.mChannel.set(position, 1);
				
				System.out.println("第 "+position+" 项mChannel变成了 --> "+String.valueOf(DevListFragment.mChannel.get(position)));
				
				SetChannel(position);
			}
		});
		
		holder.Mute.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				System.out.println("第 "+position+" 项Mute被点了");
				
				// A Mute click sets code 1, which SetChannel treats as "Master".
				DevListFragment.mChannel.set(position, 1);
				
				System.out.println("第 "+position+" 项mChannel变成了 --> "+String.valueOf(DevListFragment.mChannel.get(position)));
				
				SetChannel(position);
			}
		});
		
		// The maximum is set before the progress, because SeekBar clamps the progress to its
		// current maximum.
		holder.item_volume_seekbar.setMax(ViewPagerFragment.SeekbarMax);
		holder.item_volume_seekbar.setProgress(mVolumes.get(position));
		holder.item_volume_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// clear Myself 15 seconds after the user lets go
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							Thread.sleep(15000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						AirSmartMain.Myself = false;
					}
				}).start();
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				
				// Only drags by the user count, and only when AirSmartMain.nowThread is set. Calls
				// to setProgress from code are ignored.
				if(fromUser && AirSmartMain.nowThread != null)
				{
					// Integer division gives the factor first. For example, with a SeekbarMax of
					// 20 the factor is 100/20 = 5, so a progress of 7 becomes a VolumeProgress of
					// 35.
					ViewPagerFragment.VolumeProgress = (100/ViewPagerFragment.SeekbarMax)*progress;
					ViewPagerFragment.NowVolume = progress;
					ViewPagerFragment.volume_seekbar.setProgress(ViewPagerFragment.NowVolume);
					DevListFragment.mVolumes.set(position, progress);
					
					
					// The volume is sent to the device only when WhichDEV is 0. The network call
					// runs on its own thread so that it stays off the UI thread.
					if(AirSmartMain.WhichDEV == 0)
					{
						new Thread(new Runnable() {

							@Override
							public void run() {
								AirSmartMain.upnp.SetZoneVolume(list.get(position).get("CtrlURL3").toString(), "Master", ViewPagerFragment.VolumeProgress);
							}
						}).start();
					}
				}	
			}
		});
	}
	
	/**
	 * This turns the row's code into a device channel name and a title string: 1 becomes "Master",
	 * 2 "SL", 3 "SR", and any other value "OFF".
	 */
	public void SetChannel(final int position)
	{	
		Channel = "Master";
		int Title;
		if(DevListFragment.mChannel.get(position) == 1)
		{
			System.out.println("立体声");
			Channel = "Master";
			Title = R.string.channel_0;
		}
		else if(DevListFragment.mChannel.get(position) == 2)
		{
			System.out.println("左声道");
			Channel = "SL";
			Title = R.string.channel_1;
		}
		else if(DevListFragment.mChannel.get(position) == 3)
		{
			System.out.println("右声道");
			Channel = "SR";
			Title = R.string.channel_2;
		}
		else
		{
			System.out.println("静音");
			Channel = "OFF";
			Title = R.string.channel_3;
		}
		
		Channel_Changeing(Channel, Title, position);
	}
	
	/**
	 * The progress dialog is shown on AirSmartMain.instance before the worker thread starts. The
	 * worker thread then reports the result through Channel_handler.
	 */
	public void Channel_Changeing(final String Channel,int Title,final int position)
	{
		AirSmartMain.Channel_Dialog = new ProgressDialog(AirSmartMain.instance);
		AirSmartMain.Channel_Dialog.setMessage(AirSmartMain.instance.getString(Title));
		AirSmartMain.Channel_Dialog.show();
		
		new Thread(new Runnable() {

			@Override
			public void run() {
				
				int rc = AirSmartMain.upnp.ZoneMediaSetChannel(list.get(position).get("CtrlURL3").toString(), Channel);
				
				System.out.println(" =====> Channel == " + Channel);
				
				// A return code of 0 counts as success. Any other code skips the local update and
				// sends message 1.
				if(rc == 0)
				{
					// The channel name is turned into left and right flags: "Master" gives
					// true/true, "SL" true/false, "SR" false/true, and "OFF" false/false.
					String Channel_L = "true",Channel_R = "true";
					
					if(Channel.equals("Master"))
					{
						Channel_L = "true";
						Channel_R = "true";
					}
					else if(Channel.equals("SL"))
					{
						Channel_L = "true";
						Channel_R = "false";
					}
					else if(Channel.equals("SR"))
					{
						Channel_L = "false";
						Channel_R = "true";
					}
					else
					{
						Channel_L = "false";
						Channel_R = "false";
					}
					
					// The new flags are stored against the device's "UDN" before the handlers are
					// told to refresh.
					AirSmartMain.tHelp.updateZoneMediaChangeChannel(list.get(position).get("UDN").toString(), Channel_L,Channel_R);
					
					// ZoneMedia_handler receives message 2 first. After a 500 ms pause,
					// Channel_handler receives message 0.
					AirSmartMain.ZoneMedia_handler.sendEmptyMessage(2);
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					
					AirSmartMain.Channel_handler.sendEmptyMessage(0);
				}
				else
				{
					AirSmartMain.Channel_handler.sendEmptyMessage(1);
				}
			}
		}).start();
	
	
	}
	
	//ViewHolder类
	static class VolDevViewHolder
	{
		TextView ItemDevName;//设备名称
		
		CustomImageButton Stereo;
		CustomImageButton L_Channel;
		CustomImageButton R_Channel;
		
		SeekBar	item_volume_seekbar;
		
		CustomImageButton Mute;
		ImageButton icon_mute;
	}
	


}
