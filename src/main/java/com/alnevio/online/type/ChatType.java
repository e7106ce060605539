package com.alnevio.online.type;

/**
 * 聊天类型（参数 key_chat_type）
 */
public enum ChatType {

    CHAT_HOTEL(0), // 大厅
    CHAT_ROOM(1), // 群聊
    CHAT_USER(2), // 单聊
    ;

    private int code;

    private ChatType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Returns null for any code not listed here.
     */
    public static ChatType fromCode(int code) {
        for (ChatType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return null;
    }
}
