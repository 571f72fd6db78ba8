/*
 * Robolectric tests of the photo screens. PersonalPhotoActivity is opened with Index 10 for the
 * signed-in user's album, which uploads by camera or gallery and lets a long press view or delete
 * a photo. With Index 11 it shows only the photos passed in the Photos extra. ImagePagerActivity
 * pages through pictures, toggles its title bar and jumps to the album. Uploads go to the test
 * backend, whose first user's photos list is read back to check what the app sent. writePicture
 * puts real JPEG files wherever the app reads a picture from.
 */
package com.zenlato.da.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.zenlato.da.F;
import com.zenlato.da.R;
import com.zenlato.da.TestBase;
import com.zenlato.da.dao.UserPhotoDao;
import com.zenlato.da.dao.domain.MessagerPhotoDo;
import com.zenlato.da.dao.domain.user.UserPhotoDo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import host.Gallery;

/**
 * Native graphics let Bitmap.compress write a real JPEG that the app and the backend can decode
 * and measure, which the size assertions below rely on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoActivitiesTest extends TestBase {

    /**
     * Writes a 1600 by 1200 JPEG at quality 90 to path, creating its parent folders first so that
     * a path under a fresh folder works.
     */
    private static void writePicture(String path) throws Exception {
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /**
     * External storage must read as mounted before the activity opens; the first test unmounts it
     * later to reach the SD card toast.
     */
    private PersonalPhotoActivity ownAlbum() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        login(1);
        return open(PersonalPhotoActivity.class, new Intent().putExtra("Index", 10)).get();
    }

    private static GridView grid(Activity a) {
        return (GridView) a.findViewById(R.id.photos);
    }

    /** Add → 拍照, the camera writes a picture, and the album uploads it. */
    private void uploadByCamera(PersonalPhotoActivity a) throws Exception {
        // Position 0 of the own album is the add cell: the grid starts with one item, and uploads
        // appear from position 1. Clicking it opens the picker dialog.
        grid(a).performItemClick(null, 0, 0);
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照"));
        // The capture intent carries the output Uri. No camera runs, so the test writes the
        // picture at that path itself and then returns RESULT_OK with request code 1.
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        writePicture(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        shadowOf(a).callOnActivityResult(1, Activity.RESULT_OK, null);
        settle();
    }

    /**
     * The backend inserts each new photo at index 0 of the user's list, so index 0 is always the
     * newest upload.
     */
    private JSONArray serverPhotos() {
        return backend.db.getJSONArray("users").getJSONObject(0).getJSONArray("photos");
    }

    @Test
    public void ownAlbumUploadsFromCameraAndGallery() throws Exception {
        PersonalPhotoActivity a = ownAlbum();
        // One item: the add cell alone, before any upload.
        assertEquals(1, grid(a).getAdapter().getCount());
        uploadByCamera(a);
        // The 1600 by 1200 capture reaches the backend as 800 by 600, so the width and height the
        // app reports are half those of the picture taken.
        assertEquals(800, serverPhotos().getJSONObject(0).getIntValue("w"));
        assertEquals(600, serverPhotos().getJSONObject(0).getIntValue("h"));
        // Grid item 1, right after the add cell, is the new photo, and it carries the backend's
        // URL for it.
        assertEquals(serverPhotos().getJSONObject(0).getString("photo"), ((UserPhotoDo) grid(a).getAdapter().getItem(1)).getPhoto());

        // Registers Gallery as the provider for the media authority, so the Uri that Gallery.add
        // returns for the picked file can be resolved by the app.
        Robolectric.setupContentProvider(Gallery.class, "media");
        String picked = F.USER_PIC_LOCAL + "picked.jpg";
        writePicture(picked);
        Intent pick = new Intent().setData(Gallery.add(picked));
        grid(a).performItemClick(null, 0, 0);
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相册"));
        assertEquals(Intent.ACTION_PICK, shadowOf(a).getNextStartedActivityForResult().intent.getAction());
        // Request code 0 is the gallery pick, as opposed to 1 for the camera above.
        shadowOf(a).callOnActivityResult(0, Activity.RESULT_OK, pick);
        settle();
        // Two photos on the backend give three grid items (the add cell plus two), and the newest
        // upload, at backend index 0, shows first after the add cell.
        assertEquals(2, serverPhotos().size());
        assertEquals(3, grid(a).getAdapter().getCount());
        assertEquals(serverPhotos().getJSONObject(0).getIntValue("id"), ((UserPhotoDo) grid(a).getAdapter().getItem(1)).getId());
        // The uploads are also kept in the local database for uid 10001, the signed-in user.
        assertEquals(2, UserPhotoDao.getInstance(a).getUserPhotos(10001).size());

        // With storage unmounted, the same pick result only raises the SD card toast.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        shadowOf(a).callOnActivityResult(0, Activity.RESULT_OK, pick);
        assertEquals("SD卡不可用,请检查", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void longPressViewsOrDeletesAndBackReportsChange() throws Exception {
        PersonalPhotoActivity a = ownAlbum();
        uploadByCamera(a);
        uploadByCamera(a);
        GridView grid = grid(a);
        // A long press on the add cell is consumed but opens nothing, so the latest dialog is
        // still the closed picker from the upload.
        assertTrue(grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Position 2 is the older upload. The viewer's list leaves out the add cell, so its page
        // is 1, one less than the grid position.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 2, 2);
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "查看大图"));
        Intent viewer = next(a, ImagePagerActivity.class);
        assertEquals(1, viewer.getIntExtra("image_page", -1));
        assertEquals(((UserPhotoDo) grid.getAdapter().getItem(2)).getPhoto(),
                ((ArrayList<MessagerPhotoDo>) viewer.getSerializableExtra("image_list")).get(1).getUrl());

        // Position 1 (the newest upload) is deleted. Its id must vanish from the backend, and the
        // grid must drop to the add cell plus one photo.
        int deleted = ((UserPhotoDo) grid.getAdapter().getItem(1)).getId();
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 1, 1);
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除照片"));
        settle();
        assertEquals(1, serverPhotos().size());
        assertFalse(serverPhotos().toString().contains("\"id\":" + deleted));
        assertEquals(2, grid.getAdapter().getCount());

        // After a delete, back ends the album with RESULT_OK, which is how the change is reported.
        a.findViewById(R.id.back).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void otherAlbumShowsPhotosOrNone() {
        login(1);
        ArrayList<UserPhotoDo> photos = new ArrayList<UserPhotoDo>();
        for (int i = 0; i < 2; i++) {
            UserPhotoDo photo = new UserPhotoDo();
            photo.setPhoto("/sdcard/p" + i + ".jpg");
            photos.add(photo);
        }
        // Index 11 shows the photos passed in the Photos extra and has no add cell, so two photos
        // give two items, and grid position 1 opens viewer page 1.
        PersonalPhotoActivity a = open(PersonalPhotoActivity.class, new Intent().putExtra("Index", 11).putExtra("Photos", photos)).get();
        assertEquals(2, grid(a).getAdapter().getCount());
        assertEquals(View.GONE, a.findViewById(R.id.photoNone).getVisibility());
        grid(a).performItemClick(null, 1, 1);
        assertEquals(1, next(a, ImagePagerActivity.class).getIntExtra("image_page", -1));

        // An empty Photos list shows the photoNone view instead.
        PersonalPhotoActivity none = open(PersonalPhotoActivity.class,
                new Intent().putExtra("Index", 11).putExtra("Photos", new ArrayList<UserPhotoDo>())).get();
        assertEquals(View.VISIBLE, none.findViewById(R.id.photoNone).getVisibility());
    }

    @Test
    public void viewerPagesShowsBigFormTogglesTitleAndGoesToAlbum() throws Exception {
        // The first URL is the backend's small JPEG of a real upload, and the second is a local
        // file written below, so the pager gets one remote and one local picture.
        uploadByCamera(ownAlbum());
        ArrayList<MessagerPhotoDo> list = new ArrayList<MessagerPhotoDo>();
        for (String url : new String[]{serverPhotos().getJSONObject(0).getString("photo"), F.USER_PIC_LOCAL + "local.jpg"}) {
            MessagerPhotoDo photo = new MessagerPhotoDo();
            photo.setUrl(url);
            list.add(photo);
        }
        writePicture(list.get(1).getUrl());
        Intent intent = new Intent().putExtra("image_list", list).putExtra("image_page", 1).putExtra("From", 11)
                .putExtra("Photos", new ArrayList<UserPhotoDo>());
        // Opened at page 1. The counter counts from 1, so it reads 2/2.
        ActivityController<ImagePagerActivity> controller = open(ImagePagerActivity.class, intent);
        ImagePagerActivity a = controller.get();
        TextView num = (TextView) a.findViewById(R.id.text_num);
        assertEquals("2/2", num.getText().toString());
        ((ViewPager) a.findViewById(R.id.pager)).setCurrentItem(0, false);
        assertEquals("1/2", num.getText().toString());
        // Showing page 0 fetches the big form of its picture exactly once. Its path is the small
        // URL without the host and with small replaced by big; the backend serves both forms.
        assertEquals(1, got(list.get(0).getUrl().replace(backend.url(), "").replace("small", "big")));

        View title = a.findViewById(R.id.title_layout);
        // the fragment's image, inside the frame the fragment manager puts around it
        View image = ((ViewGroup) ((ViewPager) a.findViewById(R.id.pager)).getChildAt(0)).getChildAt(0);
        // Each tap on the picture flips the title bar between hidden and shown.
        image.performClick();
        assertEquals(View.GONE, title.getVisibility());
        image.performClick();
        assertEquals(View.VISIBLE, title.getVisibility());
        // re-created, as on a rotation, the restored pictures still toggle the bar
        a = controller.recreate().get();
        ((ViewGroup) ((ViewPager) a.findViewById(R.id.pager)).getChildAt(0)).getChildAt(0).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.title_layout).getVisibility());

        // The album button passes the From extra (11) on as PersonalPhotoActivity's Index and
        // finishes the viewer.
        a.findViewById(R.id.btn_go_photos).performClick();
        assertEquals(11, next(a, PersonalPhotoActivity.class).getIntExtra("Index", 0));
        assertTrue(a.isFinishing());
        // A fresh viewer is opened because the first is already finishing; its back button
        // finishes it too.
        ImagePagerActivity again = open(ImagePagerActivity.class, intent).get();
        again.findViewById(R.id.back).performClick();
        assertTrue(again.isFinishing());
    }
}
