package org.cyritra.bloc.usercenter.data;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The player as the server knows it: uid, the player's token and the role id.
 */
public class UserInfoData implements Serializable {
    private String uid;
    private String sChusToken;
    private String rid;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setsChusToken(String sChusToken) {
        this.sChusToken = sChusToken;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    /** As JSON, the form in which the server sent it. */
    public String serialize() throws JSONException {
        return new JSONObject().put("uid", uid).put("token", sChusToken).put("roleid", rid).toString();
    }
}
