/*
 * Shows a photo album grid in one of two modes, chosen by the intent extra "Index". For INDEX_MY
 * the list starts with a placeholder whose photo is "add", followed by the user's photos from
 * UserPhotoDao; tapping the placeholder offers camera or gallery, and long-pressing a photo offers
 * viewing or deleting it. Otherwise the photos come from the "Photos" extra and can only be
 * viewed. Picked images are shrunk, saved and uploaded on a worker thread; uploadSuccess and
 * deleteSuccess update the list, set isAct and ask MyPersonalInfoActivity to reload.
 */
package com.zenlato.da.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.zenlato.da.F;
import com.zenlato.da.R;
import com.zenlato.da.activity.widget.dialog.ActionSheetDialog;
import com.zenlato.da.activity.widget.dialog.AlertDialog;
import com.zenlato.da.adapter.PersonalPhotoCellAdpter;
import com.zenlato.da.dao.UserPhotoDao;
import com.zenlato.da.dao.domain.MessagerPhotoDo;
import com.zenlato.da.dao.domain.user.UserPhotoDo;
import com.zenlato.da.handler.DeletePicHandler;
import com.zenlato.da.handler.UploadPicHandler;
import com.zenlato.da.runnable.DeletePicRunnable;
import com.zenlato.da.runnable.UploadPicRunnable;
import com.zenlato.da.util.FileUtils;
import com.zenlato.da.util.PhotoUtils;
import com.zenlato.da.util.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人相册
 * 
 */
