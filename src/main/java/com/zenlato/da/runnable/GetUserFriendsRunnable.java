/*
 * Loads tuid's follow list (follow true) or fan list (false) from "/relation/list", taking the
 * newest size entries before ctime. It sends the uid and skey given here rather than F.user's, and
 * no version field; the result reaches the handler through ServiceRunnable.
 */
package com.zenlato.da.runnable;

import android.os.Handler;

import com.zenlato.da.service.PPResultDo;
import com.zenlato.da.service.RelationService;

public class GetUserFriendsRunnable extends ServiceRunnable {
	private final int uid;
	private final String skey;
	private final int tuid;
	private final int size;
	private final long ctime;
	private final boolean follow;

	public GetUserFriendsRunnable(int uid, String skey, int tuid, int size, long ctime, boolean follow, Handler handler) {
		super(handler);
		this.uid = uid;
		this.skey = skey;
		this.tuid = tuid;
		this.size = size;
		this.ctime = ctime;
		this.follow = follow;
	}

	@Override
	protected PPResultDo call() {
		return RelationService.getInstance().friends(uid, skey, tuid, size, ctime, follow);
	}
}
