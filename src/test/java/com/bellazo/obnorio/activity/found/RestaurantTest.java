/*
 * Exercises the restaurant screens under Robolectric: the campus list, a restaurant's menu and
 * info tabs, ordering chosen dishes or a recommended meal through a confirmation and an SMS to the
 * owner, the party-size check, and claiming a VIP card or coupon by scanning a code. All tests but
 * the party-size one start from openRestaurant, which signs in on campus 1 and opens the first
 * restaurant. The row and tab helpers come from TakeAwayTest. Claims are checked through toasts,
 * the progress dialog and a VipItemApi query of the user's items.
 */
package com.bellazo.obnorio.activity.found;

import static com.bellazo.obnorio.activity.found.TakeAwayTest.row;
import static com.bellazo.obnorio.activity.found.TakeAwayTest.rowText;
import static com.bellazo.obnorio.activity.found.TakeAwayTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obnorio.client.around.api.VipItemApi;
import org.obnorio.client.around.receiver.IVipItemReceiver;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.found.around.entity.VipItem;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;

import com.bellazo.obnorio.ScreenTestBase;
import com.bellazo.obnorio.cqrecode.MipcaActivityCapture;
import com.vallatec.xiaolin.R;

@RunWith(RobolectricTestRunner.class)
public class RestaurantTest extends ScreenTestBase {

    /** Signs in on campus 1 and opens 燕南小馆 from the restaurant list. */
    private Activity openRestaurant(String phone) throws Exception {
        // Each caller passes its own phone, so every test signs in as a separate user.
        signIn(phone, "食客", 1, 1);
        RestataturantShopListActivity list = launch(RestataturantShopListActivity.class);
        ListView rows = (ListView) list.findViewById(R.id.listview_restaturant);
        // Waits for both restaurants in the adapter; then the first row shows the coupon icon, and
        // the second hides it but shows the electronic ticket icon.
        idleUntil("restaurants listed", () -> rows.getAdapter().getCount() == 2);
        assertEquals("燕南小馆", rowText(rows, 0, R.id.textview_resName));
        assertEquals(View.VISIBLE, row(rows, 0).findViewById(R.id.imageView_coupon).getVisibility());
        assertEquals(View.GONE, row(rows, 1).findViewById(R.id.imageView_coupon).getVisibility());
        assertEquals(View.VISIBLE, row(rows, 1).findViewById(R.id.imageView_ElectronicTicket).getVisibility());
        // The click goes to the row's inner layout, which carries the listener, and the started
        // intent must name RestaturantShopDetails.
        row(rows, 0).findViewById(R.id.relativelayout_restaurantList).performClick();
        Activity shop = launch(nextStarted(list));
        assertStarted(RestaturantShopDetails.class, shop.getIntent());
        ListView dishes = (ListView) shop.findViewById(R.id.listview_res_dishesMenu);
        // The dish list gets its adapter once the menu has loaded; callers read both the meal and
        // dish lists only after this.
        idleUntil("meals and dishes listed", () -> dishes.getAdapter() != null);
        return shop;
    }

