package com.zeus.pay.api;

import com.zeus.pay.api.entity.PayOrderInfo;

import java.util.List;

/**
 * Stand-in for the channel platform's callbacks of the undelivered-order query.
 */
public interface OnQueryPayOrderListener {
    void onQuerySuccess(List<PayOrderInfo> orderInfoList);

    void onQueryFailed(int code, String message);
}
