/*
 * Fetches all families from "/family/list" with the logged-in user's common parameters and posts
 * the result to the handler.
 */
package com.zenlato.da.runnable;

import android.os.Handler;

import com.zenlato.da.service.FamilyService;
import com.zenlato.da.service.PPResultDo;

public class FamilyListRunnable extends ServiceRunnable {
	public FamilyListRunnable(Handler handler) {
		super(handler);
	}

	@Override
	protected PPResultDo call() {
		return FamilyService.getInstance().list();
	}
}
