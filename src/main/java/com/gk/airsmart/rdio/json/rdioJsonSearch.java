/*
 * Carries one search hit as String fields, filled through setters named after the fields,
 * setRadioKey for radioKey and so on; a field that is never set stays null. Nothing is parsed:
 * flags such as hasRadio, canStream or isExplicit and values such as duration or length stay the
 * text received, so code testing them compares strings. One class serves every result kind, so
 * which fields hold values depends on the hit. Artist, hasRadio, icon, key, length, name, radioKey
 * and topSongsKey have getters and can be read back.
 */
package com.gk.airsmart.rdio.json;

/** One Rdio search result: an album, artist, playlist or track. */
public class rdioJsonSearch {
	private String artist;
	private String artistKey;
	private String artistUrl;
	private String baseIcon;
	private String canSample;
	private String canStream;
	private String canTether;
	private String displayDate;
	private String duration;
	private String embedUrl;
	/**
	 * Text rather than a boolean: getHasRadio returns it as set, null until setHasRadio runs.
	 */
	private String hasRadio;
	private String icon;
	private String isClean;
	private String isExplicit;
	/**
	 * getKey, getRadioKey and getTopSongsKey each return their own field; none falls back to
	 * another when unset.
	 */
	private String key;
	private String lastUpdated;
	private String length;
	private String name;
	private String owner;
	private String ownerIcon;
	private String price;
	/**
	 * Held apart from radioType, which has a setter only.
	 */
	private String radioKey;
	private String radioType;
	private String releaseDate;
	private String shortUrl;
	/**
	 * A key of its own, returned by getTopSongsKey exactly as set.
	 */
	private String topSongsKey;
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

	public String getHasRadio() {
		return hasRadio;
	}

	public void setHasRadio(String hasRadio) {
		this.hasRadio = hasRadio;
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

	public void setLastUpdated(String lastUpdated) {
		this.lastUpdated = lastUpdated;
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

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public void setOwnerIcon(String ownerIcon) {
		this.ownerIcon = ownerIcon;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getRadioKey() {
		return radioKey;
	}

	public void setRadioKey(String radioKey) {
		this.radioKey = radioKey;
	}

	public void setRadioType(String radioType) {
		this.radioType = radioType;
	}

	public void setReleaseDate(String releaseDate) {
		this.releaseDate = releaseDate;
	}

	public void setShortUrl(String shortUrl) {
		this.shortUrl = shortUrl;
	}

	public String getTopSongsKey() {
		return topSongsKey;
	}

	public void setTopSongsKey(String topSongsKey) {
		this.topSongsKey = topSongsKey;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
