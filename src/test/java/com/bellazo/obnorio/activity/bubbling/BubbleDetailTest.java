/*
 * Robolectric tests for a single bubble: liking and unliking it from the board and from
 * BubblingCommitActivity, paging its comments, writing comments and replies, the likers list, the
 * comments about the user, and sharing. Tests build their data through inherited helpers such as
 * postedAndLikedBy, comment and detail, and check screen text alongside what serverShows finds.
 * reply finishes a comment screen that the step before it started, and replies reads the nested
 * reply list under the first comment. likeIcon and sharedText read a background's resource id and
 * a chooser's text.
 */
package com.bellazo.obnorio.activity.bubbling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obnorio.client.ta.bubble.api.AddBubbleCommentApi;
import org.obnorio.client.ta.bubble.receiver.IAddBubbleCommentReceiver;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.ta.bubble.entity.BubbleComment;
import org.obnorio.user.entity.User;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellazo.obnorio.activity.main.PersonalCenterActivity;
import com.vallatec.xiaolin.R;

/** A bubble's likes, detail, comments and replies, likers, comments about me, sharing. */
@RunWith(RobolectricTestRunner.class)
public class BubbleDetailTest extends BubbleScreens {

    @Test
    public void likeAndUnlikeFromTheListChangeLabelIconAndLikersAndStayOnTheServer() throws Exception {
        server.reserveUserIds(200); // ids above 127: equal ids are no longer the same Integer object
        postedAndLikedBy("13720000001", "阿强", "一起去图书馆");
        View row = rows(board("13720000002", "阿明", 1), R.id.listview_lastBubbling, 1).getChildAt(0);
        assertEquals("阿强觉得很赞", text(row, R.id.bubbling_username_like_overview));
        // Liking from the list turns the label to 已赞, swaps the icon to liked and puts the user
        // before the earlier liker: 1 + 1 = 2 people, matching likeAmount 2 on the server.
        row.findViewById(R.id.bubbling_user_like_linearlayout).performClick();
        assertEquals("已赞", text(row, R.id.bubbling_user_like_num));
        assertEquals(R.drawable.liked, likeIcon(row, R.id.topListAdapter_likeImg));
        assertEquals("我和阿强等2个人觉得很赞", text(row, R.id.bubbling_username_like_overview));
        serverShows("\"likeAmount\":2");

        // A freshly launched board must read the liked state back from the server.
        row = rows(launch(BubbleActivity.class), R.id.listview_lastBubbling, 1).getChildAt(0);
        assertEquals("已赞", text(row, R.id.bubbling_user_like_num));
        row.findViewById(R.id.bubbling_user_like_linearlayout).performClick();
        assertEquals("赞", text(row, R.id.bubbling_user_like_num));
        assertEquals(R.drawable.tab_like, likeIcon(row, R.id.topListAdapter_likeImg));
        assertEquals("阿强觉得很赞", text(row, R.id.bubbling_username_like_overview));
        serverShows("\"likeAmount\":1");
        // Liking again after the unlike shows that the toggle works repeatedly and not only once.
        row.findViewById(R.id.bubbling_user_like_linearlayout).performClick();
        assertEquals("我和阿强等2个人觉得很赞", text(row, R.id.bubbling_username_like_overview));
        serverShows("\"likeAmount\":2");
    }

