/*
 * Keeps one static Toast built on the application context of the first caller, so it does not hold
 * that activity. Later calls reuse it whichever context they pass.
 */
package com.gk.airsmart.widget;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	private static Toast toast = null;

	/**
	 * Shows the message at once: a toast still on screen takes the new text instead of queueing
	 * another. duration is Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1).
	 */
	public static void showMessage(Context context, String msg, int duration) {
		if (toast == null) {
			toast = Toast.makeText(context.getApplicationContext(), msg, duration);
		} else {
			toast.setText(msg);
			toast.setDuration(duration);
		}
		toast.show();
	}
}
