/*
 * Result of the invite list request as parsed by GetInvitedListHandler. It holds the invited
 * friends in wraps, plus reward, which stays null when nothing is waiting to be claimed.
 */
package com.zenlato.da.dao.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 邀请记录：我邀请的好友与尚未领取的奖励（没有时为 null）
 */
public class InviteWrapContainer implements Serializable {
    private List<InviteWrap> wraps;
    private InviteRewardDo reward;

    public List<InviteWrap> getWraps() {
        return wraps;
    }

    public void setWraps(List<InviteWrap> wraps) {
        this.wraps = wraps;
    }

    public InviteRewardDo getReward() {
        return reward;
    }

    public void setReward(InviteRewardDo reward) {
        this.reward = reward;
    }
}
