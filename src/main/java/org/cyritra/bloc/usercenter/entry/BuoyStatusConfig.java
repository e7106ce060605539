/*
 * Holds the display settings of a floating buoy, read from the conf object of a buoy status
 * response. parseJson fills all four fields at once, and the setters let callers override them
 * afterwards.
 */
package org.cyritra.bloc.usercenter.entry;

import org.cyritra.bloc.usercenter.utils.JsonEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class BuoyStatusConfig implements JsonEntity {
    private int reShow;
    private int second;
    private int show;
    private String url;

    public int getReShow() {
        return reShow;
    }

    public void setReShow(int reShow) {
        this.reShow = reShow;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public int getShow() {
        return show;
    }

    public void setShow(int show) {
        this.show = show;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void parseJson(JSONObject jsonObject) {
        reShow = jsonObject.optInt("reShow", 0);
        second = jsonObject.optInt("second", 0);
        show = jsonObject.optInt("show", 0);
        url = jsonObject.optString("url", "");
    }

    public JSONObject buildJson() throws JSONException {
        return null;
    }

    public String getShortName() {
        return null;
    }
}
