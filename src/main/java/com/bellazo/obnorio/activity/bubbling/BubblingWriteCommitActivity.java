/*
 * Posts a comment on a bubble or a reply to an existing comment, with an anonymous option. The
 * caller's extras fix the target ids, the receiving user and the display name, and mark only
 * chooses the title and hint wording. On send, one AddBubbleCommentApi request is made. Success
 * returns RESULTCODE_FORCOMMENT to the caller and closes the screen, while failure re-enables the
 * send button.
 */
package com.bellazo.obnorio.activity.bubbling;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bellazo.obnorio.activity.main.MainBaseActivity;
import com.vallatec.xiaolin.R;

import org.obnorio.client.ta.bubble.api.AddBubbleCommentApi;
import org.obnorio.client.ta.bubble.receiver.IAddBubbleCommentReceiver;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.ta.bubble.entity.BubbleComment;

/**
 * 评论冒泡（bundle_mark 1）、回复评论（2）或回复回复（3）
 */
public class BubblingWriteCommitActivity extends MainBaseActivity implements
		IAddBubbleCommentReceiver {

	private TextView titleTextView;
	private TextView cancelTextView;
	private TextView sendTextView;
	private EditText contentEditText;
	private CheckBox anonymousCheckBox;

	private int mark;
	// 对冒泡的评论为冒泡的id，回复为0
	private int belongBubbleId;
	// 所属的一级评论
	private int belongCommentId;
	// 直接回复的评论
	private int contextCommentId;
	private int toUser;
	private String toPeopleName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bubble_write_commit);
		init();
	}

	private void init() {
		Bundle bundle = getIntent().getExtras();
		// Bundle.getInt returns 0 for absent keys, so any id the caller leaves out is sent as 0.
		mark = bundle.getInt("bundle_mark");
		belongBubbleId = bundle.getInt(BubblingCommitActivity.BUNDLE_BELONGBUBBLEID);
		belongCommentId = bundle.getInt(BubblingCommitActivity.BUNDLE_BELONGCOMMENTID);
		contextCommentId = bundle.getInt("contextCommentId");
		toUser = bundle.getInt(BubblingCommitActivity.BUNDLE_TOUSER);
		toPeopleName = bundle.getString(BubblingCommitActivity.BUNDLE_TOPEOPLENAME_STRING);

		titleTextView = (TextView) findViewById(R.id.bubble_writecommit_title);
		cancelTextView = (TextView) findViewById(R.id.bubbleComment_cancel);
		sendTextView = (TextView) findViewById(R.id.comment_button);
		contentEditText = (EditText) findViewById(R.id.edittext_writeBubbleContent);
		anonymousCheckBox = (CheckBox) findViewById(R.id.checkBox_writebubble);

		// Any mark other than 1, such as 2 or 3, shows the reply wording.
		titleTextView.setText(mark == 1 ? "评论" : "回复");
		contentEditText.setHint((mark == 1 ? "评论 " : "回复 ")
				+ MainBaseActivity.getNotNullString(toPeopleName));
		cancelTextView.setOnClickListener(listener);
		sendTextView.setOnClickListener(listener);
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bubbleComment_cancel:
				finish();
				break;
			case R.id.comment_button:
				// Input made only of spaces trims to empty and is rejected before any request is
				// made.
				String content = contentEditText.getText().toString().trim();
				if (content.length() == 0) {
					Toast.makeText(BubblingWriteCommitActivity.this, "评论内容不能为空",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// Disabled before the request so repeated taps cannot post duplicates; both
				// failure paths turn it back on.
				sendTextView.setEnabled(false);
				new AddBubbleCommentApi(BubblingWriteCommitActivity.this)
						.addBubbleComment(new AddBubbleCommentApi.BubbleCommentParamBuilder(
								belongCommentId, belongBubbleId, content,
								contextCommentId, anonymousCheckBox.isChecked() ? 1 : 0,
								toUser).build());
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void addBubbleCommentSuccess(ServiceResponse<BubbleComment> serviceResponse) {
		if ("ok".equals(serviceResponse.getStatus())) {
			Toast.makeText(this, "评论成功", Toast.LENGTH_SHORT).show();
			// The result code is RESULTCODE_FORCOMMENT rather than RESULT_OK, so the caller must
			// match that code.
			setResult(BubblingCommitActivity.RESULTCODE_FORCOMMENT);
			finish();
		} else {
			// A non-"ok" status keeps the typed text in place so the user can send it again.
			Toast.makeText(this, "评论失败", Toast.LENGTH_SHORT).show();
			sendTextView.setEnabled(true);
		}
	}

	@Override
	public void addBubbleCommentFail(Throwable e) {
		Toast.makeText(this, "评论失败，请检查网络", Toast.LENGTH_SHORT).show();
		sendTextView.setEnabled(true);
	}
}
