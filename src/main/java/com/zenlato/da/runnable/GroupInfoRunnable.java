/*
 * Loads group gid from "/group/info", with its member list when withMembers is true, and posts the
 * result to the handler.
 */
package com.zenlato.da.runnable;

import android.os.Handler;

import com.zenlato.da.service.GroupService;
import com.zenlato.da.service.PPResultDo;

public class GroupInfoRunnable extends ServiceRunnable {
	private final long gid;
	private final boolean withMembers;

	public GroupInfoRunnable(long gid, boolean withMembers, Handler handler) {
		super(handler);
		this.gid = gid;
		this.withMembers = withMembers;
	}

	@Override
	protected PPResultDo call() {
		return GroupService.getInstance().info(gid, withMembers);
	}
}
