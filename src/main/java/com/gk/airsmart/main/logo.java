/*
 * One-shot activity with no layout: it decides from the flags of the launching intent whether to
 * open the main screen, then always finishes.
 */
package com.gk.airsmart.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher: starts AirSmartMain with the app update check on. The exit paths start it again
 * with FLAG_ACTIVITY_CLEAR_TOP, which clears the app's activities; started so, it only finishes.
 */
public class logo extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only that one flag bit is tested; any other flags on the intent do not matter.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0) {
			AirSmartMain.CheckUpDate = true;
			startActivity(new Intent(this, AirSmartMain.class));
		}
		finish();
	}
}
