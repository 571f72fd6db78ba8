/*
 * Admin message kinds with byte codes 1 to 13. getType scans values() in order, taking up to 13
 * comparisons, and returns null for an unknown code such as 14.
 */
package com.zenlato.da.enums;

/**
 * 管理员消息的类型
 */
public enum SocketEnum {
    REPLY(1), REPLY_CANCEL(2), VIDEO(3), VIDEO_CANCEL(4), VIDEO_OVERTIME(5), VIDEO_CHAT(6), VIDEO_GIFT(7),
    CREATE_MORRA(8), MORRA_RESULT(9), FINISH_GAME(10), NEED_EVALUATE(11), NEED_UPDATE_USER_INFO(12), VIDEO_END(13);

    public final byte type;

    SocketEnum(int type) {
        this.type = (byte) type;
    }

    /** 未知类型返回 null */
    public static SocketEnum getType(byte type) {
        for (SocketEnum e : values()) {
            if (e.type == type) return e;
        }
        return null;
    }
}
