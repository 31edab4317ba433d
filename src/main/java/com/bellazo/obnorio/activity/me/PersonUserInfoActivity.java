/*
 * Shows another user's public profile, but first logs the current user in again with the username
 * and password kept in the auto-login persistence. receivedLoginResponse checks that the logged-in
 * user has filled in photo, nickname, city, love status and entry year. If any is missing, a
 * dialog offers to open MyInfoActivity, and both choices finish this screen. Only a complete
 * profile leads to selectUserById for the user id from the extras, whose success fills the text
 * views and photo. Every failure path hides the progress bar and shows a toast.
 */
package com.bellazo.obnorio.activity.me;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bellazo.obnorio.activity.main.MainBaseActivity;
import com.bellazo.obnorio.cache.PersistenceManager;
import com.bellazo.obnorio.exception.NullResultException;
import com.bellazo.obnorio.image.SetImgToView;
import com.bellazo.obnorio.util.Persistence;
import com.bellazo.obnorio.util.SchoolIOUtil;
import com.koushikdutta.urlimageviewhelper.UrlImageViewCallback;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.vallatec.xiaolin.R;

import org.obnorio.client.user.api.SelectUserByIdApi;
import org.obnorio.client.user.api.UserLoginAPI;
import org.obnorio.client.user.receiver.ISelectUserByIdReceiver;
import org.obnorio.client.user.receiver.IUserLoginResponseReceiver;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.user.entity.User;

/**
 * 这是其他人查看别人信息的activity
 */
