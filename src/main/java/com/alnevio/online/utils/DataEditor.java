/*
 * Buffers typed key/value entries in a map and writes them to the database helper of its
 * GlobalDataStore in one commit call. Each put method gets a blank CacheEntry from the store,
 * fills in key, value and type, and replaces any earlier pending entry for the same key, so only
 * the last put per key is written. Callers chain puts and finish with commit, which inserts the
 * buffered entries one by one and then empties the buffer.
 */
package com.alnevio.online.utils;

import android.text.TextUtils;

import com.alnevio.online.database.GlobalDataSqLiteHelper;
import com.alnevio.online.domain.CacheEntry;
import com.alnevio.online.type.ValueType;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 多值编辑器
 */
public class DataEditor {
    /**
     * Supplies the blank entries used by the put methods and the database helper used by commit.
     */
    final GlobalDataStore owner;
    /**
     * A later put for the same key overwrites the pending entry even across types: putLong then
     * putBoolean on one key keeps only the boolean.
     */
    private HashMap pending;

    public DataEditor(GlobalDataStore owner) {
        this.owner = owner;
        // In a newly built object pending is still null here, so the map is created on this path.
        if (pending == null)
            pending = new HashMap<String, CacheEntry>();
        else
            pending.clear();
    }

    /**
     * 保存长整型
     */
    public DataEditor putLong(String key, long value) {
        // A null or empty key is silently ignored and the chain continues.
        if (TextUtils.isEmpty(key)) {
            return this;
        }

        CacheEntry dataValue = owner.createEmptyValue();
        dataValue.setKey(key);
        dataValue.setLong(value);
        dataValue.setType(ValueType.LONG);
        pending.put(key, dataValue);
        return this;
    }

    /**
     * 保存字符串
     */
    public DataEditor putString(String key, String value) {
        // An empty value is dropped too, so an empty string cannot be queued, and an earlier
        // pending entry for the key stays in place.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return this;
        }

        CacheEntry dataValue = owner.createEmptyValue();
        dataValue.setKey(key);
        dataValue.setString(value);
        dataValue.setType(ValueType.STRING);

        pending.put(key, dataValue);
        return this;
    }

    /**
     * 保存布尔类型
     */
    public DataEditor putBoolean(String key, boolean value) {
        if (TextUtils.isEmpty(key)) {
            return this;
        }

        CacheEntry dataValue = owner.createEmptyValue();
        dataValue.setKey(key);
        dataValue.setBoolean(value);
        dataValue.setType(ValueType.BOOLEAN);

        pending.put(key, dataValue);
        return this;
    }

    /**
     * 清除所有保存数据
     */
    public void clear() {
        if (pending != null) {
            pending.clear();
        }
    }

    /**
     * 提交数据
     *
     * @return 最后一个非空项是否插入成功
     */
    public boolean commit() {
        // 获得SqliteHelper 对象
        GlobalDataSqLiteHelper dbDBHelper = owner.dbHelper;
        // 根据Values中的项未插入项
        boolean result = false;
        // Entries come out in HashMap order, not in the order of the put calls.
        Iterator iterator = pending.values().iterator();
        while (iterator.hasNext()) {
            CacheEntry value = (CacheEntry) iterator.next();
            if (value != null) {
                // Because result is overwritten for each entry, earlier failures are hidden: if A
                // fails and then B succeeds, commit returns true. An empty buffer returns false.
                long status = dbDBHelper.insert(value);
                // 插入失败时继续处理剩余项
                if (status > 0) {
                    result = true;
                } else {
                    result = false;
                }
            }
        }

        // The buffer is emptied even when inserts failed, so failed entries are not retried by a
        // second commit.
        pending.clear();
        return result;
    }
}