    @Test
    public void likeAndUnlikeFromTheDetail() throws Exception {
        server.reserveUserIds(200);
        postedAndLikedBy("13720000003", "阿强", "一起去图书馆");
        BubblingCommitActivity detail = detail(board("13720000004", "阿明", 1));
        assertEquals("阿强觉得很赞", text(detail, R.id.bubbleComment_username_like_overview));
        detail.findViewById(R.id.bubbling_user_like_linearlayout).performClick();
        assertEquals("已赞", text(detail, R.id.bubbleComment_user_like_num));
        // likeIcon takes a View, so the detail's decor view serves as the root to search.
        assertEquals(R.drawable.liked, likeIcon(detail.getWindow().getDecorView(), R.id.bubbleComment_likeImg));
        assertEquals("我和阿强等2个人觉得很赞", text(detail, R.id.bubbleComment_username_like_overview));
        serverShows("\"likeAmount\":2");
        detail.findViewById(R.id.bubbling_user_like_linearlayout).performClick();
        assertEquals("赞", text(detail, R.id.bubbleComment_user_like_num));
        assertEquals("阿强觉得很赞", text(detail, R.id.bubbleComment_username_like_overview));
        serverShows("\"likeAmount\":1");
    }

    @Test
    public void detailShowsTheBubbleAndPagesItsComments() throws Exception {
        BubbleActivity home = board("13720000005", "阿明", 1);
        post(home, "周末去爬山吗");
        pullDown(home);
        rows(home, R.id.listview_lastBubbling, 1).getChildAt(0).findViewById(R.id.liearLayout_bubbleMaster)
                .performClick();
        // Only create is called, so the activity never reaches start or resume before its buttons
        // are clicked.
        Activity early = Robolectric.buildActivity(BubblingCommitActivity.class, nextStarted(home)).create().get();
        for (int id : new int[] {R.id.bubblingComment_admin_head, R.id.bubbling_user_like_linearlayout,
                R.id.bubbleComment_user_comment_btn, R.id.relativeLayout_support}) {
            early.findViewById(id).performClick(); // before the bubble has come: nothing to act on yet
        }
        BubblingCommitActivity first = detail(home);
        // The notice shows while the bubble has no comments.
        assertEquals(View.VISIBLE, first.findViewById(R.id.bubbleCommit_notice).getVisibility());
        for (int i = 1; i <= 6; i++) {
            comment(first, "评论" + i);
        }
        BubblingCommitActivity detail = detail(home);
        assertEquals("周末去爬山吗", text(detail, R.id.bubbleCommit_public_content));
        assertEquals("阿明", text(detail, R.id.bubblecomment_admin_name));
        idleUntil("comment count", () -> text(detail, R.id.bubbleComment_user_comment_num).equals("6"));
        // The first page holds 5 comments, so index 4 is 评论5 and 评论6 only arrives after pulling
        // up.
        assertEquals("评论5", text(rows(detail, R.id.bubbleCommit_list, 5).getChildAt(4), R.id.bubblecomment_content));
        pullUp(detail);
        assertEquals("评论6", text(rows(detail, R.id.bubbleCommit_list, 6).getChildAt(5), R.id.bubblecomment_content));
    }

