/*
 * Sets up process-wide state and keeps static holders that activities read and write directly.
 * onCreate installs a persistent cookie store into the HTTP helper so login cookies outlive the
 * process, initialises RongIM, and registers one interceptor that sees every service status before
 * a response is dispatched. The static fields (two sound pools, a shared progress dialog, a
 * push-binding flag and two MaxIdTemplateHandle instances) are plain fields without
 * synchronization, so whoever sets one must keep it current. Only imgUrl belongs to the instance.
 */
package com.bellazo.application;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.widget.Toast;

import com.baidu.frontia.FrontiaApplication;
import com.bellazo.obnorio.util.MaxIdTemplateHandle;
import com.bellazo.obnorio.util.ReLogin;
import com.loopj.android.http.PersistentCookieStore;
import com.vallatec.xiaolin.R;

import io.rong.imkit.RongIM;

import org.obnorio.client.dispatcher.AServiceResponseDispatcher;
import org.obnorio.client.interceptor.AServiceStatusInterceptor;
import org.obnorio.client.util.HttpAsyncRequestUtil;

public class MainAplication extends FrontiaApplication {

	private String imgUrl;// 图片URL

	private PersistentCookieStore persistentCookieStore;// 持久化cookie

	private static ProgressDialog progressDialog;// 全局共享的进度对话框

	/**
	 * Created when the class loads, not in onCreate; allows up to 3 sounds playing at once on the
	 * music stream.
	 */
	private static SoundPool msgSoundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 100);// 消息提示音

	private static int msgSoundId;// 消息提示音在msgSoundPool里的ID

	private static SoundPool newFansSoundPool = new SoundPool(3,
			AudioManager.STREAM_MUSIC, 100);// 新粉丝提示音

	/**
	 * False until setBindBaidu(true) is called; being static, it resets only when the process is
	 * recreated.
	 */
	private static boolean bindBaidu;// 标识是否已经绑定百度推送

	private static MaxIdTemplateHandle couponMaxIdTemplateHandle;// 处理优惠劵的最大ID

	private static MaxIdTemplateHandle vipMaxIdTemplateHandle;// 处理会员卡的最大ID

	@Override
	public void onCreate() {
		super.onCreate();

		// Application.onCreate runs before any activity, so requests sent from the first screen
		// already carry stored cookies.
		persistentCookieStore = new PersistentCookieStore(this);
		HttpAsyncRequestUtil.setMyCookieStore(persistentCookieStore);
		msgSoundId = msgSoundPool.load(this, R.raw.msg_sound, 1);

		/**
		 * 融云初始化
		 */
		RongIM.init(this, "YOUR_RONGIM_APP_KEY", R.drawable.ic_launcher);

		/**
		 * 全局拦截http请求返回的响应
		 */
		AServiceResponseDispatcher
				.setInterceptor(new AServiceStatusInterceptor() {

					@Override
					public void beforeDispatchResponse(String serviceStatus) {
						// Compared by exact text; literals sit on the left of equals, so a null
						// status skips this branch and falls into the error toast below.
						if ("没有登录的用户".equals(serviceStatus)) {
							ReLogin.ShowLoginActivity(MainAplication.this);
							// Marks the interceptor as stopped after redirecting to login, instead
							// of toasting like the other non-ok statuses.
							setStop(true);
						} else if (!"ok".equals(serviceStatus)) {
							Toast.makeText(
									MainAplication.this,
									getResources().getString(
											R.string.server_return_error)
											+ serviceStatus, Toast.LENGTH_SHORT)
									.show();
						}
					}

					@Override
					public void afterDispatchResponse(String serviceStatus) {

					}
				});
	}

	/**
	 * Brings the home screen to the front rather than finishing anything; the app's activities
	 * remain in their task.
	 */
	public static void exit(Context context) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	public static SoundPool getMsgSoundPool() {
		return msgSoundPool;
	}

	public static int getMsgSoundId() {
		return msgSoundId;
	}

	public static SoundPool getNewFansSoundPool() {
		return newFansSoundPool;
	}

	/**
	 * Null until some caller stores a dialog with setProgressDialog.
	 */
	public static ProgressDialog getProgressDialog() {
		return progressDialog;
	}

	public static void setProgressDialog(ProgressDialog progressDialog) {
		MainAplication.progressDialog = progressDialog;
	}

	public static boolean isBindBaidu() {
		return bindBaidu;
	}

	public static void setBindBaidu(boolean bindBaidu) {
		MainAplication.bindBaidu = bindBaidu;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public static MaxIdTemplateHandle getCouponMaxIdTemplateHandle() {
		return couponMaxIdTemplateHandle;
	}

	public static void setCouponMaxIdTemplateHandle(
			MaxIdTemplateHandle couponMaxIdTemplateHandle) {
		MainAplication.couponMaxIdTemplateHandle = couponMaxIdTemplateHandle;
	}

	public static MaxIdTemplateHandle getVipMaxIdTemplateHandle() {
		return vipMaxIdTemplateHandle;
	}

	public static void setVipMaxIdTemplateHandle(
			MaxIdTemplateHandle vipMaxIdTemplateHandle) {
		MainAplication.vipMaxIdTemplateHandle = vipMaxIdTemplateHandle;
	}
}
