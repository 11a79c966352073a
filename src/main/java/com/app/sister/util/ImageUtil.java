/*
 * Loads drawable resources as bitmaps and sets them on ImageViews, either as a plain image or as a
 * normal/pressed pair.
 */
package com.app.sister.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class ImageUtil {

	/** Decodes a drawable resource (a bitmap file) as RGB_565, read straight from its raw stream. */
	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 uses two bytes per pixel instead of four and has no alpha, halving memory for
		// opaque images.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		// Decoding the raw stream skips density scaling, so the bitmap keeps the file's own pixel
		// size.
		InputStream is = context.getResources().openRawResource(resId);
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
		try {
			// A failed close is ignored because the bitmap is already decoded.
			is.close();
		} catch (IOException e) {
		}
		return bitmap;
	}

	/** Shows normalRes, and pressedRes while the view is pressed. */
	public static void setBack(Context context, ImageView view, int normalRes, int pressedRes) {
		StateListDrawable states = new StateListDrawable();
		// The pressed state is added first because StateListDrawable uses the first matching
		// entry; the empty state set matches any state, so if it came first it would hide the
		// pressed image.
		states.addState(new int[] { android.R.attr.state_pressed },
				new BitmapDrawable(context.getResources(), readBitMap(context, pressedRes)));
		states.addState(new int[] {}, new BitmapDrawable(context.getResources(), readBitMap(context, normalRes)));
		view.setImageDrawable(states);
	}

	public static void setBack1(Context context, ImageView view, int res) {
		// Sets the plain bitmap with no pressed state.
		view.setImageBitmap(readBitMap(context, res));
	}
}
