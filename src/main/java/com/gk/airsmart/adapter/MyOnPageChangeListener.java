package com.gk.airsmart.adapter;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.gk.airsmart.fragments.ViewPagerFragment;
import com.gk.airsmart.main.AirSmartMain;
import com.gk.airsmart.main.R;

public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
	/**
	 * Starts at 1, so the first selection animates from page two's position.
	 */
	int currIndex = 1;
	int offset = 800;
	/**
	 * With offset 800: one = 800 * 2 + 120 = 1720, two = 1720 * 2 = 3440.
	 */
	int one = offset * 2 + 120;// 页卡1 -> 页卡2 偏移量
	int two = one * 2;// 页卡1 -> 页卡3 偏移量
	/**
	 * Static, so all instances share one animation. When currIndex equals position, no new one is
	 * built and the previous one is reconfigured.
	 */
	static Animation animation = null;

	public void onPageScrolled(int arg0, float arg1, int arg2) {
		//　此方法在页面滚动时调用，其中arg0参数表示起始位置，arg1表示页面偏移的百分比（取值为0→1），arg2表示页面偏移像素的位置。
		if (ViewPagerFragment.mDragPlayList != null) {
			// Stops any play-list drag so it doesn't continue while pages are being swiped.
			ViewPagerFragment.mDragPlayList.stopDrag();
		}

	}

	public void onPageSelected(int position) { // 此方法是在新的页面被选中时调用
		// 在页面被选中时，利用动画解析类实现动画切换
		switch (position) {
		case 0:
			if (currIndex == 1) {
				animation = new TranslateAnimation(one, 0, 0, 0);// 页卡2 滑回页卡1
			} else if (currIndex == 2) {
				animation = new TranslateAnimation(two, 0, 0, 0);// 页卡3 滑回页卡1
			}
			System.out.println("------> 第 " + position + " 页");
			// Page 1 sets touch mode 2; pages 0 and 2 set mode 0 and differ only in the margin
			// mode.
			AirSmartMain.instance.getSlidingMenu().setTouchModeAbove(0);
			AirSmartMain.instance.getSlidingMenu().setTouchMode_MARGIN(0);
			break;
		case 1:
			if (currIndex == 0) {
				animation = new TranslateAnimation(offset, one, 0, 0);// 页卡1 滑动到页卡2
			} else if (currIndex == 2) {
				animation = new TranslateAnimation(two, one, 0, 0);// 页卡3 滑回页卡2
			}
			System.out.println("------> 第 " + position + " 页");
			AirSmartMain.instance.getSlidingMenu().setTouchModeAbove(2);
			break;
		case 2:
			if (currIndex == 0) {
				animation = new TranslateAnimation(offset, two, 0, 0);// 页卡1 滑动到页卡3
			} else if (currIndex == 1) {
				animation = new TranslateAnimation(one, two, 0, 0);// 页卡2 滑动到页卡3
			}
			System.out.println("------> 第 " + position + " 页");
			AirSmartMain.instance.getSlidingMenu().setTouchModeAbove(0);
			AirSmartMain.instance.getSlidingMenu().setTouchMode_MARGIN(1);
			break;
		}
		currIndex = position;
		// 获取当前活动卡页的编号
		// 记录当前 编号 下一次滑动后将以这里为起点开始动画

		System.out.println("------> Draw page ball");

		animation.setFillAfter(true);
		animation.setDuration(300);// 切换动画时间
		// Exactly one indicator, the one at position, gets the focused drawable. image_stateBall must
		// already be populated.
		for (int i = 0; i < ViewPagerFragment.image_stateBall.length; i++) {
			if (position == i) {
				ViewPagerFragment.image_stateBall[i].setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				ViewPagerFragment.image_stateBall[i].setBackgroundResource(R.drawable.page_indicator);
			}
		}

	}

	public void onPageScrollStateChanged(int arg0) {
		// 此方法是在状态改变的时候调用，其中arg0这个参数有三种状态（0，1，2）。
		// arg0 ==1的时辰默示正在滑动，
		// arg0==2的时辰默示松手后正在自动滑向目标页
		// arg0==0的时辰默示什么都没做。
	}
}
