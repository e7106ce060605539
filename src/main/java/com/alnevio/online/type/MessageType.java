package com.alnevio.online.type;

/**
 * 消息类别（保存在 t_message.t_type）
 */
public enum MessageType {

    CHAT(0), // 聊天消息
    CHAT_NOTICE(1), // 公告消息
    SYS(2), // 系统消息
    DYNAMIC(3), // 动态消息
    ;

    private int code;

    private MessageType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Returns null for any code not listed here.
     */
    public static MessageType fromCode(int code) {
        for (MessageType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return null;
    }
}
