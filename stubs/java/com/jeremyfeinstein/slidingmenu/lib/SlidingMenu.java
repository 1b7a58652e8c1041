/*
 * Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib), which no package
 * registry serves. It holds the content, the left menu and the right menu in one frame and shows
 * the one asked for, with the behind width the app sets; touch sliding is not rebuilt.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	private View content;
	private View menu;
	private View secondaryMenu;
	private int behindWidth = LayoutParams.MATCH_PARENT;
	private int mode;
	private int touchModeAbove;
	private int touchModeMargin;
	private boolean slidingEnabled = true;

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setContent(View view) {
		content = replace(content, view, LayoutParams.MATCH_PARENT, 0);
		showContent();
	}

	public void setMenu(View view) {
		menu = replace(menu, view, behindWidth, android.view.Gravity.LEFT);
		menu.setVisibility(GONE);
	}

	public void setSecondaryMenu(int layoutId) {
		secondaryMenu = replace(secondaryMenu, LayoutInflater.from(getContext()).inflate(layoutId, this, false),
				behindWidth, android.view.Gravity.RIGHT);
		secondaryMenu.setVisibility(GONE);
	}

	private View replace(View old, View view, int width, int gravity) {
		if (old != null) {
			removeView(old);
		}
		addView(view, new LayoutParams(width, LayoutParams.MATCH_PARENT, gravity));
		return view;
	}

	/**
	 * Only stored here. SlidingMenu uses the mode to choose which sides the menu can open from,
	 * and throws on any value other than LEFT, RIGHT or LEFT_RIGHT.
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setSlidingEnabled(boolean enabled) {
		slidingEnabled = enabled;
	}

	public void setTouchModeAbove(int touchMode) {
		touchModeAbove = touchMode;
	}

	public void setTouchMode_MARGIN(int touchMode) {
		touchModeMargin = touchMode;
	}

	public void setBehindOffsetRes(int resId) {
		setBehindWidth(getResources().getDisplayMetrics().widthPixels - getResources().getDimensionPixelSize(resId));
	}

	public void setBehindWidth(int width) {
		behindWidth = width;
		for (View v : new View[] { menu, secondaryMenu }) {
			if (v != null) {
				v.getLayoutParams().width = width;
				v.requestLayout();
			}
		}
	}

	/**
	 * This setter and the scroll-scale, fade and shadow-drawable setters below do nothing here.
	 * SlidingMenu uses them to draw a shadow beside the content and to move and fade the behind
	 * view as it slides.
	 */
	public void setShadowWidthRes(int resId) {
	}

	public void setBehindScrollScale(float scale) {
	}

	public void setFadeDegree(float degree) {
	}

	public void setShadowDrawable(int resId) {
	}

	public void setSecondaryShadowDrawable(int resId) {
	}

	/** Shows the left menu over the content, which moves right by the menu's width. */
	public void showMenu() {
		show(menu, behindWidth);
	}

	/** Shows the right menu, the content moving left. */
	public void showSecondaryMenu() {
		show(secondaryMenu, -behindWidth);
	}

	public void showContent() {
		show(null, 0);
	}

	public void toggle() {
		if (isMenuShowing()) {
			showContent();
		} else {
			showMenu();
		}
	}

	public boolean isMenuShowing() {
		return (menu != null && menu.getVisibility() == VISIBLE)
				|| (secondaryMenu != null && secondaryMenu.getVisibility() == VISIBLE);
	}

	private void show(View shown, int offset) {
		for (View v : new View[] { menu, secondaryMenu }) {
			if (v != null) {
				v.setVisibility(v == shown ? VISIBLE : GONE);
				if (v == shown) {
					v.bringToFront();
				}
			}
		}
		if (content != null) {
			content.setTranslationX(shown == null ? 0 : offset);
		}
	}
}
