package com.alnevio.online.type;

/**
 * 用户资料页的来源（参数 source）
 */
public enum SourceType {

    FRIEND(0), // 好友列表
    NEARBY(1), // 附近的人
    OTHER(2), // 其他
    ;

    private int value;

    private SourceType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * An unknown value gives OTHER.
     */
    public static SourceType fromValue(int value) {
        for (SourceType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return OTHER;
    }
}
