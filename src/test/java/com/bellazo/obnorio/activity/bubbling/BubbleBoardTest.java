/*
 * Robolectric tests for the bubble board and the screens it opens: the top, popular and latest
 * lists with their paging, switching school, writing a bubble with pictures, the big-image pager,
 * my bubbles with delete, and a bubble whose school id is not known locally. Each test signs in
 * its own phone number through board, builds data by posting or calling update, reloads with
 * pullDown or pullUp and checks the rows that rows waits for. Activities started by a click are
 * read from nextStarted and created with launch, and a result is handed back with receiveResult.
 * Several checks rebuild a row over a reused view to see that old images or markers are cleared.
 */
package com.bellazo.obnorio.activity.bubbling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obnorio.ta.bubble.entity.BubbleImage;
import org.obnorio.user.entity.User;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.bellazo.obnorio.widget.bigImgView;
import com.vallatec.xiaolin.R;

/** The board: browsing, switching school, writing, my bubbles, big images. */
@RunWith(RobolectricTestRunner.class)
public class BubbleBoardTest extends BubbleScreens {

    @Test
    public void homeTabOpensTheBoardWithTopPopularAndLatestPagedOn() throws Exception {
        BubbleActivity home = board("13710000001", "阿明", 1);
        assertEquals("北京大学", text(home, R.id.bubbling_current_school));
        // Twelve bubbles make the latest list longer than one page: the pull-down shows 10 of
        // them, newest first, so row 0 is 冒泡12.
        for (int i = 1; i <= 12; i++) {
            post(home, "冒泡" + i);
        }
        // The update before the reload makes the top list show one row with the notice text.
        update(1, 1, "置顶公告", 1);
        pullDown(home);
        ListView latest = rows(home, R.id.listview_lastBubbling, 10);
        assertEquals("冒泡12", text(latest.getChildAt(0), R.id.bubbling_admin_public_content));
        View top = rows(home, R.id.listview_topBubbling, 1).getChildAt(0);
        assertEquals("置顶公告", text(top, R.id.bubbling_admin_public_content));
        assertEquals(View.VISIBLE, top.findViewById(R.id.linearLayout_topbubbling).getVisibility());
        // The popular header stays hidden while no bubble has a like.
        assertEquals(View.GONE, home.findViewById(R.id.textview_popular).getVisibility());

        // Liking row 1, 冒泡11, gives it one like, which the server then reports.
        latest.getChildAt(1).findViewById(R.id.bubbling_user_like_linearlayout).performClick();
        serverShows("\"likeAmount\":1");
        // Pulling up adds the next page: index 10 holds 冒泡2, the eleventh counting down from 冒泡12.
        // After this load the liked bubble fills the popular list and its header shows.
        pullUp(home);
        assertEquals("冒泡2", text(rows(home, R.id.listview_lastBubbling, 11).getChildAt(10),
                R.id.bubbling_admin_public_content));
        assertEquals("冒泡11", text(rows(home, R.id.listview_popular, 1).getChildAt(0),
                R.id.bubbling_admin_public_content));
        assertEquals(View.VISIBLE, home.findViewById(R.id.textview_popular).getVisibility());
    }

    @Test
    public void switchingSchoolReloadsTheListsForTheChosenSchool() throws Exception {
        // Another user posts at school 2 first, so the switch below has a bubble to show.
        post(board("13710000002", "阿强", 2), "清华的冒泡");
        BubbleActivity home = board("13710000003", "阿明", 1);
        post(home, "北大的冒泡");
        pullDown(home);
        View row = rows(home, R.id.listview_lastBubbling, 1).getChildAt(0);
        // A row from the board's own school hides its school name.
        assertEquals(View.GONE, row.findViewById(R.id.bubble_schoolName).getVisibility());

        home.findViewById(R.id.bubbling_change_school).performClick();
        Intent request = nextStarted(home);
        BubblingChangeSchoolActivity change = (BubblingChangeSchoolActivity) launch(request);
        setText(change, R.id.edittext_choiceSchool, "清华");
        setText(change, R.id.edittext_choiceSchool, "清"); // shorter input: the last matches stay and can be chosen
        ((ListView) change.findViewById(R.id.choiceschool_listview)).performItemClick(null, 0, 0);
        assertTrue(change.isFinishing());
        // The change screen only set its result and finished; receiveResult delivers that result
        // code and intent to home the way onActivityResult would.
        shadowOf(home).receiveResult(request, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());

        assertEquals("清华大学", text(home, R.id.bubbling_current_school));
        // Waits until the reload replaces the list; a row from another school shows its name with
        // the 来自 prefix, unlike the own-school row checked before.
        idleUntil("school 2 not listed", () -> text(rows(home, R.id.listview_lastBubbling, 1).getChildAt(0),
                R.id.bubbling_admin_public_content).equals("清华的冒泡"));
        assertEquals("来自清华大学", text(rows(home, R.id.listview_lastBubbling, 1).getChildAt(0), R.id.bubble_schoolName));
    }

