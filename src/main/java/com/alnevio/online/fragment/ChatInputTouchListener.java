/*
 * Swaps the background of the fragment's newMessageTip between the pressed and normal images on
 * touch down and touch up, and asks for a new layout after each swap.
 */
package com.alnevio.online.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * 聊天公告视图触摸监听：按下与抬起时切换背景
 */
class ChatInputTouchListener implements View.OnTouchListener {
    final ChatFragment fragment;

    ChatInputTouchListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                fragment.newMessageTip.setBackgroundDrawable(fragment.resources.loadDrawable(fragment.activity, "chat_notice_pressed.png"));
                fragment.newMessageTip.requestLayout();
                break;
            case MotionEvent.ACTION_UP:
                fragment.newMessageTip.setBackgroundDrawable(fragment.resources.loadDrawable(fragment.activity, "chat_notice_normal.png"));
                fragment.newMessageTip.requestLayout();
                break;
            // Moves and all other actions leave the current background as it is.
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still gets
        // it.
        return false;
    }
}
