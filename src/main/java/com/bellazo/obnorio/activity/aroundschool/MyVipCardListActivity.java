/*
 * Lists the user's membership cards in a pull-to-refresh list, fetched from VipItemApi in pages of
 * LIMIT (20). init binds the views, attaches an adapter over mList and sends the first query. It
 * then builds two template handles that share this activity's fields: the refresh handle reads and
 * writes offset and re-queries, and the response handle refills mList and sets isAllDataLoaded.
 * Server results come back through the IVipItemReceiver callbacks, which forward to the response
 * handle. A red dot shows while the locally stored max id trails the server's, and tapping the
 * claim button stores the server id and opens GetVipCardListActivity.
 */
package com.bellazo.obnorio.activity.aroundschool;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.pull_to_refresh_view.PullToRefreshView;
import com.bellazo.application.MainAplication;
import com.bellazo.obnorio.activity.main.MainBaseActivity;
import com.bellazo.obnorio.adapter.MyVipcardAdapter;
import com.bellazo.obnorio.cache.ReddotPersistence;
import com.bellazo.obnorio.util.PullToRefreshTemplateHandle;
import com.bellazo.obnorio.util.ServiceResponseTemplateHandle;
import com.bellazo.obnorio.widget.MyListView;
import com.vallatec.xiaolin.R;

import java.util.ArrayList;
import java.util.List;

import org.obnorio.client.around.api.VipItemApi;
import org.obnorio.client.around.receiver.IVipItemReceiver;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.found.around.entity.VipItem;

/**
 * 我的会员卡
 */
public class MyVipCardListActivity extends MainBaseActivity implements
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, IVipItemReceiver {

    private TextView getVipCard;
    private MyListView listView;
    private ImageView redDotImageView;
    private ImageView backImageView;
    private MyVipcardAdapter vipcardAdapter;

    /**
     * The one list instance shared by the adapter and both handles. setDataList clears and refills
     * it in place rather than replacing it, so the adapter keeps seeing the current data.
     */
    private List<VipItem> mList = new ArrayList<>();
    /**
     * Paging offset sent with each query. It starts at the int default 0 and changes only through
     * the refresh handle's setOffset.
     */
    private int offset;
    /**
     * Written by the response handle through setAllDataLoaded and read by the refresh handle
     * through isAllDataLoaded. The two handles share state only through this field, offset and
     * mList.
     */
    private boolean isAllDataLoaded;
    private VipItemApi vipItemApi;
    /**
     * Page size used for every query and reported to the response handle through getLimit.
     */
    private final static int LIMIT = 20;
    private PullToRefreshTemplateHandle mPullToRefreshTemplateHandle;
    private ProgressBar progressBar;
    private PullToRefreshView mPullToRefreshView;
    private ServiceResponseTemplateHandle<VipItem> mServiceResponseTemplateHandle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_my_vip_coupon_card_home);
        init();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // 设置红点是否显示
        if (ReddotPersistence.getInstance(this).getVipValueMaxId() < MainAplication.getVipMaxIdTemplateHandle().getServerMaxId()) {
            redDotImageView.setVisibility(View.VISIBLE);
        } else {
            redDotImageView.setVisibility(View.GONE);
        }
    }

    public void init() {
        // The activity itself is passed in, and since it implements IVipItemReceiver, results
        // arrive in vipItemResponse and vipItemFailResponse below.
        vipItemApi = new VipItemApi(this);
        redDotImageView = (ImageView) findViewById(R.id.me_card_new);
        progressBar = (ProgressBar) findViewById(R.id.progressBar_vipcard);
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        listView = (MyListView) findViewById(R.id.listview_vipCardActivity);

        backImageView = (ImageView) findViewById(R.id.back);
        backImageView.setOnClickListener(listener);
        getVipCard = (TextView) findViewById(R.id.me_get_card_btn);
        getVipCard.setOnClickListener(listener);

        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);

        // The adapter is built over mList itself, so in-place changes to that list show up once
        // the adapter is notified.
        vipcardAdapter = (new MyVipcardAdapter(this, mList));
        listView.setAdapter(vipcardAdapter);

        // The first page request, sent with offset still 0.
        vipItemApi.myVipItem(offset, LIMIT);

        mPullToRefreshTemplateHandle = new PullToRefreshTemplateHandle() {

            @Override
            public void setOffset(int offset) {
                // The handle sets the outer offset before a refresh or load-more, and doQuery
                // below reads that same field, so the value the handle picks is the one sent.
                MyVipCardListActivity.this.offset = offset;
            }

            @Override
            public boolean isAllDataLoaded() {
                return isAllDataLoaded;
            }

            @Override
            public PullToRefreshView getPullToRefreshView() {
                return mPullToRefreshView;
            }

            @Override
            public List<?> getDataList() {
                return mList;
            }

            @Override
            public Context getContext() {
                return MyVipCardListActivity.this;
            }

            @Override
            public void doQuery() {
                // Same call as the first request, now using whatever offset the handle last set.
                vipItemApi.myVipItem(offset, LIMIT);
            }
        };

        mServiceResponseTemplateHandle = new ServiceResponseTemplateHandle<VipItem>() {

            @Override
            public BaseAdapter getBaseAdapter() {
                return vipcardAdapter;
            }

            @Override
            public ProgressBar getProgressBar() {
                return progressBar;
            }

            @Override
            public Context getContext() {
                return MyVipCardListActivity.this;
            }

            @Override
            public List<VipItem> getDataList() {
                return mList;
            }

            @Override
            public int getLimit() {
                return LIMIT;
            }

            @Override
            public void setAllDataLoaded(boolean isAllDataLoaded) {
                MyVipCardListActivity.this.isAllDataLoaded = isAllDataLoaded;
            }

            @Override
            public void setDataList(List<VipItem> dataList) {
                // Clear and addAll keep the list instance the adapter holds. Assigning a new list
                // here would leave the adapter showing the old data.
                mList.clear();
                mList.addAll(dataList);
            }
        };

    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Both refresh gestures pass straight to the template handle, which decides the offset and
        // triggers doQuery.
        mPullToRefreshTemplateHandle.onFooterRefresh(view);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        mPullToRefreshTemplateHandle.onHeaderRefresh(view);
    }

    @Override
    public void vipItemFailResponse(Throwable e) {
        // Failures go to the same response handle, which owns the progress bar and the adapter.
        mServiceResponseTemplateHandle.receivedFailResponse(e);
    }

    @Override
    public void vipItemResponse(ServiceResponse<VipItem> response) {
        mServiceResponseTemplateHandle.receivedSuccessResponse(response);
    }

    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // A new Intent is built for every click but is used only by the claim branch.
            Intent intent = new Intent();
            switch (v.getId()) {
                // 返回
                case R.id.back:
                    MyVipCardListActivity.this.finish();
                    break;
                // 领取优惠卡
                case R.id.me_get_card_btn:
                    //先修改红点
                    ReddotPersistence.getInstance(MyVipCardListActivity.this).putVipValueMaxId(MainAplication.getVipMaxIdTemplateHandle().getServerMaxId());
                    // The server max id is stored before the claim screen opens, so onResume on
                    // return finds the ids equal and hides the dot.
                    intent.setClass(MyVipCardListActivity.this,
                            GetVipCardListActivity.class);
                    startActivity(intent);
                    break;

                default:
                    break;
            }

        }
    };

}
