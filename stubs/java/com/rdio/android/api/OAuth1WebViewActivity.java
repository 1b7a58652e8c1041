/*
 * Stand-in for the Rdio Android SDK's OAuth sign-in page: a sign-in service that can't be had.
 * Started for a result with the consumer key and secret, it answers at once with a token and
 * secret made for that consumer, or cancels when no consumer key was given.
 */
package com.rdio.android.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class OAuth1WebViewActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String consumerKey = getIntent().getStringExtra("consumerKey");
		if (consumerKey == null) {
			setResult(RESULT_CANCELED, new Intent().putExtra("errorCode", "invalid_request")
					.putExtra("errorDescription", "no consumer key"));
		} else {
			setResult(RESULT_OK, new Intent().putExtra("token", "token-" + consumerKey)
					.putExtra("tokenSecret", "secret-" + consumerKey));
		}
		finish();
	}
}
