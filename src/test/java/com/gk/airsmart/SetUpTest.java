/*
 * Sets up a speaker that is on its own set-up network, starting from its row in the device list.
 * The phone joins that network and asks for a name. The speaker must then get the name and the
 * home network's details, the phone must return home, and the speaker must be listed under its new
 * name. Menu entry 4 finally checks its firmware against the update server.
 */
package com.gk.airsmart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.widget.EditText;

import com.gk.airsmart.fragments.DevListFragment;
import com.gk.airsmart.lib.NetReceiver;
import com.gk.airsmart.lib.ShadowLibupnp;
import com.gk.airsmart.lib.StandInDevice;
import com.gk.airsmart.main.AirSmartMain;
import com.gk.airsmart.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J9: a speaker in set-up mode is set up from its row and joins the home network. */
@RunWith(RobolectricTestRunner.class)
public class SetUpTest {
	@Test
	public void speakerInSetUpModeIsSetUpFromItsRow() throws Exception {
		AirSmartMain main = Phone.start();
		StandInDevice study = ShadowLibupnp.device("Study");
		// In set-up mode the speaker is listed under the APTOP group by its set-up network name,
		// not by its device name.
		Phone.until("the set-up row", 20000, () -> Phone.row(DevListFragment.GKDevlistItem, "APTOP", "airsmart-44A3") >= 0);
		DevListFragment.myDevList.performItemClick(null, Phone.row(DevListFragment.GKDevlistItem, "APTOP", "airsmart-44A3"), 0);
		// The same helper as the Wi-Fi test picks the home network and types its password; these
		// are what the speaker must receive.
		WifiTest.wifiDialog(Phone.home, "home-secret");

		// The phone joins the speaker's network, finds it and asks for its name.
		Phone.until("the speaker's network", 10000, () -> NetReceiver.SSID.equals("airsmart-44A3"));
		Phone.until("the name dialog", 30000, () -> Phone.dialog().contains("Study"));
		AlertDialog name = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) name.findViewById(R.id.rename)).setText("Bedroom");
		name.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		// It takes its name and the home network; the phone goes back home and finds it there.
		Phone.until("the speaker on the home network", 20000, () -> study.network.equals(Phone.home));
		assertEquals("Bedroom", study.name);
		// The device's stored wifi holds the network, the password and the security type, in that
		// order.
		assertArrayEquals(new String[] { Phone.home, "home-secret", "wpa" }, study.wifi);
		Phone.until("the phone back home", 20000, () -> NetReceiver.SSID.equals(Phone.home));
		Phone.until("the speaker in the list", 30000, () -> Phone.member("Bedroom") >= 0);
		// ConnectAP must be false once the phone is back on the home network.
		assertFalse(AirSmartMain.ConnectAP);

		// Its firmware is the newest the update server has.
		Phone.menu(main, "Bedroom", 4);
		Phone.until("the toast", 10000, () -> "The speaker is up to date".equals(ShadowToast.getTextOfLatestToast()));
	}
}
