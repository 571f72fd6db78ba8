/*
 * Fetches invite records for the point money type through UserService, passing Long.MAX_VALUE and
 * a limit of 100, and posts the result to the handler.
 */
package com.zenlato.da.runnable;

import android.os.Handler;

import com.zenlato.da.dao.domain.enums.Money;
import com.zenlato.da.service.PPResultDo;
import com.zenlato.da.service.UserService;

/**
 * 我邀请的好友（最新的 100 位）与尚未领取的积分
 */
public class GetInvitedListRunnable extends ServiceRunnable {
	public GetInvitedListRunnable(Handler handler) {
		super(handler);
	}

	@Override
	protected PPResultDo call() {
		return UserService.getInstance().user_invite_record(Money.POINT.type, Long.MAX_VALUE, 100);
	}
}
