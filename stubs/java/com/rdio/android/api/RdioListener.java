/* Stand-in for the Rdio Android SDK's listener (the SDK and its service are gone). */
package com.rdio.android.api;

public interface RdioListener {
	void onRdioReadyForPlayback();

	void onRdioUserPlayingElsewhere();

	void onRdioAuthorised(String token, String tokenSecret);
}
