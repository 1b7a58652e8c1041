/*
 * Holds four Strings, each null until set; ecode stays text and is not parsed into a number here.
 */
package com.gk.airsmart.readxml;

/** The sign-in answer of the online music service. */
public class GetLoadingIn {
	private String ecode;
	private String session;
	private String uid;
	private String name;

	public String getEcode() {
		return ecode;
	}

	public void setEcode(String ecode) {
		this.ecode = ecode;
	}

	public String getSession() {
		return session;
	}

	public void setSession(String session) {
		this.session = session;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
