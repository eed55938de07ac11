/*
 * Answer of the quit dialog in ChannelSdkInterface.exit: exit for the positive button, cancel for
 * the negative one.
 */
package com.pelvavik.channel.common;

public interface ExistCallBack {
    void cancel();

    void exit();
}
