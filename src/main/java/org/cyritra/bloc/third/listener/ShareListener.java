package org.cyritra.bloc.third.listener;

/**
 * The result of a share, by share type (ShareType). Its callers also used onSuccess,
 * onFail/onError and onCancel: joined under these names.
 */
public interface ShareListener {
    void onShareSucceed(int shareType);

    /** errorMessage may be null or empty. */
    void onShareFailed(int shareType, String errorMessage);

    void onShareCancel(int shareType);
}
