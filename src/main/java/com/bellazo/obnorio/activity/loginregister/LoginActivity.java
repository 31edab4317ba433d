/*
 * Login screen that checks the account and password fields, sends a login through UserLoginAPI and
 * routes the user afterwards. Credentials remembered from a previous successful login are
 * prefilled, with the password stored already hashed, so md5Password hashes only newly typed text.
 * One click listener also handles registration and visitor entry, setting the global status before
 * each. The API calls back into receivedLoginResponse, which saves the user and credentials,
 * reconnects RongIM, binds Baidu push and opens the main or school-choice screen.
 * receivedLoginResponseFail resends the same login up to four times. A progress dialog held in
 * MainAplication is shared across these callbacks.
 */
package com.bellazo.obnorio.activity.loginregister;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.bellazo.application.MainAplication;
import com.bellazo.obnorio.activity.main.MainBaseActivity;
import com.bellazo.obnorio.activity.main.fragment.MainFragmentActivity;
import com.bellazo.obnorio.cache.GlobalPersistence;
import com.bellazo.obnorio.cache.PersistenceManager;
import com.bellazo.obnorio.util.BaiduUtil;
import com.bellazo.obnorio.util.Persistence;
import com.bellazo.obnorio.util.RongYunUtil;
import com.bellazo.obnorio.widget.showDialog;
import com.vallatec.xiaolin.R;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

import org.obnorio.client.user.api.UserLoginAPI;
import org.obnorio.client.user.receiver.IUserLoginResponseReceiver;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.user.entity.User;
import org.melleno.utils.StringUtil;

public class LoginActivity extends MainBaseActivity implements IUserLoginResponseReceiver{

