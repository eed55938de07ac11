/*
 * Static bridge between Unity scripts and the channel SDK for ads and quitting. Unity calls entry
 * points such as startSession, finishSession, pauseGame and loadRewardVideoAd. Before each showAD
 * call these check shared static flags: the removed-ads flags, whether a reward video is open, and
 * when the last video ended. Outcomes go back to Unity through UnityPlayer.UnitySendMessage, which
 * calls the named method on the named GameObject with one string. activity must be set by
 * MainActivity before any call.
 */
package com.pelvavik.utils;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout.LayoutParams;

import com.pelvavik.channel.common.ChannelAdCallBack;
import com.pelvavik.channel.common.ChannelSdkInterface;
import com.pelvavik.channel.common.ExistCallBack;
import com.unity3d.player.UnityPlayer;

public class AdUtils {
	private static final String TAG = "AdUtils";
	public static Activity activity;
	/**
	 * Written by the MainActivity handler when the SDK reports an owed purchase. It stays null
	 * until then.
	 */
	public static String makeupChargeCode;

	public static boolean isPlayingGame=false;
	
	/**
	 * Ensures the owed purchase is reported at most once per process, however many screen switches
	 * follow.
	 */
	private static boolean isMakeupDelivered=false;
	private static boolean isCloseAd;
	private static boolean isOpenVideo;
	/**
	 * Stays 0 until a stored value is read. checkRemovedAd rereads preferences only while it is 0,
	 * so a stored 1 is cached after the first read, but a stored 0 is read again on every check.
	 */
	private static int removeads=0;
	/**
	 * Starts at 0, so the 6-second window has already passed before any video has run.
	 */
	private static long showAdVideoTime;

	/**
	 * 判断是否去除广告
	 * 返回 true 表示去除了广告
	 */
	public static boolean getIsRemoveAd(){

		String isRemovedAd = ChannelSdkInterface.getInstance(activity).getIsRemoveAd();

		Log.i(TAG, "isRemovedAd:" + isRemovedAd);
		return "1".endsWith(isRemovedAd);
	}

	/**
	 * 退出游戏
	 */
	public static void quitGame(){
		Log.i(TAG, "quitGame!!!");
		// The SDK's exit prompt decides the outcome. cancel notifies Unity only, while exit
		// finishes the activity and then notifies Unity.
		ChannelSdkInterface.getInstance(activity).exit(new ExistCallBack() {

			@Override
			public void cancel() {
				quitGametCancel();
			}

			@Override
			public void exit() {
				activity.finish();
				
				quitGametSuccess();
			}
		});
	}

	/**
	 * 退出游戏成功
	 */
	public static void quitGametSuccess(){
		Log.w(TAG, "quitGametSuccess");

		UnityPlayer.UnitySendMessage("IAPManager","quitGame","退出游戏");
	}

	/**
	 * 退出游戏取消
	 */
	public static void quitGametCancel(){
		Log.w(TAG, "quitGametCancel");

		UnityPlayer.UnitySendMessage("IAPManager","quitGametCancel","退出游戏取消");
	}

	/**
	 * 暂停游戏
	 */
	public static void pauseGame(){
		Log.i(TAG, "pauseGame!!!");
		loadInterstitialAd();
	}

	/**
	 * 加载插页广告
	 */
	public static void loadInterstitialAd(){
		Log.i(TAG, "loadInterstitialAd");
		checkRemovedAd();
		// The empty branches mean no ad. An interstitial (type 1) shows only when ads are not
		// removed, no reward video is open, and at least 6000 ms have passed since the last video
		// ended. Example: a video ends at t=10000 ms; a pause at 14000 gives 4000 < 6000, so no
		// ad; a pause at 17000 shows one.
		if(removeads == 1 || isCloseAd){

		}else if(isOpenVideo){
			
		}else if(System.currentTimeMillis()-showAdVideoTime<6*1000){

		}else {
			ChannelSdkInterface.getInstance(activity).showAD(new ChannelAdCallBack() {
				@Override
				public void onSuccess() {

				}

				@Override
				public void onFailed() {

				}
			},1);
		}
	}

	/**
	 * 切换界面时调用，有待补单的计费点时补发一次
	 */
	public static void loadInterstitialAdBetweenScreens(final String message){
		
		Log.w(TAG, "loadInterstitialAdBetweenScreens "+message);
		// Returns at once when nothing is owed (null or empty) or when the owed purchase was
		// already delivered.
		if(isMakeupDelivered || TextUtils.isEmpty(makeupChargeCode))
			return;
		
		PayUtils.restorePurchase(makeupChargeCode, "补单");
		isMakeupDelivered=true;
	}



