/*
 * Shows a static about screen; tapping its back image closes the activity.
 */
package com.bellazo.obnorio.activity.me;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bellazo.obnorio.activity.main.MainBaseActivity;
import com.vallatec.xiaolin.R;

public class AboutUs extends MainBaseActivity {

	private ImageView backImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.include_me_about);

		init();
	}

	private void init() {
		backImageView = (ImageView) findViewById(R.id.back);
		backImageView.setOnClickListener(listener);
	}

	/**
	 * Click handler bound to the back image in init; any click finishes this activity and returns
	 * to the previous screen.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			AboutUs.this.finish();
		}
	};
}
