/*
 * Shows the accounts that follow the current user in a ListView built in code, one row per user
 * with avatar and nickname, opening that user's profile on tap. Each onResume asks MyFansAPI for
 * the whole list in one request. The response comes back to receivedMyFans, which empties the
 * list, lets the template handler refill it and tells the adapter to redraw. The adapter and the
 * handler read and write the same static list, so its contents stay in memory across instances of
 * the fragment.
 */
package com.bellazo.obnorio.activity.news;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bellazo.obnorio.activity.me.PersonInfoActivity;
import com.bellazo.obnorio.util.ServiceResponseTemplateHandle;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.vallatec.xiaolin.R;

import java.util.ArrayList;
import java.util.List;

import org.obnorio.client.news.api.MyFansAPI;
import org.obnorio.client.news.receiver.IMyFansResponseReceiver;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.user.entity.User;

/**
 * fans list fragment
 */
public class FansListFragment extends Fragment implements IMyFansResponseReceiver {
    /**
     * With OFFSET 0 this asks for every follower in a single page, so there is no paging and
     * setAllDataLoaded has nothing to track.
     */
    private static final int LIMIT = Integer.MAX_VALUE;
    private static final int OFFSET = 0;

    private ServiceResponseTemplateHandle<User> fansResponseTemplateHandle;

    private BaseAdapter fansListViewAdapter;
    private ListView fansListView;
    /**
     * Static, so one list is shared by all instances of this fragment and outlives the view; the
     * adapter reads it and the response handler replaces its contents.
     */
    private static final List<User> fansList = new ArrayList<User>();
    private MyFansAPI fansAPI = new MyFansAPI(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list is created in code instead of inflated from a layout, so its divider is removed
        // here.
        fansListView = new ListView(getActivity());
        fansListView.setDivider(null);
        // fans list adapter
        fansListViewAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return fansList.size();
            }

            @Override
            public Object getItem(int position) {
                return fansList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final User user = fansList.get(position);
                // A recycled row is reused as is; only its contents and click target are rebound
                // below.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.activity_message_follow, parent, false);
                }
                ImageView nickPhotoUrlImageView = (ImageView) convertView.findViewById(R.id.attention_user_head);

                // user photo url
                if (user.getPhotoUrl() != null && !user.getPhotoUrl().isEmpty()) {
                    UrlImageViewHelper.setUrlDrawable(nickPhotoUrlImageView,
                            user.getPhotoUrl());

                } else {
                    nickPhotoUrlImageView.setImageResource(R.drawable.before_load_head);
                }

                // nickname textView
                TextView nicknameTextView = (TextView) convertView.findViewById(R.id.attention_user_nickname);
                nicknameTextView.setText(user.getNickname());

                // The listener is set again on every bind so it captures the user at this
                // position, not the user a recycled row showed before.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转到个人信息界面
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), PersonInfoActivity.class);
                        Bundle bundle = new Bundle();
                        // The profile screen receives the user id under the "userId" key.
                        bundle.putInt("userId", user.getId());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });

                return convertView;
            }

            @Override
            public void unregisterDataSetObserver(DataSetObserver observer) {
                // Android's Observable throws on a null observer, so a null is ignored here
                // instead of being passed on.
                if (observer != null)
                    super.unregisterDataSetObserver(observer);
            }
        };

        fansListView.setAdapter(fansListViewAdapter);

        // pull data to list view
        fansResponseTemplateHandle = new ServiceResponseTemplateHandle<User>() {
            @Override
            public void setDataList(List<User> dataList) {
                fansList.clear();
                fansList.addAll(dataList);
            }

            @Override
            public List<User> getDataList() {
                return fansList;
            }

            @Override
            public void setAllDataLoaded(boolean isAllDataLoaded) {

            }

            @Override
            public ProgressBar getProgressBar() {
                return null;
            }

            @Override
            public int getLimit() {
                return LIMIT;
            }

            @Override
            public Context getContext() {
                return getActivity();
            }

            @Override
            public void doWithEmptyData() {

            }

            @Override
            public BaseAdapter getBaseAdapter() {
                return fansListViewAdapter;
            }
        };


        return fansListView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refetches on every resume, so coming back from a profile screen reloads the list from
        // the server.
        fansAPI.getMyFansList(OFFSET, LIMIT);
    }

    @Override
    public void receivedMyFans(ServiceResponse<User> response) {
        // Emptying the list first keeps rows from an earlier load from mixing with the new
        // response.
        fansList.clear();
        fansResponseTemplateHandle.receivedSuccessResponse(response);
        fansListViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void receivedMyFansFail(Throwable e) {
        // Failure handling is left to the shared handler; the adapter is not notified here.
        fansResponseTemplateHandle.receivedFailResponse(e);
    }
}
