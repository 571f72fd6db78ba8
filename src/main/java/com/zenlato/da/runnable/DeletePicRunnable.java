/*
 * Deletes picture id for uid with the given skey through UserService on the running thread;
 * ServiceRunnable posts the outcome to the handler as what 0 or -1.
 */
package com.zenlato.da.runnable;

import android.os.Handler;

import com.zenlato.da.service.PPResultDo;
import com.zenlato.da.service.UserService;

public class DeletePicRunnable extends ServiceRunnable {
	private final int uid;
	private final String skey;
	private final int id;

	public DeletePicRunnable(int uid, String skey, int id, Handler handler) {
		super(handler);
		this.uid = uid;
		this.skey = skey;
		this.id = id;
	}

	@Override
	protected PPResultDo call() {
		return UserService.getInstance().deletePic(uid, skey, id);
	}
}
