/*
 * Full-screen image viewer. It reads a serialized list of image records from the intent and
 * creates an ImageView for each ViewPager page as that page is needed. Each URL loads through
 * UrlImageViewHelper, and tapping any image closes the screen. A missing or empty list closes it
 * at once.
 */
package com.bellazo.obnorio.widget;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.bellazo.obnorio.domain.BigImgDomain;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.vallatec.xiaolin.R;

import java.util.List;

/**
 * 查看大图：左右滑动翻页，点击图片关闭。
 * extras: "bundle_imgUrlList" (List&lt;BigImgDomain&gt;), "img_index" (起始位置)
 */
public class bigImgView extends Activity {

	private List<BigImgDomain> imgList;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView; Android throws if it is called
		// after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_big_img);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			imgList = (List<BigImgDomain>) extras.getSerializable("bundle_imgUrlList");
		}
		// Returning here also protects the last line, because extras can be null only when imgList
		// is still null.
		if (imgList == null || imgList.isEmpty()) {
			finish();
			return;
		}
		ViewPager pager = (ViewPager) findViewById(R.id.big_img_pager);
		pager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return imgList.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page's key object is its ImageView itself, so they are compared by
				// identity.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView imageView = new ImageView(bigImgView.this);
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				UrlImageViewHelper.setUrlDrawable(imageView, imgList.get(position).getImgUrl());
				// A fresh view is created and added for each page the pager asks for, and
				// destroyItem removes it again; by default the pager keeps only the neighbouring
				// pages alive.
				container.addView(imageView);
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// The start index defaults to 0, and ViewPager clamps an out-of-range index to the first
		// or last page.
		pager.setCurrentItem(extras.getInt("img_index", 0));
	}
}
