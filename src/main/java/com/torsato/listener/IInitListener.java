package com.torsato.listener;

public interface IInitListener {
    void onSuccess();

    void onFailed(String msg);
}
