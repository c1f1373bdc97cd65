package com.appbrain;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/** Stand-in for the AppBrain banner: requestAd() fills it with a visible placeholder. */
public class AppBrainBanner extends TextView {

	public AppBrainBanner(Context context) {
		super(context);
	}

	public void requestAd() {
		setText("Ad");
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.DKGRAY);
	}
}
