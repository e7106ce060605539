/*
 * Adds the buoy status and, when it is enabled, its configuration to the common response fields.
 */
package org.cyritra.bloc.usercenter.entry;

import org.json.JSONObject;

public class BuoyStatusResult extends BaseResponse {
    private int status;
    private BuoyStatusConfig conf;

    @Override
    public void parseJson(JSONObject jsonObject) {
        super.parseJson(jsonObject);
        status = jsonObject.optInt("status", 0);
        // conf is parsed only when status is 1 and a conf object is present. Otherwise it keeps
        // its earlier value, which is null for a new instance.
        if (status == 1) {
            JSONObject confJson = jsonObject.optJSONObject("conf");
            if (confJson != null) {
                conf = new BuoyStatusConfig();
                conf.parseJson(confJson);
            }
        }
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public BuoyStatusConfig getConf() {
        return conf;
    }

    public void setConf(BuoyStatusConfig conf) {
        this.conf = conf;
    }
}
