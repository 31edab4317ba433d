/*
 * Shows a profile summary of one user and offers chat and personal-center actions. onCreateView
 * inflates the layout, and init reads the user id from the host activity's intent, binds the views
 * and starts SelectUserByIdApi. The callback selectUserByIdSuccess stores the first result in the
 * user field, fills the views through setData and writes the user to UserCache. The shared click
 * listener reads that user field, so chat and the personal-center extra only work once the fetch
 * has succeeded.
 */
package com.bellazo.obnorio.activity.me;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bellazo.obnorio.activity.main.PersonalCenterActivity;
import com.bellazo.obnorio.cache.UserCache;
import com.bellazo.obnorio.image.imageTools;
import com.bellazo.obnorio.util.RongYunUtil;
import com.bellazo.obnorio.util.SchoolIOUtil;
import com.koushikdutta.urlimageviewhelper.UrlImageViewCallback;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.vallatec.xiaolin.R;

import io.rong.imkit.RongIM;

import org.obnorio.client.user.api.SelectUserByIdApi;
import org.obnorio.client.user.receiver.ISelectUserByIdReceiver;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.user.entity.User;

public class PersonInfoFragment extends Fragment implements
		ISelectUserByIdReceiver {

	// UI
	private ImageView backImageView;

	private int userId;

	/**
	 * Extra key under which the host activity's intent must carry the id of the user to show.
	 */
	public static final String BUNDLE_PERSONINFOUSERID = "userId";
	public static final String BUNDLE_USER = "bundle_user";

	private Intent intent;
	private Bundle bundle;

	private SelectUserByIdApi selectUserByIdApi;

	private User user;

	// UI
	private ImageView head;
	private ImageView sex;

	private TextView name;
	private TextView school;
	private TextView hometown;
	private TextView signature;
	private TextView emotionalStatus;

	private Button sendButton;
	private Button toPersonCenterButton;//进入个人中心按钮

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_userinfo_summary, container, false);

		init(view);

		return view;
	}

	private void init(View view) {
		// The id comes from the host activity's intent, not from fragment arguments, so the
		// hosting activity must be launched with these extras; absent extras throw here.
		intent = getActivity().getIntent();
		bundle = intent.getExtras();
		userId = bundle.getInt(BUNDLE_PERSONINFOUSERID);

		backImageView = (ImageView) view.findViewById(R.id.fragmentperson_back);// 后退按钮
		backImageView.setOnClickListener(listener);

		head = (ImageView) view.findViewById(R.id.msg_friend_head);
		sex = (ImageView) view.findViewById(R.id.msg_friend_sex);

		name = (TextView) view.findViewById(R.id.msg_friend_nickname);
		school = (TextView) view.findViewById(R.id.msg_friend_school);
		hometown = (TextView) view.findViewById(R.id.msg_friend_home);
		signature = (TextView) view.findViewById(R.id.msg_friend_selfmark);
		emotionalStatus = (TextView) view.findViewById(R.id.msg_friend_love_state);

		// Its click listener is attached only at the end of setData, so this button does nothing
		// until a user has been loaded.
		toPersonCenterButton =(Button) view.findViewById(R.id.enter_person_center);

		sendButton = (Button) view.findViewById(R.id.btn_send_msg);// 发消息按钮
		sendButton.setOnClickListener(listener);

		selectUserByIdApi = new SelectUserByIdApi(this);
		selectUserByIdApi.selectUserById(userId);
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Created on every click but used only by the personal-center case.
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.fragmentperson_back:
				getActivity().finish();
				break;

			case R.id.btn_send_msg: // send message
				// Chat needs a loaded user with both an id and a nickname; otherwise the press is
				// ignored.
				if (user != null && user.getId() != null
						&& user.getNickname() != null) {
					// With a RongIM instance a private chat opens at once, targeting the user id
					// as a string (id 42 gives "42") with a title built from the nickname; without
					// one, only a connection is attempted.
					if (RongIM.getInstance() != null)
						RongIM.getInstance()
								.startPrivateChat(
										PersonInfoFragment.this.getActivity(),
										"" + user.getId(),
										"与" + user.getNickname() + "的会话");
					else {
						// to connect
						RongYunUtil rongYunUtil = new RongYunUtil(
								PersonInfoFragment.this.getActivity()) {
							// The connection success handler is empty, so after connecting the
							// user has to press the button again to open the chat.
							@Override
							public void onSuccess(String userid) {
							}
						};
						rongYunUtil.connect();
					}
				}
				break;
				case R.id.enter_person_center:

					intent.setClass(getActivity(), PersonalCenterActivity.class);
					// The user is passed only when loaded; otherwise PersonalCenterActivity starts
					// without the user extra.
					if(user!=null)
						intent.putExtra("user", user);
					startActivity(intent);

					break;
			}

		}
	};

	@Override
	public void selectUserByIdFail(Throwable exception) {
		Toast.makeText(getActivity(), "链接服务器失败", Toast.LENGTH_SHORT).show();

	}

	@Override
	public void selectUserByIdSuccess(ServiceResponse<User> response) {

		if (response.getStatus().equals("ok")) {
			// Only the first result is used; it becomes the user that the click listener reads.
			user = response.getResults().get(0);

			setData(user);

			UserCache userCache = new UserCache(getActivity());
			userCache.putUser(user);
		} else {
			Toast.makeText(getActivity(), "链接服务器失败", Toast.LENGTH_SHORT).show();
		}
	}

	private void setData(User user) {

		String headImg = "";
		try {
			headImg = user.getPhotoUrl();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Gender 1 selects the female icon; any other value leaves the existing image.
		if (user.getGender() != null && 1 == user.getGender())
			sex.setImageResource(R.drawable.userinfo_icon_female);

		// The photo is loaded only for a non-null, non-empty URL; otherwise the layout's default
		// head image stays.
		if (headImg != null && !headImg.equals("")) {
			UrlImageViewHelper.setUrlDrawable(head, headImg,
					new UrlImageViewCallback() {

						public void onLoaded(final ImageView loadedView,
								final Bitmap loadedBitmap, String url,
								boolean loadedFromCache) {
							final Bitmap bitmap = loadedBitmap;
							final ImageView imageView = loadedView;
							ViewTreeObserver vto = loadedView
									.getViewTreeObserver();
							// Scaling waits for the next global layout so the view's width and
							// height are known before zoomBitmap is called.
							vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

								@SuppressWarnings("deprecation")
								public void onGlobalLayout() {
									try {
										ViewTreeObserver obs = imageView
												.getViewTreeObserver();

										// The listener removes itself first, so the scaling runs
										// once rather than on every later layout pass.
										obs.removeGlobalOnLayoutListener(this);
										imageTools it = new imageTools(
												getActivity());
										Bitmap bit;
										// A null bitmap gets the placeholder head background, and
										// the catch below does the same for any scaling failure.
										if (bitmap != null) {
											bit = it.zoomBitmap(bitmap,
													imageView.getWidth(),
													imageView.getHeight());
											imageView.setImageBitmap(bit);
										} else
											imageView
													.setBackgroundResource(R.drawable.before_load_head);
									} catch (Exception e) {
										imageView
												.setBackgroundResource(R.drawable.before_load_head);
										e.printStackTrace();
									}
								}
							});
						}
					});
		}
		// Each field is set in its own try block, so one missing or failing value does not stop
		// the remaining fields from being filled.
		try {
			name.setText(user.getNickname());
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			int schoolId = user.getSchoolId();
			// The school name is looked up locally by the school id as a string, e.g. id 7 becomes
			// "7".
			school.setText(SchoolIOUtil.readSchoolById(getActivity(),
					schoolId + "").getschoolName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// Unboxing a null gender throws here and is caught, leaving the background unchanged.
			sex.setBackgroundResource(user.getGender() == 1 ? R.drawable.userinfo_icon_female
					: R.drawable.userinfo_icon_male);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			hometown.setText(user.getCity());
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			emotionalStatus.setText(user.getLoveStatus());// 情感状态
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			signature.setText(user.getSignature());// 个性签名
		} catch (Exception e) {
			e.printStackTrace();
		}
		toPersonCenterButton.setOnClickListener(listener);
	}
}
