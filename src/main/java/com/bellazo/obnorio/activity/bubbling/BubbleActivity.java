/*
 * Campus bubble feed with three lists: pinned, popular and latest. One SelectAllBubbleApi call
 * with schoolId, offset and LIMIT (10) returns all three in a BubbleResponse. Only the latest list
 * goes through the paging template handles; the pinned and popular lists are replaced in full on
 * every successful response. schoolId comes from getQuerySchool at startup and is replaced by a
 * school-change result, which resets paging, empties all lists and queries again. Other entries
 * open the my-bubbles, write and about-me screens, and a flag in ReddotPersistence controls the
 * about-me red dot. onResume and onPause report page views to MobclickAgent.
 */
package com.bellazo.obnorio.activity.bubbling;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.pull_to_refresh_view.PullToRefreshView;
import com.bellazo.obnorio.activity.main.MainBaseActivity;
import com.bellazo.obnorio.adapter.BubbleListAdapter;
import com.bellazo.obnorio.cache.ReddotPersistence;
import com.bellazo.obnorio.util.PullToRefreshTemplateHandle;
import com.bellazo.obnorio.util.ServiceResponseTemplateHandle;
import com.bellazo.obnorio.widget.MyListView;
import com.vallatec.xiaolin.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.obnorio.client.ta.bubble.api.SelectAllBubbleApi;
import org.obnorio.client.ta.bubble.receiver.IAddBubbleLikeReceiver;
import org.obnorio.client.ta.bubble.receiver.IDeleteBubbleLikeReceiver;
import org.obnorio.client.ta.bubble.receiver.ISelectAllBubbleReceiver;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.ta.bubble.entity.Bubble;
import org.obnorio.ta.bubble.entity.BubbleLike;
import org.obnorio.ta.bubble.entity.BubbleResponse;

/**
 * 冒泡主页
 *
 */
