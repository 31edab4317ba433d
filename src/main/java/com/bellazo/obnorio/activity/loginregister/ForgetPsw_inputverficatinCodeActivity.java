/*
 * Handles the second step of password recovery: it shows where the code was sent and runs a
 * 120-second countdown on the resend button. It then forwards the phone number and typed code to
 * ForgetPsw_setpswActivity. The number arrives in the "phone" extra set by ForgetPswActivity.
 * Resending goes through QueryCodeApi, and success in getResponse disables the button again and
 * starts a new countdown. MyThread touches the button only through post, and onDestroy interrupts
 * it to stop the loop.
 */
package com.bellazo.obnorio.activity.loginregister;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bellazo.obnorio.activity.main.MainBaseActivity;
import com.bellazo.obnorio.widget.showDialog;
import com.vallatec.xiaolin.R;

import org.obnorio.client.http.requestor.IJsonResponseReceiver;
import org.obnorio.client.user.api.QueryCodeApi;

public class ForgetPsw_inputverficatinCodeActivity extends MainBaseActivity implements IJsonResponseReceiver {
    private TextView noticeTitle;
    private Button sendAgainBtn, nextBtn;
    private QueryCodeApi queryCodeApi;
    private ProgressDialog progressDialog;
    private String phone;
    private Intent intent;
    private Bundle bundle;
    private showDialog mShowDialog;
    private EditText verficationedit;
    private MyThread myThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_forgetpsw_inputyanzhengma);
        init();
        initOnclick();
    }

    public void init() {
        noticeTitle = (TextView) findViewById(R.id.textView_senPhoneNumber);
        intent = getIntent();
        bundle = intent.getExtras();
        // Requires the starting intent to carry extras with "phone"; without extras, getExtras
        // returns null and this line throws.
        phone = bundle.getString("phone");
        queryCodeApi = new QueryCodeApi(this);
        sendAgainBtn = (Button) findViewById(R.id.button_sendagain);
        nextBtn = (Button) findViewById(R.id.button_register1_sureMessage);
        verficationedit = (EditText) findViewById(R.id.edittext_verficationCode);
        // The button starts disabled and is enabled only when the countdown reaches zero.
        sendAgainBtn.setEnabled(false);
        sendAgainBtn.setBackgroundResource(R.drawable.button_yanzhengma);
        noticeTitle.setText("验证码已发送至：" + phone + "\n请耐心等待");
        myThread = new MyThread();
        // Started during onCreate, so the first countdown begins as soon as the screen is built.
        myThread.start();
    }

    public void initOnclick() {
        sendAgainBtn.setOnClickListener(listener);
        nextBtn.setOnClickListener(listener);

    }

    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.button_sendagain:
                    progressDialog = ProgressDialog.show(ForgetPsw_inputverficatinCodeActivity.this, "提示", "正在请求服务器");
                    // Neither Back nor an outside touch closes it, so the dialog stays until
                    // getResponse or getFail cancels it.
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    queryCodeApi.queryCode(phone);
                    break;
                case R.id.button_register1_sureMessage:
                    // 验证码由服务器生成,重置密码时由服务器校验
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The next screen receives the number under "username", not "phone", together
                    // with the raw text of the code field.
                    bundle.putString("username", phone);
                    bundle.putString("code", verficationedit.getEditableText().toString());
                    intent.putExtras(bundle);
                    intent.setClass(ForgetPsw_inputverficatinCodeActivity.this, ForgetPsw_setpswActivity.class);
                    startActivity(intent);
                    ForgetPsw_inputverficatinCodeActivity.this.finish();
                    break;
            }
        }
    };

    @Override
    public void getFail(Throwable e) {
        e.printStackTrace();
        progressDialog.cancel();
        Toast.makeText(this, "获取验证码失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void getResponse(String response) throws Exception {
        progressDialog.cancel();

        if (response != null && !response.equals("")) {
            // Resend can only be clicked after the previous countdown has ended, so this starts a
            // fresh thread rather than overlapping a running one.
            sendAgainBtn.setEnabled(false);
            sendAgainBtn.setBackgroundResource(R.drawable.button_yanzhengma);
            myThread = new MyThread();
            myThread.start();
            Toast.makeText(this, "获取验证码成功！", Toast.LENGTH_LONG).show();
        }
    }

    DialogInterface.OnClickListener pListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The confirming choice of the Back dialog finishes the activity.
            finish();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and replaced by a confirmation dialog, so leaving requires confirming
        // through pListener.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mShowDialog = new showDialog(this, "提示",
                    "亲，都等这么久了你真的要放弃吗？点取消再等等吧！", pListener);
            mShowDialog.mshowDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Interrupting makes the current or next sleep throw InterruptedException, and run then
        // returns without posting to the views of the destroyed activity.
        myThread.interrupt();
    }

    // Counts down the resend button, re-enabling it after 120 seconds
    class MyThread extends Thread {
        @Override
        public void run() {
            // Counts from 119 down to 0, sleeping one second before each label update. After 1 s
            // the button reads 119; after 120 s it reads 0 and is then reset to the send text and
            // enabled.
            for (int time = 119; time >= 0; time--) {
                final int time1 = time;
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    return;
                }
                // View.post runs the update on the UI thread, because views must not be changed
                // from this background thread.
                sendAgainBtn.post(new Runnable() {

                    @Override
                    public void run() {
                        sendAgainBtn.setText(time1 + "秒后重新发送");
                    }
                });
                if (time1 == 0) {
                    sendAgainBtn.post(new Runnable() {

                        @Override
                        public void run() {
                            sendAgainBtn.setEnabled(true);
                            sendAgainBtn.setText("发送验证码");
                            sendAgainBtn.setBackgroundResource(R.drawable.login_background);

                        }
                    });

                    // Leaves the loop right after scheduling the reset; with time at 0 the loop
                    // would end here anyway.
                    break;
                }
            }
            // Thread.run with no Runnable target does nothing, so this call has no effect.
            super.run();
        }
    }
}
