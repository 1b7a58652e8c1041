/*
 * Checks grouping through each speaker's long-press menu: adding, leaving, grouping all and
 * breaking all. Each step is checked on both sides: on the StandInDevice's groupId and on the GID
 * column of the speaker's row, found by Phone.member across the ONE, UP, MID and DOWN layouts. A
 * speaker alone in its group has groupId equal to its own udn. After joining, Kitchen's groupId is
 * Living Room's udn.
 */
package com.gk.airsmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.ListView;

import com.gk.airsmart.fragments.DevListFragment;
import com.gk.airsmart.lib.ShadowLibupnp;
import com.gk.airsmart.lib.StandInDevice;
import com.gk.airsmart.main.AirSmartMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** J7: add a speaker to a group, leave it, group all, break all. */
@RunWith(RobolectricTestRunner.class)
public class GroupTest {
	/**
	 * Initialised before the test method runs, so ShadowLibupnp.device must answer before
	 * Phone.start.
	 */
	StandInDevice living = ShadowLibupnp.device("Living Room"), kitchen = ShadowLibupnp.device("Kitchen");

	String gid(String name) {
		return (String) DevListFragment.GKDevlistItem.get(Phone.member(name)).get("GID");
	}

	@Test
	public void addLeaveGroupAllAndBreakAll() throws Exception {
		AirSmartMain main = Phone.start();
		Phone.until("both speakers", 20000, () -> Phone.member("Living Room") >= 0 && Phone.member("Kitchen") >= 0);

		// "Add speakers to this group": the speakers alone in their group are offered.
		Phone.menu(main, "Living Room", 0);
		AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
		ListView offered = add.getListView();
		// Only Kitchen is offered, since Living Room is the group being added to.
		assertEquals(1, offered.getCount());
		assertEquals("Kitchen", offered.getItemAtPosition(0));
		// The item is ticked first and then confirmed; the positive button adds every ticked
		// speaker.
		offered.setItemChecked(0, true);
		add.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Phone.until("the kitchen in the group", 10000, () -> kitchen.groupId.equals(living.udn)
				&& living.udn.equals(gid("Kitchen")) && living.udn.equals(gid("Living Room")));

		// "Leave the group" on the kitchen's row.
		Phone.menu(main, "Kitchen", 3);
		Phone.until("the kitchen alone", 10000, () -> kitchen.groupId.equals(kitchen.udn) && kitchen.udn.equals(gid("Kitchen")));
		// Leaving moves only Kitchen; Living Room keeps its own udn as its group.
		assertEquals(living.udn, living.groupId);

		// "Group all speakers", then "Break all groups".
		Phone.menu(main, "Kitchen", 1);
		Phone.until("one group", 10000, () -> living.groupId.equals(kitchen.groupId) && gid("Living Room").equals(gid("Kitchen")));
		Phone.menu(main, "Kitchen", 2);
		Phone.until("no groups", 10000, () -> living.groupId.equals(living.udn) && kitchen.groupId.equals(kitchen.udn)
				&& gid("Living Room").equals(living.udn) && gid("Kitchen").equals(kitchen.udn));
		// After breaking all groups, Kitchen still has a row of its own.
		assertTrue(Phone.member("Kitchen") >= 0);
	}
}
