package com.jirbo.adcolony;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Stand-in for the AdColony SDK: no ad network, videos of the configured zones "play" at once. */
public class AdColony {

	static Activity activity;
	static List<String> zones = new ArrayList<String>();
	static List<AdColonyV4VCListener> v4vcListeners = new ArrayList<AdColonyV4VCListener>();

	public static void configure(Activity activity, String clientOptions, String appId,
			String... zoneIds) {
		AdColony.activity = activity;
		zones = Arrays.asList(zoneIds);
	}

	public static boolean isTablet() {
		return activity.getResources().getConfiguration().smallestScreenWidthDp >= 600;
	}

	public static void addV4VCListener(AdColonyV4VCListener listener) {
		v4vcListeners.add(listener);
	}

	public static void addAdAvailabilityListener(AdColonyAdAvailabilityListener listener) {
		// Availability never changes here.
	}

	public static void pause() {
	}

	public static void resume(Activity activity) {
		AdColony.activity = activity;
	}
}
