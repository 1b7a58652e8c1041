/*
 * Holds one playlist entry: its position and source identifiers, tag metadata such as title and
 * bitrate, the UPnP protocolInfo and upnpClass, and an isUpdate marker. The parsing constructor
 * copies each same-named JSON key it finds, using getInt for p_id, songOrder and isUpdate and
 * getString for everything else. All strings start empty and all ints 0, so a record built from
 * partial JSON has no null fields.
 */
package com.gk.airsmart.db;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayListData {
	
	public int p_id = 0;
	
	/**
	 * A value here that cannot be read as an int stops parsing, leaving this and every later field
	 * at its default.
	 */
	public int songOrder = 0;//OnLyOne
	public String itemId = "";
	public String fileName = "";//OnLyOne
	public String groupId = "";//OnLyOne
	public String songIp = "";
	public String songUrl = "";
	public String songLocal = "";
	public String uuId = "";
	
	public String albumart = "";
	public String title = "";
	public String artist = "";
	public String album = "";
	public String comment = "";
	public String genre = "";
	public String year = "";
	public String track = "";
	/**
	 * length, bitrate, sampleRate, channels and sampleSize stay strings, so sorting or arithmetic
	 * needs an explicit parse; e.g. "320" and "64" compare as text with "320" first.
	 */
	public String length = "";
	public String bitrate = "";
	public String sampleRate = "";
	public String channels = "";
	public String sampleSize = "";
	
	public String protocolInfo = "";
	public String upnpClass = "";
	public String whereFrom = "";
	
	public int isUpdate = 0;	

	public PlayListData() {
      
	}
	
	/**
	 * Keys are read in a fixed order that ends with isUpdate. A JSONException partway through
	 * leaves the fields after it at their defaults, and the printed stack trace is the only sign
	 * of the failure.
	 */
	public PlayListData(String data){	
		try {
			JSONObject jdata = new JSONObject(data);
			if (jdata.has("p_id"))
				p_id = jdata.getInt("p_id");
			if (jdata.has("songOrder"))
				songOrder = jdata.getInt("songOrder");
			if (jdata.has("itemId"))
				itemId = jdata.getString("itemId");
			if (jdata.has("fileName"))
				fileName = jdata.getString("fileName");
			if (jdata.has("groupId"))
				groupId = jdata.getString("groupId");
			if (jdata.has("songIp"))
				songIp = jdata.getString("songIp");
			if (jdata.has("songUrl"))
				songUrl = jdata.getString("songUrl");
			if (jdata.has("songLocal"))
				songLocal = jdata.getString("songLocal");
			if (jdata.has("uuId"))
				uuId = jdata.getString("uuId");
			if (jdata.has("title"))
				title = jdata.getString("title");
			if (jdata.has("artist"))
				artist = jdata.getString("artist");
			if (jdata.has("album"))
				album = jdata.getString("album");
			if (jdata.has("albumart"))
				albumart = jdata.getString("albumart");
			if (jdata.has("comment"))
				comment = jdata.getString("comment");
			if (jdata.has("genre"))
				genre = jdata.getString("genre");
			if (jdata.has("year"))
				year = jdata.getString("year");
			if (jdata.has("track"))
				track = jdata.getString("track");
			if (jdata.has("length"))
				length = jdata.getString("length");
			if (jdata.has("bitrate"))
				bitrate = jdata.getString("bitrate");
			if (jdata.has("sampleRate"))
				sampleRate = jdata.getString("sampleRate");
			if (jdata.has("channels"))
				channels = jdata.getString("channels");
			if (jdata.has("sampleSize"))
				sampleSize = jdata.getString("sampleSize");
			if (jdata.has("protocolInfo"))
				protocolInfo = jdata.getString("protocolInfo");
			if (jdata.has("upnpClass"))
				upnpClass = jdata.getString("upnpClass");
			if (jdata.has("whereFrom"))
				whereFrom = jdata.getString("whereFrom");
			if (jdata.has("isUpdate"))
				isUpdate = jdata.getInt("isUpdate");
		} catch (JSONException e) {
			e.printStackTrace();
		} 
	}
}
