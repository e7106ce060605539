package com.torsato.listener;

public interface IResultListener {
    void onSuccess(String result);

    void onFailed(String msg);
}
