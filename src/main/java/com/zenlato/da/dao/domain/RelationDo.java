/*
 * Serializable relation between the viewer and another user, carried in each RelationUserWrap row.
 * futime and fedutime are long timestamps that stay 0 until set. follow is a separate flag, and
 * nothing here keeps it in step with them.
 */
package com.zenlato.da.dao.domain;

import java.io.Serializable;

/**
 * 我与对方的关系：备注、是否关注，以及列表主人关注对方（futime）和对方关注列表主人（fedutime）的时间
 */
public class RelationDo implements Serializable {
    private String remark;
    private boolean follow;
    private long futime;
    private long fedutime;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public long getFutime() {
        return futime;
    }

    public void setFutime(long futime) {
        this.futime = futime;
    }

    public long getFedutime() {
        return fedutime;
    }

    public void setFedutime(long fedutime) {
        this.fedutime = fedutime;
    }
}
