/*
 * Holds one renderer entry read from a JSON object string whose key names equal the field names.
 * Unlike the string-only records, most String fields here start as null and the ints as 0, so a
 * key missing from the JSON leaves a null that callers must check. Only renderName defaults to an
 * empty string.
 */
package com.gk.airsmart.db;

import org.json.JSONException;
import org.json.JSONObject;

public class DownDMRData {
	public int r_id = 0;

	public String renderName = "";
	public String uuId;
	public String renderIP;
	public String baseURL;
	public String artist;//OnLyOne
	public String URL0;
	public String URL1;
	public String URL2;
	public String nowplaying;
	public int topPos;
	public int onLine;
	public int renderArg;

	public DownDMRData() {

	}
	
	/**
	 * r_id, onLine, renderArg and topPos use getInt, so a value that cannot be read as an int
	 * throws. The catch prints it, and the remaining keys, in this read order, keep their
	 * defaults.
	 */
	public DownDMRData(String data){	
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
