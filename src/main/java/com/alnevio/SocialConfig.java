package com.alnevio;

/**
 * 社交库的设置
 */
public class SocialConfig {

	/**
	 * 附近的人是否显示地图
	 */
	public static boolean SUPPORT_MAP_VIEW = true;

	/**
	 * 是否显示论坛入口
	 */
	public static boolean SUPPORT_FORUM = true;

	/**
	 * 社交服务的地址（系统属性 alnevio.social.url）
	 */
	public static String serviceBase = System.getProperty("alnevio.social.url",
			"http://socsrv.example/socialservice");

	/**
	 * 社交服务上某个接口或页面的地址
	 */
	public static String serviceUrl(String path) {
		return serviceBase + "/" + path;
	}
}
