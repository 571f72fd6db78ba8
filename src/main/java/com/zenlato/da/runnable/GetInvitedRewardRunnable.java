/*
 * Calls UserService.user_invite_open with the given type on the running thread; ServiceRunnable
 * posts the outcome to the handler as what 0 or -1.
 */
package com.zenlato.da.runnable;

import android.os.Handler;

import com.zenlato.da.service.PPResultDo;
import com.zenlato.da.service.UserService;

public class GetInvitedRewardRunnable extends ServiceRunnable {
	private final int type;

	public GetInvitedRewardRunnable(int type, Handler handler) {
		super(handler);
		this.type = type;
	}

	@Override
	protected PPResultDo call() {
		return UserService.getInstance().user_invite_open(type);
	}
}
