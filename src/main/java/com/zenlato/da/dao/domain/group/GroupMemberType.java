/*
 * Member roles whose int type values, 1 and 2, are what GroupUserDo.permiss holds.
 */
package com.zenlato.da.dao.domain.group;

/**
 * 成员身份，即 permiss
 */
public enum GroupMemberType {
    CREATOR(1), MEMBER(2);

    public final int type;

    GroupMemberType(int type) {
        this.type = type;
    }
}
