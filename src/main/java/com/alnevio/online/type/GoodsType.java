package com.alnevio.online.type;

/**
 * 商城物品类型（商城页面传来的 shopType）
 */
public enum GoodsType {

    GRAFFIT(1), // 涂鸦
    EXPRESSION(2), // 表情包
    ;

    private int code;

    private GoodsType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Returns null for any code not listed here.
     */
    public static GoodsType fromCode(int code) {
        for (GoodsType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return null;
    }
}
