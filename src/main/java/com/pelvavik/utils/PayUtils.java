/*
 * Unity-called purchase bridge. doPayment maps a store product id to an index and looks up that
 * index's configured price. It saves the pending order to the "lypay" preferences, then asks the
 * channel SDK to pay with that index. Results and owed-purchase deliveries go to Unity's
 * GeneralManager as one "chargeCode,message" string.
 */
package com.pelvavik.utils;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import com.pelvavik.channel.common.ChannelPayCallBack;
import com.pelvavik.channel.common.ChannelSdkInterface;
import com.pelvavik.channel.util.Utils;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

public class PayUtils {
	private static final String TAG = "PayUtils";

	public static Activity activity;

	/**
	 * The mapped value is the payway passed to the SDK and the position read from GOODS_PRICES, so
	 * the index order must match the channel's price configuration.
	 */
	private static Map<String, Integer> chargeCodeMap = new HashMap<String, Integer>();

	static{
		chargeCodeMap.put("com.racecat.matchland.gems00", 0);
		chargeCodeMap.put("com.racecat.matchland.gems01", 1);
		chargeCodeMap.put("com.racecat.matchland.gems02", 2);
		chargeCodeMap.put("com.racecat.matchland.gems03", 3);
		chargeCodeMap.put("com.racecat.matchland.gems04", 4);
		chargeCodeMap.put("com.racecat.matchland.gems05", 5);
		chargeCodeMap.put("com.racecat.matchland.starterbundle", 6);
	}

	public static  void doPayment(final String chargeCode){
		
		Log.i(TAG, "cc:" + chargeCode);

		// A charge code missing from the map makes get return null, and intValue then throws
		// NullPointerException before anything is saved or paid.
		int payway = chargeCodeMap.get(chargeCode).intValue();
		String moneyAmount = Utils.getConfigMapValStrArry("GOODS_PRICES", payway);

		SharedPreferences sp = activity.getSharedPreferences("lypay", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("payway", payway);
		editor.putString("chargeCode", chargeCode);
		editor.putString("moneyAmount", moneyAmount);
		// commit writes synchronously, so the payway, charge code and price are on disk before the
		// SDK payment starts.
		editor.commit();

		ChannelSdkInterface.getInstance(activity).doChannelPay(payway, new ChannelPayCallBack() {
			@Override
			public void paySuccess() {
				// payFail and payCancel below also call successCallback, but with a different
				// fixed first field and their own message text. Unity tells the three outcomes
				// apart only by those strings.
				successCallback(chargeCode,"Text:支付成功");
			}

			@Override
			public void payFail() {
				successCallback("shabi","Text:支付失败");
			}

			@Override
			public void payCancel() {
				successCallback("shabi","Text:支付取消");

			}
		});
	}

	//通知unity，GeneralManager中收到"计费点,消息"
	public static void successCallback(String chargeCode,String result){
		Log.w(TAG, "successCallback: ");
		// Example payload: "com.racecat.matchland.gems01,Text:支付成功".
		UnityPlayer.UnitySendMessage("GeneralManager", "successPurchaser", chargeCode+","+result);
	}
	
	//通知unity支付取消
	public static void cancelCallback(String chargeCode,String result){
		Log.w(TAG, "cancelCallback: ");
		
		UnityPlayer.UnitySendMessage("GeneralManager", "cancelPurchaser", chargeCode+","+result);
	}
	
	//通知unity支付失败
	public static void failCallback(String chargeCode,String result){
		Log.w(TAG, "failCallback: ");

		UnityPlayer.UnitySendMessage("GeneralManager", "failPurchase", chargeCode+","+result);
	}
	
	//通知unity补单
	public static void restorePurchase(String chargeCode,String result){
		Log.w(TAG, "restorePurchase: ");


		// An owed purchase reaches the same Unity method as a live purchase, with "补单" as the
		// message text.
		UnityPlayer.UnitySendMessage("GeneralManager", "successPurchaser", chargeCode+","+result);
	}
}
