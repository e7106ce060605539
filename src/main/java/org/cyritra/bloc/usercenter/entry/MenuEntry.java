/*
 * One menu item with a title, a link and a spot flag, parsed from a JSON object.
 */
package org.cyritra.bloc.usercenter.entry;

import org.cyritra.bloc.usercenter.utils.JsonEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuEntry implements JsonEntity {
    public String title;
    public String link;
    /**
     * Stays -1 when parseJson gets null. When the object lacks a spot key, optInt sets it to 0,
     * not -1.
     */
    public int spot = -1;

    @Override
    public void parseJson(JSONObject jobj) {
        if (jobj == null) {
            return;
        }
        title = jobj.optString("title");
        link = jobj.optString("link");
        spot = jobj.optInt("spot");
    }

    public boolean isExit() {
        // True only when spot is 1.
        return spot != -1 && spot == 1;
    }

    public JSONObject buildJson() throws JSONException {
        return null;
    }

    public String getShortName() {
        return null;
    }
}
