/*
 * Integer codes for the five share targets; ShareItem and the listener callbacks carry these
 * codes.
 */
package org.cyritra.bloc.third;

public final class ShareType {
    public static final int TYPE_WE_CHAT_FRIEND = 1;
    public static final int TYPE_WE_CHAT_FRIEND_CIRCLE = 2;
    public static final int TYPE_QQ = 3;
    public static final int TYPE_QQ_ZONE = 4;
    public static final int TYPE_WEIBO = 5;
}
