/*
 * Lists web-service endpoints, each pairing a base path with a version number; getPath appends
 * "/v" and the version, so getProjectConfig yields "/getProjectConfig/v1".
 */
package com.mironix.android.rt.impl.config;

public enum WsPath {
    getProjectConfig("/getProjectConfig", 1),
    getTextKey("/getTextKey", 1),
    getStatus("/getStatus", 1),
    getPSMSStatus("/getPSMSStatus", 1),
    confirmSmsReceived("/confirmSmsReceived", 1),
    userCancel("/userCancel", 1),
    sendBuyerInfo("/sendBuyerInfo", 1)
    ;

    private final String path;
    private final int version;

    private WsPath(String path, int version) {
        this.path = path;
        this.version = version;
    }

    public String getPath() {
        return path + "/v" + version;
    }

    /**
     * The parameter goes between path and version, so getStatus with "/abc" yields
     * "/getStatus/abc/v1"; no separator is added and null becomes "null".
     */
    public String getPath(String pathParam) {
        return path + pathParam + "/v" + version;
    }
}
