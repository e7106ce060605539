package com.alnevio.online.domain;

import com.alnevio.online.type.GoodsType;

/**
 * 用户已获得的商城物品（涂鸦、表情包）
 */
public class DownloadRecord {
	private long userId; // 用户ID
	private GoodsType type; // 物品类型
	private long productId; // 物品ID
	private String fileName; // 下载地址（表情包）

	public DownloadRecord(long userId, GoodsType type, long productId, String fileName) {
		this.userId = userId;
		this.type = type;
		this.productId = productId;
		this.fileName = fileName;
	}

	public long getUserId() {
		return userId;
	}

	public GoodsType getType() {
		return type;
	}

	public long getProductId() {
		return productId;
	}

	public String getFileName() {
		return fileName;
	}
}
