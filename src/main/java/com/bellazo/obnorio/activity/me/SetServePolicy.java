/*
 * Shows the terms-of-service layout and closes the screen when the back view is tapped, returning
 * to the previous screen in the task.
 */
package com.bellazo.obnorio.activity.me;

import android.os.Bundle;
import android.view.View;

import com.bellazo.obnorio.activity.main.MainBaseActivity;
import com.vallatec.xiaolin.R;

/**
 * 服务条款
 */
public class SetServePolicy extends MainBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.include_me_serve_policy);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SetServePolicy.this.finish();
			}
		});
	}
}
