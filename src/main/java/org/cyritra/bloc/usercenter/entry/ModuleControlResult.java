/*
 * Parses a module-control response whose data field holds JSON text and turns that text into a map
 * from key to status. The raw JSON and the repeat value are kept as well.
 */
package org.cyritra.bloc.usercenter.entry;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class ModuleControlResult extends BaseResponse {
    private String data;
    private int repeat;
    private String jsonString;
    private Map<String, Integer> statusMap = new HashMap<String, Integer>();

    @Override
    public void parseJson(JSONObject jsonObject) {
        super.parseJson(jsonObject);
        if (jsonObject == null) {
            return;
        }
        jsonString = jsonObject.toString();
        // data is a string, not a nested object: for data text {"shop":1} the map becomes
        // {shop=1}.
        data = jsonObject.optString("data");
        repeat = jsonObject.optInt("repeat");
        try {
            // Cleared first so a second parse never mixes in old keys. If data is empty or not
            // valid JSON, the JSONObject constructor throws, the exception is printed and the map
            // stays empty.
            statusMap.clear();
            JSONObject jsonData = new JSONObject(data);
            Iterator iterator = jsonData.keys();
            String key = null;
            Integer value;
            while (iterator.hasNext()) {
                key = String.valueOf(iterator.next());
                // A value that is not an Integer throws ClassCastException and stops the loop;
                // keys read before it stay in the map.
                value = (Integer) jsonData.get(key);
                statusMap.put(key, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Map<String, Integer> getStatusMap() {
        return statusMap;
    }


    public int getRepeat() {
        return repeat;
    }

    public String getJsonString() {
        return jsonString;
    }

    public void setJsonString(String jsonString) {
        this.jsonString = jsonString;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ModuleControlResult{" +
                "m_data='" + data + '\'' +
                ", repeat=" + repeat +
                ", jsonString='" + jsonString + '\'' +
                ", r_code=" + code +
                ", r_msg='" + msg + '\'' +
                ", r_ts=" + timestamp +
                '}';
    }
}
