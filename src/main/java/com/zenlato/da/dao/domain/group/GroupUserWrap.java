/*
 * Pairs a member's GroupUserDo row with that user's UserDo profile; GroupWrap keeps a list of
 * these as the group's members.
 */
package com.zenlato.da.dao.domain.group;

import com.zenlato.da.dao.domain.user.UserDo;
import java.io.Serializable;

/**
 * 成员与其用户资料
 */
public class GroupUserWrap implements Serializable {
    private GroupUserDo member;
    private UserDo user;

    public GroupUserDo getMember() {
        return member;
    }

    public void setMember(GroupUserDo member) {
        this.member = member;
    }

    public UserDo getUser() {
        return user;
    }

    public void setUser(UserDo user) {
        this.user = user;
    }
}
