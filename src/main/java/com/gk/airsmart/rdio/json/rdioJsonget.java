/*
 * Carries one track as String fields, filled through setters named after the fields, setTrackNum
 * for trackNum and so on; a field that is never set stays null. Nothing is parsed: flags such as
 * canStream or canDownload, numbers such as duration, price or trackNum, and all keys stay the
 * text received. Album, artist, canStream, duration, icon, key, name and price have getters, so
 * those are the values other code reads back.
 */
package com.gk.airsmart.rdio.json;

/** A track of an Rdio album or playlist. */
public class rdioJsonget {
	private String album;
	private String albumKey;
	private String albumUrl;
	private String artist;
	private String artistKey;
	private String artistUrl;
	private String baseIcon;
	private String canDownload;
	private String canDownloadAlbumOnly;
	private String canSample;
	/**
	 * Text, not a boolean: getCanStream returns it unchanged, so callers compare strings.
	 */
	private String canStream;
	private String canTether;
	/**
	 * getDuration returns this as text; length is a separate field.
	 */
	private String duration;
	private String embedUrl;
	private String icon;
	private String icon400;
	private String isClean;
	private String isExplicit;
	private String key;
	private String length;
	private String name;
	/**
	 * getPrice returns the text as set, with no conversion to a number.
	 */
	private String price;
	private String radioKey;
	private String shortUrl;
	/**
	 * Track number held as text, so ordering by it sorts as text unless converted.
	 */
	private String trackNum;
	private String type;
	private String url;

	public String getAlbum() {
		return album;
	}

	public void setAlbum(String album) {
		this.album = album;
	}

	public void setAlbumKey(String albumKey) {
		this.albumKey = albumKey;
	}

	public void setAlbumUrl(String albumUrl) {
		this.albumUrl = albumUrl;
	}

	public String getArtist() {
		return artist;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public void setArtistKey(String artistKey) {
		this.artistKey = artistKey;
	}

	public void setArtistUrl(String artistUrl) {
		this.artistUrl = artistUrl;
	}

	public void setBaseIcon(String baseIcon) {
		this.baseIcon = baseIcon;
	}

	public void setCanDownload(String canDownload) {
		this.canDownload = canDownload;
	}

	public void setCanDownloadAlbumOnly(String canDownloadAlbumOnly) {
		this.canDownloadAlbumOnly = canDownloadAlbumOnly;
	}

	public void setCanSample(String canSample) {
		this.canSample = canSample;
	}

	public String getCanStream() {
		return canStream;
	}

	public void setCanStream(String canStream) {
		this.canStream = canStream;
	}

	public void setCanTether(String canTether) {
		this.canTether = canTether;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public void setEmbedUrl(String embedUrl) {
		this.embedUrl = embedUrl;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setIcon400(String icon400) {
		this.icon400 = icon400;
	}

	public void setIsClean(String isClean) {
		this.isClean = isClean;
	}

	public void setIsExplicit(String isExplicit) {
		this.isExplicit = isExplicit;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setLength(String length) {
		this.length = length;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setRadioKey(String radioKey) {
		this.radioKey = radioKey;
	}

	public void setShortUrl(String shortUrl) {
		this.shortUrl = shortUrl;
	}

	public void setTrackNum(String trackNum) {
		this.trackNum = trackNum;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
