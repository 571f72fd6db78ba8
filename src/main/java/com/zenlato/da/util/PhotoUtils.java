/*
 * Helpers for capturing, picking, shrinking, saving and showing images. takePicture and
 * selectPhoto start activities with request codes 1 and 0, which the caller's onActivityResult
 * must tell apart. New files are created by picture under F.USER_PIC_LOCAL.
 */
package com.zenlato.da.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.zenlato.da.F;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 拍照、选图、缩小与保存图片
 */
public class PhotoUtils {
    /** 缩小后的最长边 */
    private static final int SMALL_SIZE = 800;

    /** 打开相机（请求 1），照片写入返回的路径 */
    public static String takePicture(Context context) {
        // The path is chosen before the camera opens, so the caller can read the photo from it
        // once request 1 returns.
        File file = picture("camera_");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        ((Activity) context).startActivityForResult(intent, 1);
        return file.getPath();
    }

    /** 打开图库选图（请求 0） */
    public static void selectPhoto(Context context) {
        ((Activity) context).startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 0);
    }

    /** 图库返回的 Uri，可直接在媒体库中查询 */
    public static Uri getUri(Context context, Uri uri) {
        return uri;
    }

    /** 读入并按 2 的幂缩小，使最长边不超过 SMALL_SIZE */
    public static Bitmap getSmallBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Doubles the sample size until the longest side fits. A 3000x2000 image tries 1 (3000),
        // then 2 (1500), then 4 (750), and decodes at about 750x500. An unreadable file leaves
        // outWidth at -1, so the loop does not run and the second decode returns null.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > SMALL_SIZE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /** 存为 JPEG，返回其路径 */
    public static String compressAndSave(Bitmap bitmap) {
        File file = picture("small_");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Saves as JPEG at quality 80; an IOException is only logged, and the path is returned
            // in either case.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            LogUtil.d("图片保存失败: " + e);
        }
        return file.getPath();
    }

    /** 在后台读入 url（http 或本地路径）的图片，显示在 view 中 */
    public static void displayImage(final ImageView view, final String url) {
        // Created on the calling thread but bound to the main looper, so the decoded bitmap is set
        // on the main thread after the background read.
        final Handler main = new Handler(Looper.getMainLooper());
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                // Any url starting with "http", including https, is opened over the network;
                // anything else is read as a local file path.
                try (InputStream in = url.startsWith("http") ? new URL(url).openStream() : new FileInputStream(url)) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            view.setImageBitmap(bitmap);
                        }
                    });
                } catch (IOException e) {
                    LogUtil.d("图片读取失败 " + url + ": " + e);
                }
            }
        });
    }

    private static File picture(String prefix) {
        File dir = new File(F.USER_PIC_LOCAL);
        dir.mkdirs();
        // File names combine the prefix with the current time in milliseconds.
        return new File(dir, prefix + System.currentTimeMillis() + ".jpg");
    }
}
