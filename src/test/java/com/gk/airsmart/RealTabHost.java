/*
 * Empty shadows for TabHost and TabHost.TabSpec: they declare no methods of their own, so every
 * call goes on to the framework's code and the tabs keep their content views.
 */
package com.gk.airsmart;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/**
 * The host's part: Robolectric's own TabHost shadows keep tabs without their views; registered in
 * robolectric.properties, these empty shadows take their place so that the phone's real TabHost runs.
 */
@Implements(TabHost.class)
public class RealTabHost extends org.robolectric.shadows.ShadowViewGroup {
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
