/*
 * Told by ChannelSdkInterface.showAD when a banner is added or an ad ends.
 */
package com.pelvavik.channel.common;

public interface ChannelAdCallBack {
    void onSuccess();

    void onFailed();
}
