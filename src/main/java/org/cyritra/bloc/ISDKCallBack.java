package org.cyritra.bloc;

/**
 * The game's observer of what the community pages ask of it: the page's "game" redirects (action
 * and data as the page sent them), its purchase requests ("toBuy", with the page's JSON) and the
 * page opening ("state" 0) and closing ("state" 1).
 */
public interface ISDKCallBack {
    void onEvent(String action, String data);
}
