/*
 * Binds each device row, stored as a map of string keys, to a recycled row view: the row's
 * "LayOut" value picks which parts are visible, and its "OnLine" value decides whether the
 * controls are enabled. getView hides every child, fills in the texts, shows the parts for one
 * layout kind, and then calls addListener to attach click handlers for that row's position. Those
 * handlers write the chosen group or renderer into static fields of AirSmartMain. They push the
 * selection key into both adapters held by DevListFragment through setSelectGid and refresh them,
 * then pass control to ViewPagerFragment, the main handlers or libupnp.
 */
package com.gk.airsmart.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gk.airsmart.fragments.DevListFragment;
import com.gk.airsmart.fragments.ViewPagerFragment;
import com.gk.airsmart.lib.NetReceiver;
import com.gk.airsmart.lib.libupnp;
import com.gk.airsmart.main.AirSmartMain;
import com.gk.airsmart.main.R;

import java.util.ArrayList;
import java.util.HashMap;

public class GKDevListAdapter extends ArrayAdapter<HashMap<String, Object>> {

	/**
	 * The same ArrayList is passed to super, so getCount and getItem read it directly; changes
	 * made by the owner appear only after notifyDataSetChanged.
	 */
	private ArrayList<HashMap<String, Object>> list;

	/**
	 * OnLine, title and artist hold the values of the row currently being bound; each getView call
	 * overwrites them, so they mean nothing outside that call.
	 */
	private int OnLine;
	private String title, artist;
	/**
	 * This holder belongs to the row being bound and is replaced on every getView call;
	 * addListener receives the holder as a parameter instead of reading this field.
	 */
	GKDevViewHolder gkdevholder;
	/**
	 * Compared with a TOP row's "GID" to choose the highlight colour; the starting value "null"
	 * matches no row unless a row's GID is that same string.
	 */
	private String SelectGid = "null";

	/**
	 * Resource id 0 is passed because getView inflates item_gkdevlist itself.
	 */
	public GKDevListAdapter(Context context, ArrayList<HashMap<String, Object>> data) {
		super(context, 0, data);
		this.list = data;
	}

	public int getCount() {
		return this.list.size();
	}

