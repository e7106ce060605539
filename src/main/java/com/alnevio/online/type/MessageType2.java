/*
 * Pairs each message type with an int code and turns a code back into its type by linear search.
 */
package com.alnevio.online.type;

/**
 * 消息类型
 */
public enum MessageType2 {
    /**
     * UNKNOW:未知 -1
     * TEXT:文本消息 0
     * VOICE:语音消息 1
     * PIC:图片消息 2
     * ZIP:文件消息 3
     * HINT:提示消息 4
     * GIF:GIF消息 5
     * OPS: 6
     */

    UNKNOW(-1),
    TEXT(0),
    VOICE(1),
    PIC(2),
    ZIP(3),
    HINT(4),
    GIF(5),
    OPS(6),
    ;

    private int code;

    private MessageType2(int code) {
        this.code = code;
    }

    /**
     * Any code outside -1..6 yields UNKNOW, as does -1 itself, so the result is never null.
     */
    public static MessageType2 fromCode(int code) {
        for (MessageType2 type : getValues()) {
            if (type.code == code) {
                return type;
            }
        }
        return UNKNOW;
    }

    public int getCode() {
        return code;
    }

    public static MessageType2[] getValues() {
        return MessageType2.values().clone();
    }
}
