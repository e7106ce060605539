package com.torsato.listener;

public interface IKickListener {
    void onKick(int code, String msg);
}
