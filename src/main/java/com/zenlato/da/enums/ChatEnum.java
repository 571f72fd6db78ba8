/*
 * Chat content types by int code; getType maps 1 to TEXT and any other code to null.
 */
package com.zenlato.da.enums;

/**
 * 聊天内容类型
 */
public enum ChatEnum {
    TEXT(1);

    private final int type;

    ChatEnum(int type) {
        this.type = type;
    }

    /** 未知类型返回 null */
    public static ChatEnum getType(int type) {
        for (ChatEnum e : values()) {
            if (e.type == type) return e;
        }
        return null;
    }
}
