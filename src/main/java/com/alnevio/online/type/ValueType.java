/*
 * Labels the kinds of message value with int codes 0 to 5 and maps a code back to its kind.
 */
package com.alnevio.online.type;

/**
 * 消息值类型
 */
public enum ValueType {

    STRING(0),
    BOOLEAN(1), // 布尔
    INT(2),
    DATA(3),
    LONG(4),
    FLOAT(5),
    ;

    private int code;

    private ValueType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Unknown codes return null rather than a default, so callers must check.
     */
    public static ValueType fromCode(int code) {
        for (ValueType type : getValues()) {
            if (type.code == code) {
                return type;
            }
        }
        return null;
    }

    public static ValueType[] getValues() {
        return ValueType.values().clone();
    }
}
