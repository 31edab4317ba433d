/*
 * Binds a list of Bubble posts to ListView rows. Each row gets the author, school, pin marker,
 * images, post time, comment count and a like summary. Taps on a row handle deletion, sharing,
 * liking, the comment screen, the like-details screen and the author's profile. A like or unlike
 * tap updates the row and the shared Bubble object immediately, before the server answers; the API
 * callbacks then only show a toast when something fails. Deletion asks for confirmation first and
 * removes the item from the shared list only after an "ok" response. The static description helper
 * is also reused by updateBubbleLikeView so other screens render the same like summary.
 */
package com.bellazo.obnorio.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellazo.obnorio.activity.bubbling.BubblingCommitActivity;
import com.bellazo.obnorio.activity.bubbling.BubblingSupportActivity;
import com.bellazo.obnorio.activity.main.MainBaseActivity;
import com.bellazo.obnorio.activity.main.PersonalCenterActivity;
import com.bellazo.obnorio.exception.NoLoginUserException;
import com.bellazo.obnorio.exception.NullResultException;
import com.bellazo.obnorio.util.ReLogin;
import com.bellazo.obnorio.util.SchoolIOUtil;
import com.bellazo.obnorio.util.UmengShareHelper;
import com.bellazo.obnorio.widget.MyGridView;
import com.bellazo.obnorio.widget.showDialog;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.vallatec.xiaolin.R;

import java.text.ParseException;
import java.util.List;

import org.obnorio.client.ta.bubble.api.AddBubbleLikeApi;
import org.obnorio.client.ta.bubble.api.DeleteBubbleAPI;
import org.obnorio.client.ta.bubble.api.DeleteBubbleLikeApi;
import org.obnorio.client.ta.bubble.receiver.IAddBubbleLikeReceiver;
import org.obnorio.client.ta.bubble.receiver.IDeleteBubbleAPIReceiver;
import org.obnorio.client.ta.bubble.receiver.IDeleteBubbleLikeReceiver;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.ta.bubble.entity.Bubble;
import org.obnorio.ta.bubble.entity.BubbleLike;
import org.obnorio.user.entity.User;
import org.melleno.utils.DateUtil;
import org.melleno.utils.exception.WrongDateFormatException;

/**
 * Serves as its own receiver for the add-like and remove-like APIs, so every like request created
 * in getView reports back to these callbacks rather than to a particular row.
 */
