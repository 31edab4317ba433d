/*
 * Tests the flea-market screen against the test server. Posts are published through the category
 * and writing screens, with gallery-picked and cropped images. The list shows only the own
 * school's posts by default and is filtered by category and school spinners. Owner name, image and
 * share taps open the expected screens. Own posts can be deleted, anonymous posts hide their
 * owner, and a user with no school is sent to choose one. shown reads posts from the list adapter,
 * and row also waits until the list has a child view per item. choose taps an entry in the latest
 * popup spinner.
 */
package com.bellazo.obnorio.flearmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obnorio.client.http.requestor.JsonAsyncHttpResponseHandler;
import org.obnorio.client.util.HttpAsyncRequestUtil;
import org.obnorio.found.freemarket.entity.Info;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;

import com.bellazo.obnorio.ScreenTestBase;
import com.bellazo.obnorio.activity.loginregister.ChoiceSchoolActivity;
import com.bellazo.obnorio.activity.main.PersonalCenterActivity;
import com.bellazo.obnorio.domain.BigImgDomain;
import com.bellazo.obnorio.widget.bigImgView;
import com.loopj.android.http.RequestParams;
import com.vallatec.xiaolin.R;

/**
 * Needed for the cast of the serialized image list extra to List<BigImgDomain>.
 */
@SuppressWarnings("unchecked")
@RunWith(RobolectricTestRunner.class)
public class FleaMarketTest extends ScreenTestBase {

