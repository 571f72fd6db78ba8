/*
 * Loads user tuid's profile on behalf of uid with the given skey through UserService, and posts
 * the result to the handler through ServiceRunnable.
 */
package com.zenlato.da.runnable;

import android.os.Handler;

import com.zenlato.da.service.PPResultDo;
import com.zenlato.da.service.UserService;

public class UserInfoRunnable extends ServiceRunnable {
	private final int uid;
	private final String skey;
	private final int tuid;

	public UserInfoRunnable(int uid, String skey, int tuid, Handler handler) {
		super(handler);
		this.uid = uid;
		this.skey = skey;
		this.tuid = tuid;
	}

	@Override
	protected PPResultDo call() {
		return UserService.getInstance().info(uid, skey, tuid);
	}
}
