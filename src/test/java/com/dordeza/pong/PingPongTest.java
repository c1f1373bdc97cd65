/*
 * Drives the PingPong activity through Robolectric. It starts the activity from its launcher
 * intent and calls its static jni entry points as native game code would, idling the main looper
 * afterwards so that posted work runs before anything is checked. Saved currency comes from
 * vc_info.properties in app-private storage, which must be written before start. The Games records
 * are static and never reset, so each test uses its own leaderboard and achievement keys.
 */
package com.dordeza.pong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.games.Games;
import com.jirbo.adcolony.AdColony;

import java.io.OutputStream;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PingPongTest {

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Kept so that tests can move the activity on to pause and stop, after which they expect
	 * signed-out behaviour.
	 */
	private ActivityController<PingPong> controller;

	/** Starts PingPong from its launcher intent and runs the posted messages. */
	private PingPong start() {
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// setup() runs create, start, postCreate, resume and visible. Each call builds a new
		// activity, so a second start replaces this controller.
		controller = Robolectric.buildActivity(PingPong.class, launch).setup();
		idle();
		return controller.get();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void saveVcInfo(String text) throws Exception {
		OutputStream out = context.openFileOutput("vc_info.properties", Context.MODE_PRIVATE);
		out.write(text.getBytes("UTF-8"));
		out.close();
	}

	private static AlertDialog latestDialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private String title(AlertDialog dialog) {
		return shadowOf(dialog).getTitle().toString();
	}

	@Test
	public void startShowsTheGlViewOnAPortraitPhone() {
		PingPong activity = start();
		// The first child of the content frame is the GL view that Cocos2dxActivity.onCreate sets.
		View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(content instanceof Cocos2dxGLSurfaceView);
		// The EGL config chooser's private fields hold the requested sizes: 5-6-5 colour, no
		// alpha, 16-bit depth and 8-bit stencil.
		Object chooser = ReflectionHelpers.getField(content, "mEGLConfigChooser");
		String[] sizes = { "mRedSize", "mGreenSize", "mBlueSize", "mAlphaSize", "mDepthSize", "mStencilSize" };
		int[] expected = { 5, 6, 5, 0, 16, 8 };
		for (int i = 0; i < sizes.length; i++) {
			assertEquals(expected[i], (int) ReflectionHelpers.getField(chooser, sizes[i]));
		}
		// PingPong keeps the running activity in a static that getContext returns.
		assertEquals(activity, PingPong.getContext());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		// With no tool package installed, no warning dialog may appear.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	@Config(qualifiers = "sw600dp")
	public void tabletKeepsItsOrientation() {
		// The sw600dp qualifier gives a smallest width of 600dp, where the activity leaves the
		// orientation unspecified instead of forcing portrait.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, start().getRequestedOrientation());
	}

	@Test
	public void cheatingToolWarnsWithoutCancel() {
		PackageInfo tool = new PackageInfo();
		// The tool is installed before start because the warning appears while the activity
		// starts.
		tool.packageName = "cn.mc1.x";
		shadowOf(context.getPackageManager()).installPackage(tool);
		start();
		AlertDialog dialog = latestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(context.getString(R.string.dlg_warn), title(dialog));
		assertFalse(shadowOf(dialog).isCancelable());
	}

	@Test
	public void savedCurrencyIsLoaded() throws Exception {
		saveVcInfo("vc_name=gems\ntotal_amount=7\n");
		PingPong activity = start();
		assertEquals("gems", activity.vc_name);
		assertEquals(7, activity.total_amount);

		// A non-numeric amount makes the whole load fall back, so both values revert to credits
		// and 0.
		saveVcInfo("vc_name=gems\ntotal_amount=seven\n");
		activity = start();
		assertEquals("credits", activity.vc_name);
		assertEquals(0, activity.total_amount);
	}

	@Test
	public void rewardedVideoAddsTheReward() throws Exception {
		saveVcInfo("vc_name=gems\ntotal_amount=5\n");
		PingPong activity = start();
		// The configured zone plays at once and rewards 10, so 5 + 10 = 15. The reward's name,
		// credits, replaces gems.
		PingPong.jniShowVideoAd();
		idle();
		assertEquals("Available views: 1", ShadowToast.getTextOfLatestToast());
		assertEquals("credits", activity.vc_name);
		assertEquals(15, activity.total_amount);

		// a zone that AdColony does not know fails the reward
		AdColony.configure(activity, "", PingPong.APP_ID, "another zone");
		PingPong.jniShowVideoAd();
		idle();
		// The failed reward carries success false and amount 0, so the total stays at 15.
		assertEquals(15, activity.total_amount);
	}

	@Test
	public void gotoGoogleOpensTheStorePage() {
		PingPong activity = start();
		PingPong.jniGotoGoogle();
		idle();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.dordeza.pong", intent.getDataString());
	}

	@Test
	public void gameScreensNeedSignIn() {
		PingPong activity = start();
		PingPong.jniSetupGameHelper();
		PingPong.jniShowAchievements();
		PingPong.jniShowLeaderboards();
		idle();
		IntentForResult leaderboards = shadowOf(activity).getNextStartedActivityForResult();
		IntentForResult achievements = shadowOf(activity).getNextStartedActivityForResult();
		// Both screens are launched for a result with request code 5001.
		assertEquals(5001, achievements.requestCode);
		assertEquals(Games.Achievements.getAchievementsIntent(null).getAction(), achievements.intent.getAction());
		assertEquals(5001, leaderboards.requestCode);
		assertEquals(Games.Leaderboards.getAllLeaderboardsIntent(null).getAction(), leaderboards.intent.getAction());

		// Once the activity is stopped the player is signed out. Each screen then shows a dialog
		// with a not-available message instead of launching.
		controller.pause().stop();
		PingPong.jniShowAchievements();
		idle();
		assertEquals(context.getString(R.string.achievements_not_available), shadowOf(latestDialog()).getMessage());
		PingPong.jniShowLeaderboards();
		idle();
		assertEquals(context.getString(R.string.leaderboards_not_available), shadowOf(latestDialog()).getMessage());
	}

	@Test
	public void scoresAndAchievementsReachTheGamesService() {
		start();
		PingPong.jniSetupGameHelper();
		PingPong.jniSubmitScore("leaderboard", 42);
		PingPong.jniUnlockAchievement("first win");
		idle();
		// The best score kept for a new leaderboard is the first one submitted, here 42.
		assertEquals(Long.valueOf(42), Games.Leaderboards.bestScores.get("leaderboard"));
		assertTrue(Games.Achievements.unlocked.contains("first win"));

		controller.pause().stop();
		PingPong.jniSubmitScore("signed out", 1);
		idle();
		// A score sent while signed out is dropped, so this key never appears. Using a fresh key
		// keeps entries from earlier tests from hiding that.
		assertFalse(Games.Leaderboards.bestScores.containsKey("signed out"));
	}

	@Test
	public void bannerIsPinnedToTheBottomAndToggles() {
		PingPong activity = start();
		PingPong.jniShowBanner(true);
		idle();
		View banner = activity.mBanner;
		assertEquals(View.VISIBLE, banner.getVisibility());
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) banner.getLayoutParams();
		assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		// The text Ad shows that requestAd ran on the banner.
		assertEquals("Ad", activity.mBanner.getText().toString());

		PingPong.jniShowBanner(false);
		idle();
		// Hiding sets INVISIBLE rather than GONE.
		assertEquals(View.INVISIBLE, banner.getVisibility());
		PingPong.jniShowBanner(true);
		idle();
		// Showing the banner again reuses the same view instead of adding a new one.
		assertEquals(banner, activity.mBanner);
		assertEquals(View.VISIBLE, banner.getVisibility());
	}

	@Test
	public void interstitialIsShown() {
		start();
		PingPong.jniShowInterstitial();
		idle();
		assertTrue(latestDialog().isShowing());
	}

	@Test
	public void exitDialogIsDismissedByCancel() {
		start();
		PingPong.jniShowExitDialog();
		idle();
		AlertDialog dialog = latestDialog();
		assertEquals(context.getString(R.string.dlg_exit_title), title(dialog));
		// The dialog cannot be cancelled, so only a button closes it. Here the negative button
		// dismisses it.
		assertFalse(shadowOf(dialog).isCancelable());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
	}
}
