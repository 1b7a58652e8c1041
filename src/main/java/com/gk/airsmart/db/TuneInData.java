/*
 * Holds one record of seven string fields (group_id, guide_id, type, title, url, subtext and
 * image), filled from same-named JSON keys. There is no int field, so every value is read with
 * getString. Each field defaults to empty, and a JSONException stops parsing at the failing key.
 */
package com.gk.airsmart.db;

import org.json.JSONException;
import org.json.JSONObject;

public class TuneInData {
	
	// TuneIn;
	public String group_id = "";//Category or Grouping
	public String guide_id = "";
	public String type = "";
	public String title = "";
	public String url = "";
	public String subtext = "";
	public String image = "";

	public TuneInData() {
      
	}
	
	public TuneInData(String data){	
		try {
			JSONObject jdata = new JSONObject(data);
			if (jdata.has("group_id"))
				group_id = jdata.getString("group_id");
			if (jdata.has("guide_id"))
				guide_id = jdata.getString("guide_id");
			if (jdata.has("type"))	
				type = jdata.getString("type");
			if (jdata.has("title"))	
				title = jdata.getString("title");
			if (jdata.has("url"))	
				url = jdata.getString("url");
			if (jdata.has("subtext"))	
				subtext = jdata.getString("subtext");
			if (jdata.has("image"))
				image = jdata.getString("image");
		} catch (JSONException e) {
			e.printStackTrace();
		} 
	}
}
