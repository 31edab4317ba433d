/*
 * Handles the first step of password recovery: it takes an 11-character phone number and checks
 * with the server that it belongs to a registered account. It then requests a verification code
 * for that number. Control runs from onClick to CheckUsernameAPI, then
 * receivedCheckUsernameResponse, then QueryCodeApi, and finally getResponse. getResponse opens
 * ForgetPsw_inputverficatinCodeActivity with the number. One progressDialog, created in onClick,
 * spans both requests and is closed by whichever callback ends the chain, so every callback relies
 * on onClick having run first.
 */
package com.bellazo.obnorio.activity.loginregister;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.bellazo.obnorio.activity.main.MainBaseActivity;
import com.vallatec.xiaolin.R;

import org.obnorio.client.http.requestor.IJsonResponseReceiver;
import org.obnorio.client.user.api.CheckUsernameAPI;
import org.obnorio.client.user.api.QueryCodeApi;
import org.obnorio.client.user.receiver.ICheckUsernameResponseReceiver;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.user.entity.User;

public class ForgetPswActivity extends MainBaseActivity implements View.OnClickListener, IJsonResponseReceiver, ICheckUsernameResponseReceiver {
    private EditText phoneNumberEditText;
    private Button enterButton;
    private QueryCodeApi queryCodeApi;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpsw_inputphonenumber);
        init();
    }

    private void init() {
        queryCodeApi = new QueryCodeApi(this);
        phoneNumberEditText = (EditText) findViewById(R.id.edittext_inputPhoneNumber);
        enterButton = (Button) findViewById(R.id.button_surePhoneNumber);
        // Stays disabled until the text watcher sees exactly 11 characters.
        enterButton.setEnabled(false);
        enterButton.setBackgroundResource(R.drawable.nonactivated);
        enterButton.setOnClickListener(this);
        phoneNumberEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Only the length is checked here: 10 or 12 characters keep the button disabled,
                // whatever the characters are.
                if (phoneNumberEditText.getEditableText() != null
                        && phoneNumberEditText.getEditableText().toString()
                        .length() == 11) {
                    enterButton.setBackgroundResource(R.drawable.btn_green);
                    enterButton.setEnabled(true);
                } else {
                    enterButton.setBackgroundResource(R.drawable.nonactivated);
                    enterButton.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_surePhoneNumber:
                    // This dialog stays up through both the username check and the code request,
                    // and the callbacks below close it.
                    progressDialog = ProgressDialog.show(this, "", "正在发送验证码");
                    CheckUsernameAPI checkUsernameAPI = new CheckUsernameAPI(this);
                    checkUsernameAPI.checkUsername(phoneNumberEditText.getEditableText().toString());
                break;
        }
    }
    @Override
    public void getFail(Throwable e) {
        progressDialog.cancel();
        Toast.makeText(this, "发送验证码失败！", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void getResponse(String response) throws Exception {
        // Closes the dialog from onClick. A null or empty response leaves the user on this screen
        // with no message.
        progressDialog.cancel();
        if (response != null && !response.equals("")) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The code screen reads the number under the key "phone".
            bundle.putString("phone", phoneNumberEditText.getEditableText().toString());
            intent.setClass(ForgetPswActivity.this, ForgetPsw_inputverficatinCodeActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
            // Finished so that leaving the code screen does not return here.
            ForgetPswActivity.this.finish();
        }
    }

    @Override
    public void receivedCheckUsernameResponse(ServiceResponse<User> serviceResponse) {
        // An ok status means the number is still free, that is not registered, so no code is
        // requested. Any other status is treated as an existing account and moves on to the code
        // request.
        if(serviceResponse.getStatus().equals("ok")){
            progressDialog.dismiss();
            Toast.makeText(this,"该手机号还未注册",Toast.LENGTH_SHORT).show();
        }else{
            // The dialog is left open here; getResponse or getFail closes it when the code request
            // ends.
            queryCodeApi.queryCode(phoneNumberEditText.getEditableText().toString());
        }
    }

    @Override
    public void receivedCheckUsernameResponseFail(Throwable e) {
        progressDialog.dismiss();
        Toast.makeText(this,"验证手机号码失败！",Toast.LENGTH_SHORT).show();
    }
}