    /**
     * Reads the adapter's items, not its views, so it works before the list has laid out its rows.
     */
    private static List<Info> shown(Activity market) {
        ListView rows = (ListView) market.findViewById(R.id.listview_flearMark);
        List<Info> infos = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            infos.add((Info) rows.getAdapter().getItem(i));
        }
        return infos;
    }

    /** Writes a post through the category and writing screens, with a picked and cropped image for each of images. */
    private static void publish(FreeMarketActivity market, int category, String text, boolean anonymous, int images)
            throws Exception {
        market.findViewById(R.id.button_write).performClick();
        Activity categories = launch(nextStarted(market));
        ((ListView) categories.findViewById(R.id.listview_flearMarkCat)).performItemClick(null, category, category);
        Activity write = launch(nextStarted(categories));
        GridView grid = (GridView) write.findViewById(R.id.gridView_SelectPic);
        for (int i = 0; i < images; i++) {
            // The last grid cell is the add-picture cell. Each added image grows the grid by one,
            // so after n images it holds n + 1 cells, as asserted below.
            grid.performItemClick(null, grid.getCount() - 1, 0);
            // Item 0 of the picture dialog is the local gallery. Its pick result makes the screen
            // start a crop, whose 192x192 bitmap under "data" becomes the image.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 选择本地图片
            shadowOf(write).receiveResult(nextStarted(write), Activity.RESULT_OK,
                    new Intent().setData(Uri.parse("content://gallery/" + i)));
            shadowOf(write).receiveResult(nextStarted(write), Activity.RESULT_OK,
                    new Intent().putExtra("data", Bitmap.createBitmap(192, 192, Bitmap.Config.ARGB_8888)));
        }
        assertEquals(images + 1, grid.getCount());
        setText(write, R.id.edittext_writeFlearMarketContent, text);
        ((CheckBox) write.findViewById(R.id.checkBox_writeFlewarMarket)).setChecked(anonymous);
        write.findViewById(R.id.button_fearMarket).performClick();
        // The writing screen finishes only after the server accepts the post, then shows the
        // success toast.
        idleUntil("published", write::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
    }

    private static void choose(int position) {
        // The spinner's choices live in the application's latest popup window, not in the
        // activity.
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.listview_spinner);
        items.performItemClick(null, position, position);
    }

    private static View row(FreeMarketActivity market, int index) {
        ListView rows = (ListView) market.findViewById(R.id.listview_flearMark);
        // getChildAt returns null until the list has laid out a child for every adapter item,
        // hence the wait.
        idleUntil("the rows shown", () -> rows.getChildCount() == rows.getAdapter().getCount());
        return rows.getChildAt(index);
    }

    @Test
    public void postsOfTheSchoolOrAnotherOfItsCityByCategoryWithOwnerImagesAndShare() throws Exception {
        // A user of a second school publishes first, with category 1, which the last publishing
        // test shows as "数码". The filters below must find this post.
        signIn("13708300002", "清华小王", 2, 3);
        publish(launch(FreeMarketActivity.class), 1, "旧耳机", false, 0);
        signIn("13708300001", "北大小李", 1, 1);
        FreeMarketActivity market = launch(FreeMarketActivity.class);
        publish(market, 0, "高数教材", false, 1);
        pullDown(market);
        // Two posts exist, but only the one from the viewer's own school is listed after the
        // refresh.
        idleUntil("the post of 北京大学", () -> shown(market).size() == 1);
        View post = row(market, 0);
        assertEquals("高数教材", text(post, R.id.textview_fleraMarkContent));
        assertEquals("书籍", text(post, R.id.textview_flearMarkCat));

        post.findViewById(R.id.textview_flearMarkUserName).performClick();
        Intent owner = nextStarted(market);
        assertStarted(PersonalCenterActivity.class, owner);
        assertEquals("北大小李", text(launch(owner), R.id.user_nickname));
        GridView images = (GridView) post.findViewById(R.id.gridView_flearMarkImg);
        idleUntil("the image shown", () -> images.getChildCount() == 1);
        images.getChildAt(0).performClick();
        Intent big = nextStarted(market);
        assertStarted(bigImgView.class, big);
        // The viewer receives the big-image URLs of the post and starts at index 0.
        assertEquals(shown(market).get(0).getImages().get(0).getBigUrl(),
                ((List<BigImgDomain>) big.getSerializableExtra("bundle_imgUrlList")).get(0).getImgUrl());
        assertEquals(0, big.getIntExtra("img_index", -1));
        post.findViewById(R.id.flearMarkShare).performClick();
        // Sharing a post shares its content text, wrapped in a chooser.
        assertEquals("高数教材", nextStarted(market).<Intent>getParcelableExtra(Intent.EXTRA_INTENT)
                .getStringExtra(Intent.EXTRA_TEXT));

        market.findViewById(R.id.relativeLayout_type).performClick();
        choose(2); // 数码
        // Digital at the own school matches nothing, since the own post is a book.
        idleUntil("no digital post at 北京大学", () -> shown(market).isEmpty());
        market.findViewById(R.id.relativeLayout_schools).performClick();
        // Keeping the digital filter and switching school lists the other user's post.
        choose(2); // 清华大学, after 本校的 and 北京大学
        idleUntil("the digital post of 清华大学", () -> shown(market).size() == 1);
        assertEquals("清华小王", text(row(market, 0), R.id.textview_flearMarkUserName));
    }

    @Test
    public void myPostsCanBeDeleted() throws Exception {
        signIn("13708300003", "小删", 1, 1);
        FreeMarketActivity market = launch(FreeMarketActivity.class);
        publish(market, 3, "旧台灯", false, 0);
        publish(market, 2, "闲置水杯", false, 0);
        market.findViewById(R.id.RelativeLayout_MineFlearMark).performClick();
        idleUntil("my 2 posts", () -> shown(market).size() == 2);
        // In the own-posts list, the share button's slot holds a "删除" delete button.
        Button delete = (Button) row(market, 0).findViewById(R.id.flearMarkShare);
        assertEquals("删除", delete.getText().toString());
        delete.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The remaining post is "旧台灯", so row 0 was the later post, "闲置水杯".
        idleUntil("the row removed", () -> shown(market).size() == 1);
        assertEquals("旧台灯", shown(market).get(0).getDescription());
        // Asks the server directly for the first ten own posts and waits until the deleted one is
        // gone from its answer.
        RequestParams mine = new RequestParams();
        mine.add("offset", "0");
        mine.add("limit", "10");
        idleUntil("deleted on the server", () -> !rawAnswer(r -> HttpAsyncRequestUtil.post("/found/myInfo2.do", mine,
                new JsonAsyncHttpResponseHandler(r))).contains("闲置水杯"));
    }

    @Test
    public void aPublishedPostShowsInTheListWithItsImagesAndAnonymousWithoutItsOwner() throws Exception {
        signIn("13708300004", "小卖", 1, 1);
        FreeMarketActivity market = launch(FreeMarketActivity.class);
        publish(market, 1, "九成新耳机", true, 2);
        pullDown(market);
        idleUntil("the new post", () -> shown(market).size() == 1);
        View post = row(market, 0);
        assertEquals("九成新耳机", text(post, R.id.textview_fleraMarkContent));
        assertEquals("数码", text(post, R.id.textview_flearMarkCat));
        // An anonymous post shows "匿名用户" in place of the owner's name.
        assertEquals("匿名用户", text(post, R.id.textview_flearMarkUserName));
        assertEquals(2, ((GridView) post.findViewById(R.id.gridView_flearMarkImg)).getAdapter().getCount());
    }

    @Test
    public void aUserWithoutSchoolIsSentToChooseOneOnceAndTheScreenCloses() throws Exception {
        registerAndLogin("13708300005", "无校");
        // Logs the school-less user in by typing and takes the intent that login starts, so it is
        // not mistaken below for the market's.
        nextStarted(typeLogin("13708300005", PASSWORD));
        FreeMarketActivity market = launch(FreeMarketActivity.class);
        assertTrue(market.isFinishing());
        assertStarted(ChoiceSchoolActivity.class, nextStarted(market));
        // Choose-school is started once and nothing after it.
        assertNull(shadowOf(market).getNextStartedActivity());
        // Idles 500 ms so any late list answer would arrive after the screen has closed.
        idleFor(500); // room for a stray list answer: none may be asked for, the screen has no handles
    }
}
