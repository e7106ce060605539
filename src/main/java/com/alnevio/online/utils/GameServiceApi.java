package com.alnevio.online.utils;

import com.alnevio.SocialConfig;
import com.alnevio.online.domain.ApiResult;
import com.alnevio.online.domain.GameInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 社交服务接口。应答为 {"code": 码, "data": 数据}，码非 0 为成功；请求失败时返回码 0、数据 null。
 */
public class GameServiceApi {

	/**
	 * 产品列表，data 为 List&lt;GameInfo&gt;
	 */
	public static ApiResult getProductNameList() {
		ApiResult result = call("getProductNameList.do", LBSUtils.getLbsParams());
		if (result.getCode() == 0 || !(result.getData() instanceof JSONArray)) {
			return result;
		}
		JSONArray array = (JSONArray) result.getData();
		List<GameInfo> list = new ArrayList<GameInfo>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			list.add(new GameInfo(item.optLong("priId"), item.optString("name")));
		}
		return new ApiResult(result.getCode(), list);
	}

	/**
	 * 使用帮助，data 为 String
	 */
	public static ApiResult getHelpDocContent(String version) {
		Map<String, String> params = LBSUtils.getLbsParams();
		params.put("version", version);
		return textResult(call("getHelpDocContent.do", params));
	}

	/**
	 * 等级说明，data 为 String
	 */
	public static ApiResult getExpContent(String version) {
		Map<String, String> params = LBSUtils.getLbsParams();
		params.put("version", version);
		return textResult(call("getExpContent.do", params));
	}

	/**
	 * 提交意见反馈
	 */
	public static ApiResult sendFeedback(String content) {
		Map<String, String> params = LBSUtils.getLbsParams();
		params.put("content", content);
		return call("feedback.do", params);
	}

	private static ApiResult textResult(ApiResult result) {
		Object data = result.getData();
		return new ApiResult(result.getCode(), data == null ? null : data.toString());
	}

	/**
	 * POST 到 SocialConfig.serviceUrl(path)，data 为 JSON 值（对象、数组、字符串、数字）或 null
	 */
	static ApiResult call(String path, Map<String, String> params) {
		String body = HttpUtil.post(SocialConfig.serviceUrl(path), params);
		try {
			JSONObject json = new JSONObject(body);
			Object data = json.isNull("data") ? null : json.get("data");
			return new ApiResult(json.optInt("code", 0), data);
		} catch (Exception e) {
			LogUtil.logDebug(path + ": " + e);
			return new ApiResult(0, null);
		}
	}
}
