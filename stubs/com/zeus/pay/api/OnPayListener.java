package com.zeus.pay.api;

import com.zeus.pay.api.entity.PayOrderInfo;

/**
 * Stand-in for the channel platform's payment callbacks.
 */
public interface OnPayListener {
    void onPaySuccess(PayOrderInfo orderInfo);

    void onPayFailed(int code, String message);

    void onPayCancel();
}
