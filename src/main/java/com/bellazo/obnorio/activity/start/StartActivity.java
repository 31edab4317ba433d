/*
 * Shows the splash layout, then a background thread waits about 1.5 seconds and picks the next
 * screen from persisted state. A logged-in user has the status reset to normal and goes to the
 * main fragment screen. Otherwise the start flag chooses between the welcome pager and the login
 * screen. Each branch finishes this activity after launching, so Back does not return to the
 * splash.
 */
package com.bellazo.obnorio.activity.start;

import android.content.Intent;
import android.os.Bundle;

import com.bellazo.obnorio.activity.loginregister.LoginActivity;
import com.bellazo.obnorio.activity.main.MainBaseActivity;
import com.bellazo.obnorio.activity.main.fragment.MainFragmentActivity;
import com.bellazo.obnorio.cache.GlobalPersistence;
import com.vallatec.xiaolin.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 启动页面
 */
public class StartActivity extends MainBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		// Turns off the analytics library's automatic per-activity duration tracking; sessions are
		// still reported by the onResume/onPause calls below.
		MobclickAgent.openActivityDurationTrack(false);
		Thread mThread = new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					// Keeps the splash visible for 1500 ms; an interruption is only logged and
					// navigation continues at once.
					sleep(1500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				Intent intent = new Intent();
				GlobalPersistence globalPersistence = GlobalPersistence
						.getInstance(StartActivity.this);
				boolean isLogin = globalPersistence.isLogin();

				// The early return means the start flag is only read for users who are not logged
				// in.
				if (isLogin) {
					GlobalPersistence.getInstance(StartActivity.this)
							.setStatus(GlobalPersistence.STATUS_NORMAL);
					intent.setClass(StartActivity.this,
							MainFragmentActivity.class);
					startActivity(intent);
					finish();
					return;
				}
				boolean isStart = GlobalPersistence.getInstance(
						StartActivity.this).getIsStart();
				// The flag true leads to the welcome pager, false to the login screen.
				if (isStart) {
					intent.setClass(StartActivity.this,
							WelcomePagerActivity.class);
					startActivity(intent);
					finish();
				} else {
					intent
							.setClass(StartActivity.this,
									LoginActivity.class);
					startActivity(intent);
					finish();
				}

			}
		};
		mThread.start();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}
	
}