    @Test
    public void writtenBubbleUploadsItsImagesAndShowsAfterReload() throws Exception {
        BubbleActivity home = board("13710000004", "阿明", 1);
        home.findViewById(R.id.bubb_public_bubbling).performClick();
        BubblingWriteActivity write = (BubblingWriteActivity) launch(nextStarted(home));
        GridView grid = (GridView) write.findViewById(R.id.gridView_SelectPic);
        for (String name : new String[] {"one", "two"}) {
            // The grid ends with the cell that starts the picker, and each pick is answered with
            // the file Uri of a generated png; two images plus that cell give the 3 counted below.
            grid.performItemClick(null, grid.getCount() - 1, 0);
            shadowOf(write).receiveResult(nextStarted(write), Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(png(name))));
        }
        assertEquals(3, grid.getAdapter().getCount());
        setText(write, R.id.edittext_writeBubbleContent, "看看这两张照片");
        ((CheckBox) write.findViewById(R.id.checkBox_writebubble)).setChecked(true);
        write.findViewById(R.id.addbubble_send_btn).performClick();
        idleUntil("bubble not posted", write::isFinishing);
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());

        pullDown(home);
        View row = rows(home, R.id.listview_lastBubbling, 1).getChildAt(0);
        assertEquals("看看这两张照片", text(row, R.id.bubbling_admin_public_content));
        assertTrue(text(row, R.id.bubbling_admin_name).startsWith("匿名同学"));
        GridView images = (GridView) row.findViewById(R.id.bubbling_admin_img);
        assertEquals(2, images.getAdapter().getCount());
        // Opens the big URL of the second image and reads it, proving the upload stored non-empty
        // bytes.
        try (InputStream in = new URL(((BubbleImage) images.getAdapter().getItem(1)).getBigUrl()).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }

        // Giving the user a photo makes the next, non-anonymous bubble show a head image.
        User photo = new User();
        photo.setPhotoUrl(server.getBaseUrl() + "/images/seed/head.png");
        update(photo);
        post(home, "有头像");
        pullDown(home);
        ListView latest = rows(home, R.id.listview_lastBubbling, 2);
        ImageView head = (ImageView) latest.getChildAt(0).findViewById(R.id.bubblingTopList_admin_head);
        idleUntil("head photo not shown", () -> head.getDrawable() != null);
        latest.getAdapter().getView(1, latest.getChildAt(0), latest); // the photo row reused for the anonymous bubble
        // Building the anonymous row over the photo row's views must clear the drawable; a reused
        // ImageView would otherwise keep the old photo.
        assertNull(head.getDrawable());
    }

    @Test
    public void emptyBubbleIsRefused() throws Exception {
        // Only spaces count as empty content.
        BubblingWriteActivity write = post(board("13710000005", "阿明", 1), "  ");
        assertEquals("请输入冒泡内容", ShadowToast.getTextOfLatestToast());
        assertFalse(write.isFinishing());
    }

    @Test
    public void tappedImageOpensTheBigImagePagerAtThatImage() throws Exception {
        BubbleActivity home = board("13710000006", "阿明", 1);
        post(home, "两张图", png("pic-a"), png("pic-b"));
        pullDown(home);
        GridView images = (GridView) rows(home, R.id.listview_lastBubbling, 1).getChildAt(0)
                .findViewById(R.id.bubbling_admin_img);
        idleUntil("thumbnails not shown", () -> images.getChildCount() == 2);
        // Clicking the second thumbnail must open the pager at index 1 of its 2 pages.
        images.getChildAt(1).findViewById(R.id.imageView_item).performClick();
        Intent intent = nextStarted(home);
        assertStarted(bigImgView.class, intent);
        ViewPager pager = (ViewPager) launch(intent).findViewById(R.id.big_img_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void myBubblesListsMineAndDeletesOneAfterConfirming() throws Exception {
        BubbleActivity home = board("13710000007", "阿明", 1);
        post(home, "第一条");
        post(home, "第二条");
        update(1, 2, "第一条", 1); // the first now on top at 清华: the row recycled for it must show both
        home.findViewById(R.id.bubb_my_bubbling).performClick();
        Activity mine = launch(nextStarted(home));
        ListView list = rows(mine, R.id.listview_mybubble, 2);
        // Before the delete, row 0 is the newest, 第二条, with no top marker and no school line.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.linearLayout_topbubbling).getVisibility());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.bubble_schoolName).getVisibility());

        // Row 0 is deleted only after the dialog's positive button; the remaining row is 第一条,
        // drawn in a reused view that must now show both the top marker and the school line.
        list.getChildAt(0).findViewById(R.id.bubbleList_delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要删除这条冒泡信息", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        View left = rows(mine, R.id.listview_mybubble, 1).getChildAt(0);
        assertEquals("第一条", text(left, R.id.bubbling_admin_public_content));
        assertEquals(View.VISIBLE, left.findViewById(R.id.linearLayout_topbubbling).getVisibility());
        assertEquals(View.VISIBLE, left.findViewById(R.id.bubble_schoolName).getVisibility());
        assertEquals("来自清华大学", text(left, R.id.bubble_schoolName));
        // School 1 ends with no latest bubbles: 第二条 was deleted and 第一条 was moved to school 2.
        serverShows("\"latestBubbles\":[]");
    }

    @Test
    public void bubbleFromASchoolMissingLocallyStillLists() throws Exception {
        BubbleActivity home = board("13710000008", "阿明", 1);
        post(home, "火星来信");
        // School id 99 has no local entry; the row must still be listed with its content.
        update(1, 99, "火星来信", 0);
        home.findViewById(R.id.bubb_my_bubbling).performClick();
        Activity mine = launch(nextStarted(home));
        assertEquals("火星来信", text(rows(mine, R.id.listview_mybubble, 1).getChildAt(0),
                R.id.bubbling_admin_public_content));
    }
}
