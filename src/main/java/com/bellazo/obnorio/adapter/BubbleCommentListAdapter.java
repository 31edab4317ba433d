/*
 * Android list adapter that shows bubble comments, one row per BubbleComment: the author's head
 * image and name (or an anonymous label), a "from school" line when the author's school differs
 * from the current query school, the send time, the content, and a nested list of replies. getView
 * builds each row from the comment at that position and attaches one click listener to both the
 * head image and the reply area. Tapping the head opens the author's personal center; tapping
 * reply starts the comment-writing activity with the Bundle keys declared below. Each section sits
 * in its own try/catch, so a missing field leaves that view unset while the rest of the row still
 * fills in.
 */
package com.bellazo.obnorio.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bellazo.obnorio.activity.bubbling.BubblingWriteCommitActivity;
import com.bellazo.obnorio.activity.main.MainBaseActivity;
import com.bellazo.obnorio.activity.main.PersonalCenterActivity;
import com.bellazo.obnorio.exception.NoLoginUserException;
import com.bellazo.obnorio.exception.NoSchoolIdExcetpion;
import com.bellazo.obnorio.exception.NullResultException;
import com.bellazo.obnorio.image.imageTools;
import com.bellazo.obnorio.util.SchoolIOUtil;
import com.koushikdutta.urlimageviewhelper.UrlImageViewCallback;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.vallatec.xiaolin.R;

import java.util.List;

import org.obnorio.ta.bubble.entity.BubbleComment;
import org.melleno.utils.DateUtil;

public class BubbleCommentListAdapter extends BaseAdapter {
	private Context context;
	private List<BubbleComment> list;
	/**
	 * Keys for the extras put into the reply Intent; note that BUNDLE_CONTEXTBUBBLEID's value is
	 * "belongBubbleId", which differs from BUNDLE_BELONGBUBBLEID's value "belongId".
	 */
	public static final String BUNDLE_BELONGBUBBLEID = "belongId";
	public static final String BUNDLE_BELONGCOMMENTID = "belongCommentId";
	public static final String BUNDLE_CONTEXTBUBBLEID = "belongBubbleId";
	public static final String BUNDLE_CONTEXTCOMMENTID = "contextCommentId";
	public static final String BUNDLE_TOUSER = "toUser";

