/*
 * Checks a speaker's channel button over three clicks. Each round clicks the button that was
 * visible before the click (from) and waits until the StandInDevice records the expected channel
 * string. It then checks that the next button (shown) is visible and that the speaker's
 * online-group row in the database holds the expected left and right flags. Example: the first
 * round clicks Stereo, the device reports "SL", L_Channel becomes visible, and the row reads
 * leftChannel "true" and rightChannel "false".
 */
package com.gk.airsmart;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.gk.airsmart.fragments.DevListFragment;
import com.gk.airsmart.fragments.ViewPagerFragment;
import com.gk.airsmart.lib.ShadowLibupnp;
import com.gk.airsmart.lib.StandInDevice;
import com.gk.airsmart.main.AirSmartMain;
import com.gk.airsmart.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J6: a speaker's channel button cycles L+R, L, R and back, on the device and in the database. */
@RunWith(RobolectricTestRunner.class)
public class ChannelTest {
	/**
	 * Builds a new view for position 0 from the adapter each time, so visibility reflects the
	 * adapter's current data; the wait on mChannel size 1 makes position 0 the only row.
	 */
	static View button(int id) {
		return DevListFragment.volDevList_adapter.getView(0, null, DevListFragment.volDevList).findViewById(id);
	}

	@Test
	public void channelCycles() throws Exception {
		StandInDevice living = ShadowLibupnp.device("Living Room");
		Phone.start();
		Phone.select("Living Room");
		ViewPagerFragment.Btn_Volume.performClick();
		Phone.until("the volume panel", 5000, () -> DevListFragment.mChannel.size() == 1);
		assertEquals(View.VISIBLE, button(R.id.Stereo).getVisibility());

		// Each entry is the channel the device must receive, then the expected leftChannel and
		// rightChannel values as strings.
		String[][] cycle = { { "SL", "true", "false" }, { "SR", "false", "true" }, { "Master", "true", "true" } };
		int[] shown = { R.id.L_Channel, R.id.R_Channel, R.id.Stereo };
		int[] from = { R.id.Stereo, R.id.L_Channel, R.id.R_Channel };
		for (int i = 0; i < 3; i++) {
			final String channel = cycle[i][0];
			button(from[i]).performClick();
			Phone.until(channel, 5000, () -> living.channel.equals(channel));
			// A further second lets the database and the list catch up after the device has
			// changed.
			Phone.run(1000);
			assertEquals(View.VISIBLE, button(shown[i]).getVisibility());
			assertEquals(cycle[i][1], AirSmartMain.tHelp.getOneofOnlineGroup(living.udn).get(0).leftChannel);
			assertEquals(cycle[i][2], AirSmartMain.tHelp.getOneofOnlineGroup(living.udn).get(0).rightChannel);
		}
	}
}
