package org.cyritra.bloc.usercenter;

import android.app.Activity;
import android.os.SystemClock;

import org.cyritra.bloc.utils.BlocSdk;

/**
 * Times the role's stay on a community page while it is in front, and reports it to the server
 * under the page's tag when the page closes.
 */
public class TacticHelper {
    private final String token;
    private final String tag;
    private final int type;
    private long shownAt;
    private long shownFor;

    private TacticHelper(int type, String token, String tag) {
        this.type = type;
        this.token = token;
        this.tag = tag;
    }

    /** Made when the page loads, which is while it is in front: the timing starts. */
    public static TacticHelper create(Activity activity, int type, String token, String tag) {
        TacticHelper helper = new TacticHelper(type, token, tag);
        helper.resume();
        return helper;
    }

    public void resume() {
        if (shownAt == 0) {
            shownAt = SystemClock.elapsedRealtime();
        }
    }

    public void pause() {
        if (shownAt != 0) {
            shownFor += SystemClock.elapsedRealtime() - shownAt;
            shownAt = 0;
        }
    }

    public void destroy() {
        pause();
        BlocSdk.reportVisit(token, tag, type, shownFor / 1000);
    }
}
