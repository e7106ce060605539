/*
 * Base class for server responses. parseJson reads the common r_code, r_msg and r_ts fields, and
 * subclasses call it before reading their own fields. A code of -5 with a non-zero timestamp
 * passes that timestamp to AppKeyStore.syncServerTime. The static opt helpers let subclasses tell
 * absent keys apart from present ones.
 */
package org.cyritra.bloc.usercenter.entry;

import org.cyritra.bloc.usercenter.utils.AppKeyStore;
import org.cyritra.bloc.usercenter.utils.JsonEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseResponse implements JsonEntity {
	Integer code;
	String msg;
	long timestamp;

	public JSONObject buildJson() throws JSONException {
		return null;
	}

	static protected Integer optInteger(JSONObject jsonObject, String key, Integer defaultValue) {
		// Integer.MAX_VALUE works as the not-a-number marker. For {"r_code":"abc"}, optInt returns
		// it and defaultValue comes back; a stored value of exactly Integer.MAX_VALUE is also
		// replaced by defaultValue.
		if(jsonObject.has(key)) {
			int result = jsonObject.optInt(key, Integer.MAX_VALUE);
			if(result != Integer.MAX_VALUE) {
				return result;
			}
		}
		return defaultValue;
	}

	static protected String optStringOrNull(JSONObject jsonObject, String key) {
		return optString(jsonObject, key, null);
	}

	static protected long optLong(JSONObject jsonObject, String key, long defaultValue) {
		if (jsonObject.has(key)) {
			return jsonObject.optLong(key, defaultValue);
		}
		return 0;
	}

	static protected String optString(JSONObject jsonObject, String key, String defaultValue) {
		if (jsonObject.has(key)) {
			return jsonObject.optString(key, defaultValue);
		}
		return null;
	}

	@Override
	public void parseJson(JSONObject jsonObject) {
		code = optInteger(jsonObject, "r_code", null);
		// Uses the org.json optString with a null fallback, so a missing r_msg gives null.
		msg = jsonObject.optString("r_msg", null);
		timestamp = optLong(jsonObject, "r_ts", 0);
		// code stays null when r_code is absent, so the null check guards the unboxing in the
		// comparison.
		if(code != null && code == -5 && timestamp != 0) {
			AppKeyStore.syncServerTime(true, timestamp);
		}
	}

	@Override
	public String toString() {
		return "Response{" +
				"r_code=" + code +
				", r_msg='" + msg + '\'' +
				", r_ts=" + timestamp +
				'}';
	}

	public boolean isErrorTime() {
		//-5：时间偏差
		return code != null && code == -5;
	}

	public boolean isSuccess() {
		//0：操作成功
		return code != null && code == 0;
	}

	public boolean isNotAuth() {
		//-3：未授权
		return code != null && code == -3;
	}

	public Integer getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public String getShortName() {
		return null;
	}
}
