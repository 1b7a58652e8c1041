/*
 * Plain bean with a getter and a setter for every field, all of them Strings that stay null until
 * set. One class serves songs, albums and lists, so which fields hold values depends on the entry
 * read. Nothing is converted or checked: ids, lengths, counts and dates come back exactly as the
 * XML text gave them.
 */
package com.gk.airsmart.readxml;

/** One song, album or list entry read from the online music service's XML. */
public class A8Music_POJO {
	private String id;
	private String name;
	/**
	 * A length held as text; converting it is up to the caller.
	 */
	private String playlength;
	private String lyricurl;
	private String artistpicurl;
	private String albumpicurl;
	private String singer;
	private String singerid;
	private String album;
	private String albumid;
	/**
	 * Separate from id; getId and getResourceid each return their own field.
	 */
	private String resourceid;
	private String desc;
	/**
	 * Kept as the text read, not parsed into a date.
	 */
	private String publishdate;
	/**
	 * A count held as text, null until setChildnumber runs.
	 */
	private String childnumber;
	private String iconurl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPlaylength() {
		return playlength;
	}

	public void setPlaylength(String playlength) {
		this.playlength = playlength;
	}

	public String getLyricurl() {
		return lyricurl;
	}

	public void setLyricurl(String lyricurl) {
		this.lyricurl = lyricurl;
	}

	public String getArtistpicurl() {
		return artistpicurl;
	}

	public void setArtistpicurl(String artistpicurl) {
		this.artistpicurl = artistpicurl;
	}

	public String getAlbumpicurl() {
		return albumpicurl;
	}

	public void setAlbumpicurl(String albumpicurl) {
		this.albumpicurl = albumpicurl;
	}

	public String getSinger() {
		return singer;
	}

	public void setSinger(String singer) {
		this.singer = singer;
	}

	public String getSingerid() {
		return singerid;
	}

	public void setSingerid(String singerid) {
		this.singerid = singerid;
	}

	public String getAlbum() {
		return album;
	}

	public void setAlbum(String album) {
		this.album = album;
	}

	public String getAlbumid() {
		return albumid;
	}

	public void setAlbumid(String albumid) {
		this.albumid = albumid;
	}

	public String getResourceid() {
		return resourceid;
	}

	public void setResourceid(String resourceid) {
		this.resourceid = resourceid;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getPublishdate() {
		return publishdate;
	}

	public void setPublishdate(String publishdate) {
		this.publishdate = publishdate;
	}

	public String getChildnumber() {
		return childnumber;
	}

	public void setChildnumber(String childnumber) {
		this.childnumber = childnumber;
	}

	public String getIconurl() {
		return iconurl;
	}

	public void setIconurl(String iconurl) {
		this.iconurl = iconurl;
	}
}
