package com.alnevio.online.domain;

/**
 * 游戏（产品）信息
 */
public class GameInfo {
	private long priId; // 产品ID
	private String name; // 产品名称

	public GameInfo(long priId, String name) {
		this.priId = priId;
		this.name = name;
	}

	public long getPriId() {
		return priId;
	}

	public String getName() {
		return name;
	}
}
