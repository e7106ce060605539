package com.alnevio.online.domain;

/**
 * 社交服务接口的返回结果
 */
public class ApiResult {
	private int code; // 返回码
	private Object data; // 返回数据

	public ApiResult(int code, Object data) {
		this.code = code;
		this.data = data;
	}

	public int getCode() {
		return code;
	}

	public Object getData() {
		return data;
	}
}
