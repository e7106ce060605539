package com.alnevio.online.domain;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.io.Serializable;

/**
 * 用户资料
 */
public class UserInfo implements Cloneable, Serializable {
	private long sdkUserId; // 用户ID
	private String nickName = ""; // 昵称
	private String headUrl = ""; // 头像地址
	private int sex = 0; // 性别 0 男 1 女
	private int age = -1; // 年龄，-1 未设置
	private String sign = ""; // 签名
	private String area = ""; // 地区
	private String[] games = new String[0]; // 玩过的游戏
	private int level = 0; // 等级
	private boolean vip = false; // 是否 VIP(GM)
	private boolean friend = false; // 是否好友

	/**
	 * 在昵称后加上 GM 标记
	 */
	public static CharSequence createCharSequenceAddGmIcon(String nickName) {
		SpannableStringBuilder builder = new SpannableStringBuilder(nickName);
		int start = builder.length();
		builder.append(" GM");
		builder.setSpan(new ForegroundColorSpan(0xFFFF6600), start, builder.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return builder;
	}

	public long getSdkUserId() {
		return sdkUserId;
	}

	public void setSdkUserId(long sdkUserId) {
		this.sdkUserId = sdkUserId;
	}

	public long getUserId() {
		return sdkUserId;
	}

	public long getId() {
		return sdkUserId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String[] getGames() {
		return games;
	}

	public void setGames(String[] games) {
		this.games = games;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public boolean isVip() {
		return vip;
	}

	public void setVip(boolean vip) {
		this.vip = vip;
	}

	public boolean isFriend() {
		return friend;
	}

	public void setFriend(boolean friend) {
		this.friend = friend;
	}

	@Override
	public UserInfo clone() {
		try {
			UserInfo info = (UserInfo) super.clone();
			if (games != null) {
				info.games = games.clone();
			}
			return info;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
