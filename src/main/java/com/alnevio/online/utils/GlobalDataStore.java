/*
 * Key/value store backed by a GlobalDataSqLiteHelper, with one instance per process: getInstance
 * creates it on the first call and returns that same object afterwards, whatever context is passed
 * later. The typed put methods build a CacheEntry from createEmptyValue, set key, value and type,
 * and insert it at once. The get methods query by key and return the stored value only when its
 * recorded type matches the one asked for, otherwise the default. getEditor hands out one shared
 * DataEditor that batches puts through the same helper.
 */
package com.alnevio.online.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alnevio.online.database.GlobalDataSqLiteHelper;
import com.alnevio.online.domain.CacheEntry;
import com.alnevio.online.type.ValueType;

/**
 * 通过键值对方式存储数据，可作为缓存机制。
 */
public class GlobalDataStore {
    /**
     * Set once under the lock of getInstance and never reset.
     */
    private static GlobalDataStore instance;
    /**
     * Package-private so that DataEditor.commit writes through this same helper.
     */
    GlobalDataSqLiteHelper dbHelper;
    private DataEditor editor;

    private GlobalDataStore(Context context) {
        // In a newly built object dbHelper is still null, so a helper is created on this path.
        if (dbHelper == null || dbHelper.isClosed()) {
            dbHelper = new GlobalDataSqLiteHelper(context);
        }
    }

    /**
     * Blank entry with -1 for the numbers, false for the boolean, and null for the string, date
     * and type. The caller sets the key, one value and the type.
     */
    final CacheEntry createEmptyValue() {
        CacheEntry cacheEntry = new CacheEntry();
        cacheEntry.setString(null);
        cacheEntry.setBoolean(false);
        cacheEntry.setDate(null);
        cacheEntry.setInt(-1);
        cacheEntry.setLong(-1);
        cacheEntry.setFloat(-1);
        cacheEntry.setType(null);
        return cacheEntry;
    }

    /**
     * 获得GlobalDataStore实例
     */
    public static synchronized GlobalDataStore getInstance(Context context) {
        // A null context returns null and creates nothing, so callers must check the result.
        if (context == null)
            return null;

        // The context is used only on the first successful call.
        if (instance == null) {
            instance = new GlobalDataStore(context);
        }

        return instance;
    }

    /**
     * 获得整型值
     */
    public int getInt(String key, int defaultValue) {
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }

        CacheEntry value = dbHelper.query(key);

        // No conversion is done: a key saved with putLong and read through getInt returns the
        // default.
        if (value != null && value.getType() == ValueType.INT)
            return value.getInt();

        return defaultValue;
    }

    /**
     * 获得长整型值
     */
    public long getLong(String key, long defaultValue) {
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }

        CacheEntry value = dbHelper.query(key);

        if (value != null && value.getType() == ValueType.LONG)
            return value.getLong();

        return defaultValue;
    }

    /**
     * 获得DataEditor对象，以便于多值编辑
     */
    public DataEditor getEditor() {
        // The same editor object is returned every time. The clear below drops any puts that a
        // previous user queued but never committed.
        if (editor == null) {
            editor = new DataEditor(this);
        }

        editor.clear();
        return editor;
    }

    /**
     * 获得字符串值
     */
    public String getString(String key, String defaultValue) {
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }

        CacheEntry value = dbHelper.query(key);

        if (value != null && value.getType() == ValueType.STRING)
            return value.getString();

        return defaultValue;
    }

    /**
     * 移除
     */
    public boolean remove(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }

        return dbHelper.delete(key);
    }

    /**
     * 保存整型值
     */
    public boolean putInt(String key, int value) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        CacheEntry dataValue = createEmptyValue();
        dataValue.setKey(key);
        dataValue.setInt(value);
        dataValue.setType(ValueType.INT);

        // Counts as success only when insert returns a value above zero.
        return dbHelper.insert(dataValue) > 0;
    }

    /**
     * 保存长整型
     */
    public boolean putLong(String key, long value) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }

        CacheEntry dataValue = createEmptyValue();
        dataValue.setKey(key);
        dataValue.setLong(value);
        dataValue.setType(ValueType.LONG);
        return dbHelper.insert(dataValue) > 0;
    }

    /**
     * 保存字符串
     */
    public boolean putString(String key, String value) {
        // An empty string cannot be stored and gives false.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return false;
        }
        CacheEntry dataValue = createEmptyValue();
        dataValue.setKey(key);
        dataValue.setString(value);
        dataValue.setType(ValueType.STRING);
        return dbHelper.insert(dataValue) > 0;
    }

    /**
     * 保存布尔类型
     */
    public boolean putBoolean(String key, boolean value) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        CacheEntry dataValue = createEmptyValue();
        dataValue.setKey(key);
        dataValue.setBoolean(value);
        dataValue.setType(ValueType.BOOLEAN);
        return dbHelper.insert(dataValue) > 0;
    }

    /**
     * 判断是否包含指定项
     */
    public boolean contains(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        // Checks only that the key exists, whatever its type, so contains can be true while getInt
        // still returns the default.
        return dbHelper.isExisting(key);
    }

    /**
     * 获得布尔类型的保存值
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }

        CacheEntry value = dbHelper.query(key);
        if (value != null && value.getType() == ValueType.BOOLEAN) {
            return value.getBoolean();
        }
        return defaultValue;
    }
}
