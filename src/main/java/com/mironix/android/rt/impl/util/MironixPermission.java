/*
 * Lists the Android permissions used as constants, each carrying its full manifest permission
 * string.
 */
package com.mironix.android.rt.impl.util;

/**
 * Permissions.
 */
public enum MironixPermission {
    INTERNET("android.permission.INTERNET"),
    READ_PHONE_STATE("android.permission.READ_PHONE_STATE"),
    ACCESS_NETWORK_STATE("android.permission.ACCESS_NETWORK_STATE"),
    SEND_SMS("android.permission.SEND_SMS"),
    READ_SMS("android.permission.READ_SMS"),
    RECEIVE_SMS("android.permission.RECEIVE_SMS");

    /** Permission String. */
    private final String text;

    /**
     * @param permission
     *            to set
     */
    private MironixPermission(final String permission) {
        text = permission;
    }

    @Override
    public String toString() {
        return text;
    }
}
