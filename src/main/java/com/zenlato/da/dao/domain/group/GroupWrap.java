/*
 * Everything one group screen needs in a single object: the GroupDo, the members as GroupUserWrap
 * entries, and me, the viewer's own GroupUserDo. Its permiss tells creator from member through
 * GroupMemberType.
 */
package com.zenlato.da.dao.domain.group;

import java.io.Serializable;
import java.util.List;

/**
 * 讨论组、成员列表与我在组中的身份
 */
public class GroupWrap implements Serializable {
    private GroupDo group;
    private List<GroupUserWrap> members;
    private GroupUserDo me;

    public GroupDo getGroup() {
        return group;
    }

    public void setGroup(GroupDo group) {
        this.group = group;
    }

    public List<GroupUserWrap> getMembers() {
        return members;
    }

    public void setMembers(List<GroupUserWrap> members) {
        this.members = members;
    }

    public GroupUserDo getMe() {
        return me;
    }

    public void setMe(GroupUserDo me) {
        this.me = me;
    }
}
