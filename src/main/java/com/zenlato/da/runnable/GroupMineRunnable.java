/*
 * Fetches the groups the logged-in user has joined from "/group/mine" and posts the result to the
 * handler.
 */
package com.zenlato.da.runnable;

import android.os.Handler;

import com.zenlato.da.service.GroupService;
import com.zenlato.da.service.PPResultDo;

public class GroupMineRunnable extends ServiceRunnable {
	public GroupMineRunnable(Handler handler) {
		super(handler);
	}

	@Override
	protected PPResultDo call() {
		return GroupService.getInstance().mine();
	}
}
