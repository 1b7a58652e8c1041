/*
 * Holds app-wide constants: string keys for Handler message data and SharedPreferences entries,
 * marker strings, the three play-page layout IDs and fixed duomi_ request parameters. It also
 * holds one mutable value for the current search position. Most members are final, but layout and
 * duomi_searchPosition are plain statics, so any class can reassign them and every reader sees the
 * change.
 */
package com.gk.airsmart.data;

import com.gk.airsmart.main.R;

public class AllData {	
	// PlayList MountContent Extra String
	public static final String PlayList_NULL = "PlayListNULL";
	public static final String Lyric_NULL = "LyricNULL";

	// Handler String
	public static final String SongTitle02p = "SongTitle02P";
	public static final String ArtistName02p = "ArtistName02p";
	public static final String Albumart02p = "Albumart02p";
	public static final String NowTime02p = "NowTime02p";
	public static final String SumTime02p = "SumTime02p";
	public static final String VBar02p = "VBar02p";
	public static final String PBar02p = "PBar02p";
	
	// SharedPrefs String
	public static final String PlayList_01P = "PlayList01P";
	public static final String PlayMode_01P = "PlayMode01P";
	
	/**
	 * The three single-field values are distinct bits (0x01, 0x02, 0x04), and All is 0x0F, so All
	 * & each of them is non-zero; e.g. 0x0F & 0x04 = 0x04.
	 */
	public static final int duomi_Search_All_Position = 0X0F;
	public static final int duomi_Search_Artist_Position = 0X01;
	public static final int duomi_Search_Song_Position = 0X02;
	public static final int duomi_Search_Album_Position = 0X04;
	
	/**
	 * Index order matters: 0 is the playlist page, 1 the play status page and 2 the lyric page.
	 */
	public static int[] layout = new int[]{R.layout.layout_playpages_playlist,
									R.layout.layout_playpages_playstatus,
									R.layout.layout_playpages_lyric};
	
	public static final String duomi_productid = "16";
	public static final String duomi_channel = "maibo";
	public static final String duomi_version = "MAIBO_1.0";
	public static final String duomi_musicdb = "1";
	public static final String duomi_device = "3";
	public static final String duomi_ctx_productid = "16";
	/**
	 * Already percent-encoded, with %2C standing for a comma, so this is a comma-separated field
	 * list that must not be encoded again.
	 */
	public static final String duomi_attrs = "id%2Ctitle%2Cplaylength%2Clyricurl%2Cartistpicurl%2Cartists";
	
	/**
	 * Starts at All (0x0F) and can be reassigned anywhere, since it is not final.
	 */
	public static int duomi_searchPosition = duomi_Search_All_Position;
}
