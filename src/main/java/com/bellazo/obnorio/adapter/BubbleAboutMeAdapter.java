/*
 * Binds a list of BubbleComment entries to rows that show the commenter, the send time, an
 * optional school label, the comment text and a quoted parent (a bubble or an earlier comment). A
 * row whose anonymous flag is 1 shows "匿名同学" plus the alias and a fixed avatar; otherwise it shows
 * the nickname and downloads the photo. Four views in each row share one click listener that
 * switches on the view id: reply opens the write screen, the outer layout opens the bubble detail,
 * and the avatar opens the person page. Most lookups sit in try/catch blocks, so missing nested
 * data leaves a field at its layout default instead of failing the row.
 */
package com.bellazo.obnorio.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellazo.obnorio.activity.bubbling.BubblingCommitActivity;
import com.bellazo.obnorio.activity.bubbling.BubblingWriteCommitActivity;
import com.bellazo.obnorio.activity.main.MainBaseActivity;
import com.bellazo.obnorio.activity.me.PersonInfoActivity;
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

public class BubbleAboutMeAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Backs every adapter method, so it must be non-null; getView indexes it directly by position.
	 */
	private List<BubbleComment> list;

	public BubbleAboutMeAdapter(Context context, List<BubbleComment> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, not the comment's own id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Each call inflates a new row and ignores convertView, so the views and listener are
		// bound again for every position shown.
		convertView = LayoutInflater.from(context).inflate(
				R.layout.listview_bubble_about_me, null);
		final ImageView head = (ImageView) convertView
				.findViewById(R.id.bubbleAboutMe_admin_head);
		final TextView name = (TextView) convertView
				.findViewById(R.id.bubbleAboutMe_admin_name);
		TextView time = (TextView) convertView
				.findViewById(R.id.bubbleAboutMe_admin_publictime);
		final TextView schoolName = (TextView) convertView
				.findViewById(R.id.bubbleAboutMe_schoolname);
		TextView fromBubbleContent = (TextView) convertView
				.findViewById(R.id.bubbleAboutMe_fromBubbleContent);
		TextView commentContent = (TextView) convertView
				.findViewById(R.id.bubbleAboutMe_commentContent);
		LinearLayout commentLinearLayout = (LinearLayout) convertView
				.findViewById(R.id.bubbleAboutMe_reply);
		LinearLayout toCommentLinearLayout = (LinearLayout) convertView
				.findViewById(R.id.aboutMeBubble_linearLayout);

		// Captures the final position and name view, so a click reads the list entry and the
		// displayed name as they are at click time.
		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				switch (v.getId()) {
				case R.id.bubbleAboutMe_commentContent:
				case R.id.bubbleAboutMe_reply:
					intent.setClass(context, BubblingWriteCommitActivity.class);
					Bundle bundle = new Bundle();
					// With no belonging bubble, the entry answers a comment: mark 3 and
					// belongCommentId come from the parent comment. Otherwise mark 2 is used, and
					// belongCommentId is this comment's own id.
					if (list.get(position).getBelongBubble() == null) {
						bundle.putInt("bundle_mark", 3);
						bundle.putInt("belongBubbleId", list.get(position)
								.getBelongBubbleId());
						bundle.putInt("contextCommentId", list.get(position)
								.getId());
						bundle.putInt("belongId", 0);
						bundle.putInt("belongCommentId", list.get(position)
								.getBelongBubbleCommentId());
						// Reads the name as displayed, so an anonymous row passes "匿名同学" plus the
						// alias, not the nickname.
						bundle.putString("bundle_topeoplename", name.getText()
								.toString());
						bundle.putInt("toUser", list.get(position)
								.getFromUser());
					} else {
						bundle.putInt("bundle_mark", 2);
						bundle.putInt("belongId", 0);
						bundle.putInt("belongCommentId", list.get(position)
								.getId());
						bundle.putInt("toUser", list.get(position)
								.getFromUser());
						bundle.putInt("belongBubbleId", list.get(position)
								.getBelongBubbleId());
						bundle.putInt("contextCommentId", list.get(position)
								.getId());
						bundle.putString("bundle_topeoplename", name.getText()
								.toString());
					}
					intent.putExtras(bundle);
					context.startActivity(intent);
					break;

				case R.id.aboutMeBubble_linearLayout:
					Intent intent2 = new Intent();
					Bundle bundle2 = new Bundle();
					int bubbleId = 0;
					// A belongBubbleId of 0 falls back to the parent comment's bubble. For
					// example, id 0 with a parent in bubble 42 opens bubble 42.
					if (list.get(position).getBelongBubbleId() == 0) {
						bubbleId = list.get(position).getBelongBubbleComment()
								.getBelongBubbleId();
					} else {
						bubbleId = list.get(position).getBelongBubbleId();
					}
					bundle2.putInt("bubbleListId", bubbleId);
					intent2.putExtras(bundle2);
					intent2.setClass(context, BubblingCommitActivity.class);
					context.startActivity(intent2);
					break;

				case R.id.bubbleAboutMe_admin_head:
					// && binds tighter than ||, so the avatar click does nothing when the sender
					// is missing or the anonymous flag is exactly 1.
					if (list.get(position).getFromWhom() == null
							|| list.get(position).getIsAnonymous() != null
							&& list.get(position).getIsAnonymous() == 1) {
						break;
					}
					Intent intent3 = new Intent();
					intent3.setClass(context, PersonInfoActivity.class);
					Bundle bundle3 = new Bundle();
					bundle3.putInt("userId", list.get(position).getFromWhom()
							.getId());
					intent3.putExtras(bundle3);
					context.startActivity(intent3);

					break;

				default:
					break;
				}
			}
		};
		// The flag is a boxed Integer, so it is null-checked before comparison to avoid an
		// unboxing exception.
		if (list.get(position).getIsAnonymous() != null
				&& list.get(position).getIsAnonymous() == 1) {
			if (list.get(position).getFromWhom() != null)
				MainBaseActivity.setMyTextNotNull(name, "匿名同学"
						+ list.get(position).getFromWhom().getAliasName());
			head.setBackgroundResource(R.drawable.anonymity_user);
		} else {
			if (list.get(position).getFromWhom() != null)
				MainBaseActivity.setMyTextNotNull(name, list.get(position)
						.getFromWhom().getNickname());
			String imgUrl = null;
			// A missing sender throws here and is caught, leaving imgUrl null so the placeholder
			// below is used.
			try {
				imgUrl = list.get(position).getFromWhom().getPhotoUrl();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			if (imgUrl != null && !imgUrl.equals("")) {
				// Loads the photo asynchronously, and the callback then resizes it to the view.
				UrlImageViewHelper.setUrlDrawable(head, imgUrl,
						new UrlImageViewCallback() {
							@Override
							public void onLoaded(
									final ImageView imageView,
									final Bitmap bitmap,
									final String url,
									boolean loadedFromCache) {
								ViewTreeObserver viewTreeObserver = imageView
										.getViewTreeObserver();
								// scale the head image once the view has been laid out
								viewTreeObserver
										.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
											@Override
											public void onGlobalLayout() {
												try {
													 imageView.getViewTreeObserver()
															   .removeGlobalOnLayoutListener(this);
													imageTools imageTools = new imageTools(context);
													if (bitmap != null) {
														Bitmap bit = imageTools.zoomBitmap(bitmap, imageView.getWidth(), imageView.getHeight());
														imageView.setImageBitmap(bit);
													} else {
														// A load that produced no bitmap falls back to the
														// placeholder background.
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
			} else {
				head.setBackgroundResource(R.drawable.before_load_head);
			}
		}

		String date;
		try {
			// An unparseable or missing date leaves the time view at its layout text.
			date = DateUtil.humanReadableString(list.get(position)
					.getSendDate());
			MainBaseActivity.setMyTextNotNull(time, date);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// Stays 0 if any of the three lookup exceptions is thrown, which suppresses the school
		// label below.
		int schoolId = 0;
		try {
			schoolId = MainBaseActivity.getQuerySchoolId(context);
		} catch (NoLoginUserException e1) {
			e1.printStackTrace();
		} catch (NoSchoolIdExcetpion e1) {
			e1.printStackTrace();
		} catch (NullResultException e1) {
			e1.printStackTrace();
		}

		// The label shows only for a known querying school that differs from the sender's. For
		// example, querying school 5 and sender school 7 gives "来自" plus school 7's name; equal
		// ids or 0 leave it blank.
		if (list.get(position).getFromWhom() != null
				&& list.get(position).getFromWhom().getSchoolId() != schoolId
				&& schoolId != 0) {
			try {
				schoolName.setText("来自" + SchoolIOUtil.readSchoolById(context, ""
						+ list.get(position).getFromWhom().getSchoolId()).getschoolName());
			} catch (NullResultException e) {
				e.printStackTrace();
			}
		}

		try {
			MainBaseActivity.setMyTextNotNull(commentContent, list.get(
					position).getContent());
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		try {

			// A comment on a bubble quotes the bubble, prefixed by its author (toWhom). Otherwise
			// it quotes the context comment, prefixed by that comment's sender. The result reads
			// "name：content".
			if (list.get(position).getBelongBubble() != null) {
				boolean isAnonymous = false;
				try {
					// Any exception while reading the flag, such as missing bubble data or a null
					// flag, counts as not anonymous.
					if (list.get(position).getBelongBubble().getIsAnonymous() == 1)
						isAnonymous = true;
				} catch (Exception e) {
					isAnonymous = false;
					e.printStackTrace();
				}
				String s = isAnonymous ? "匿名同学"
						+ list.get(position).getToWhom().getAliasName() + "："
						: list.get(position).getToWhom().getNickname() + "：";
				MainBaseActivity.setMyTextNotNull(fromBubbleContent, s
						+ list.get(position).getBelongBubble().getContent());
			} else {
				boolean isAnonymous = false;
				try {
					isAnonymous = list.get(position).getContextBubbleComment()
							.getIsAnonymous() == 1 ? true : false;
				} catch (Exception e) {
					isAnonymous = false;
					e.printStackTrace();
				}
				String s = isAnonymous ? "匿名同学"
						+ list.get(position).getContextBubbleComment()
								.getFromWhom().getAliasName() + "："
						: list.get(position).getContextBubbleComment()
								.getFromWhom().getNickname()
								+ "：";
				MainBaseActivity.setMyTextNotNull(fromBubbleContent, s
						+ list.get(position).getContextBubbleComment()
								.getContent());
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// The reply layout and the content text share the reply branch; the other views in the row
		// have no click handling.
		head.setOnClickListener(listener);
		commentLinearLayout.setOnClickListener(listener);
		commentContent.setOnClickListener(listener);
		toCommentLinearLayout.setOnClickListener(listener);
		return convertView;
	}
}
