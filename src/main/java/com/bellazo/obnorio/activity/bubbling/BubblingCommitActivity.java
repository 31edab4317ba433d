/*
 * Shows one bubble post with its likes and a paged list of comments, and lets the user like or
 * unlike it, comment, share it or open the poster's profile. init binds the views and sends two
 * requests, one for the bubble by id and one for the first page of comments; the receiver
 * callbacks then fill the screen, with setData drawing the bubble. Comment paging runs through two
 * template handles that share the comments list, the offset and the all-loaded flag, and both a
 * pull and the refresh button send both requests again. The click listener ignores taps that need
 * the bubble until selectBubbleByIdSuccess has stored it.
 */
package com.bellazo.obnorio.activity.bubbling;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.pull_to_refresh_view.PullToRefreshView;
import com.bellazo.obnorio.activity.main.MainBaseActivity;
import com.bellazo.obnorio.activity.main.PersonalCenterActivity;
import com.bellazo.obnorio.adapter.BubbleCommentListAdapter;
import com.bellazo.obnorio.adapter.BubbleListAdapter;
import com.bellazo.obnorio.adapter.ImgGridViewAdapter;
import com.bellazo.obnorio.cache.PersistenceManager;
import com.bellazo.obnorio.exception.NoLoginUserException;
import com.bellazo.obnorio.exception.NoSchoolIdExcetpion;
import com.bellazo.obnorio.exception.NullResultException;
import com.bellazo.obnorio.image.imageTools;
import com.bellazo.obnorio.util.Persistence;
import com.bellazo.obnorio.util.PullToRefreshTemplateHandle;
import com.bellazo.obnorio.util.ReLogin;
import com.bellazo.obnorio.util.SchoolIOUtil;
import com.bellazo.obnorio.util.ServiceResponseTemplateHandle;
import com.bellazo.obnorio.util.UmengShareHelper;
import com.bellazo.obnorio.widget.MyListView;
import com.koushikdutta.urlimageviewhelper.UrlImageViewCallback;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.vallatec.xiaolin.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.obnorio.client.ta.bubble.api.AddBubbleLikeApi;
import org.obnorio.client.ta.bubble.api.DeleteBubbleLikeApi;
import org.obnorio.client.ta.bubble.api.SelectBubbleByIdApi;
import org.obnorio.client.ta.bubble.api.SelectBubbleCommentApi;
import org.obnorio.client.ta.bubble.receiver.IAddBubbleLikeReceiver;
import org.obnorio.client.ta.bubble.receiver.IDeleteBubbleLikeReceiver;
import org.obnorio.client.ta.bubble.receiver.ISelectBubbleByIdReceiver;
import org.obnorio.client.ta.bubble.receiver.ISelectBubbleCommentReceiver;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.ta.bubble.entity.Bubble;
import org.obnorio.ta.bubble.entity.BubbleComment;
import org.obnorio.ta.bubble.entity.BubbleLike;
import org.obnorio.user.entity.User;
import org.melleno.utils.DateUtil;
import org.melleno.utils.exception.WrongDateFormatException;

/**
 * Acts as its own receiver for every API it creates, passing this to each constructor, and as both
 * refresh listener of the PullToRefreshView, so all results and pulls come back to the methods
 * below.
 */
