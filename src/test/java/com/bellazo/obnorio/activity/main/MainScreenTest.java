/*
 * Runs the main screen through its tabs with a live controller, so tests can pause and resume it.
 * Unread IM messages drive the badge and the message sound, which the message-remind setting can
 * switch off. Visitors are redirected to login, find tiles open their screens, and red dots clear
 * on return. A tap before the max id comes back keeps the saved value. The news pager lists
 * watches and fans, and the me tab shows the school and card dots. The private helpers build the
 * screen, switch tabs, read the shown fragment or pager page, and add a watch through the API.
 */
package com.bellazo.obnorio.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obnorio.client.news.api.AddWatchAPI;
import org.obnorio.client.news.receiver.IAddWatchResponseReceiver;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.news.entity.Watch;
import org.obnorio.user.entity.User;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bellazo.application.MainAplication;
import com.bellazo.obnorio.ScreenTestBase;
import com.bellazo.obnorio.activity.aroundschool.AroundSchoolShopListActivity;
import com.bellazo.obnorio.activity.bubbling.BubbleActivity;
import com.bellazo.obnorio.activity.found.PartTimeMainActivity;
import com.bellazo.obnorio.activity.found.RestataturantShopListActivity;
import com.bellazo.obnorio.activity.found.TakeAwayShopActivity;
import com.bellazo.obnorio.activity.found.WellGoodsActivity;
import com.bellazo.obnorio.activity.loginregister.LoginActivity;
import com.bellazo.obnorio.activity.main.fragment.FindFragment;
import com.bellazo.obnorio.activity.main.fragment.MainFragmentActivity;
import com.bellazo.obnorio.activity.main.fragment.MeFragment;
import com.bellazo.obnorio.activity.main.fragment.NewsFragment;
import com.bellazo.obnorio.activity.main.fragment.TAFragment;
import com.bellazo.obnorio.activity.me.PersonInfoActivity;
import com.bellazo.obnorio.cache.GlobalPersistence;
import com.bellazo.obnorio.cache.PersistenceManager;
import com.bellazo.obnorio.cache.ReddotPersistence;
import com.bellazo.obnorio.flearmark.FreeMarketActivity;
import com.vallatec.xiaolin.R;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.RongIMClient;

