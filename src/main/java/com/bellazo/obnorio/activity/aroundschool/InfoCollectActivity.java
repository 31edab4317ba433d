/*
 * Shows a screen with one button that opens MyConversationActivity and then closes this screen, so
 * the user can send merchant details through the feedback conversation.
 */
package com.bellazo.obnorio.activity.aroundschool;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.bellazo.obnorio.activity.main.MainBaseActivity;
import com.bellazo.obnorio.activity.news.MyConversationActivity;
import com.vallatec.xiaolin.R;

/**
 * 商家信息收集说明：从周边商家、外卖和餐厅列表顶部的提示进入，
 * 按钮打开意见反馈，用户在那里提交商家的信息
 */
public class InfoCollectActivity extends MainBaseActivity {

	private Button provideButton;// 提供商家信息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info_collect);

		provideButton = (Button) findViewById(R.id.info_collect_btn);
		provideButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(InfoCollectActivity.this, MyConversationActivity.class);
				startActivity(intent);
				// Finishing here means pressing back from the conversation does not return to this
				// explanation page.
				finish();
			}
		});
	}
}