	//通过tag中函数回调
	public static void loadRewardVideoAdFinishSession(String unityObj){
		Log.w(TAG, "loadRewardVideoAd");
		// No ad is shown here. Unity gets a success message at once with fixed text, sent to the
		// object named by unityObj.
		RewardVideoResultFinishSession(unityObj,"Text:点击或播放了广告");
	}
	public static void RewardVideoResultFinishSession(String tag,String result){
		Log.w(TAG, "RewardVideoResultSuccess");
		UnityPlayer.UnitySendMessage(tag, "RewardVideoResultSuccess", result);
	}


	/**
	 * 加载激励视频
	 */
	public static void loadRewardVideoAd(){
		Log.i(TAG, "loadRewardVideoAd");
		checkRemovedAd();
		// Both removed-ad cases answer Unity immediately with an empty tag instead of showing a
		// video.
		if(isCloseAd){
			RewardVideoResultError("");
			return;
		}
		if(removeads == 1){
			RewardVideoResultError("");
		}else{
			// Set before showAD so interstitials are skipped while the video runs. Both callbacks
			// clear it and stamp showAdVideoTime, which starts the 6 s window.
			isOpenVideo=true;
			ChannelSdkInterface.getInstance(activity).showAD(new ChannelAdCallBack() {
				@Override
				public void onSuccess() {
					Log.w(TAG, "loadRewardVideoAd onSuccess");
					showAdVideoTime=System.currentTimeMillis();
					isOpenVideo=false;
					RewardVideoResultSuccess("");
				}

				@Override
				public void onFailed() {
					Log.w(TAG, "loadRewardVideoAd onFailed");
					showAdVideoTime=System.currentTimeMillis();
					isOpenVideo=false;
					RewardVideoResultError("");
				}
			},2);
		}
	}

	/**
	 * 开始一局游戏
	 */
	public static void startSession(){
		Log.w(TAG, "startSession");
		isPlayingGame=true;
		refreshBanner();
	}

	/**
	 * 结束一局游戏
	 */
	public static void finishSession(){
		Log.w(TAG, "finishSession");
		isPlayingGame=false;

		refreshBanner();

		// When auto video is 0, Unity is answered at once. Any other value starts a reward video
		// through the same checks as loadRewardVideoAd.
		int isAutoVideo = ChannelSdkInterface.getInstance(activity).getIsAutoVideo();
		Log.i(TAG, "isAutoVideo:" + isAutoVideo);
		if(isAutoVideo==0)
			RewardVideoResultError("");
		else
			loadRewardVideoAd();
	}

	// 关闭横幅后重新显示
	private static void refreshBanner(){
		// Per the comment above, -3 closes the banner and 3 shows it again. The close call is
		// issued before the show call.
		ChannelSdkInterface.getInstance(activity).showAD(new ChannelAdCallBack() {
			@Override
			public void onSuccess() {

			}

			@Override
			public void onFailed() {

			}
		},-3);

		ChannelSdkInterface.getInstance(activity).showAD(new ChannelAdCallBack() {
			@Override
			public void onSuccess() {

			}

			@Override
			public void onFailed() {

			}
		},3);
	}


	
	/**
	 * This sends exactly the same GeneralManager.PlayAd message as RewardVideoResultError, so
	 * Unity cannot tell success from failure by method or tag.
	 */
	public static void RewardVideoResultSuccess(String tag){
		Log.w(TAG, "RewardVideoResultSuccess");
		UnityPlayer.UnitySendMessage("GeneralManager","PlayAd", tag);
	}

	public static void RewardVideoResultError(String tag){
		Log.w(TAG, "RewardVideoResultError");
		UnityPlayer.UnitySendMessage("GeneralManager","PlayAd", tag);
	}

	/**
	 * 通过SP获取是否去除广告的字段
	 */
	private static void checkRemovedAd(){

		String isRemovedAd = ChannelSdkInterface.getInstance(activity).getIsRemoveAd();
		// isCloseAd is refreshed from the SDK on every call, unlike removeads, which is cached.
		isCloseAd="1".endsWith(isRemovedAd);
		if(removeads==0){
			SharedPreferences sp = activity.getSharedPreferences("ppp", Activity.MODE_PRIVATE);
			removeads = sp.getInt("removeads",  0);
		}
		
	}


	public static LayoutParams getLayoutParams(){
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// The banner is placed at the bottom with a 140 px margin only when getIsAB() is "1" and
		// no session is running. Otherwise it sits at the top with a 110 px margin, for example
		// during a session.
		if("1".equals(ChannelSdkInterface.getInstance(activity).getIsAB()) && !isPlayingGame) {
			layoutParams.gravity= Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			layoutParams.bottomMargin=140;
		}else{
			layoutParams.gravity= Gravity.TOP | Gravity.CENTER_HORIZONTAL;
			layoutParams.topMargin=110;
		}

		return layoutParams;
	}
}
