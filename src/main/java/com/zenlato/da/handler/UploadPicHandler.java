/*
 * Handles an upload reply after closing the dialog. A success reply is parsed into a UserPhotoDo,
 * saved to the local album under the uid from F.user, and then passed to uploadSuccess. A failure
 * shows the error toast.
 */
package com.zenlato.da.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenlato.da.F;
import com.zenlato.da.activity.PersonalPhotoActivity;
import com.zenlato.da.dao.UserPhotoDao;
import com.zenlato.da.dao.domain.user.UserPhotoDo;
import com.zenlato.da.service.PPResultDo;
import com.zenlato.da.util.JsonUtil;

/**
 * 上传的结果：存入本地相册并交给界面
 */
public class UploadPicHandler extends Handler {
	private final PersonalPhotoActivity activity;

	public UploadPicHandler(Looper looper, PersonalPhotoActivity activity) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.dismissProgressDialog();
		PPResultDo aprd = (PPResultDo) msg.getData().getSerializable("key_result");
		if (msg.what == 0) {
			UserPhotoDo photo = JsonUtil.Json2T(aprd.getResult().toString(), UserPhotoDo.class);
			// Saved before uploadSuccess runs, so the local album already holds the new row when
			// the activity reacts.
			UserPhotoDao.getInstance(activity).savePhoto(F.user.getUid(), photo);
			activity.uploadSuccess(photo);
		} else {
			activity.showCustomToast(aprd.getErrorMsg());
		}
	}
}
