/*
 * Removes member tuid from group gid through "/group/member/del" with the common parameters;
 * ServiceRunnable posts the result to the handler as what 0 or -1.
 */
package com.zenlato.da.runnable;

import android.os.Handler;

import com.zenlato.da.service.GroupService;
import com.zenlato.da.service.PPResultDo;

public class GroupMemberDelRunnable extends ServiceRunnable {
	private final long gid;
	private final int tuid;

	public GroupMemberDelRunnable(long gid, int tuid, Handler handler) {
		super(handler);
		this.gid = gid;
		this.tuid = tuid;
	}

	@Override
	protected PPResultDo call() {
		return GroupService.getInstance().removeMember(gid, tuid);
	}
}
