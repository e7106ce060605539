package org.cyritra.bloc.rel.callback.provide;

/**
 * Told when the contact page has done its work (the page closed itself after sending).
 */
public interface ActSuccessCallback {
    void onSuccess();
}
