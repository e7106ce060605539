/*
 * Maps each image constant to the PNG base name that ImageLoader uses as both cache key and
 * resource file name.
 */
package com.mironix.android.rt.impl.util;

/**
 * Filenames for Images.
 */
public enum Images {
    /**
     * Names carry no directory or extension, and several differ from the constant, e.g. CROSS is
     * "navigate_cross".
     */
    CHECK("check"), QUESTIONMARK("questionmark"), QUESTIONMARK_FLAT("questionmark_flat"), RECYCLE(
            "recycle"), CROSS("navigate_cross"), SHOPPINGBAG("shoppingbag"), SHOPPINGCART(
            "shoppingcart"), SHOPPINGCART_EMPTY("shoppingcart_empty"), WARNING("warning"), CHECK_FLAT(
            "check_flat"), HELP("help"), INFORMATION("information"), CROSS_SMALL(
            "navigate_cross_small"), MAIL_EARTH("mail_earth"), CONTRACT("contract"), SCROLL(
            "scroll"), RECYCLE_FLAT("recycle_flat"), SHOPPINGCART_FLAT("shoppingcart_flat"), WARNING_FLAT(
            "warning_flat"), MIRONIX_LOGO_WHITE("mironix_logo_white_ohne_claim");

    /** Image filename. */
    private final String text;

    /**
     * @param image image filename without directory and extension
     */
    private Images(final String image) {
        text = image;
    }

    @Override
    public String toString() {
        return text;
    }
}
