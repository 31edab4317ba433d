/*
 * Renders each BubbleComment as one line, "from 回复 to:content", built from HTML with three anchors
 * whose hrefs "1", "2" and "3" act as tags. After the text is set, each URLSpan is swapped for a
 * ClickableSpan keyed on its href. Tapping 1 or 2 opens that user's personal center unless the
 * matching anonymous flag is 1. Tapping 3 opens the write screen to reply to this comment.
 * Anonymous names show "匿名童鞋" plus the alias, and rows are inflated anew on each call.
 */
package com.bellazo.obnorio.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellazo.obnorio.activity.bubbling.BubblingWriteCommitActivity;
import com.bellazo.obnorio.activity.main.PersonalCenterActivity;
import com.vallatec.xiaolin.R;

import java.util.List;

import org.obnorio.ta.bubble.entity.BubbleComment;

public class BubbleCommentItemListAdapter extends BaseAdapter {

	private List<BubbleComment> list;
	private Context context;
	
	public BubbleCommentItemListAdapter(List<BubbleComment> list, Context context){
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		convertView = LayoutInflater.from(context).inflate(R.layout.listview_bubble_comment_detail, null);
		TextView textView = (TextView)convertView.findViewById(R.id.bubblecomment_commentPeople);
		
		// The empty defaults stay in place when a lookup throws, so the anchor text is blank.
		String fromUserName = "";
		String toUserName = "";
		try{
			if(list.get(position).getIsAnonymous() != null && list.get(position).getIsAnonymous() == 1) {
				fromUserName = "匿名童鞋" + list.get(position).getFromWhom().getAliasName();
	 		}
			 else {
				 fromUserName = list.get(position).getFromWhom().getNickname();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		try{
			if(list.get(position).getToWhom() != null) {
				// Whether the replied-to name is anonymous depends on the context comment's flag,
				// not on toWhom itself.
				if(list.get(position).getContextBubbleComment().getIsAnonymous() != null && list.get(position).getContextBubbleComment().getIsAnonymous() == 1){
					toUserName = "匿名童鞋" + list.get(position).getToWhom().getAliasName(); 
				}else {
					toUserName = list.get(position).getToWhom().getNickname();
				}
			}
		}catch(Exception e){
			// A failure such as a missing context comment falls back to the plain nickname.
			toUserName = list.get(position).getToWhom().getNickname();
			e.printStackTrace();
		}
		
					
		// Names and content are HTML-encoded before insertion, so characters such as < in user
		// text stay literal and do not become markup.
		Spannable sp1 = (Spannable)Html.fromHtml(
				"<a href=\"1\" color=\"#2d5d7e\" style=\"text-decoration:none\">" +htmlText(fromUserName)+ "</a>"
				+ " 回复  " +
				"<a href=\"2\" color=\"#2d5d7e\" style=\"text-decoration:none\">" +htmlText(toUserName)+ "</a>"
				+ ":" +
				"<a href=\"3\" color=\"#000000\"  style=\"text-decoration:none\">" + htmlText(list.get(position).getContent()) + "</a>");

		textView.setText(sp1);
		// Without LinkMovementMethod the TextView would not deliver taps to the clickable spans.
		textView.setMovementMethod(LinkMovementMethod.getInstance());

		CharSequence text = textView.getText();
		if (text instanceof Spannable) {
			int end = text.length();
			Spannable sp = (Spannable) textView.getText();
			URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
			// Copies the text, drops every span, then re-adds a custom span over each original
			// URLSpan range. This stops the default behavior of opening the href as a URL.
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			style.clearSpans();// should clear old spans
			for (URLSpan url : urls) {
				
				final class MyUrlSpan extends ClickableSpan {
					private String url;
					private BubbleComment bubbleComment;

					public MyUrlSpan(String url, BubbleComment bubbleComment) {
						this.url = url;
						this.bubbleComment = bubbleComment;
					}

					@Override
					public void updateDrawState(TextPaint ds) {
						// Anchors 1 and 2 take the link color, while 3 keeps the normal text
						// color; none of them is underlined.
						if(!this.url.equals("3")) {
							ds.setColor(ds.linkColor);
						}
						ds.setUnderlineText(false);
					}

					@Override
					public void onClick(View widget) {
						if (this.url.equals("1")) {
							// Anonymous sender: the empty branch makes the tap do nothing.
							if(list.get(position).getIsAnonymous() != null && list.get(position).getIsAnonymous() == 1) {
							}else {
								Intent intent = new Intent();
								intent.setClass(context,PersonalCenterActivity.class);
								intent.putExtra("user", list.get(position).getFromWhom());
								context.startActivity(intent);
							}
						} else if(this.url.equals("2")) {

							if(list.get(position).getContextBubbleComment() != null && list.get(position).getContextBubbleComment().getIsAnonymous() != null && list.get(position).getContextBubbleComment().getIsAnonymous() == 1) {
							}else {
								Intent intent = new Intent();
								intent.setClass(context,PersonalCenterActivity.class);
								intent.putExtra("user", list.get(position).getToWhom());
								context.startActivity(intent);
							}
							
						} else if(this.url.equals("3")) {
							
							Intent intent = new Intent();
							intent.setClass(context, BubblingWriteCommitActivity.class);
							Bundle bundle = new Bundle();
							// Mark 3 replies to this comment, using the same bundle keys as the
							// reply screen expects elsewhere; toUser is the comment's sender.
							bundle.putInt("bundle_mark", 3);
							bundle.putInt("belongBubbleId", list.get(position).getBelongBubbleId());
							bundle.putInt("contextCommentId", list.get(position).getId());
							bundle.putInt("belongId", 0);
							bundle.putInt("belongCommentId", list.get(position).getBelongBubbleCommentId());
							if(list.get(position).getIsAnonymous() != null && list.get(position).getIsAnonymous() == 1){
								bundle.putString("bundle_topeoplename", list.get(position).getFromWhom().getAliasName());
							}else{
								bundle.putString("bundle_topeoplename", list.get(position).getFromWhom().getNickname());
							}
							bundle.putInt("toUser", list.get(position).getFromUser());
							intent.putExtras(bundle);
							context.startActivity(intent);
						}
					}
				}
				final MyUrlSpan myURLSpan = new MyUrlSpan(url.getURL(), list.get(position));
				// The span covers exactly the original anchor's start and end, so each name or
				// content segment keeps its own target.
				style.setSpan(myURLSpan, sp.getSpanStart(url),sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			textView.setText(style);

		}
		return convertView;
	}
	
	/**
	 * String.valueOf turns a null argument into the text "null", and the result is then
	 * HTML-escaped.
	 */
	private static String htmlText(String s) {
		return TextUtils.htmlEncode(String.valueOf(s));
	}

	private class ItemView {
		private TextView comment;
		private RelativeLayout layout;
	}
}
