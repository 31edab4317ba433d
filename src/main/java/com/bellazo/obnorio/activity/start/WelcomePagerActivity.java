/*
 * Runs the first-launch guide: three full-screen pictures in a ViewPager with a row of dot
 * indicators beneath them. onCreate builds one ImageView page and one dot for each entry in pics,
 * so pages and dots share the same index, and every page change goes through showPage to move the
 * highlight. The start button appears only on the last page. Both that button and the back key go
 * through enterLogin, which clears the first-launch flag, opens the login screen and closes this
 * one.
 */
package com.bellazo.obnorio.activity.start;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bellazo.obnorio.activity.loginregister.LoginActivity;
import com.bellazo.obnorio.activity.main.MainBaseActivity;
import com.bellazo.obnorio.cache.GlobalPersistence;
import com.vallatec.xiaolin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 第一次启动时的引导页
 */
public class WelcomePagerActivity extends MainBaseActivity {
	private int[] pics = { R.drawable.welcome_pic1, R.drawable.welcome_pic2,
			R.drawable.welcome_pic3 };
	/**
	 * Holds the page views created once in onCreate; the adapter hands out these same instances
	 * rather than building new ones.
	 */
	private List<View> pages = new ArrayList<View>();
	private ViewPager viewPager;
	private LinearLayout pointsLayout;
	private Button startButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome_pager);
		viewPager = (ViewPager) findViewById(R.id.pager);
		pointsLayout = (LinearLayout) findViewById(R.id.welcome_points);
		startButton = (Button) findViewById(R.id.welcome_start);
		for (int i = 0; i < pics.length; i++) {
			ImageView page = new ImageView(this);
			page.setScaleType(ImageView.ScaleType.CENTER_CROP);
			page.setImageResource(pics[i]);
			pages.add(page);
			ImageView point = new ImageView(this);
			// Padding is in pixels and spaces the dots apart; the dot image itself is set later by
			// showPage.
			point.setPadding(8, 0, 8, 0);
			pointsLayout.addView(point);
		}
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Because the same View objects are reused, destroyItem must remove them from the
				// container before they can be added again here.
				container.addView(pages.get(position));
				return pages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPage(position);
			}
		});
		startButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				enterLogin();
			}
		});
		// The page-change listener does not fire for the page shown at start, so the first dot and
		// the button state are set by hand.
		showPage(0);
	}

	// 当前页的圆点高亮,最后一页显示进入按钮
	private void showPage(int position) {
		for (int i = 0; i < pointsLayout.getChildCount(); i++) {
			((ImageView) pointsLayout.getChildAt(i)).setImageResource(i == position
					? R.drawable.point_select : R.drawable.point_normal);
		}
		// With three pictures, the button shows only at position 2.
		startButton.setVisibility(position == pics.length - 1 ? View.VISIBLE : View.GONE);
	}

	// 离开引导页后不再显示
	private void enterLogin() {
		GlobalPersistence.getInstance(this).setIsStart(false);
		Intent intent = new Intent();
		intent.setClass(this, LoginActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Back leaves the guide the same way as the start button, so the guide is marked as seen
	 * either way instead of going back to an earlier screen.
	 */
	@Override
	public void onBackPressed() {
		enterLogin();
	}
}