public class PersonUserInfoActivity extends MainBaseActivity implements
		ISelectUserByIdReceiver, IUserLoginResponseReceiver {

	private Intent intent;

	private Bundle bundle;

	private SelectUserByIdApi selectUserByIdApi;

	private int userId;

	// 自动登录的做法
	private Persistence autoLoginPersistence;

	private UserLoginAPI userLoginAPI;

	private TextView name;

	private ProgressBar progressBar;

	private ImageView imageView;

	private TextView sex;

	private TextView homeTown;

	private TextView signature;

	private TextView emotional;

	private TextView school;

	private TextView enterSchoolYear;

	private TextView department;

	private ImageView backImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.include_me_userinfo_public);

		// init must run before the login request, since the login callback uses selectUserByIdApi
		// and progressBar, which init creates.
		init();

		// 自动登录的
		autoLoginPersistence = PersistenceManager.getInstance(this)
				.getAutoLoginPersistence();
		// Stored credentials are read at each launch and sent unchanged to UserLoginAPI.
		final String username = autoLoginPersistence.get(
				"username", String.class);
		final String password = autoLoginPersistence.get(
				"password", String.class);

		// 发送登录请求
		userLoginAPI = new UserLoginAPI(this);
		userLoginAPI.login(username, password);

	}

	private void init() {
		intent = this.getIntent();
		bundle = intent.getExtras();
		// The user whose profile is shown; the launching intent must carry this extra, and getInt
		// gives 0 when the key is absent.
		userId = bundle.getInt("userId");

		backImageView = (ImageView) findViewById(R.id.personuserInfoActivity_back);
		backImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PersonUserInfoActivity.this.finish();
			}
		});

		// Created here but called only from receivedLoginResponse once the viewer's own profile is
		// complete.
		selectUserByIdApi = new SelectUserByIdApi(this);

		name = (TextView) findViewById(R.id.me_user_nickname);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		imageView = (ImageView) findViewById(R.id.me_user_head);
		sex = (TextView) findViewById(R.id.me_user_sex);
		homeTown = (TextView) findViewById(R.id.me_user_home);
		signature = (TextView) findViewById(R.id.me_user_mark);

		emotional = (TextView) findViewById(R.id.me_user_lovestate);
		enterSchoolYear = (TextView) findViewById(R.id.me_user_year);

		school = (TextView) findViewById(R.id.me_user_school);

		department = (TextView) findViewById(R.id.me_user_academy);

	}

	@Override
	public void selectUserByIdFail(Throwable exception) {
		progressBar.setVisibility(View.GONE); // 隐藏progressBar

		Toast.makeText(this, "连接服务器失败！", Toast.LENGTH_SHORT).show();

	}

	@Override
	public void selectUserByIdSuccess(ServiceResponse<User> response) {
		// Hidden before the status check, so both ok and non-ok responses stop the spinner.
		progressBar.setVisibility(View.GONE); // 隐藏progressBar

		if (response.getStatus().equals("ok")) {
			// Only the first result is shown.
			final User user = response.getResults().get(0);

			if (user.getPhotoUrl() != null && !user.getPhotoUrl().equals("")) {
				UrlImageViewHelper.setUrlDrawable(imageView,
						user.getPhotoUrl(), new UrlImageViewCallback() {
							@Override
							public void onLoaded(ImageView imageView,
									Bitmap loadedBitmap, String url,
									boolean loadedFromCache) {
								// SetImgToView places the loaded bitmap into the view; the
								// callback's imageView parameter shadows the field of the same
								// name.
								SetImgToView setImgToView = new SetImgToView();
								setImgToView.setToView(loadedBitmap, imageView,
										PersonUserInfoActivity.this);
							}
						});
			}

			MainBaseActivity.setMyTextNotNull(name, user.getNickname());
			// 显示用户昵称

			if (user.getGender() != null && user.getGender() == 1)
				MainBaseActivity.setMyTextNotNull(sex, "女"); // 显示用户性别

			else
				MainBaseActivity.setMyTextNotNull(sex, "男"); // 显示用户性别

			MainBaseActivity.setMyTextNotNull(homeTown, user.getCity()); // 显示用户地址

			MainBaseActivity.setMyTextNotNull(signature, user.getSignature()); // 显示用户签名

			MainBaseActivity.setMyTextNotNull(emotional, user.getLoveStatus()); // 显示用户情感状态


			// The school name is shown only when a school area id is set, and it is looked up by
			// the school id as a string; a NullResultException from the lookup leaves the field
			// unchanged.
			if (user.getSchoolAreaId() != null) {
				try {
					String schoolIdString = user.getSchoolId() + "";
					String schoolNameString = SchoolIOUtil.readSchoolById(this,
							schoolIdString).getschoolName();
					MainBaseActivity.setMyTextNotNull(school, schoolNameString);// 设置学校名称

				} catch (NullResultException e) {
					e.printStackTrace();
				}

			}
			MainBaseActivity.setMyTextNotNull(enterSchoolYear,
					user.getGotoSchoolYear());
			MainBaseActivity.setMyTextNotNull(department, user.getDepartment());
		} else {
			Toast.makeText(this, "刷新个人信息失败！", Toast.LENGTH_SHORT).show();

		}

	}

	@Override
	public void receivedLoginResponse(ServiceResponse<User> response) {
		if (response.getStatus().equals("ok")) {
			User user = response.getResults().get(0);

			// 检查用户是否完善基本信息
			boolean notComplete = false; // 是否没有完善
			// The checks stop at the first empty field; a null or empty string in any of the five
			// counts as incomplete.
			if (user.getPhotoUrl() == null || user.getPhotoUrl().equals("")) {
				notComplete = true;
			} else if (user.getNickname() == null
					|| user.getNickname().equals("")) {
				notComplete = true;
			} else if (user.getCity() == null || user.getCity().equals("")) {
				notComplete = true;
			} else if (user.getLoveStatus() == null
					|| user.getLoveStatus().equals("")) {
				notComplete = true;
			} else if (user.getGotoSchoolYear() == null
					|| user.getGotoSchoolYear().equals("")) {
				notComplete = true;
			}
			// While the dialog is open the progress bar stays visible; either button finishes this
			// activity, so the other user's profile is never fetched.
			if (notComplete) {
				// 询问用户是否填写基本信息
				DialogInterface.OnClickListener yesListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();
						intent.setClass(PersonUserInfoActivity.this,
								MyInfoActivity.class);
						startActivity(intent);
						PersonUserInfoActivity.this.finish();
					}
				};

				DialogInterface.OnClickListener noListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						PersonUserInfoActivity.this.finish();
					}
				};

				new AlertDialog.Builder(this).setTitle("提示")
						.setMessage("请完善个人信息")
						.setPositiveButton("确定", yesListener)
						.setNegativeButton("取消", noListener).show();
			}
			// 获取用户信息
			else {
				selectUserByIdApi.selectUserById(userId);
			}
		} else {
			// A non-ok login ends the flow here, and the profile is never requested.
			progressBar.setVisibility(View.GONE); // 隐藏progressBar
			Toast.makeText(this, "获取个人信息失败！", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void receivedLoginResponseFail(Throwable exception) {
		progressBar.setVisibility(View.GONE); // 隐藏progressBar

		Toast.makeText(this, "连接服务器失败！", Toast.LENGTH_SHORT).show();
	}

}
