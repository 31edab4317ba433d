/*
 * Registers a new account with a phone number, SMS code, password, nickname, gender and head
 * image, then logs in and moves on to choosing a school. Sending a code first checks that the
 * number is not registered, then requests the code and starts a countdown on the button; codePhone
 * records the number the code went to. Registering checks the form, uploads the head image, and
 * calls the register API with the returned URL. A successful registration triggers a login with
 * the same md5 password. A successful login stores the user and the auto-login credentials and
 * opens ChoiceSchoolActivity, and at each stage the progress dialog is dismissed by the callback
 * that ends that stage.
 */
package com.bellazo.obnorio.activity.loginregister;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.bellazo.obnorio.activity.main.MainBaseActivity;
import com.bellazo.obnorio.cache.GlobalPersistence;
import com.bellazo.obnorio.cache.PersistenceManager;
import com.bellazo.obnorio.util.httpPost;
import com.vallatec.xiaolin.R;

import java.io.File;

import org.obnorio.client.http.requestor.IJsonResponseReceiver;
import org.obnorio.client.user.api.CheckUsernameAPI;
import org.obnorio.client.user.api.QueryCodeApi;
import org.obnorio.client.user.api.UserLoginAPI;
import org.obnorio.client.user.api.UserRegisterAPI;
import org.obnorio.client.user.receiver.ICheckUsernameResponseReceiver;
import org.obnorio.client.user.receiver.IUserLoginResponseReceiver;
import org.obnorio.client.user.receiver.IUserRegisterResponseReceiver;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.user.entity.User;
import org.melleno.utils.StringUtil;

/**
 * 注册:手机号和验证码、密码、昵称、性别、头像,注册后登录并选择学校和校区
 */
