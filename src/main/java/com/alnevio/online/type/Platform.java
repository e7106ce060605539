/*
 * Assigns each client platform an int code, with 0 for unknown.
 */
package com.alnevio.online.type;

public enum Platform {

    UNKONW(0),
    ANDROID(1),
    IOS(2)
    ;

    private int code;

    private Platform(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }


}
