/*
 * Feeds an ExpandableListView from two lists that must stay index-aligned: groups.get(i) is a
 * server row and childs.get(i) holds that server's folder rows. The constructor keeps the caller's
 * own lists, not copies, so changes the caller makes to them are what the next redraw shows. Each
 * row view reuses convertView when one is passed; otherwise it inflates a layout whose root is a
 * single TextView.
 */
package com.gk.airsmart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.gk.airsmart.main.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The media servers and their top folders. A group is a map with GROUP (the server's name), UUID
 * and OnLine (0 marks it offline); a child is a map with DIRID, ParentID, CHILD (the shown name)
 * and Res. A child whose CHILD is null is the placeholder that stands in before the server is
 * expanded, and shows as an empty row.
 */
public class AdapterExpandable extends BaseExpandableListAdapter {
	private Context context;
	private ArrayList<HashMap<String, Object>> groups;
	private ArrayList<ArrayList<HashMap<String, String>>> childs;

	public AdapterExpandable(Context context, ArrayList<HashMap<String, Object>> groups,
			ArrayList<ArrayList<HashMap<String, String>>> childs) {
		this.context = context;
		this.groups = groups;
		this.childs = childs;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group past the end of childs counts as having no children instead of throwing: with 3
		// groups and 2 child lists, group 2 reports 0. getChild and getChildView make no such
		// check.
		return groupPosition < childs.size() ? childs.get(groupPosition).size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childs.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Ids are plain positions, so they change whenever rows are added or removed; false tells the
	 * list not to rely on them across data changes.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		TextView view = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.item_expandable_group, parent, false));
		HashMap<String, Object> group = groups.get(groupPosition);
		// String.valueOf turns a missing GROUP into the text "null" rather than throwing.
		String name = String.valueOf(group.get("GROUP"));
		// Only a boxed Integer 0 matches, so a missing OnLine key or a String "0" leaves the name
		// unmarked; GROUP "NAS" with OnLine 0 shows "NAS" followed by the offline string.
		if (Integer.valueOf(0).equals(group.get("OnLine"))) {
			name += context.getString(R.string.offline);
		}
		view.setText(name);
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		TextView view = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.item_expandable_child, parent, false));
		String name = childs.get(groupPosition).get(childPosition).get("CHILD");
		// The placeholder child has no CHILD and shows as a blank row rather than the text "null".
		view.setText(name == null ? "" : name);
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