    @Test
    public void commentAndRepliesShowInTheDetail() throws Exception {
        BubbleActivity home = board("13720000006", "阿明", 1);
        post(home, "周末去爬山吗");
        pullDown(home);
        BubblingCommitActivity detail = detail(home);
        comment(detail, "我去");
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        View row = rows(detail, R.id.bubbleCommit_list, 1).getChildAt(0);
        assertEquals("我去", text(row, R.id.bubblecomment_content));

        // Clicking the nested reply list opens the comment screen addressed to the comment's
        // writer.
        row.findViewById(R.id.listView_bubbleCommentComment).performClick();
        reply(detail, "回复 阿明", "几点出发");
        pullDown(detail);
        TextView first = (TextView) replies(detail, 1).getChildAt(0).findViewById(R.id.bubblecomment_commentPeople);
        // A reply line reads writer, 回复, the name it answers, a colon and the text.
        assertEquals("阿明 回复 阿明:几点出发", first.getText().toString());

        Spanned links = (Spanned) first.getText();
        // Clicking the third clickable span of that line opens another reply screen, which reply
        // checks for the same hint.
        links.getSpans(0, links.length(), ClickableSpan.class)[2].onClick(first);
        reply(detail, "回复 阿明", "八点");
        pullDown(detail);
        assertEquals("阿明 回复 阿明:八点", text(replies(detail, 2).getChildAt(1), R.id.bubblecomment_commentPeople));
        // One comment plus two replies make a count of 3.
        idleUntil("comment count", () -> text(detail, R.id.bubbleComment_user_comment_num).equals("3"));

        // a reply the server holds without the comment it answered: its "to" name still opens that user
        AtomicReference<Object> sent = new AtomicReference<>();
        new AddBubbleCommentApi(new IAddBubbleCommentReceiver() {
            @Override public void addBubbleCommentSuccess(ServiceResponse<BubbleComment> r) { sent.set(r.getStatus()); }
            @Override public void addBubbleCommentFail(Throwable e) { sent.set(e); }
        }).addBubbleComment(new AddBubbleCommentApi.BubbleCommentParamBuilder(1, 0, "九点", 0, 0, 0).build());
        // sent holds the status on success or the Throwable on failure, so only an ok status ends
        // the wait.
        idleUntil("reply not sent", () -> "ok".equals(sent.get()));
        pullDown(detail);
        TextView third = (TextView) replies(detail, 3).getChildAt(2).findViewById(R.id.bubblecomment_commentPeople);
        links = (Spanned) third.getText();
        // The second span is the one that starts the personal center; the user in the "user" extra
        // is checked by nickname.
        links.getSpans(0, links.length(), ClickableSpan.class)[1].onClick(third);
        Intent center = nextStarted(detail);
        assertStarted(PersonalCenterActivity.class, center);
        assertEquals("阿明", ((User) center.getSerializableExtra("user")).getNickname());
    }

    @Test
    public void emptyCommentIsRefused() throws Exception {
        BubbleActivity home = board("13720000007", "阿明", 1);
        post(home, "周末去爬山吗");
        pullDown(home);
        BubblingWriteCommitActivity write = comment(detail(home), " ");
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(write.isFinishing());
    }

    @Test
    public void likersListOpensThePersonalCenter() throws Exception {
        // The liker gets a photo while the board user signed in next has none, which the reuse
        // check at the end relies on.
        postedAndLikedBy("13720000008", "阿强", "一起去图书馆");
        User photo = new User();
        photo.setPhotoUrl(server.getBaseUrl() + "/images/seed/head.png");
        update(photo);
        BubbleActivity home = board("13720000009", "阿明", 1);
        View bubble = rows(home, R.id.listview_lastBubbling, 1).getChildAt(0);
        bubble.findViewById(R.id.bubbling_user_like_linearlayout).performClick();
        serverShows("\"likeAmount\":2");
        bubble.findViewById(R.id.bubbling_user_like_overview_master).performClick();
        Activity likers = launch(nextStarted(home));
        // Two likers are listed: the current user at index 0 and the earlier liker at index 1.
        ListView list = rows(likers, R.id.listview_bubblingSupport, 2);
        View row = list.getChildAt(1);
        assertEquals("阿强", text(row, R.id.name_bubblingsupport));
        assertEquals("北京大学", text(row, R.id.school_bubblingsupport));
        row.findViewById(R.id.relativelayout_bubblingSupport).performClick();
        Intent center = nextStarted(likers);
        assertStarted(PersonalCenterActivity.class, center);
        assertEquals("阿强", ((User) center.getSerializableExtra("user")).getNickname());

        ImageView head = (ImageView) row.findViewById(R.id.head_bubblingsupport);
        // The photo must have loaded into the view first, so that clearing it on reuse is
        // observable.
        idleUntil("head photo not shown", () -> head.getDrawable() != null);
        list.getAdapter().getView(0, row, list); // 阿强's row reused for 阿明, who has no photo
        assertNull(head.getDrawable());
    }

