/*
 * Shows another user's profile, received as the serializable "user" extra, and lets the viewer
 * follow or unfollow that user and open a private chat. onCreate calls init to bind the counters
 * and create the three watch APIs with this activity as receiver, then initView fills the widgets,
 * and waitForQueryData loads the viewer's own watch list. The receiver callbacks run when each
 * request answers, and they share the isWatched flag and followBtn. receivedMyWatch sets both from
 * the list, and each follow click sends the request that matches the current flag.
 * receivedAddWatch and receivedUnWatch then flip the flag and the button label.
 */
package com.bellazo.obnorio.activity.main;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bellazo.obnorio.activity.me.PersonUserInfoActivity;
import com.bellazo.obnorio.image.imageTools;
import com.bellazo.obnorio.util.RongYunUtil;
import com.koushikdutta.urlimageviewhelper.UrlImageViewCallback;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.vallatec.xiaolin.R;

import io.rong.imkit.RongIM;

import java.util.List;

import org.obnorio.client.news.api.AddWatchAPI;
import org.obnorio.client.news.api.MyWatchAPI;
import org.obnorio.client.news.api.UnWatchAPI;
import org.obnorio.client.news.receiver.IAddWatchResponseReceiver;
import org.obnorio.client.news.receiver.IMyWatchResponseReceiver;
import org.obnorio.client.news.receiver.IUnWatchResponseReceiver;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.news.entity.Watch;
import org.obnorio.user.entity.User;