	/**
	 * Counts retries made after failed requests. Nothing here resets it, so the retry allowance
	 * covers the whole life of this screen.
	 */
	private int CallServiceTimes = 0;
	private Button loginButton;
	private Button registerbtn;
	private EditText usernameEditText;
	private EditText psdEditText;
	/**
	 * appPersistence receives the logged-in user, autoLoginPersistence the remembered username and
	 * hashed password, and visitorPersistence the visitor's school and area choice.
	 */
	private Persistence appPersistence;
	private Persistence autoLoginPersistence;
	private Persistence visitorPersistence;
	private showDialog mShowDialog;
	private UserLoginAPI api;
	private TextView visitor;
	private TextView forgetPasswordTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		init();
		initOnlick();
		api = new UserLoginAPI(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	
	
	public void init() {
		appPersistence = PersistenceManager.getInstance(this).getAppPersistence();
		autoLoginPersistence = PersistenceManager.getInstance(this).getAutoLoginPersistence();
		visitorPersistence = PersistenceManager.getInstance(this).getVisitorUserPersistence();
		registerbtn = (Button) findViewById(R.id.login_register);
		loginButton = (Button) findViewById(R.id.button_login);
		usernameEditText = (EditText) findViewById(R.id.edit_username);
		psdEditText = (EditText) findViewById(R.id.edit_password);
		//判断是否记住密码
		String shareUserName = autoLoginPersistence.get("username", String.class);
		String sharePsw = autoLoginPersistence.get("password", String.class);
		usernameEditText.setText(shareUserName);
		psdEditText.setText(sharePsw);
		// Prefilled values enable the button only when the username is exactly 11 characters and
		// the password at least 6, the same rule the text watchers apply.
		if(psdEditText.getText().toString().length()>=6&&usernameEditText.getText().toString().length()==11){
			loginButton.setEnabled(true);
			loginButton.setBackgroundResource(R.drawable.btn_green);
		}else{
			loginButton.setEnabled(false);
			loginButton.setBackgroundResource(R.drawable.nonactivated);
		}
			
		visitor = (TextView) findViewById(R.id.textview_visitor);
		visitor.setOnClickListener(listener);
		//忘记密码
		forgetPasswordTextView = (TextView) findViewById(R.id.textview_notRemeberPsw);
		forgetPasswordTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(LoginActivity.this, ForgetPswActivity.class);
				startActivity(intent);
			}
		});
		
		usernameEditText.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Each watcher reads both fields, so the rule is re-evaluated whichever field is
				// edited.
				if(psdEditText.getText().toString().length()>=6&&usernameEditText.getText().toString().length()==11){
					loginButton.setEnabled(true);
					loginButton.setBackgroundResource(R.drawable.btn_green);
					
				}else{
					loginButton.setEnabled(false);
					loginButton.setBackgroundResource(R.drawable.nonactivated);
				}
			}
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			public void afterTextChanged(Editable s) {
			}
		});
		psdEditText.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if(psdEditText.getText().toString().length()>=6&&usernameEditText.getText().toString().length()==11){
					loginButton.setEnabled(true);
					loginButton.setBackgroundResource(R.drawable.btn_green);
					
				}else if(psdEditText.getText().toString().length()>=1&&usernameEditText.getText().toString().length()==11){
					loginButton.setBackgroundResource(R.drawable.btn_green);
					loginButton.setEnabled(false);
				}
				else{
					loginButton.setEnabled(false);
					loginButton.setBackgroundResource(R.drawable.nonactivated);
				}
			}
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			public void afterTextChanged(Editable s) {
			}
		});
		
	}

	public void initOnlick() {
		registerbtn.setOnClickListener(listener);
		loginButton.setOnClickListener(listener);
	}

	View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			GlobalPersistence globalPersistence = GlobalPersistence
					.getInstance(LoginActivity.this);
			String username, psw;
			switch (v.getId()) {
			case R.id.button_login:
				globalPersistence.setStatus(GlobalPersistence.STATUS_NORMAL);
				// checkDate rejects only empty fields. The length rules are already enforced
				// through the button's enabled state.
				if (checkDate()) {
					boolean network = CheckNetWorkState();
					if (network) {
						// 初始化 LoadingDialog
						final ProgressDialog dialog = ProgressDialog.show(
								LoginActivity.this, "登录", "正在链接服务器");
						// The dialog is stored in MainAplication so the response callbacks, which
						// may come after several retries, can cancel it.
						dialog.setCancelable(true);
						MainAplication.setProgressDialog(dialog);
						username = usernameEditText.getText().toString();
						// md5Password sends an untouched remembered password as stored rather than
						// hashing it a second time.
						psw =md5Password();
						api.login(username, psw);
					} else {
						Toast.makeText(LoginActivity.this,
								LoginActivity.this.getResources().getString(R.string.net_error),
								Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case R.id.login_register:
				globalPersistence.setStatus(GlobalPersistence.STATUS_REGISTER);
				Intent toregiste = new Intent();
				toregiste.setClass(LoginActivity.this, RegisterMainActivity.class);
				startActivity(toregiste);
				break;
			case R.id.textview_visitor:
				globalPersistence.setStatus(GlobalPersistence.STATUS_VISITOR);
				String schoolId = visitorPersistence.get("schoolId",
						String.class);
				Intent intent = new Intent();
				// A visitor without a saved school picks one first. A visitor with a school but no
				// area picks the area, and FLAG_ACTIVITY_NO_HISTORY keeps that screen out of the
				// back stack.
				if (schoolId == null) {
					intent.setClass(LoginActivity.this, ChoiceSchoolActivity.class);
					startActivity(intent);
					break;
				}
				Integer schoolAreaId = visitorPersistence.get(
						"schoolAreaId", Integer.class);
				if (schoolAreaId == null) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					intent.setClass(LoginActivity.this, ChoiceSchoolAreaActivity.class);
					startActivity(intent);
					break;
				}
				// With both ids saved, the main screen starts in a fresh task, which clears this
				// login screen and everything below it.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.setClass(LoginActivity.this, MainFragmentActivity.class);
				startActivity(intent);
				break;
			}
		}
	};

	// 判断账号密码是否为空
	public boolean checkDate() {
		String username = usernameEditText.getText().toString();
		String psw = psdEditText.getText().toString();
		boolean check = false;
		if (username == null || username.equals("")) {
			Toast.makeText(LoginActivity.this, "请填写账号", Toast.LENGTH_SHORT).show();
		} else if (psw == null || psw.equals("")) {
			Toast.makeText(LoginActivity.this, "请填写密码", Toast.LENGTH_SHORT).show();
		} else {
			check = true;
		}
		return check;
	}

	// 记住的密码已是md5,新输入的密码才做md5
	private String md5Password() {
		String psw = psdEditText.getText().toString();
		// Example: the remembered password field holds the stored hash H. If it is left untouched,
		// the text equals H and is returned as is; typed text such as "abc123" is replaced by its
		// MD5.
		return psw.equals(autoLoginPersistence.get("password", String.class)) ? psw : StringUtil.md5(psw);
	}

	DialogInterface.OnClickListener pListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Confirming the back-key dialog exits the app through MainAplication instead of just
			// closing this screen.
			MainAplication.exit(LoginActivity.this);
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			mShowDialog = new showDialog(this, "提示", "确定退出？", pListener);
			mShowDialog.mshowDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void receivedLoginResponse(ServiceResponse<User> response) {
		try {
			// The dialog is cancelled first so it goes away on every outcome, including an
			// exception thrown later in this method.
			if (MainAplication.getProgressDialog() != null) {
				MainAplication.getProgressDialog().cancel();
			}
			String status = response.getStatus();
			GlobalPersistence globalPersistence = GlobalPersistence.getInstance(getApplicationContext());
			if (status.equals("ok")) {
				globalPersistence.setLogin(true);
				// 注销聊天连接
				if (RongIM.getInstance() != null) {
					// Any existing chat connection is dropped before connecting as the newly
					// logged-in user.
					RongIM.getInstance().disconnect();
				}
				// 连接融云
				RongYunUtil mRongYunUtil = new RongYunUtil(this) {
					@Override
					public void onSuccess(String userId) {

					}
				};
				mRongYunUtil.connect();

				// 登陆成功存入用户信息到持久化中
				User user = response.getResults().get(0);
				// The user is the first result. An empty result list throws, and the catch below
				// turns that into the login-failure toast.
				appPersistence.put("user", user);
				// 记住用户信息
				autoLoginPersistence.put("username", usernameEditText.getText()
						.toString());
				// Storing the value from md5Password keeps the remembered password a hash, which
				// is what lets md5Password recognise it on the next login.
				autoLoginPersistence.put("password", md5Password());

				// Binding and tagging happen only when push is not yet bound. The tags are
				// "schoolId#" plus the school id, and a gender tag: a null or 0 gender gives "男"
				// and any other value gives "女".
				if (!MainAplication.isBindBaidu()) {
					BaiduUtil.bind(this);
					List<String> tags = new ArrayList<>();
					tags.add("schoolId#" + user.getSchoolId());
					tags.add(user.getGender()==null || user.getGender()==0 ? "男":"女");
					PushManager.setTags(this, tags);
				}
				// 是否选择大学和校区
				if (user.getSchoolAreaId() != null) {

					// A user with a campus area goes to the main screen and one without goes to
					// school selection. Both paths finish this screen so back does not return to
					// login.
					Intent toMain = new Intent();
					toMain.setClass(this, MainFragmentActivity.class);
					startActivity(toMain);
					LoginActivity.this.finish();
				} else {
					globalPersistence.setLogin(true);
					Intent intent = new Intent();
					intent.setClass(this, ChoiceSchoolActivity.class);
					startActivity(intent);
					LoginActivity.this.finish();
				}

			} else {
				globalPersistence.setLogin(false);
				Toast.makeText(this, this.getResources().getString(R.string.login_fail),
						Toast.LENGTH_SHORT).show();
				if (MainAplication.getProgressDialog() != null) {
					MainAplication.getProgressDialog().cancel();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, this.getResources().getString(R.string.login_fail),
					Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void receivedLoginResponseFail(Throwable e) {
		e.printStackTrace();
		// Counter values 0 to 3 each trigger a retry. After the first failure the login is resent
		// up to four more times before the toast appears and the dialog is cancelled.
		if (CallServiceTimes <= 3) {
			api.login(usernameEditText.getText().toString(), md5Password());
			CallServiceTimes++;
		} else {
			Toast.makeText(LoginActivity.this, "链接服务器失败", Toast.LENGTH_SHORT)
					.show();
			if (MainAplication.getProgressDialog() != null) {
				MainAplication.getProgressDialog().cancel();
			}
		}
	}
}
