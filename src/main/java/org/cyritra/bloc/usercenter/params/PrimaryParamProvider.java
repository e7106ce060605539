package org.cyritra.bloc.usercenter.params;

import org.cyritra.bloc.BlocConfig;
import org.cyritra.bloc.BlocManager;

/**
 * The game's settings: gameId, channelId.
 */
public class PrimaryParamProvider implements ParamProvider {
    private static final PrimaryParamProvider provider = new PrimaryParamProvider();

    public static ParamProvider getProvider() {
        return provider;
    }

    @Override
    public String getParam(String key) {
        BlocConfig config = BlocManager.getBlocConfig();
        if ("gameId".equals(key)) {
            return config.getGameId() == 0 ? null : String.valueOf(config.getGameId());
        }
        if ("channelId".equals(key)) {
            return config.getChannelId();
        }
        return null;
    }
}