public class BubblingCommitActivity extends MainBaseActivity implements
		ISelectBubbleCommentReceiver, IAddBubbleLikeReceiver,
		IDeleteBubbleLikeReceiver, PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnHeaderRefreshListener, ISelectBubbleByIdReceiver {

	/**
	 * Used as both the request code and the expected result code for the write-comment screen;
	 * onActivityResult tests only the result code, so that screen must return 44 to cause a
	 * refresh.
	 */
	public static final int RESULTCODE_FORCOMMENT = 44;
	/**
	 * These bundle keys carry the target of a new comment to BubblingWriteCommitActivity; both
	 * comment buttons fill all four of them.
	 */
	public static final String BUNDLE_TOPEOPLENAME_STRING = "bundle_topeoplename";
	public static final String BUNDLE_BELONGCOMMENTID = "belongCommentId";
	public static final String BUNDLE_BELONGBUBBLEID = "belongId";
	public static final String BUNDLE_TOUSER = "toUser";
	private ImageView backImg;
	private TextView refreshImg;
	private LinearLayout commentLayout;
	private LinearLayout moreLinearLayout;
	private RelativeLayout commitRelativeLayout;
	private RelativeLayout bottonMoreRelativeLayout;
	private LinearLayout likeLayout;
	/**
	 * Read once from the "bubbleListId" extra and reused for every bubble and comment query.
	 */
	private int bubbleId;
	private Intent intent;
	private MyListView listView;
	private List<BubbleComment> comments;
	private Bubble bubble;
	private SelectBubbleCommentApi selectBubbleCommentApi;
	/**
	 * Page size for comment queries, also reported to the response handle through getLimit.
	 */
	private static final int LIMIT = 5;
	private BubbleCommentListAdapter commentListAdapter;
	private PullToRefreshTemplateHandle pullToRefreshTemplateHandle;
	/**
	 * Starts at 0, so the first comment query in init asks for the first page; after that it
	 * changes only through setOffset on the pull handle.
	 */
	private int offset;
	/**
	 * Set by the response handle through setAllDataLoaded and read by the pull handle through
	 * isAllDataLoaded, which links the two handles.
	 */
	private boolean isAllDataLoad;
	private ProgressBar progressBar;
	private TextView noticeTextView;// 没有评论时显示的提示
	/**
	 * Takes every comment response; the anonymous subclass in init gives it the adapter, list,
	 * limit and flag setter it works on.
	 */
	private ServiceResponseTemplateHandle<BubbleComment> serviceResponseTemplateHandle;
	private PullToRefreshView pullToRefreshView;
	private Persistence appPersistence;
	private TextView name;
	private TextView body;
	private TextView schoolName;
	private ImageView likeImg;
	private ImageView sexImageView;
	private TextView time;
	private TextView support;
	private TextView comment;
	private TextView supportPeople;
	private GridView imgGridView;
	private TextView addSupportTextView;
	private RelativeLayout supportRelativeLayout;
	private RelativeLayout supportPeopleLayout;// 喜欢这个吐槽的人
	private ImageView head;// 楼主头像
	private LinearLayout topLinearLayout;

	private SelectBubbleByIdApi selectBubbleByIdApi;

	private Bundle bundle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bubble_detail);
		init();
	}

	/**
	 * The order matters: views are bound before the two requests go out, but the handles are built
	 * after them, so a response that arrived before they existed would have no handle yet.
	 */
	private void init() {
		appPersistence = PersistenceManager.getInstance(BubblingCommitActivity.this).getAppPersistence();
		// Reads the stored user only as a check; any exception, including a missing user, is
		// printed and init goes on.
		try {
			User user = appPersistence.get("user", User.class);
			user.getUsername();
		} catch (Exception e) {
			e.printStackTrace();
		}
		intent = getIntent();
		bundle = intent.getExtras();
		// The extras must hold a bundle, because getExtras is used with no null check.
		bubbleId = bundle.getInt("bubbleListId");
		selectBubbleByIdApi = new SelectBubbleByIdApi(this);
		selectBubbleCommentApi = new SelectBubbleCommentApi(this);
		schoolName = (TextView) findViewById(R.id.bubble_schoolName);
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		pullToRefreshView.setOnFooterRefreshListener(this);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		commentLayout = (LinearLayout) findViewById(R.id.bubbleComment_user_comment_btn);
		likeLayout = (LinearLayout) findViewById(R.id.bubbling_user_like_linearlayout);
		noticeTextView = (TextView) findViewById(R.id.bubbleCommit_notice);
		listView = (MyListView) findViewById(R.id.bubbleCommit_list);
		moreLinearLayout = (LinearLayout) findViewById(R.id.bubbling_user_more_btn);
		// The top "more" button and the bottom one both open the share board with the text
		// currently shown in the body view, which is empty until setData fills it.
		moreLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				UmengShareHelper shareHelper = new UmengShareHelper(BubblingCommitActivity.this);
				shareHelper.openShareBoard(body.getText().toString());
			}
		});
		bottonMoreRelativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout_more);
		bottonMoreRelativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				UmengShareHelper shareHelper = new UmengShareHelper(BubblingCommitActivity.this);
				shareHelper.openShareBoard(body.getText().toString());
			}
		});
		comments = new ArrayList<BubbleComment>();
		sexImageView = (ImageView) findViewById(R.id.bubble_admin_sex);
		time = (TextView) findViewById(R.id.bubbleComment_admin_publictime);
		addSupportTextView = (TextView) findViewById(R.id.commit_support);
		body = (TextView) findViewById(R.id.bubbleCommit_public_content);
		topLinearLayout = (LinearLayout) findViewById(R.id.toplinearLayout_comment);
		head = (ImageView) findViewById(R.id.bubblingComment_admin_head);
		name = (TextView) findViewById(R.id.bubblecomment_admin_name);
		imgGridView = (GridView) findViewById(R.id.bubbleComment_admin_img);
		support = (TextView) findViewById(R.id.bubbleComment_user_like_num);
		comment = (TextView) findViewById(R.id.bubbleComment_user_comment_num);
		supportPeople = (TextView) findViewById(R.id.bubbleComment_username_like_overview);
		likeImg = (ImageView) findViewById(R.id.bubbleComment_likeImg);
		supportRelativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout_support);
		commitRelativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout_commit);
		backImg = (ImageView) findViewById(R.id.bubblingcommit_back);
		refreshImg = (TextView) findViewById(R.id.bubbleDetails_send_btn);
		supportPeopleLayout = (RelativeLayout) findViewById(R.id.bubbleComment_user_like_overview_master);
		// The bubble and its first page of comments are requested side by side; either callback
		// can arrive first.
		selectBubbleByIdApi.selectBubbleById(bubbleId);
		commentListAdapter = new BubbleCommentListAdapter(this, comments);
		listView.setAdapter(commentListAdapter);
		selectBubbleCommentApi.selectBubbleCommentByBubbleId(bubbleId, offset, LIMIT);
		listView.setVisibility(View.VISIBLE);
		// The handle reads and writes the comments field only through these overrides, so the
		// activity and the handle always work on the same list.
		serviceResponseTemplateHandle = new ServiceResponseTemplateHandle<BubbleComment>() {

			public BaseAdapter getBaseAdapter() {
				return commentListAdapter;
			}

			public ProgressBar getProgressBar() {
				return progressBar;
			}

			public Context getContext() {
				return BubblingCommitActivity.this;
			}

			public List<BubbleComment> getDataList() {
				return comments;
			}

			// Clears and refills the list in place instead of assigning a new one, so the object
			// handed to the adapter and returned by both handles stays the same one.
			public void setDataList(List<BubbleComment> datalist) {
				comments.clear();
				comments.addAll(datalist);
			}

			public int getLimit() {
				return LIMIT;
			}

			public void setAllDataLoaded(boolean b) {
				isAllDataLoad = b;
			}

			// Left empty because selectBubbleCommentSuccess already switches between the list and
			// the notice text when the first page is empty.
			@Override
			public void doWithEmptyData() {

			}

			@Override
			public void doWithDataFinished() {
				super.doWithDataFinished();
			}
		};
		// Drives header and footer pulls; it writes the new paging position back through setOffset
		// and runs doQuery to fetch.
		pullToRefreshTemplateHandle = new PullToRefreshTemplateHandle() {

			public void setOffset(int offset) {
				BubblingCommitActivity.this.offset = offset;
			}

			public boolean isAllDataLoaded() {
				return isAllDataLoad;
			}

			public PullToRefreshView getPullToRefreshView() {
				return pullToRefreshView;
			}

			public List<?> getDataList() {
				return comments;
			}

			public Context getContext() {
				return BubblingCommitActivity.this;
			}

			@Override
			public void doWhenNoMoreData() {

			}

			// Reloads the bubble as well as the comments, so a refresh also updates the like and
			// comment counts, using whatever offset the handle last set.
			@Override
			public void doQuery() {
				selectBubbleByIdApi.selectBubbleById(bubbleId);
				selectBubbleCommentApi.selectBubbleCommentByBubbleId(bubbleId, offset, LIMIT);
			}
		};
		// One shared listener serves all eight views and chooses its action by view id.
		supportPeopleLayout.setOnClickListener(listener);
		commitRelativeLayout.setOnClickListener(listener);
		backImg.setOnClickListener(listener);
		refreshImg.setOnClickListener(listener);
		supportRelativeLayout.setOnClickListener(listener);
		likeLayout.setOnClickListener(listener);
		commentLayout.setOnClickListener(listener);
		head.setOnClickListener(listener);
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			// Until the bubble has loaded, only the back and refresh buttons work; every other
			// branch calls methods on bubble and would fail on null.
			if (bubble == null && v != backImg && v != refreshImg) {
				return; // 冒泡详情还没有加载
			}
			switch (v.getId()) {
			case R.id.bubblingcommit_back:
				finish();
				break;
			case R.id.bubbleDetails_send_btn:
				pullToRefreshView.headerRefreshing();
				break;
			// Opens the poster's profile only when the post has an owner and is not anonymous; an
			// isAnonymous of null counts as not anonymous.
			case R.id.bubblingComment_admin_head:
				if (bubble.getBelongUser() != null) {
						if (bubble.getIsAnonymous() == null
								|| bubble.getIsAnonymous() != 1) {
							Intent intent1 = new Intent();
							intent1.setClass(BubblingCommitActivity.this,
									PersonalCenterActivity.class);
							intent1.putExtra("user",
									bubble.getBelongUser());
							startActivity(intent1);
						}
				}
				break;
			// A missing login sends the user to the login screen and closes this one; otherwise
			// the like state is flipped at once in the views and in the bubble while the request
			// is in flight.
			case R.id.bubbling_user_like_linearlayout:
				User loginUser = null;
				try {
					loginUser = MainBaseActivity.getLoginUser(BubblingCommitActivity.this);
				} catch (NoLoginUserException e) {
					ReLogin.ShowLoginActivity(BubblingCommitActivity.this);
					BubblingCommitActivity.this.finish();
					return;
				}
				// The current state is read from the label text, which setData and this branch
				// keep in step with bubble.getIsLike.
				if(support.getText().toString().equals("已赞")){
					DeleteBubbleLikeApi deleteBubbleLikeApi = new DeleteBubbleLikeApi(
							BubblingCommitActivity.this);
					deleteBubbleLikeApi.deleteBubbleLike(bubble.getId());
					support.setText("赞");
					likeImg.setBackgroundResource(R.drawable.tab_like);
					// Keeps the count from going below zero, for example a count of 0 stays 0
					// instead of becoming -1.
					if (bubble.getLikeAmount() >= 1) {
						bubble.setLikeAmount(bubble.getLikeAmount() - 1);
					}
					bubble.setIsLike(0);
					List<User> likeUsers = bubble.getLikeUsers();
					// Walks backward so that removing index i does not shift an entry that has not
					// been checked yet; every entry with the login user's id is removed,
					// duplicates included.
					for (int i = likeUsers.size() - 1; i >= 0; i--) {
						if(loginUser.getId().equals(likeUsers.get(i).getId())){
							likeUsers.remove(i);
						}
					}
				} else {
					AddBubbleLikeApi addBubbleLikeApi = new AddBubbleLikeApi(
							BubblingCommitActivity.this);
					addBubbleLikeApi.addBubbleLike(bubble.getId());
					support.setText("已赞");
					likeImg.setBackgroundResource(R.drawable.liked);
					bubble.setLikeAmount(bubble.getLikeAmount() + 1);
					bubble.setIsLike(1);
					bubble.getLikeUsers().add(loginUser);

				}
				// Redraws the liker overview from the updated bubble for either direction of the
				// toggle.
				BubbleListAdapter.updateBubbleLikeView(bubble,
						loginUser.getId(), supportPeopleLayout,supportPeople,BubblingCommitActivity.this);
				break;
			// Opens the writer for a comment on the bubble itself: the comment id is 0 and the
			// target user is the bubble's owner, whose shown name goes along too. Nothing happens
			// if either id is null.
			case R.id.bubbleComment_user_comment_btn:
				if (null != bubble.getId() && null != bubble.getBelongUserId()) {
					intent.setClass(BubblingCommitActivity.this,
							BubblingWriteCommitActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("bundle_mark", 1);
					bundle.putInt(BUNDLE_BELONGBUBBLEID, bubble.getId());
					bundle.putInt(BUNDLE_BELONGCOMMENTID, 0);
					bundle.putInt(BUNDLE_TOUSER, bubble.getBelongUserId());
					bundle.putString(BUNDLE_TOPEOPLENAME_STRING, name.getText()
							.toString());
					intent.putExtras(bundle);
					startActivityForResult(intent, RESULTCODE_FORCOMMENT);
				}
				break;
			// Sends the bubble id under the key "bubbldId", spelled as it stands, which the
			// receiving screen has to read.
			case R.id.bubbleComment_user_like_overview_master:
				// 这里进入吐槽点赞列表
				if (bubble.getId() != null) {
					Bundle bundle = new Bundle();
					bundle.putInt("bubbldId",
							bubble.getId());
					intent.putExtras(bundle);
					intent.setClass(BubblingCommitActivity.this,
							BubblingSupportActivity.class);
					startActivity(intent);
				}
				break;
			// Unlike the like-layout branch, this one changes only the two labels and the icon; it
			// leaves the bubble's count, isLike flag and liker list unchanged and needs no login
			// check.
			case R.id.relativeLayout_support:
				if (bubble.getId() != null) {
					if (support.getText().toString().equals("已赞")) {
						DeleteBubbleLikeApi deleteBubbleLikeApi = new DeleteBubbleLikeApi(
								BubblingCommitActivity.this);
						deleteBubbleLikeApi.deleteBubbleLike(bubble.getId());
						addSupportTextView.setText("赞");
						support.setText("赞");
						likeImg.setBackgroundResource(R.drawable.like);
					} else {
						if (bubble.getId() != null) {
							AddBubbleLikeApi addbubbleLikeApi = new AddBubbleLikeApi(
									BubblingCommitActivity.this);
							addbubbleLikeApi.addBubbleLike(bubble.getId());
							addSupportTextView.setText("已赞");
							support.setText("已赞");
							likeImg.setBackgroundResource(R.drawable.liked);
						}
					}
				}
				break;
			// Builds the same request as the comment button above, with the same keys and values.
			case R.id.relativeLayout_commit:
				if (null != bubble.getId() && null != bubble.getBelongUserId()) {
					intent.setClass(BubblingCommitActivity.this,
							BubblingWriteCommitActivity.class);
					Bundle bundle1 = new Bundle();
					bundle1.putInt("bundle_mark", 1);
					bundle1.putInt(BUNDLE_BELONGBUBBLEID, bubble.getId());
					bundle1.putInt(BUNDLE_BELONGCOMMENTID, 0);
					bundle1.putInt(BUNDLE_TOUSER, bubble.getBelongUserId());
					bundle1.putString(BUNDLE_TOPEOPLENAME_STRING,
							name.getText().toString());
					intent.putExtras(bundle1);
					startActivityForResult(intent,
							RESULTCODE_FORCOMMENT);
				}
				break;
			}
		}
	};

	@Override
	public void selectBubbleCommentFail(Throwable throwable) {
		serviceResponseTemplateHandle.receivedFailResponse(throwable);
	}

	/**
	 * The notice replaces the list only on the first page, when the result is a non-null empty
	 * list; an empty later page, for example at offset 5, keeps the list showing.
	 */
	@Override
	public void selectBubbleCommentSuccess(ServiceResponse<BubbleComment> response) {
		if (offset == 0
				&& response.getResults() != null
				&& response.getResults().size() == 0) {
			listView.setVisibility(View.GONE);
			noticeTextView.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.VISIBLE);
			noticeTextView.setVisibility(View.GONE);
		}
		serviceResponseTemplateHandle.receivedSuccessResponse(response);
	}

	/**
	 * Puts the second label and the icon back to the unliked look; the support label and the
	 * bubble fields set by the click stay as they are.
	 */
	@Override
	public void addBubbleLikeFail(Throwable throwable) {
		Toast.makeText(this, "添加赞失败", Toast.LENGTH_SHORT).show();
		addSupportTextView.setText("赞");
		likeImg.setBackgroundResource(R.drawable.like);
	}

	/**
	 * Here a non-"ok" status only shows a toast; the views keep the liked state.
	 */
	@Override
	public void addBubbleLikeSuccess(ServiceResponse<BubbleLike> response) {
		if (!response.getStatus().equals("ok")) {
			Toast.makeText(this, "评论失败！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Puts the second label and the icon back to the liked look after a failed unlike.
	 */
	@Override
	public void deleteBubbleLikeFail(Throwable throwable) {
		Toast.makeText(this, "取消赞失败", Toast.LENGTH_SHORT).show();
		addSupportTextView.setText("已赞");
		likeImg.setBackgroundResource(R.drawable.liked);
	}

	@Override
	public void deleteBubbleLikeSuccess(ServiceResponse<BubbleLike> response) {
		if (!response.getStatus().equals("ok")) {
			Toast.makeText(this, "评论失败！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * A returned comment starts a header refresh, which reaches onHeaderRefresh and, through the
	 * pull handle, reloads the bubble and its comments.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULTCODE_FORCOMMENT) {
			pullToRefreshView.headerRefreshing();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Both pull directions are handed straight to the template handle, which decides the offset
	 * and whether there is more to load.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		pullToRefreshTemplateHandle.onHeaderRefresh(view);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		pullToRefreshTemplateHandle.onFooterRefresh(view);
	}

	/**
	 * Draws every part of a loaded bubble. Gender 1 shows the female icon; any other value, a null
	 * gender or a missing owner shows the male icon.
	 */
	private void setData(Bubble bubble) {
		// 判断男女
		if (null != bubble && null != bubble.getBelongUser()
				&& null != bubble.getBelongUser().getGender() && bubble.getBelongUser().getGender() == 1)
			sexImageView.setImageResource(R.drawable.userinfo_icon_female);
		else
			sexImageView.setImageResource(R.drawable.userinfo_icon_male);
		// Shows a relative time when the date parses; on either format or parse failure the raw
		// date text is shown.
		try {
			time.setText(DateUtil.humanReadableString(bubble.getPostDate()));
		} catch (WrongDateFormatException e) {
			time.setText(bubble.getPostDate());
		} catch (ParseException e) {
			time.setText(bubble.getPostDate());
		}
		// Only sets the liked label here; the label is set again for both cases further down, so
		// this line does not decide the final text.
		if (bubble.getIsLike() == 1)
			support.setText("已赞");
		// The school name is shown only when the post's school differs from the one being queried;
		// school id 0 gets fixed text instead of a lookup. Any of the three exceptions leaves the
		// school view as it was.
		if (bubble.getSchoolId() != null) {
			try {
				if(bubble.getSchoolId()!=getQuerySchoolId(this)){
					if (bubble.getSchoolId()!=null&&bubble.getSchoolId()==0) {
						schoolName.setText("来自火星");
					} else {
						schoolName
								.setText(SchoolIOUtil.readSchoolById(BubblingCommitActivity.this,
										bubble.getSchoolId() + "")
										.getschoolName());
					}
				}

			} catch (NoLoginUserException e) {
				// 未登录不显示学校
				e.printStackTrace();
			} catch (NoSchoolIdExcetpion e) {
				// 登录信息有问题
				e.printStackTrace();
			} catch (NullResultException e) {
				e.printStackTrace();
			}
		}

		// The second like label follows isLike the same way, with 1 meaning liked.
		if (bubble.getIsLike() == 1)
			addSupportTextView.setText("已赞");
		else
			addSupportTextView.setText("赞");
		// The pinned area is hidden only when isTop is 0; no branch here makes it visible again.
		if (bubble.getIsTop() == 0) {
			topLinearLayout.setVisibility(View.GONE);
		}
		// Anonymous posts get the anonymity icon and a prefixed alias; an exception while reading
		// the alias is printed and the name view keeps its old text.
		if (bubble.getIsAnonymous() != null && bubble.getIsAnonymous() == 1) {
			head.setBackgroundResource(R.drawable.anonymity_user);
			try {
				name.setText("匿名同学"+bubble.getBelongUser().getAliasName());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			MainBaseActivity.setMyTextNotNull(name, bubble.getBelongUser()
					.getNickname());
			// A null photo URL is first turned into a non-null string before the download is
			// started.
			UrlImageViewHelper.setUrlDrawable(head, MainBaseActivity
					.getNotNullString(bubble.getBelongUser().getPhotoUrl()),
					new UrlImageViewCallback() {
						@Override
						public void onLoaded(final ImageView imageView,
								final Bitmap loadedBitmap, String url,
								boolean loadedFromCache) {
							// The bitmap is scaled only after the next layout pass, when the
							// view's width and height are measured; read earlier they could be 0.
							final ViewTreeObserver vto = imageView
									.getViewTreeObserver();
							vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
								@Override
								public void onGlobalLayout() {
									try {
										// The listener removes itself first, so the scaling runs
										// once per loaded image and not on every later layout.
										imageView	.getViewTreeObserver()
												.removeGlobalOnLayoutListener(
														this);
										imageTools imageTools = new imageTools(
												BubblingCommitActivity.this);
										Bitmap bit =null;
										// A null bitmap or any exception while scaling shows the
										// placeholder head instead.
										if (loadedBitmap != null) {
											bit = imageTools
													.zoomBitmap(
															loadedBitmap,
															imageView.getWidth(),
															imageView
																	.getHeight());
											imageView.setImageBitmap(bit);
										} else {
											imageView
													.setBackgroundResource(R.drawable.before_load_head);
										}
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
		MainBaseActivity.setMyTextNotNull(body, bubble.getContent());

		// 图片区域
		if (bubble.getBubbleImages() != null) {
			// The image grid is given an adapter only when the image list is non-null; otherwise
			// it keeps whatever it showed before.
			ImgGridViewAdapter imgGridViewAdapter = new ImgGridViewAdapter(this, bubble.getBubbleImages());
			imgGridView.setAdapter(imgGridViewAdapter);
		}
		// Sets the label and icon from isLike last, so they match the bubble after every reload,
		// including after the click toggle changed them.
		if (bubble.getIsLike() == 1) {
			MainBaseActivity.setMyTextNotNull(support, "已赞");
			likeImg.setBackgroundResource(R.drawable.liked);
		} else {
			likeImg.setBackgroundResource(R.drawable.like);
			MainBaseActivity.setMyTextNotNull(support, "赞");
		}
		// The comment count is turned into a string by joining it to "", so a null count shows as
		// "null".
		MainBaseActivity.setMyTextNotNull(comment, "" + bubble.getCommentsAmount());
	}

	@Override
	public void selectBubbleByIdFail(Throwable throwable) {
		Toast.makeText(this, "链接服务器失败！", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Only an "ok" status stores the bubble, which turns on the other buttons; any other status
	 * shows a toast and leaves the bubble unset.
	 */
	@Override
	public void selectBubbleByIdSuccess(ServiceResponse<Bubble> response) {
		if (response.getStatus().equals("ok")) {
			System.out.print("load selectBubbleById successful");
			// Takes the first result as the requested bubble; the response is expected to hold at
			// least one.
			bubble = response.getResults().get(0);
			setData(bubble);
			try {
				// The liker overview needs the login user's id; without a login the login screen
				// opens, but unlike the like click this screen is not closed.
				BubbleListAdapter.updateBubbleLikeView(bubble,
						MainBaseActivity.getLoginUser(BubblingCommitActivity.this).getId(),
						supportPeopleLayout,supportPeople, this);
			} catch (NoLoginUserException e) {
				ReLogin.ShowLoginActivity(BubblingCommitActivity.this);
			}
		} else {
			Toast.makeText(this, "链接失败！", Toast.LENGTH_SHORT).show();
		}
	}
}
