package com.mironix.android.rt.impl.config;

/**
 * Settings for the mironix SDK.
 * 
 */
public class Settings {
    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static final Settings INSTANCE = new Settings();

    private WsEnv webServiceEnvironment;

    private Settings() {
        webServiceEnvironment = WsEnv.PROD;
    }

    public static Settings getInstance() {
        return INSTANCE;
    }

    /**
     * The web service environment the mironix SDK accesses; defaults to
     * {@link WsEnv#PROD}.
     */
    public WsEnv getWebServiceEnvironment() {
        return webServiceEnvironment;
    }

    /**
     * @see Settings#getWebServiceEnvironment()
     */
    public void setWebServiceEnvironment(WsEnv webServiceEnvironment) {
        // Null is accepted, and nothing here restores the PROD default afterwards.
        this.webServiceEnvironment = webServiceEnvironment;
    }

}