    /** Opens the menu picker from the menu tab. */
    private static ListView menuPicker(Activity shop) {
        // Tapping the "01" tab indicator opens a popup; the application's latest popup is taken,
        // so this must run right after the tap, and each call opens a new one.
        tab((TabHost) shop.findViewById(R.id.mtabs), "01").performClick();
        return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.listview_spinner);
    }

    private static Intent scanned(String text) {
        // Builds a scan result as the capture screen hands it back: the scanned text under the
        // "result" extra.
        return new Intent().putExtra("result", text);
    }

    @Test
    public void restaurantsOfTheCampusThenMealsDishesByKindAndShopInfo() throws Exception {
        Activity shop = openRestaurant("13811090001");
        ListView meals = (ListView) shop.findViewById(R.id.listview_restaturantPackage);
        assertEquals(2, meals.getAdapter().getCount());
        assertEquals("双人套餐", rowText(meals, 0, R.id.textview_restaturantPackageName));
        ListView dishes = (ListView) shop.findViewById(R.id.listview_res_dishesMenu);
        assertEquals(4, dishes.getAdapter().getCount());
        assertEquals("热菜", rowText(dishes, 0, R.id.textview_restaurant_menu_cat));
        // Rows 0 and 2 carry a kind name while row 1's header layout is gone; the dish price is
        // shown on row 3's add button.
        assertEquals(View.GONE, row(dishes, 1).findViewById(R.id.relativeLayout_restaurantMenu).getVisibility());
        assertEquals("汤", rowText(dishes, 2, R.id.textview_restaurant_menu_cat));
        assertEquals("￥2.0", rowText(dishes, 3, R.id.button_restaurant_addDishes));
        ListView kinds = menuPicker(shop);
        assertEquals(4, kinds.getAdapter().getCount()); // 3 kinds + 推荐套餐
        // Picking a kind hides the meal list; the last entry, the recommended meals, shows it
        // again, so 3 kinds give 4 entries.
        shadowOf(kinds).performItemClick(0); // 热菜: the dishes alone
        assertEquals(View.GONE, meals.getVisibility());
        shadowOf(menuPicker(shop)).performItemClick(3); // 推荐套餐: the meals again
        assertEquals(View.VISIBLE, meals.getVisibility());

        ((TabHost) shop.findViewById(R.id.mtabs)).setCurrentTabByTag("02");
        assertEquals("家常菜，可订包间。", text(shop, R.id.textview_restaurantDescrible));
        assertEquals("11:00-21:30", text(shop, R.id.shop_worktime_content));
        assertEquals("燕南园北侧", text(shop, R.id.textview_RestaurantShopAdress));
        // The second phone row is hidden here; tapping the first phone places a call.
        assertEquals(View.GONE, shop.findViewById(R.id.phone2_layout).getVisibility());
        shop.findViewById(R.id.textview_restaurantShopTelephone1).performClick();
        Intent dial = nextStarted(shop);
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:13800000201", dial.getDataString());
    }

    @Test
    public void chosenDishesAndARecommendedMealAreConfirmedAndTheBossIsNoticedBySms() throws Exception {
        Activity shop = openRestaurant("13811090002");
        ListView dishes = (ListView) shop.findViewById(R.id.listview_res_dishesMenu);
        View bar = shop.findViewById(R.id.linearLayout_sureCheck);
        assertFalse(bar.isEnabled());
        // Rows 0, 0 and 3 give 38 + 38 + 2 = 78 for 3 portions; the confirm bar stays disabled
        // until something is chosen.
        for (int dish : new int[] {0, 0, 3}) { // 红烧肉 38 twice, 米饭 2
            row(dishes, dish).findViewById(R.id.button_restaurant_addDishes).performClick();
        }
        // The count, total and bar update after the clicks, so all three are awaited together.
        idleUntil("three dishes chosen", () -> text(shop, R.id.textview_dishSureNumber).equals("3份")
                && text(shop, R.id.textview_dishSurePrice).equals("78.0元") && bar.isEnabled());
        bar.performClick();
        Activity confirm = launch(nextStarted(shop));
        // Dishes picked by hand confirm under the name 自选套餐, with the dish count and total.
        assertEquals("自选套餐", text(confirm, R.id.textview_mealName));
        assertEquals("3道菜￥78.0", text(confirm, R.id.textview_price));
        confirm.findViewById(R.id.button_resSure).performClick();
        Activity notice = launch(nextStarted(confirm));
        assertStarted(RestaurantNoticeBoss.class, notice.getIntent());
        setText(notice, R.id.edittext_resCustomNumber, "4");
        setText(notice, R.id.edittext_resNotice, "靠窗");
        notice.findViewById(R.id.button_resNoticeBoss).performClick();
        Intent sms = nextStarted(notice);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13800000201", sms.getDataString());
        // The body lists the portions of each dish, the count and total, the party size and the
        // remark, then the app's tag.
        assertEquals("2份红烧肉,1份米饭,共3道菜,78.0元4人就餐;靠窗【来自校邻用户预定】", sms.getStringExtra("sms_body"));

        ListView meals = (ListView) shop.findViewById(R.id.listview_restaturantPackage);
        // Second path: a recommended meal opened from its own row rather than built from dishes.
        row(meals, 0).findViewById(R.id.relativeLayout_restaturantMeals).performClick();
        Activity meal = launch(nextStarted(shop));
        View sure = meal.findViewById(R.id.button_resSure);
        // The confirm button is enabled only once the meal's dishes have loaded, so the checks
        // wait for it.
        idleUntil("the meal's dishes", sure::isEnabled);
        assertEquals("双人套餐", text(meal, R.id.textview_mealName));
        assertEquals("4道菜￥68.0", text(meal, R.id.textview_price));
        sure.performClick();
        Intent noticeMeal = nextStarted(meal);
        // The meal path hands restaurant id 201 on to the notice screen.
        assertEquals(201, noticeMeal.getIntExtra("restaurantId", 0));
        notice = launch(noticeMeal);
        setText(notice, R.id.edittext_resCustomNumber, "2");
        notice.findViewById(R.id.button_resNoticeBoss).performClick();
        // With no remark typed, the body still keeps the segment after the party size, which is
        // left empty before the tag.
        assertEquals("双人套餐:1份红烧肉,1份清炒时蔬,1份西红柿蛋汤,1份米饭,共4道菜68.0元;2人就餐;【来自校邻用户预定】",
                nextStarted(notice).getStringExtra("sms_body"));
    }

    @Test
    public void aReservationNeedsTheNumberOfPeopleInDigits() throws Exception {
        // Opens the notice screen straight from an intent with the Mark and phone extras, without
        // going through a restaurant.
        Activity notice = launch(new Intent(RuntimeEnvironment.getApplication(), RestaurantNoticeBoss.class)
                .putExtra("Mark", 0).putExtra("phone", "13800000201"));
        notice.findViewById(R.id.button_resNoticeBoss).performClick();
        // An empty party size is refused with a toast.
        assertEquals("请填写完整", ShadowToast.getTextOfLatestToast());
        // Resets the toast record so the next assertion sees only the toast of the next click.
        ShadowToast.reset();
        // A number written as a character rather than digits is refused the same way.
        setText(notice, R.id.edittext_resCustomNumber, "四");
        notice.findViewById(R.id.button_resNoticeBoss).performClick();
        assertEquals("请填写完整", ShadowToast.getTextOfLatestToast());
        // No SMS intent was started by either refused click.
        assertNull(shadowOf(notice).getNextStartedActivity());
    }

    @Test
    public void scanningAtARestaurantClaimsAVipCardAndACoupon() throws Exception {
        Activity shop = openRestaurant("13811090003");
        shop.findViewById(R.id.get_vip_card_qr_code_icon).performClick();
        // The scanner is started for a result; its intent is reused below as the request that each
        // scan result answers.
        Intent scan = shadowOf(shop).getNextStartedActivityForResult().intent;
        assertStarted(MipcaActivityCapture.class, scan);

        // The progress dialog shows as soon as a valid code arrives and is hidden once the success
        // toast appears; with 1 in the middle the code claims a VIP card, with 0 a coupon, as the
        // two toasts show.
        shadowOf(shop).receiveResult(scan, Activity.RESULT_OK, scanned("xiaolin/1/1"));
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        idleUntil("VIP card claimed", () -> "获取会员卡成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(progress.isShowing());
        shadowOf(shop).receiveResult(scan, Activity.RESULT_OK, scanned("xiaolin/0/2"));
        idleUntil("coupon claimed", () -> "获取优惠劵成功！".equals(ShadowToast.getTextOfLatestToast()));

        AtomicReference<List<VipItem>> held = new AtomicReference<>();
        // Asks the server for the user's VIP items; on failure held stays null and the wait times
        // out.
        new VipItemApi(new IVipItemReceiver() {
            @Override
            public void vipItemResponse(ServiceResponse<VipItem> response) {
                held.set(response.getResults());
            }

            @Override
            public void vipItemFailResponse(Throwable e) {
            }
        }).myVipItem(0, 10);
        idleUntil("the user's VIP cards", () -> held.get() != null);
        assertEquals(1, held.get().size());
        // The user holds exactly one card, belonging to VIP 1.
        assertEquals(Integer.valueOf(1), held.get().get(0).getBelongVip().getId());
    }

    @Test
    public void aCodeNotTheAppsOrWithABadIdIsRefusedWithoutAHangingDialogAndASecondClaimFails() throws Exception {
        Activity shop = openRestaurant("13811090004");
        shop.findViewById(R.id.get_vip_card_qr_code_icon).performClick();
        Intent scan = shadowOf(shop).getNextStartedActivityForResult().intent;
        // Records the dialog from before any scan, so the loop can show that a refused code opens
        // no new progress dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        // A code not in the app's form, and one whose last part is not a number, are both refused
        // at once with the same toast.
        for (String code : new String[] {"http://example.com/1/1", "xiaolin/1/abc"}) {
            ShadowToast.reset();
            shadowOf(shop).receiveResult(scan, Activity.RESULT_OK, scanned(code));
            assertEquals("不是优惠劵会员卡的二维码", ShadowToast.getTextOfLatestToast());
            assertSame(before, ShadowDialog.getLatestDialog());
        }
        shadowOf(shop).receiveResult(scan, Activity.RESULT_OK, scanned("xiaolin/1/2"));
        idleUntil("VIP card claimed", () -> "获取会员卡成功！".equals(ShadowToast.getTextOfLatestToast()));
        // Scanning the same code again is refused by the server, and the dialog is hidden after
        // that failure too.
        shadowOf(shop).receiveResult(scan, Activity.RESULT_OK, scanned("xiaolin/1/2"));
        idleUntil("second claim refused",
                () -> "获取会员卡失败！会员卡不存在或已经领取".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
