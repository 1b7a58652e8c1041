/*
 * Holds one browsed media resource: identity fields (item_id, parent, url, local, uuid, ip), MIME
 * details and the same tag metadata fields as PlayListData. All of these are strings, plus an int
 * res_key_id. The parsing constructor copies each same-named JSON key it finds, so absent keys
 * stay empty strings and res_key_id stays 0.
 */
package com.gk.airsmart.db;

import org.json.JSONException;
import org.json.JSONObject;

public class ResourceData{
	
	public int res_key_id = 0;

	// Resource;
	public String item_id = "";
	public String filename = "";
	public String parentId = "";
	public String parent = "";
	public String extension = "";
	public String mimeClass = "";
	public String mimeProtocol = "";
	public String resFrom = "";
	public String ip = "";
	public String url = "";
	public String local = "";
	public String uuid = "";
	public String albumart = "";
	public String title = "";
	public String artist = "";
	public String album = "";
	public String comment = "";
	public String genre = "";
	public String year = "";
	public String track = "";
	public String length = "";
	public String bitrate = "";
	public String sampleRate = "";
	public String channels = "";
	public String sampleSize = "";


	public ResourceData() {
		
	}
	
	/**
	 * Only res_key_id uses getInt, and it is read first, so a value there that cannot be read as
	 * an int leaves every string field empty; any other JSONException stops at the failing key.
	 */
	public ResourceData(String data){	
		try {
			JSONObject jdata = new JSONObject(data);
			if (jdata.has("res_key_id"))
				res_key_id = jdata.getInt("res_key_id");
			if (jdata.has("item_id"))
				item_id = jdata.getString("item_id");
			if (jdata.has("filename"))
				filename = jdata.getString("filename");
			if (jdata.has("parentId"))
				parentId = jdata.getString("parentId");
			if (jdata.has("parent"))
				parent = jdata.getString("parent");
			if (jdata.has("extension"))
				extension = jdata.getString("extension");
			if (jdata.has("mimeClass"))
				mimeClass = jdata.getString("mimeClass");
			if (jdata.has("mimeProtocol"))
				mimeProtocol = jdata.getString("mimeProtocol");
			if (jdata.has("resFrom"))
				resFrom = jdata.getString("resFrom");
			if (jdata.has("ip"))
				ip = jdata.getString("ip");
			if (jdata.has("url"))
				url = jdata.getString("url");
			if (jdata.has("local"))
				local = jdata.getString("local");
			if (jdata.has("uuid"))
				uuid = jdata.getString("uuid");
			if (jdata.has("albumart"))
				albumart = jdata.getString("albumart");
			if (jdata.has("title"))
				title = jdata.getString("title");
			if (jdata.has("artist"))
				artist = jdata.getString("artist");
			if (jdata.has("album"))
				album = jdata.getString("album");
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
		} catch (JSONException e) {
			e.printStackTrace();
		} 
	}
}
