/*
 * Base for background service calls: a subclass implements call, and run wraps the returned
 * PPResultDo in a Message for the handler.
 */
package com.zenlato.da.runnable;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zenlato.da.service.PPResultDo;

/**
 * 在后台调用一次业务，把结果交给 handler：what 0 成功，-1 失败，结果在 "key_result"
 */
public abstract class ServiceRunnable implements Runnable {
	private final Handler handler;

	protected ServiceRunnable(Handler handler) {
		this.handler = handler;
	}

	protected abstract PPResultDo call();

	@Override
	public void run() {
		PPResultDo result = call();
		// call must not return null, because isSuccess is read from it at once; sendMessage queues
		// the message to the handler's thread rather than running it here.
		Message msg = handler.obtainMessage(result.isSuccess() ? 0 : -1);
		Bundle data = new Bundle();
		data.putSerializable("key_result", result);
		msg.setData(data);
		handler.sendMessage(msg);
	}
}
