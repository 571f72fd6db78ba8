/*
 * Handles a photo delete reply on the given Looper and closes the progress dialog first. When what
 * is 0, the photo echoed in the result is parsed, removed from the local album by its id, and only
 * then is the activity told. Any other value shows the error from the key_result PPResultDo.
 */
package com.zenlato.da.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenlato.da.activity.PersonalPhotoActivity;
import com.zenlato.da.dao.UserPhotoDao;
import com.zenlato.da.dao.domain.user.UserPhotoDo;
import com.zenlato.da.service.PPResultDo;
import com.zenlato.da.util.JsonUtil;

/**
 * 删除的结果：从本地相册删去服务器删除的照片，并通知界面
 */
public class DeletePicHandler extends Handler {
	private final PersonalPhotoActivity activity;

	public DeletePicHandler(Looper looper, PersonalPhotoActivity activity) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.dismissProgressDialog();
		PPResultDo aprd = (PPResultDo) msg.getData().getSerializable("key_result");
		if (msg.what == 0) {
			// The id comes from the parsed reply, not from any value held by this handler.
			UserPhotoDao.getInstance(activity).deletePhoto(JsonUtil.Json2T(aprd.getResult().toString(), UserPhotoDo.class).getId());
			activity.deleteSuccess();
		} else {
			activity.showCustomToast(aprd.getErrorMsg());
		}
	}
}
