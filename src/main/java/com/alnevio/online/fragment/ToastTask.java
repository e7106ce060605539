package com.alnevio.online.fragment;

import android.widget.Toast;

/**
 * A toast asked by the shop page when no screen hosts the page.
 */
class ToastTask implements Runnable {
    final ShopFragment.JavascriptInterfaceObject jsInterface;
    final String msg;

    ToastTask(ShopFragment.JavascriptInterfaceObject jsInterface, String msg) {
        this.jsInterface = jsInterface;
        this.msg = msg;
    }

    @Override
    public void run() {
        Toast.makeText(jsInterface.context, msg, Toast.LENGTH_SHORT).show();
    }
}
