package com.channel.sdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

/**
 * Stand-in for the channel's own ad and payment SDK, which no registry serves. It logs what it is
 * given under the tag "ChannelSdk"; its banner is a plain orange strip, an interstitial or reward
 * video ends AD_MILLIS after it is shown, and its billing answers UNPAID unless a test sets
 * another answer.
 */
public final class ChannelSdk {
    public static final String TAG = "ChannelSdk";
    public static final int PAID = 0;
    public static final int UNPAID = 1;
    public static final int CANCELLED = 2;
    public static final long AD_MILLIS = 3000;

    private static int billingAnswer = UNPAID;

    private ChannelSdk() {
    }

    /** For tests only: what billing answers from now on. */
    public static void setBillingAnswer(int answer) {
        billingAnswer = answer;
    }

    public static void onEvent(String event) {
        Log.i(TAG, event);
    }

    public static View bannerView(Context context) {
        View banner = new View(context);
        banner.setBackgroundColor(Color.rgb(240, 140, 20));
        banner.setMinimumHeight(150);
        return banner;
    }

    /** Shows an ad of the given type; onEnd runs on the main thread when it ends. */
    public static void showAd(int type, Runnable onEnd) {
        Log.i(TAG, "showAd " + type);
        new Handler(Looper.getMainLooper()).postDelayed(onEnd, AD_MILLIS);
    }

    /** Pays an order and answers PAID, UNPAID or CANCELLED. */
    public static int pay(String chargeCode, String amount) {
        Log.i(TAG, "pay " + chargeCode + " " + amount);
        return billingAnswer;
    }

    /** Whether an order that was started earlier has been paid. */
    public static boolean isPaid(String chargeCode) {
        Log.i(TAG, "isPaid " + chargeCode);
        return billingAnswer == PAID;
    }
}
