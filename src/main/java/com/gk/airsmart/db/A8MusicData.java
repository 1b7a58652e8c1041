/*
 * Holds one music item record as public string fields and fills it from a JSON object string.
 * Every field starts as an empty string, and the parsing constructor overwrites only the keys the
 * JSON has, so absent keys stay empty rather than null. The no-argument constructor leaves all
 * fields empty for code that sets them directly.
 */
package com.gk.airsmart.db;

import org.json.JSONException;
import org.json.JSONObject;

public class A8MusicData {
	
	public String flag_id = "";
	
	public String id = "";// A8_Duomi - id

	// Duomi
	public String resourceid = "";//Duomi - Resource adapter
	
	public String title = "";//Duomi - Song title
	public String desc = "";//Duomi - Description
	public String artist = "";//Duomi - Artist title
	public String iconurl = "";//Duomi - Icon uri
	public String lyricurl = "";//Duomi - Lyric uri
	public String artistpicurl = "";//Duomi - Artist uri
	public String albumpicurl = "";//Duomi - Album uri
	public String artistid = "";//Duomi - Artist id
	public String album = "";//Duomi - Album title
	public String albumid = "";//Duomi - Album id
	/**
	 * Kept as text exactly as given in the JSON; no numeric parsing or unit conversion happens
	 * here.
	 */
	public String playlength = "";//Duomi - Song length
	public String childnumber = "";//Duomi - 重复歌曲数
	public String publishdate = "";//Duomi - Album publish Date
	
	public String keyid = "";// Alarmclock

	// AlertOverdue
	public String loadflag = "";
	public String username = "";
	public String password = "";

	public A8MusicData() {
		
	}
	
	/**
	 * Keys are read one at a time in source order. A JSONException is printed and stops parsing,
	 * so fields read before it keep their values and later ones stay empty. For
	 * {"title":"A","artist":"B"}, only title and artist are set and all other fields remain "".
	 */
	public A8MusicData(String data){	
		try {
			JSONObject jdata = new JSONObject(data);
			if (jdata.has("flag_id"))
				flag_id = jdata.getString("flag_id");
			if (jdata.has("id"))
				id = jdata.getString("id");

			// Duomi
			if (jdata.has("resourceid"))
				resourceid = jdata.getString("resourceid");
			if (jdata.has("title"))
				title = jdata.getString("title");
			if (jdata.has("desc"))
				desc = jdata.getString("desc");
			if (jdata.has("artist"))
				artist = jdata.getString("artist");
			if (jdata.has("iconurl"))
				iconurl = jdata.getString("iconurl");
			if (jdata.has("lyricurl"))
				lyricurl = jdata.getString("lyricurl");
			if (jdata.has("artistpicurl"))
				artistpicurl = jdata.getString("artistpicurl");
			if (jdata.has("albumpicurl"))
				albumpicurl = jdata.getString("albumpicurl");
			if (jdata.has("artistid"))
				artistid = jdata.getString("artistid");
			if (jdata.has("album"))
				album = jdata.getString("album");
			if (jdata.has("albumid"))
				albumid = jdata.getString("albumid");
			if (jdata.has("playlength"))
				playlength = jdata.getString("playlength");
			if (jdata.has("childnumber"))
				childnumber = jdata.getString("childnumber");
			if (jdata.has("publishdate"))
				publishdate = jdata.getString("publishdate");		
			
			// Alarmclock
			if (jdata.has("keyid"))
				keyid = jdata.getString("keyid");	
			
			// AlertOverdue
			if (jdata.has("loadflag"))
				loadflag = jdata.getString("loadflag");
			if (jdata.has("username"))
				username = jdata.getString("username");
			if (jdata.has("password"))
				password = jdata.getString("password");
			
		} catch (JSONException e) {
			e.printStackTrace();
		} 
	}
}
