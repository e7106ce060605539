package com.alnevio.online.utils;

import android.util.Base64;

import com.alnevio.online.domain.ApiResult;
import com.alnevio.online.domain.GameInfo;
import com.alnevio.online.domain.LBSUserInfo;
import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.manager.UserManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 位置相关的社交服务接口（游戏信息、上报位置和资料、附近的人）
 */
public class LBSUtils {

	/**
	 * 每个请求都带的参数：当前用户和游戏
	 */
	public static Map<String, String> getLbsParams() {
		UserManager userManager = UserManager.getInstance();
		Map<String, String> params = new HashMap<String, String>();
		params.put("sdkUserId", String.valueOf(userManager.getUserId()));
		params.put("gameId", String.valueOf(userManager.getGameId()));
		return params;
	}

	/**
	 * 用户所玩的游戏，码 1 时 data 为 GameInfo
	 */
	public static ApiResult getGameInfo(long sdkUserId) {
		Map<String, String> params = getLbsParams();
		params.put("sdkUserId", String.valueOf(sdkUserId));
		ApiResult result = GameServiceApi.call("getGameInfo.do", params);
		if (result.getCode() == 1 && result.getData() instanceof JSONObject) {
			JSONObject game = (JSONObject) result.getData();
			return new ApiResult(1, new GameInfo(game.optLong("priId"), game.optString("name")));
		}
		return result;
	}

	/**
	 * 上报位置、城市和用户资料
	 */
	public static ApiResult updateLocation(double longitude, double latitude, String city, UserInfo userInfo) {
		Map<String, String> params = getLbsParams();
		params.put("longitude", String.valueOf(longitude));
		params.put("latitude", String.valueOf(latitude));
		params.put("city", city == null ? "" : city);
		params.put("sdkUserId", String.valueOf(userInfo.getSdkUserId()));
		params.put("nickName", StringUtils.normalize(userInfo.getNickName()));
		params.put("headUrl", StringUtils.normalize(userInfo.getHeadUrl()));
		params.put("sex", String.valueOf(userInfo.getSex()));
		params.put("age", String.valueOf(userInfo.getAge()));
		params.put("sign", StringUtils.normalize(userInfo.getSign()));
		params.put("area", StringUtils.normalize(userInfo.getArea()));
		return GameServiceApi.call("updateLocation.do", params);
	}

	/**
	 * 把 path 处的图片缩成头像（JPEG）上传为当前用户的新头像，码 1 时 data 为社交服务上该图片的地址；
	 * 读不出图片时返回码 0
	 */
	public static ApiResult uploadHead(String path) {
		byte[] image = BitmapUtils.compressToBytes(path, 250, 250, 200);
		if (image == null) {
			return new ApiResult(0, null);
		}
		Map<String, String> params = getLbsParams();
		params.put("head", Base64.encodeToString(image, Base64.NO_WRAP));
		return GameServiceApi.call("uploadHead.do", params);
	}

	/**
	 * 附近的人，按距离排序，每页 10 个；sex 0 男、1 女、其他不限；page 从 0 开始。
	 * 码非 0 时 data 为 ArrayList&lt;LBSUserInfo&gt;
	 */
	public static ApiResult searchNearby(int type, String keyword, int sex, double longitude, double latitude, int page) {
		Map<String, String> params = getLbsParams();
		params.put("type", String.valueOf(type));
		params.put("keyword", keyword == null ? "" : keyword);
		params.put("sex", String.valueOf(sex));
		params.put("longitude", String.valueOf(longitude));
		params.put("latitude", String.valueOf(latitude));
		params.put("page", String.valueOf(page));
		ApiResult result = GameServiceApi.call("searchNearbyUsers.do", params);
		if (result.getCode() == 0 || !(result.getData() instanceof JSONArray)) {
			return new ApiResult(0, null);
		}
		JSONArray array = (JSONArray) result.getData();
		ArrayList<LBSUserInfo> list = new ArrayList<LBSUserInfo>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			LBSUserInfo info = new LBSUserInfo();
			readUserInfo(item, info);
			info.setLatitude(item.optDouble("latitude"));
			info.setLongitude(item.optDouble("longitude"));
			info.setDistance(item.optDouble("distance"));
			list.add(info);
		}
		return new ApiResult(result.getCode(), list);
	}

	/**
	 * 把服务应答中的用户资料读入 info（games：所玩游戏的产品ID，资料页点开即商城里该产品）
	 */
	static void readUserInfo(JSONObject json, UserInfo info) {
		info.setSdkUserId(json.optLong("sdkUserId"));
		info.setNickName(json.optString("nickName"));
		info.setHeadUrl(json.optString("headUrl"));
		info.setSex(json.optInt("sex"));
		info.setAge(json.optInt("age"));
		info.setSign(json.optString("sign"));
		info.setArea(json.optString("area"));
		JSONArray games = json.optJSONArray("games");
		if (games != null) {
			String[] productIds = new String[games.length()];
			for (int i = 0; i < productIds.length; i++) {
				productIds[i] = games.optString(i);
			}
			info.setGames(productIds);
		}
	}
}
