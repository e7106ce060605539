package com.torsato.listener;

public interface IProtocolListener {
    void onAgree();
}
