/*
 * Builds the icon and label lists for the app's grid menus, one pair of methods per screen. Each
 * *_image_Array call returns a new list of R.anim resource IDs. The matching *_text_Array call
 * returns a new list of strings read through the Context in the same order, so position i of one
 * list labels position i of the other. Callers must take both lists from the same pair so the two
 * stay aligned.
 */
package com.gk.airsmart.data;

import android.content.Context;

import com.gk.airsmart.main.AirSmartMain;
import com.gk.airsmart.main.R;

import java.util.ArrayList;

public class GridViewData {

	/**
	 * Only the text methods use this, to resolve string resources, so it must be non-null before
	 * any *_text_Array call.
	 */
	Context context;

	public GridViewData(Context context){
		this.context = context;
	}
	
	/**
	 * Each call replaces these fields with a fresh list, so a list returned earlier is not changed
	 * by later calls; the fields hold only the most recent result.
	 */
	ArrayList<Integer> array_icon;
	ArrayList<String> array_text;
	
	//MyMusicUpdateActivity -->>
	public ArrayList<Integer> menu_image_Array(){
		// Returns 2 entries, or 4 when AirSmartMain.isVIP is true at call time. menu_text_Array
		// tests the same flag, so both must be called while it is unchanged, or the lists differ
		// in length.
		array_icon = new ArrayList<Integer>();
		array_icon.add(R.anim.icon_mysdcard);
		array_icon.add(R.anim.icon_mydms);
		if(AirSmartMain.isVIP){
			array_icon.add(R.anim.icon_myrdio);
			array_icon.add(R.anim.icon_mybeats);
		}
		return array_icon;
	}
	
	public ArrayList<String> menu_text_Array() {
		array_text = new ArrayList<String>();
		array_text.add(context.getString(R.string.locallist_sdcard));
		array_text.add(context.getString(R.string.locallist_dms));
		if(AirSmartMain.isVIP){
			array_text.add(context.getString(R.string.cloudlist_rdio));
			array_text.add(context.getString(R.string.cloudlist_beats));
		}
		return array_text;
	}
	// <<-- MyMusicUpdateActivity
	
	
	//LocalPlayMode -->>
	public ArrayList<Integer> localplay_image_Array(){
		array_icon = new ArrayList<Integer>();
		// Index 0 is the back entry, matched by grid_back in localplay_text_Array; the two source
		// entries follow in the same order as the text list.
		array_icon.add(R.anim.icon_back);
		array_icon.add(R.anim.icon_mysdcard);
		array_icon.add(R.anim.icon_mydms);
		return array_icon;
	}
	public ArrayList<String> localplay_text_Array() {
		array_text = new ArrayList<String>();
		array_text.add(context.getString(R.string.grid_back));
		array_text.add(context.getString(R.string.locallist_sdcard));
		array_text.add(context.getString(R.string.locallist_dms));
		return array_text;
	}
	// <<-- LocalPlayMode
	
	//CloudMusicPlayMode -->>
	public ArrayList<Integer> cloudmusic_image_Array(){
		// Six entries whose order must match cloudmusic_text_Array one for one.
		array_icon = new ArrayList<Integer>();
		array_icon.add(R.anim.icon_myduomi);
		array_icon.add(R.anim.icon_myspotify);
		array_icon.add(R.anim.icon_mygrooveshark);
		array_icon.add(R.anim.icon_mypandora);
		array_icon.add(R.anim.icon_myrdio);
		array_icon.add(R.anim.icon_mygoogle);
		return array_icon;
	}
	public ArrayList<String> cloudmusic_text_Array() {
		array_text = new ArrayList<String>();
		array_text.add(context.getString(R.string.cloudlist_duomi));
		array_text.add(context.getString(R.string.cloudlist_spotify));
		array_text.add(context.getString(R.string.cloudlist_grooveshark));
		array_text.add(context.getString(R.string.cloudlist_pandora));
		array_text.add(context.getString(R.string.cloudlist_rdio));
		array_text.add(context.getString(R.string.cloudlist_google));
		return array_text;
	}
	// <<-- CloudMusicPlayMode
	
	
	//InternetRadioPlayMode -->>
	public ArrayList<Integer> internetradio_image_Array(){
		array_icon = new ArrayList<Integer>();
		array_icon.add(R.anim.icon_mytunein);
		return array_icon;
	}
	public ArrayList<String> internetradio_text_Array() {
		array_text = new ArrayList<String>();
		array_text.add(context.getString(R.string.radiolist_tunein));
		return array_text;
	}
	// <<-- InternetRadioPlayMode
	
}
