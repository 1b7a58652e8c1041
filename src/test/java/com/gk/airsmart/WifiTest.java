/*
 * Sets a speaker's Wi-Fi from its menu entry 3. wifiDialog is shared with the set-up test: it
 * picks a network by name, types the password and presses OK. An empty password must be refused
 * with a toast. A real password must reach the speaker and be offered again the next time. After a
 * cancel with empty scan results, the user must be told that no network was found.
 */
package com.gk.airsmart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.net.wifi.ScanResult;
import android.widget.EditText;
import android.widget.Spinner;

import com.gk.airsmart.lib.ShadowLibupnp;
import com.gk.airsmart.lib.StandInDevice;
import com.gk.airsmart.main.AirSmartMain;
import com.gk.airsmart.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** J9: a speaker's Wi-Fi from its menu: sent to the speaker, saved and offered again. */
@RunWith(RobolectricTestRunner.class)
public class WifiTest {
	/** Picks the network in the Wi-Fi dialog, types the password and presses OK. */
	static AlertDialog wifiDialog(String ssid, String password) throws InterruptedException {
		Phone.until("the Wi-Fi dialog", 10000, () -> Phone.dialog().contains("Speaker Wi-Fi"));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		Spinner networks = (Spinner) d.findViewById(R.id.wifi_Spinner);
		// The spinner lists mWIFIList in order, so the SSID's index there is its position; a name
		// missing from the list gives -1.
		networks.setSelection(Arrays.asList(AirSmartMain.instance.mWIFIList).indexOf(ssid));
		Phone.run(200);
		((EditText) d.findViewById(R.id.wifikey)).setText(password);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Phone.run(500);
		// The dialog is returned so callers can still read its views after OK.
		return d;
	}

	@Test
	public void speakerWifiFromItsMenuIsSentAndSaved() throws Exception {
		AirSmartMain main = Phone.start();
		StandInDevice kitchen = ShadowLibupnp.device("Kitchen");

		Phone.menu(main, "Kitchen", 3);
		wifiDialog(Phone.home, "");
		assertEquals("Enter the password", ShadowToast.getTextOfLatestToast());
		Phone.menu(main, "Kitchen", 3);
		wifiDialog(Phone.home, "home-secret");
		Phone.until("the speaker's settings", 10000, () -> kitchen.wifi != null);
		// The speaker must hold the SSID, the password and wpa.
		assertArrayEquals(new String[] { Phone.home, "home-secret", "wpa" }, kitchen.wifi);
		Phone.until("the toast", 5000, () -> "Connected".equals(ShadowToast.getTextOfLatestToast()));

		// Next time the saved network and password are offered.
		Phone.menu(main, "Kitchen", 3);
		Phone.until("the Wi-Fi dialog", 10000, () -> Phone.dialog().contains("Speaker Wi-Fi"));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The saved network comes back selected and the saved password filled in.
		assertEquals(Phone.home, ((Spinner) d.findViewById(R.id.wifi_Spinner)).getSelectedItem());
		assertEquals("home-secret", ((EditText) d.findViewById(R.id.wifikey)).getText().toString());

		// Cancelled, the next time scans again; with no network in reach the user is told.
		d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// The scan results are emptied after the cancel, so the next open has no network to offer.
		shadowOf(Phone.wifi()).setScanResults(new ArrayList<ScanResult>());
		Phone.menu(main, "Kitchen", 3);
		Phone.until("the toast", 5000, () -> "No Wi-Fi network found".equals(ShadowToast.getTextOfLatestToast()));
	}
}
