/*
 * Fills each album grid cell with either a photo loaded through PhotoUtils or the add-photo tile.
 * The choice depends on whether the item's photo string is the literal "add". Rows come from
 * SimpleListAdapter.row, so recycled views are reused.
 */
package com.zenlato.da.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenlato.da.R;
import com.zenlato.da.dao.domain.user.UserPhotoDo;
import com.zenlato.da.util.PhotoUtils;

import java.util.List;

/**
 * 相册的格子：照片，或“添加照片”
 */
public class PersonalPhotoCellAdpter extends SimpleListAdapter<UserPhotoDo> {
	public PersonalPhotoCellAdpter(Context context, List<UserPhotoDo> photos) {
		super(context, photos);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = row(convertView, parent, R.layout.pp_photo_cell);
		String photo = list.get(position).getPhoto();
		boolean add = "add".equals(photo);
		ImageView image = (ImageView) convertView.findViewById(R.id.photo);
		image.setVisibility(add ? View.GONE : View.VISIBLE);
		convertView.findViewById(R.id.photo_add).setVisibility(add ? View.VISIBLE : View.GONE);
		// 格子已显示这张照片时不再读取
		if (!add && !photo.equals(image.getTag())) {
			// The tag holds the address last requested for this ImageView. If a recycled cell
			// tagged "a.jpg" is now bound to "b.jpg", the tags differ, so the image is cleared
			// before b.jpg loads and the old picture does not linger.
			image.setTag(photo);
			image.setImageDrawable(null);
			PhotoUtils.displayImage(image, photo);
		}
		return convertView;
	}
}
