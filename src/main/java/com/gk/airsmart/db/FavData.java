/*
 * Holds one favorite entry, an int f_id and four strings, filled from the matching JSON keys. The
 * strings default to empty and f_id to 0; a JSON error stops parsing, and earlier fields keep
 * their values.
 */
package com.gk.airsmart.db;

import org.json.JSONException;
import org.json.JSONObject;

public class FavData {
	
	public int f_id = 0;

	// favorite;
	public String favName = "";
	public String favUrl = "";
	public String favLocal = "";
	public String isfLocal = "";

	public FavData() {
      
	}
	
	public FavData(String data){	
		try {
			JSONObject jdata = new JSONObject(data);
			if (jdata.has("f_id"))
				f_id = jdata.getInt("f_id");
			if (jdata.has("favName"))
				favName = jdata.getString("favName");
			if (jdata.has("favUrl"))
				favUrl = jdata.getString("favUrl");
			if (jdata.has("favLocal"))
				favLocal = jdata.getString("favLocal");
			if (jdata.has("isfLocal"))
				isfLocal = jdata.getString("isfLocal");
		} catch (JSONException e) {
			e.printStackTrace();
		} 
	}
}
