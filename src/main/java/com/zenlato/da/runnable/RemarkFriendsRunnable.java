/*
 * Sets a remark on tuid through "/relation/remark"; BaseService.post drops a null remark from the
 * form, so that request has no remark field.
 */
package com.zenlato.da.runnable;

import android.os.Handler;

import com.zenlato.da.service.PPResultDo;
import com.zenlato.da.service.RelationService;

public class RemarkFriendsRunnable extends ServiceRunnable {
	private final int tuid;
	private final String remark;

	public RemarkFriendsRunnable(int tuid, String remark, Handler handler) {
		super(handler);
		this.tuid = tuid;
		this.remark = remark;
	}

	@Override
	protected PPResultDo call() {
		return RelationService.getInstance().remark(tuid, remark);
	}
}
