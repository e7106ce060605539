/*
 * Keeps one floating-view manager per activity in a static map and lazily creates, positions,
 * shows, hides and destroys overlay views by type string. A caller gets its instance with
 * getOrCreate and may call setPosition before the first showFloat2 for a type to choose where that
 * view attaches. It then shows and hides the view by type. destroy2 destroys every created view
 * and removes the activity from the map. Only the phone type builds a view; other types are
 * ignored.
 */
package org.cyritra.bloc.service;

import android.app.Activity;
import android.view.Gravity;

import java.util.HashMap;
import java.util.Map;

import org.cyritra.bloc.utils.BlocSdk;
import org.cyritra.bloc.service.floatview.BaseFloat;
import org.cyritra.bloc.service.floatview.BindFloatView;
import org.cyritra.bloc.service.floatview.FloatType;
import org.cyritra.bloc.usercenter.utils.Logger;
import org.cyritra.bloc.usercenter.entry.BuoyStatusConfig;

public class FloatService {

    private Activity activity;

    /**
     * Views by type; an entry is added when the first showFloat2 for that type builds a view, and
     * is reused after that.
     */
    private Map<String, BaseFloat> floatViews = new HashMap<String, BaseFloat>();

    /**
     * Read only when a view is first built, so a later setPosition does not move an existing view.
     */
    private Map<String, FloatPosition> positions = new HashMap<String, FloatPosition>();

    /**
     * Keyed by activity; an entry stays until destroy2 removes it.
     */
    private static Map<Activity, FloatService> INSTANCES = new HashMap<Activity, FloatService>();

    public FloatService(Activity activity) {
        this.activity = activity;
    }

    private class FloatPosition {
        int gravity;
        int x;
        int y;

        FloatPosition(int gravity, int x, int y) {
            this.gravity = gravity;
            this.x = x;
            this.y = y;
        }
    }

    public static FloatService getInstance(Activity activity) {
        return INSTANCES.get(activity);
    }

    public static FloatService getOrCreate(Activity activity) {
        FloatService service = INSTANCES.get(activity);
        if (service == null) {
            synchronized (FloatService.class) {
                service = new FloatService(activity);
                INSTANCES.put(activity, service);
            }
        }
        return service;
    }

    public void setPosition(String type, int gravity, int x, int y) {
        positions.put(type, new FloatPosition(gravity, x, y));
    }

    public void showFloat2(String type) {
        try {
            BaseFloat bf = floatViews.get(type);
            BuoyStatusConfig config = BlocSdk.getBuoyStatusConfig(type);
            if (bf == null) {
                // For any other type bf stays null, so nothing is shown.
                if (type.equals(FloatType.TYPE_PHONE)) {
                    bf = new BindFloatView(activity);
                    FloatPosition position = positions.get(type);
                    if (position != null) {
                        bf.attach(position.gravity, position.x, position.y);
                    } else {
                        // Default placement is the top-right corner with zero offsets.
                        bf.attach(Gravity.RIGHT | Gravity.TOP, 0, 0);
                    }
                    floatViews.put(type, bf);
                }
            }
            // With no config for the type, nothing is shown even when the view exists.
            if (bf != null && config != null) {
                bf.show(config);
            }
        } catch (Throwable t) {
            Logger.error("FloatService showFloat(...) err | " + t.getMessage());
        }
    }

    public void hideFloat(String type) {
        try {
            BaseFloat bf = floatViews.get(type);
            if (bf != null) {
                bf.hide();
            }
        } catch (Throwable t) {
            Logger.error("FloatService showFloat(...) err | " + t.getMessage());
        }
    }

    public void destroy2() {
        try {
            // Each created view is destroyed before the activity's entry is removed from the
            // static map.
            for (Map.Entry<String, BaseFloat> entry : floatViews.entrySet()) {
                entry.getValue().destroy();
            }
            INSTANCES.remove(activity);
        } catch (Throwable t) {
            Logger.error("FloatService destroy(...) err | " + t.getMessage());
        }
    }
}