	public BubbleCommentListAdapter(Context context,
			List<BubbleComment> commentslist) {
		this.context = context;
		this.list = commentslist;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the item id, so ids follow list order rather than the comment's
		// own id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call instead of reusing convertView, so no views or
		// listeners from a previously bound row carry over.
		convertView = View.inflate(context, R.layout.listview_bubble_comment,
				null);
		ImageView head = (ImageView) convertView
				.findViewById(R.id.listView_bubbleCommentListHead);
		final TextView name = (TextView) convertView
				.findViewById(R.id.listView_bubbleCommentListName);
		TextView time = (TextView) convertView
				.findViewById(R.id.listView_bubbleCommentListData);
		TextView schoolName = (TextView) convertView
				.findViewById(R.id.listView_bubbleCommentSchoolName);
		TextView content = (TextView) convertView
				.findViewById(R.id.bubblecomment_content);
		ListView commentList = (ListView) convertView
				.findViewById(R.id.listview_bubbleComment_list);
		LinearLayout reply = (LinearLayout) convertView
				.findViewById(R.id.listView_bubbleCommentComment);
		// Stays 0 if the lookup throws; the check below treats 0 as having no query school.
		int belongSchoolId = 0;

		try {
			belongSchoolId = MainBaseActivity.getQuerySchoolId(context);
		} catch (NoLoginUserException e2) {

			e2.printStackTrace();
		} catch (NoSchoolIdExcetpion e2) {

			e2.printStackTrace();
		} catch (NullResultException e2) {

			e2.printStackTrace();
		}
		if (list.get(position).getFromWhom() != null) {
			// The school label is set when there is no query school or the author's school
			// differs. Example: query school 3 and author school 5 shows the prefix plus school
			// 5's name; author school 3 leaves the layout's default text.
			if (belongSchoolId == 0
					|| list.get(position).getFromWhom().getSchoolId().intValue() != belongSchoolId) {
				try {
					schoolName.setText("来自" + SchoolIOUtil.readSchoolById(context,
							list.get(position).getFromWhom().getSchoolId() + "")
							.getschoolName());

				} catch (NullResultException e1) {

					e1.printStackTrace();
				}

			}
		}
		// head&name

		if (list.get(position).getIsAnonymous() != null
				&& list.get(position).getIsAnonymous() == 1) {
			// Only an isAnonymous value of exactly 1 counts as anonymous; null or any other value
			// shows the real nickname and photo.
			head.setBackgroundResource(R.drawable.anonymity_user);
			try {
				// Anonymous names are the fixed prefix plus the author's alias; if fromWhom is
				// null the exception is caught and the name stays empty.
				MainBaseActivity.setMyTextNotNull(name,
						"匿名同学" + list.get(position).getFromWhom().getAliasName());
			} catch (Exception e) {

				e.printStackTrace();
			}
		} else {
			try {
				MainBaseActivity.setMyTextNotNull(name, list.get(position).getFromWhom()
						.getNickname());
			} catch (Exception e1) {

				e1.printStackTrace();
			}
			String imgHead = null;
			try {
				imgHead = list.get(position).getFromWhom().getPhotoUrl();
			} catch (Exception e1) {

				e1.printStackTrace();
			}
			if (imgHead != null && !imgHead.equals("")) {

				try {
					UrlImageViewHelper.setUrlDrawable(head, imgHead,
							new UrlImageViewCallback() {
								@Override
								public void onLoaded(final ImageView headImage,
										final Bitmap loadedBitmap,
										String imageUrl, boolean loadedFromCache) {
									// Scaling waits for a global layout pass so that headImage
									// reports its measured width and height rather than 0.
									ViewTreeObserver vto = headImage
											.getViewTreeObserver();
									vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
										public void onGlobalLayout() {
											try {
												// The listener removes itself first, so the scaling
												// runs once per loaded image rather than on every
												// later layout.
												headImage.getViewTreeObserver()
														.removeGlobalOnLayoutListener(
																this);
												imageTools imageTool = new imageTools(
														context);
												Bitmap bitmapTemp;
												if (loadedBitmap != null) {
													// The loaded bitmap is scaled to the head view's
													// current size; a null bitmap falls back to the
													// placeholder.
													bitmapTemp = imageTool
															.zoomBitmap(
																	loadedBitmap,
																	headImage.getWidth(),
																	headImage.getHeight());
													headImage.setImageBitmap(bitmapTemp);
												} else {
													headImage.setBackgroundResource(R.drawable.before_load_head);
												}
											} catch (Exception e) {
												headImage.setBackgroundResource(R.drawable.before_load_head);
												e.printStackTrace();
											}
										}
									});
								}
							});
				} catch (Exception e) {
					head.setBackgroundResource(R.drawable.before_load_head);
					e.printStackTrace();
				}
			} else {

				// A null or empty photo URL shows the placeholder head without any network
				// request.
				head.setBackgroundResource(R.drawable.before_load_head);
			}
		}

		// time
		try {
			String dateString = DateUtil.humanReadableString(list.get(position)
					.getSendDate());
			MainBaseActivity.setMyTextNotNull(time, dateString);
		} catch (Exception e) {

			e.printStackTrace();
		}

		// content
		try {
			MainBaseActivity.setMyTextNotNull(content, list.get(position).getContent());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// click
		View.OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This Intent is used only by the reply case; the head case builds its own.
				Intent intent = new Intent();
				switch (v.getId()) {
				case R.id.listView_bubbleCommentListHead:
					// This is the same anonymity test as above, so tapping an anonymous author's
					// head does nothing.
					if (!(list.get(position).getIsAnonymous() != null && list
							.get(position).getIsAnonymous() == 1)) {
						Intent intentHead = new Intent();
						intentHead.setClass(context,
								PersonalCenterActivity.class);
						intentHead.putExtra("user", list.get(position)
								.getFromWhom());
						context.startActivity(intentHead);

					}
					break;

				case R.id.listView_bubbleCommentComment:
					intent.setClass(context, BubblingWriteCommitActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("bundle_mark", 2);
					// BELONGBUBBLEID is sent as 0, BELONGCOMMENTID and CONTEXTCOMMENTID both carry
					// this comment's id, and the bubble id travels under CONTEXTBUBBLEID.
					bundle.putInt(BubbleCommentListAdapter.BUNDLE_BELONGBUBBLEID,
							0);
					bundle.putInt(
							BubbleCommentListAdapter.BUNDLE_BELONGCOMMENTID,
							list.get(position).getId());
					bundle.putInt(BubbleCommentListAdapter.BUNDLE_TOUSER, list
							.get(position).getFromUser());
					bundle.putInt(
							BubbleCommentListAdapter.BUNDLE_CONTEXTBUBBLEID,
							list.get(position).getBelongBubbleId());
					bundle.putInt(
							BubbleCommentListAdapter.BUNDLE_CONTEXTCOMMENTID,
							list.get(position).getId());
					// The name is read from the displayed TextView at click time, so for an
					// anonymous author it is the anonymous label.
					bundle.putString("bundle_topeoplename",
							name.getText().toString());
					intent.putExtras(bundle);
					context.startActivity(intent);
					break;
				}
			}
		};
		// One listener serves both views and tells them apart by view id in the switch.
		reply.setOnClickListener(click);
		head.setOnClickListener(click);

		// replies
		try {
			// Replies are shown in a nested ListView through their own adapter; any exception here
			// leaves that list empty.
			commentList.setAdapter(new BubbleCommentItemListAdapter(list
					.get(position).getReplies(), context));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

}
