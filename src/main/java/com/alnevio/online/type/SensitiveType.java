package com.alnevio.online.type;

/**
 * 敏感词类型。词库中一行以非默认类型的代码开头时，该词只对这一类型生效（如昵称）。
 */
public enum SensitiveType {

    DEFAULE_TEXT(""), // 所有文字
    NAME_TEXT("#name#"), // 昵称
    ;

    private String code;

    private SensitiveType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public static SensitiveType[] getValues() {
        return SensitiveType.values().clone();
    }
}
