package org.cyritra.bloc;

/**
 * The game's settings for the part: game id, app key and channel (from the old API's setters, or
 * else from the manifest's meta-data BLOC_GAME_ID, BLOC_APP_KEY and BLOC_CHANNEL_ID at init), the
 * log flag and the debug URL switch (which picks the second of the server addresses).
 */
public class BlocConfig {
    private int gameId;
    private String appKey;
    private String channelId;
    private boolean log;
    private boolean debugUrlSwitch;

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public boolean isLog() {
        return log;
    }

    public void setLog(boolean log) {
        this.log = log;
    }

    public boolean isDebugUrlSwitch() {
        return debugUrlSwitch;
    }

    public void setDebugUrlSwitch(boolean debugUrlSwitch) {
        this.debugUrlSwitch = debugUrlSwitch;
    }
}
