/*
 * Holds one server entry read from a JSON object string, following the same pattern as the
 * renderer record with fewer fields. serverName defaults to an empty string, while the other
 * String fields stay null until their key appears.
 */
package com.gk.airsmart.db;

import org.json.JSONException;
import org.json.JSONObject;

public class DownDMSData {

	public int s_id = 0;
    
	public String serverName = "";
	public String uuId;
	public String serverIP;
	public String baseURL;
	public String URL0;
	public String URL1;
	public int onLine;
	public int serverArg;

	public DownDMSData() {
      
	}
	
	public DownDMSData(String data){	
		try {
			JSONObject jdata = new JSONObject(data);
			// Read order is s_id, the names and addresses, then onLine and serverArg, then URL0
			// and URL1; a failed getInt on an earlier key leaves every later field at its default.
			if (jdata.has("s_id"))
				s_id = jdata.getInt("s_id");
			if (jdata.has("serverName"))
				serverName = jdata.getString("serverName");
			if (jdata.has("uuId"))
				uuId = jdata.getString("uuId");
			if (jdata.has("serverIP"))
				serverIP = jdata.getString("serverIP");
			if (jdata.has("baseURL"))
				baseURL = jdata.getString("baseURL");
			if (jdata.has("onLine"))
				onLine = jdata.getInt("onLine");
			if (jdata.has("serverArg"))
				serverArg = jdata.getInt("serverArg");
			if (jdata.has("URL0"))
				URL0 = jdata.getString("URL0");
			if (jdata.has("URL1"))
				URL1 = jdata.getString("URL1");
		} catch (JSONException e) {
			e.printStackTrace();
		} 
	}
}
