package org.cyritra.bloc.utils;

/**
 * String checks. Also stood under org.cyritra.bloc.core and org.cyritra.bloc.util: joined here.
 */
public class StringUtils {
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
