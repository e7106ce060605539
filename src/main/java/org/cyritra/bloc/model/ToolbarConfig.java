package org.cyritra.bloc.model;

import org.cyritra.bloc.usercenter.entry.BaseResponse;
import org.json.JSONObject;

/**
 * The server's choice of the page's tool bar: its position ("top", else the bottom; none: the
 * default bar) and its background colour (e.g. "#333333").
 */
public class ToolbarConfig extends BaseResponse {
    private String position;
    private String backgroundColor;

    @Override
    public void parseJson(JSONObject jsonObject) {
        super.parseJson(jsonObject);
        position = optString(jsonObject, "position", null);
        backgroundColor = optString(jsonObject, "backgroundColor", null);
    }

    public String getPosition() {
        return position;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }
}