public class BubbleActivity extends MainBaseActivity implements
        PullToRefreshView.OnFooterRefreshListener,
        PullToRefreshView.OnHeaderRefreshListener, ISelectAllBubbleReceiver
        ,IDeleteBubbleLikeReceiver, IAddBubbleLikeReceiver {
    // 切换学校的请求码
    final static int REQUESTCODE_BUBBLINGCHANGESCHOOL = 3000;

    private ImageView backImg,aboutMeRedDotImageView;

    // 最新列表
    private MyListView LatestBubbleListView;
    private BubbleListAdapter lastAdapter;
    private TextView lastTextView;
    // 置顶列表
    private MyListView topBubbleListView;
    private BubbleListAdapter topAdapter;
    // 热门列表
    private MyListView popularBubbleListView;
    private BubbleListAdapter popularAdapter;
    private TextView popularTextView;

    private RelativeLayout myBubblingRelativeLayout;
    private RelativeLayout writeBuRelativeLayout;
    private RelativeLayout aboutMeRelativeLayout;
    /**
     * Built in a field initializer with this activity as the receiver, so the
     * ISelectAllBubbleReceiver callbacks below get the results.
     */
    private SelectAllBubbleApi selectAllBubbleApi = new SelectAllBubbleApi(this);
    /**
     * Paging offset for the latest list only. It starts at 0 and is reset to 0 on a school change.
     */
    private int offset;
    /**
     * Written by the response handle and read by the refresh handle; this field is how the two
     * handles pass the end-of-data state.
     */
    private boolean isDataLoaded;
    private PullToRefreshTemplateHandle pullToRefreshTemplateHandle;
    private ServiceResponseTemplateHandle<Bubble> serviceResponseTemplateHandle;
    private ProgressBar progressBar;
    private PullToRefreshView pullToRefreshView;
    /**
     * The three lists are owned by their adapters and are always changed in place with clear and
     * addAll, never reassigned.
     */
    private List<Bubble> topBubbleList = new ArrayList<Bubble>();
    private List<Bubble> popularBubbleList = new ArrayList<Bubble>();
    private List<Bubble> LatestBubbleList = new ArrayList<Bubble>();
    /**
     * Page size sent with every query and reported to the response handle.
     */
    private final static int LIMIT = 10;
    private TextView currentSchool;
    /**
     * Stays 0 when the school lookup below fails and completeUser(this) returns true.
     */
    private int schoolId = 0;// 当前学校的ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bubble_home);
        init();
    }

    public void init() {
        // 当前学校
        try {
            // Any exception from the lookup or the parse is caught. If completeUser(this) then
            // returns false, init stops here: no views are bound, no listeners are set and no
            // query is sent.
            schoolId = Integer.parseInt(getQuerySchool(this).getSchoolId());
        } catch (Exception e1) {
            if (!completeUser(this)) {
                return;
            }
        }

        currentSchool = (TextView) findViewById(R.id.bubbling_current_school);
        // Empty default, so the header shows blank text if the school name lookup throws and init
        // continues.
        String schoolName = "";
        try {
            schoolName = getQuerySchool(this).getschoolName();
        } catch (Exception e1) {
            if (!completeUser(this)) {
                return;
            }
        }
        currentSchool.setText(schoolName);

        // 返回
        backImg = (ImageView) findViewById(R.id.backImg_bubblingActivity);
        backImg.setOnClickListener(listener);

        // 关于我评论的红点
        aboutMeRedDotImageView = (ImageView) findViewById(R.id.about_me_red_dot);
        // 热门text
        popularTextView = (TextView) findViewById(R.id.textview_popular);

        // 最新text
        lastTextView = (TextView) findViewById(R.id.textview_lastbubbling);

        // 热门
        popularBubbleListView = (MyListView) findViewById(R.id.listview_popular);

        // 最新
        LatestBubbleListView = (MyListView) findViewById(R.id.listview_lastBubbling);

        // 置顶
        topBubbleListView = (MyListView) findViewById(R.id.listview_topBubbling);

        progressBar = (ProgressBar) findViewById(R.id.progressBar_bubbling);
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);

        myBubblingRelativeLayout = (RelativeLayout) findViewById(R.id.bubb_my_bubbling);
        myBubblingRelativeLayout.setOnClickListener(listener);

        writeBuRelativeLayout = (RelativeLayout) findViewById(R.id.bubb_public_bubbling);
        writeBuRelativeLayout.setOnClickListener(listener);

        aboutMeRelativeLayout = (RelativeLayout) findViewById(R.id.bubb_about_me);
        aboutMeRelativeLayout.setOnClickListener(listener);

        // changeSchooLinearLayout is declared further down the class; the position of a field
        // declaration does not affect its use here.
        changeSchooLinearLayout = (LinearLayout) findViewById(R.id.bubbling_change_school);
        changeSchooLinearLayout.setOnClickListener(listener);

        topAdapter = new BubbleListAdapter(topBubbleList, this, false);
        topBubbleListView.setAdapter(topAdapter);

        popularAdapter = new BubbleListAdapter(popularBubbleList, this, false);
        popularBubbleListView.setAdapter(popularAdapter);

        lastAdapter = new BubbleListAdapter(LatestBubbleList, this, false);
        LatestBubbleListView.setAdapter(lastAdapter);

        pullToRefreshView.setOnFooterRefreshListener(this);
        pullToRefreshView.setOnHeaderRefreshListener(this);

        // The response handle is bound only to the latest list and its adapter. The pinned and
        // popular lists are filled directly in receiveAllBubbleSuccess.
        serviceResponseTemplateHandle = new ServiceResponseTemplateHandle<Bubble>() {

            @Override
            public BaseAdapter getBaseAdapter() {
                return lastAdapter;
            }

            @Override
            public ProgressBar getProgressBar() {
                return progressBar;
            }

            @Override
            public Context getContext() {
                return BubbleActivity.this;
            }

            @Override
            public List<Bubble> getDataList() {
                return LatestBubbleList;
            }

            // Refills in place, because lastAdapter holds this same list instance.
            @Override
            public void setDataList(List<Bubble> dataList) {
                LatestBubbleList.clear();
                LatestBubbleList.addAll(dataList);
            }

            @Override
            public int getLimit() {
                return LIMIT;
            }

            @Override
            public void setAllDataLoaded(boolean isAllDataLoaded) {
                isDataLoaded = isAllDataLoaded;
            }
        };

        // The refresh handle sees only the latest list. Its setOffset writes the field that
        // doQuery then sends with the current schoolId.
        pullToRefreshTemplateHandle = new PullToRefreshTemplateHandle() {

            @Override
            public void setOffset(int offset) {
                BubbleActivity.this.offset = offset;
            }

            @Override
            public boolean isAllDataLoaded() {
                return isDataLoaded;
            }

            @Override
            public PullToRefreshView getPullToRefreshView() {
                return pullToRefreshView;
            }

            @Override
            public List<?> getDataList() {
                return LatestBubbleList;
            }

            @Override
            public Context getContext() {
                return BubbleActivity.this;
            }

            @Override
            public void doQuery() {
                // Any exception from the API call is rethrown unchecked, so it leaves the refresh
                // callback instead of being silently dropped.
                try {
                    selectAllBubbleApi.getAllBubble(schoolId, offset, LIMIT);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }

            }
        };
        // The initial request is sent only after both handles exist, with offset still 0.
        selectAllBubbleApi.getAllBubble(schoolId, offset, LIMIT);
    }

    // 下拉刷新
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        pullToRefreshTemplateHandle.onHeaderRefresh(view);
    }

    // 上拉加载更多
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        pullToRefreshTemplateHandle.onFooterRefresh(view);
    }


    // listener的点击处理

    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Default intent for branches that don't build their own; each navigation branch below
            // creates a fresh one.
            Intent intent = new Intent();
            switch (v.getId()) {
                // 返回
                case R.id.backImg_bubblingActivity:
                    BubbleActivity.this.finish();
                    break;
                // 切换学校
                case R.id.bubbling_change_school:
                    intent = new Intent();
                    intent.setClass(BubbleActivity.this,
                            BubblingChangeSchoolActivity.class);
                    // The prompt text is passed under the "hint" extra. The result comes back to
                    // onActivityResult.
                    intent.putExtra("hint", "请输入你感兴趣的学校名");
                    startActivityForResult(intent,
                            REQUESTCODE_BUBBLINGCHANGESCHOOL);
                    break;
                // 我的冒泡
                case R.id.bubb_my_bubbling:
                    intent = new Intent();
                    intent.setClass(BubbleActivity.this,
                            BubblingMyBubblingActivity.class);
                    startActivity(intent);
                    break;

                // 发表冒泡
                case R.id.bubb_public_bubbling:
                    intent = new Intent();
                    intent.setClass(BubbleActivity.this,
                            BubblingWriteActivity.class);
                    startActivity(intent);
                    break;

                // 关于我的评论
                case R.id.bubb_about_me:
                    // The flag is cleared before the about-me screen opens, so onResume on return
                    // hides the dot.
                    ReddotPersistence.getInstance(BubbleActivity.this).putHaveNewAboutMeBubbleComment(false);
                    intent = new Intent();
                    intent.setClass(BubbleActivity.this,
                            BubblingAboutMeActivity.class);
                    startActivity(intent);
                    break;

                default:
                    break;
            }

        }
    };
    private LinearLayout changeSchooLinearLayout;

    // 生命周期
    @Override
    protected void onResume() {
        super.onResume();
        // Page and session tracking start here and are paired with the onPageEnd and onPause calls
        // in onPause.
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(this);
        // 设置评论红点
        if (ReddotPersistence.getInstance(this).getHaveNewAboutMeBubbleComment()) {
            aboutMeRedDotImageView.setVisibility(View.VISIBLE);
        } else {
            aboutMeRedDotImageView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The school switch runs only when a data intent is returned and resultCode equals
        // REQUESTCODE_BUBBLINGCHANGESCHOOL (3000). Any other result just falls through to super.
        if (data != null) {
            switch (resultCode) {
                case REQUESTCODE_BUBBLINGCHANGESCHOOL:
                    // The school id arrives as a string. Integer.valueOf throws
                    // NumberFormatException if it is not numeric, after the name label has already
                    // been updated.
                    String school = data.getExtras().getString("schoolId");
                    currentSchool.setText(data.getExtras()
                            .getString("schoolName"));
                    schoolId = Integer.valueOf(school);

                    // Paging resets and all three lists are emptied and redrawn at once, so the
                    // old school's items disappear before the new school's response arrives.
                    offset = 0;
                    topBubbleList.clear();
                    popularBubbleList.clear();
                    LatestBubbleList.clear();
                    topAdapter.notifyDataSetChanged();
                    popularAdapter.notifyDataSetChanged();
                    lastAdapter.notifyDataSetChanged();

                    selectAllBubbleApi.getAllBubble(schoolId, offset, LIMIT);
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void receiveAllBubbleFail(Throwable e) {
        serviceResponseTemplateHandle.receivedFailResponse(e);
    }

    @Override
    public void receiveAllBubbleSuccess(BubbleResponse bubbleResponse) {
        // 最新冒泡列表状态
        ServiceResponse<Bubble> latestResponse = new ServiceResponse<>();
        // 最新冒泡列表数据
        latestResponse.setResults(bubbleResponse.getLatestBubbles());
        latestResponse.setStatus(bubbleResponse.getStatus());

        serviceResponseTemplateHandle.receivedSuccessResponse(latestResponse);

        // Pinned and popular lists are replaced in full on every success, including responses to
        // load-more requests, since they are not paged.
        topBubbleList.clear();
        topBubbleList.addAll(bubbleResponse.getTopBubbles());
        topAdapter.notifyDataSetChanged();

        popularBubbleList.clear();
        popularBubbleList.addAll(bubbleResponse.getPopularBubbles());
        popularAdapter.notifyDataSetChanged();


        // 判断是否显示最新、热门列表的标题
        if (LatestBubbleList.size() == 0) {
            lastTextView.setVisibility(View.GONE);
        } else {
            lastTextView.setVisibility(View.VISIBLE);
        }

        if (popularBubbleList.size() == 0) {
            popularTextView.setVisibility(View.GONE);
        } else {
            popularTextView.setVisibility(View.VISIBLE);
        }
        lastAdapter.notifyDataSetChanged();
    }

    /**
     * The like and unlike receiver callbacks have empty bodies, so their results cause no change
     * on this screen.
     */
    @Override
    public void deleteBubbleLikeFail(Throwable e) {

    }

    @Override
    public void deleteBubbleLikeSuccess(ServiceResponse<BubbleLike> response) {

    }

    @Override
    public void addBubbleLikeFail(Throwable e) {

    }

    @Override
    public void addBubbleLikeSuccess(ServiceResponse<BubbleLike> response) {

    }
}
