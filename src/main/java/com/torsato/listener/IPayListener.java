package com.torsato.listener;

public interface IPayListener {
    void onSuccess(String sdkOrderId, String cpOrderId, String extraParams);

    void onFailed(String sdkOrderId, String msg);

    void onCancel(String sdkOrderId);
}