public class PersonalCenterActivity extends MainBaseActivity implements IAddWatchResponseReceiver, IUnWatchResponseReceiver,
        IMyWatchResponseReceiver {
    /**
     * 用户
     */
    private User user;
    private TextView nicknameTextVIew;
    private ImageView photoVIew;
    private ImageView genderImageView;
    private TextView signatureTextView;
    private Button followBtn;
    private Button sendMsgBtn;

    private TextView user_info;
    private TextView user_bubble;
    private TextView user_focus;
    private TextView user_fans;
    private ImageView backImageView;

    private MyWatchAPI watchAPi;

    private ProgressDialog waitDialog;

    private AddWatchAPI addWatchApi;

    private UnWatchAPI unWatchAPI;

    /**
     * Starts false and only becomes accurate once receivedMyWatch has run. Until then a click on
     * the follow button always sends an add request.
     */
    private boolean isWatched;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.include_me_person_center);
        init();
        // init may already have called finish(), but finish() does not stop onCreate. Returning
        // here keeps initView and the click handlers from dereferencing a null user.
        if (user == null) {
            return;
        }
        initView();
        waitForQueryData();
    }

    private void waitForQueryData() {
        // The dialog is closed by either receivedMyWatch or receivedMyWatchFail. Because it is
        // cancelable, the viewer can dismiss it before the reply arrives.
        waitDialog = ProgressDialog.show(PersonalCenterActivity.this, "", "正在读取数据...");
        waitDialog.setCancelable(true);
        watchAPi.getMyWatchList(0, Integer.MAX_VALUE);
    }

    private void init() {
        //初始化布局控件
        user_info = (TextView) findViewById(R.id.person_center_user_info_text);
        user_bubble = (TextView) findViewById(R.id.person_center_user_bubble_text);
        user_focus = (TextView) findViewById(R.id.person_center_user_follow_text);
        user_fans = (TextView) findViewById(R.id.person_center_user_fans_text);

        //初始化绑定事件
        user_info.setOnClickListener(personInfoListener);
        user_bubble.setOnClickListener(personInfoListener);
        user_focus.setOnClickListener(personInfoListener);
        user_fans.setOnClickListener(personInfoListener);
        addWatchApi = new AddWatchAPI(this);
        watchAPi = new MyWatchAPI(this);
        unWatchAPI = new UnWatchAPI(this);

        // With no extras at all the screen cannot know whose profile to show. It shows an error
        // toast and closes, leaving user null for the check in onCreate.
        if (getIntent().getExtras() == null) {
            //返回
            Toast.makeText(this, getResources().getString(R.string.error_in_code), Toast.LENGTH_SHORT).show();
            finish();
        } else {
            user = (User) getIntent().getExtras().getSerializable("user");
            if (user == null) {
                //退出
                Toast.makeText(this, "不存在的用户", Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    private void initView() {

        //性别
        genderImageView = (ImageView) findViewById(R.id.user_info_sex);
        // getGender is compared with null before the unboxing comparison, so a missing gender
        // cannot throw. Only the value 1 switches to the female icon; any other value keeps the
        // icon set in the layout.
        if (user.getGender() != null && user.getGender() == 1) {
            genderImageView.setImageResource(R.drawable.userinfo_icon_female);
        }
        //个性签名
        signatureTextView = (TextView) findViewById(R.id.userinfo_selfmark_content);
        try {
            signatureTextView.setText(user.getSignature());
        } catch (Exception exception) {
            exception.printStackTrace();
        }


        followBtn = (Button) findViewById(R.id.userinfo_follow_btn);
        followBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag decides which request is sent. The button label changes only when
                // receivedAddWatch or receivedUnWatch reports "ok", not on the click itself.
                if (isWatched) {
                    unWatchAPI.unWatch(user.getId());
                } else {
                    addWatchApi.addWatch(user.getId());
                }
            }
        });
        sendMsgBtn = (Button) findViewById(R.id.userinfo_sendmsg_btn);
        sendMsgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the chat client has no instance, the click only starts a connection whose
                // onSuccess is empty. The chat opens only on a later tap, once getInstance returns
                // an instance.
                if (RongIM.getInstance() != null) {
                    // The numeric id is turned into a string to serve as the chat target id, and
                    // the conversation title is built from the nickname.
                    RongIM.getInstance().startPrivateChat(PersonalCenterActivity.this, user.getId() + "", "与" + user.getNickname() + "的会话");
                } else {
                    new RongYunUtil(PersonalCenterActivity.this) {
                        @Override
                        public void onSuccess(String userId) {
                        }
                    }.connect();
                }
            }
        });
        backImageView = (ImageView) findViewById(R.id.person_center_back);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalCenterActivity.this.finish();
            }
        });

        photoVIew = (ImageView) findViewById(R.id.userinfo_head);
        // 更新图像
        try {
            // When the photo loads, the callback waits for the next layout pass so that the
            // ImageView has its real width and height. It then scales the bitmap to those sizes.
            // The listener removes itself first so the scaling runs only once. A null bitmap or
            // any exception falls back to the placeholder background.
            UrlImageViewHelper.setUrlDrawable(photoVIew, user.getPhotoUrl(), new UrlImageViewCallback() {
                @Override
                public void onLoaded(final ImageView imageView, final Bitmap bitmap, String url, boolean loadedFromCache) {
                    ViewTreeObserver viewTreeObserver = imageView.getViewTreeObserver();
                    viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {

                            try {
                                imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                imageTools imageTools = new imageTools(PersonalCenterActivity.this);
                                if (bitmap != null) {
                                    Bitmap bit = imageTools.zoomBitmap(bitmap, imageView.getWidth(), imageView
                                            .getHeight());
                                    imageView.setImageBitmap(bit);
                                } else {
                                    imageView.setBackgroundResource(R.drawable.before_load_head);
                                }

                            } catch (Exception e) {
                                imageView.setBackgroundResource(R.drawable.before_load_head);
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // 更新图像
        if (user != null && user.getPhotoUrl() != null) {
            UrlImageViewHelper.setUrlDrawable(photoVIew, user.getPhotoUrl());
        }
        nicknameTextVIew = (TextView) findViewById(R.id.user_nickname);
        if (user != null && user.getNickname() != null) {
            nicknameTextVIew.setText(user.getNickname());
        }
    }

    @Override
    public void receivedAddWatch(ServiceResponse<Watch> message) {
        // Any status other than "ok" is shown to the viewer as raw text and leaves isWatched
        // unchanged.
        if (!message.getStatus().equals("ok")) {
            Toast.makeText(this, message.getStatus(), Toast.LENGTH_SHORT).show();
        } else {
            isWatched = true;
            followBtn.setText("已关注");
            Toast.makeText(this, "关注成功", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void receivedAddWatchFail(Throwable e) {
        Toast.makeText(this, getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
    }


    @Override
    public void receivedUnWatch(ServiceResponse<Watch> message) {
        // Mirrors receivedAddWatch: only an "ok" status clears the flag and restores the plain
        // follow label.
        if (!message.getStatus().equals("ok")) {
            Toast.makeText(this, message.getStatus(), Toast.LENGTH_SHORT).show();
        } else {
            isWatched = false;
            followBtn.setText("关注");
            Toast.makeText(this, "取消关注成功", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void receiveUnWatchFail(Throwable e) {
        Toast.makeText(this, getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void receivedMyWatch(ServiceResponse<User> message) {
        // The dialog is cancelled before the status is checked, so it closes on both the "ok" and
        // the error path.
        waitDialog.cancel();
        if (message.getStatus().equals("ok")) {
            List<User> temList = message.getResults();
            // Example: the list holds ids 3 and 7 and this profile is 7. The loop matches on 7,
            // marks the user as watched and returns, skipping the reset below. With ids 3 and 5
            // the loop ends without a match and the button shows the unwatched label. The ids are
            // compared with equals, not ==.
            for (User u : temList) {
                if (u.getId().equals(user.getId())) {
                    isWatched = true;
                    followBtn.setText("已关注");
                    return;
                }
            }

            isWatched = false;
            followBtn.setText("关注");
        } else {
            Toast.makeText(this, message.getStatus(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void receivedMyWatchFail(Throwable e) {
        waitDialog.cancel();
        Toast.makeText(this, getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
    }

    /**
     * Registered on all four counter texts, but only the info text has a case. Clicks on the
     * bubble, follow and fans texts build an Intent and do nothing else.
     */
    View.OnClickListener personInfoListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            switch (v.getId()) {
                case R.id.person_center_user_info_text:
                    if (user != null) {
                        // Passes only the numeric id, as an int under "userId", rather than the
                        // whole User object.
                        bundle.putInt("userId", user.getId());
                        intent.putExtras(bundle);
                        intent.setClass(PersonalCenterActivity.this, PersonUserInfoActivity.class);
                        startActivity(intent);
                    }
                    break;
            }

        }
    };

}
