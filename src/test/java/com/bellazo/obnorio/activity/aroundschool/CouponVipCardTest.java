/*
 * Robolectric tests for the coupon and VIP-card screens reached from the me tab: the user's own
 * lists, the lists to claim, detail screens, claiming, and the red dots. Most tests sign in a
 * distinct phone number through meTab, which builds MainFragmentActivity and keeps its controller
 * in main so a later step can pause and resume it. Items the user should already own are claimed
 * first by claim, which calls the client API classes directly and counts their callbacks in a
 * Claims receiver. Lists are checked through cards, which waits for an exact adapter count. Rows
 * are opened through openRow, which clicks a row built by the adapter and launches the activity
 * that click started.
 */
package com.bellazo.obnorio.activity.aroundschool;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obnorio.client.around.api.ReceiveCouponItemApi;
import org.obnorio.client.around.api.ReceiveVipItemApi;
import org.obnorio.client.around.receiver.IReceiveCouponItemResponseReceiver;
import org.obnorio.client.around.receiver.IReceiveVipItemResponseReceiver;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.found.around.entity.CouponItem;
import org.obnorio.found.around.entity.VipItem;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.bellazo.obnorio.ScreenTestBase;
import com.bellazo.obnorio.activity.loginregister.ChoiceSchoolActivity;
import com.bellazo.obnorio.activity.loginregister.LoginActivity;
import com.bellazo.obnorio.activity.main.fragment.MainFragmentActivity;
import com.bellazo.obnorio.cache.ReddotPersistence;
import com.vallatec.xiaolin.R;

/** Coupons and VIP cards from the me tab: mine, those to claim, their details, claiming, the red dots. */
@RunWith(RobolectricTestRunner.class)
public class CouponVipCardTest extends ScreenTestBase {

    /**
     * Controller of the main screen from the latest meTab call; the red-dot test pauses and
     * resumes it before checking the coupon dot again.
     */
    private ActivityController<MainFragmentActivity> main;

    /** Signs in (campus 1 of 北京大学, or 邯郸 of 复旦 with its 21 gym cards) and opens the me tab. */
    private Activity meTab(String phone, boolean fudan) throws Exception {
        Intent opened = fudan ? signIn(phone, "阿复", 3, 5) : signIn(phone, "阿北", 1, 1);
        main = Robolectric.buildActivity(MainFragmentActivity.class, opened).setup();
        // tab4 switches to the me tab; the wait that follows needs me_vip_card to be found before
        // any test opens the card screens from it.
        main.get().findViewById(R.id.tab4).performClick();
        idleUntil("no me tab", () -> main.get().findViewById(R.id.me_vip_card) != null);
        return main.get();
    }

    /**
     * Finds the card list of a coupon or VIP screen and waits until its adapter holds exactly
     * count items. The same ListView is returned, so a later call after a pull rechecks the count
     * on that list.
     */
    private static ListView cards(Activity screen, int count) {
        ListView list = (ListView) screen.findViewById(R.id.listview_vipCardActivity);
        idleUntil("not " + count + " cards listed", () -> list.getAdapter().getCount() == count);
        return list;
    }

    /** Taps the row, as the adapter builds it, and opens what it starts. */
    private static Activity openRow(Activity screen, ListView list, int position) throws Exception {
        // getView with a null convertView builds the row straight from the adapter instead of
        // looking among the list's child views, so any position can be opened, such as 20 in a
        // list of 21. The click on relativeLayout_vipcard starts the detail; launch creates it
        // from the intent nextStarted returns.
        list.getAdapter().getView(position, null, list).findViewById(R.id.relativeLayout_vipcard).performClick();
        return launch(nextStarted(screen));
    }


