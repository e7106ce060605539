package org.cyritra.bloc.interfaces;

/**
 * The answer of an asynchronous request, delivered on the main thread; null when it failed.
 */
public interface CallBack<T> {
    void onCall(T data);
}
