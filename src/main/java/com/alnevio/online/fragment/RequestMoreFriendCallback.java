/*
 * Relays the result of a CallBack request to its fragment. A failure passes the message to
 * failedHint, and a success posts a RequestMorePostTask through the fragment's handler.
 */
package com.alnevio.online.fragment;

import com.alnevio.correspondence.interfaces.CallBack;

class RequestMoreFriendCallback implements CallBack {
    final RequestMoreFriendFragment owner;

    RequestMoreFriendCallback(RequestMoreFriendFragment fragment) {
        this.owner = fragment;
    }

    public void onFailed(String msg) {
        owner.failedHint(msg);
    }

    public void onSuccessed() {
        owner.handler.post(new RequestMorePostTask(this));
    }
}