    static void waitForToast(String toast) {
        // Compares with equals on the latest toast, so it is false while no toast has been shown.
        // It cannot tell a new toast from an older one with the same text, which is why the VIP
        // test waits for two different messages.
        idleUntil("no toast " + toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void myCouponsAndACouponsDetails() throws Exception {
        Activity me = meTab("13619000001", false);
        // Coupons 1 and 2 are claimed through the API before the list opens, which is why exactly
        // 2 rows are awaited below.
        claim(false, 1, 2);
        Activity mine = open(me, R.id.me_discount_card);
        assertEquals("我的优惠劵", text(mine, R.id.headView));
        ListView list = cards(mine, 2);
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("奶茶立减5元", text(newest, R.id.cardName));
        assertEquals("￥5.0", text(newest, R.id.coupon_price));

        Activity details = openRow(mine, list, 0);
        assertStarted(DiscountDetailsActivity.class, details.getIntent());
        assertEquals("有效期至  2030年06月30日", text(details, R.id.expDatanotice));
        assertEquals("￥5.0", text(details, R.id.price_vipdiscount));
        assertEquals("电话:13800000002", text(details, R.id.telphone_vipcarddetails));
        // On a detail opened from the user's own coupons the claim button is hidden; the
        // claim-list test below clicks the same button on its detail.
        assertEquals(View.GONE, details.findViewById(R.id.get_vipcardiscountcarddetails).getVisibility());
    }

    @Test
    public void couponsToClaimAroundTheCampusAndClaimingOneLowersItsCount() throws Exception {
        // Goes from the me tab to my coupons and then through its claim button; the cast fails if
        // that button starts some other activity.
        GetDiscountActivity claimList = (GetDiscountActivity) open(open(meTab("13619000002", false),
                R.id.me_discount_card), R.id.me_get_card_btn);
        assertEquals("领取优惠劵", text(claimList, R.id.textview_headView));
        ListView list = cards(claimList, 3);
        // All three claimable coupons fit on the first page, so pulling up loads no rows and ends
        // in the no-more-data toast.
        pullUp(claimList);
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());

        // Row 1 is the coupon whose remaining stock reads 20 before the claim.
        Activity details = openRow(claimList, list, 1);
        assertEquals("奶茶立减5元", text(details, R.id.shopName_vipcard));
        assertEquals("还剩20张", text(details, R.id.cardNumber));
        details.findViewById(R.id.get_vipcardiscountcarddetails).performClick();
        waitForToast("领取成功!");

        // After the reload the list still holds 3 coupons, and reopening row 1 reads 20 − 1 = 19,
        // so the claim changed the count behind the list and not only on the detail screen.
        pullDown(claimList);
        cards(claimList, 3);
        assertEquals("还剩19张", text(openRow(claimList, list, 1), R.id.cardNumber));
    }

    @Test
    public void myVipCardsLoadPastTheFirstTwentyAndShowTheEndDateFormatted() throws Exception {
        Activity me = meTab("13619000003", true);
        // gymCards holds ids 3 through 23 (3 + 0 up to 3 + 20), 21 cards in all, one more than the
        // 20 the first page lists.
        int[] gymCards = new int[21];
        for (int i = 0; i < gymCards.length; i++) {
            gymCards[i] = 3 + i;
        }
        claim(true, gymCards);
        MyVipCardListActivity mine = (MyVipCardListActivity) open(me, R.id.me_vip_card);
        ListView list = cards(mine, 20);
        // The first load stops at 20; pulling up fetches the next page and adds the 21st card.
        pullUp(mine);
        cards(mine, 21);

        // Position 20 is the 21st card, the one that only arrived with the second page.
        Activity details = openRow(mine, list, 20);
        assertStarted(MyVipCardDetailsActivity.class, details.getIntent());
        assertEquals("健身房月卡", text(details, R.id.shopName_vipcard));
        assertEquals("有效期至  2030年12月31日", text(details, R.id.expDatanotice));
        // The user's own card shows no getCard button on its detail.
        assertEquals(View.GONE, details.findViewById(R.id.getCard).getVisibility());
    }

    @Test
    public void vipCardsToClaimArePagedAndOneIsClaimedOnce() throws Exception {
        GetVipCardListActivity claimList = (GetVipCardListActivity) open(open(meTab("13619000004", true),
                R.id.me_vip_card), R.id.me_get_card_btn);
        ListView list = cards(claimList, 20);
        pullUp(claimList);
        cards(claimList, 21);

        Activity details = openRow(claimList, list, 20);
        assertEquals("健身房月卡", text(details, R.id.shopName_vipcard));
        assertEquals("有效期至  2030年12月31日", text(details, R.id.expDatanotice));
        assertEquals("还剩10张", text(details, R.id.cardNumber));
        // The first click claims the card; a second click on the same detail gets the refusal
        // toast, so one user claims a given card only once.
        details.findViewById(R.id.get_vipcardiscountcarddetails).performClick();
        waitForToast("领取成功!");
        details.findViewById(R.id.get_vipcardiscountcarddetails).performClick();
        waitForToast("已经领取或会员卡已经领取完");
    }

    @Test
    public void theCouponDotShowsNewCouponsUntilTheClaimListIsOpened() throws Exception {
        Activity me = meTab("13619000005", false);
        // Both dots must be visible before anything is opened, or the later GONE check would prove
        // nothing.
        idleUntil("no coupon dot", () -> me.findViewById(R.id.coupon_red_dot).getVisibility() == View.VISIBLE);
        idleUntil("no VIP dot", () -> me.findViewById(R.id.vip_red_dot).getVisibility() == View.VISIBLE);
        me.findViewById(R.id.me_discount_card).performClick();
        // Built with a controller rather than launch so the test can pause and resume this screen
        // later.
        ActivityController<DiscountActivity> mine = Robolectric.buildActivity(DiscountActivity.class,
                nextStarted(me)).setup();
        assertEquals(View.VISIBLE, mine.get().findViewById(R.id.me_card_new).getVisibility());

        mine.get().findViewById(R.id.me_get_card_btn).performClick();
        assertStarted(GetDiscountActivity.class, nextStarted(mine.get()));
        // Opening the claim list is the step that stores the coupon max id. After pause and resume
        // each screen hides its coupon marker, while the VIP dot stays because no VIP claim list
        // was opened.
        assertEquals(3, ReddotPersistence.getInstance(me).getCouponValueMaxId());
        mine.pause().resume();
        assertEquals(View.GONE, mine.get().findViewById(R.id.me_card_new).getVisibility());
        main.pause().resume();
        idleUntil("the coupon dot stays", () -> me.findViewById(R.id.coupon_red_dot).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, me.findViewById(R.id.vip_red_dot).getVisibility());
    }

    @Test
    public void claimListsOfAUserWithoutCampusSendToTheSchoolChoiceAndSurviveAPull() throws Exception {
        // This user registers without choosing a campus, so login goes straight to the school
        // choice.
        registerAndLogin("13619000006", "阿无");
        LoginActivity login = typeLogin("13619000006", PASSWORD);
        assertStarted(ChoiceSchoolActivity.class, nextStarted(login));
        // Each claim list, launched directly, sends the user to the school choice when opened and
        // again after a pull-down reload.
        for (Class<? extends Activity> screen : Arrays.asList(GetDiscountActivity.class, GetVipCardListActivity.class)) {
            Activity claimList = launch(screen);
            assertStarted(ChoiceSchoolActivity.class, nextStarted(claimList));
            pullDown(claimList);
            assertStarted(ChoiceSchoolActivity.class, nextStarted(claimList));
        }
    }

    /** Claims coupons or VIP cards one after the other through the app's API classes, as the signed-in user. */
    private static void claim(boolean vip, int... ids) {
        // One receiver collects the answers for every call in the loop.
        Claims claims = new Claims();
        for (int i = 0; i < ids.length; i++) {
            if (vip) {
                new ReceiveVipItemApi(claims).receiveVipItem(ids[i]);
            } else {
                new ReceiveCouponItemApi(claims).receiveCouponItem(ids[i]);
            }
            // answered is a fresh effectively final copy for the lambda. Waiting for answers to
            // reach i + 1 keeps the claims one at a time: with ids 1 and 2, the first must be
            // answered (answers == 1) before the second is sent.
            int answered = i + 1;
            idleUntil("claim not answered", () -> claims.answers == answered);
        }
        // Fail callbacks count as answers but not as ok, so a failure or a status other than ok
        // leaves ok below ids.length and fails here.
        assertEquals(ids.length, claims.ok);
    }

    /**
     * A single receiver type serves both the coupon and the VIP API, so claim can use it for
     * either kind.
     */
    private static class Claims implements IReceiveCouponItemResponseReceiver, IReceiveVipItemResponseReceiver {
        int answers;
        int ok;

        private void got(ServiceResponse<?> response) {
            answers++;
            // Only a status equal to "ok" counts; equals is called on the literal, so a null
            // status counts as not ok instead of throwing.
            ok += "ok".equals(response.getStatus()) ? 1 : 0;
        }

        @Override public void receivedCouponItemResponse(ServiceResponse<CouponItem> r) { got(r); }
        @Override public void receivedCouponItemFailResponse(Throwable e) { answers++; }
        @Override public void receivedVipItemResponse(ServiceResponse<VipItem> r) { got(r); }
        @Override public void receivedVipItemFailResponse(Throwable e) { answers++; }
    }
}
