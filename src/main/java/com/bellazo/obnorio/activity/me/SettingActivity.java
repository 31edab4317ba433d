/*
 * Settings screen that routes each row tap to another screen or action through one shared click
 * listener, and handles logout. Logout runs in two stages: the confirm dialog clears the stored
 * login flag, disconnects the RongIM client and sends the logout request. Then whichever response
 * callback fires restarts the app at the login screen. Umeng analytics records page start and end
 * around each resume and pause.
 */
package com.bellazo.obnorio.activity.me;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bellazo.obnorio.activity.loginregister.LoginActivity;
import com.bellazo.obnorio.activity.main.MainBaseActivity;
import com.bellazo.obnorio.activity.main.MessageRemindActivity;
import com.bellazo.obnorio.cache.GlobalPersistence;
import com.bellazo.obnorio.util.UmengShareHelper;
import com.vallatec.xiaolin.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import io.rong.imkit.RongIM;

import org.obnorio.client.user.api.UserLogoutAPI;
import org.obnorio.client.user.receiver.IUserLogoutResponseReceiver;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.user.entity.User;

/**
 * 设置
 */
public class SettingActivity extends MainBaseActivity implements IUserLogoutResponseReceiver {
    private ImageView backImageView;
    private RelativeLayout msgRemind;
    private RelativeLayout aboutUs;
    private RelativeLayout userPolicy;
    private RelativeLayout shareToFriendLayout;
    private Button logoutBtn;
    /**
     * Created with this activity as its receiver, so the outcome of logout() arrives in
     * receivedLogoutResponse or receivedLogoutResponseFail.
     */
    private UserLogoutAPI userLogoutAPI = new UserLogoutAPI(this);
    private RelativeLayout checknewVersion; // 检查新版本

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.include_me_set);
        init();
    }

    /**
     * Looks up each row in include_me_set and gives all of them the same listener, which tells
     * them apart by view id; it must run after setContentView, or findViewById finds nothing.
     */
    public void init() {
        backImageView = (ImageView) findViewById(R.id.back);
        msgRemind = (RelativeLayout) findViewById(R.id.me_msg_remind);
        aboutUs = (RelativeLayout) findViewById(R.id.me_about);
        userPolicy = (RelativeLayout) findViewById(R.id.me_serve_policy);
        logoutBtn = (Button) findViewById(R.id.me_login_out);
        checknewVersion=(RelativeLayout)findViewById(R.id.me_checknewversion);
        //分享事件
        shareToFriendLayout = (RelativeLayout) findViewById(R.id.me_share);

        shareToFriendLayout.setOnClickListener(listener);
        msgRemind.setOnClickListener(listener);
        aboutUs.setOnClickListener(listener);
        userPolicy.setOnClickListener(listener);
        logoutBtn.setOnClickListener(listener);
        checknewVersion.setOnClickListener(listener);
        backImageView.setOnClickListener(listener);
    }

    /**
     * Single handler for every settings row; an id not listed falls to the default branch and does
     * nothing.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Built on every click but used only by the three branches that open another screen.
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.back:
                    finish();
                    break;
                case R.id.me_msg_remind:
                    intent.setClass(SettingActivity.this, MessageRemindActivity.class);
                    startActivity(intent);
                    break;
                case R.id.me_about:
                    intent.setClass(SettingActivity.this, AboutUs.class);
                    startActivity(intent);
                    break;
                case R.id.me_serve_policy:
                    intent.setClass(SettingActivity.this, SetServePolicy.class);
                    startActivity(intent);
                    break;
                case R.id.me_checknewversion:
                    // Asks Umeng's update agent to check for a new version as soon as the row is
                    // tapped.
                    UmengUpdateAgent.forceUpdate(SettingActivity.this);
                    break;
                case R.id.me_share:
                    //友盟分享
                    UmengShareHelper shareHelper =
                            new UmengShareHelper(SettingActivity.this);
                    // The shared text comes from the share_to_friend_content string resource, so
                    // it follows the device's language resources.
                    shareHelper.openShareBoard(getResources().
                            getString(R.string.share_to_friend_content));
                    break;
                case R.id.me_login_out:
                    // Logout only happens after confirming in this dialog; the negative button has
                    // an empty handler, so choosing it just closes the dialog and leaves the
                    // session intact.
                    new AlertDialog.Builder(SettingActivity.this)
                            .setTitle("笑笑妞的提示")
                            .setMessage("退出登录后，你将不能及时收到帅哥或者美女对你的评论、回复以及消息，别退出了好不好嘛？^_^")
                            .setPositiveButton("我执意要退出！", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // The local login flag is cleared before the network call, so
                                    // the app treats the user as logged out even if the server
                                    // request later fails.
                                    GlobalPersistence.getInstance(SettingActivity.this).setLogin(false);
                                    // getInstance() can be null when the IM client is not set up,
                                    // so disconnect is only attempted on an existing instance.
                                    if (RongIM.getInstance() != null) {
                                        RongIM.getInstance().disconnect();
                                    }
                                    // The request is answered through the receiver callbacks, and
                                    // leaving this screen happens there, not here.
                                    userLogoutAPI.logout();
                                }
                            }).
                            setNegativeButton("好吧，我再玩会", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                        }
                                    }
                            ).show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Pages are tracked by the runtime class name, and this onPageStart is paired with the
        // onPageEnd in onPause so the time spent on the screen is measured.
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
    }

    @Override
    public void receivedLogoutResponse(ServiceResponse<User> response) {
        // Success and failure end the same way: the login screen becomes the root of a fresh task,
        // since local login state was already cleared before the request.
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);//清空栈里面除了LoginActivity之外的activity
        intent.setClass(SettingActivity.this, LoginActivity.class);
        startActivity(intent);
    }

    @Override
    public void receivedLogoutResponseFail(Throwable e) {
        // A failed server logout still sends the user to login, because the login flag and IM
        // connection were dropped before the call.
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);//清空栈里面除了LoginActivity之外的activity
        intent.setClass(SettingActivity.this, LoginActivity.class);
        startActivity(intent);
    }
}