public class RegisterMainActivity extends MainBaseActivity implements View.OnClickListener,
        ICheckUsernameResponseReceiver, IJsonResponseReceiver, IUserRegisterResponseReceiver,
        IUserLoginResponseReceiver {
    private EditText phoneEditText, codeEditText, passwordEditText, nicknameEditText;
    private RadioButton femaleRadio;
    private ImageView headImageView;
    private Button sendCodeButton, registerButton;
    private ProgressDialog progressDialog;
    /**
     * This activity is the receiver, so the raw code response arrives in getResponse and a failure
     * in getFail.
     */
    private QueryCodeApi queryCodeApi = new QueryCodeApi(this);
    /**
     * Number the last code request was made for; null until a code is requested, and reset to null
     * if sending fails.
     */
    private String codePhone;
    /**
     * Kept as plain text so the register and login callbacks can each hash it with md5 before
     * sending.
     */
    private String password;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        phoneEditText = (EditText) findViewById(R.id.edittext_phonenum);
        codeEditText = (EditText) findViewById(R.id.edittext_verficationCode);
        passwordEditText = (EditText) findViewById(R.id.edittext_password);
        nicknameEditText = (EditText) findViewById(R.id.edittext_nickname);
        femaleRadio = (RadioButton) findViewById(R.id.radio_female);
        headImageView = (ImageView) findViewById(R.id.add_user_head);
        sendCodeButton = (Button) findViewById(R.id.button_sendagain);
        registerButton = (Button) findViewById(R.id.button_logon);
        cropImageView = headImageView;
        headImageView.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_user_head:
                showPickPhotoDialog();
                break;
            case R.id.button_sendagain:
                // Only the length is checked here, so any 11 characters pass and a 10-character
                // number is rejected.
                if (phoneEditText.getText().toString().length() != 11) {
                    Toast.makeText(this, "请输入11位手机号码", Toast.LENGTH_SHORT).show();
                    break;
                }
                progressDialog = ProgressDialog.show(this, "", "正在发送验证码");
                // The code is requested only after this check reports the number unused, in
                // receivedCheckUsernameResponse.
                new CheckUsernameAPI(this).checkUsername(phoneEditText.getText().toString());
                break;
            case R.id.button_logon:
                register();
                break;
        }
    }

    private void register() {
        password = passwordEditText.getText().toString();
        final String nickname = nicknameEditText.getText().toString().trim();
        // The field must still match the number the code was sent to, so editing the phone after
        // requesting a code forces a new request.
        if (codePhone == null || !codePhone.equals(phoneEditText.getText().toString())) {
            Toast.makeText(this, "请先获取验证码", Toast.LENGTH_SHORT).show();
        } else if (password.length() < 6 || password.length() > 16) {
            Toast.makeText(this, "密码长度为6-16位", Toast.LENGTH_SHORT).show();
        } else if (nickname.equals("")) {
            Toast.makeText(this, "请填写昵称", Toast.LENGTH_SHORT).show();
        } else if (headImageView.getDrawable() == null) {
            Toast.makeText(this, "请设置头像", Toast.LENGTH_SHORT).show();
        } else {
            progressDialog = ProgressDialog.show(this, "注册", "正在链接服务器");
            final int gender = femaleRadio.isChecked() ? 1 : 0;
            final String code = codeEditText.getText().toString();
            // Registration waits for the upload of the file named by uploadImgFile under external
            // storage, then uses the returned URL as the photo.
            new httpPost().upload(new File(Environment.getExternalStorageDirectory()
                    + uploadImgFile), new httpPost.OnUploadListener() {
                @Override
                public void uploadSuccess(String url) {
                    // Uses codePhone rather than the current field text; register() has already
                    // made sure the two are equal.
                    new UserRegisterAPI(RegisterMainActivity.this).register(codePhone,
                            StringUtil.md5(password), nickname, gender, url, code);
                }

                @Override
                public void uploadFail(Throwable e) {
                    progressDialog.dismiss();
                    Toast.makeText(RegisterMainActivity.this, "上传头像失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void receivedCheckUsernameResponse(ServiceResponse<User> response) {
        // "ok" 表示该手机号还未注册
        if (response.getStatus().equals("ok")) {
            // Records the number at the moment the check returns; register() later compares the
            // field against it.
            codePhone = phoneEditText.getText().toString();
            queryCodeApi.queryCode(codePhone);
        } else {
            progressDialog.dismiss();
            Toast.makeText(this, "该手机号已注册", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void receivedCheckUsernameResponseFail(Throwable e) {
        progressDialog.dismiss();
        Toast.makeText(this, "验证手机号码失败！", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void getResponse(String response) throws Exception {
        // A null or empty response only closes the dialog, and the button stays usable for another
        // attempt.
        progressDialog.dismiss();
        if (response != null && !response.equals("")) {
            Toast.makeText(this, "验证码已发送至：" + codePhone, Toast.LENGTH_SHORT).show();
            sendCodeButton.setEnabled(false);
            sendCodeButton.setBackgroundResource(R.drawable.button_yanzhengma);
            // 120000 ms in 1000 ms ticks: the label shows the remaining whole seconds, and
            // onFinish restores the button's text, background and enabled state.
            countDownTimer = new CountDownTimer(120000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    sendCodeButton.setText(millisUntilFinished / 1000 + "秒后重新发送");
                }

                @Override
                public void onFinish() {
                    sendCodeButton.setEnabled(true);
                    sendCodeButton.setText("发送验证码");
                    sendCodeButton.setBackgroundResource(R.drawable.login_background);
                }
            }.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks that would otherwise update the button after the screen is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void getFail(Throwable e) {
        progressDialog.dismiss();
        // Clearing codePhone makes register() ask for a new code.
        codePhone = null;
        Toast.makeText(this, "发送验证码失败！", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void receivedRegisterResponse(ServiceResponse<User> response) {
        if (response.getStatus().equals("ok")) {
            // Logs in with the new credentials so the account becomes the current session; the
            // progress dialog stays up until the login callback.
            new UserLoginAPI(this).login(codePhone, StringUtil.md5(password));
        } else {
            progressDialog.dismiss();
            // The raw status string is shown to the user as the reason for the failure.
            Toast.makeText(this, "注册失败：" + response.getStatus(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void receivedRegisterResponseFail(Throwable e) {
        progressDialog.dismiss();
        Toast.makeText(this, "链接服务器失败", Toast.LENGTH_SHORT).show();
    }

    // 注册成功后登录,再去选择学校和校区
    @Override
    public void receivedLoginResponse(ServiceResponse<User> response) {
        progressDialog.dismiss();
        if (response.getStatus().equals("ok")) {
            GlobalPersistence.getInstance(this).setLogin(true);
            // The first result is stored as the app's user, and the phone number and md5 password
            // are saved as the auto-login credentials.
            PersistenceManager.getInstance(this).getAppPersistence().put("user", response.getResults().get(0));
            PersistenceManager.getInstance(this).getAutoLoginPersistence().put("username", codePhone);
            PersistenceManager.getInstance(this).getAutoLoginPersistence().put("password", StringUtil.md5(password));
            Intent intent = new Intent();
            intent.setClass(this, ChoiceSchoolActivity.class);
            startActivity(intent);
        } else {
            Toast.makeText(this, getResources().getString(R.string.login_fail), Toast.LENGTH_SHORT).show();
        }
        // Finishes on both outcomes; when login fails the account has already been created and
        // this screen still closes.
        finish();
    }

    @Override
    public void receivedLoginResponseFail(Throwable e) {
        progressDialog.dismiss();
        Toast.makeText(this, "链接服务器失败", Toast.LENGTH_SHORT).show();
        finish();
    }
}