public class PersonalPhotoActivity extends SwipeBackActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	public static final String KEY_ACCOUNT = "AC";
	/**
	 * Values of the "Index" extra; a missing extra reads as 0 and takes the other-user branch.
	 */
	public static final int INDEX_MY = 10; // 自己
	public static final int INDEX_OTHER = 11; // 他人

	/* 控件 */
	private TextView title, back;
	private GridView photos;
	private View photoNone; // 空提示。
	private PersonalPhotoCellAdpter adapter;
	/**
	 * Shared with the adapter; in own mode position 0 always holds the "add" placeholder, so
	 * viewer positions are shifted by one.
	 */
	private List<UserPhotoDo> photoData = new ArrayList<UserPhotoDo>(); // 相册数据

	/**
	 * Set to the camera's output path when the camera is chosen, read in the camera branch of
	 * onActivityResult, then reused for the compressed file's path.
	 */
	private String picturePath;
	private boolean isAct = false; // 是否进行了动作：上传图片、删除图片。如果进行过，finish()前调用setResult()

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pp_personal_photo);
		initView();
		initData();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		title = (TextView) findViewById(R.id.title_name);
		back = (TextView) findViewById(R.id.back);
		photoNone = findViewById(R.id.photoNone);
		photos = (GridView) findViewById(R.id.photos);
		adapter = new PersonalPhotoCellAdpter(this, photoData);
		photos.setAdapter(adapter);

		// 初始化情况
		title.setText("我的相册");
		back.setVisibility(View.VISIBLE);

		// 点击事件
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isAct)
					PersonalPhotoActivity.this.setResult(RESULT_OK);
				finish();
			}
		});
		
		// A transparent selector, so a tapped cell shows no highlight.
		photos.setSelector(new ColorDrawable(0));
	}

	private void initData() {
		if (INDEX_MY == getIntent().getIntExtra("Index", 0)) { // 我的相册
			// 增加一个添加图片标示
			UserPhotoDo photoDo = new UserPhotoDo();
			photoDo.setPhoto("add");
			photoData.add(photoDo);
			photoData.addAll(UserPhotoDao.getInstance(this).getUserPhotos(F.user.getUid()));
			// 长按监听事件
			photos.setOnItemLongClickListener(this);
		} else { // 他人相册
					// 添加image数据源
			photoData.addAll((ArrayList<UserPhotoDo>) getIntent().getSerializableExtra("Photos"));
		}
		adapter.notifyDataSetChanged();
		photos.setOnItemClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// In own mode the list holds at least the placeholder, so the empty hint can only show for
		// another user's album with no photos.
		if (photoData == null || photoData.size() == 0) {
			photoNone.setVisibility(View.VISIBLE);
		} else {
			photoNone.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bitmap bitmap=null;
		switch (requestCode) {
		case 0: // 相册返回 path;-
			if (data != null && resultCode == RESULT_OK && data.getData() != null) {
				// 判断sd卡状态；-
				if (!FileUtils.isSdcardExist()) {
					this.showCustomToast("SD卡不可用,请检查");
					break;
				}
				Uri uri = PhotoUtils.getUri(this, data.getData());
				String[] proj = { MediaStore.Images.Media.DATA };
				
				if(uri.toString().contains("%")){
					String temp = uri.toString();
					temp=temp.substring(0,temp.indexOf("//")+2)+temp.substring(temp.indexOf("media"));
					temp=temp.replace(".", "/").replace("%","/");
					uri=Uri.parse(temp);
				}
				
			
				// The path comes from the DATA column of the first row; a null cursor or no rows
				// means nothing is uploaded.
				Cursor cursor = managedQuery(uri, proj, null, null, null);
				if (cursor != null) {
					int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					if (cursor.getCount() > 0 && cursor.moveToFirst()) {
						String path = cursor.getString(column_index);
						Bitmap b = PhotoUtils.getSmallBitmap(path);
						picturePath = PhotoUtils.compressAndSave(b);
						uploadToDB(picturePath, b.getWidth(), b.getHeight());
					}
				}
			}
			break;
		case 1: // 相机返回;-
			if (resultCode == RESULT_OK && picturePath != null) {
				bitmap = PhotoUtils.getSmallBitmap(picturePath);
				picturePath = PhotoUtils.compressAndSave(bitmap);
				uploadToDB(picturePath, bitmap.getWidth(), bitmap.getHeight());
			}
			// Cleared whether or not the shot succeeded, so a later result cannot pick up an old
			// path.
			picturePath = null;
			break;
		case 2:
			if (resultCode == RESULT_OK) {
				data.getStringExtra("path");
			}
			break;
		case 3:
			if (resultCode == RESULT_OK) {
				data.getStringExtra("path");
			}
			break;
		}
	}

	/**
	 * 上传图片到数据库
	 */
	public void uploadToDB(String path, int w, int h) {
		// The handler is bound to the calling thread's looper, which is the main thread when
		// called from onActivityResult.
		showProgressDialog(mBaseContext);
		ThreadUtil.execute(new UploadPicRunnable(F.user.getUid(), F.user.getSkey(), w, h, path, new UploadPicHandler(
				Looper.myLooper(), this)));
	}

	/**
	 * 上传相册图像成功后的回调；－
	 */
	public void uploadSuccess(UserPhotoDo photo) {
		isAct = true;
		// Rebuilds the list with the new photo right after the placeholder: [add, A, B] becomes
		// [add, new, A, B]. Uploads start from the placeholder, which exists only in own mode, so
		// position 0 is the placeholder here.
		List<UserPhotoDo> photoDos = new ArrayList<UserPhotoDo>();
		photoDos.addAll(photoData);
		UserPhotoDo photoDo = photoDos.get(0);
		photoDos.remove(0);
		photoData.clear();
		photoData.add(photoDo);
		photoData.add(photo);
		photoData.addAll(photoDos);
		adapter = new PersonalPhotoCellAdpter(this, photoData);
		photos.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		refreshMyDynamic();
	}

	/**
	 * 删除图片成功后回调；
	 */
	public void deleteSuccess() {
		isAct = true;
		// Rather than one item being removed, the whole list is reloaded from UserPhotoDao, with
		// the placeholder first again in own mode.
		photoData.clear();
		if (INDEX_MY == getIntent().getIntExtra("Index", 0)) { // 我的相册
			// 增加一个添加图片标示
			UserPhotoDo photoDo = new UserPhotoDo();
			photoDo.setPhoto("add");
			photoData.add(photoDo);
		}
		photoData.addAll(UserPhotoDao.getInstance(this).getUserPhotos(F.user.getUid()));
		adapter.notifyDataSetChanged();
		refreshMyDynamic();
	}

	private void refreshMyDynamic() {
		// When getActivity finds a MyPersonalInfoActivity, it is told to reload its info so it
		// shows the changed album.
		if (getActivity(MyPersonalInfoActivity.class) != null) {
			getActivity(MyPersonalInfoActivity.class).getMyInfo();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		UserPhotoDo photoDo = photoData.get(position);
		// In own mode the page index drops by one because goBigImage leaves the placeholder out:
		// tapping B in [add, A, B] at position 2 opens page 1 of [A, B].
		if (!photoDo.getPhoto().equals("add")) {
			if (INDEX_MY == getIntent().getIntExtra("Index", 0)) {
				goBigImage(position-1);
			} else {
				goBigImage(position);
			}
		} else {
			new AlertDialog(this).builder().setTitle("选择图片方式")
					.setNegativeButton("拍照", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							picturePath = PhotoUtils.takePicture(mBaseContext);
						}
					}).setPositiveButton("相册", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							PhotoUtils.selectPhoto(mBaseContext);
						}
					}).show();
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		final UserPhotoDo photoDo = photoData.get(position);
		// Returning true consumes the long press, so the item click does not fire as well.
		if (photoDo.getPhoto().equals("add")) { // 长按“添加图片”无动作；-
			return true;
		}
		// 显示分状提示框。；－
		showRelationActionDialog(photoData.get(position),position);

		return true;
	}
	
	private void goBigImage(int position){
		ArrayList<MessagerPhotoDo> messagerPhotoDos =new ArrayList<MessagerPhotoDo>();
		// Copies url, width and height of each real photo and skips the placeholder, so the page
		// index must be counted without it.
		for(int i = 0;i< photoData.size();i++){
			UserPhotoDo photoDo_temp = photoData.get(i);
			if (!photoDo_temp.getPhoto().equals("add")) {
				MessagerPhotoDo messagerPhotoDo = new MessagerPhotoDo();
				messagerPhotoDo.setUrl(photoDo_temp.getPhoto());
				messagerPhotoDo.setH(photoDo_temp.getH());
				messagerPhotoDo.setW(photoDo_temp.getW());
				messagerPhotoDos.add(messagerPhotoDo);
			}
		}
		Intent intent = new Intent(this, ImagePagerActivity.class);
		intent.putExtra("image_page", position);
		intent.putExtra("image_list", messagerPhotoDos);
		startActivity(intent);
	}
	
	public void showRelationActionDialog(final UserPhotoDo photo,final int position) {
		new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(true)
				.addSheetItem("查看大图", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						goBigImage(INDEX_MY == getIntent().getIntExtra("Index", 0) ? position - 1 : position);
					}
				}).addSheetItem("删除照片", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						ThreadUtil.execute(new DeletePicRunnable(F.user.getUid(), F.user.getSkey(), photo.getId(), new DeletePicHandler(
								Looper.myLooper(), PersonalPhotoActivity.this)));
					}
				}).show();
	}

	@Override
	public void receiveMessage(Object msg) {}

	// 返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		Log.d("MainActivity", "keydown:" + keyCode);
		// Back behaves like the back button: RESULT_OK only after an upload or delete, then
		// finish. Other keys return false and are not handled here.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: // 返回键
			if (isAct)
				this.setResult(RESULT_OK);
			finish();
			break;
		default:
			flag = false;
			break;
		}

		return flag;
	}
}