public class BubbleListAdapter extends BaseAdapter implements
		IAddBubbleLikeReceiver, IDeleteBubbleLikeReceiver {

	/**
	 * Held by reference from the caller, so removing a deleted bubble here also changes the
	 * caller's list.
	 */
	private List<Bubble> list;
	private Activity activity;
	/**
	 * When true, each row's delete button is made visible and given the confirm-and-delete
	 * handler; when false getView never touches that view.
	 */
	private boolean isMine;// 标示是否是自己的冒泡

	 public final static String BUNDLE_BUBBLELIST = "bubbleList";
	 /**
	  * Bundle key under which the bubble id is sent to the comment screen, by both the comment
	  * button and the row header.
	  */
	 public final static String BUNDLE_BUBBLELISTID = "bubbleListId";
	 /**
	  * Bundle key under which the bubble id is sent to the like-details screen.
	  */
	 public final static String BUBBLE_BUBBLEID = "bubbldId";
	public BubbleListAdapter(List<Bubble> list, Activity context, boolean isMine) {
		this.list = list;
		this.activity = context;
		this.isMine = isMine;
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they shift whenever an item is removed from the list.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated only when there is no recycled view; otherwise every view below is
		// refilled in place.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listview_bubble_master,
					parent, false);
		}
		final TextView name = (TextView) convertView
				.findViewById(R.id.bubbling_admin_name);
		final TextView body = (TextView) convertView
				.findViewById(R.id.bubbling_admin_public_content);
		
		LinearLayout topLinearLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout_topbubbling);
		RelativeLayout supportRelativeLayout = (RelativeLayout) convertView
				.findViewById(R.id.bubbling_user_like_overview_master);
		ImageView headImageView = (ImageView) convertView
				.findViewById(R.id.bubblingTopList_admin_head);
		TextView time = (TextView) convertView
				.findViewById(R.id.bubbling_admin_publictime);
		MyGridView gridView = (MyGridView) convertView
				.findViewById(R.id.bubbling_admin_img);
		TextView support = (TextView) convertView
				.findViewById(R.id.bubbling_user_like_num);
		TextView comment = (TextView) convertView
				.findViewById(R.id.bubbling_user_comment_num);
		RelativeLayout topBubble = (RelativeLayout) convertView
				.findViewById(R.id.liearLayout_bubbleMaster);

		final TextView supportPeople = (TextView) convertView
				.findViewById(R.id.bubbling_username_like_overview);
		final ImageView doLike = (ImageView) convertView
				.findViewById(R.id.topListAdapter_likeImg);
		final LinearLayout supportLinearLayout = (LinearLayout) convertView
				.findViewById(R.id.bubbling_user_like_linearlayout);
		LinearLayout commentLinearLayout = (LinearLayout) convertView
				.findViewById(R.id.bubbling_user_comment_btn);

		final ImageView delete = (ImageView) convertView
				.findViewById(R.id.bubbleList_delete);
		if (isMine == true) {
			delete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The item is captured by object when the button is tapped, so the later
					// remove still targets this bubble even if positions shift while the dialog or
					// request is pending.
					final Bubble deleted = list.get(position);
					DialogInterface.OnClickListener pListener = new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							IDeleteBubbleAPIReceiver listener = new IDeleteBubbleAPIReceiver() {

								@Override
								public void deleteBubbleSuccess(
										ServiceResponse<Bubble> response) {
									// Only an "ok" status removes the item and refreshes the list;
									// any other status leaves the list unchanged and shows a
									// server-error toast.
									if ("ok".equals(response.getStatus())) {
										list.remove(deleted);
										notifyDataSetChanged();
									} else {
										Toast.makeText(
												activity,
												activity.getResources()
														.getString(
																R.string.server_internal_error),
												Toast.LENGTH_LONG).show();
									}

								}

								@Override
								public void deleteBubbleFail(Throwable e) {
									Toast.makeText(activity, "删除失败",
											Toast.LENGTH_LONG).show();

								}
							};
							DeleteBubbleAPI bubbleAPI = new DeleteBubbleAPI(listener);
							// The request is sent by bubble id; its result arrives in the
							// anonymous receiver above, not in this adapter's callbacks.
							bubbleAPI.deleteBubble(deleted.getId());
						}
					};
					showDialog mShowDialog = new showDialog(activity, "提示",
							"确定要删除这条冒泡信息", pListener);
					mShowDialog.mshowDialog();

				}
			});
			delete.setVisibility(View.VISIBLE);// 设置删除按钮可见
		}

		final TextView label1 = (TextView) convertView
				.findViewById(R.id.bubbling_admin_label1);
		final ImageView sexImageView = (ImageView) convertView
				.findViewById(R.id.bubble_admin_sex);
		LinearLayout bubbleMoreLayout = (LinearLayout) convertView
				.findViewById(R.id.bubbling_user_more);
		final TextView school = (TextView) convertView
				.findViewById(R.id.bubble_schoolName);
		
		// 分享的是友盟整合的分享系统
		bubbleMoreLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				UmengShareHelper shareHelper = new UmengShareHelper(activity);
				shareHelper.openShareBoard(body.getText().toString());
			}
		});

		// 设置冒泡信息
		final Bubble currentBubble = list.get(position);

		// 获取点赞的人数
		final int likeAmount = currentBubble.getLikeAmount();
		// 点赞的人的信息，这里最多只是3个人

		final List<User> likeUsers = currentBubble.getLikeUsers();

		// Stays 0 when the lookup throws. The catch then opens the profile-completion flow and
		// finishes the activity, but this row is still filled in. With 0 here, a bubble whose
		// school id is also 0 matches the first branch below and hides the school label.
		int schoolId = 0;
		try {
			schoolId = MainBaseActivity.getQuerySchoolId(activity);
		} catch (Exception e) {

			MainBaseActivity.completeUser(activity);
			activity.finish();
		}

		MainBaseActivity.setMyTextNotNull(label1, currentBubble.getTag());
		User belongUser = currentBubble.getBelongUser();
		// Gender 1 selects the female icon; any other value, a null gender or a missing author
		// selects the male icon.
		if (belongUser != null && belongUser.getGender() != null
				&& belongUser.getGender() == 1) {

			sexImageView.setImageResource(R.drawable.userinfo_icon_female);
		} else {

			sexImageView.setImageResource(R.drawable.userinfo_icon_male);
		}

		// Reset to visible first, because a recycled row may have been hidden by an earlier
		// bubble. The label is then hidden when the bubble's school equals the queried school id
		// or its name cannot be found; a school id of 0 gets a fixed "from Mars" text.
		school.setVisibility(View.VISIBLE);
		if (currentBubble.getSchoolId() == schoolId) {

			school.setVisibility(View.GONE);
		} else if (currentBubble.getSchoolId() == 0) {
			school.setText("来自火星");
		} else {

			try {
				school.setText("来自"
						+ SchoolIOUtil.readSchoolById(activity,
								"" + currentBubble.getSchoolId())
								.getschoolName());
			} catch (NullResultException ex) {
				school.setVisibility(View.GONE);
			}
		}
		// Any non-zero isTop value shows the pinned marker.
		if (currentBubble.getIsTop() == 0) {
			topLinearLayout.setVisibility(View.GONE);
		} else {
			topLinearLayout.setVisibility(View.VISIBLE);
		}
		// A null URL first resets the head image, so a recycled row does not keep the previous
		// author's photo.
		UrlImageViewHelper.setUrlDrawable(headImageView, null);
		// For anonymous posts the avatar is the anonymous drawable and the name is an "anonymous
		// classmate" prefix plus the alias. The photo and nickname are used only when the post is
		// not anonymous.
		if (currentBubble.getIsAnonymous() != null
				&& currentBubble.getIsAnonymous() == 1) {
			headImageView.setBackgroundResource(R.drawable.anonymity_user);
			if (belongUser != null) {
				name.setText("匿名同学" + belongUser.getAliasName());
			}
		} else {
			if (belongUser != null) {
				MainBaseActivity.setMyTextNotNull(name, currentBubble
						.getBelongUser().getNickname());
			}
			if (belongUser != null && belongUser.getPhotoUrl() != null) {
				headImageView.setBackgroundColor(0xffffff);
				UrlImageViewHelper.setUrlDrawable(headImageView,
						belongUser.getPhotoUrl());
			} else {
				headImageView.setBackgroundResource(R.drawable.before_load_head);
			}
		}

		// A null adapter clears any images a recycled row was showing.
		if (currentBubble.getBubbleImages() != null) {
			ImgGridViewAdapter imgGridViewAdapter = new ImgGridViewAdapter(
					activity, currentBubble.getBubbleImages());
			gridView.setAdapter(imgGridViewAdapter);
		} else {
			gridView.setAdapter(null);
		}

		// Label and icon here show only the state delivered with the bubble; the like tap below
		// changes them locally.
		if (currentBubble.getIsLike() == 1) {
			support.setText("已赞");
			doLike.setBackgroundResource(R.drawable.liked);
		} else {
			support.setText("赞");
			doLike.setBackgroundResource(R.drawable.tab_like);
		}
		MainBaseActivity.setMyTextNotNull(comment,
				currentBubble.getCommentsAmount());
		MainBaseActivity.setMyTextNotNull(body, currentBubble.getContent());
		// A post date that fails to parse leaves the time text empty instead of failing the row.
		String inputTime = "";
		try {
			inputTime = DateUtil.humanReadableString(currentBubble
					.getPostDate());
		} catch (WrongDateFormatException | ParseException e) {
		}
		MainBaseActivity.setMyTextNotNull(time, inputTime);

		// 如果赞的数量为零的话，就让点赞的布局消失
		if (likeAmount == 0) {
			supportRelativeLayout.setVisibility(View.GONE);
		} else {
			supportRelativeLayout.setVisibility(View.VISIBLE);
		}
		// The summary is computed even when its layout is hidden; with an empty likeUsers list it
		// reads as "nobody has liked yet".
		MainBaseActivity
				.setMyTextNotNull(
						supportPeople,
						getBubbleLikePeopleDescription(likeUsers, likeAmount,
								activity));

		// Toggles the like locally before the server answers. The count, the isLike flag and
		// likeUsers are changed on the shared Bubble, so the change survives row recycling.
		supportLinearLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Needed to match the current user inside likeUsers. If no user is logged in,
					// the NoLoginUserException opens the login screen and finishes the activity
					// without sending any request.
					User loginUser = MainBaseActivity.getLoginUser(activity);
					if (currentBubble.getIsLike() == 1) {
						// 取消赞
						DeleteBubbleLikeApi deleteBubbleLikeApi = new DeleteBubbleLikeApi(
								BubbleListAdapter.this);
						deleteBubbleLikeApi
								.deleteBubbleLike(currentBubble.getId());
						support.setText("赞");
						doLike.setBackgroundResource(R.drawable.tab_like);
						// Keeps the count from going below zero when the bubble arrived with a
						// count of 0.
						if (currentBubble.getLikeAmount() >= 1) {
							currentBubble
									.setLikeAmount(currentBubble
											.getLikeAmount() - 1);
						}
						currentBubble.setIsLike(0);
						// Walks backward so removing an entry does not skip the next one. Example:
						// [A, me, B] → i=2 keeps B, i=1 removes me, i=0 keeps A.
						for (int i = likeUsers.size() - 1; i >= 0; i--) {
							if (loginUser.getId().equals(likeUsers.get(i).getId())) {
								likeUsers.remove(i);
							}
						}
					} else {
						// 点赞
						AddBubbleLikeApi addBubbleLikeApi = new AddBubbleLikeApi(
								BubbleListAdapter.this);
						addBubbleLikeApi.addBubbleLike(currentBubble.getId());

						support.setText("已赞");
						doLike.setBackgroundResource(R.drawable.liked);
						currentBubble.setLikeAmount(currentBubble.getLikeAmount() + 1);
						currentBubble.setIsLike(1);
						// The preview holds at most three users, matching the names the
						// description prints. If three are already listed, only the count rises.
						// Example: three users and a count of 5 becomes a count of 6 with the same
						// three names.
						if (likeUsers.size() < 3) {
							likeUsers.add(loginUser);
						}
					}
					// Recomputed from the updated count, so unliking the only like hides the
					// summary area.
					if (currentBubble.getLikeAmount() == 0) {
						supportRelativeLayout.setVisibility(View.GONE);
					} else {
						supportRelativeLayout.setVisibility(View.VISIBLE);
					}
					MainBaseActivity.setMyTextNotNull(supportPeople,
							getBubbleLikePeopleDescription(likeUsers,
									currentBubble.getLikeAmount(), activity));
				} catch (NoLoginUserException e) {
					ReLogin.ShowLoginActivity(activity);
					activity.finish();
				}

			}
		});

		// One listener is shared by the comment button, the like-summary area and the row header;
		// it branches on the tapped view's id. Each branch does nothing when the bubble has no id.
		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {

				case R.id.bubbling_user_comment_btn:

					if (currentBubble.getId() != null) {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putInt(BUNDLE_BUBBLELISTID,
								currentBubble.getId());
						intent.putExtras(bundle);
						intent.setClass(activity, BubblingCommitActivity.class);
						activity.startActivity(intent);
					}
					break;
				case R.id.bubbling_user_like_overview_master:
					// 点赞人数详情界面
					if (currentBubble.getId() != null) {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putInt(BUBBLE_BUBBLEID, currentBubble.getId());
						intent.putExtras(bundle);
						intent.setClass(activity, BubblingSupportActivity.class);
						activity.startActivity(intent);
					}
					break;
				case R.id.liearLayout_bubbleMaster: // 顶部的用于点击，定位到评论页面

					if (currentBubble.getId() != null) {

						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putInt(BUNDLE_BUBBLELISTID,
								currentBubble.getId());
						intent.putExtras(bundle);
						intent.setClass(activity, BubblingCommitActivity.class);
						activity.startActivity(intent);
					}
					break;
				}

			}

		};

		// 监听：进入用户的个人中心
		OnClickListener userListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				// No profile is opened for a missing author or an anonymous post, so the name and
				// avatar taps do nothing in those cases.
				if (currentBubble.getBelongUser() == null
						|| (currentBubble.getIsAnonymous() != null && currentBubble
								.getIsAnonymous() == 1)) {
					return;
				}
				Intent intent = new Intent();
				intent.setClass(activity, PersonalCenterActivity.class);
				intent.putExtra("user", currentBubble.getBelongUser());
				activity.startActivity(intent);

			}

		};
		commentLinearLayout.setOnClickListener(listener); // 点击评论的按钮进入到评论
		supportRelativeLayout.setOnClickListener(listener);// 点击支持的那块区域可以进入到支持的人的详情页面
		topBubble.setOnClickListener(listener); // 顶部布局用于点击进入评论页面
		name.setOnClickListener(userListener); // 可以点击用户的名字进入PersonalCenterActivity
		headImageView.setOnClickListener(userListener); // 可以点击用户的头像进入PersonalCenterActivity
		return convertView;
	}

	@Override
	public void addBubbleLikeFail(Throwable e) {
		Toast.makeText(activity, "点赞失败！", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void addBubbleLikeSuccess(ServiceResponse<BubbleLike> response) {

		// On a non-ok status the status text itself is shown. The row has already been changed
		// locally and stays as it is.
		if (!response.getStatus().equals("ok")) {
			Toast.makeText(activity, response.getStatus(), Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void deleteBubbleLikeFail(Throwable e) {
		Toast.makeText(activity, "取消赞失败！", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void deleteBubbleLikeSuccess(ServiceResponse<BubbleLike> response) {
		// Shows the same generic message as a transport failure.
		if (!response.getStatus().equals("ok")) {
			Toast.makeText(activity, "取消赞失败！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 用于产生点赞的人数默认形如 xxx和yyy等n个人觉得很赞 这样的描述文字的方法
	 */
	public static String getBubbleLikePeopleDescription(
			List<User> likeUsers, int likeAmount, Activity activity) {
		// Stays 0 without a logged-in user. In that case this static helper also opens the login
		// screen and finishes the passed activity, then still builds and returns the text.
		int loginUserId = 0;
		try {
			loginUserId = MainBaseActivity.getLoginUser(activity).getId();
		} catch (NoLoginUserException e1) {
			ReLogin.ShowLoginActivity(activity);
			activity.finish();
		}
		User user1, user2, user3;
		String name1, name2, name3;
		String returnString;
		// The text depends only on how many preview users there are. The count printed is
		// likeAmount, not the list size.
		if (likeUsers.size() == 0) {

			returnString = "还没有人赞过";

		} else if (likeUsers.size() == 1) {
			user1 = likeUsers.get(0);
			int userId = user1.getId();
			String likerName;
			if (userId == loginUserId) {
				likerName = "我";
			} else {
				likerName = user1.getNickname();
			}
			// With a single liker no count is printed, even when likeAmount is larger.
			returnString = likerName + "觉得很赞";

		} else if (likeUsers.size() == 2) {

			user1 = likeUsers.get(0);
			user2 = likeUsers.get(1);
			int userId1 = user1.getId();
			int userId2 = user2.getId();
			// The logged-in user is always named first as "me", with the other user second.
			// Example: [A, me] with likeAmount 5 → "我和A等5个人觉得很赞".
			if (userId1 == loginUserId) {
				name1 = "我";
				name2 = user2.getNickname();
			} else if (userId2 == loginUserId) {
				name1 = "我";
				name2 = user1.getNickname();
			} else {
				name1 = user1.getNickname();
				name2 = user2.getNickname();

			}
			returnString = name1 + "和" + name2 + "等" + likeAmount + "个人觉得很赞";
		} else {
			// Only the first three entries are used, with the current user moved to the front.
			// Example: [A, B, me] with likeAmount 7 → "我和A、B等7个人觉得很赞".
			user1 = likeUsers.get(0);
			user2 = likeUsers.get(1);
			user3 = likeUsers.get(2);
			int userId1 = user1.getId();
			int userId2 = user2.getId();
			int userId3 = user3.getId();
			if (userId1 == loginUserId) {
				name1 = "我";
				name2 = user2.getNickname();
				name3 = user3.getNickname();
			} else if (userId2 == loginUserId) {
				name1 = "我";
				name2 = user1.getNickname();
				name3 = user3.getNickname();
			} else if (userId3 == loginUserId) {
				name1 = "我";
				name2 = user1.getNickname();
				name3 = user2.getNickname();
			} else {
				name1 = user1.getNickname();
				name2 = user2.getNickname();
				name3 = user3.getNickname();
			}
			returnString = name1 + "和" + name2 + "、" + name3 + "等" + likeAmount
					+ "个人觉得很赞";
		}
		return returnString;
	}

	/**
	 * 更新点赞的view
	 */
	public static void updateBubbleLikeView(Bubble currentBubble,
			int loginUserId, RelativeLayout supportPeopleLayout,
			TextView likeTextView, Activity activity) {
		// Builds the summary from the bubble's own likeUsers and count; a count of 0 or less hides
		// the layout and leaves the text unchanged.
		if (currentBubble.getLikeAmount() > 0) {// 如果有人点赞，就表现点赞信息
			supportPeopleLayout.setVisibility(View.VISIBLE);
			List<User> likeUsers = currentBubble.getLikeUsers();

			MainBaseActivity.setMyTextNotNull(
					likeTextView,
					getBubbleLikePeopleDescription(likeUsers, currentBubble
							.getLikeAmount(), activity));
		} else {// 如果没有人点赞，就不显示
			supportPeopleLayout.setVisibility(View.GONE);

		}

	}

}
