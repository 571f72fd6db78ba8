/*
 * Review states with int codes 0 and 1, exposed through getType().
 */
package com.zenlato.da.enums;

/**
 * 审核状态
 */
public enum AuthStateEnum {
    NOT_AUTH(0), AUTH(1);

    private final int type;

    AuthStateEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
