/*
 * Covers the takeaway screens under Robolectric and provides the row, tab and visitor helpers that
 * RestaurantTest also uses. The tests cover the campus shop list with paging and a visitor sent to
 * login, and a shop's dish menu, kind picker and info tab. They also cover the plus and minus
 * buttons against the shop's minimum price, ordering by SMS through the confirm and pay screens,
 * and the pay form's checks. The last ones check that destroying a shop ends its dish thread, and
 * that a visitor with no campus is sent to campus choice. openShop signs in and opens a shop, and
 * row lays a list out before a child is read.
 */
package com.bellazo.obnorio.activity.found;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;

import com.bellazo.obnorio.ScreenTestBase;
import com.bellazo.obnorio.activity.loginregister.ChoiceSchoolAreaActivity;
import com.bellazo.obnorio.activity.loginregister.LoginActivity;
import com.bellazo.obnorio.cache.GlobalPersistence;
import com.bellazo.obnorio.cache.PersistenceManager;
import com.bellazo.obnorio.util.Persistence;
import com.vallatec.xiaolin.R;

@RunWith(RobolectricTestRunner.class)
public class TakeAwayTest extends ScreenTestBase {


    /** Row i of a list, laid out. */
    static View row(ListView list, int i) {
        // populateItems makes the list create child views from its adapter, so getChildAt finds
        // the row without a layout pass; i is a child index.
        shadowOf(list).populateItems();
        return list.getChildAt(i);
    }

    static String rowText(ListView list, int i, int id) {
        // text() looks the id up inside that one row, so equal ids in other rows don't interfere.
        return text(row(list, i), id);
    }

    /** The indicator of a tab (Robolectric's TabHost keeps the indicators out of the TabWidget). */
    static View tab(TabHost tabs, String tag) {
        // Takes the spec registered under the tag and its indicator view; callers click it to open
        // the menu picker.
        return shadowOf(shadowOf(tabs).getSpecByTag(tag)).getIndicatorAsView();
    }

    /** Sets the app up as LoginActivity's visitor path and the campus choice leave it. */
    static void visitor(Integer schoolAreaId) {
        // Visitor status with school 1; the campus is stored only when one is given, so passing
        // null leaves the visitor without a campus, as the last test needs.
        GlobalPersistence.getInstance(RuntimeEnvironment.getApplication()).setStatus(GlobalPersistence.STATUS_VISITOR);
        Persistence visitor = PersistenceManager.getInstance(RuntimeEnvironment.getApplication())
                .getVisitorUserPersistence();
        visitor.put("schoolId", "1");
        if (schoolAreaId != null) {
            visitor.put("schoolAreaId", schoolAreaId);
        }
    }

    /** Opens shop n (0-based) of campus 1's list as a signed-in user. */
    private Activity openShop(int n) throws Exception {
        // Signs in on campus 1, where two shops are listed; n picks the row.
        signIn("13811080001", "外卖", 1, 1);
        TakeAwayShopActivity list = launch(TakeAwayShopActivity.class);
        ListView rows = (ListView) list.findViewById(R.id.listView_takeout);
        idleUntil("shops listed", () -> rows.getAdapter().getCount() == 2);
        row(rows, n).findViewById(R.id.relativeLayout_takeoutshopItem).performClick();
        Intent shop = nextStarted(list);
        // The intent is checked before launch, so a wrong target fails here rather than as a cast
        // or lookup error.
        assertStarted(TakeOutStoreDetails.class, shop);
        Activity details = launch(shop);
        ListView dishes = (ListView) details.findViewById(R.id.listview_takeout_dishesMenu);
        // The dish list gets its adapter once the shop's dishes have loaded.
        idleUntil("dishes listed", () -> dishes.getAdapter() != null);
        return details;
    }

    @Test
    public void campusShopsArePagedAndAVisitorTappingOneIsSentToLogin() throws Exception {
        visitor(1);
        TakeAwayShopActivity list = launch(TakeAwayShopActivity.class);
        ListView rows = (ListView) list.findViewById(R.id.listView_takeout);
        idleUntil("shops listed", () -> rows.getAdapter().getCount() == 2);
        assertEquals("黄焖鸡米饭", rowText(rows, 0, R.id.textview_takeoutStoreName));
        assertEquals("川味小厨", rowText(rows, 1, R.id.textview_takeoutStoreName));

        // All shops fit in the first page, so pulling up for more only shows the no-more-data
        // toast, and pulling down reloads the same two.
        pullUp(list);
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
        pullDown(list);
        idleUntil("reloaded", () -> rows.getAdapter().getCount() == 2);

        row(rows, 0).findViewById(R.id.relativeLayout_takeoutshopItem).performClick();
        // A visitor's shop tap starts LoginActivity.
        assertStarted(LoginActivity.class, nextStarted(list));
    }

