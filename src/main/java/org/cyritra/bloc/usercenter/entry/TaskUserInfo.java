/*
 * Parses a player-info JSON string into UserInfoData holding the uid, token and role ID. The
 * serialized form is cached in AppKeyStore under bloc.live.data, and the returned TaskUserInfo
 * marks success.
 */
package org.cyritra.bloc.usercenter.entry;

import android.content.Context;

import java.io.IOException;
import java.io.Serializable;

import org.cyritra.bloc.usercenter.utils.AppKeyStore;
import org.cyritra.bloc.usercenter.utils.Logger;
import org.cyritra.bloc.usercenter.data.UserInfoData;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskUserInfo implements Serializable {
    public boolean isSuccess = false;

    UserInfoData userInfoData;

    /**
     * Returns null for null input or a non-zero code. With code 0 but no data object, it returns
     * an instance whose isSuccess stays false. Malformed JSON throws JSONException to the caller.
     */
    public static TaskUserInfo parsePlayerJson(Context context, String playerinfo) throws JSONException, IOException {
        TaskUserInfo taskUserInfo = null;
        if (playerinfo == null) {
            return null;
        }
        if (playerinfo.length() >= 0) {
            JSONObject object = new JSONObject(playerinfo);
            // The response carries the player token, so its content is not logged.
            Logger.debug("TaskAnchorInfo", "postMethod request return ");
            // A missing code reads as -1 and is treated as failure.
            int code = object.optInt("code", -1);
            if (code == 0) {
                object = new JSONObject(playerinfo);
                Logger.debug("TaskAnchorInfo", "return josn data is");
                JSONObject data = object.optJSONObject("data");
                taskUserInfo = new TaskUserInfo();
                if (data != null) {
                    UserInfoData userInfo = new UserInfoData();
                    userInfo.setUid(data.optString("uid"));
                    userInfo.setsChusToken(data.optString("token"));
                    userInfo.setRid(data.optString("roleid"));
                    String retinfo = userInfo.serialize();
                    Logger.info("TaskAnchorInfo", "try cache player data is ");
                    // The cache is written only on this success path; failed parses leave any
                    // earlier cached value in place.
                    AppKeyStore.putString(context, "bloc.live.data", retinfo);
                    taskUserInfo.userInfoData = userInfo;
                    taskUserInfo.isSuccess = true;
                }
            }
        }
        return taskUserInfo;
    }

    public UserInfoData getUserInfoData() {
        if (userInfoData != null) {
            return userInfoData;
        }
        return null;
    }
}
