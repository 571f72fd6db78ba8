/*
 * Runs the follow toggle for tuid on the thread that executes it, and hands the result to the
 * handler through ServiceRunnable; isFollow is the current state, and RelationService sends its
 * opposite.
 */
package com.zenlato.da.runnable;

import android.os.Handler;

import com.zenlato.da.service.PPResultDo;
import com.zenlato.da.service.RelationService;

public class ActionAttenRunnable extends ServiceRunnable {
	private final int tuid;
	private final boolean isFollow;

	public ActionAttenRunnable(int tuid, boolean isFollow, Handler handler) {
		super(handler);
		this.tuid = tuid;
		this.isFollow = isFollow;
	}

	@Override
	protected PPResultDo call() {
		return RelationService.getInstance().atten(tuid, isFollow);
	}
}
