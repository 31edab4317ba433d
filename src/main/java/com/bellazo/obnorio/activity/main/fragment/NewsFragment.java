/*
 * Hosts a three-tab message screen with conversations, people watched and fans, each a child
 * fragment in a ViewPager. Tapping a tab header and swiping the pager both lead to changePage,
 * which highlights that header and turns the others black. The selected index is kept in a static
 * field and restored on every resume.
 */
package com.bellazo.obnorio.activity.main.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellazo.obnorio.activity.news.FansListFragment;
import com.bellazo.obnorio.activity.news.WatchListFragment;
import com.vallatec.xiaolin.R;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.fragment.ConversationListFragment;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends Fragment {

	// View-------------
	private View view;
	// 界面
	private TextView msgTextView;
	private TextView attentionTextView;
	private TextView fansTextView;
	private RelativeLayout layoutNews;
	private RelativeLayout layoutAttention;
	private RelativeLayout layoutFans;
	private ViewPager pager;
	private FragmentStatePagerAdapter pagerAdapter;
	// 变量
	private static int currentPage = 0; // 滑动页面下标
	private List<Fragment> fragments = new ArrayList<Fragment>(); // 滑动的三个页面

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The add order fixes the page index: 0 conversations, 1 watch list, 2 fans, matching the
		// numbers in the click handlers and changePage.
		fragments.add(new ConversationListFragment());
		fragments.add(new WatchListFragment());
		fragments.add(new FansListFragment());
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// 消息模块
		layoutNews = (RelativeLayout) view.findViewById(R.id.layout_news);
		layoutNews.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ViewPager fires no page-change event when it is already on that page, so the
				// direct changePage call is what keeps the headers in step.
				currentPage = 0;
				changePage(currentPage);
				pager.setCurrentItem(currentPage);
			}
		});
		// 关注模块
		layoutAttention = (RelativeLayout) view
				.findViewById(R.id.layout_attention);
		layoutAttention.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentPage = 1;
				changePage(currentPage);
				pager.setCurrentItem(currentPage);
			}
		});
		// 粉丝模块
		layoutFans = (RelativeLayout) view.findViewById(R.id.layout_fans);
		layoutFans.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentPage = 2;
				changePage(currentPage);
				pager.setCurrentItem(currentPage);
			}
		});
		msgTextView = (TextView) view.findViewById(R.id.text_msg);
		attentionTextView = (TextView) view.findViewById(R.id.text_attention);
		fansTextView = (TextView) view.findViewById(R.id.text_fans);
		pager = (ViewPager) view.findViewById(R.id.pager);
		// Pages are served from the list built in onCreate and attached through the child fragment
		// manager.
		pagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}

			@Override
			public int getCount() {
				return fragments.size();
			}
		};
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				changePage(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * Any kept view is detached from its old parent and a new one is inflated; on InflateException
	 * the old view or null is returned.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null)
				parent.removeView(view);
		}
		try {
			view = inflater.inflate(R.layout.activity_message_main, container,
					false); // 加载布局
		} catch (InflateException e) {
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(MainFragmentActivity.class.getName());
		// Restores the stored tab, for example 2 reopens the fans page with its header
		// highlighted.
		if (pagerAdapter != null) {
			pagerAdapter.notifyDataSetChanged();
		}
		changePage(currentPage);
		pager.setCurrentItem(currentPage);

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(MainFragmentActivity.class.getName());
	}

	/**
	 * Index 0 to 2 sets each header's activated state and text colour; any other value is stored
	 * but changes no header. The final notifyDataSetChanged needs the adapter from onViewCreated.
	 */
	private void changePage(int index) {
		currentPage = index;
		switch (index) {
		case 0:
			layoutNews.setActivated(true);
			layoutAttention.setActivated(false);
			layoutFans.setActivated(false);
			msgTextView.setTextColor(0xff228b22);
			attentionTextView.setTextColor(Color.BLACK);
			fansTextView.setTextColor(Color.BLACK);
			break;
		case 1:
			layoutNews.setActivated(false);
			layoutAttention.setActivated(true);
			layoutFans.setActivated(false);
			msgTextView.setTextColor(Color.BLACK);
			attentionTextView.setTextColor(0xff228b22);
			fansTextView.setTextColor(Color.BLACK);
			break;
		case 2:
			layoutNews.setActivated(false);
			layoutAttention.setActivated(false);
			layoutFans.setActivated(true);
			msgTextView.setTextColor(Color.BLACK);
			attentionTextView.setTextColor(Color.BLACK);
			fansTextView.setTextColor(0xff228b22);
			break;
		}
		pagerAdapter.notifyDataSetChanged();
	}

}