	public HashMap<String, Object> getItem(int position) {
		return this.list.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	// 当前点击的Item Gid
	public void setSelectGid(String selectgid) {
		// Only stores the key; the caller must call notifyDataSetChanged for the highlight to
		// redraw, as every click handler below does right after calling this.
		SelectGid = selectgid;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with no parent, so the root's layout params come from the ListView rather
			// than from the XML.
			convertView = LayoutInflater.from(this.getContext()).inflate(R.layout.item_gkdevlist, null);

			gkdevholder = new GKDevViewHolder();

			gkdevholder.bg = (RelativeLayout) convertView.findViewById(R.id.gkdevlist);
			gkdevholder.GroupNameView = (TextView) convertView.findViewById(R.id.ItemGroupName);
			gkdevholder.TitleView = (TextView) convertView.findViewById(R.id.ItemTitle);
			gkdevholder.DevView = (TextView) convertView.findViewById(R.id.ItemDEV);
			gkdevholder.ItemIcon = (ImageView) convertView.findViewById(R.id.ItemIcon);
			gkdevholder.ctrl_lib = (ImageView) convertView.findViewById(R.id.ItemMusicLib);
			gkdevholder.ctrl_set = (ImageView) convertView.findViewById(R.id.ItemSet);
			gkdevholder.ctrl_play = (ImageView) convertView.findViewById(R.id.ItemPlay);
			gkdevholder.ctrl_pause = (ImageView) convertView.findViewById(R.id.ItemPause);

			// The holder is kept as the view's tag, so a recycled view skips the findViewById
			// lookups in the else branch.
			convertView.setTag(gkdevholder);
		} else {
			gkdevholder = (GKDevViewHolder) convertView.getTag();
		}
		// Every child is hidden first because a recycled view may still show parts set for another
		// layout kind. Each branch below turns on only its own parts, so a "LayOut" that matches
		// none of the six values leaves the row with every child hidden.
		gkdevholder.GroupNameView.setVisibility(View.GONE);
		gkdevholder.TitleView.setVisibility(View.GONE);
		gkdevholder.DevView.setVisibility(View.GONE);
		gkdevholder.ItemIcon.setVisibility(View.GONE);
		gkdevholder.ctrl_lib.setVisibility(View.GONE);
		gkdevholder.ctrl_set.setVisibility(View.GONE);
		gkdevholder.ctrl_play.setVisibility(View.GONE);
		gkdevholder.ctrl_pause.setVisibility(View.GONE);
		// The row map must hold an Integer under "OnLine" and non-null "ItemTitle", "ItemArtist",
		// "ItemDEV" and "LayOut" values; otherwise the cast, the unboxing or toString throws.
		OnLine = (Integer) list.get(position).get("OnLine");
		title = list.get(position).get("ItemTitle").toString();
		artist = list.get(position).get("ItemArtist").toString();

		// The "ItemArtist" value goes into TitleView and the "ItemTitle" value into GroupNameView.
		gkdevholder.TitleView.setText(artist);
		gkdevholder.GroupNameView.setText(title);

		// OnLine 0 disables the four controls and appends the offline string to the device name;
		// any other value enables them. The row is set clickable only while offline, and a
		// clickable row view consumes its own touches inside a ListView.
		if (OnLine == 0) {
			convertView.setClickable(true);
			gkdevholder.ctrl_lib.setEnabled(false);
			gkdevholder.ctrl_set.setEnabled(false);
			gkdevholder.ctrl_play.setEnabled(false);
			gkdevholder.ctrl_pause.setEnabled(false);
			gkdevholder.DevView.setText(list.get(position).get("ItemDEV").toString() + AirSmartMain.instance.getString(R.string.offline));

		} else {
			convertView.setClickable(false);
			gkdevholder.ctrl_lib.setEnabled(true);
			gkdevholder.ctrl_set.setEnabled(true);
			gkdevholder.ctrl_play.setEnabled(true);
			gkdevholder.ctrl_pause.setEnabled(true);
			gkdevholder.DevView.setText(list.get(position).get("ItemDEV").toString());
		}

		// A TOP row is highlighted with an orange rgb(255,187,0) colour only when its "GID" equals
		// SelectGid; otherwise it gets the normal background resource.
		if (list.get(position).get("LayOut").toString().equals("TOP")) {

			if (SelectGid.equals(list.get(position).get("GID").toString())) {
				gkdevholder.bg.setBackgroundColor(Color.rgb(255, 187, 0));
			} else {
				gkdevholder.bg.setBackgroundResource(R.anim.icon_devlist_bg);
			}

			gkdevholder.ctrl_lib.setVisibility(View.VISIBLE);
			gkdevholder.GroupNameView.setVisibility(View.VISIBLE);
			gkdevholder.TitleView.setVisibility(View.VISIBLE);
			// INVISIBLE rather than GONE keeps the settings button's space in the layout, so TOP
			// rows stay aligned with APTOP rows, which show it.
			gkdevholder.ctrl_set.setVisibility(View.INVISIBLE);

			// Pause is shown while the title is neither the no-music string nor contains "Pause";
			// otherwise Play is shown. For example, the title "Song Pause" gives the Play button.
			if (!(title.equals(AirSmartMain.instance.getString(R.string.no_music))) && title.indexOf("Pause") == -1) {
				gkdevholder.ctrl_pause.setVisibility(View.VISIBLE);
			} else {
				gkdevholder.ctrl_play.setVisibility(View.VISIBLE);
			}

		} else if (list.get(position).get("LayOut").toString().equals("APTOP")) {

			// An APTOP row shows both texts and the settings button but no play, pause or library
			// controls.
			gkdevholder.bg.setBackgroundResource(R.anim.icon_devlist_bg);

			gkdevholder.GroupNameView.setVisibility(View.VISIBLE);
			gkdevholder.TitleView.setVisibility(View.VISIBLE);
			gkdevholder.ctrl_set.setVisibility(View.VISIBLE);
		} else if (list.get(position).get("LayOut").toString().equals("ONE")) {

			// The ONE, UP, MID, DOWN and APBOTTOM rows all show the icon and device text. ONE,
			// DOWN and APBOTTOM use the "lastone" drawable, UP and MID use the "mid" drawable, and
			// each has an offline variant that is chosen when OnLine is 0.
			gkdevholder.bg.setBackgroundResource(R.anim.icon_devlist_devbg);
			if (OnLine == 0) {
				gkdevholder.ItemIcon.setBackgroundResource(R.drawable.bg_devlist_lastone_offline);
			} else {
				gkdevholder.ItemIcon.setBackgroundResource(R.drawable.bg_devlist_lastone);
			}
			gkdevholder.ItemIcon.setVisibility(View.VISIBLE);
			gkdevholder.DevView.setVisibility(View.VISIBLE);

		} else if (list.get(position).get("LayOut").toString().equals("UP")) {

			gkdevholder.bg.setBackgroundResource(R.anim.icon_devlist_devbg);
			if (OnLine == 0) {
				gkdevholder.ItemIcon.setBackgroundResource(R.drawable.bg_devlist_mid_offline);
			} else {
				gkdevholder.ItemIcon.setBackgroundResource(R.drawable.bg_devlist_mid);
			}
			gkdevholder.ItemIcon.setVisibility(View.VISIBLE);
			gkdevholder.DevView.setVisibility(View.VISIBLE);

		} else if (list.get(position).get("LayOut").toString().equals("MID")) {
			gkdevholder.bg.setBackgroundResource(R.anim.icon_devlist_devbg);
			if (OnLine == 0) {
				gkdevholder.ItemIcon.setBackgroundResource(R.drawable.bg_devlist_mid_offline);
			} else {
				gkdevholder.ItemIcon.setBackgroundResource(R.drawable.bg_devlist_mid);
			}

			gkdevholder.ItemIcon.setVisibility(View.VISIBLE);
			gkdevholder.DevView.setVisibility(View.VISIBLE);
		}

		else if (list.get(position).get("LayOut").toString().equals("DOWN")) {
			gkdevholder.bg.setBackgroundResource(R.anim.icon_devlist_devbg);
			if (OnLine == 0) {
				gkdevholder.ItemIcon.setBackgroundResource(R.drawable.bg_devlist_lastone_offline);
			} else {
				gkdevholder.ItemIcon.setBackgroundResource(R.drawable.bg_devlist_lastone);
			}

			gkdevholder.ItemIcon.setVisibility(View.VISIBLE);
			gkdevholder.DevView.setVisibility(View.VISIBLE);
		}

		else if (list.get(position).get("LayOut").toString().equals("APBOTTOM")) {
			gkdevholder.bg.setBackgroundResource(R.anim.icon_devlist_devbg);
			if (OnLine == 0) {
				gkdevholder.ItemIcon.setBackgroundResource(R.drawable.bg_devlist_lastone_offline);
			} else {
				gkdevholder.ItemIcon.setBackgroundResource(R.drawable.bg_devlist_lastone);
			}
			gkdevholder.ItemIcon.setVisibility(View.VISIBLE);
			gkdevholder.DevView.setVisibility(View.VISIBLE);

		}

		// Listeners are attached again on every bind, so a recycled view's buttons act on the
		// current position and not on the row the view showed before.
		addListener(convertView, position, gkdevholder);

		return convertView;
	}

