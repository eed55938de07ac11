/*
 * Hosts the Unity game screen and connects it to the channel SDK. On creation it goes fullscreen,
 * registers a handler that records a charge code still owed to the player, initialises the SDK,
 * shows a type-3 ad (a banner, per the comment above that call) and stores itself in the static
 * activity fields of AdUtils and PayUtils. Those utilities are called from Unity and need an
 * Activity for every SDK lookup. Each lifecycle and result callback calls the superclass first and
 * then forwards the same event to the ChannelSdkInterface singleton.
 */
package com.pelvavik.mmaxc;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.pelvavik.channel.common.ChannelAdCallBack;
import com.pelvavik.channel.common.ChannelSdkInterface;
import com.pelvavik.utils.AdUtils;
import com.pelvavik.utils.PayUtils;

public class MainActivity extends UnityPlayerActivity {


    private static final String TAG = "MainActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 1、隐藏底部虚拟键
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // 2、适配刘海屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On API 28 and later, short-edges cutout mode lets the game draw into the notch area.
            // The edited attributes only take effect once they are written back with
            // setAttributes.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        // 3、回调类，接收需要补单的计费点
        ChannelSdkInterface.getInstance(this).setHandler(new android.os.Handler(){
            @Override
            public void handleMessage(Message msg) {

                Log.i("ChannelSdkInterface", "handler:" + msg.what);

                // Message 1 carries the owed charge code in its data Bundle under "chargeCode". It
                // is only stored here; AdUtils.loadInterstitialAdBetweenScreens reports it to
                // Unity later. Any other message value is only logged.
                switch (msg.what){
                    case 1:{
                        String chargeCode = msg.getData().getString("chargeCode");
                        Log.i(TAG, "AdUtils.makeupChargeCode:" + chargeCode);
                        AdUtils.makeupChargeCode = chargeCode;
                    }
                    break;
                    default:
                        break;
                }

                super.handleMessage(msg);
            }
        });
        // 4、 初始化SDK
        ChannelSdkInterface.getInstance(this).initSdk();

        // 显示横幅广告
        ChannelSdkInterface.getInstance(this).showAD(new ChannelAdCallBack() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailed() {

            }
        },3);

        // U3D项目和Android原生SDK的桥接点
        AdUtils.activity = this;
        // These must be set before Unity calls into AdUtils or PayUtils. Their methods use the
        // field for the SDK singleton, for SharedPreferences and for finish(), so an unset field
        // makes those calls fail.
        PayUtils.activity = this;
    }
    // 返回键改为退出游戏
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back skips the superclass handler, so the default back handling does not run. The
        // activity is finished only through the exit callback of quitGame, after the channel's
        // exit prompt.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            AdUtils.quitGame();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // The superclass runs first, then the SDK sees the same event. Every forwarding override
        // below keeps this order.
        super.onPause();
        ChannelSdkInterface.getInstance(this).onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ChannelSdkInterface.getInstance(this).onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        ChannelSdkInterface.getInstance(this).onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();
        ChannelSdkInterface.getInstance(this).onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ChannelSdkInterface.getInstance(this).onDestroy();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ChannelSdkInterface.getInstance(this).onRestart();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are passed on so the SDK can act on permission requests it made itself.
        ChannelSdkInterface.getInstance(this).onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ChannelSdkInterface.getInstance(this).onNewIntent(intent);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ChannelSdkInterface.getInstance(this).onActivityResult(requestCode, resultCode, data);

    }
}
