package com.alnevio.online.domain;

/**
 * 表情包（zip）中的一项：cfg.txt 的一行 "name sign title"，或包的图标
 */
public class ZipResource {
	public final String entryPath; // zip 中的路径
	public final String sign; // 表情代码
	public final String title; // 表情名称

	public ZipResource(String entryPath, String sign, String title) {
		this.entryPath = entryPath;
		this.sign = sign;
		this.title = title;
	}
}
