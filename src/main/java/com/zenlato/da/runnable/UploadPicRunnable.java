/*
 * Reads the whole image file at path into memory, Base64-encodes it and uploads it with its width
 * and height through UserService. A read failure becomes a code -1 result, so the handler still
 * gets a message, with what -1.
 */
package com.zenlato.da.runnable;

import android.os.Handler;
import android.util.Base64;

import com.zenlato.da.service.PPResultDo;
import com.zenlato.da.service.UserService;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * 上传照片：照片以其 JPEG 内容（Base64）发送
 */
public class UploadPicRunnable extends ServiceRunnable {
	private final int uid;
	private final String skey;
	private final int w;
	private final int h;
	private final String path;

	public UploadPicRunnable(int uid, String skey, int w, int h, String path, Handler handler) {
		super(handler);
		this.uid = uid;
		this.skey = skey;
		this.w = w;
		this.h = h;
		this.path = path;
	}

	@Override
	protected PPResultDo call() {
		try {
			// NO_WRAP keeps the encoded photo on one line, without the line breaks the default
			// flags add every 76 characters.
			String photo = Base64.encodeToString(Files.readAllBytes(Paths.get(path)), Base64.NO_WRAP);
			return UserService.getInstance().uploadPic(uid, skey, w, h, photo);
		} catch (IOException e) {
			PPResultDo fail = new PPResultDo();
			fail.setCode(-1);
			fail.setMsg("图片读取失败");
			return fail;
		}
	}
}
