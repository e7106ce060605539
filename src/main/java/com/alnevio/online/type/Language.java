/*
 * Maps a Locale to one of three supported languages. An exact Locale match wins, then a match on
 * the language code alone; otherwise, including for null, the result is EN.
 */
package com.alnevio.online.type;

import java.util.Locale;

/**
 * 语言类型
 */
public enum Language {

    ZH(Locale.SIMPLIFIED_CHINESE),//中文
    EN(Locale.ENGLISH),//英文
    TW(Locale.TRADITIONAL_CHINESE),
            ;

    private Locale locale;

    private Language(Locale locale) {
        this.locale = locale;
    }


    public Locale getLocale() {
        return locale;
    }

    public static Language fromLocale(Locale locale) {
        if (locale == null) {
            return EN;
        }
        for (Language lg : getValues()) {
            if (lg.locale.equals(locale)) {
                return lg;
            }
        }
        return fromLanguage(locale);
    }

    public static Language[] getValues() {
        return Language.values().clone();
    }

    private static Language fromLanguage(Locale locale) {
        for (Language lg : getValues()) {
            // Only the language code is compared, in declaration order, so zh_HK finds ZH before
            // TW, and en_US finds EN.
            if (lg.getLocale().getLanguage().equals(locale.getLanguage())) {
                return lg;
            }
        }
        return EN;
    }

}
