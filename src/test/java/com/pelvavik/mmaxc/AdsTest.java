/*
 * Robolectric tests of how the game places ads and reports them to Unity, driven through AdUtils,
 * with the ChannelSdk and Unity calls read back from the log through Game. Before each test,
 * newGame resets the static ad state of AdUtils by reflection and then launches the game; channel
 * switches are changed by writing straight into the config map of Utils. The asserts compare the
 * ChannelSdk log, whose first three entries are the launch's initSdk, onStart and onResume, with
 * the messages sent to Unity.
 */
package com.pelvavik.mmaxc;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.channel.sdk.ChannelSdk;
import com.pelvavik.channel.util.Utils;
import com.pelvavik.utils.AdUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.Properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private Activity activity;

    /** The ad state of a new game process: static fields outlive a test. */
    @Before
    public void newGame() throws Exception {
        // Reflection reaches these fields by name whatever their access; resetting them before the
        // launch keeps one test's ad state out of the next.
        setAdState("removeads", 0);
        setAdState("showAdVideoTime", 0L);
        setAdState("isOpenVideo", false);
        AdUtils.isPlayingGame = false;
        activity = Game.launch().get();
    }

    private static void setAdState(String name, Object value) throws Exception {
        Field field = AdUtils.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private FrameLayout.LayoutParams banner() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Child 0 is the Unity view and child 1 the banner, so exactly one banner must be on
        // screen.
        assertEquals(2, content.getChildCount());
        return (FrameLayout.LayoutParams) content.getChildAt(1).getLayoutParams();
    }

    private static void setChannelSwitch(String key, String value) throws Exception {
        // Writes into the loaded config as if the channel file held this key.
        Field field = Utils.class.getDeclaredField("configMap");
        field.setAccessible(true);
        ((Properties) field.get(null)).setProperty(key, value);
    }

    @Test
    public void bannerMovesWithTheSessionAndFinishPlaysAVideo() {
        // Before a session the banner sits at the bottom with margin 140; during one it moves to
        // the top with margin 110, and finishing the session moves it back.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, banner().gravity);
        assertEquals(140, banner().bottomMargin);

        AdUtils.startSession();
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, banner().gravity);
        assertEquals(110, banner().topMargin);

        AdUtils.finishSession();
        assertEquals(140, banner().bottomMargin);
        // subList(3, 4) skips the three launch events, so the fourth entry must be the reward
        // video request.
        assertEquals(Arrays.asList("showAd 2"), Game.logs(ChannelSdk.TAG).subList(3, 4));
        assertEquals(Collections.emptyList(), Game.unityMessages());
        // The reward reaches Unity only once AD_MILLIS of main-thread time have passed and the ad
        // ends.
        Game.passTime(ChannelSdk.AD_MILLIS);
        assertEquals(Arrays.asList("GeneralManager.PlayAd()"), Game.unityMessages());
    }

    @Test
    public void interstitialWaitsForTheRewardVideo() {
        AdUtils.pauseGame();
        AdUtils.loadRewardVideoAd();
        AdUtils.loadInterstitialAd();
        // Passing AD_MILLIS ends the reward video before the second interstitial request, yet the
        // expected log still holds a single interstitial.
        Game.passTime(ChannelSdk.AD_MILLIS);
        AdUtils.loadInterstitialAd();

        assertEquals(Arrays.asList("initSdk", "onStart", "onResume", "showAd 1", "showAd 2"),
                Game.logs(ChannelSdk.TAG));
        assertEquals(Arrays.asList("GeneralManager.PlayAd()"), Game.unityMessages());
    }

    @Test
    public void removedAdsSkipTheInterstitialAndRewardAtOnce() {
        // The "ppp" preference removeads=1 marks ads as bought, so the video and the shop's reward
        // are granted with no showAd.
        activity.getSharedPreferences("ppp", 0).edit().putInt("removeads", 1).commit();

        AdUtils.pauseGame();
        AdUtils.loadRewardVideoAd();
        AdUtils.loadRewardVideoAdFinishSession("Shop");

        // Only the three launch events, so no ad reached the SDK.
        assertEquals(Arrays.asList("initSdk", "onStart", "onResume"), Game.logs(ChannelSdk.TAG));
        assertEquals(Arrays.asList("GeneralManager.PlayAd()", "Shop.RewardVideoResultSuccess(Text:点击或播放了广告)"),
                Game.unityMessages());
    }

    @Test
    public void channelSwitchesRemoveAdsAndTheVideoAfterASession() throws Exception {
        assertFalse(AdUtils.getIsRemoveAd());
        setChannelSwitch("IS_AUTO_VIDEO", "0");
        // With IS_AUTO_VIDEO set to 0, PlayAd arrives at once instead of after a video.
        AdUtils.finishSession();
        assertEquals(Arrays.asList("GeneralManager.PlayAd()"), Game.unityMessages());

        setChannelSwitch("IS_REMOVE_AD", "1");
        // IS_REMOVE_AD set to 1 switches ads off through the channel config, so the log gets no
        // showAd and Unity its second message at once.
        assertTrue(AdUtils.getIsRemoveAd());
        AdUtils.pauseGame();
        AdUtils.loadRewardVideoAd();
        assertEquals(Arrays.asList("initSdk", "onStart", "onResume"), Game.logs(ChannelSdk.TAG));
        assertEquals(2, Game.unityMessages().size());
    }
}