    @Test
    public void commentsAboutMeQuoteTheBubbleAndLeadToDetailAndReply() throws Exception {
        // One user posts and another comments; the poster then signs in again with boardAgain, so
        // the about-me list holds that comment.
        post(board("13720000010", "阿明", 1), "求组队");
        comment(detail(board("13720000011", "阿强", 1)), "我来");
        BubbleActivity home = boardAgain("13720000010");
        home.findViewById(R.id.bubb_about_me).performClick();
        Activity aboutMe = launch(nextStarted(home));
        View row = rows(aboutMe, R.id.bubble_aboutMe_listview, 1).getChildAt(0);
        assertEquals("阿强", text(row, R.id.bubbleAboutMe_admin_name));
        assertEquals("我来", text(row, R.id.bubbleAboutMe_commentContent));
        // The quote joins the poster's nickname and the bubble text with a full-width colon.
        assertEquals("阿明：求组队", text(row, R.id.bubbleAboutMe_fromBubbleContent));

        // The row click and the reply button each start an activity; the detail intent is launched
        // only after the reply is sent, so it loads with the reply.
        row.findViewById(R.id.aboutMeBubble_linearLayout).performClick();
        Intent open = nextStarted(aboutMe);
        assertStarted(BubblingCommitActivity.class, open);
        row.findViewById(R.id.bubbleAboutMe_reply).performClick();
        reply(aboutMe, "回复 阿强", "欢迎");
        Activity detail = launch(open);
        idleUntil("reply not shown", () -> replies(detail, 1).getChildCount() == 1);
        assertEquals("阿明 回复 阿强:欢迎", text(replies(detail, 1).getChildAt(0), R.id.bubblecomment_commentPeople));
    }

    @Test
    public void sharingFromListAndDetailSendsTheBubbleText() throws Exception {
        BubbleActivity home = board("13720000012", "阿明", 1);
        post(home, "分享一下");
        pullDown(home);
        rows(home, R.id.listview_lastBubbling, 1).getChildAt(0).findViewById(R.id.bubbling_user_more).performClick();
        assertEquals("分享一下", sharedText(nextStarted(home)));
        BubblingCommitActivity detail = detail(home);
        detail.findViewById(R.id.relativeLayout_more).performClick();
        assertEquals("分享一下", sharedText(nextStarted(detail)));
        detail.findViewById(R.id.bubbling_user_more_btn).performClick();
        assertEquals("分享一下", sharedText(nextStarted(detail)));
    }

    /** On the comment screen the caller opened: checks the hint, sends the text, waits for it to close. */
    private static void reply(Activity from, String hint, String text) throws Exception {
        BubblingWriteCommitActivity write = (BubblingWriteCommitActivity) launch(nextStarted(from));
        EditText content = (EditText) write.findViewById(R.id.edittext_writeBubbleContent);
        // The hint proves whom the reply is addressed to.
        assertEquals(hint, content.getHint().toString());
        content.setText(text);
        write.findViewById(R.id.comment_button).performClick();
        // The write screen finishes only after the send succeeds, so the caller can reload right
        // away.
        idleUntil("reply not sent", write::isFinishing);
    }

    /** The replies under the first comment of the detail, once it shows the given number. */
    private static ListView replies(Activity detail, int count) {
        // The one-element array lets the lambda hand out the list it found, re-read on every
        // check, so the returned list is the one present when the count matched.
        ListView[] nested = new ListView[1];
        idleUntil("replies not shown", () -> {
            ListView comments = (ListView) detail.findViewById(R.id.bubbleCommit_list);
            // While the comment list has no rows, nested stays null and the check fails instead of
            // throwing.
            nested[0] = comments.getChildCount() == 0 ? null
                    : (ListView) comments.getChildAt(0).findViewById(R.id.listview_bubbleComment_list);
            return nested[0] != null && nested[0].getChildCount() == count;
        });
        return nested[0];
    }

    private static int likeIcon(View in, int id) {
        // Compares the resource id the background was created from, since the like icon is set as
        // the view's background.
        return shadowOf(in.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private static String sharedText(Intent chooser) {
        // Sharing goes through a chooser; the bubble text sits on the wrapped intent in
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }
}
