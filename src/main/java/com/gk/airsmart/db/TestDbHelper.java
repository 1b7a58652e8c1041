/*
 * Persists the state of a media-control app in one SQLite database: renderers grouped into zones,
 * media renderers and servers, per-group playlists, favourites, browsed resources, recently played
 * songs, two online-catalogue caches and device settings. A nested SQLiteOpenHelper builds the ten
 * tables, and open() must run before anything else so that mDb holds a writable handle. Each
 * insert, update, delete and get method works on one table through mDb. Most of them check first
 * that mDb is non-null and open, and otherwise return 0, do nothing or return the list unchanged.
 * Readers copy each cursor row into a data object by column position, so each index depends on the
 * order of its projection array.
 */
package com.gk.airsmart.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class TestDbHelper {
	/**
	 * Static, so it is shared by every instance: each constructor call overwrites it, and open()
	 * on any instance uses the last context passed in.
	 */
	private static Context mCtx = null;

	/**
	 * Columns of the zone-media renderer table. The same column strings are reused by the DMR and
	 * playlist constants, which is safe because each table is a separate namespace.
	 */
	public static final String RENDER_NAME = "renderName";
	public static final String RENDER_UUID = "uuId";
	public static final String RENDER_IP = "renderIP";
	public static final String RENDER_baseURL = "baseURL";
	public static final String RENDER_GID = "renderGID";
	public static final String RENDER_LEFTCHANNEL = "leftChannel";
	public static final String RENDER_RIGHTCHANNEL = "rightChannel";
	public static final String RENDER_ONLINE = "onLine";
	public static final String RENDER_ARG = "renderArg";
	public static final String RENDER_WIFIDB = "wifidb";
	public static final String RENDER_URL0 = "URL0";
	public static final String RENDER_URL1 = "URL1";
	public static final String RENDER_URL2 = "URL2";
	public static final String RENDER_URL3 = "URL3";
	public static final String RENDER_NOWPLAYING = "nowplaying";
	public static final String RENDER_ARTIST = "artist";
	public static final String RENDER_TOPPOS = "topPos";

	/**
	 * Media-server columns. SERVER_UUID and DMS_UUID are the same string, and the DMS code uses
	 * SERVER_UUID throughout.
	 */
	public static final String DMS_NAME = "serverName";
	public static final String SERVER_UUID = "uuId";
	public static final String DMS_UUID = "uuId";
	public static final String DMS_IP = "serverIP";
	public static final String DMS_baseURL = "baseURL";
	public static final String DMS_ONLINE = "onLine";
	public static final String DMS_ARG = "serverArg";
	public static final String DMS_URL0 = "URL0";
	public static final String DMS_URL1 = "URL1";

	/**
	 * DMR columns mirror the renderer ones without group, channel or wifidb fields, so a DMR row
	 * cannot take part in the group queries.
	 */
	public static final String DMR_NAME = "renderName";
	public static final String DMR_UUID = "uuId";
	public static final String DMR_IP = "renderIP";
	public static final String DMR_baseURL = "baseURL";
	public static final String DMR_ONLINE = "onLine";
	public static final String DMR_ARG = "renderArg";
	public static final String DMR_URL0 = "URL0";
	public static final String DMR_URL1 = "URL1";
	public static final String DMR_URL2 = "URL2";
	public static final String DMR_NOWPLAYING = "nowplaying";
	public static final String DMR_ARTIST = "artist";
	public static final String DMR_TOPPOS = "topPos";

	/**
	 * Primary-key column names. KEY_ID_R and KEY_ID_DMR are both "r_id" but name keys of different
	 * tables.
	 */
	public static final String KEY_ID_R = "r_id";
	public static final String KEY_ID_P = "p_id";
	public static final String KEY_ID_RC = "rc_id";
	public static final String KEY_ID_F = "f_id";
	public static final String KEY_ID_DMS = "s_id";
	public static final String KEY_ID_DMR = "r_id";

	/**
	 * Playlist and recently-played columns. TITLE and ARTIST are also reused as columns of the
	 * Duomi table.
	 */
	public static final String ITEM_ID = "itemId";
	public static final String SONG_FILENAME = "fileName";
	public static final String ALBUMART = "albumart";
	public static final String TITLE = "title";
	public static final String ARTIST = "artist";
	public static final String ALBUM = "album";
	public static final String COMMENT = "comment";
	public static final String GENRE = "genre";
	public static final String YEAR = "year";
	public static final String TRACK = "track";
	public static final String LENGTH = "length";
	public static final String BITRATE = "bitrate";
	public static final String SAMPLERATE = "sampleRate";
	public static final String CHANNELS = "channels";
	public static final String SAMPLESIZE = "sampleSize";
	public static final String SONG_GROUPID = "groupId";
	public static final String SONG_IP = "songIp";
	public static final String SONG_URL = "songUrl";
	public static final String SONG_LOCAL = "songLocal";
	public static final String SONG_ORDER = "songOrder";
	public static final String PROTOCOLINFO = "protocolInfo";
	public static final String UPNPCLASS = "upnpClass";
	public static final String WHEREFROM = "whereFrom";
	public static final String FLAG_ID = "flag_id";
	public static final String RESOURCEID = "resourceid";
	public static final String LYRICURL = "lyricurl";
	public static final String PUBLISHDATE = "publishdate";
	public static final String ARTISTPICURL = "artistpicurl";
	public static final String ALBUMPICURL = "albumpicurl";
	public static final String ARTISTID = "artistid";
	public static final String A8_ALBUM = "a8_album";
	public static final String ALBUMID = "albumid";
	public static final String PLAYLENGTH = "playlength";
	public static final String CHILDNUMBER = "childnumber";
	public static final String DESC = "desc";
	public static final String ICONURL = "iconurl";
	/**
	 * TuneIn key and title share their strings with A8_KEY_ID and TITLE, again in separate tables.
	 */
	public static final String TUNEIN_KEY_ID = "key_id";
	public static final String TUNEIN_GROUP_ID = "group_id";
	public static final String TUNEIN_GUIDE_ID = "guide_id";
	public static final String TUNEIN_TYPE = "type";
	public static final String TUNEIN_TITLE = "title";
	public static final String TUNEIN_URL = "url";
	public static final String TUNEIN_SUBTEXT = "subtext";
	public static final String TUNEIN_IMAGE = "image";
	/**
	 * Device-settings columns. getMyInfo reads them by position, so their order in MYINFO_CREATE
	 * matters.
	 */
	public static final String MYINFO_KEY_ID = "myinfo_id";
	public static final String MYINFO_NAME = "myName";
	public static final String MYINFO_UUID = "myUUID";
	public static final String MYINFO_WIFI_SSID = "wifiSSID";
	public static final String MYINFO_WIFI_PASS = "wifiPass";
	public static final String MYINFO_WIFI_MODE = "wifiMode";
	public static final String MYINFO_SHARE_DIR = "shareDir";

	public static final String A8_KEY_ID = "key_id";
	public static final String A8ID = "id";
	public static final String A8TITLE = "title";
	public static final String A8Artist = "artist";

	/**
	 * FAV_URL maps to the column "favIp", so the URL passed to insertFavList is stored under that
	 * name.
	 */
	public static final String FAV_NAME = "favName";
	public static final String FAV_URL = "favIp";
	public static final String FAV_LOCAL = "favLocal";
	public static final String IS_FLOCAL = "isfLocal";
	public static final String ISUPDATE = "isUpdate";

	/**
	 * Resource columns. RES_ID maps to "item_id" and is separate from the autoincrement key
	 * RES_KEY_ID.
	 */
	public static final String RES_KEY_ID = "res_key_id";
	public static final String RES_ID = "item_id";
	public static final String RES_FILENAME = "filename";
	public static final String RES_PARENT_ID = "parentId";
	public static final String RES_PARENT = "parent";
	public static final String RES_EXTENSION = "extension";
	public static final String RES_CLASS = "mimeClass";
	public static final String RES_PROTOCOL = "mimeProtocol";
	public static final String RES_FROM = "resFrom";
	public static final String RES_IP = "ip";
	public static final String RES_URL = "url";
	public static final String RES_LOCAL = "local";
	public static final String RES_UUID = "uuid";
	public static final String RES_ALBUMART = "albumart";
	public static final String RES_TITLE = "title";
	public static final String RES_ARTIST = "artist";
	public static final String RES_ALBUM = "album";
	public static final String RES_COMMENT = "comment";
	public static final String RES_GENRE = "genre";
	public static final String RES_YEAR = "year";
	public static final String RES_TRACK = "track";
	public static final String RES_LENGTH = "length";
	public static final String RES_BITRATE = "bitrate";
	public static final String RES_SAMPLERATE = "sampleRate";
	public static final String RES_CHANNELS = "channels";
	public static final String RES_SAMPLESIZE = "sampleSize";

	/**
	 * One database file holds all ten tables. Only TB_RECENTLY is public.
	 */
	private static final String DB_NAME = "gkmedia.db";
	private static final String DB_ZONEMEDIA = "tbZoneMedia";
	private static final String DB_DMR = "tbDMR";
	private static final String DB_DMS = "tbDMS";
	private static final String DB_PLAYLIST = "tbPlayList";
	private static final String DB_RESOURCE = "tbResource";
	private static final String DB_FAV = "tbFav";
	private static final String DB_DUOMI = "tbDuomi";
	private static final String DB_TUNEIN = "tbTuneIn";
	private static final String DB_MYINFO = "tbMyInfo";
	public static final String TB_RECENTLY = "tbRecently";

	/**
	 * Raising this makes the next open() on a device with an older stored version run onUpgrade,
	 * which drops and rebuilds every table and so loses all stored rows.
	 */
	private static final int DB_VERSION = 13;

	public static final int UPDATA_GROUP = 0;
	public static final int UPDATA_NETSTATE = 1;

	/**
	 * Writable handle set by open() and cleared by close(). Nearly every method tests it before
	 * touching the database.
	 */
	private SQLiteDatabase mDb = null;

	/**
	 * Replaced with a new helper on every open() call.
	 */
	private DatabaseHelper mDbHelper;

	/**
	 * Only stores the context. No database work happens until open().
	 */
	public TestDbHelper(Context ctx) {
		TestDbHelper.mCtx = ctx;
	}

	/**
	 * Owns the schema: onCreate builds every table and onUpgrade throws them all away and calls
	 * onCreate again.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {
		/**
		 * Zone-media renderers. UNIQUE(uuId) allows one row per device, which lets insertRender
		 * use replace as an upsert. Eight columns are NOT NULL, so a null name, IP, group, channel
		 * and so on makes the write fail.
		 */
		private static final String R_CREATE = "CREATE TABLE "
				+ DB_ZONEMEDIA
				+ " ("
				+ KEY_ID_R
				+ " integer primary key autoincrement, "
				+ RENDER_NAME
				+ " text not null, "
				+ RENDER_UUID
				+ " text not null, "
				+ RENDER_IP
				+ " text not null, "
				+ RENDER_baseURL
				+ " text not null, "
				+ RENDER_GID
				+ " text not null, "
				+ RENDER_WIFIDB
				+ " text not null, "
				+ RENDER_LEFTCHANNEL
				+ " text not null, "
				+ RENDER_RIGHTCHANNEL
				+ " text not null, "

				+ RENDER_ONLINE
				+ " integer, "
				+ RENDER_ARG
				+ " integer, "
				+ RENDER_URL0
				+ " text, "
				+ RENDER_URL1
				+ " text, "
				+ RENDER_URL2
				+ " text, "
				+ RENDER_URL3
				+ " text, "
				+ RENDER_NOWPLAYING
				+ " text, "
				+ RENDER_ARTIST
				+ " text, "
				+ RENDER_TOPPOS
				+ " integer, "
				+ "UNIQUE("
				+ RENDER_UUID
				+ ")"
				+ ")";
		/**
		 * Same shape as the renderer table minus group, wifidb and channel columns. UNIQUE(uuId)
		 * again makes insertDMR an upsert.
		 */
		private static final String DMR_CREATE = "CREATE TABLE "
				+ DB_DMR
				+ " ("
				+ KEY_ID_DMR
				+ " integer primary key autoincrement, "
				+ DMR_NAME
				+ " text not null, "
				+ DMR_UUID
				+ " text not null, "
				+ DMR_IP
				+ " text not null, "
				+ DMR_baseURL
				+ " text not null, "

				+ DMR_ONLINE
				+ " integer, "
				+ DMR_ARG
				+ " integer, "
				+ DMR_URL0
				+ " text, "
				+ DMR_URL1
				+ " text, "
				+ DMR_URL2
				+ " text ,"
				+ DMR_NOWPLAYING
				+ " text, "
				+ DMR_ARTIST
				+ " text, "
				+ DMR_TOPPOS
				+ " integer, "
				+ "UNIQUE("
				+ DMR_UUID
				+ ")"
				+ ")";
		/**
		 * Media servers, keyed for uniqueness by uuId. Name, IP and baseURL must not be null.
		 */
		private static final String DMS_CREATE = "CREATE TABLE "
				+ DB_DMS
				+ " ("
				+ KEY_ID_DMS
				+ " integer primary key autoincrement, "
				+ DMS_NAME
				+ " text not null, "
				+ SERVER_UUID
				+ " text not null, "
				+ DMS_IP
				+ " text not null, "
				+ DMS_baseURL
				+ " text not null, "

				+ DMS_ONLINE
				+ " integer, "
				+ DMS_ARG
				+ " integer, "
				+ DMS_URL0
				+ " text, "
				+ DMS_URL1
				+ " text, "
				+ "UNIQUE("
				+ SERVER_UUID
				+ ")"
				+ ")";
		/**
		 * Songs of every group in one table, with songOrder giving the position inside a group.
		 * isUpdate is the flag written by the bulk update methods at the end of the class.
		 */
		private static final String P_CREATE = "CREATE TABLE "
				+ DB_PLAYLIST
				+ " ("
				+ KEY_ID_P
				+ " integer primary key autoincrement, "
				+ SONG_ORDER

				+ " integer not null, "
				+ ITEM_ID
				+ " text, "
				+ SONG_FILENAME
				+ " text not null, "
				+ SONG_GROUPID
				+ " text not null, "
				+ SONG_IP
				+ " text, "
				+ SONG_URL
				+ " text, "
				+ SONG_LOCAL
				+ " text, "
				+ RENDER_UUID
				+ " text, "

				+ ALBUMART
				+ " text, "
				+ TITLE
				+ " text, "
				+ ARTIST
				+ " text, "
				+ ALBUM
				+ " text, "
				+ COMMENT
				+ " text, "
				+ GENRE
				+ " text, "
				+ YEAR
				+ " text, "
				+ TRACK
				+ " text, "

				+ LENGTH
				+ " text, "
				+ BITRATE
				+ " text, "
				+ SAMPLERATE
				+ " text, "
				+ CHANNELS
				+ " text, "
				+ SAMPLESIZE
				+ " text, "
				+ PROTOCOLINFO
				+ " text, "
				+ UPNPCLASS
				+ " text, "
				+ WHEREFROM
				+ " text, "

				+ ISUPDATE
				+ " integer " + ")";
		/**
		 * Favourites. Only name and the "favIp" column are required.
		 */
		private static final String F_CREATE = "CREATE TABLE " + DB_FAV + " ("
				+ KEY_ID_F + " integer primary key autoincrement, " + FAV_NAME
				+ " text not null, " + FAV_URL + " text not null, "
				+ FAV_LOCAL + " text, " + IS_FLOCAL + " text " + ")";
		/**
		 * Device settings looked up by myUUID. No unique constraint, so insertMyInfo can add
		 * several rows for one UUID.
		 */
		private static final String MYINFO_CREATE = "CREATE TABLE "
				+ DB_MYINFO + " (" + MYINFO_KEY_ID
				+ " integer primary key autoincrement, " + MYINFO_NAME
				+ " text, " 
				+ MYINFO_UUID + " text, "
				+ MYINFO_WIFI_SSID + " text, "
				+ MYINFO_WIFI_PASS + " text, "
				+ MYINFO_WIFI_MODE + " text, " 
				+ MYINFO_SHARE_DIR
				+ " text " + ")";
		/**
		 * Browsed media items. There is no unique constraint, so inserting the same item twice
		 * gives two rows.
		 */
		private static final String RES_CREATE = "CREATE TABLE "
				+ DB_RESOURCE + " (" + RES_KEY_ID
				+ " integer primary key autoincrement, " + RES_ID
				+ " text, " + RES_FILENAME + " text, " + RES_PARENT_ID
				+ " text, " + RES_PARENT + " text, " + RES_EXTENSION
				+ " text, " + RES_CLASS + " text, " + RES_PROTOCOL
				+ " text, " + RES_FROM + " text, " + RES_IP
				+ " text, " + RES_URL + " text, " + RES_LOCAL
				+ " text, " + RES_UUID + " text, " + RES_ALBUMART
				+ " text, " + RES_TITLE + " text, " + RES_ARTIST
				+ " text, " + RES_ALBUM + " text, " + RES_COMMENT
				+ " text, " + RES_GENRE + " text, "

				+ RES_YEAR + " text, " + RES_TRACK + " text, "
				+ RES_LENGTH + " text, " + RES_BITRATE + " text, "
				+ RES_SAMPLERATE + " text, " + RES_CHANNELS
				+ " text, " + RES_SAMPLESIZE + " text " + ")";
		/**
		 * The Duomi, TuneIn and recently played rows, with the columns that their insert and get
		 * methods write and read.
		 */
		private static final String DUOMI_CREATE = "CREATE TABLE " + DB_DUOMI + " ("
				+ A8_KEY_ID + " integer primary key autoincrement, " + FLAG_ID
				+ " text, " + A8ID + " text, " + RESOURCEID + " text, " + TITLE
				+ " text, " + DESC + " text, " + ARTIST + " text, " + ICONURL
				+ " text, " + LYRICURL + " text, " + ARTISTPICURL + " text, "
				+ ALBUMPICURL + " text, " + ARTISTID + " text, " + A8_ALBUM
				+ " text, " + ALBUMID + " text, " + PLAYLENGTH + " text, "
				+ CHILDNUMBER + " text, " + PUBLISHDATE + " text " + ")";
		/**
		 * TuneIn entries are read back by group_id only.
		 */
		private static final String TUNEIN_CREATE = "CREATE TABLE " + DB_TUNEIN + " ("
				+ TUNEIN_KEY_ID + " integer primary key autoincrement, "
				+ TUNEIN_GROUP_ID + " text, " + TUNEIN_GUIDE_ID + " text, "
				+ TUNEIN_TYPE + " text, " + TUNEIN_TITLE + " text, " + TUNEIN_URL
				+ " text, " + TUNEIN_SUBTEXT + " text, " + TUNEIN_IMAGE + " text " + ")";
		/**
		 * Same columns as the playlist table up to protocolInfo, without upnpClass, whereFrom or
		 * isUpdate, and with no NOT NULL columns. insertRecentList and getRecentlyList match this
		 * list.
		 */
		private static final String RECENTLY_CREATE = "CREATE TABLE " + TB_RECENTLY + " ("
				+ KEY_ID_RC + " integer primary key autoincrement, " + SONG_ORDER
				+ " integer, " + ITEM_ID + " text, " + SONG_FILENAME + " text, "
				+ SONG_GROUPID + " text, " + SONG_IP + " text, " + SONG_URL
				+ " text, " + SONG_LOCAL + " text, " + RENDER_UUID + " text, "
				+ ALBUMART + " text, " + TITLE + " text, " + ARTIST + " text, "
				+ ALBUM + " text, " + COMMENT + " text, " + GENRE + " text, "
				+ YEAR + " text, " + TRACK + " text, " + LENGTH + " text, "
				+ BITRATE + " text, " + SAMPLERATE + " text, " + CHANNELS
				+ " text, " + SAMPLESIZE + " text, " + PROTOCOLINFO + " text " + ")";


		/**
		 * Passes DB_VERSION so SQLiteOpenHelper can compare it with the version stored in the file
		 * and choose onCreate or onUpgrade.
		 */
		DatabaseHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		/**
		 * Runs only when the database file has no tables yet. The CREATE statements have no IF NOT
		 * EXISTS, so running one against an existing table throws.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(R_CREATE);
			db.execSQL(DMR_CREATE);
			db.execSQL(DMS_CREATE);
			db.execSQL(P_CREATE);
			db.execSQL(F_CREATE);
			db.execSQL(MYINFO_CREATE);
			db.execSQL(RES_CREATE);
			db.execSQL(DUOMI_CREATE);
			db.execSQL(TUNEIN_CREATE);
			db.execSQL(RECENTLY_CREATE);

		}

		/**
		 * Ignores which versions are involved: every upgrade drops all ten tables and recreates
		 * them empty. A new table must get both a CREATE in onCreate and a DROP here. Without the
		 * DROP, the table would still exist when onCreate runs, and its CREATE TABLE would fail.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion,
				int newVersion) {
			System.out.println("打印出数据库的新老版本号" + oldVersion
					+ "                     " + newVersion);
			// 功能：升级数据库。

			db.execSQL("DROP TABLE IF EXISTS " + DB_ZONEMEDIA);

			System.out.println("DROP TABLE IF EXISTS DB_ZONEMEDIA");

			// Each DROP uses IF EXISTS, so tables that an older version never had do not stop the
			// upgrade.
			db.execSQL("DROP TABLE IF EXISTS " + DB_DMR);

			System.out.println("DROP TABLE IF EXISTS DB_DMR");

			db.execSQL("DROP TABLE IF EXISTS " + DB_DMS);

			System.out.println("DROP TABLE IF EXISTS DB_DMS");

			db.execSQL("DROP TABLE IF EXISTS " + DB_PLAYLIST);

			System.out.println("DROP TABLE IF EXISTS DB_PLAYLIST");

			db.execSQL("DROP TABLE IF EXISTS " + DB_FAV);

			System.out.println("DROP TABLE IF EXISTS DB_FAV");
			
			db.execSQL("DROP TABLE IF EXISTS " + DB_DUOMI);

			System.out.println("DROP TABLE IF EXISTS DB_DUOMI");
			
			db.execSQL("DROP TABLE IF EXISTS " + DB_TUNEIN);

			System.out.println("DROP TABLE IF EXISTS DB_TUNEIN");
			
			db.execSQL("DROP TABLE IF EXISTS " + DB_MYINFO);

			System.out.println("DROP TABLE IF EXISTS DB_MYINFO");

			db.execSQL("DROP TABLE IF EXISTS " + DB_RESOURCE);

			System.out.println("DROP TABLE IF EXISTS DB_RESOURCE");

			// The recently-played table is dropped last and without a log line. It must be gone
			// before onCreate re-creates it.
			db.execSQL("DROP TABLE IF EXISTS " + TB_RECENTLY);

			// Rebuilds the schema in the same transaction SQLiteOpenHelper opened for the upgrade.
			onCreate(db);
		}

	}

	/**
	 * Must run before any other method. getWritableDatabase creates or upgrades the file as
	 * needed, and failures surface as exceptions from here. Calling it again builds a fresh helper
	 * and replaces mDb without closing the previous handle.
	 */
	public TestDbHelper open() throws SQLException {
		mDbHelper = new DatabaseHelper(mCtx);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	/**
	 * After this, every method that checks mDb returns 0, an empty or unchanged list, or does
	 * nothing until open() is called again.
	 */
	public void close() {

		if (mDb != null) {
			mDb.close();
			mDb = null;
		}
	}

	/**
	 * Upsert by uuId. Because of UNIQUE(uuId), replace deletes an existing row for that device and
	 * inserts a new one. The row gets a new r_id, and columns not passed here are rewritten from
	 * the arguments. A null in any NOT NULL column makes replace return -1.
	 */
	public long insertRender(String name, String uuId, String IP,
			String baseURL, String gId, String leftChannel,
			String rightChannel, long wifidb,
			long onLine, long renderArg, String url0, String url1, String url2,
			String url3, String nowplaying, String artist, long topPos) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(RENDER_NAME, name);
		initialValues.put(RENDER_UUID, uuId);
		initialValues.put(RENDER_IP, IP);
		initialValues.put(RENDER_baseURL, baseURL);
		initialValues.put(RENDER_GID, gId);
		initialValues.put(RENDER_WIFIDB, wifidb);
		initialValues.put(RENDER_LEFTCHANNEL, leftChannel);
		initialValues.put(RENDER_RIGHTCHANNEL, rightChannel);
		initialValues.put(RENDER_ONLINE, onLine);
		initialValues.put(RENDER_ARG, renderArg);
		initialValues.put(RENDER_URL0, url0);
		initialValues.put(RENDER_URL1, url1);
		initialValues.put(RENDER_URL2, url2);
		initialValues.put(RENDER_URL3, url3);
		initialValues.put(RENDER_NOWPLAYING, nowplaying);
		initialValues.put(RENDER_ARTIST, artist);
		initialValues.put(RENDER_TOPPOS, topPos);


		// Returns 0 when the database is not open. Autoincrement ids start at 1, so 0 never
		// collides with a real row id, and -1 means the replace failed.
		return (mDb == null || !mDb.isOpen()) ? 0 : mDb.replace(
				DB_ZONEMEDIA, null, initialValues);

	}

	/**
	 * Upsert of a media renderer by uuId, with the same replace rules as insertRender. Name, uuId,
	 * IP and baseURL must be non-null for the row to be written.
	 */
	public long insertDMR(String name, String uuId, String IP,
			String baseURL, 
			long onLine, long renderArg, String url0, String url1, String url2,
			String nowplaying, String artist, long topPos) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(DMR_NAME, name);
		initialValues.put(DMR_UUID, uuId);
		initialValues.put(DMR_IP, IP);
		initialValues.put(DMR_baseURL, baseURL);
		initialValues.put(DMR_ONLINE, onLine);
		initialValues.put(DMR_ARG, renderArg);
		initialValues.put(DMR_URL0, url0);
		initialValues.put(DMR_URL1, url1);
		initialValues.put(DMR_URL2, url2);
		initialValues.put(DMR_NOWPLAYING, nowplaying);
		initialValues.put(DMR_ARTIST, artist);
		initialValues.put(DMR_TOPPOS, topPos);

		return (mDb == null || !mDb.isOpen()) ? 0 : mDb.replace(DB_DMR,
				null, initialValues);

	}

	/**
	 * Upsert of a media server by uuId. serverArg is stored in the "serverArg" integer column.
	 */
	public long insertDMS(String name, String uuId, String IP,
			String baseURL, 
			long onLine, long serverArg, String url0, String url1) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(DMS_NAME, name);
		initialValues.put(SERVER_UUID, uuId);
		initialValues.put(DMS_IP, IP);
		initialValues.put(DMS_baseURL, baseURL);
		initialValues.put(DMS_ONLINE, onLine);
		initialValues.put(DMS_ARG, serverArg);
		initialValues.put(DMS_URL0, url0);
		initialValues.put(DMS_URL1, url1);

		return (mDb == null || !mDb.isOpen()) ? 0 : mDb.replace(DB_DMS,
				null, initialValues);

	}

	/**
	 * Plain insert, so calling it twice with the same item stores two rows. deleteResourceFrom or
	 * deleteResourceUUID is the way to clear earlier rows before re-adding a listing.
	 */
	public long insertResource(String itemId, String filename,
			String parentId, String parent, String extension, String mimeClass,
			String mimeProtocol, String resFrom, String ip, String url, String local,
			String uuid, String albumart, String title, String artist,
			String album, String comment, String genre, String year,
			String track, String length, String bitrate, String sampleRate,
			String channels, String sampleSize) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(RES_ID, itemId);
		initialValues.put(RES_FILENAME, filename);
		initialValues.put(RES_PARENT_ID, parentId);
		initialValues.put(RES_PARENT, parent);
		initialValues.put(RES_EXTENSION, extension);
		initialValues.put(RES_CLASS, mimeClass);
		initialValues.put(RES_PROTOCOL, mimeProtocol);
		initialValues.put(RES_FROM, resFrom);

		initialValues.put(RES_IP, ip);
		initialValues.put(RES_URL, url);
		initialValues.put(RES_LOCAL, local);
		initialValues.put(RES_UUID, uuid);

		initialValues.put(RES_ALBUMART, albumart);
		initialValues.put(RES_TITLE, title);
		initialValues.put(RES_ARTIST, artist);
		initialValues.put(RES_ALBUM, album);

		initialValues.put(RES_COMMENT, comment);
		initialValues.put(RES_GENRE, genre);
		initialValues.put(RES_YEAR, year);
		initialValues.put(RES_TRACK, track);

		initialValues.put(RES_LENGTH, length);
		initialValues.put(RES_BITRATE, bitrate);
		initialValues.put(RES_SAMPLERATE, sampleRate);
		initialValues.put(RES_CHANNELS, channels);
		initialValues.put(RES_SAMPLESIZE, sampleSize);

		return (mDb == null || !mDb.isOpen()) ? 0 : mDb.insert(DB_RESOURCE,
				null, initialValues);

	}

	/**
	 * Appends a song to the end of group groupId. Its songOrder is one more than the group's
	 * highest order, so a gap left by a deleted song is never filled twice. The query uses mDb
	 * directly, so open() must have succeeded first. fileName and groupId are NOT NULL columns, so a null in
	 * either makes the insert return -1.
	 */
	public long insertPlayList(String itemId, String fileName, String groupId,
			String Ip, String Url, String Local, String UUid, String albumart,
			String title, String artist, String album, String comment,
			String genre, String year, String track, String length,
			String bitrate, String sampleRate, String channels,
			String sampleSize, String protocolInfo, String upnpClass,
			String whereFrom, int isUpdate) {

		// Only the group's highest order is needed (0 for an empty group). groupId is bound as a
		// query argument, and a null value there throws IllegalArgumentException.
		Cursor result = mDb.query(DB_PLAYLIST,
				new String[] { "max(" + SONG_ORDER + ")" }, SONG_GROUPID + "=?",
				new String[] { groupId }, null, null, null);
		// For example, a group whose songs have orders 1, 2 and 5 yields 5, so the new song gets
		// order 6 and the gaps at 3 and 4 stay open.
		int count = result.moveToFirst() ? result.getInt(0) : 0;
		result.close();

		ContentValues initialValues = new ContentValues();
		// Orders start at 1, which keeps 0 free for changePlayListOrder to park a song while it
		// moves.
		initialValues.put(SONG_ORDER, count + 1);
		initialValues.put(ITEM_ID, itemId);
		initialValues.put(SONG_FILENAME, fileName);
		initialValues.put(SONG_GROUPID, groupId);
		initialValues.put(SONG_IP, Ip);
		initialValues.put(SONG_URL, Url);
		initialValues.put(SONG_LOCAL, Local);
		initialValues.put(RENDER_UUID, UUid);

		initialValues.put(ALBUMART, albumart);
		initialValues.put(TITLE, title);
		initialValues.put(ARTIST, artist);
		initialValues.put(ALBUM, album);

		initialValues.put(COMMENT, comment);
		initialValues.put(GENRE, genre);
		initialValues.put(YEAR, year);
		initialValues.put(TRACK, track);

		initialValues.put(LENGTH, length);
		initialValues.put(BITRATE, bitrate);
		initialValues.put(SAMPLERATE, sampleRate);
		initialValues.put(CHANNELS, channels);
		initialValues.put(SAMPLESIZE, sampleSize);

		initialValues.put(PROTOCOLINFO, protocolInfo);
		initialValues.put(UPNPCLASS, upnpClass);
		initialValues.put(WHEREFROM, whereFrom);

		initialValues.put(ISUPDATE, isUpdate);

		// This open-state check comes after the query above, which has already used mDb.
		return (mDb == null || !mDb.isOpen()) ? 0 : mDb.insert(
				DB_PLAYLIST, null, initialValues);
	}

	/**
	 * songName and Url must not be null (NOT NULL columns), otherwise insert returns -1. IsFLocal
	 * is stored as text.
	 */
	public long insertFavList(String songName, String Url, String Local,
			String IsFLocal) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(FAV_NAME, songName);
		initialValues.put(FAV_URL, Url);
		initialValues.put(FAV_LOCAL, Local);
		initialValues.put(IS_FLOCAL, IsFLocal);
		return (mDb == null || !mDb.isOpen()) ? 0 : mDb.insert(DB_FAV,
				null, initialValues);

	}
	/**
	 * Appends one catalogue row. flagid is the key getA8MusicList filters on, so rows for one list
	 * share the same flagid.
	 */
	public long insertA8Music(String flagid, String id, String resourceid,
			String title, String desc, String artist, String iconurl,
			String lyricurl, String artistpicurl, String albumpicurl,
			String artistid, String album, String albumid, String playlength,
			String childnumber, String publishdate) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(FLAG_ID, flagid);
		initialValues.put(A8ID, id);
		initialValues.put(RESOURCEID, resourceid);
		initialValues.put(TITLE, title);
		initialValues.put(DESC, desc);
		initialValues.put(ARTIST, artist);
		initialValues.put(ICONURL, iconurl);
		initialValues.put(LYRICURL, lyricurl);
		initialValues.put(ARTISTPICURL, artistpicurl);
		initialValues.put(ALBUMPICURL, albumpicurl);
		initialValues.put(ARTISTID, artistid);
		initialValues.put(A8_ALBUM, album);
		initialValues.put(ALBUMID, albumid);
		initialValues.put(PLAYLENGTH, playlength);
		initialValues.put(CHILDNUMBER, childnumber);
		initialValues.put(PUBLISHDATE, publishdate);
		return (mDb == null || !mDb.isOpen()) ? 0 : mDb.insert(DB_DUOMI,
				null, initialValues);
		
	}
	
	/**
	 * Appends one TuneIn entry. getTuneInList reads back all rows with the same group_id.
	 */
	public long insertTuneIn(String group_id, String guide_id, 
			String type, String title, String url, 
			String subtext, String image) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(TUNEIN_GROUP_ID, group_id);
		initialValues.put(TUNEIN_GUIDE_ID, guide_id);
		initialValues.put(TUNEIN_TYPE, type);
		initialValues.put(TUNEIN_TITLE, title);
		initialValues.put(TUNEIN_URL, url);
		initialValues.put(TUNEIN_SUBTEXT, subtext);
		initialValues.put(TUNEIN_IMAGE, image);
		return (mDb == null || !mDb.isOpen()) ? 0 : mDb.insert(DB_TUNEIN,
				null, initialValues);
		
	}
	/**
	 * Plain insert, so repeated calls for one UUID leave several rows. getMyInfo returns all of
	 * them.
	 */
	public long insertMyInfo(String myName, String myUUID, String wifiSSID, String wifiPass, String wifiMode, String shareDir) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(MYINFO_NAME, myName);
		initialValues.put(MYINFO_UUID, myUUID);
		initialValues.put(MYINFO_WIFI_SSID, wifiSSID);
		initialValues.put(MYINFO_WIFI_PASS, wifiPass);
		initialValues.put(MYINFO_WIFI_MODE, wifiMode);
		initialValues.put(MYINFO_SHARE_DIR, shareDir);
		return (mDb == null || !mDb.isOpen()) ? 0 : mDb.insert(DB_MYINFO,
				null, initialValues);
		
	}

	/**
	 * gId is built into the SQL text as a number rather than bound. groupId is a text column, so
	 * SQLite compares it as text: gId 3 matches rows whose groupId is "3". Returns the number of
	 * rows deleted.
	 */
	public long deleteOneGroup(long gId) {

		return (mDb == null || !mDb.isOpen()) ? 0 : mDb.delete(
				DB_PLAYLIST, SONG_GROUPID + "=" + gId, null);
	}

	/**
	 * Empties the table and then resets its autoincrement counter in sqlite_sequence, so the next
	 * renderer inserted gets r_id 1 again.
	 */
	public void deleteAllZoneMedia() {

		if (mDb != null && mDb.isOpen()) {
			mDb.execSQL("DELETE FROM " + DB_ZONEMEDIA);
			// sqlite_sequence holds one counter row per AUTOINCREMENT table. If the table has
			// never had a row, this update matches nothing and has no effect.
			mDb.execSQL("update sqlite_sequence set seq=0 where name='"
					+ DB_ZONEMEDIA + "'");

		}

	}

	/**
	 * Same clear-and-reset pattern as deleteAllZoneMedia, applied to the DMR table.
	 */
	public void deleteAllDMR() {

		if (mDb != null && mDb.isOpen()) {
			mDb.execSQL("DELETE FROM " + DB_DMR);
			mDb.execSQL("update sqlite_sequence set seq=0 where name='"
					+ DB_DMR + "'");

		}

	}

	/**
	 * Clears all media servers and restarts their s_id numbering at 1.
	 */
	public void deleteAllDMS() {

		if (mDb != null && mDb.isOpen()) {
			mDb.execSQL("DELETE FROM " + DB_DMS);
			mDb.execSQL("update sqlite_sequence set seq=0 where name='"
					+ DB_DMS + "'");

		}

	}
	/**
	 * Clears the whole Duomi cache, across all flag ids, and restarts its key numbering.
	 */
	public void deleteAllDuoMi() {
		
		if (mDb != null && mDb.isOpen()) {
			mDb.execSQL("DELETE FROM " + DB_DUOMI);
			mDb.execSQL("update sqlite_sequence set seq=0 where name='"
					+ DB_DUOMI + "'");
			
		}
		
	}
	
	/**
	 * Clears every TuneIn group at once. There is no per-group delete here.
	 */
	public void deleteAllTuneIn() {
		
		if (mDb != null && mDb.isOpen()) {
			mDb.execSQL("DELETE FROM " + DB_TUNEIN);
			mDb.execSQL("update sqlite_sequence set seq=0 where name='"
					+ DB_TUNEIN + "'");
			
		}
		
	}
	
	/**
	 * Removes the settings rows for every UUID, not only one device.
	 */
	public void deleteMyInfo() {
		
		if (mDb != null && mDb.isOpen()) {
			mDb.execSQL("DELETE FROM " + DB_MYINFO);
			mDb.execSQL("update sqlite_sequence set seq=0 where name='"
					+ DB_MYINFO + "'");
			
		}
		
	}

	/**
	 * Clears all browsed resources regardless of source or server, and resets res_key_id
	 * numbering.
	 */
	public void deleteAllResource() {

		if (mDb != null && mDb.isOpen()) {
			mDb.execSQL("DELETE FROM " + DB_RESOURCE);
			mDb.execSQL("update sqlite_sequence set seq=0 where name='"
					+ DB_RESOURCE + "'");

		}

	}

	/**
	 * Deletes every resource whose resFrom equals the argument and returns the count removed, or 0
	 * if the database is closed.
	 */
	public long deleteResourceFrom(String resFrom) {
		return (mDb == null || !mDb.isOpen()) ? 0 : mDb.delete(
				DB_RESOURCE, RES_FROM + "=?", new String[] { resFrom });
	}

	/**
	 * Deletes all resources recorded for one server UUID, across every source and parent.
	 */
	public long deleteResourceUUID(String uuid) {
		return (mDb == null || !mDb.isOpen()) ? 0 : mDb.delete(
				DB_RESOURCE, RES_UUID + "=?", new String[] { uuid });
	}

	/**
	 * Because uuId is unique in the renderer table, this removes at most one row.
	 */
	public long deleteOneRenderer(String uuId) {

		return (mDb == null || !mDb.isOpen()) ? 0 : mDb.delete(
				DB_ZONEMEDIA, RENDER_UUID + "=?", new String[] { uuId });
	}

	/**
	 * Deletes by playlist primary key. The songs after it keep their orders, so a gap is left in
	 * songOrder until it is filled by a move.
	 */
	public long deleteOneSong(long pId) {

		return (mDb == null || !mDb.isOpen()) ? 0 : mDb
				.delete(DB_PLAYLIST, KEY_ID_P + "=?",
						new String[] { pId + "" });

	}

	/**
	 * Removes every song of the group, bound as a string. deleteGroupList below issues the same
	 * delete.
	 */
	public long deleteAllSong(String gId) {

		return (mDb == null || !mDb.isOpen()) ? 0 : mDb.delete(
				DB_PLAYLIST, SONG_GROUPID + "=?", new String[] { gId });

	}
	
	/**
	 * Matches the playlist column named by RENDER_UUID ("uuId"), removing every song tagged with
	 * that UUID in any group.
	 */
	public long deleteMyLocalResList(String uuid){
		return (mDb == null || !mDb.isOpen()) ? 0 : mDb.delete(
				DB_PLAYLIST, RENDER_UUID + "=?",
				new String[] { uuid });
	}
	public long deleteGroupList(String groupId){
		return (mDb == null || !mDb.isOpen()) ? 0 : mDb.delete(
				DB_PLAYLIST, SONG_GROUPID + "=?",
				new String[] { groupId });
	}
	

	/**
	 * int overload of deleteOneSong. Both convert the id to a string for binding, so they behave
	 * the same.
	 */
	public long deleteOneSong(int pid) {

		return (mDb == null || !mDb.isOpen()) ? 0 : mDb
				.delete(DB_PLAYLIST, KEY_ID_P + "=?",
						new String[] { pid + "" });

	}

	/**
	 * Rewrites every renderer column for the row matching uuId and returns the row count (0 or 1).
	 * Unlike insertRender it never creates a row and keeps the existing r_id. A return of 0 means
	 * either no such device or a closed database.
	 */
	public long updateRender(String name, String uuId, String IP,
			String baseURL, String gId, String leftChannel,
			String rightChannel, long wifidb,
			long onLine, long renderArg, String url0, String url1, String url2,
			String url3, String nowplaying, String artist, long topPos) {
		ContentValues args = new ContentValues();
		args.put(RENDER_NAME, name);
		args.put(RENDER_UUID, uuId);
		args.put(RENDER_IP, IP);
		args.put(RENDER_baseURL, baseURL);
		args.put(RENDER_GID, gId);
		args.put(RENDER_WIFIDB, wifidb);
		args.put(RENDER_LEFTCHANNEL, leftChannel);
		args.put(RENDER_RIGHTCHANNEL, rightChannel);
		args.put(RENDER_ONLINE, onLine);
		args.put(RENDER_ARG, renderArg);
		args.put(RENDER_URL0, url0);
		args.put(RENDER_URL1, url1);
		args.put(RENDER_URL2, url2);
		args.put(RENDER_URL3, url3);
		args.put(RENDER_NOWPLAYING, nowplaying);
		args.put(RENDER_ARTIST, artist);
		args.put(RENDER_TOPPOS, topPos);
		
		return (mDb == null || !mDb.isOpen()) ? 0 : mDb.update(DB_ZONEMEDIA,
				args, RENDER_UUID + "=?", new String[] { uuId });

	}

	/**
	 * Full rewrite of one DMR row located by uuId. It returns 0 both when nothing matches and when
	 * the database is closed.
	 */
	public long updateDMR(String name, String uuId, String IP,
			String baseURL, 
			long onLine, long renderArg, String url0, String url1, String url2,
			String nowplaying, String artist, long topPos) {
		ContentValues args = new ContentValues();
		args.put(DMR_NAME, name);
		args.put(DMR_UUID, uuId);
		args.put(DMR_IP, IP);
		args.put(DMR_baseURL, baseURL);
		args.put(DMR_ONLINE, onLine);
		args.put(DMR_ARG, renderArg);
		args.put(DMR_URL0, url0);
		args.put(DMR_URL1, url1);
		args.put(DMR_URL2, url2);
		args.put(DMR_NOWPLAYING, nowplaying);
		args.put(DMR_ARTIST, artist);
		args.put(DMR_TOPPOS, topPos);
		return (mDb == null || !mDb.isOpen()) ? 0 : mDb.update(DB_DMR,
				args, DMR_UUID + "=?", new String[] { uuId });

	}

	/**
	 * Full rewrite of one media-server row by uuId. serverArg goes to the "serverArg" column.
	 */
	public long updateDMS(String name, String uuId, String IP,
			String baseURL, 
			long onLine, long serverArg, String url0, String url1) {
		ContentValues args = new ContentValues();
		args.put(DMS_NAME, name);
		args.put(SERVER_UUID, uuId);
		args.put(DMS_IP, IP);
		args.put(DMS_baseURL, baseURL);
		args.put(DMS_ONLINE, onLine);
		args.put(DMS_ARG, serverArg);
		args.put(DMS_URL0, url0);
		args.put(DMS_URL1, url1);
		return (mDb == null || !mDb.isOpen()) ? 0 : mDb.update(DB_DMS,
				args, SERVER_UUID + "=?", new String[] { uuId });

	}

	/**
	 * Updates only the two channel columns. Both are NOT NULL, so a null argument makes the update
	 * fail.
	 */
	public long updateZoneMediaChangeChannel(String uuid,
			String Channel_L, String Channel_R) {

		ContentValues args = new ContentValues();
		args.put(RENDER_LEFTCHANNEL, Channel_L);
		args.put(RENDER_RIGHTCHANNEL, Channel_R);
		return (mDb == null || !mDb.isOpen()) ? 0 : mDb.update(DB_ZONEMEDIA,
				args, RENDER_UUID + "=?", new String[] { uuid });

	}

	/**
	 * Sets onLine to 0 but keeps the row. Queries that filter on onLine = 1 then skip the
	 * renderer, while getAllZoneMedia and getAllGroup still return it.
	 */
	public long updateZoneMediaoffLine(String uuid) {

		ContentValues args = new ContentValues();
		args.put(RENDER_ONLINE, 0);
		return (mDb == null || !mDb.isOpen()) ? 0 : mDb.update(DB_ZONEMEDIA,
				args, RENDER_UUID + "=?", new String[] { uuid });
	}

	public long updateDMSoffLine(String uuid) {

		ContentValues args = new ContentValues();
		args.put(DMS_ONLINE, 0);
		return (mDb == null || !mDb.isOpen()) ? 0
				: mDb.update(DB_DMS, args, SERVER_UUID + "=?",
						new String[] { uuid });
	}

	public long updateDMRoffLine(String uuid) {

		ContentValues args = new ContentValues();
		args.put(DMR_ONLINE, 0);
		return (mDb == null || !mDb.isOpen()) ? 0 : mDb.update(DB_DMR,
				args, DMR_UUID + "=?", new String[] { uuid });
	}

	/**
	 * Overwrites renderArg for one DMR. getOneofDMRUUid reads this column back at index 3.
	 */
	public long updateDMRArg(String uuid, int arg) {

		ContentValues args = new ContentValues();
		args.put(DMR_ARG, arg);
		return (mDb == null || !mDb.isOpen()) ? 0 : mDb.update(DB_DMR,
				args, DMR_UUID + "=?", new String[] { uuid });
	}

	public long updateZoneMediaArg(String uuid, int arg) {

		ContentValues args = new ContentValues();
		args.put(RENDER_ARG, arg);
		return (mDb == null || !mDb.isOpen()) ? 0 : mDb.update(DB_ZONEMEDIA,
				args, RENDER_UUID + "=?", new String[] { uuid });
	}
	
	/**
	 * Only the topPos column changes. The getters that read it return it in
	 * DownZoneMediaData.topPos.
	 */
	public long updateZoneMediaTopPos(String uuid, int topPos) {

		ContentValues args = new ContentValues();
		args.put(RENDER_TOPPOS, topPos);
		return (mDb == null || !mDb.isOpen()) ? 0 : mDb.update(DB_ZONEMEDIA,
				args, RENDER_UUID + "=?", new String[] { uuid });
	}
	
	public long updateZoneMediaNowPlaying(String uuid, String nowplaying, String artist) {

		ContentValues args = new ContentValues();
		args.put(RENDER_NOWPLAYING, nowplaying);
		args.put(RENDER_ARTIST, artist);
		return (mDb == null || !mDb.isOpen()) ? 0 : mDb.update(DB_ZONEMEDIA,
				args, RENDER_UUID + "=?", new String[] { uuid });
	}
	
	public long updateDMRTopPos(String uuid, int topPos) {

		ContentValues args = new ContentValues();
		args.put(DMR_TOPPOS, topPos);
		return (mDb == null || !mDb.isOpen()) ? 0 : mDb.update(DB_DMR,
				args, DMR_UUID + "=?", new String[] { uuid });
	}
	
	public long updateDMRNowPlaying(String uuid, String nowplaying, String artist) {

		ContentValues args = new ContentValues();
		args.put(DMR_NOWPLAYING, nowplaying);
		args.put(DMR_ARTIST, artist);
		return (mDb == null || !mDb.isOpen()) ? 0 : mDb.update(DB_DMR,
				args, DMR_UUID + "=?", new String[] { uuid });
	}
	
	
	/**
	 * Renames one renderer by uuId. Other columns, including its group, are untouched.
	 */
	public long updateRenderName(String uuid, String name) {

		ContentValues args = new ContentValues();
		args.put(RENDER_NAME, name);
		return (mDb == null || !mDb.isOpen()) ? 0 : mDb.update(DB_ZONEMEDIA,
				args, RENDER_UUID + "=?", new String[] { uuid });
	}

	/**
	 * Moves a renderer to another group by rewriting renderGID. Playlist rows are not touched, so
	 * the group's playlist stays under the old group id.
	 */
	public long updateRenderGroup(String uuid, String gid) {

		ContentValues args = new ContentValues();
		args.put(RENDER_GID, gid);
		return (mDb == null || !mDb.isOpen()) ? 0 : mDb.update(DB_ZONEMEDIA,
				args, RENDER_UUID + "=?", new String[] { uuid });
	}

	/**
	 * Moves one song inside a group and shifts the songs between its old and new positions by one.
	 * This relies on no other song in the group holding order 0; otherwise the final step would
	 * move that song too.
	 */
	public void changePlayListOrder(String gId, int fromNum, int toNum) {

		String SQL_UpdateBetweenOrder;

		// park the moved song at order 0 while the songs in between shift
		updateOrderNum(gId, fromNum, 0);
		// Moving up, from 5 to 2: songs with order 2, 3 and 4 become 3, 4 and 5, opening slot 2.
		if (fromNum > toNum) {
			SQL_UpdateBetweenOrder = "update " + DB_PLAYLIST + " set "
					+ SONG_ORDER + " =" + SONG_ORDER + " +1 where "
					+ SONG_ORDER + " >= " + toNum + " and " + SONG_ORDER + " < "
					+ fromNum + " and " + SONG_GROUPID + " =?";
		} else {
			// Moving down, from 2 to 5: songs with order 3, 4 and 5 become 2, 3 and 4, opening
			// slot 5. If fromNum equals toNum this range is empty and the song simply returns to
			// its slot.
			SQL_UpdateBetweenOrder = "update " + DB_PLAYLIST + " set "
					+ SONG_ORDER + " =" + SONG_ORDER + " -1 where "
					+ SONG_ORDER + " > " + fromNum + " and " + SONG_ORDER
					+ " <= " + toNum + " and " + SONG_GROUPID + " =?";
		}

		// The parking step above runs through updateOrderNum, which has its own open check, so
		// this check only guards the shift and the final placement.
		if (mDb != null && mDb.isOpen()) {

			mDb.execSQL(SQL_UpdateBetweenOrder, new Object[] { gId });

			// Takes the parked song from 0 to its target slot, finishing the move.
			updateOrderNum(gId, 0, toNum);
		}

	}

	/**
	 * Changes the order of every song in the group that currently has order beforeNum; with unique
	 * orders that is one song. Returns the count updated.
	 */
	public long updateOrderNum(String gId, int beforeNum, int nowNum) {
		ContentValues args = new ContentValues();
		args.put(SONG_ORDER, nowNum);
		return (mDb == null || !mDb.isOpen()) ? 0 : mDb.update(
				DB_PLAYLIST, args,
				SONG_GROUPID + "=? and " + SONG_ORDER + "=?", new String[] {
						gId, beforeNum + "" });

	}
	/**
	 * Rewrites the Wi-Fi fields of every settings row with this UUID. Name and share directory
	 * stay as they were.
	 */
	public long updateMyInfo(String uuid, String wifiSSID, String wifiPass, String wifiMode) {
		
		ContentValues args = new ContentValues();
		args.put(MYINFO_WIFI_SSID, wifiSSID);
		args.put(MYINFO_WIFI_PASS, wifiPass);
		args.put(MYINFO_WIFI_MODE, wifiMode);
		return (mDb == null || !mDb.isOpen()) ? 0 : mDb.update(DB_MYINFO,
				args, MYINFO_UUID + "=?", new String[] { uuid });
	}

	/**
	 * Returns projection column 1 (the name) of the renderer with that row id, or null when nothing
	 * matches. mDb is used directly, so the database must be open.
	 */
	public String selectRender(int id) {

		Cursor result = mDb.query(DB_ZONEMEDIA, new String[] {KEY_ID_R,
				RENDER_NAME, RENDER_UUID, RENDER_IP, RENDER_GID,
				RENDER_ONLINE, RENDER_ARG }, KEY_ID_R + "=?", new String[] { id + "" },
				null, null, null);

		String groupName = null;
		if (result.moveToFirst()) {
			groupName = result.getString(1);
		}
		result.close();

		return groupName;
	}

	/**
	 * Online renderers of one group, highest wifidb first. onLine is an integer column, so SQLite
	 * converts the bound text "1" to the integer 1 before comparing. Indices 0 to 15 follow the
	 * projection, and topPos is not selected here.
	 */
	public ArrayList<DownZoneMediaData> getOneofOnlineGroup(String gId) {

		ArrayList<DownZoneMediaData> list = new ArrayList<DownZoneMediaData>();
		if (mDb != null && mDb.isOpen()) {

			Cursor result = mDb.query(DB_ZONEMEDIA, new String[] {
					RENDER_NAME, RENDER_UUID, RENDER_IP,
					RENDER_baseURL, RENDER_GID, RENDER_WIFIDB,
					RENDER_ONLINE, RENDER_LEFTCHANNEL, RENDER_RIGHTCHANNEL,
					RENDER_ARG, RENDER_URL0, RENDER_URL1, RENDER_URL2,
					RENDER_URL3, RENDER_NOWPLAYING, RENDER_ARTIST }, RENDER_GID
					+ "=? and " + RENDER_ONLINE + "=?", new String[] {
					gId,  "1" }, null, null, RENDER_WIFIDB+" DESC");

			while (result.moveToNext()) {
				DownZoneMediaData data = new DownZoneMediaData();

				data.renderName = result.getString(0);
				data.uuId = result.getString(1);
				data.renderIP = result.getString(2);
				data.baseURL = result.getString(3);
				data.renderGID = result.getString(4);
				data.wifidb = result.getInt(5);
				data.onLine = result.getInt(6);
				data.leftChannel = result.getString(7);
				data.rightChannel = result.getString(8);
				data.renderArg = result.getInt(9);
				data.URL0 = result.getString(10);
				data.URL1 = result.getString(11);
				data.URL2 = result.getString(12);
				data.URL3 = result.getString(13);
				data.nowplaying = result.getString(14);
				data.artist = result.getString(15);

				list.add(data);
			}

			result.close();

			return list;

		} else {

			return list;
		}

	}
	
	
	/**
	 * All renderers of a group, online or not, highest wifidb first. This projection leaves out IP
	 * and onLine but includes topPos, so the indices differ from getOneofOnlineGroup.
	 */
	public ArrayList<DownZoneMediaData> getOneofGId(String gId) {

		ArrayList<DownZoneMediaData> list = new ArrayList<DownZoneMediaData>();
		if (mDb != null && mDb.isOpen()) {

			Cursor result = mDb.query(DB_ZONEMEDIA, new String[] {
					RENDER_NAME, RENDER_UUID, RENDER_IP,
					RENDER_baseURL, RENDER_GID, RENDER_WIFIDB, RENDER_ARG, RENDER_URL0, RENDER_URL1,
					RENDER_URL2, RENDER_URL3, RENDER_NOWPLAYING, RENDER_ARTIST, RENDER_TOPPOS },

					RENDER_GID
					 + "=?",
					new String[] { gId }, null, null, RENDER_WIFIDB+" DESC");

			while (result.moveToNext()) {
				DownZoneMediaData data = new DownZoneMediaData();

				data.renderName = result.getString(0);
				data.uuId = result.getString(1);
				data.renderIP = result.getString(2);
				data.baseURL = result.getString(3);
				data.renderGID = result.getString(4);
				data.wifidb = result.getInt(5);
				data.renderArg = result.getInt(6);
				data.URL0 = result.getString(7);
				data.URL1 = result.getString(8);
				data.URL2 = result.getString(9);
				data.URL3 = result.getString(10);
				data.nowplaying = result.getString(11);
				data.artist = result.getString(12);
				data.topPos = result.getInt(13);
				
				list.add(data);
			}

			result.close();

			return list;

		} else {

			return list;
		}

	}

	/**
	 * Looks up one renderer by uuId, ignoring onLine. uuId is unique in this table, so the list
	 * holds zero or one entry. baseURL appears twice in the projection, at index 3 and 12, and
	 * both reads set the same field.
	 */
	public ArrayList<DownZoneMediaData> getOneofGroupUUid(String uuid) {

		ArrayList<DownZoneMediaData> list = new ArrayList<DownZoneMediaData>();
		if (mDb != null && mDb.isOpen()) {

			Cursor result = mDb.query(DB_ZONEMEDIA, new String[] {
					RENDER_NAME, RENDER_UUID, 
					RENDER_GID, RENDER_baseURL, RENDER_ARG,
					RENDER_URL0, RENDER_URL1, RENDER_URL2, RENDER_URL3,
					RENDER_NOWPLAYING, RENDER_ARTIST, RENDER_TOPPOS, RENDER_baseURL },

					RENDER_UUID + "=?",
					new String[] { uuid }, null, null, null);

			while (result.moveToNext()) {
				DownZoneMediaData data = new DownZoneMediaData();

				data.renderName = result.getString(0);
				data.uuId = result.getString(1);
				data.renderGID = result.getString(2);
				data.baseURL = result.getString(3);
				data.renderArg = result.getInt(4);
				data.URL0 = result.getString(5);
				data.URL1 = result.getString(6);
				data.URL2 = result.getString(7);
				data.URL3 = result.getString(8);
				data.nowplaying = result.getString(9);
				data.artist = result.getString(10);
				data.topPos = result.getInt(11);
				data.baseURL = result.getString(12);
				
				list.add(data);
			}

			result.close();

			return list;

		} else {

			return list;
		}

	}
	
	/**
	 * Same projection and indices as getOneofGroupUUid, with the extra condition that the renderer
	 * is online.
	 */
	public ArrayList<DownZoneMediaData> getOneofOnlineGroupUUid(String uuid) {

		ArrayList<DownZoneMediaData> list = new ArrayList<DownZoneMediaData>();
		if (mDb != null && mDb.isOpen()) {

			Cursor result = mDb.query(DB_ZONEMEDIA, new String[] {
					RENDER_NAME, RENDER_UUID, 
					RENDER_GID, RENDER_baseURL, RENDER_ARG,
					RENDER_URL0, RENDER_URL1, RENDER_URL2, RENDER_URL3,
					RENDER_NOWPLAYING, RENDER_ARTIST, RENDER_TOPPOS, RENDER_baseURL },

					RENDER_UUID + "=? and "+RENDER_ONLINE+"=?",
					new String[] { uuid, "1" }, null, null, null);

			while (result.moveToNext()) {
				DownZoneMediaData data = new DownZoneMediaData();

				data.renderName = result.getString(0);
				data.uuId = result.getString(1);
				data.renderGID = result.getString(2);
				data.baseURL = result.getString(3);
				data.renderArg = result.getInt(4);
				data.URL0 = result.getString(5);
				data.URL1 = result.getString(6);
				data.URL2 = result.getString(7);
				data.URL3 = result.getString(8);
				data.nowplaying = result.getString(9);
				data.artist = result.getString(10);
				data.topPos = result.getInt(11);
				data.baseURL = result.getString(12);
				
				list.add(data);
			}

			result.close();

			return list;

		} else {

			return list;
		}

	}
	/**
	 * Narrows the online lookup further to a matching baseURL. The list is empty when the device
	 * is known but reported at a different base URL.
	 */
	public ArrayList<DownZoneMediaData> getOneofOnlineGroupUUidAndBaseUrl(
			String uuid, String baseUrl) {

		ArrayList<DownZoneMediaData> list = new ArrayList<DownZoneMediaData>();
		if (mDb != null && mDb.isOpen()) {

			Cursor result = mDb.query(DB_ZONEMEDIA, new String[] {
					RENDER_NAME, RENDER_UUID, 
					RENDER_GID, RENDER_baseURL, RENDER_ARG,
					RENDER_URL0, RENDER_URL1, RENDER_URL2, RENDER_URL3,
					RENDER_NOWPLAYING, RENDER_ARTIST, RENDER_TOPPOS, RENDER_baseURL },

					RENDER_UUID + "=? and " + RENDER_baseURL + "=? and "+RENDER_ONLINE+"=?",
					new String[] { uuid, baseUrl, "1" }, null, null, null);

			while (result.moveToNext()) {
				DownZoneMediaData data = new DownZoneMediaData();

				data.renderName = result.getString(0);
				data.uuId = result.getString(1);
				data.renderGID = result.getString(2);
				data.baseURL = result.getString(3);
				data.renderArg = result.getInt(4);
				data.URL0 = result.getString(5);
				data.URL1 = result.getString(6);
				data.URL2 = result.getString(7);
				data.URL3 = result.getString(8);
				data.nowplaying = result.getString(9);
				data.artist = result.getString(10);
				data.topPos = result.getInt(11);
				data.baseURL = result.getString(12);
				
				list.add(data);
			}

			result.close();

			return list;

		} else {

			return list;
		}

	}

	/**
	 * Online DMR with this uuId, as a list of zero or one since uuId is unique. The data's onLine
	 * field is not set here.
	 */
	public ArrayList<DownDMRData> getOneofDMRUUid(String uuid) {

		ArrayList<DownDMRData> list = new ArrayList<DownDMRData>();
		if (mDb != null && mDb.isOpen()) {

			Cursor result = mDb.query(DB_DMR, new String[] { DMR_NAME,
					DMR_UUID, DMR_baseURL, DMR_ARG, DMR_URL0, DMR_URL1, DMR_URL2, DMR_NOWPLAYING, DMR_ARTIST, DMR_TOPPOS },

					DMR_UUID + "=? and " + DMR_ONLINE + "=?",
					new String[] { uuid, "1" }, null, null, null);

			while (result.moveToNext()) {

				DownDMRData data = new DownDMRData();

				data.renderName = result.getString(0);
				data.uuId = result.getString(1);
				data.baseURL = result.getString(2);
				data.renderArg = result.getInt(3);
				data.URL0 = result.getString(4);
				data.URL1 = result.getString(5);
				data.URL2 = result.getString(6);
				data.nowplaying = result.getString(7);
				data.artist = result.getString(8);
				data.topPos = result.getInt(9);

				list.add(data);
			}

			result.close();

			return list;

		} else {

			return list;

		}

	}
	
	/**
	 * Same as getOneofDMRUUid with an added baseURL match.
	 */
	public ArrayList<DownDMRData> getOneofDMRUUidAndBaseUrl(String uuid, String baseUrl) {
		
		ArrayList<DownDMRData> list = new ArrayList<DownDMRData>();
		if (mDb != null && mDb.isOpen()) {
			
			Cursor result = mDb.query(DB_DMR, new String[] { DMR_NAME,
					DMR_UUID, DMR_baseURL, DMR_ARG, DMR_URL0, DMR_URL1, DMR_URL2, DMR_NOWPLAYING, DMR_ARTIST, DMR_TOPPOS },
					
					DMR_UUID + "=? and "+DMR_baseURL+"=? and " + DMR_ONLINE + "=?",
					new String[] { uuid, baseUrl, "1" }, null, null, null);
			
			while (result.moveToNext()) {
				
				DownDMRData data = new DownDMRData();
				
				data.renderName = result.getString(0);
				data.uuId = result.getString(1);
				data.baseURL = result.getString(2);
				data.renderArg = result.getInt(3);
				data.URL0 = result.getString(4);
				data.URL1 = result.getString(5);
				data.URL2 = result.getString(6);
				data.nowplaying = result.getString(7);
				data.artist = result.getString(8);
				data.topPos = result.getInt(9);
				
				list.add(data);
			}
			
			result.close();
			
			return list;
			
		} else {
			
			return list;
			
		}
		
	}

	/**
	 * Returns name, baseURL and the two URLs of the online server with this UUID. uuId and IP are
	 * not selected, so those fields of the data object stay unset.
	 */
	public ArrayList<DownDMSData> getOneofDMSUUid(String uuid) {

		ArrayList<DownDMSData> list = new ArrayList<DownDMSData>();
		if (mDb != null && mDb.isOpen()) {

			Cursor result = mDb.query(DB_DMS, new String[] { DMS_NAME,
					DMS_baseURL, DMS_URL0, DMS_URL1 },

					SERVER_UUID + "=? and " + DMS_ONLINE + "=?",
					new String[] { uuid, "1" }, null, null, null);

			while (result.moveToNext()) {
				DownDMSData data = new DownDMSData();

				data.serverName = result.getString(0);
				data.baseURL = result.getString(1);
				data.URL0 = result.getString(2);
				data.URL1 = result.getString(3);

				list.add(data);
			}

			result.close();

			return list;

		} else {

			return list;

		}

	}
	
	/**
	 * Online server lookup that also requires the stored baseURL to equal baseUrl.
	 */
	public ArrayList<DownDMSData> getOneofDMSUUidAndBaseUrl(String uuid, String baseUrl) {
		
		ArrayList<DownDMSData> list = new ArrayList<DownDMSData>();
		if (mDb != null && mDb.isOpen()) {
			
			Cursor result = mDb.query(DB_DMS, new String[] { DMS_NAME,
					DMS_baseURL, DMS_URL0, DMS_URL1 },
					
					SERVER_UUID + "=? and "+DMS_baseURL+"=? and " + DMS_ONLINE + "=?",
					new String[] { uuid, baseUrl, "1" }, null, null, null);
			
			while (result.moveToNext()) {
				DownDMSData data = new DownDMSData();
				
				data.serverName = result.getString(0);
				data.baseURL = result.getString(1);
				data.URL0 = result.getString(2);
				data.URL1 = result.getString(3);
				
				list.add(data);
			}
			
			result.close();
			
			return list;
			
		} else {
			
			return list;
			
		}
		
	}

	/**
	 * Online renderers whose renderArg equals arg. The string is compared against an integer
	 * column, so "2" matches renderArg 2.
	 */
	public ArrayList<DownZoneMediaData> getOneofArg(String arg) {

		ArrayList<DownZoneMediaData> list = new ArrayList<DownZoneMediaData>();
		if (mDb != null && mDb.isOpen()) {

			Cursor result = mDb.query(DB_ZONEMEDIA, new String[] {
					RENDER_NAME, RENDER_UUID, 
					RENDER_GID, RENDER_URL0, RENDER_URL1,
					RENDER_URL2, RENDER_URL3, RENDER_NOWPLAYING, RENDER_ARTIST },

					RENDER_ARG + "=? and "
							+ RENDER_ONLINE + "=?",
					new String[] { arg, "1" }, null, null, null);

			while (result.moveToNext()) {
				DownZoneMediaData data = new DownZoneMediaData();

				data.renderName = result.getString(0);
				data.uuId = result.getString(1);
				data.renderGID = result.getString(2);
				data.URL0 = result.getString(3);
				data.URL1 = result.getString(4);
				data.URL2 = result.getString(5);
				data.URL3 = result.getString(6);
				data.nowplaying = result.getString(7);
				data.artist = result.getString(8);

				list.add(data);
			}

			result.close();

			return list;

		} else {

			return list;
		}

	}

	/**
	 * GROUP BY renderGID returns one entry per distinct group that has at least one online
	 * renderer. Each entry carries only renderGID.
	 */
	public ArrayList<DownZoneMediaData> getGroupData() {

		ArrayList<DownZoneMediaData> list = new ArrayList<DownZoneMediaData>();
		if (mDb != null && mDb.isOpen()) {

			Cursor result = mDb.query(DB_ZONEMEDIA,
					new String[] { RENDER_GID }, RENDER_ONLINE + "=?",
					new String[] { "1" }, RENDER_GID, null, null);

			while (result.moveToNext()) {
				DownZoneMediaData data = new DownZoneMediaData();

				data.renderGID = result.getString(0);

				list.add(data);
			}

			result.close();

			return list;

		} else {

			return list;
		}

	}

	/**
	 * With a null projection the cursor columns follow F_CREATE order: f_id, favName, favIp,
	 * favLocal, isfLocal. The indices below depend on that order.
	 */
	public ArrayList<FavData> getAllFavList() {

		ArrayList<FavData> list = new ArrayList<FavData>();
		if (mDb != null && mDb.isOpen()) {

			Cursor result = mDb.query(DB_FAV, null, null, null, null,
					null, null);
			while (result.moveToNext()) {
				FavData data = new FavData();

				data.f_id = result.getInt(0);

				data.favName = result.getString(1);

				data.favUrl = result.getString(2);

				data.favLocal = result.getString(3);

				list.add(data);
			}

			result.close();

			return list;

		} else {

			return list;

		}

	}

	/**
	 * All resources recorded from one source. The 26 indices follow the projection array, so
	 * adding a column means updating both the array and these reads.
	 */
	public ArrayList<ResourceData> getResourceForm(String resFrom) {
		ArrayList<ResourceData> list = new ArrayList<ResourceData>();
		if (mDb != null && mDb.isOpen()) {

			Cursor result = mDb.query(DB_RESOURCE, new String[] {
					RES_KEY_ID, RES_ID, RES_FILENAME, RES_PARENT_ID,
					RES_PARENT, RES_EXTENSION, RES_CLASS, RES_PROTOCOL,
					RES_FROM, RES_IP, RES_URL, RES_LOCAL, RES_UUID,
					RES_ALBUMART, RES_TITLE, RES_ARTIST, RES_ALBUM,
					RES_COMMENT, RES_GENRE, RES_YEAR, RES_TRACK,
					RES_LENGTH, RES_BITRATE, RES_SAMPLERATE,
					RES_CHANNELS, RES_SAMPLESIZE },

					RES_FROM + "=?", new String[] { resFrom }, null, null,
					null);

			while (result.moveToNext()) {
				ResourceData data = new ResourceData();

				data.res_key_id = result.getInt(0);
				data.item_id = result.getString(1);
				data.filename = result.getString(2);
				data.parentId = result.getString(3);

				data.parent = result.getString(4);
				data.extension = result.getString(5);
				data.mimeClass = result.getString(6);
				data.mimeProtocol = result.getString(7);

				data.resFrom = result.getString(8);
				data.ip = result.getString(9);
				data.url = result.getString(10);
				data.local = result.getString(11);

				data.uuid = result.getString(12);
				data.albumart = result.getString(13);
				data.title = result.getString(14);
				data.artist = result.getString(15);

				data.album = result.getString(16);
				data.comment = result.getString(17);
				data.genre = result.getString(18);
				data.year = result.getString(19);

				data.track = result.getString(20);
				data.length = result.getString(21);
				data.bitrate = result.getString(22);
				data.sampleRate = result.getString(23);

				data.channels = result.getString(24);
				data.sampleSize = result.getString(25);

				list.add(data);
			}

			result.close();

			return list;

		} else {

			return list;
		}
	}

	/**
	 * Children of one parent container on one server and source. All three conditions must match.
	 */
	public ArrayList<ResourceData> getResourceParentID(String uuid,
			String from, String parentId) {

		ArrayList<ResourceData> list = new ArrayList<ResourceData>();
		if (mDb != null && mDb.isOpen()) {

			Cursor result = mDb.query(DB_RESOURCE, new String[] {
					RES_KEY_ID, RES_ID, RES_FILENAME, RES_PARENT_ID,
					RES_PARENT, RES_EXTENSION, RES_CLASS, RES_PROTOCOL,
					RES_FROM, RES_IP, RES_URL, RES_LOCAL, RES_UUID,
					RES_ALBUMART, RES_TITLE, RES_ARTIST, RES_ALBUM,
					RES_COMMENT, RES_GENRE, RES_YEAR, RES_TRACK,
					RES_LENGTH, RES_BITRATE, RES_SAMPLERATE,
					RES_CHANNELS, RES_SAMPLESIZE },

					RES_UUID + "=? and " + RES_FROM + "=? and "
							+ RES_PARENT_ID + "=?", new String[] { uuid,
							from, parentId }, null, null, null);

			while (result.moveToNext()) {
				ResourceData data = new ResourceData();

				data.res_key_id = result.getInt(0);
				data.item_id = result.getString(1);
				data.filename = result.getString(2);
				data.parentId = result.getString(3);

				data.parent = result.getString(4);
				data.extension = result.getString(5);
				data.mimeClass = result.getString(6);
				data.mimeProtocol = result.getString(7);

				data.resFrom = result.getString(8);
				data.ip = result.getString(9);
				data.url = result.getString(10);
				data.local = result.getString(11);

				data.uuid = result.getString(12);
				data.albumart = result.getString(13);
				data.title = result.getString(14);
				data.artist = result.getString(15);

				data.album = result.getString(16);
				data.comment = result.getString(17);
				data.genre = result.getString(18);
				data.year = result.getString(19);

				data.track = result.getString(20);
				data.length = result.getString(21);
				data.bitrate = result.getString(22);
				data.sampleRate = result.getString(23);

				data.channels = result.getString(24);
				data.sampleSize = result.getString(25);

				list.add(data);
			}

			result.close();

			return list;

		} else {

			return list;
		}
	}

	/**
	 * Looks up an item by server UUID, source and item id. Since duplicates are possible, the list
	 * can hold more than one row.
	 */
	public ArrayList<ResourceData> getResourceID(String uuid, String from,
			String item_id) {

		ArrayList<ResourceData> list = new ArrayList<ResourceData>();
		if (mDb != null && mDb.isOpen()) {

			Cursor result = mDb.query(DB_RESOURCE, new String[] {
					RES_KEY_ID, RES_ID, RES_FILENAME, RES_PARENT_ID,
					RES_PARENT, RES_EXTENSION, RES_CLASS, RES_PROTOCOL,
					RES_FROM, RES_IP, RES_URL, RES_LOCAL, RES_UUID,
					RES_ALBUMART, RES_TITLE, RES_ARTIST, RES_ALBUM,
					RES_COMMENT, RES_GENRE, RES_YEAR, RES_TRACK,
					RES_LENGTH, RES_BITRATE, RES_SAMPLERATE,
					RES_CHANNELS, RES_SAMPLESIZE },

					RES_UUID + "=? and " + RES_FROM + "=? and "
							+ RES_ID + "=?", new String[] { uuid, from,
							item_id }, null, null, null);

			while (result.moveToNext()) {
				ResourceData data = new ResourceData();

				data.res_key_id = result.getInt(0);
				data.item_id = result.getString(1);
				data.filename = result.getString(2);
				data.parentId = result.getString(3);

				data.parent = result.getString(4);
				data.extension = result.getString(5);
				data.mimeClass = result.getString(6);
				data.mimeProtocol = result.getString(7);

				data.resFrom = result.getString(8);
				data.ip = result.getString(9);
				data.url = result.getString(10);
				data.local = result.getString(11);

				data.uuid = result.getString(12);
				data.albumart = result.getString(13);
				data.title = result.getString(14);
				data.artist = result.getString(15);

				data.album = result.getString(16);
				data.comment = result.getString(17);
				data.genre = result.getString(18);
				data.year = result.getString(19);

				data.track = result.getString(20);
				data.length = result.getString(21);
				data.bitrate = result.getString(22);
				data.sampleRate = result.getString(23);

				data.channels = result.getString(24);
				data.sampleSize = result.getString(25);

				list.add(data);
			}

			result.close();

			return list;

		} else {

			return list;
		}
	}

	/**
	 * Every playlist song tagged with this UUID, across groups, sorted by songOrder. Orders from
	 * different groups can interleave, because each group numbers from 1.
	 */
	public ArrayList<PlayListData> getUUIDPlayList(String uuId) {

		ArrayList<PlayListData> list = new ArrayList<PlayListData>();
		if (mDb != null && mDb.isOpen()) {

			Cursor result = mDb.query(DB_PLAYLIST, new String[] {
					KEY_ID_P, SONG_ORDER, ITEM_ID, SONG_FILENAME,
					SONG_GROUPID, SONG_IP, SONG_URL, SONG_LOCAL,
					RENDER_UUID, ALBUMART, TITLE, ARTIST, ALBUM,
					COMMENT, GENRE, YEAR, TRACK, LENGTH, BITRATE,
					SAMPLERATE, CHANNELS, SAMPLESIZE, PROTOCOLINFO,
					UPNPCLASS, WHEREFROM, ISUPDATE },

					RENDER_UUID + "=?", new String[] { uuId }, null,
					null, SONG_ORDER);

			while (result.moveToNext()) {
				PlayListData data = new PlayListData();

				data.p_id = result.getInt(0);
				data.songOrder = result.getInt(1);
				data.itemId = result.getString(2);
				data.fileName = result.getString(3);
				data.groupId = result.getString(4);
				data.songIp = result.getString(5);
				data.songUrl = result.getString(6);
				data.songLocal = result.getString(7);
				data.uuId = result.getString(8);
				data.albumart = result.getString(9);
				data.title = result.getString(10);
				data.artist = result.getString(11);
				data.album = result.getString(12);
				data.comment = result.getString(13);
				data.genre = result.getString(14);
				data.year = result.getString(15);
				data.track = result.getString(16);
				data.length = result.getString(17);
				data.bitrate = result.getString(18);
				data.sampleRate = result.getString(19);
				data.channels = result.getString(20);
				data.sampleSize = result.getString(21);
				data.protocolInfo = result.getString(22);

				data.upnpClass = result.getString(23);
				data.whereFrom = result.getString(24);
				data.isUpdate = result.getInt(25);

				list.add(data);
			}

			result.close();

			return list;

		} else {

			return list;
		}

	}

	/**
	 * Despite the parameter name, parentID is compared against the itemId column.
	 */
	public ArrayList<PlayListData> getITEMandUUIDPlayList(String uuId,
			String parentID) {

		ArrayList<PlayListData> list = new ArrayList<PlayListData>();
		if (mDb != null && mDb.isOpen()) {

			Cursor result = mDb.query(DB_PLAYLIST, new String[] {
					KEY_ID_P, SONG_ORDER, ITEM_ID, SONG_FILENAME,
					SONG_GROUPID, SONG_IP, SONG_URL, SONG_LOCAL,
					RENDER_UUID, ALBUMART, TITLE, ARTIST, ALBUM,
					COMMENT, GENRE, YEAR, TRACK, LENGTH, BITRATE,
					SAMPLERATE, CHANNELS, SAMPLESIZE, PROTOCOLINFO,
					UPNPCLASS, WHEREFROM, ISUPDATE },

					RENDER_UUID + "=? and " + ITEM_ID + "=?",
					new String[] { uuId, parentID }, null, null,
					SONG_ORDER);

			while (result.moveToNext()) {
				PlayListData data = new PlayListData();

				data.p_id = result.getInt(0);
				data.songOrder = result.getInt(1);
				data.itemId = result.getString(2);
				data.fileName = result.getString(3);
				data.groupId = result.getString(4);
				data.songIp = result.getString(5);
				data.songUrl = result.getString(6);
				data.songLocal = result.getString(7);
				data.uuId = result.getString(8);
				data.albumart = result.getString(9);
				data.title = result.getString(10);
				data.artist = result.getString(11);
				data.album = result.getString(12);
				data.comment = result.getString(13);
				data.genre = result.getString(14);
				data.year = result.getString(15);
				data.track = result.getString(16);
				data.length = result.getString(17);
				data.bitrate = result.getString(18);
				data.sampleRate = result.getString(19);
				data.channels = result.getString(20);
				data.sampleSize = result.getString(21);
				data.protocolInfo = result.getString(22);

				data.upnpClass = result.getString(23);
				data.whereFrom = result.getString(24);
				data.isUpdate = result.getInt(25);

				list.add(data);
			}

			result.close();

			return list;

		} else {

			return list;
		}

	}

	/**
	 * Adds a songUrl match to the UUID and itemId filter, which is useful for finding one exact
	 * entry.
	 */
	public ArrayList<PlayListData> getURLPlayList(String uuId,
			String parentID, String url) {

		ArrayList<PlayListData> list = new ArrayList<PlayListData>();
		if (mDb != null && mDb.isOpen()) {

			Cursor result = mDb.query(DB_PLAYLIST, new String[] {
					KEY_ID_P, SONG_ORDER, ITEM_ID, SONG_FILENAME,
					SONG_GROUPID, SONG_IP, SONG_URL, SONG_LOCAL,
					RENDER_UUID, ALBUMART, TITLE, ARTIST, ALBUM,
					COMMENT, GENRE, YEAR, TRACK, LENGTH, BITRATE,
					SAMPLERATE, CHANNELS, SAMPLESIZE, PROTOCOLINFO,
					UPNPCLASS, WHEREFROM, ISUPDATE },

					RENDER_UUID + "=? and " + ITEM_ID + "=? and "
							+ SONG_URL + "=?", new String[] { uuId,
							parentID, url }, null, null, SONG_ORDER);

			while (result.moveToNext()) {
				PlayListData data = new PlayListData();

				data.p_id = result.getInt(0);
				data.songOrder = result.getInt(1);
				data.itemId = result.getString(2);
				data.fileName = result.getString(3);
				data.groupId = result.getString(4);
				data.songIp = result.getString(5);
				data.songUrl = result.getString(6);
				data.songLocal = result.getString(7);
				data.uuId = result.getString(8);
				data.albumart = result.getString(9);
				data.title = result.getString(10);
				data.artist = result.getString(11);
				data.album = result.getString(12);
				data.comment = result.getString(13);
				data.genre = result.getString(14);
				data.year = result.getString(15);
				data.track = result.getString(16);
				data.length = result.getString(17);
				data.bitrate = result.getString(18);
				data.sampleRate = result.getString(19);
				data.channels = result.getString(20);
				data.sampleSize = result.getString(21);
				data.protocolInfo = result.getString(22);

				data.upnpClass = result.getString(23);
				data.whereFrom = result.getString(24);
				data.isUpdate = result.getInt(25);

				list.add(data);
			}

			result.close();

			return list;

		} else {

			return list;
		}

	}

	/**
	 * Like getURLPlayList but matching on title. Rows where title is NULL never match.
	 */
	public ArrayList<PlayListData> getTITLEPlayList(String uuId,
			String parentID, String title) {

		ArrayList<PlayListData> list = new ArrayList<PlayListData>();
		if (mDb != null && mDb.isOpen()) {

			Cursor result = mDb.query(DB_PLAYLIST, new String[] {
					KEY_ID_P, SONG_ORDER, ITEM_ID, SONG_FILENAME,
					SONG_GROUPID, SONG_IP, SONG_URL, SONG_LOCAL,
					RENDER_UUID, ALBUMART, TITLE, ARTIST, ALBUM,
					COMMENT, GENRE, YEAR, TRACK, LENGTH, BITRATE,
					SAMPLERATE, CHANNELS, SAMPLESIZE, PROTOCOLINFO,
					UPNPCLASS, WHEREFROM, ISUPDATE },

					RENDER_UUID + "=? and " + ITEM_ID + "=? and "
							+ TITLE + "=?", new String[] { uuId,
							parentID, title }, null, null, SONG_ORDER);

			while (result.moveToNext()) {
				PlayListData data = new PlayListData();

				data.p_id = result.getInt(0);
				data.songOrder = result.getInt(1);
				data.itemId = result.getString(2);
				data.fileName = result.getString(3);
				data.groupId = result.getString(4);
				data.songIp = result.getString(5);
				data.songUrl = result.getString(6);
				data.songLocal = result.getString(7);
				data.uuId = result.getString(8);
				data.albumart = result.getString(9);
				data.title = result.getString(10);
				data.artist = result.getString(11);
				data.album = result.getString(12);
				data.comment = result.getString(13);
				data.genre = result.getString(14);
				data.year = result.getString(15);
				data.track = result.getString(16);
				data.length = result.getString(17);
				data.bitrate = result.getString(18);
				data.sampleRate = result.getString(19);
				data.channels = result.getString(20);
				data.sampleSize = result.getString(21);
				data.protocolInfo = result.getString(22);

				data.upnpClass = result.getString(23);
				data.whereFrom = result.getString(24);
				data.isUpdate = result.getInt(25);

				list.add(data);
			}

			result.close();

			return list;

		} else {

			return list;
		}

	}

	/**
	 * No WHERE clause, so every server row is returned whether it is online or not. The caller can
	 * check data.onLine, read at index 5.
	 */
	public ArrayList<DownDMSData> getAllOnLineDMS() {

		ArrayList<DownDMSData> list = new ArrayList<DownDMSData>();
		if (mDb != null && mDb.isOpen()) {

			Cursor result = mDb.query(DB_DMS, new String[] { KEY_ID_DMS,
					DMS_NAME, SERVER_UUID, DMS_IP, DMS_baseURL,

					DMS_ONLINE, DMS_URL0, DMS_URL1 }, null, null, null,
					null, null);

			while (result.moveToNext()) {

				DownDMSData data = new DownDMSData();

				data.s_id = result.getInt(0);

				data.serverName = result.getString(1);

				data.uuId = result.getString(2);

				data.serverIP = result.getString(3);

				data.baseURL = result.getString(4);

				data.onLine = result.getInt(5);

				data.URL0 = result.getString(6);

				data.URL1 = result.getString(7);
				list.add(data);
			}

			result.close();

			return list;

		} else {
			return list;

		}

	}

	/**
	 * Every DMR row, online or not, in table order. renderArg is not selected.
	 */
	public ArrayList<DownDMRData> getAllDMR() {

		ArrayList<DownDMRData> list = new ArrayList<DownDMRData>();
		if (mDb != null && mDb.isOpen()) {

			Cursor result = mDb.query(DB_DMR, new String[] { KEY_ID_DMR,
					DMR_NAME, DMR_UUID, DMR_baseURL,

					DMR_ONLINE, DMR_URL0, DMR_URL1, DMR_URL2, DMR_NOWPLAYING, DMR_ARTIST, DMR_TOPPOS }, null,
					null, null, null, null);

			while (result.moveToNext()) {

				DownDMRData data = new DownDMRData();

				data.r_id = result.getInt(0);

				data.renderName = result.getString(1);

				data.uuId = result.getString(2);

				data.baseURL = result.getString(3);

				data.onLine = result.getInt(4);

				data.URL0 = result.getString(5);

				data.URL1 = result.getString(6);

				data.URL2 = result.getString(7);
				
				data.nowplaying = result.getString(8);
				
				data.artist = result.getString(9);
				
				data.topPos = result.getInt(10);
				
				list.add(data);
			}

			result.close();

			return list;

		} else {

			return list;

		}

	}
	
	/**
	 * Same projection and indices as getAllDMR, restricted to rows with onLine 1.
	 */
	public ArrayList<DownDMRData> getAllOnLineDMR() {
		
		ArrayList<DownDMRData> list = new ArrayList<DownDMRData>();
		if (mDb != null && mDb.isOpen()) {
			
			Cursor result = mDb.query(DB_DMR, new String[] { KEY_ID_DMR,
					DMR_NAME, DMR_UUID, DMR_baseURL,
					
					DMR_ONLINE, DMR_URL0, DMR_URL1, DMR_URL2, DMR_NOWPLAYING, DMR_ARTIST, DMR_TOPPOS }, DMR_ONLINE + "=?",
					new String[] {"1"}, null, null, null);
			
			while (result.moveToNext()) {
				
				DownDMRData data = new DownDMRData();
				
				data.r_id = result.getInt(0);
				
				data.renderName = result.getString(1);
				
				data.uuId = result.getString(2);
				
				data.baseURL = result.getString(3);
				
				data.onLine = result.getInt(4);
				
				data.URL0 = result.getString(5);
				
				data.URL1 = result.getString(6);
				
				data.URL2 = result.getString(7);
				
				data.nowplaying = result.getString(8);
				
				data.artist = result.getString(9);
				
				data.topPos = result.getInt(10);
				
				list.add(data);
			}
			
			result.close();
			
			return list;
			
		} else {
			
			return list;
			
		}
		
	}

	/**
	 * All renderers, sorted by renderGID and then by wifidb, highest first, so members of a group
	 * come out together. IP and renderArg are not selected.
	 */
	public ArrayList<DownZoneMediaData> getAllZoneMedia() {

		ArrayList<DownZoneMediaData> list = new ArrayList<DownZoneMediaData>();
		if (mDb != null && mDb.isOpen()) {

			Cursor result = mDb.query(DB_ZONEMEDIA, new String[] {
					KEY_ID_R, RENDER_NAME, RENDER_UUID, RENDER_baseURL,
					RENDER_GID, RENDER_WIFIDB, RENDER_ONLINE, RENDER_LEFTCHANNEL, RENDER_RIGHTCHANNEL,

					RENDER_URL0, RENDER_URL1, RENDER_URL2, RENDER_URL3,
					RENDER_NOWPLAYING, RENDER_ARTIST, RENDER_TOPPOS }, null, null, null, null,
					RENDER_GID+","+RENDER_WIFIDB + " DESC");

			while (result.moveToNext()) {
				DownZoneMediaData data = new DownZoneMediaData();

				data.r_id = result.getInt(0);

				data.renderName = result.getString(1);
				data.uuId = result.getString(2);
				data.baseURL = result.getString(3);
				data.renderGID = result.getString(4);
				data.wifidb = result.getInt(5);
				data.onLine = result.getInt(6);
				data.leftChannel = result.getString(7);
				data.rightChannel = result.getString(8);
				data.URL0 = result.getString(9);
				data.URL1 = result.getString(10);
				data.URL2 = result.getString(11);
				data.URL3 = result.getString(12);
				data.nowplaying = result.getString(13);
				data.artist = result.getString(14);
				data.topPos = result.getInt(15);
				
				list.add(data);
			}

			result.close();

			return list;

		} else {
			return list;

		}

	}
	
	/**
	 * Same projection and ordering as getAllZoneMedia, restricted to online renderers.
	 */
	public ArrayList<DownZoneMediaData> getAllOnLineZoneMedia() {

		ArrayList<DownZoneMediaData> list = new ArrayList<DownZoneMediaData>();
		if (mDb != null && mDb.isOpen()) {

			Cursor result = mDb.query(DB_ZONEMEDIA, new String[] {
					KEY_ID_R, RENDER_NAME, RENDER_UUID, RENDER_baseURL,
					RENDER_GID, RENDER_WIFIDB, RENDER_ONLINE, RENDER_LEFTCHANNEL, RENDER_RIGHTCHANNEL,

					RENDER_URL0, RENDER_URL1, RENDER_URL2, RENDER_URL3,
					RENDER_NOWPLAYING, RENDER_ARTIST, RENDER_TOPPOS }, RENDER_ONLINE+"=?", new String[]{"1"}, null, null,
					RENDER_GID+","+RENDER_WIFIDB + " DESC");

			while (result.moveToNext()) {
				DownZoneMediaData data = new DownZoneMediaData();

				data.r_id = result.getInt(0);

				data.renderName = result.getString(1);
				data.uuId = result.getString(2);
				data.baseURL = result.getString(3);
				data.renderGID = result.getString(4);
				data.wifidb = result.getInt(5);
				data.onLine = result.getInt(6);
				data.leftChannel = result.getString(7);
				data.rightChannel = result.getString(8);
				data.URL0 = result.getString(9);
				data.URL1 = result.getString(10);
				data.URL2 = result.getString(11);
				data.URL3 = result.getString(12);
				data.nowplaying = result.getString(13);
				data.artist = result.getString(14);
				data.topPos = result.getInt(15);
				list.add(data);
			}

			result.close();

			return list;

		} else {
			return list;

		}

	}
	
	

	/**
	 * Online renderers across all groups, highest wifidb first. Neither onLine nor topPos is
	 * selected, so indices from 6 on differ from getAllZoneMedia.
	 */
	public ArrayList<DownZoneMediaData> getAllRendererByWifiDB() {

		ArrayList<DownZoneMediaData> list = new ArrayList<DownZoneMediaData>();
		if (mDb != null && mDb.isOpen()) {

			Cursor result = mDb.query(DB_ZONEMEDIA, new String[] {
					KEY_ID_R, RENDER_NAME, RENDER_UUID, RENDER_baseURL,
					RENDER_GID, RENDER_WIFIDB, RENDER_LEFTCHANNEL, RENDER_RIGHTCHANNEL,

					RENDER_URL0, RENDER_URL1, RENDER_URL2, RENDER_URL3,
					RENDER_NOWPLAYING, RENDER_ARTIST }, RENDER_ONLINE + "=?", new String[]{"1"}, null, null,
					RENDER_WIFIDB + " DESC");

			while (result.moveToNext()) {
				DownZoneMediaData data = new DownZoneMediaData();

				data.r_id = result.getInt(0);

				data.renderName = result.getString(1);
				data.uuId = result.getString(2);
				data.baseURL = result.getString(3);
				data.renderGID = result.getString(4);
				data.wifidb = result.getInt(5);
				data.leftChannel = result.getString(6);
				data.rightChannel = result.getString(7);
				data.URL0 = result.getString(8);
				data.URL1 = result.getString(9);
				data.URL2 = result.getString(10);
				data.URL3 = result.getString(11);
				data.nowplaying = result.getString(12);
				data.artist = result.getString(13);
				list.add(data);
			}

			result.close();

			return list;

		} else {
			return list;

		}

	}

	/**
	 * Finds online renderers that form a group on their own, outside group gId. GROUP BY with
	 * HAVING COUNT = 1 keeps groups with exactly one online member, so the bare name and uuId
	 * columns come from that single row. Example: groups A {r1}, B {r2, r3} and gId A give an
	 * empty list.
	 */
	public ArrayList<DownZoneMediaData> getSingleRender(String gId) {

		ArrayList<DownZoneMediaData> list = new ArrayList<DownZoneMediaData>();
		if (mDb != null && mDb.isOpen()) {

			Cursor result = mDb.query(DB_ZONEMEDIA, new String[] {
					RENDER_NAME, RENDER_UUID }, RENDER_GID + "!=? and "
					+ RENDER_ONLINE + "=?", new String[] { gId, "1" },
					"renderGID", "COUNT(renderGID)=1", RENDER_WIFIDB);

			while (result.moveToNext()) {
				DownZoneMediaData data = new DownZoneMediaData();

				data.renderName = result.getString(0);
				data.uuId = result.getString(1);
				list.add(data);
			}

			result.close();

			return list;
		} else {

			return list;
		}

	}

	/**
	 * Returns null when the table is empty but an empty list when the database is not open, so
	 * callers must handle both. The indices follow the projection below.
	 */
	public ArrayList<DownZoneMediaData> getAllGroup() {

		int count;
		ArrayList<DownZoneMediaData> list = new ArrayList<DownZoneMediaData>();
		if (mDb != null && mDb.isOpen()) {

			// With no WHERE clause this counts every renderer, online or not. A count of 0 takes
			// the branch that returns null.
			Cursor result = mDb.query(DB_ZONEMEDIA, new String[] { KEY_ID_R,
					RENDER_NAME, RENDER_UUID, RENDER_IP, RENDER_baseURL, RENDER_GID,
					RENDER_ONLINE, RENDER_ARG, RENDER_URL0, RENDER_URL1, RENDER_URL2,
					RENDER_URL3, RENDER_NOWPLAYING }, null, null, null,
					null, null);

			count = result.getCount();

			if (count >= 1) {
				while (result.moveToNext()) {
					DownZoneMediaData data = new DownZoneMediaData();

					data.r_id = result.getInt(0);
					data.renderName = result.getString(1);
					data.uuId = result.getString(2);
					data.renderIP = result.getString(3);
					data.baseURL = result.getString(4);
					data.renderGID = result.getString(5);
					data.onLine = result.getInt(6);
					data.renderArg = result.getInt(7);
					data.URL0 = result.getString(8);
					data.URL1 = result.getString(9);
					data.URL2 = result.getString(10);
					data.URL3 = result.getString(11);
					data.nowplaying = result.getString(12);
					list.add(data);
				}
			} else {

				list = null;
			}

			result.close();
		}

		return list;
	}
	

	/**
	 * Sets songIp and isUpdate = 1 on every playlist row from source WhereFrom that belongs to
	 * UDN. Returns the count updated, or 0 when closed.
	 */
	public long UpdateServerPlaylistDb(String WhereFrom,String UDN,String IP) {

		return (mDb == null || !mDb.isOpen()) ? 0 : mDb
				.update(DB_PLAYLIST,
						makeUpdateServerPlaylistDb(WhereFrom,UDN,IP),
						WHEREFROM + "=? and " + RENDER_UUID + "=?",
						new String[] { WhereFrom,UDN });
	}
	/**
	 * Only ip is written, together with the flag set to 1.
	 */
	private ContentValues makeUpdateServerPlaylistDb(String WhereFrom,
			String UDN, String ip) {

		ContentValues values = new ContentValues();
		values.put(SONG_IP, ip);
		values.put(ISUPDATE, 1);
		return values;
	}
	

	/**
	 * Matches by UUID and fileName, so all songs with that file name under the UUID get the new IP
	 * and URL and are flagged as updated.
	 */
	public long UpdatePlaylistURL(String uuId,String fileName,String IP,String songUrl) {

		return (mDb == null || !mDb.isOpen()) ? 0 : mDb
				.update(DB_PLAYLIST,
						makeUpdatePlaylistURL(uuId,fileName,IP,songUrl),
						RENDER_UUID + "=? and " + SONG_FILENAME + "=?",
						new String[] { uuId, fileName });
	}
	/**
	 * Builds the three columns written by UpdatePlaylistURL: songIp, songUrl and isUpdate = 1.
	 */
	private ContentValues makeUpdatePlaylistURL(String uuId,
			String fileName, String ip, String songUrl) {
		ContentValues values = new ContentValues();
		values.put(SONG_IP, ip);
		values.put(SONG_URL, songUrl);
		values.put(ISUPDATE, 1);
		return values;
		
	}
	

	/**
	 * Appends the rows whose flag_id equals gId to the caller's list and returns that same list.
	 * Entries already in it are kept, so passing a non-empty list gives a merged result.
	 */
	public ArrayList<A8MusicData> getA8MusicList(String gId,ArrayList<A8MusicData> whichFloor) {
		
		if (mDb != null && mDb.isOpen()) {
			
			Cursor result = mDb.query(DB_DUOMI, new String[] {
					FLAG_ID, A8ID, RESOURCEID, TITLE, DESC, ARTIST,
					ICONURL, LYRICURL, ARTISTPICURL, ALBUMPICURL, ARTISTID,
					A8_ALBUM, ALBUMID, PLAYLENGTH,
					CHILDNUMBER, PUBLISHDATE }, 
					FLAG_ID+"=? ",
					new String[] { gId }, null, null, null);
			
			while (result.moveToNext()) {
				A8MusicData data = new A8MusicData();
				
				data.flag_id = result.getString(0);
				data.id = result.getString(1);
				data.resourceid = result.getString(2);
				data.title = result.getString(3);
				data.desc = result.getString(4);
				data.artist = result.getString(5);
				data.iconurl = result.getString(6);
				data.lyricurl = result.getString(7);
				data.artistpicurl = result.getString(8);
				data.albumpicurl = result.getString(9);
				data.artistid = result.getString(10);
				data.album = result.getString(11);
				data.albumid = result.getString(12);
				data.playlength = result.getString(13);
				data.childnumber = result.getString(14);
				data.publishdate = result.getString(15);
				
				whichFloor.add(data);
			}
			
			result.close();
			
			return whichFloor;
			
		} else {
			
			return whichFloor;
		}
		
	}
	/**
	 * Appends the TuneIn entries of one group to whichFloor and returns it. When the database is
	 * closed, the list comes back unchanged.
	 */
	public ArrayList<TuneInData> getTuneInList(String group_id,ArrayList<TuneInData> whichFloor) {
		
		if (mDb != null && mDb.isOpen()) {
			
			Cursor result = mDb.query(DB_TUNEIN, new String[] {
					TUNEIN_GROUP_ID,TUNEIN_GUIDE_ID,TUNEIN_TYPE,
					TUNEIN_TITLE,TUNEIN_URL,TUNEIN_SUBTEXT,TUNEIN_IMAGE }, 
					TUNEIN_GROUP_ID+"=? ",
					new String[] { group_id }, null, null, null);
			
			while (result.moveToNext()) {
				TuneInData data = new TuneInData();
				
				data.group_id = result.getString(0);
				data.guide_id = result.getString(1);
				data.type = result.getString(2);
				data.title = result.getString(3);
				data.url = result.getString(4);
				data.subtext = result.getString(5);
				data.image = result.getString(6);
				
				whichFloor.add(data);
			}
			
			result.close();
			
			return whichFloor;
			
		} else {
			
			return whichFloor;
		}
		
	}
	/**
	 * Copies a playlist song into the recently-played table. Fields that the table lacks
	 * (upnpClass, whereFrom, isUpdate) are dropped. Duplicates are not checked here;
	 * haveThisSongInRecently and deleteOneSongInRecently match by title.
	 */
	public long insertRecentList(PlayListData nowSongInfo) {
		
		ContentValues initialValues = new ContentValues();
		if (mDb != null && mDb.isOpen()) {

			initialValues.put(SONG_ORDER, nowSongInfo.songOrder);
			initialValues.put(ITEM_ID, nowSongInfo.itemId);
			initialValues.put(SONG_FILENAME, nowSongInfo.fileName);
			initialValues.put(SONG_GROUPID, nowSongInfo.groupId);
			initialValues.put(SONG_IP, nowSongInfo.songIp);
			initialValues.put(SONG_URL, nowSongInfo.songUrl);
			initialValues.put(SONG_LOCAL, nowSongInfo.songLocal);
			initialValues.put(RENDER_UUID, nowSongInfo.uuId);

			initialValues.put(ALBUMART, nowSongInfo.albumart);
			initialValues.put(TITLE, nowSongInfo.title);
			initialValues.put(ARTIST, nowSongInfo.artist);
			initialValues.put(ALBUM, nowSongInfo.album);

			initialValues.put(COMMENT, nowSongInfo.comment);
			initialValues.put(GENRE, nowSongInfo.genre);
			initialValues.put(YEAR, nowSongInfo.year);
			initialValues.put(TRACK, nowSongInfo.track);

			initialValues.put(LENGTH, nowSongInfo.length);
			initialValues.put(BITRATE, nowSongInfo.bitrate);
			initialValues.put(SAMPLERATE, nowSongInfo.sampleRate);
			initialValues.put(CHANNELS, nowSongInfo.channels);
			initialValues.put(SAMPLESIZE, nowSongInfo.sampleSize);

			initialValues.put(PROTOCOLINFO, nowSongInfo.protocolInfo);

			return (mDb == null || !mDb.isOpen()) ? 0 : mDb.insert(
					TB_RECENTLY, null, initialValues);
			
		} else {

			return 0;
		}
	}
	/**
	 * True when at least one recent row has exactly this title. It returns false when the database
	 * is closed.
	 */
	public boolean haveThisSongInRecently(String songName) {
		int count = 0;
		if (mDb != null && mDb.isOpen()) {
		Cursor result = mDb.query(TB_RECENTLY, new String[] { TITLE},
				TITLE + "=?", new String[] { songName }, null, null, null);
		count = result.getCount();
		result.close();
		}
		return count >= 1;
	}
	/**
	 * Removes every recent row with this title, so calling it before insertRecentList keeps one
	 * entry per title.
	 */
	public long deleteOneSongInRecently(String songName) {

		return (mDb == null || !mDb.isOpen()) ? 0 : mDb
				.delete(TB_RECENTLY, TITLE + "=?",
						new String[] { songName });

	}
	/**
	 * Returns at most the ten most recent entries, newest first, by descending rc_id. The rc_id
	 * value is stored in the p_id field of each PlayListData.
	 */
	public ArrayList<PlayListData> getRecentlyList() {

		ArrayList<PlayListData> list = new ArrayList<PlayListData>();
		if (mDb != null && mDb.isOpen()) {

			// The final "10" is the LIMIT argument of this query overload. Older rows stay in the
			// table but are not returned.
			Cursor result = mDb.query(TB_RECENTLY, new String[] {KEY_ID_RC, SONG_ORDER, ITEM_ID, SONG_FILENAME,
					SONG_GROUPID, SONG_IP, SONG_URL, SONG_LOCAL,
					RENDER_UUID, ALBUMART, TITLE, ARTIST, ALBUM,
					COMMENT, GENRE, YEAR, TRACK, LENGTH, BITRATE,
					SAMPLERATE, CHANNELS, SAMPLESIZE, PROTOCOLINFO },

					null, null, null, null, KEY_ID_RC + " DESC", "10");

			while (result.moveToNext()) {
				PlayListData data = new PlayListData();

				data.p_id = result.getInt(0);
				data.songOrder = result.getInt(1);
				data.itemId = result.getString(2);
				data.fileName = result.getString(3);
				data.groupId = result.getString(4);
				data.songIp = result.getString(5);
				data.songUrl = result.getString(6);
				data.songLocal = result.getString(7);
				data.uuId = result.getString(8);
				data.albumart = result.getString(9);
				data.title = result.getString(10);
				data.artist = result.getString(11);
				data.album = result.getString(12);
				data.comment = result.getString(13);
				data.genre = result.getString(14);
				data.year = result.getString(15);
				data.track = result.getString(16);
				data.length = result.getString(17);
				data.bitrate = result.getString(18);
				data.sampleRate = result.getString(19);
				data.channels = result.getString(20);
				data.sampleSize = result.getString(21);
				data.protocolInfo = result.getString(22);

				list.add(data);
			}

			result.close();

			return list;

		} else {

			return list;
		}

	}
	/**
	 * A null projection returns columns in MYINFO_CREATE order, so the indices 0 to 6 rely on that
	 * order. The list can hold several rows if insertMyInfo ran more than once for the UUID.
	 */
	public ArrayList<MyInfoData> getMyInfo(String uuid) {

		ArrayList<MyInfoData> list = new ArrayList<MyInfoData>();
		if (mDb != null && mDb.isOpen()) {
			
			Cursor result = mDb.query(DB_MYINFO, null, MYINFO_UUID + "=?",
					new String[] { uuid }, null, null, null);
			while (result.moveToNext()) {
				MyInfoData data = new MyInfoData();
				
				data.myinfo_id = result.getInt(0);
				data.myName = result.getString(1);
				data.myUUID = result.getString(2);
				data.wifiSSID = result.getString(3);
				data.wifiPass = result.getString(4);
				data.wifiMode = result.getString(5);
				data.shareDir = result.getString(6);


				list.add(data);
			}

			result.close();

			return list;

		} else {

			return list;
		}

	}
	/**
	 * All songs of one group in playback order by songOrder, with the same 26-column layout as
	 * getUUIDPlayList.
	 */
	public ArrayList<PlayListData> getPlayList(String gId) {
		
		ArrayList<PlayListData> list = new ArrayList<PlayListData>();
		if (mDb != null && mDb.isOpen()) {
			
			Cursor result = mDb.query(DB_PLAYLIST, new String[] {
					KEY_ID_P, SONG_ORDER, ITEM_ID, SONG_FILENAME,
					SONG_GROUPID, SONG_IP, SONG_URL, SONG_LOCAL,
					RENDER_UUID, ALBUMART, TITLE, ARTIST, ALBUM,
					COMMENT, GENRE, YEAR, TRACK, LENGTH, BITRATE,
					SAMPLERATE, CHANNELS, SAMPLESIZE, PROTOCOLINFO,
					UPNPCLASS, WHEREFROM, ISUPDATE },
					
					SONG_GROUPID + "=?", new String[] { gId }, null,
					null, SONG_ORDER);
			
			while (result.moveToNext()) {
				PlayListData data = new PlayListData();
				
				data.p_id = result.getInt(0);
				data.songOrder = result.getInt(1);
				data.itemId = result.getString(2);
				data.fileName = result.getString(3);
				data.groupId = result.getString(4);
				data.songIp = result.getString(5);
				data.songUrl = result.getString(6);
				data.songLocal = result.getString(7);
				data.uuId = result.getString(8);
				data.albumart = result.getString(9);
				data.title = result.getString(10);
				data.artist = result.getString(11);
				data.album = result.getString(12);
				data.comment = result.getString(13);
				data.genre = result.getString(14);
				data.year = result.getString(15);
				data.track = result.getString(16);
				data.length = result.getString(17);
				data.bitrate = result.getString(18);
				data.sampleRate = result.getString(19);
				data.channels = result.getString(20);
				data.sampleSize = result.getString(21);
				data.protocolInfo = result.getString(22);
				
				data.upnpClass = result.getString(23);
				data.whereFrom = result.getString(24);
				data.isUpdate = result.getInt(25);
				
				list.add(data);
			}
			
			result.close();
			
			return list;
			
		} else {
			
			return list;
		}
		
	}

	/**
	 * Clears isUpdate on every playlist row in every group. It returns the number of rows changed,
	 * or 0 when closed.
	 */
	public long AllNoUpdate() {

		return (mDb == null || !mDb.isOpen()) ? 0 : mDb.update(
				DB_PLAYLIST, makeAllNoUpdate(), null, null);
	}
	
	private ContentValues makeAllNoUpdate() {
		ContentValues values = new ContentValues();
		values.put(ISUPDATE, 0);
		return values;
	}

	/**
	 * Sets isUpdate to 1 on every playlist row whose whereFrom is exactly "net".
	 */
	public long UpdateInternetRes() {

		return (mDb == null || !mDb.isOpen()) ? 0 : mDb
				.update(DB_PLAYLIST, makeUpdateInternetRes(),
						WHEREFROM + "=?", new String[] { "net" });
	}
	
	private ContentValues makeUpdateInternetRes() {
		ContentValues values = new ContentValues();
		values.put(ISUPDATE, 1);
		return values;
	}
}
