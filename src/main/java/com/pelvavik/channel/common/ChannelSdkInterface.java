/*
 * Wraps the channel SDK for the game as a process-wide singleton bound to the latest activity
 * passed to getInstance. initSdk loads the channel config through Utils and settles any order left
 * in the "lypay" preferences, so setHandler must be called before it whenever such an order may be
 * paid; doChannelPay reads the same preferences, pays, and then clears them. showAD keeps the
 * banner view between a show (type 3) and a close (-3), and the lifecycle methods only forward
 * event names to ChannelSdk.onEvent. The config getters read the static map in Utils, so they give
 * values only after initSdk has loaded it.
 */
package com.pelvavik.channel.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.channel.sdk.ChannelSdk;
import com.pelvavik.channel.util.Utils;
import com.pelvavik.utils.AdUtils;

/**
 * The game's single entry to the channel SDK: config, ads, payment, exit and lifecycle.
 */
public class ChannelSdkInterface {
    private static final String TAG = "ChannelSdkInterface";
    private static ChannelSdkInterface instance;

    private Activity activity;
    private Handler handler;
    /**
     * The banner added by the latest type 3 call; type -3 detaches it and drops the reference.
     */
    private View banner;

    /**
     * One instance for the process. It works on the newest activity it was given; null keeps the
     * one it has.
     */
    public static ChannelSdkInterface getInstance(Activity activity) {
        if (instance == null) {
            instance = new ChannelSdkInterface();
        }
        if (activity != null) {
            instance.activity = activity;
        }
        return instance;
    }

    /** Receives message what=1 with "chargeCode" for an order that was paid but not delivered. */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void initSdk() {
        ChannelSdk.onEvent("initSdk");
        // The config loads first so the getters below can read it; a missing asset is only logged.
        Utils.loadConfig(activity);

        // An order still stored means the game stopped during its payment.
        SharedPreferences sp = activity.getSharedPreferences("lypay", Activity.MODE_PRIVATE);
        String chargeCode = sp.getString("chargeCode", null);
        if (chargeCode == null) {
            return;
        }
        // Only a paid order is reported, but the store is cleared below either way, so an unpaid
        // leftover is dropped and a paid one is reported once.
        if (ChannelSdk.isPaid(chargeCode)) {
            // handler must be set by now, or this throws NullPointerException.
            Message msg = handler.obtainMessage(1);
            Bundle data = new Bundle();
            data.putString("chargeCode", chargeCode);
            msg.setData(data);
            handler.sendMessage(msg);
        }
        // commit writes at once, so the cleared store is on disk before initSdk returns.
        sp.edit().clear().commit();
    }

    /**
     * Type 3 shows the banner where AdUtils.getLayoutParams puts it, -3 closes it, 1 shows an
     * interstitial and 2 a reward video.
     */
    public void showAD(final ChannelAdCallBack callBack, int type) {
        Log.i(TAG, "showAD:" + type);
        // Each type 3 call creates and adds a new banner, and the field keeps only the newest, so
        // a later -3 removes only that one.
        if (type == 3) {
            banner = ChannelSdk.bannerView(activity);
            activity.addContentView(banner, AdUtils.getLayoutParams());
            callBack.onSuccess();
        } else if (type == -3) {
            // getParent is null when the banner was never attached or is already removed, so a
            // second close does nothing but reset the field.
            if (banner != null && banner.getParent() != null) {
                ((ViewGroup) banner.getParent()).removeView(banner);
            }
            banner = null;
        } else {
            // Other types go to the SDK; onSuccess runs when the SDK runs the Runnable at the ad's
            // end.
            ChannelSdk.showAd(type, new Runnable() {
                @Override
                public void run() {
                    callBack.onSuccess();
                }
            });
        }
    }

    public void doChannelPay(int payway, final ChannelPayCallBack callBack) {
        SharedPreferences sp = activity.getSharedPreferences("lypay", Activity.MODE_PRIVATE);
        // The order code and amount come from "lypay", which must be written before this call;
        // both are null when nothing was stored. payway is only logged.
        int answer = ChannelSdk.pay(sp.getString("chargeCode", null), sp.getString("moneyAmount", null));
        Log.i(TAG, "payway:" + payway + " answer:" + answer);
        // The store is cleared before the callback, whatever the answer, so initSdk finds no
        // leftover order afterwards.
        sp.edit().clear().commit();

        // Any answer other than PAID or CANCELLED, such as UNPAID, is reported as a failure.
        if (answer == ChannelSdk.PAID) {
            callBack.paySuccess();
        } else if (answer == ChannelSdk.CANCELLED) {
            callBack.payCancel();
        } else {
            callBack.payFail();
        }
    }

    /** Asks whether to quit the game. */
    public void exit(final ExistCallBack callBack) {
        // The dialog only reports the choice; what quitting does is left to callBack.exit.
        new AlertDialog.Builder(activity)
                .setTitle("退出游戏")
                .setMessage("确定要退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.exit();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.cancel();
                    }
                })
                .show();
    }

    /** "1" when ads are removed. */
    public String getIsRemoveAd() {
        return Utils.getConfigMapValStrArry("IS_REMOVE_AD", 0);
    }

    /** "1" puts the banner at the bottom while no session runs. */
    public String getIsAB() {
        return Utils.getConfigMapValStrArry("IS_AB", 0);
    }

    /** 0 skips the reward video after a session. */
    public int getIsAutoVideo() {
        // parseInt throws NumberFormatException when the first item is not an integer.
        return Integer.parseInt(Utils.getConfigMapValStrArry("IS_AUTO_VIDEO", 0));
    }

    /**
     * Each lifecycle method sends only an event name, so the channel sees the calls in the order
     * the activity makes them.
     */
    public void onStart() {
        ChannelSdk.onEvent("onStart");
    }

    public void onResume() {
        ChannelSdk.onEvent("onResume");
    }

    public void onPause() {
        ChannelSdk.onEvent("onPause");
    }

    public void onStop() {
        ChannelSdk.onEvent("onStop");
    }

    public void onRestart() {
        ChannelSdk.onEvent("onRestart");
    }

    public void onDestroy() {
        ChannelSdk.onEvent("onDestroy");
    }

    public void onNewIntent(Intent intent) {
        // A null action is appended as "null", giving "onNewIntent null".
        ChannelSdk.onEvent("onNewIntent " + intent.getAction());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the two codes are forwarded; the result Intent is not passed on.
        ChannelSdk.onEvent("onActivityResult " + requestCode + " " + resultCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ChannelSdk.onEvent("onRequestPermissionsResult " + requestCode);
    }
}