    @Test
    public void shopShowsDishesByKindWithThePickerAndItsInfoTabDials() throws Exception {
        Activity shop = openShop(1);
        ListView dishes = (ListView) shop.findViewById(R.id.listview_takeout_dishesMenu);
        // Shop 1 has 3 dish entries: row 1's header layout is hidden, and row 2 starts the 小吃 kind
        // and shows its price on the add button.
        assertEquals(3, dishes.getAdapter().getCount());
        assertEquals("热菜", rowText(dishes, 0, R.id.textview_takeout_menu_cat));
        assertEquals(View.GONE, row(dishes, 1).findViewById(R.id.relativeLayout_takeoutMenu).getVisibility());
        assertEquals("小吃", rowText(dishes, 2, R.id.textview_takeout_menu_cat));
        assertEquals("￥12.0", rowText(dishes, 2, R.id.button_takeawat_addDishes));

        TabHost tabs = (TabHost) shop.findViewById(R.id.mtabs);
        tab(tabs, "01").performClick();
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView kinds = (ListView) picker.getContentView().findViewById(R.id.listview_spinner);
        assertEquals(2, kinds.getAdapter().getCount());
        // Picking kind 1 in the popup selects position 2, the row under the 小吃 header, and closes
        // the popup.
        kinds.performItemClick(null, 1, 1);
        assertEquals(2, dishes.getSelectedItemPosition());
        assertFalse(picker.isShowing());

        // The info tab shows the minimum order, hours and address; tapping the second phone places
        // a call.
        tabs.setCurrentTabByTag("02");
        assertEquals("20.0 元起送", text(shop, R.id.start_sell_value));
        assertEquals("11:00-22:00", text(shop, R.id.shop_worktime_content));
        assertEquals("东门外美食城2层", text(shop, R.id.shop_address_content));
        shop.findViewById(R.id.shop_phone2).performClick();
        Intent dial = nextStarted(shop);
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:13800000112", dial.getDataString());
    }

