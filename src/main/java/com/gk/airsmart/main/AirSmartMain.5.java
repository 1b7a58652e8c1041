package com.gk.airsmart.main;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.widget.ListView;
import com.gk.airsmart.db.DownZoneMediaData;
import com.gk.airsmart.db.TestDbHelper;
import com.gk.airsmart.fragments.DevListFragment;
import com.gk.airsmart.lib.libupnp;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import java.util.ArrayList;

public class AirSmartMain extends SlidingFragmentActivity {

	// 单例
	public static AirSmartMain instance = null;
	// 数据库操作对象
	public static TestDbHelper tHelp = null;
	// 底层upnp库的API接口
	public static libupnp upnp = null;

	/**
	 * What 6 means: a join failed. What 7 means: a split or exit failed. Either way the device
	 * name is in NowErrorNAME.
	 */
	public static Handler LongClick_handler = null;
	/**
	 * Message 1 asks for the zone list to be reloaded after a successful group change.
	 */
	public static Handler RefreshZoneMedia = null;

	public String SingleRenderer = ""; // 存单一设备的名字
	public ArrayList<String> SingleUUID = new ArrayList<String>(); // 存单一设备的UUID

	public static ProgressDialog m_Dialog = null;

	// 全局计数器
	public static int SetGroupIdCount = 0;
	/**
	 * SetGroupIdCount hands out member indexes to grouping threads. MaxGroupIdCount is the member
	 * count at which the counter resets.
	 */
	public static int MaxGroupIdCount = 0;

	// 当前用户选择的设备在列表中的位置
	public static int Zone_selectnum = -1;
	// 将要脱离的设备的游标
	public static int TempArg = -1;

	// 当前锁住的分区ID
	public static String NowGId = "";
	// 拆分时的临时组长ID
	public static String TempGId = null;
	// 当前分区控制URL
	public static String NowCtrlURL3 = null;
	// 当前分区的主设备UDN
	public static String NowZoneUDN = null;
	// 当前分区BaseURL
	public static String NowZoneBaseURL = null;

	// 点击出错的设备名字
	public static String NowErrorNAME = "";

	// 拆分对话框
	public String[] SingleRendererList = null;
	public boolean[] SingleRendererCheckBox = null;

	// 返回按可控占住，直到对话框完成操作后再释放锁
	public static boolean KeyUnLock = true;

	private ListView lv;

	// 单一设备列表生成
	public boolean AddRenderer() {

		// Names are joined with a "##" prefix and the first two characters are cut off. For
		// example A and B give "##A##B", which becomes "A##B" and splits into {A, B}.
		SingleRenderer = "";
		SingleUUID.clear();
		ArrayList<DownZoneMediaData> SingleRenderMyonLineGroup = tHelp.getSingleRender(NowGId);
		for (int j = 0; j < SingleRenderMyonLineGroup.size(); j++) {

			SingleRenderer = SingleRenderer + "##"
					+ SingleRenderMyonLineGroup.get(j).renderName;
			SingleUUID.add(SingleRenderMyonLineGroup.get(j).uuId);
		}
		System.out.println("SingleRenderer.length()-->"
				+ SingleRenderer.length());

		if (SingleRenderer.length() > 0) {
			SingleRenderer = SingleRenderer.substring(2, SingleRenderer.length());

			SingleRendererList = SingleRenderer.split("##");
			SingleRendererCheckBox = new boolean[SingleRendererList.length];
			for (int i = 0; i < SingleRendererList.length; i++) {
				System.out.println("SingleRendererList[" + i + "] == " + SingleRendererList[i]);
				SingleRendererCheckBox[i] = false;
			}
		} else {

			// An empty list gives false, and SingleRendererList and SingleRendererCheckBox keep
			// their old values.
			return false;
		}
		return true;

	}

