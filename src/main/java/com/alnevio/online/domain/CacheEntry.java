package com.alnevio.online.domain;

import com.alnevio.online.type.ValueType;

import java.util.Date;

/**
 * 本地键值存储的一项
 */
public class CacheEntry {
	private String key;
	private ValueType type;
	private String string;
	private int intValue;
	private long longValue;
	private float floatValue;
	private boolean booleanValue;
	private Date date;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public ValueType getType() {
		return type;
	}

	public void setType(ValueType type) {
		this.type = type;
	}

	public String getString() {
		return string;
	}

	public void setString(String string) {
		this.string = string;
	}

	public int getInt() {
		return intValue;
	}

	public void setInt(int value) {
		this.intValue = value;
	}

	public long getLong() {
		return longValue;
	}

	public void setLong(long value) {
		this.longValue = value;
	}

	public float getFloat() {
		return floatValue;
	}

	public void setFloat(float value) {
		this.floatValue = value;
	}

	public boolean getBoolean() {
		return booleanValue;
	}

	public void setBoolean(boolean value) {
		this.booleanValue = value;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}
}
