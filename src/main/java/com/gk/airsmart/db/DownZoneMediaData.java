/*
 * Holds one zone media renderer entry read from a JSON object string. It extends the renderer
 * field set with wifidb, leftChannel, rightChannel, renderGID and a fourth URL. Keys must match
 * the field names exactly. renderName starts as an empty string, while the other String fields
 * start null and the ints 0, so any absent key leaves null or 0 behind.
 */
package com.gk.airsmart.db;

import org.json.JSONException;
import org.json.JSONObject;

public class DownZoneMediaData {
	public int r_id = 0;

	public String renderName = "";
	public String uuId;
	public String renderIP;
	public String baseURL;
	/**
	 * Stored as given through getInt; no range is checked here.
	 */
	public int wifidb;
	public String artist;//OnLyOne
	public String leftChannel;//OnLyOne
	public String rightChannel;//OnLyOne
	public String renderGID;//OnLyOne
	public String URL0;
	public String URL1;
	public String URL2;
	public String URL3;
	public String nowplaying;
	public int topPos;
	public int onLine;
	public int renderArg;

	public DownZoneMediaData() {
      
	}
	
	/**
	 * The read order differs from the declaration order: renderGID, wifidb and the channels come
	 * right after baseURL. If a key fails, e.g. wifidb holding text that is not a number, parsing
	 * stops there and leftChannel through topPos keep their defaults.
	 */
	public DownZoneMediaData(String data){	
		try {
			JSONObject jdata = new JSONObject(data);
			if (jdata.has("r_id"))
				r_id = jdata.getInt("r_id");
			if (jdata.has("renderName"))
				renderName = jdata.getString("renderName");
			if (jdata.has("uuId"))
				uuId = jdata.getString("uuId");
			if (jdata.has("renderIP"))
				renderIP = jdata.getString("renderIP");
			if (jdata.has("baseURL"))
				baseURL = jdata.getString("baseURL");
			if (jdata.has("renderGID"))
				renderGID = jdata.getString("renderGID");
			if (jdata.has("wifidb"))
				wifidb = jdata.getInt("wifidb");
			if (jdata.has("leftChannel"))
				leftChannel = jdata.getString("leftChannel");
			if (jdata.has("rightChannel"))
				rightChannel = jdata.getString("rightChannel");
			if (jdata.has("onLine"))
				onLine = jdata.getInt("onLine");
			if (jdata.has("renderArg"))
				renderArg = jdata.getInt("renderArg");
			if (jdata.has("URL0"))
				URL0 = jdata.getString("URL0");
			if (jdata.has("URL1"))
				URL1 = jdata.getString("URL1");
			if (jdata.has("URL2"))
				URL2 = jdata.getString("URL2");
			if (jdata.has("URL3"))
				URL3 = jdata.getString("URL3");
			if (jdata.has("nowplaying"))
				nowplaying = jdata.getString("nowplaying");
			if (jdata.has("artist"))
				artist = jdata.getString("artist");
			if (jdata.has("topPos"))
				topPos = jdata.getInt("topPos");
		} catch (JSONException e) {
			e.printStackTrace();
		} 
	}
}