	// 加入分区显示
	private void showAddRenderer(final String gid) {

		// The worker thread below reads lv, which is only assigned after create() returns, so OK
		// cannot be handled before lv is set.
		AlertDialog d = new AlertDialog.Builder(instance)
				.setTitle(getString(R.string.showAddRenderer))
				.setMultiChoiceItems(SingleRendererList, SingleRendererCheckBox,
						new DialogInterface.OnMultiChoiceClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which, boolean isChecked) {

							}
						})
				.setPositiveButton(getString(R.string.ok),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								System.out.println("SingleUUID gid == " + gid);

								// KeyUnLock drops repeated OK taps while a join is starting; it is
								// set back to true about 100 ms later, not when the group calls
								// finish.
								if (KeyUnLock) {

									KeyUnLock = false;
									m_Dialog = new ProgressDialog(instance);
									m_Dialog.setMessage(getString(R.string.dialog_11));
									m_Dialog.show();
					

									new Thread(new Runnable() {
										@Override
										public void run() {

											try {
												Thread.sleep(100);
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
											KeyUnLock = true;

											// Checked positions line up with SingleUUID because
											// both come from the same list, in the same order, in
											// AddRenderer.
											for (int i = 0; i < SingleRendererList.length; i++) {
												if (lv.getCheckedItemPositions().get(i)) {
													// Each device's render thread and its "_MR" thread
													// are stopped before the device joins the group.
													stopRenderThread(SingleUUID
															.get(i));
													stopRenderThread(SingleUUID
															.get(i) + "_MR");

													// The database is updated before the group is read
													// again, so the list below already holds the newly
													// checked devices.
													tHelp.updateRenderGroup(
															SingleUUID.get(i),
															gid);

												}
											}

											final ArrayList<DownZoneMediaData> TempMyonLineGroup = tHelp
													.getOneofOnlineGroup(gid);

											final String[] udn = new String[TempMyonLineGroup
													.size()];
											final String[] baseurl = new String[TempMyonLineGroup
													.size()];
											final String[] gmlist = new String[TempMyonLineGroup
													.size()];

											for (int i = 0; i < TempMyonLineGroup
													.size(); i++) {

												udn[i] = TempMyonLineGroup
														.get(i).uuId;
												baseurl[i] = TempMyonLineGroup
														.get(i).baseURL;
												gmlist[i] = TempMyonLineGroup
														.get(i).URL3;
												System.out
														.println("TempMyonLineGroup == "
																+ TempMyonLineGroup
																		.get(i).renderArg);
											}

											SetGroupIdCount = 0;
											MaxGroupIdCount = TempMyonLineGroup
													.size();
											for (int i = 0; i < TempMyonLineGroup
													.size(); i++) {
												// Each worker claims its member index with
												// SetGroupIdCount++, so the n-th thread to run
												// handles the n-th member.
												new Thread(new Runnable() {
													@Override
													public void run() {

														final int TempCount;
														TempCount = SetGroupIdCount++;

														// Every member is sent the full udn, baseurl and
														// URL3 arrays of the group it now belongs to.
														int rc = upnp
																.SetGroupId(
																		TempMyonLineGroup
																				.get(TempCount).URL3,
																		NowGId,
																		udn,
																		baseurl,
																		gmlist);

														// The counter goes back to 0 once every member has
														// claimed an index, ready for the next grouping run.
														if (SetGroupIdCount >= MaxGroupIdCount) {
															SetGroupIdCount = 0; // 重置计数器
														}

														if (rc == 0) {

															RefreshZoneMedia
																	.sendEmptyMessage(1);

														} else {
															NowErrorNAME = TempMyonLineGroup
																	.get(TempCount).renderName;
															// Code 6 tells the handler that joining failed for
															// the device named in NowErrorNAME.
															LongClick_handler
																	.sendEmptyMessage(6);

														}

													}
												}).start();
											}

											// The progress dialog closes once the workers are
											// started; their results arrive later through the two
											// handlers.
											if ((m_Dialog != null)
													&& m_Dialog.isShowing()) {
												m_Dialog.dismiss();
											}

										}
									}).start();
								}

							}
						}).setNegativeButton(getString(R.string.cancel), null).create();
		lv = d.getListView();
		d.show();
	}

	// //全部设备自动编入一组
	public void AddALLRenderer() {

		// 强行组成立刻设置组ID
		final ArrayList<DownZoneMediaData> AllRenderByWifiDB = tHelp
				.getAllRendererByWifiDB();

		final String[] udn = new String[AllRenderByWifiDB.size()];
		final String[] baseurl = new String[AllRenderByWifiDB.size()];
		final String[] gmlist = new String[AllRenderByWifiDB.size()];

		for (int i = 0; i < AllRenderByWifiDB.size(); i++) {

			udn[i] = AllRenderByWifiDB.get(i).uuId;
			baseurl[i] = AllRenderByWifiDB.get(i).baseURL;
			gmlist[i] = AllRenderByWifiDB.get(i).URL3;
		}

		SetGroupIdCount = 0;
		MaxGroupIdCount = AllRenderByWifiDB.size();

		for (int i = 0; i < AllRenderByWifiDB.size(); i++) {

			stopRenderThread(AllRenderByWifiDB.get(i).uuId);
			stopRenderThread(AllRenderByWifiDB.get(i).uuId + "_MR");

			new Thread(new Runnable() {
				@Override
				public void run() {

					final int TempCount;
					TempCount = SetGroupIdCount++;

					int rc = upnp.SetGroupId(
							AllRenderByWifiDB.get(TempCount).URL3, NowGId,
							udn, baseurl, gmlist);

					if (SetGroupIdCount >= MaxGroupIdCount) {
						SetGroupIdCount = 0; // 重置计数器
					}

					// Here the database records the new group only after the device accepts it.
					if (rc == 0) {

						tHelp.updateRenderGroup(
								AllRenderByWifiDB.get(TempCount).uuId, NowGId);

						RefreshZoneMedia.sendEmptyMessage(1);

					} else {
						NowErrorNAME = AllRenderByWifiDB.get(TempCount).renderName;
						LongClick_handler.sendEmptyMessage(6);
					}

				}
			}).start();

		}

	}

	// 拆分所有组
	public void BreakALLGroup() {

		// 每个设备以自己的UUID单独成组
		final ArrayList<DownZoneMediaData> TempMyonLineGroup = tHelp
				.getOneofOnlineGroup(NowGId);

		SetGroupIdCount = 0;
		MaxGroupIdCount = TempMyonLineGroup.size();
		for (int j = 0; j < TempMyonLineGroup.size(); j++) {

			new Thread(new Runnable() {

				@Override
				public void run() {
					final int TempCount;
					TempCount = SetGroupIdCount++;
					// Each device gets one-element arrays holding only itself, so it forms a group
					// of its own under its own UUID.
					final String[] udn = { TempMyonLineGroup.get(TempCount).uuId };
					final String[] baseurl = { TempMyonLineGroup.get(TempCount).baseURL };
					final String[] gmlist = { TempMyonLineGroup.get(TempCount).URL3 };

					int rc = upnp.SetGroupId(
							TempMyonLineGroup.get(TempCount).URL3,
							TempMyonLineGroup.get(TempCount).uuId, udn,
							baseurl, gmlist);

					if (SetGroupIdCount >= MaxGroupIdCount) {
						SetGroupIdCount = 0; // 重置计数器
					}

					if (rc == 0) {

						tHelp.updateRenderGroup(
								TempMyonLineGroup.get(TempCount).uuId,
								TempMyonLineGroup.get(TempCount).uuId);

						RefreshZoneMedia.sendEmptyMessage(1);

					} else {
						NowErrorNAME = TempMyonLineGroup.get(TempCount).renderName;
						// Code 7 reports a failed split, unlike code 6, which reports a failed
						// join.
						LongClick_handler.sendEmptyMessage(7);
					}

				}

			}).start();

		}

	}

	// //单一设备脱离分组
	public void SingleExitGroup() {
		new Thread(new Runnable() {
			@Override
			public void run() {

				// 记录要拆分的组的组长ID
				TempGId = NowGId;
				TempArg = -1; // 重置被拆掉的设备的游标
				// 当前选中的设备
				int TempSelectnum = Zone_selectnum;

				final ArrayList<DownZoneMediaData> TempMyonLineGroup = tHelp
						.getOneofOnlineGroup(NowGId);

				// 判别是否要拆分组长了
				boolean teamleader = false;
				// The device is the group leader when its UDN equals NowGId, the ID of the locked
				// group.
				if (DevListFragment.GKDevlistItem.get(TempSelectnum).get("UDN")
						.toString().equals(NowGId)) {
					teamleader = true;
				}

				System.out.println("---TempMyonLineGroup.size()--->"
						+ TempMyonLineGroup.size());
				for (int i = 0; i < TempMyonLineGroup.size(); i++) {

					if (DevListFragment.GKDevlistItem.get(TempSelectnum)
							.get("UDN").toString()
							.equals(TempMyonLineGroup.get(i).uuId)) {

						TempArg = i; // 记下被拆掉的设备的游标

						if (teamleader) { // 要拆分组长了，组长重新派
							// A new leader is always another member: index 1 if the leader sits at
							// index 0, otherwise index 0. This step reads index 1, so the group
							// needs at least two members.
							if (i == 0) { // 如果要拆分的是第一位的组长，可以选第二位
								TempGId = TempMyonLineGroup.get(i + 1).uuId;
								System.out
										.println("要拆分第一位的组长，所以换下一个设备当临时组长-->"
												+ TempMyonLineGroup.get(i + 1).renderName);
							} else { // 要是拆的组长不在第一位，就在第一位选好了
								TempGId = TempMyonLineGroup.get(0).uuId;
								System.out.println("要拆分的组长不在第一位，拿第一个设备当临时组长-->"
										+ TempMyonLineGroup.get(0).renderName);
							}

						} else { // 拆分的不是组长，组长还是以前的
							System.out.println("不拆分组长，组长还是以前的 --> " + TempGId);
						}
						break;
					}
				}

				final String[] udn = { NowZoneUDN };
				final String[] baseurl = { NowZoneBaseURL };
				final String[] gmlist = { NowCtrlURL3 };

				stopRenderThread(TempMyonLineGroup.get(TempArg).uuId);
				stopRenderThread(TempMyonLineGroup.get(TempArg).uuId + "_MR");
				// The zone is stopped before the leaving device is given its own UUID as group ID.
				upnp.ZoneStop(NowCtrlURL3);

				int rc = upnp.SetGroupId(NowCtrlURL3,
						TempMyonLineGroup.get(TempArg).uuId, udn, baseurl,
						gmlist);
				if (rc == 0) {
					System.out.println("这个设备被成功分离-->"
							+ TempMyonLineGroup.get(TempArg).renderName);

					tHelp.updateRenderGroup(
							TempMyonLineGroup.get(TempArg).uuId,
							TempMyonLineGroup.get(TempArg).uuId);

					RefreshZoneMedia.sendEmptyMessage(1);

					// 重新组成立刻设置其它设备组ID(剩下的设备重新编组)
					final String[] otherudn = new String[TempMyonLineGroup
							.size() - 1];
					final String[] otherbaseurl = new String[TempMyonLineGroup
							.size() - 1];
					final String[] othergmlist = new String[TempMyonLineGroup
							.size() - 1];

					int j = 0;
					for (int i = 0; i < TempMyonLineGroup.size(); i++) {

						if (i != TempArg) {
							System.out
									.println("-----------------剩下的设备重新分组-----------------");

							otherudn[j] = TempMyonLineGroup.get(i).uuId;
							otherbaseurl[j] = TempMyonLineGroup.get(i).baseURL;
							othergmlist[j] = TempMyonLineGroup.get(i).URL3;
							System.out.println("otherudn[" + j + "] == "
									+ otherudn[j]);
							j++;
						}
					}
					System.out.println("---TempArg--->" + TempArg);
					System.out.println("---TempMyonLineGroup.size()--->"
							+ TempMyonLineGroup.size());
					SetGroupIdCount = 0;
					MaxGroupIdCount = TempMyonLineGroup.size();
					// One thread is started for every member, including the one that left. The
					// thread whose index equals TempArg does nothing, so the counter still counts
					// through all members.
					for (int i = 0; i < TempMyonLineGroup.size(); i++) {

						new Thread(new Runnable() {
							@Override
							public void run() {

								final int TempCount;
								TempCount = SetGroupIdCount++;
								if (TempCount == TempArg) {
									// 跳过已经分离的设备
								} else {
									System.out
											.println(TempMyonLineGroup
													.get(TempCount).renderName
													+ ""
													+ " --> 正准备重新分组");
									System.out
											.println(" URL3 --> "
													+ TempMyonLineGroup
															.get(TempCount).URL3);
									System.out.println(" NowGId --> " + NowGId);
									System.out.println(" TempGId --> "
											+ TempGId);

									// The remaining members are regrouped under TempGId, which is
									// the old leader, or a new one if the leader left.
									int rc = upnp.SetGroupId(
											TempMyonLineGroup.get(TempCount).URL3,
											TempGId, otherudn, otherbaseurl,
											othergmlist);
									if (rc == 0) {
										System.out.println("TempCount --> "
												+ TempCount);
										System.out
												.println("---TempMyonLineGroup.size()--->"
														+ TempMyonLineGroup
																.size());

										System.out
												.println(TempMyonLineGroup
														.get(TempCount).renderName
														+ ""
														+ " --> 这个设备已被重新分组");
										tHelp.updateRenderGroup(
												TempMyonLineGroup.get(
														TempCount).uuId, TempGId);
										RefreshZoneMedia.sendEmptyMessage(1);

									} else {
										System.out
												.println(TempMyonLineGroup
														.get(TempCount).renderName
														+ ""
														+ " --> 分组失败！！！！！");
									}
								}

								if (SetGroupIdCount >= MaxGroupIdCount) {
									SetGroupIdCount = 0; // 重置计数器
								}

							}
						}).start();
					}
				} else {
					NowErrorNAME = DevListFragment.GKDevlistItem.get(TempSelectnum).get("ItemDEV").toString();
					LongClick_handler.sendEmptyMessage(7);
				}

			}
		}).start();
	}

	
}
