package com.torsato.listener;

public interface IExitListener {
    void onSuccess();

    void onFailed(String msg);
}
