package com.torsato.listener;

public interface ILogoutListener {
    void onSuccess();

    void onFailed(String msg);
}
