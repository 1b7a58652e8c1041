/*
 * Drives the play list page of one group through tap, delete, drag and clear, checking the
 * helper's stored list and the adapter rows after each step. names() reads the file names of the
 * current group's list fresh on every call, so it can be polled inside Phone.until conditions.
 * touch() sends one raw MotionEvent, so a drag is replayed as down, move and up in that order. The
 * test needs addAllSongs to give three songs: after one is deleted two must remain, and the later
 * checks index songs 0 to 2.
 */
package com.gk.airsmart;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.gk.airsmart.fragments.ViewPagerFragment;
import com.gk.airsmart.lib.ShadowLibupnp;
import com.gk.airsmart.main.AirSmartMain;
import com.gk.airsmart.main.R;
import com.gk.airsmart.widget.DragListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.List;

/** J15: the play list page plays a tapped row, marks it, deletes, reorders by drag and clears. */
@RunWith(RobolectricTestRunner.class)
public class PlayListTest {
	/**
	 * The order follows tHelp.getPlayList for NowGId, so it is the same order the tests compare
	 * against the song indexes.
	 */
	static List<String> names() {
		List<String> out = new ArrayList<String>();
		AirSmartMain.tHelp.getPlayList(AirSmartMain.NowGId).forEach(p -> out.add(p.fileName));
		return out;
	}

	/**
	 * Down time and event time are both now, and the last argument 0 is the meta state; the event
	 * goes straight to the view's dispatch, with no window in between.
	 */
	static void touch(View v, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	@Test
	public void tapDeleteDragAndClear() throws Exception {
		AirSmartMain main = Phone.start();
		Phone.select("Living Room");
		Phone.addAllSongs();
		List<String> songs = names();
		DragListView list = ViewPagerFragment.mDragPlayList;

		// A null view with position 2 taps the third row; the device's reported title, index 2 of
		// the playing array, must then be the third song.
		list.performItemClick(null, 2, 0);
		Phone.until("the tapped song", 10000, () -> ShadowLibupnp.playing(ShadowLibupnp.device("Living Room"))[2].equals(songs.get(2)));
		// getView with a null convertView builds a new row, so the marker shows the adapter's
		// current playing index and not a recycled view's state.
		Phone.until("the playing row marked", 10000, () -> ViewPagerFragment.myPlayListAdapter.getView(2, null, list)
				.findViewById(R.id.playlist_playing).getVisibility() == View.VISIBLE);
		assertEquals(View.INVISIBLE, ViewPagerFragment.myPlayListAdapter.getView(0, null, list)
				.findViewById(R.id.playlist_playing).getVisibility());

		// Long press on the first row, "Delete".
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		// Menu id 2 is handed straight to onContextItemSelected, right after the long press on row
		// 0.
		main.onContextItemSelected(new RoboMenuItem(2));
		Phone.until("the row deleted", 5000, () -> names().size() == 2 && ViewPagerFragment.PlayListItem.size() == 2);
		assertEquals(songs.subList(1, 3), names());
		// Song 2 was playing at index 2; with row 0 removed it sits at index 1, so songArg must
		// drop from 2 to 1.
		assertEquals("the playing song keeps its place", 1, AirSmartMain.nowThread.songArg);
		// Songs added after a deletion go after the others.
		Phone.addAllSongs();

		// Drag the second row by its right end onto the first.
		ViewPagerFragment.myViewPager.setCurrentItem(0);
		// The page switch needs the looper to run before the list has a width and laid-out child
		// rows to read coordinates from.
		Phone.run(500);
		// x is 5 px inside the list's right edge, and each y is 5 px below a row's top, so every
		// event lands inside the intended row.
		float x = list.getWidth() - 5;
		touch(list, MotionEvent.ACTION_DOWN, x, list.getChildAt(1).getTop() + 5);
		touch(list, MotionEvent.ACTION_MOVE, x, list.getChildAt(0).getTop() + 5);
		touch(list, MotionEvent.ACTION_UP, x, list.getChildAt(0).getTop() + 5);
		Phone.run(500);
		// Before the drag the list is songs 1, 2 and then 0, 1, 2 from the second add; dragging
		// row 1 (song 2) onto row 0 gives 2, 1, 0, 1, 2, and the thread's list and the adapter
		// rows must match.
		assertEquals(List.of(songs.get(2), songs.get(1), songs.get(0), songs.get(1), songs.get(2)), names());
		assertEquals(songs.get(2), AirSmartMain.nowThread.MyPlaylist.get(0).fileName);
		assertEquals(songs.get(2), ViewPagerFragment.PlayListItem.get(0).get("ItemTitle"));
		// The playing song, song 2 at index 1, moved to index 0, so songArg follows it.
		assertEquals(0, AirSmartMain.nowThread.songArg);

		// Long press, "Clear the list".
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		// Menu id 3 is the clear choice; once both lists are empty the empty-list view must show.
		main.onContextItemSelected(new RoboMenuItem(3));
		Phone.until("the list cleared", 5000, () -> names().isEmpty() && ViewPagerFragment.PlayListItem.isEmpty());
		assertEquals(View.VISIBLE, ViewPagerFragment.mPlayList_null.getVisibility());
	}
}
