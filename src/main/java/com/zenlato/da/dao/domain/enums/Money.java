/*
 * Currency kinds with byte codes 1 to 3, narrowed from int in the constructor.
 */
package com.zenlato.da.dao.domain.enums;

/**
 * 货币种类
 */
public enum Money {
    GOLD(1), SILVER(2), POINT(3);

    public final byte type;

    Money(int type) {
        this.type = (byte) type;
    }
}
