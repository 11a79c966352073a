/*
 * Shows a set of images full screen in a swipeable pager, starting at a chosen page, and closes on
 * any tap. An ImageView is created for each entry, and its image load started, before the pager is
 * set up. The adapter then only adds and removes these stored views.
 */
package com.app.sister.activity.guimi;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.sister.R;
import com.app.sister.activity.BaseActivity;
import com.app.sister.bean.guimi.ImgsModel;
import com.app.sister.util.UniversalImageHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏看图：extra "imgs" 为 List&lt;ImgsModel&gt;（ImgContent 为图片地址），"index" 为起始页；点击图片关闭
 */
public class ShowImgActivity extends BaseActivity {

	private List<ImageView> imageViews = new ArrayList<ImageView>();

	@SuppressWarnings("unchecked")
	@Override
	protected void initView() {
		setMenuMiss();
		addContent(R.layout.activity_showimg);
		List<ImgsModel> imgs = (List<ImgsModel>) getIntent().getSerializableExtra("imgs");
		// One shared listener closes the screen from any page.
		View.OnClickListener close = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		};
		for (ImgsModel img : imgs) {
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setOnClickListener(close);
			UniversalImageHelper.getInstance().displayImage(img.getImgContent(), imageView,
					UniversalImageHelper.getDefaultOption());
			imageViews.add(imageView);
		}
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return imageViews.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(imageViews.get(position));
				return imageViews.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Removes the stored view for this page, which is the same object that
				// instantiateItem returned.
				container.removeView(imageViews.get(position));
			}
		});
		// Without an "index" extra the pager opens on the first image; TopicInfoActivity passes
		// the position of the image that was tapped.
		viewPager.setCurrentItem(getIntent().getIntExtra("index", 0));
	}

	@Override
	protected void initData() {
	}
}
