/*
 * Adds two derived getters to UserDo, both computed from uid and marked serialize=false, so
 * fastjson leaves them out of JSON. uid 42 gives userId 42 and imId "42".
 */
package com.zenlato.da.model.user;

import com.alibaba.fastjson.annotation.JSONField;
import com.zenlato.da.dao.domain.user.UserDo;

/**
 * 登录用户与视频对方
 */
public class UserModel extends UserDo {
    @JSONField(serialize = false)
    public int getUserId() {
        return getUid();
    }

    /** IM 账号即 uid */
    @JSONField(serialize = false)
    public String getImId() {
        return String.valueOf(getUid());
    }
}
