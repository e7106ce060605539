package org.cyritra.bloc.config;

import org.cyritra.bloc.BlocManager;

/**
 * Where the community server is: the addresses that BlocSdk.setServerUrl gives (the first is the
 * server; a second one, if given, is the debug server that the debug URL switch picks), and the
 * pages on it.
 */
public class UrlConfigs {
    private static volatile String[] serverUrls = new String[0];

    public static void setServerUrls(String[] urls) {
        serverUrls = urls == null ? new String[0] : urls.clone();
    }

    public static String[] getServerUrls() {
        return serverUrls.clone();
    }

    /** The server in use without a trailing slash, or null while none is set. */
    public static String getServer() {
        String[] urls = serverUrls;
        if (urls.length == 0) {
            return null;
        }
        String url = BlocManager.getBlocConfig().isDebugUrlSwitch() && urls.length > 1 ? urls[1] : urls[0];
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    public enum Address {
        /** The community's home (strategy); other pages' actions are paths under it. */
        ADDRESS_STRATEGY("/page/"),
        ADDRESS_MATCH("/page/match"),
        ADDRESS_PRODUCE_FORUM("/page/forum"),
        ADDRESS_PRODUCE_ZONE("/page/zone"),
        ADDRESS_PRODUCE_AWARD("/page/award"),
        ADDRESS_PULL("/page/pull"),
        ADDRESS_USER_CLUB("/page/club"),
        ADDRESS_CONTACT("/page/contact"),
        ADDRESS_INVITE("/page/invite");

        private final String path;

        Address(String path) {
            this.path = path;
        }

        /** Null while no server is set. */
        public String getUrl() {
            String server = getServer();
            return server == null ? null : server + path;
        }
    }
}
