/*
 * Final step of a password reset. It takes the phone number and verification code passed in by the
 * previous screen and lets the user type a new password. The password is sent MD5-hashed through
 * ResetPasswordAPI. The submit button is enabled only while the password length is between 6 and
 * 16, checked on each text change. A click opens a progress dialog that the API callbacks dismiss:
 * a status of "ok" closes the screen, while any other status or a failed request leaves it open
 * with a toast.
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
import android.widget.Toast;

import com.bellazo.obnorio.activity.main.MainBaseActivity;
import com.bellazo.obnorio.widget.showDialog;
import com.vallatec.xiaolin.R;

import org.obnorio.client.user.api.ResetPasswordAPI;
import org.obnorio.client.user.receiver.IResetPasswordReceiver;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.user.entity.User;
import org.melleno.utils.StringUtil;

public class ForgetPsw_setpswActivity extends MainBaseActivity implements IResetPasswordReceiver,
		View.OnClickListener, TextWatcher{

	private Bundle bundle;
	private Intent intent;
	private Button button;
	private EditText edittext;
	private String phoneString;
	private String codeString;
	private showDialog mShowDialog;
	/**
	 * Confirming the back-key dialog closes only this screen, so the reset is dropped without
	 * being sent.
	 */
	DialogInterface.OnClickListener pListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            finish();
        }
    };
    private ProgressDialog progressDialog;
	private ResetPasswordAPI resetPasswordAPI;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgetpsw_inputpsw);
		init();
	}

	/**
	 * Requires the launching intent to carry extras with "username" and "code". Both values are
	 * kept for the request built in onClick.
	 */
	private void init() {
		intent=getIntent();
		bundle=intent.getExtras();
		phoneString=bundle.getString("username");
		codeString=bundle.getString("code");
		resetPasswordAPI=new ResetPasswordAPI(this);
		edittext=(EditText) findViewById(R.id.edittext_register2_password);
		button=(Button) findViewById(R.id.button_register2);
		edittext.addTextChangedListener(this);
		button.setOnClickListener(this);
		// Starts disabled because the password field is empty until onTextChanged first runs.
		button.setEnabled(false);
		button.setBackgroundResource(R.drawable.nonactivated);
		button.setOnClickListener(this);
	}

	@Override
	public void resetPasswordFail(Throwable e) {
		progressDialog.dismiss();
		Toast.makeText(ForgetPsw_setpswActivity.this, "请求服务器失败！", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void resetPasswordSuccess(ServiceResponse<User> response) {
		progressDialog.dismiss();
		if(response.getStatus().equals("ok")){
			Toast.makeText(ForgetPsw_setpswActivity.this, "修改密码成功！", Toast.LENGTH_SHORT).show();
			finish();
		}else{
			Toast.makeText(ForgetPsw_setpswActivity.this, "修改密码失败！", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The length bounds are inclusive: 5 characters keeps the button disabled, 6 or 16 enables
		// it, and 17 disables it again.
		if (edittext.getEditableText() != null
				&& edittext.getEditableText().length() >=6
				&& edittext.getEditableText().length() <=16) {
			button.setEnabled(true);
			button.setBackgroundResource(R.drawable.login_background);
		} else {
			button.setEnabled(false);
			button.setBackgroundResource(R.drawable.nonactivated);
		}
	}

	@Override
	public void onClick(View v) {
		// The dialog is created before the request so that either callback can dismiss it. It
		// cannot be cancelled, so the user waits for a callback.
		progressDialog = ProgressDialog.show(this, "", "正在链接服务器");
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		// Only the MD5 hash of the new password is sent, together with the phone number and code.
		resetPasswordAPI.resetPassword(phoneString, StringUtil.md5(edittext.getEditableText().toString()),codeString);
		System.out.println("1:"+phoneString+"3"+codeString);
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mShowDialog = new showDialog(this, "提示", "确定退出？", pListener);
            mShowDialog.mshowDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
