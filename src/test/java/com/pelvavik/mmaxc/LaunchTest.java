/*
 * Robolectric tests of the game as Android starts it: the launcher activity shows the Unity view
 * full screen, hands itself to AdUtils and PayUtils, forwards its lifecycle calls to the channel
 * in order, and asks before quitting on the back key. Each test launches through Game and reads
 * back what was logged under the ChannelSdk and Unity tags.
 */
package com.pelvavik.mmaxc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.channel.sdk.ChannelSdk;
import com.pelvavik.utils.AdUtils;
import com.pelvavik.utils.PayUtils;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launchShowsTheGameFullScreenAndSetsTheBridges() throws Exception {
        Activity activity = Game.launch().get();

        assertTrue(activity instanceof MainActivity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        // Only these three flags are masked and checked, so other flags on the decor view do not
        // fail the test.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        assertEquals(flags, activity.getWindow().getDecorView().getSystemUiVisibility() & flags);
        // Short-edges mode lets the window extend into a display cutout on the short edges of the
        // screen.
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
        // Both bridges must hold this very activity, the one that is showing.
        assertSame(activity, AdUtils.activity);
        assertSame(activity, PayUtils.activity);
    }

    @Test
    public void lifecycleReachesTheChannelInOrder() throws Exception {
        ActivityController<? extends Activity> controller = Game.launch();
        MainActivity activity = (MainActivity) controller.get();
        // The intent and the two result calls come while the activity is resumed, so their events
        // fall between onResume and the first onPause.
        controller.newIntent(new Intent("again"));
        // RESULT_OK is -1, which gives "onActivityResult 7 -1" in the expected log.
        activity.onActivityResult(7, Activity.RESULT_OK, null);
        activity.onRequestPermissionsResult(9, new String[0], new int[0]);
        // The restart is followed by onStart and onResume again, so those two events appear twice
        // in the expected log.
        controller.pause().stop().restart().resume().pause().stop().destroy();

        assertEquals(Arrays.asList("initSdk", "onStart", "onResume", "onNewIntent again",
                "onActivityResult 7 -1", "onRequestPermissionsResult 9", "onPause", "onStop",
                "onRestart", "onStart", "onResume", "onPause", "onStop", "onDestroy"), Game.logs(ChannelSdk.TAG));
    }

    @Test
    public void backKeyAsksBeforeQuitting() throws Exception {
        Activity activity = Game.launch().get();

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs anything the click posted before the asserts check it.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertEquals(Arrays.asList("IAPManager.quitGametCancel(退出游戏取消)"), Game.unityMessages());

        // A second back press opens a new dialog; confirming it finishes the activity and sends
        // quitGame as Unity's second message.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals("IAPManager.quitGame(退出游戏)", Game.unityMessages().get(1));
    }
}
