/* Stand-in for the Rdio Android SDK's web API callback. */
package com.rdio.android.api;

import org.json.JSONObject;

public interface RdioApiCallback {
	void onApiSuccess(JSONObject result);

	void onApiFailure(String methodName, Exception e);
}
