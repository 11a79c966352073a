/*
 * Shows a four-page intro guide in a ViewPager, with a row of dot indicators that follows the
 * selected page. onCreate first checks the "first" flag in the "sister" preferences and the stored
 * version code; if the guide was already passed on the running version it goes straight to
 * HomeActivity. Otherwise it decodes the four bitmaps, builds one dot and one page per image, and
 * adds an entry button to the last page only. That button records the flag and the version code on
 * a background thread, then opens HomeActivity, and pressing back ends the whole process.
 */
package com.app.sister.activity.auto;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.app.sister.AppConfig;
import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.activity.HomeActivity;
import com.app.sister.util.ActivityUtil;
import com.app.sister.util.ConvertUtil;
import com.app.sister.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 */
public class YinActivity extends Activity implements ViewPager.OnPageChangeListener{
	private ViewPager viewPager;
	/**
	 * One dot per image, built in onCreate and resized and restyled by setImageBackground on every
	 * page change.
	 */
	private ImageView[] tips;
	/**
	 * Pages are built once in onCreate and handed out by MyAdapter by position, so the list order
	 * is the page order.
	 */
	private List<View> mImageViews = new ArrayList<View>();
	private int[] imgs=new int[]{R.drawable.yindaoye1,R.drawable.yindaoye2,R.drawable.yindaoye3,R.drawable.yindaoye4};
	/**
	 * Decoded once in onCreate, in the same order as imgs.
	 */
	private Bitmap[] bitmaps=new Bitmap[4];
	private int index=0;
	private int screenWidth;
	/**
	 * Dot size, given in dip and replaced in place by its pixel value in onCreate; bigLength is
	 * used as raw pixel margins without conversion.
	 */
	private int length=9;
	private int bigLength=20;

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		setImageBackground(arg0);
	}

	/**
	 * Gives the selected dot the bai_ball background and every other dot lan_ball, resetting all
	 * of them to length by length pixels.
	 */
	private void setImageBackground(int selectItems) 
	{
		boolean isShow=true;
		for (int i = 0; i < tips.length; i++) {
			if(isShow){
				if (i == selectItems) {
					tips[i].setBackgroundResource(R.drawable.bai_ball);
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tips[i].getLayoutParams();
					params.width = length;
					params.height = length;
					tips[i].setLayoutParams(params);
				}
				else{
					tips[i].setBackgroundResource(R.drawable.lan_ball);
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tips[i].getLayoutParams();
					params.width = length;
					params.height = length;
					tips[i].setLayoutParams(params);
				}
			}else{
				tips[i].setBackgroundResource(R.color.touming);
			}
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Once the guide has been passed on this version, a start goes straight to Home.
		if (!getSharedPreferences("sister", MODE_PRIVATE).getBoolean("first", true) && String.valueOf(SisterApplication
				.getInstance().engine_version_code).equals(AppConfig.getAppConfig(this).get("temp_sp_version_code"))) {
			ActivityUtil.startActivity(this, HomeActivity.class, null, 0);
			finish();
			return;
		}
		setContentView(R.layout.activity_yin);
		Display display = getWindowManager().getDefaultDisplay();
		screenWidth=display.getWidth();
		
		bitmaps[0]=ImageUtil.readBitMap(this, imgs[0]);
		bitmaps[1]=ImageUtil.readBitMap(this, imgs[1]);
		bitmaps[2]=ImageUtil.readBitMap(this, imgs[2]);
		bitmaps[3]=ImageUtil.readBitMap(this, imgs[3]);
		
		// This must run before the dots are built below, because their layout params read length.
		length=ConvertUtil.dip2px(this, length);
		
		LinearLayout group = (LinearLayout)findViewById(R.id.viewGroup);
		viewPager = (ViewPager)findViewById(R.id.viewPager);
		tips = new ImageView[imgs.length];
		
		for (int i = 0; i < tips.length; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			tips[i] = imageView;
				
			LinearLayout.LayoutParams layoutParams;
			if(i==0){
				tips[i].setBackgroundResource(R.drawable.white_ball);
				// Dot 0 starts with white_ball; after any page change, setImageBackground styles
				// the selected dot with bai_ball instead.
				layoutParams=new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(length,length));
			}else{
				tips[i].setBackgroundResource(R.drawable.lan_ball);
				layoutParams=new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(length,length));
			}
			
			imageView.setLayoutParams(layoutParams);
			layoutParams.leftMargin = bigLength;
			layoutParams.rightMargin = bigLength;
			group.addView(imageView);
		}
			
		if(imgs.length == 1){
			group.setVisibility(View.INVISIBLE);
		}
		

		for (int i=0;i<imgs.length;i++) {
			RelativeLayout relative=new RelativeLayout(this);
			ImageView imageView=new ImageView(this);
			RelativeLayout.LayoutParams img_params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			imageView.setLayoutParams(img_params);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			
			imageView.setImageBitmap(bitmaps[i]);
			relative.addView(imageView);
			
			// Only the last page gets the entry button, 200 by 94 dip, centred horizontally and 87
			// dip above the bottom edge.
			if(i == imgs.length - 1){
				ImageView b_try=new ImageView(this);
				b_try.setAdjustViewBounds(true);
				b_try.setClickable(true);
				b_try.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// The preferences and the version code are written on a separate thread
						// while this activity starts Home and finishes without waiting for them.
						new Thread(new Runnable() {
							@Override
							public void run() {
								SharedPreferences sharedPreferences = getSharedPreferences("sister", MODE_PRIVATE);
								SharedPreferences.Editor editor = sharedPreferences.edit();
								editor.putBoolean("first", false);
								editor.commit();
								
								String packName = getPackageName();
								PackageInfo info;
								try {
									info = getPackageManager().getPackageInfo(packName, 0);
									int engine_version_code = info.versionCode;
									// Stored as a string, because the onCreate check compares it
									// against String.valueOf of the running version code.
									AppConfig.getAppConfig(YinActivity.this).set("temp_sp_version_code", String.valueOf(engine_version_code));
								} catch (PackageManager.NameNotFoundException e) {
									e.printStackTrace();
								}
							}
						}).start();
						ActivityUtil.startActivity(YinActivity.this,HomeActivity.class, null, 0);
						finish();
					}
				});
				
				RelativeLayout.LayoutParams b_params=new RelativeLayout.LayoutParams(ConvertUtil.dip2px(this, 200), ConvertUtil.dip2px(this, 94));
				b_params.setMargins(0, 0, 0, ConvertUtil.dip2px(this, 87));
				// Any non-zero value turns these rules on; RelativeLayout.TRUE is -1.
				b_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,1);
				b_params.addRule(RelativeLayout.CENTER_HORIZONTAL,1);
				b_try.setLayoutParams(b_params);
				// ImageUtil.setBack is handed two drawables for the button; how it uses them is
				// set there.
				ImageUtil.setBack(this, b_try, R.drawable.djjr01, R.drawable.djjr02);
				relative.addView(b_try);
			}
			mImageViews.add(relative);
		}
		
		viewPager.setAdapter(new MyAdapter());
		viewPager.setOnPageChangeListener(this);
		viewPager.setCurrentItem(index);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
		    finish();
		    // System.exit ends the process, so back leaves the app, not just this screen.
		    System.exit(0);
		    return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Serves the prebuilt pages. Each page view is also its key object, so isViewFromObject
	 * compares identity.
	 */
	public class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mImageViews.size();
		}
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
		@Override
		public void destroyItem(View container, int position,Object object) {
			((ViewPager) container).removeView(mImageViews.get(position));
		}
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mImageViews.get(position));
			return mImageViews.get(position);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
