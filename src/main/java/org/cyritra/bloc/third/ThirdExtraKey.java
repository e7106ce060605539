/*
 * Key names used in the config map passed to initConfig, in manifest metadata and in the
 * preference store.
 */
package org.cyritra.bloc.third;

public class ThirdExtraKey {
    public static final String WE_CHAT_APP_ID = "WE_CHAT_APP_ID";
    public static final String WE_CHAT_APP_SECRET = "WE_CHAT_APP_SECRET";
    public static final String QQ_APP_ID = "QQ_APP_ID";
    public static final String QQ_APP_KEY = "QQ_APP_KEY";
    public static final String WEIBO_APP_KEY = "WEIBO_APP_KEY";
}
