/*
 * Builds one full-screen image page. newInstance puts the image address into the argument bundle,
 * and onCreateView reads it back, creates a FIT_CENTER ImageView in code and leaves loading to
 * PhotoUtils.displayImage. A tap calls setTitleShow on the hosting ImagePagerActivity.
 */
package com.zenlato.da.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenlato.da.activity.ImagePagerActivity;
import com.zenlato.da.util.PhotoUtils;

/**
 * 全屏显示一张图片（http 地址或本地路径），点一下显示或隐藏标题栏
 */
public class ImageDetailFragment extends Fragment {
    public static ImageDetailFragment newInstance(String url, ImagePagerActivity activity) {
        ImageDetailFragment fragment = new ImageDetailFragment();
        // The address goes in the arguments bundle, which Android restores when it recreates the
        // fragment, so onCreateView can still read it after a rotation.
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView image = new ImageView(getActivity());
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The host must be an ImagePagerActivity; any other activity makes this click throw
        // ClassCastException.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ImagePagerActivity) getActivity()).setTitleShow();
            }
        });
        PhotoUtils.displayImage(image, getArguments().getString("url"));
        return image;
    }
}
