/*
 * Fetches the logged-in user's props from "/prop/mine" and posts the result to the handler.
 */
package com.zenlato.da.runnable;

import android.os.Handler;

import com.zenlato.da.service.PPResultDo;
import com.zenlato.da.service.PropService;

public class MyPropRunnable extends ServiceRunnable {
	public MyPropRunnable(Handler handler) {
		super(handler);
	}

	@Override
	protected PPResultDo call() {
		return PropService.getInstance().mine();
	}
}
