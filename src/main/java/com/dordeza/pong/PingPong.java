/*
 * Hosts the Cocos2d-x game and bridges native code to Android services. The static jni* methods,
 * called from native code, pack their arguments into a Message and post it to the static handler,
 * whose switch runs the matching action on the main thread: Play Store page, Google Play Games,
 * AppBrain ads, AdColony video or the exit dialog. onCreate must run before any jni* call, because
 * it creates the handler. jniSetupGameHelper must be handled before any achievement, leaderboard
 * or score message, because those use mHelper without a null check. AdColony reward results go
 * back to native code through JavaCallCppHelper on the GL thread.
 */
package com.dordeza.pong;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.appbrain.AppBrain;
import com.appbrain.AppBrainBanner;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.GameHelper;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyV4VCAd;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;
import com.dordeza.gameframe.ApiUtil;
import com.dordeza.gameframe.YeLog;

import java.io.InputStream;
import java.util.Properties;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class PingPong extends Cocos2dxActivity implements
		GameHelper.GameHelperListener, AdColonyAdListener, AdColonyV4VCListener, AdColonyAdAvailabilityListener {
	//AppBrain banner
	AppBrainBanner mBanner;
	
	//反盗版相关
	public static Context STATIC_REF = null;

	Button video_button;
	/**
	 * Message codes shared by the jni* senders and handleMessage; they must stay distinct.
	 */
	private static final int HANDLER_GOTO_GOOGLE = 1;
	private static final int HANDLER_SETUP_GAMEHELPER = 2;
	private static final int HANDLER_SHOW_ACHIEVEMENTS = 3;
	private static final int HANDLER_SHOW_LEADERBOARDS = 4;
	private static final int HANDLER_SUBMIT_SCORE = 5;
	private static final int HANDLER_UNLOCK_ACHIEVEMENT = 6;
	private static final int HANDLER_SHOW_EXIT_DIALOG = 7;
	private static final int HANDLER_SHOW_BANNER = 8;
	private static final int HANDLER_SHOW_INTERSTITIAL = 9;
	private static final int HANDLER_SHOW_ADCOLONY_VIDEO = 10;

	/**
	 * Bundle keys written by the jni* senders and read back under the same names by the handler.
	 */
	private static final String BUNDLE_KEY_LEADERBOARD_ID = "key_leaderboard_id";
	private static final String BUNDLE_KEY_SCORE = "key_score";
	private static final String BUNDLE_KEY_ACHIEVEMENT = "key_achievement";
	private static final String BUNDLE_KEY_SHOW_BANNER = "key_show_banner";

	/**
	 * Passed to GameHelper.enableDebugLog.
	 */
	private static final boolean DEBUG_BUILD = true;

	/**
	 * Static so the static jni* methods can reach it. Each onCreate replaces it, so messages go to
	 * the most recently created activity.
	 */
	private static Handler handler;
	final int RC_RESOLVE = 5000;
	/**
	 * Request code for the achievements and leaderboards screens; their results reach mHelper
	 * through onActivityResult.
	 */
	final int RC_UNUSED = 5001;
	
    /**
     * Currency name and running total, loaded from a private file in loadProperties and updated on
     * each successful reward.
     */
    String vc_name = "credits";
    int total_amount;
    Handler button_text_handler;
    Runnable button_text_runnable;
    AdColonyV4VCAd v4vc_ad;
    Properties properties;
    
    // You can have the same app ID between Google Play games, and 
	// adcolony, no problem.  You should choose a zone to go along
	// with this app id, these represent rewarded video clips.
    
	static final String APP_ID = "YOUR_ADCOLONY_APP_ID";
	/**
	 * Used both to configure AdColony and to create each rewarded video ad.
	 */
	static final String ZONE_ID = "YOUR_ADCOLONY_ZONE_ID";
	
	// singleton google play games helper
	private GameHelper mHelper;

	static {
		// Runs when the class is initialized, so the native library is loaded before the activity
		// or any native call exists.
		System.loadLibrary("cocos2dcpp");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// If you want to use the singleton pattern with any of the following code,
		// it's fine to just replace "STATIC_REF" with "mInstance".
		STATIC_REF = this;
		
		// AppBrain is initialized here so the later banner and interstitial calls find it ready.
		AppBrain.init(this);
		// May also lock the orientation to portrait; see initAdColony.
		initAdColony();

		// The no-argument Handler binds to the looper of the thread running onCreate, so every
		// action below runs on the main thread whatever thread posted it.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case HANDLER_GOTO_GOOGLE:
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id="
							+ getPackageName()));
					startActivity(intent);
					break;
				case HANDLER_SETUP_GAMEHELPER:
					setupGameHelper();
					break;
				case HANDLER_SHOW_ACHIEVEMENTS:
					showAchievements();
					break;
				case HANDLER_SHOW_LEADERBOARDS:
					showLeaderboards();
					break;
				case HANDLER_SUBMIT_SCORE:
					// get returns Object, so these casts rely on jniSubmitScore having stored a
					// String and an int under these keys.
					String leaderboardId = (String) msg.getData().get(
							BUNDLE_KEY_LEADERBOARD_ID);
					int score = (Integer) msg.getData().get(BUNDLE_KEY_SCORE);
					YeLog.i("leaderboardId = " + leaderboardId
							+ ", bundle-score = " + score);
					submitScore(leaderboardId, score);
					break;
				case HANDLER_UNLOCK_ACHIEVEMENT:
					String achievementId = (String) msg.getData().get(
							BUNDLE_KEY_ACHIEVEMENT);
					YeLog.i("bundle-achievementId = " + achievementId);
					// The empty second argument is not read by unlockAchievement.
					unlockAchievement(achievementId, "");
					break;
				case HANDLER_SHOW_EXIT_DIALOG:
					showExitDialog();
					break;
				case HANDLER_SHOW_BANNER:
					// The cast relies on jniShowBanner having stored a boolean under this key.
					boolean bShow = (Boolean) (msg.getData()
							.get(BUNDLE_KEY_SHOW_BANNER));
					showBanner(bShow);
					break;
				case HANDLER_SHOW_INTERSTITIAL:
					showInterstitial();
					break;
				case HANDLER_SHOW_ADCOLONY_VIDEO:
					showAdColonyVideo();
					break;
				}
			}
		};

		// Runs after the handler exists; the warning dialog only offers an exit.
		if (ApiUtil.checkIfCheatingToolsInstalled(this)) {
			showCheatingToolsInstalledAlertDialog();
		}
	}
	
	//反盗版相关
	/**
	* 反盗版所需context
	* add Reference to store Context and you can call this method to get Context Reference
	* @return Context
	**/
	public static Context getContext() {
		// Null until the first onCreate; after that it holds the most recently created activity.
		return STATIC_REF;  
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// PingPong should create stencil buffer
		// num-bitsR,G,B
		// depth
		// stencil
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		return glSurfaceView;
	}

	/**
	 * Safe to call from any thread: it only posts a message, and the work runs later on the
	 * handler's thread.
	 */
	public static void jniGotoGoogle() {
		Message msg = new Message();
		msg.what = HANDLER_GOTO_GOOGLE;
		handler.sendMessage(msg);
	}

	public static void jniSetupGameHelper() {
		Message msg = new Message();
		msg.what = HANDLER_SETUP_GAMEHELPER;
		handler.sendMessage(msg);
	}

	public static void jniShowAchievements() {
		Message msg = new Message();
		msg.what = HANDLER_SHOW_ACHIEVEMENTS;
		handler.sendMessage(msg);
	}

	public static void jniShowLeaderboards() {
		Message msg = new Message();
		msg.what = HANDLER_SHOW_LEADERBOARDS;
		handler.sendMessage(msg);
	}

	/**
	 * Both values travel in the Bundle, because handleMessage reads them back by key.
	 */
	public static void jniSubmitScore(String leaderboardId, int bundleScore) {
		Message msg = new Message();
		msg.what = HANDLER_SUBMIT_SCORE;
		Bundle bundle = new Bundle();
		bundle.putString(BUNDLE_KEY_LEADERBOARD_ID, leaderboardId);
		bundle.putInt(BUNDLE_KEY_SCORE, bundleScore);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	public static void jniUnlockAchievement(String achievementId) {
		Message msg = new Message();
		msg.what = HANDLER_UNLOCK_ACHIEVEMENT;
		Bundle bundle = new Bundle();
		bundle.putString(BUNDLE_KEY_ACHIEVEMENT, achievementId);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	public static void jniShowBanner(boolean bShow) {
		Message msg = new Message();
		msg.what = HANDLER_SHOW_BANNER;
		Bundle bundle = new Bundle();
		bundle.putBoolean(BUNDLE_KEY_SHOW_BANNER, bShow);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	public static void jniShowInterstitial() {
		Message msg = new Message();
		msg.what = HANDLER_SHOW_INTERSTITIAL;
		handler.sendMessage(msg);
	}
	
	public static void jniShowVideoAd(){
		Message msg = new Message();
		msg.what = HANDLER_SHOW_ADCOLONY_VIDEO;
		handler.sendMessage(msg);
	}

	public static void jniShowExitDialog() {
		Message msg = new Message();
		msg.what = HANDLER_SHOW_EXIT_DIALOG;
		handler.sendMessage(msg);
	}

	private void showExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.dlg_exit_title);
		builder.setMessage(R.string.dlg_exit_game_hint);
		builder.setPositiveButton(R.string.dlg_confirm,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Ends the whole process directly instead of finishing the activity.
						System.exit(0);
					}
				});

		builder.setNegativeButton(R.string.dlg_cancel,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		// Not cancelable, so the back key cannot dismiss it; only the two buttons close it.
		builder.setCancelable(false);

		builder.create().show();
	}

	private void showInterstitial() {
		AppBrain.getAds().showInterstitial(this);
	}

	/**
	 * Unlocks only when the player is signed in; otherwise the request is dropped without being
	 * queued.
	 */
	private void unlockAchievement(String achievementId,
			String fallbackString) {
		if (mHelper.isSignedIn()) {
			Games.Achievements.unlock(mHelper.getApiClient(), achievementId);
		}
	}

	/**
	 * mHelper.onStart is called here because the activity's own onStart has already run and
	 * skipped it while mHelper was still null. setup must come before onStart.
	 */
	private void setupGameHelper() {
		// Create the Google Api Client with access to Games.
		// The GameHelper is created here rather than at the onCreate
		// level.
		mHelper = new GameHelper(this, GameHelper.CLIENT_GAMES);
		mHelper.enableDebugLog(DEBUG_BUILD);
		mHelper.setup(this);
		mHelper.onStart(this);
	}

	private void showAchievements() {
		// When signed in, the Play Games screen opens; otherwise a simple dialog says it is
		// unavailable.
		if (mHelper.isSignedIn()) {
			startActivityForResult(
					Games.Achievements.getAchievementsIntent(mHelper
							.getApiClient()), RC_UNUSED);
		} else {
			Dialog alertDialog = mHelper.makeSimpleDialog(this
					.getString(R.string.achievements_not_available));
			alertDialog.show();
		}
	}

	private void showLeaderboards() {
		if (mHelper.isSignedIn()) {
			startActivityForResult(
					Games.Leaderboards.getAllLeaderboardsIntent(mHelper
							.getApiClient()), RC_UNUSED);
		} else {
			Dialog alertDialog = mHelper.makeSimpleDialog(this
					.getString(R.string.leaderboards_not_available));
			alertDialog.show();
		}
	}

	/**
	 * A score submitted while signed out is dropped, not stored for later.
	 */
	private void submitScore(String leaderboardId, int bundleScore) {
		if (mHelper.isSignedIn()) {
			Games.Leaderboards.submitScore(mHelper.getApiClient(),
					leaderboardId, bundleScore);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		// The null check is needed because mHelper exists only after jniSetupGameHelper has been
		// handled.
		if (mHelper != null) {
			mHelper.onStart(this);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// AdColony is paused and resumed in step with the activity lifecycle.
		AdColony.pause();		
	}

	@Override
	protected void onResume() {
		super.onResume();
		AdColony.resume(this);		
	}

	@Override
	protected void onStop() {
		super.onStop();

		if (mHelper != null) {
			mHelper.onStop();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Forwarded so GameHelper can complete sign-in steps that return through activity results.
		if (mHelper != null) {
			mHelper.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onSignInFailed() {
		YeLog.i("onSignInFailed()");

		// Maybe alert user that signin is suggested to use
		// achievement features?
	}

	@Override
	public void onSignInSucceeded() {
		YeLog.i("onSignInSucceeded()");

		// Submit high score here if you wish
		// because player has just signed in!
	}

	private void showCheatingToolsInstalledAlertDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.dlg_warn);
		builder.setMessage(R.string.dlg_cheating_tools_hint);
		builder.setPositiveButton(R.string.dlg_confirm,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						System.exit(0);
					}
				});

		// Combined with the single exit button, this leaves no way to continue the game once the
		// warning is shown.
		builder.setCancelable(false);

		builder.create().show();
	}

	/**
	 * Adds a full-screen RelativeLayout on top of the GL view, pins the banner to its bottom edge
	 * and starts loading an ad.
	 */
	private void initBanner() {
		YeLog.i("initBanner()");
		mBanner = new AppBrainBanner(getContext());
		RelativeLayout contentview = new RelativeLayout(this);		
		addContentView(contentview, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		contentview.addView(mBanner, params);
		mBanner.requestAd();
	}

	private void showBanner(boolean bShow) {
		YeLog.i("java-showBanner(), bShow = " + bShow);
		// The banner is created lazily, so a first call with false still creates it and requests
		// an ad before hiding it.
		if (mBanner == null) {
			// First time - we need to create the banner
			initBanner();
		}
		if (bShow) {
			mBanner.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the banner's layout space, unlike GONE.
			mBanner.setVisibility(View.INVISIBLE);				
		}
	}
	
	
	//AdColony
    void loadProperties() {
        properties = new Properties();
        // Try-with-resources closes the stream. Any failure, such as the file not existing yet or
        // a non-numeric total, resets both values to their defaults in the catch block.
        try (InputStream in = openFileInput("vc_info.properties")) {
           properties.load( in );
           vc_name = properties.getProperty( "vc_name" , "credits" );
           total_amount = Integer.parseInt( properties.getProperty( "total_amount" , "0" ) );
        }
        catch( Exception e ) {
           //If there is an error, write to the default name.
           vc_name = "credits";
           total_amount = 0;
        }
    }
		
	private void initAdColony(){
		// First we load in the previously saved values for vc currency name and
		// total amount.
        loadProperties();

        // Takes a client options string, the app ID and the zone ID; this must happen before ads
        // are requested or listeners fire.
        AdColony.configure(this, "version:1.0,store:google", APP_ID, ZONE_ID);
        
		// Phones are locked to portrait, while tablets keep the orientation from the manifest.
		if(!AdColony.isTablet()){
			setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
		}
		// 传递进来的rewardInfo是 AdColonyV4VCReward 类的实例。
		// 在 onAdColonyV4VCReward 重写中，根据 rewarInfo 可以获得一些信息，例如（rewarInfo
		// 是否成功，货币的数量，货币的名称 ）。
		AdColony.addV4VCListener(this);
		// Add the adcolony listener here to wait for ad-availability changes.
		AdColony.addAdAvailabilityListener(this);
	}
	
	private void showAdColonyVideo(){
		// A new ad object is built for each request, with this activity as its listener for start
		// and finish events.
		v4vc_ad = new AdColonyV4VCAd( ZONE_ID ).withListener( this );
		String status = "Available views: " + v4vc_ad.getAvailableViews();
		Toast.makeText(this, status,Toast.LENGTH_SHORT).show();
		v4vc_ad.show();				
	}
	
   @Override
   public void onAdColonyAdAvailabilityChange( boolean availability , String zone_id) { 
   // Availability changes are ignored.
   }
   
   @Override
   public void onAdColonyV4VCReward( AdColonyV4VCReward reward ) {
	  // On success with amount 10, native code receives 10 and total_amount grows by 10. On
	  // failure it receives -1, and vc_name and total_amount are left unchanged.
	  YeLog.i("onAdColonyV4VCReward()");
	  // 在GL线程中回调C++层，失败时传-1
	  runOnGLThread(new Runnable() {
		
		@Override
		public void run() {
			int amount = -1;
			if ( reward.success() ) {
				amount = reward.amount();
				vc_name = reward.name();
				total_amount += reward.amount();	  
			}
			JavaCallCppHelper.onAdColonyV4VCReward(amount);
		}
	});
   }

   @Override
   public void onAdColonyAdStarted(AdColonyAd ad) {
      Log.d( "AdColony" , "onAdColonyAdStarted" );
   }

   @Override
   public void onAdColonyAdAttemptFinished(AdColonyAd ad) {
      Log.d( "AdColony" , "onAdColonyAdAttemptFinished" );
   }
	

}
