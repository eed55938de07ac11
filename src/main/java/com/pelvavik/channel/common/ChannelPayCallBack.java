/*
 * Outcome of ChannelSdkInterface.doChannelPay, chosen from the billing answer of each payment.
 */
package com.pelvavik.channel.common;

public interface ChannelPayCallBack {
    void paySuccess();

    void payFail();

    void payCancel();
}
