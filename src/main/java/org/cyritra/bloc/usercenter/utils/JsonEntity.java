package org.cyritra.bloc.usercenter.utils;

import org.json.JSONObject;

/**
 * An object read from the server's JSON.
 */
public interface JsonEntity {
    void parseJson(JSONObject jsonObject);
}
