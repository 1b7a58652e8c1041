/*
 * Holds one record of myName, myUUID, the Wi-Fi fields and shareDir as strings, plus an int
 * myinfo_id, filled from same-named JSON keys. The strings default to empty and the id to 0; on a
 * JSONException, the trace is printed and later keys are left unread.
 */
package com.gk.airsmart.db;

import org.json.JSONException;
import org.json.JSONObject;

public class MyInfoData {
	
	public int myinfo_id = 0;

	// MyInfo
	public String myName = "";
	public String myUUID = "";
	public String wifiSSID = "";
	public String wifiPass = "";
	/**
	 * Kept as text; nothing here checks it against a fixed set of values.
	 */
	public String wifiMode = "";
	public String shareDir = "";

	public MyInfoData() {
      
	}
	
	public MyInfoData(String data){	
		try {
			JSONObject jdata = new JSONObject(data);
			if (jdata.has("myinfo_id"))
				myinfo_id = jdata.getInt("myinfo_id");
			if (jdata.has("myName"))
				myName = jdata.getString("myName");
			if (jdata.has("myUUID"))
				myUUID = jdata.getString("myUUID");
			if (jdata.has("wifiSSID"))
				wifiSSID = jdata.getString("wifiSSID");
			if (jdata.has("wifiPass"))
				wifiPass = jdata.getString("wifiPass");
			if (jdata.has("wifiMode"))
				wifiMode = jdata.getString("wifiMode");
			if (jdata.has("shareDir"))
				shareDir = jdata.getString("shareDir");
		} catch (JSONException e) {
			e.printStackTrace();
		} 
	}
}
