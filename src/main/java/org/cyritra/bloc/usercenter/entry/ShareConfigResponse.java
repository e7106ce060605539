/*
 * Parses the r_conf array of a share configuration response into RConfBean entries, each holding
 * package, channel, app ID, type and secret strings. getConf returns the list itself and
 * getRConfBean returns its first entry. Array elements that are not JSON objects are skipped.
 */
package org.cyritra.bloc.usercenter.entry;

import java.util.ArrayList;
import java.util.List;

import org.cyritra.bloc.usercenter.utils.JsonEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareConfigResponse extends BaseResponse {
    /**
     * parseJson never resets this list, so parsing a second response into the same instance adds
     * to the entries already held.
     */
    private List<RConfBean> confList = new ArrayList<>();

    @Override
    public void parseJson(JSONObject jsonObject) {
        super.parseJson(jsonObject);
        JSONArray jsonArray = jsonObject.optJSONArray("r_conf");
        // A missing r_conf, or one that is not an array, leaves the list as it was.
        if (jsonArray != null) {
            final int size = jsonArray.length();
            for (int i = 0; i < size; i++) {
                JSONObject jo = jsonArray.optJSONObject(i);
                if (jo != null) {
                    RConfBean confBean = new RConfBean();
                    confBean.parseJson(jo);
                    confList.add(confBean);
                }
            }
        }
    }

    public List<RConfBean> getConf() {
        return confList;
    }

    public RConfBean getRConfBean() {
        // Returns null when no entry was parsed; any later entries are ignored.
        RConfBean bean = null;
        if (confList.size() > 0) {
            bean = confList.get(0);
        }
        return bean;
    }

    /**
     * One r_conf element, with its fields copied as plain strings.
     */
    public static class RConfBean implements JsonEntity {
        private String pkgName;
        private String channelName;
        private String appId;
        private String type;
        private String appSecret;

        public String getPkgName() {
            return pkgName;
        }

        public void setPkgName(String pkgName) {
            this.pkgName = pkgName;
        }

        public String getChannelName() {
            return channelName;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getAppSecret() {
            return appSecret;
        }

        public void setAppSecret(String appSecret) {
            this.appSecret = appSecret;
        }

        @Override
        public void parseJson(JSONObject jobj) {
            pkgName = jobj.optString("pkgName");
            channelName = jobj.optString("channelName");
            appId = jobj.optString("appId");
            type = jobj.optString("type");
            appSecret = jobj.optString("appSecret");
        }

        public JSONObject buildJson() throws JSONException {
            return null;
        }

        public String getShortName() {
            return null;
        }
    }


}
