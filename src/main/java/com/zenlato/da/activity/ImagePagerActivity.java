/*
 * Shows a full-screen, swipeable pager over a list of photos passed as a serializable extra,
 * opening on the page given by IMAGE_PAGE. The state pager adapter builds each page on demand as
 * an ImageDetailFragment and gives the fragment this activity. A counter shows the 1-based page
 * against the total and is updated on every page change. setTitleShow toggles the title bar and is
 * public so code outside this class can call it.
 */
package com.zenlato.da.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlato.da.R;
import com.zenlato.da.dao.domain.MessagerPhotoDo;
import com.zenlato.da.view.HackyViewPager;
import com.zenlato.da.view.ImageDetailFragment;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerActivity extends FragmentActivity {

	public static final String IMAGE_CASEBEAN = "image_casebean";
	public static final String IMAGE_PAGE = "image_page";
	public static final String IMAGE_LIST = "image_list";
	public static final int IMAGE_MY = 11;
	public static final int IMAGE_OTHER = 12;
	public static final int IMAGE_NONE = 13;

	private HackyViewPager mHackyViewPager;
	/**
	 * Filled once in onCreate and handed to the adapter by reference, so the page count and the
	 * counter total come from the same list.
	 */
	private List<MessagerPhotoDo> mImageInfoList = new ArrayList<MessagerPhotoDo>();
	private int mPagerPosition;
	private ImageView back;
	private ImageView btn_go_photos;
	private TextView text_num;
	private RelativeLayout title_layout;

	/**
	 * Any "From" value other than IMAGE_NONE shows the photos button, but only
	 * PersonalPhotoActivity.INDEX_MY and INDEX_OTHER launch anything from it.
	 */
	int from = IMAGE_NONE;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail_pager);
		Intent intent = getIntent();
		from = intent.getIntExtra("From", IMAGE_NONE);

		title_layout = (RelativeLayout) findViewById(R.id.title_layout);
		back = (ImageView) findViewById(R.id.back);
		btn_go_photos = (ImageView) findViewById(R.id.btn_go_photos);
		text_num = (TextView) findViewById(R.id.text_num);
		if (from != IMAGE_NONE) {
			btn_go_photos.setVisibility(View.VISIBLE);
		}

		// The IMAGE_LIST extra is required, because addAll on null throws.
		mImageInfoList.addAll((List<MessagerPhotoDo>) intent.getSerializableExtra(IMAGE_LIST));

		mHackyViewPager = (HackyViewPager) findViewById(R.id.pager);

		ImagePagerAdapter mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), mImageInfoList);
		mHackyViewPager.setAdapter(mAdapter);
		mHackyViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// Pages are 0-based. For example, page 2 of 5 photos shows "3/5".
				text_num.setText(String.valueOf((arg0 + 1)) + "/" + mImageInfoList.size());
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		// Defaults to the first page. The counter is also set directly on the next line, so it is
		// right even if no page change is reported for the starting page.
		mPagerPosition = getIntent().getIntExtra(IMAGE_PAGE, 0);
		mHackyViewPager.setCurrentItem(mPagerPosition);
		text_num.setText(String.valueOf((mPagerPosition + 1)) + "/" + mImageInfoList.size());

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		btn_go_photos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// INDEX_MY opens the photo screen without a list. INDEX_OTHER also forwards the
				// "Photos" extra.
				// In every case the pager then closes itself.
				if (from == PersonalPhotoActivity.INDEX_MY) {
					Intent go_Intent = new Intent(ImagePagerActivity.this, PersonalPhotoActivity.class);
					go_Intent.putExtra("Index", PersonalPhotoActivity.INDEX_MY);
					startActivityForResult(go_Intent, 101);
				} else if (from == PersonalPhotoActivity.INDEX_OTHER) {
					Intent go_Intent = new Intent(ImagePagerActivity.this, PersonalPhotoActivity.class);
					go_Intent.putExtra("Index", PersonalPhotoActivity.INDEX_OTHER);
					go_Intent.putExtra("Photos", getIntent().getSerializableExtra("Photos"));
					startActivityForResult(go_Intent, 101);
				}

				finish();
			}
		});
	}

	public void setTitleShow() {
		// isShown is false while the bar or any ancestor is hidden. A hidden bar becomes visible,
		// and a shown one is removed from the layout.
		title_layout.setVisibility(title_layout.isShown() ? View.GONE : View.VISIBLE);
	}

	private class ImagePagerAdapter extends FragmentStatePagerAdapter {

		public List<MessagerPhotoDo> imageList;

		public ImagePagerAdapter(FragmentManager fragmentManager, List<MessagerPhotoDo> fileList) {
			super(fragmentManager);
			this.imageList = fileList;
		}

		@Override
		public int getCount() {
			// A null list counts as zero pages.
			return imageList == null ? 0 : imageList.size();
		}

		@Override
		public Fragment getItem(int position) {
			String url = imageList.get(position).getUrl();
			// Only http URLs are rewritten, and replace swaps every "small" in them. For example,
			// .../small/a.jpg becomes .../big/a.jpg. Other paths load unchanged.
			if (url.startsWith("http")) {
				url = imageList.get(position).getUrl().replace("small", "big");
			}
			return ImageDetailFragment.newInstance(url, ImagePagerActivity.this);
		}

	}
}