    /** The live threads the shop screen starts for its dish handler. */
    private static Set<Thread> dishThreads() {
        // Collects live threads named handlerThread; comparing the sets from before and after a
        // screen starts shows which thread it started.
        Set<Thread> threads = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("handlerThread") && thread.isAlive()) {
                threads.add(thread);
            }
        }
        return threads;
    }

    @Test
    public void aShopWhoseLogoFailsToLoadStaysOpenAndClosingItEndsItsDishThread() throws Exception {
        Set<Thread> before = dishThreads();
        // Builds the shop screen directly from extras with a logo address missing on the test
        // server; setup takes it to the resumed state.
        ActivityController<TakeOutStoreDetails> shop = Robolectric.buildActivity(TakeOutStoreDetails.class,
                new Intent(RuntimeEnvironment.getApplication(), TakeOutStoreDetails.class).putExtra("ID", 101)
                        .putExtra("shopName", "黄焖鸡米饭").putExtra("minPrice", "15.0")
                        .putExtra("shopImg", server.getBaseUrl() + "/images/none.png")).setup();
        // Idles for 1000 ms so the logo's failed answer arrives before the checks.
        idleFor(1000); // the logo's answer (404) comes meanwhile
        // The failed logo load must not finish the screen.
        assertFalse(shop.get().isFinishing());

        Set<Thread> started = dishThreads();
        // Only the threads new since before are left; exactly one must remain, the shop's dish
        // thread.
        started.removeAll(before);
        assertEquals(1, started.size());
        // Destroying the screen must end that thread; join waits at most 5000 ms, so a thread that
        // keeps running fails the assertion instead of blocking the test.
        shop.pause().stop().destroy();
        Thread thread = started.iterator().next();
        thread.join(5000);
        assertFalse(thread.isAlive());
    }

    @Test
    public void plusAndMinusCountDishesAndTotalAndOrderingIsOpenFromTheMinimumPrice() throws Exception {
        // Trace: 冰红茶 gives 1 portion at 3.0, below 15 so the bar stays disabled; adding the 18
        // dish makes 21.0, at or above 15, which enables the bar; taking it off returns to 3.0 and
        // disables the bar again.
        Activity shop = openShop(0); // 黄焖鸡米饭: from 15 元; 黄焖鸡米饭（大份） 18, 黄焖排骨米饭 22, 冰红茶 3
        ListView dishes = (ListView) shop.findViewById(R.id.listview_takeout_dishesMenu);
        View bar = shop.findViewById(R.id.linearLayout_sureDishes);
        assertEquals("￥15.0起送", text(shop, R.id.textview_sureDishes));

        row(dishes, 2).findViewById(R.id.button_takeawat_addDishes).performClick();
        idleUntil("one portion", () -> text(shop, R.id.textview_storeDetails_dishesNumber).equals("1份"));
        assertEquals("￥3.0", text(shop, R.id.textview_storeDetails_price));
        assertFalse(bar.isEnabled());

        row(dishes, 0).findViewById(R.id.button_takeawat_addDishes).performClick();
        idleUntil("two portions", () -> text(shop, R.id.textview_storeDetails_dishesNumber).equals("2份"));
        assertEquals("￥21.0", text(shop, R.id.textview_storeDetails_price));
        assertTrue(bar.isEnabled());
        assertEquals("点好了", text(shop, R.id.textview_sureDishes));
        // The count of a dish is shown on its own row once added.
        assertEquals("1", rowText(dishes, 0, R.id.textview_takeawaydishesNumber));

        row(dishes, 0).findViewById(R.id.imageView_takeaway_MinusDishes).performClick();
        idleUntil("below the minimum again", () -> !bar.isEnabled());
        assertEquals("1份", text(shop, R.id.textview_storeDetails_dishesNumber));
        assertEquals("￥3.0", text(shop, R.id.textview_storeDetails_price));
        // After going back below the minimum, the label reads without the ￥ sign that the first
        // label had.
        assertEquals("15.0起送", text(shop, R.id.textview_sureDishes));
        // With its count back at 0, the row's minus button is hidden again.
        assertEquals(View.GONE, row(dishes, 0).findViewById(R.id.imageView_takeaway_MinusDishes).getVisibility());
    }

    @Test
    public void confirmedDishesAreOrderedBySmsToTheShopAndTheAddressIsOfferedNextTime() throws Exception {
        Activity shop = openShop(0);
        ListView dishes = (ListView) shop.findViewById(R.id.listview_takeout_dishesMenu);
        // Rows 0, 2 and 2 give 18 + 3 + 3 = 24.0 for 3 portions, which the confirm screen repeats.
        for (int dish : new int[] {0, 2, 2}) {
            row(dishes, dish).findViewById(R.id.button_takeawat_addDishes).performClick();
        }
        idleUntil("three portions", () -> text(shop, R.id.textview_storeDetails_dishesNumber).equals("3份"));
        shop.findViewById(R.id.linearLayout_sureDishes).performClick();
        Activity confirm = launch(nextStarted(shop));
        assertStarted(TakeoutSureDishes.class, confirm.getIntent());
        assertEquals("黄焖鸡米饭", text(confirm, R.id.shop_name));
        assertEquals("3道菜￥24.0", text(confirm, R.id.order_state));

        confirm.findViewById(R.id.food_post_btn).performClick();
        Intent payIntent = nextStarted(confirm);
        // The confirm screen finishes as it starts the pay screen.
        assertTrue(confirm.isFinishing());
        Activity pay = launch(payIntent);
        setText(pay, R.id.edittext_tel, "13911080002");
        setText(pay, R.id.edittext_adress, "28楼302");
        setText(pay, R.id.edittext_remark, "不要辣");
        pay.findViewById(R.id.button_surepay).performClick();
        Intent sms = nextStarted(pay);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13800000101", sms.getDataString());
        // The body lists portions per dish, count and total, the address, the phone taking the
        // order and the remark, then the app's tag.
        assertEquals("1份黄焖鸡米饭（大份）,2份冰红茶,共3道菜,24.0元;28楼302;收单电话：13911080002;不要辣【来自校邻用户】",
                sms.getStringExtra("sms_body"));
        assertTrue(pay.isFinishing());

        // Launching the same pay intent again fills in the address from the last order.
        assertEquals("28楼302", text(launch(payIntent), R.id.edittext_adress));
    }

    @Test
    public void anOrderNeedsAnElevenDigitPhoneAndAnAddress() throws Exception {
        // Opens the pay screen straight from an intent with the shop phone and an empty list of
        // chosen dishes.
        Intent payIntent = new Intent(RuntimeEnvironment.getApplication(), TakeOutPayActivity.class)
                .putExtra("telphone", "13800000101").putExtra("selectList", new ArrayList<>());
        Activity pay = launch(payIntent);
        // A ten-digit phone is refused even though an address is given.
        setText(pay, R.id.edittext_tel, "1391108000");
        setText(pay, R.id.edittext_adress, "28楼302");
        pay.findViewById(R.id.button_surepay).performClick();
        assertEquals("请填入手机号和地址", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        setText(pay, R.id.edittext_tel, "13911080003");
        // An eleven-digit phone with an empty address is refused the same way.
        setText(pay, R.id.edittext_adress, "");
        pay.findViewById(R.id.button_surepay).performClick();
        assertEquals("请填入手机号和地址", ShadowToast.getTextOfLatestToast());
        // Neither refused click started an SMS or finished the screen.
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertFalse(pay.isFinishing());
    }

    @Test
    public void shopListsWithoutACampusSendToTheCampusChoiceAndClose() throws Exception {
        // For a visitor with no campus, each list screen starts campus choice and finishes itself.
        visitor(null);
        for (Class<? extends Activity> screen : Arrays.asList(TakeAwayShopActivity.class,
                RestataturantShopListActivity.class)) {
            Activity list = launch(screen);
            assertStarted(ChoiceSchoolAreaActivity.class, nextStarted(list));
            assertTrue(list.isFinishing());
        }
    }
}
