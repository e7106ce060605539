// Stand-in for the publisher platform's share listener (com.ralsatec, not served): the result of
// BlocSdk.share, with the request code that the game passed.
package com.ralsatec.listener;

public interface IShareListener {
    void onSuccess(int requestCode);

    void onFailed(int requestCode, String msg);

    void onCancel(int requestCode);
}
