/*
 * Reads the role token, its expiry and the share data from a token query response, after the
 * common fields.
 */
package org.cyritra.bloc.usercenter.entry;

import org.cyritra.bloc.usercenter.utils.Logger;
import org.json.JSONObject;

public class QueryRoleTokenResult extends BaseResponse {
	String roleToken;
	String expires;

	String shareData;

	@Override
	public void parseJson(JSONObject jsonObject) {
		super.parseJson(jsonObject);
		// Log only the result code, not the token payload.
		Logger.info("tk ret", String.valueOf(code));
		if(jsonObject == null)
			return;
		// Absent keys leave these fields null rather than empty strings.
		roleToken = optStringOrNull(jsonObject, "r_token");
		expires = optStringOrNull(jsonObject, "r_expires");
		shareData = optString(jsonObject, "sf", null);
	}

	public String getRoleToken() {
		return roleToken;
	}

	public String getShareData() {
		return shareData;
	}
}