/** The main screen: its four tabs, the find hub, news and the me tab. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends ScreenTestBase {

    /**
     * Each call to main replaces this controller, so pause and resume always act on the most
     * recently built main screen.
     */
    private ActivityController<MainFragmentActivity> controller;

    private MainFragmentActivity main(Intent intent) {
        // Robolectric's setup takes the activity through create, start and resume so its views
        // exist and it is visible.
        controller = Robolectric.buildActivity(MainFragmentActivity.class, intent).setup();
        return controller.get();
    }

    /** Taps a tab and lets its fragment come up. */
    private static void tab(MainFragmentActivity main, int tabId) {
        main.findViewById(tabId).performClick();
        // Executing pending transactions makes the fragment committed by the click current, so
        // shown and findViewById see it without a looper pass.
        main.getSupportFragmentManager().executePendingTransactions();
    }

    private static Fragment shown(MainFragmentActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void tabsSwitchFragmentsHomeLeadsToBubblesAndBadgeFollowsUnread() throws Exception {
        MainFragmentActivity main = main(signIn("13661000001", "阿明", 1, 1));
        assertTrue(shown(main) instanceof TAFragment);
        main.findViewById(R.id.ta_bubbling).performClick();
        assertStarted(BubbleActivity.class, nextStarted(main));

        // The loop ends on tab1, so the screen returns to the home fragment. Each step checks both
        // the fragment class and the tab's selected state.
        int[] tabs = {R.id.tab2, R.id.tab3, R.id.tab4, R.id.tab1};
        Class<?>[] fragments = {FindFragment.class, NewsFragment.class, MeFragment.class, TAFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            tab(main, tabs[i]);
            assertEquals(fragments[i], shown(main).getClass());
            assertTrue(main.findViewById(tabs[i]).isSelected());
        }

        // a message arrives while the main screen is shown; then its chat is opened
        TextView badge = (TextView) main.findViewById(R.id.msg_unread);
        // The badge is hidden while nothing is unread.
        assertEquals(View.GONE, badge.getVisibility());
        // The listener is read by reflection; once it is set, the main screen will react to
        // receiveMessage.
        idleUntil("the main screen listens to the IM", () -> RongIM.getInstance() != null
                && ReflectionHelpers.getField(RongIM.getInstance(), "receiveMessageListener") != null);
        RongIM im = RongIM.getInstance();
        ShadowSoundPool sounds = shadowOf(MainAplication.getMsgSoundPool());
        // Clearing the sound record makes the check below see only the sound for this message.
        sounds.clearPlayed();
        im.receiveMessage(new RongIMClient.Message("7"));
        idleUntil("badge shows 1", () -> badge.getVisibility() == View.VISIBLE && "1".equals(badge.getText().toString()));
        assertTrue(sounds.wasResourcePlayed(R.raw.msg_sound));

        // the message sound switched off in 消息提醒: the next message is silent
        launch(MessageRemindActivity.class).findViewById(R.id.msg_remind_sound).performClick();
        // Clearing again is needed, or the earlier sound would still be recorded and the silence
        // check could not be made.
        sounds.clearPlayed();
        im.receiveMessage(new RongIMClient.Message("7"));
        // The unread count adds up: the second message brings the badge to 2.
        idleUntil("badge shows 2", () -> "2".equals(badge.getText().toString()));
        assertFalse(sounds.wasResourcePlayed(R.raw.msg_sound));
        im.startPrivateChat(main, "7", "与七的会话");
        // Opening the chat and then pausing and resuming makes the screen recount unread messages,
        // which hides the badge.
        controller.pause().resume();
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void visitorIsSentToLoginFromNewsMeAndAroundSchool() throws Exception {
        Activity app = launch(LoginActivity.class);
        // The visitor already has a school and campus, so the main screen opens without the choice
        // screens. schoolId is a string and schoolAreaId an Integer, as the choice screens store
        // them.
        GlobalPersistence.getInstance(app).setStatus(GlobalPersistence.STATUS_VISITOR);
        PersistenceManager.getInstance(app).getVisitorUserPersistence().put("schoolId", "1");
        PersistenceManager.getInstance(app).getVisitorUserPersistence().put("schoolAreaId", 1);
        MainFragmentActivity main = main(new Intent(app, MainFragmentActivity.class));

        main.findViewById(R.id.tab3).performClick();
        assertStarted(LoginActivity.class, nextStarted(main));
        main.findViewById(R.id.tab4).performClick();
        assertStarted(LoginActivity.class, nextStarted(main));
        // The redirects from tab3 and tab4 did not switch fragments; the home fragment is still
        // shown.
        assertTrue(shown(main) instanceof TAFragment);
        tab(main, R.id.tab2);
        // No idle is needed before finding the tile, because tab() already ran the fragment
        // transaction.
        main.findViewById(R.id.relativeLayout_aroundSchool).performClick();
        assertStarted(LoginActivity.class, nextStarted(main));
    }

    @Test
    public void findTilesOpenTheirScreensAndRedDotsClearOnceOpened() throws Exception {
        MainFragmentActivity main = main(signIn("13661000002", "阿明", 1, 1));
        tab(main, R.id.tab2);
        // 北京 has part-time jobs and 北京大学 well goods on the server; nothing in its free market yet
        idleUntil("find dots", () -> visibility(main, R.id.find_parttimejob_new) == View.VISIBLE
                && visibility(main, R.id.find_goodgoods_new) == View.VISIBLE
                && visibility(main, R.id.find_xiaotao_new) == View.GONE
                && visibility(main, R.id.find_remind) == View.VISIBLE);

        int[] tiles = {R.id.relativeLayout_flearMark, R.id.relativeLayout_aroundSchool, R.id.relativeLayout_goodgoods,
                R.id.relativeLayout_takeOut, R.id.relativelayout_restaturant, R.id.relativeLayout_partTimeJob};
        Class<?>[] screens = {FreeMarketActivity.class, AroundSchoolShopListActivity.class, WellGoodsActivity.class,
                TakeAwayShopActivity.class, RestataturantShopListActivity.class, PartTimeMainActivity.class};
        // The tiles and screens arrays are paired by index, so each click must start the screen at
        // the same position.
        for (int i = 0; i < tiles.length; i++) {
            main.findViewById(tiles[i]).performClick();
            assertStarted(screens[i].asSubclass(Activity.class), nextStarted(main));
        }

        controller.pause().resume(); // back from the tiles' screens
        // Every tile was opened, so on resume each dot has its seen value and hides. The xiaotao
        // dot was already hidden.
        idleUntil("dots cleared", () -> visibility(main, R.id.find_parttimejob_new) == View.GONE
                && visibility(main, R.id.find_goodgoods_new) == View.GONE
                && visibility(main, R.id.find_remind) == View.GONE);
    }

    @Test
    public void tileTappedBeforeTheMaxIdCameBackKeepsWhatWasSeen() throws Exception {
        Intent opened = signIn("13661000006", "阿明", 1, 1);
        MainFragmentActivity main = main(opened);
        tab(main, R.id.tab2);
        idleUntil("part-time dot", () -> visibility(main, R.id.find_parttimejob_new) == View.VISIBLE);
        main.findViewById(R.id.relativeLayout_partTimeJob).performClick();
        // Tapping the tile records the max id it had fetched as seen; a value above zero shows the
        // answer had arrived.
        int seen = ReddotPersistence.getInstance(main).getParttimeJobValueMaxId();
        assertTrue(seen > 0);

        // A second main screen is built from the same intent, and its own max-id request has not
        // been answered yet.
        MainFragmentActivity again = main(opened);
        tab(again, R.id.tab2);
        again.findViewById(R.id.relativeLayout_partTimeJob).performClick(); // the looper has not run: no answer yet
        assertEquals(seen, ReddotPersistence.getInstance(again).getParttimeJobValueMaxId());
    }

    @Test
    public void newsShowsConversationsWatchListAndFansAndARowOpensTheSummary() throws Exception {
        Intent opened = signIn("13661000003", "阿明", 1, 1);
        User me = login("13661000003");
        User other = registerAndLogin("13661000004", "小红");
        watch(me.getId());
        login("13661000003");
        watch(other.getId());
        MainFragmentActivity main = main(opened);

        tab(main, R.id.tab3);
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        // The pager adds its pages only after layout, so the test waits for children before
        // reading them.
        idleUntil("pages laid out", () -> pager.getChildCount() > 0);
        assertTrue(page(pager, 0) instanceof ConversationListFragment);
        for (int id : new int[] {R.id.layout_attention, R.id.layout_fans}) {
            main.findViewById(id).performClick();
            // Tapping attention or fans switches the pager's page, and the list is the first child
            // of that page's root view.
            ListView list = (ListView) ((ViewGroup) page(pager, pager.getCurrentItem()).getView()).getChildAt(0);
            idleUntil("a row", () -> list.getAdapter().getCount() == 1);
            // getView builds the row from the adapter directly, so the check does not depend on
            // the ListView laying out children.
            View row = list.getAdapter().getView(0, null, list);
            assertEquals("小红", text(row, R.id.attention_user_nickname));
            row.performClick();
            Intent summary = nextStarted(main);
            assertStarted(PersonInfoActivity.class, summary);
            // The id is unboxed to int to compare with getIntExtra, whose default of 0 would show
            // a missing extra.
            assertEquals((int) other.getId(), summary.getIntExtra("userId", 0));
        }
    }

    @Test
    public void meTabShowsTheUserWithSchoolByIdAndCardDots() throws Exception {
        // 复旦大学 (id 3, third in the list), 邯郸校区: a VIP card on the server, no coupon
        MainFragmentActivity main = main(signIn("13661000005", "阿明", 3, 5));
        tab(main, R.id.tab4);
        assertEquals("阿明", text(main, R.id.me_user_nickname));
        assertEquals("复旦大学", text(main, R.id.me_user_school));
        // The card dots depend on a server answer, so the test waits until the VIP dot is shown
        // and the coupon dot is hidden.
        idleUntil("card dots", () -> visibility(main, R.id.vip_red_dot) == View.VISIBLE
                && visibility(main, R.id.coupon_red_dot) == View.GONE);
    }

    private static Fragment page(ViewPager pager, int position) {
        // The page fragment is fetched through the adapter, because ViewPager has no getter that
        // returns it.
        return (Fragment) pager.getAdapter().instantiateItem(pager, position);
    }

    private static void watch(int userId) {
        // Holds either the response status or the failure Throwable, so the wait ends on both
        // outcomes. A failure then makes assertEquals fail with the exception in its message.
        AtomicReference<Object> got = new AtomicReference<>();
        new AddWatchAPI(new IAddWatchResponseReceiver() {
            @Override
            public void receivedAddWatch(ServiceResponse<Watch> response) {
                got.set(response.getStatus());
            }

            @Override
            public void receivedAddWatchFail(Throwable e) {
                got.set(e);
            }
        }).addWatch(userId);
        idleUntil("watch answered", () -> got.get() != null);
        assertEquals("ok", got.get());
    }
}
