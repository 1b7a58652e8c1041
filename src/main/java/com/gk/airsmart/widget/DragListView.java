/*
 * A drag is tracked by dragFrom alone: onInterceptTouchEvent sets it on a down in the handle area,
 * onTouchEvent takes every event while it is set and acts only on up or cancel, and moveRow writes
 * the new order through AirSmartMain.tHelp and the shared nowThread. No row follows the finger;
 * the move happens at release.
 */
package com.gk.airsmart.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.gk.airsmart.db.PlayListData;
import com.gk.airsmart.main.AirSmartMain;
import com.gk.airsmart.main.InfoThread;

/**
 * The play list. A row dragged by its right-hand end (the last fifth of the row) and dropped on
 * another row moves there: in the database, in the current thread's play list and on screen.
 * Touches elsewhere scroll, tap and long-press as usual.
 */
public class DragListView extends ListView {
	private int dragFrom = INVALID_POSITION;

	public DragListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Integer math: with a width of 480 the handle area starts past x = 384.
		if (ev.getAction() == MotionEvent.ACTION_DOWN && ev.getX() > getWidth() * 4 / 5) {
			dragFrom = pointToPosition((int) ev.getX(), (int) ev.getY());
			if (dragFrom != INVALID_POSITION) {
				// Intercepting the down takes the whole gesture away from the row, so the row gets
				// no tap or long-press.
				return true;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragFrom == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_UP) {
			int to = pointToPosition((int) ev.getX(), (int) ev.getY());
			if (to == INVALID_POSITION) {
				// A release above the list goes to the first row, anywhere else off a row to the
				// last: with 10 rows, y = -5 gives 0 and a point below the rows gives 9.
				to = ev.getY() < 0 ? 0 : getCount() - 1;
			}
			moveRow(dragFrom, to);
			stopDrag();
		} else if (action == MotionEvent.ACTION_CANCEL) {
			stopDrag();
		}
		return true;
	}

	/** Ends a drag without moving anything. */
	public void stopDrag() {
		dragFrom = INVALID_POSITION;
	}

	private void moveRow(int from, int to) {
		InfoThread thread = AirSmartMain.nowThread;
		// Positions beyond the thread's play list, a drop on the same row or no current thread
		// leave everything unchanged.
		if (from == to || thread == null || from >= thread.MyPlaylist.size()
				|| to >= thread.MyPlaylist.size()) {
			return;
		}
		PlayListData moved = thread.MyPlaylist.get(from);
		// Rows are named to the database by their stored songOrder values rather than by list
		// position.
		AirSmartMain.tHelp.changePlayListOrder(thread.thisGId, moved.songOrder,
				thread.MyPlaylist.get(to).songOrder);
		// The playing song keeps its place in the new order.
		if (thread.songArg == from) {
			// Moving row 1 to row 4 while song 3 plays: 1 < 3 <= 4, so songArg becomes 2.
			thread.songArg = to;
		} else if (from < thread.songArg && thread.songArg <= to) {
			thread.songArg--;
		} else if (to <= thread.songArg && thread.songArg < from) {
			thread.songArg++;
		}
		thread.setTempPlayList(thread.thisGId);
		thread.updateTempPlayList();
	}
}
