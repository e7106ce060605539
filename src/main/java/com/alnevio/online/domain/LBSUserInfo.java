package com.alnevio.online.domain;

/**
 * 附近的人：用户资料加上位置和距离
 */
public class LBSUserInfo extends UserInfo {
	private double latitude; // 纬度
	private double longitude; // 经度
	private double distance; // 距离（米）

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	/**
	 * 用缓存的完整资料覆盖资料部分；位置和距离不变
	 */
	public void setUserInfo(UserInfo userInfo) {
		setSdkUserId(userInfo.getSdkUserId());
		setNickName(userInfo.getNickName());
		setHeadUrl(userInfo.getHeadUrl());
		setSex(userInfo.getSex());
		setAge(userInfo.getAge());
		setSign(userInfo.getSign());
		setArea(userInfo.getArea());
		setGames(userInfo.getGames());
		setLevel(userInfo.getLevel());
		setVip(userInfo.isVip());
		setFriend(userInfo.isFriend());
	}
}
