/*
 * Robolectric tests of payment through PayUtils: each billing answer reaches the game as a Unity
 * message, the order store "lypay" is empty afterwards, and a paid order left in that store at
 * launch is made up once. unpaid resets the shared billing answer after each test, so the next
 * test starts at UNPAID.
 */
package com.pelvavik.mmaxc;

import android.app.Activity;
import android.content.SharedPreferences;

import com.channel.sdk.ChannelSdk;
import com.pelvavik.utils.AdUtils;
import com.pelvavik.utils.PayUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    @After
    public void unpaid() {
        ChannelSdk.setBillingAnswer(ChannelSdk.UNPAID);
    }

    @Test
    public void paymentAnswersReachTheGame() throws Exception {
        Activity activity = Game.launch().get();

        // Each payment takes the answer set just before it; the log shows the product code and an
        // amount per product, such as 12 for gems02.
        ChannelSdk.setBillingAnswer(ChannelSdk.PAID);
        PayUtils.doPayment("com.racecat.matchland.gems02");
        ChannelSdk.setBillingAnswer(ChannelSdk.CANCELLED);
        PayUtils.doPayment("com.racecat.matchland.starterbundle");
        ChannelSdk.setBillingAnswer(ChannelSdk.UNPAID);
        PayUtils.doPayment("com.racecat.matchland.gems05");

        assertEquals(Arrays.asList("pay com.racecat.matchland.gems02 12",
                "pay com.racecat.matchland.starterbundle 6", "pay com.racecat.matchland.gems05 128"),
                Game.logs(ChannelSdk.TAG).subList(3, 6));
        // Only the success carries the product code; the cancel and the failure are reported under
        // "shabi" with their own text.
        assertEquals(Arrays.asList("GeneralManager.successPurchaser(com.racecat.matchland.gems02,Text:支付成功)",
                "GeneralManager.successPurchaser(shabi,Text:支付取消)",
                "GeneralManager.successPurchaser(shabi,Text:支付失败)"), Game.unityMessages());
        assertTrue(activity.getSharedPreferences("lypay", 0).getAll().isEmpty());
    }

    @Test
    public void paidOrderLeftAtStartIsMadeUpOnce() throws Exception {
        SharedPreferences lypay = RuntimeEnvironment.getApplication().getSharedPreferences("lypay", 0);
        // Stored before the launch, as if the game had stopped during a payment; with billing at
        // PAID, initSdk finds the order paid and reports it.
        lypay.edit().putInt("payway", 1).putString("chargeCode", "com.racecat.matchland.gems01").commit();
        ChannelSdk.setBillingAnswer(ChannelSdk.PAID);

        Game.launch();
        // Two later screen changes must not deliver the order again, so Unity gets exactly one
        // message.
        AdUtils.loadInterstitialAdBetweenScreens("shop");
        AdUtils.loadInterstitialAdBetweenScreens("map");

        assertEquals(Arrays.asList("GeneralManager.successPurchaser(com.racecat.matchland.gems01,补单)"),
                Game.unityMessages());
        // initSdk cleared the store, so a later launch finds no order to report.
        assertTrue(lypay.getAll().isEmpty());
    }

    @Test
    public void cancelAndFailNoticesReachTheGame() {
        // These notices go straight to Unity, under cancelPurchaser and failPurchase.
        PayUtils.cancelCallback("com.racecat.matchland.gems03", "Text:支付取消");
        PayUtils.failCallback("com.racecat.matchland.gems04", "Text:支付失败");

        assertEquals(Arrays.asList("GeneralManager.cancelPurchaser(com.racecat.matchland.gems03,Text:支付取消)",
                "GeneralManager.failPurchase(com.racecat.matchland.gems04,Text:支付失败)"), Game.unityMessages());
    }
}
