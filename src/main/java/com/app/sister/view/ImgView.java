/*
 * Thumbnail frame with two children: a centre-cropped image that fills it and a delete icon pinned
 * to its top right corner. Both children are public, so callers set the picture and the delete
 * click themselves.
 */
package com.app.sister.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 发帖时的图片缩略图，右上角带删除按钮
 */
public class ImgView extends FrameLayout {

	public ImageView img_big;
	public ImageView img_delete;

	public ImgView(Context context) {
		super(context);
		img_big = new ImageView(context);
		img_big.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(img_big, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		img_delete = new ImageView(context);
		img_delete.setImageResource(android.R.drawable.ic_delete);
		// The icon is added after img_big, so it draws on top of the picture.
		addView(img_delete, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.TOP | Gravity.RIGHT));
	}
}
