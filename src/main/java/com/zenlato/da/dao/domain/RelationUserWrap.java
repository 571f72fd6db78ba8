/*
 * One row of a follow or follower list as GetUserFriendsHandler parses it: the other user's UserDo
 * and the RelationDo describing how the two are linked.
 */
package com.zenlato.da.dao.domain;

import com.zenlato.da.dao.domain.user.UserDo;
import java.io.Serializable;

/**
 * 关注或粉丝列表中的一行
 */
public class RelationUserWrap implements Serializable {
    private UserDo user;
    private RelationDo relation;

    public UserDo getUser() {
        return user;
    }

    public void setUser(UserDo user) {
        this.user = user;
    }

    public RelationDo getRelation() {
        return relation;
    }

    public void setRelation(RelationDo relation) {
        this.relation = relation;
    }
}
