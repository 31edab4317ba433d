/*
 * Activity that only inflates the user summary layout; it attaches no listeners and loads no data
 * itself.
 */
package com.bellazo.obnorio.activity.me;

import android.os.Bundle;

import com.bellazo.obnorio.activity.main.MainBaseActivity;
import com.vallatec.xiaolin.R;

public class PersonInfoActivity extends MainBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo_summary);

	}

}
