/*
 * Carries one new-release album as plain String fields, filled through setters named after the
 * fields, setArtist for artist and so on. Nothing is parsed: flags such as canStream, canTether or
 * isExplicit and values such as duration or length stay the text received, and any field that is
 * never set stays null. Only artist, icon, key, length and name have getters, so those are the
 * values other code reads back. The same fields as the heavy rotation entry appear here, plus
 * canTether and minus album and hits.
 */
package com.gk.airsmart.rdio.json;

/** An album of the Rdio new releases list. */
public class rdioJsonNewReleases {
	private String artist;
	private String artistKey;
	private String artistUrl;
	private String baseIcon;
	private String canSample;
	private String canStream;
	/**
	 * A flag held as text, not a boolean.
	 */
	private String canTether;
	private String displayDate;
	private String duration;
	private String embedUrl;
	private String icon;
	private String isClean;
	private String isExplicit;
	/**
	 * Returned by getKey exactly as set, null until setKey runs.
	 */
	private String key;
	/**
	 * Separate from duration; getLength returns this field only.
	 */
	private String length;
	private String name;
	private String price;
	private String releaseDate;
	private String shortUrl;
	private String type;
	private String url;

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

	public void setCanSample(String canSample) {
		this.canSample = canSample;
	}

	public void setCanStream(String canStream) {
		this.canStream = canStream;
	}

	public void setCanTether(String canTether) {
		this.canTether = canTether;
	}

	public void setDisplayDate(String displayDate) {
		this.displayDate = displayDate;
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

	public String getLength() {
		return length;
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

	public void setPrice(String price) {
		this.price = price;
	}

	public void setReleaseDate(String releaseDate) {
		this.releaseDate = releaseDate;
	}

	public void setShortUrl(String shortUrl) {
		this.shortUrl = shortUrl;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
