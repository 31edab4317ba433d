/*
 * Umeng feedback conversation screen shown without a title bar, with page-level analytics recorded
 * while it is visible.
 */
package com.bellazo.obnorio.activity.news;

import android.os.Bundle;
import android.view.Window;

import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.ConversationActivity;

/**
 * 自定义了反馈界面
 */
public class MyConversationActivity extends ConversationActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //set no title
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Window features must be requested before content is added, so the no-title request comes
        // ahead of super.onCreate.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(MyConversationActivity.class.getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(MyConversationActivity.class.getName());
    }
}