	/**
	 * Each handler captures position and reads list when the click happens, so the list must still
	 * hold an entry at that index.
	 */
	public void addListener(View convertLayout, final int position, GKDevViewHolder gkdevholder) {

		gkdevholder.ctrl_set.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Settings acts only for APTOP rows: it stores the row's "ItemDEV" in
				// AirSmartMain.toAPSSID and then sends message 6 to NetReceiver.Start_Handler.
				// Other rows only print.
				if (list.get(position).get("LayOut").toString().equals("APTOP")) {
					System.out.println("第 " + position + " 项APSet被点了");
					AirSmartMain.toAPSSID = list.get(position).get("ItemDEV").toString();
					NetReceiver.Start_Handler.sendEmptyMessage(6);
				} else {
					System.out.println("第 " + position + " 项Set被点了");
				}

			}
		});
		gkdevholder.ctrl_play.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// "WhichDEV" selects the source list. The GID is read from
				// DevListFragment.GKDevlistItem at this adapter's position, so the two lists must
				// be index-aligned. The other adapter's selection is cleared with "null".
				if (list.get(position).get("WhichDEV").toString().equals("GKDEVLIST")) {
					AirSmartMain.Zone_selectnum = position;
					AirSmartMain.NowGId = DevListFragment.GKDevlistItem.get(position).get("GID").toString();
					AirSmartMain.NowGroupName = DevListFragment.GKDevlistItem.get(AirSmartMain.Zone_selectnum).get("GroupName").toString();
					AirSmartMain.MyonLineGroup = AirSmartMain.tHelp.getOneofOnlineGroup(AirSmartMain.NowGId);

					DevListFragment.myGKdevList_adapter.setSelectGid(AirSmartMain.NowGId);
					DevListFragment.myGKdevList_adapter.notifyDataSetChanged();
					AirSmartMain.NowDLNAUDN = "null";
					DevListFragment.otherDevList_adapter.setSelectGid(AirSmartMain.NowDLNAUDN);
					DevListFragment.otherDevList_adapter.notifyDataSetChanged();

					AirSmartMain.WhichDEV = 0;
					AirSmartMain.instance.setGroupInfo();
					// Message 4 and the move to page 0 happen only when ZoneMedia_SimpleCheckIn(1)
					// returns a positive size; with 0, the play click changes the selection and
					// nothing more.
					int listsize = ViewPagerFragment.instance.ZoneMedia_SimpleCheckIn(1);
					if (listsize > 0) {
						AirSmartMain.ZoneMedia_handler.sendEmptyMessage(4);
						ViewPagerFragment.myViewPager.setCurrentItem(0);
					}

				} else if (list.get(position).get("WhichDEV").toString().equals("DLNADEVLIST")) {
					// This mirrors the GKDEVLIST branch, with UDN as the key, NowGId cleared and
					// WhichDEV set to 1; setGroupInfo is not called here.
					AirSmartMain.DLNA_selectnum = position;
					AirSmartMain.NowDLNAUDN = DevListFragment.DLNADevlistItem.get(position).get("UDN").toString();
					AirSmartMain.NowGroupName = DevListFragment.DLNADevlistItem.get(AirSmartMain.DLNA_selectnum).get("GroupName").toString();
					AirSmartMain.MyonLineDMR = AirSmartMain.tHelp.getOneofDMRUUid(AirSmartMain.NowDLNAUDN);

					DevListFragment.otherDevList_adapter.setSelectGid(AirSmartMain.NowDLNAUDN);
					DevListFragment.otherDevList_adapter.notifyDataSetChanged();

					AirSmartMain.NowGId = "null";
					DevListFragment.myGKdevList_adapter.setSelectGid(AirSmartMain.NowGId);
					DevListFragment.myGKdevList_adapter.notifyDataSetChanged();

					AirSmartMain.WhichDEV = 1;
					int listsize = ViewPagerFragment.instance.Renderer_SimpleCheckIn(1);
					if (listsize > 0) {
						AirSmartMain.Renderer_handler.sendEmptyMessage(4);
						ViewPagerFragment.myViewPager.setCurrentItem(0);
						// The play command uses the "UDN" of this adapter's row and is sent only
						// when the check-in returned a positive size.
						libupnp.ReceivedPlay(list.get(position).get("UDN").toString());
					}

				}

			}
		});

		gkdevholder.ctrl_pause.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				System.out.println("第 " + position + " 项Pause被点了");
				if (list.get(position).get("WhichDEV").toString().equals("GKDEVLIST")) {
					AirSmartMain.Zone_selectnum = position;
					AirSmartMain.NowGId = DevListFragment.GKDevlistItem.get(position).get("GID").toString();
					AirSmartMain.NowGroupName = DevListFragment.GKDevlistItem.get(AirSmartMain.Zone_selectnum).get("GroupName").toString();
					AirSmartMain.MyonLineGroup = AirSmartMain.tHelp.getOneofOnlineGroup(AirSmartMain.NowGId);

					DevListFragment.myGKdevList_adapter.setSelectGid(AirSmartMain.NowGId);
					DevListFragment.myGKdevList_adapter.notifyDataSetChanged();
					AirSmartMain.NowDLNAUDN = "null";
					DevListFragment.otherDevList_adapter.setSelectGid(AirSmartMain.NowDLNAUDN);
					DevListFragment.otherDevList_adapter.notifyDataSetChanged();

					AirSmartMain.WhichDEV = 0;
					AirSmartMain.instance.setGroupInfo();
					// Unlike play, pause passes 2, ignores the returned size and always sends
					// message 4.
					ViewPagerFragment.instance.ZoneMedia_SimpleCheckIn(2);
					AirSmartMain.ZoneMedia_handler.sendEmptyMessage(4);

				} else if (list.get(position).get("WhichDEV").toString().equals("DLNADEVLIST")) {
					AirSmartMain.DLNA_selectnum = position;
					AirSmartMain.NowDLNAUDN = DevListFragment.DLNADevlistItem.get(position).get("UDN").toString();
					AirSmartMain.NowGroupName = DevListFragment.DLNADevlistItem.get(AirSmartMain.DLNA_selectnum).get("GroupName").toString();
					AirSmartMain.MyonLineDMR = AirSmartMain.tHelp.getOneofDMRUUid(AirSmartMain.NowDLNAUDN);
					DevListFragment.otherDevList_adapter.setSelectGid(AirSmartMain.NowDLNAUDN);
					DevListFragment.otherDevList_adapter.notifyDataSetChanged();
					AirSmartMain.NowGId = "null";
					DevListFragment.myGKdevList_adapter.setSelectGid(AirSmartMain.NowGId);
					DevListFragment.myGKdevList_adapter.notifyDataSetChanged();

					AirSmartMain.WhichDEV = 1;
					ViewPagerFragment.instance.Renderer_SimpleCheckIn(2);
					AirSmartMain.Renderer_handler.sendEmptyMessage(4);
					// In the DLNA case, ReceivedPause is always sent with this row's "UDN".
					libupnp.ReceivedPause(list.get(position).get("UDN").toString());

				}

			}
		});
		gkdevholder.ctrl_lib.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (list.get(position).get("WhichDEV").toString().equals("GKDEVLIST")) {
					// The progress dialog is shown before anything else and is stored in the
					// static AirSmartMain.m_Dialog. This handler dismisses it only when no online
					// group is found; otherwise it stays open for the ZoneMedia_CheckIn(2) path.
					AirSmartMain.m_Dialog = new ProgressDialog(AirSmartMain.instance);
					AirSmartMain.m_Dialog.setMessage(AirSmartMain.instance.getString(R.string.dialog_13));
					AirSmartMain.m_Dialog.show();

					AirSmartMain.Zone_selectnum = position;
					AirSmartMain.NowGroupName = DevListFragment.GKDevlistItem.get(AirSmartMain.Zone_selectnum).get("GroupName").toString();
					// Only the library handler also records the row's "UDN" in NowZoneUDN.
					AirSmartMain.NowZoneUDN = DevListFragment.GKDevlistItem.get(AirSmartMain.Zone_selectnum).get("UDN").toString();
					AirSmartMain.NowGId = DevListFragment.GKDevlistItem.get(AirSmartMain.Zone_selectnum).get("GID").toString();

					DevListFragment.myGKdevList_adapter.setSelectGid(AirSmartMain.NowGId);
					DevListFragment.myGKdevList_adapter.notifyDataSetChanged();
					AirSmartMain.NowDLNAUDN = "null";
					DevListFragment.otherDevList_adapter.setSelectGid(AirSmartMain.NowDLNAUDN);
					DevListFragment.otherDevList_adapter.notifyDataSetChanged();

					AirSmartMain.WhichDEV = 0;
					AirSmartMain.MyonLineGroup = AirSmartMain.tHelp.getOneofOnlineGroup(AirSmartMain.NowGId);

					if (AirSmartMain.MyonLineGroup.size() > 0) {
						AirSmartMain.instance.setGroupInfo();
						AirSmartMain.instance.ZoneMedia_CheckIn(2);
					} else {
						AirSmartMain.m_Dialog.dismiss();
					}

				}

				else if (list.get(position).get("WhichDEV").toString().equals("DLNADEVLIST")) {
					// The dialog is handled the same way as in the branch above. Here it depends
					// on MyonLineDMR being non-empty before Renderer_CheckIn(2) is called, and
					// setGroupInfo is not called.
					AirSmartMain.m_Dialog = new ProgressDialog(AirSmartMain.instance);
					AirSmartMain.m_Dialog.setMessage(AirSmartMain.instance.getString(R.string.dialog_13));
					AirSmartMain.m_Dialog.show();

					AirSmartMain.DLNA_selectnum = position;
					AirSmartMain.NowGroupName = DevListFragment.DLNADevlistItem.get(AirSmartMain.DLNA_selectnum).get("GroupName").toString();
					AirSmartMain.NowDLNAUDN = DevListFragment.DLNADevlistItem.get(AirSmartMain.DLNA_selectnum).get("UDN").toString();
					DevListFragment.otherDevList_adapter.setSelectGid(AirSmartMain.NowDLNAUDN);
					DevListFragment.otherDevList_adapter.notifyDataSetChanged();
					AirSmartMain.NowGId = "null";
					DevListFragment.myGKdevList_adapter.setSelectGid(AirSmartMain.NowGId);
					DevListFragment.myGKdevList_adapter.notifyDataSetChanged();

					AirSmartMain.WhichDEV = 1;
					AirSmartMain.MyonLineDMR = AirSmartMain.tHelp.getOneofDMRUUid(AirSmartMain.NowDLNAUDN);
					if (AirSmartMain.MyonLineDMR.size() > 0) {
						AirSmartMain.instance.Renderer_CheckIn(2);
					} else {
						AirSmartMain.m_Dialog.dismiss();
					}

				}

			}
		});

	}

	/**
	 * Caches the row's child views; the fields match the ids looked up in getView.
	 */
	static class GKDevViewHolder {
		RelativeLayout bg;
		TextView GroupNameView;
		TextView TitleView;
		TextView DevView;
		ImageView ItemIcon;
		ImageView ctrl_lib;
		ImageView ctrl_play;
		ImageView ctrl_pause;
		ImageView ctrl_set;
	}

}
