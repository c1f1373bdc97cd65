package com.appbrain;

import android.app.AlertDialog;
import android.content.Context;

/** Stand-in for the AppBrain ad SDK: no ad network, a plain dialog stands for an interstitial. */
public class AppBrain {

	public static void init(Context context) {
		// Nothing to set up without an ad network.
	}

	public static Ads getAds() {
		return new Ads();
	}

	public static class Ads {

		public void showInterstitial(Context context) {
			new AlertDialog.Builder(context).setMessage("Ad").show();
		}
	}
}
