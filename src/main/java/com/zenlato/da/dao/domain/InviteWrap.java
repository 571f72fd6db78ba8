/*
 * Wraps the UserDo profile of one invited friend; InviteWrapContainer holds a list of these.
 */
package com.zenlato.da.dao.domain;

import com.zenlato.da.dao.domain.user.UserDo;
import java.io.Serializable;

/**
 * 我邀请的一位好友
 */
public class InviteWrap implements Serializable {
    private UserDo invite;

    public UserDo getInvite() {
        return invite;
    }

    public void setInvite(UserDo invite) {
        this.invite = invite;
    }
}
