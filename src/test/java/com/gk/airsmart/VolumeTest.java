/*
 * Checks three volume paths on a two-member group made of Living Room and Kitchen. The main bar
 * sets every member, a member's bar in the volume panel sets only that member, and the hardware
 * keys move every speaker. slide() imitates a user drag, and memberBar() reads a member's bar from
 * a newly built panel row. Steps of the 20-step bars map to the device scale at 5 per step.
 */
package com.gk.airsmart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;

import com.gk.airsmart.fragments.DevListFragment;
import com.gk.airsmart.fragments.ViewPagerFragment;
import com.gk.airsmart.lib.ShadowLibupnp;
import com.gk.airsmart.lib.StandInDevice;
import com.gk.airsmart.main.AirSmartMain;
import com.gk.airsmart.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J5: the main bar sets every member, a member's bar only that member, the keys all speakers. */
@RunWith(RobolectricTestRunner.class)
public class VolumeTest {
	static void slide(SeekBar bar, int progress) {
		bar.setProgress(progress);
		// The listener is called by hand with fromUser true, the form a user drag takes, so the
		// app's volume code runs.
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, progress, true);
	}

	static SeekBar memberBar(int row) {
		// A new row is built each call, so its bar shows the value the adapter holds for that
		// member.
		View v = DevListFragment.volDevList_adapter.getView(row, null, DevListFragment.volDevList);
		return (SeekBar) v.findViewById(R.id.item_volume_seekbar);
	}

	@Test
	public void mainBarMemberBarsAndKeys() throws Exception {
		StandInDevice living = ShadowLibupnp.device("Living Room"), kitchen = ShadowLibupnp.device("Kitchen");
		// Both group ids are set before start, so selecting Living Room finds both devices in one
		// group.
		living.groupId = living.udn;
		kitchen.groupId = living.udn;
		AirSmartMain main = Phone.start();
		Phone.select("Living Room");
		assertEquals(2, AirSmartMain.MyonLineGroup.size());

		// Progress 12 of 20 is 60 on every member.
		slide(ViewPagerFragment.volume_seekbar, 12);
		Phone.until("both at 60", 5000, () -> living.volume == 60 && kitchen.volume == 60);

		ViewPagerFragment.Btn_Volume.performClick();
		// mVolumes holds each member's step, and 60 on the device scale is step 12.
		Phone.until("the volume panel", 5000, () -> DevListFragment.mVolumes.size() == 2
				&& DevListFragment.mVolumes.get(0) == 12 && DevListFragment.mVolumes.get(1) == 12);
		// The panel's row order is not fixed, so Kitchen's row is found by name.
		int k = DevListFragment.VOLDevlistItem.get(0).get("ItemDEV").equals("Kitchen") ? 0 : 1;
		// Step 4 is 20 on the device; Living Room must stay at 60.
		slide(memberBar(k), 4);
		Phone.until("the kitchen at 20", 5000, () -> kitchen.volume == 20);
		Phone.run(1000);
		assertEquals(60, living.volume);
		assertEquals("the member's bar keeps its value", 4, memberBar(k).getProgress());

		// Each key press moves every speaker by 10: Living Room goes from 60 to 70 and Kitchen
		// from 20 to 30, and back again on the down key.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		Phone.until("every speaker 10 up", 5000, () -> living.volume == 70 && kitchen.volume == 30);
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		Phone.until("every speaker 10 down", 5000, () -> living.volume == 60 && kitchen.volume == 20);
	}
}
