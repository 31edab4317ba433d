/*
 * Robolectric tests that drive the around-school screens as a user would: the find tab, the shop
 * list, a shop's details, the info-collect notice, and claims made by QR code. Each test signs in
 * a new phone number with a school and a campus through ScreenTestBase.signIn. The assertions rely
 * on the backend's data for that campus: three shops for school 1, campus 1, and two for school 2,
 * campus 3. Robolectric records started activities instead of running them, so each step fetches
 * the next started intent and launches it before going on.
 */
package com.bellazo.obnorio.activity.aroundschool;

import static com.bellazo.obnorio.activity.aroundschool.CouponVipCardTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.bellazo.obnorio.ScreenTestBase;
import com.bellazo.obnorio.activity.loginregister.LoginActivity;
import com.bellazo.obnorio.activity.main.fragment.MainFragmentActivity;
import com.bellazo.obnorio.activity.news.MyConversationActivity;
import com.bellazo.obnorio.cqrecode.MipcaActivityCapture;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.vallatec.xiaolin.R;

/** Around school from the find tab: the campus's shops, a shop's details, the info notice, claiming by QR code. */
@RunWith(RobolectricTestRunner.class)
public class AroundSchoolShopTest extends ScreenTestBase {

    /**
     * Switches the main screen to the find tab and waits until the around-school entry can be
     * found, because callers click it right after; returns the same activity so calls can be
     * chained.
     */
    private static Activity findTab(Activity main) {
        main.findViewById(R.id.tab2).performClick();
        idleUntil("no find tab", () -> main.findViewById(R.id.relativeLayout_aroundSchool) != null);
        return main;
    }

    /** The shop list as the user reaches it: find tab, then 周边. */
    private static Activity openShops(Activity main) throws Exception {
        findTab(main).findViewById(R.id.relativeLayout_aroundSchool).performClick();
        return launch(nextStarted(main));
    }

    private static ListView shopList(Activity shops) {
        return (ListView) shops.findViewById(R.id.listview_aroundschool);
    }

    @Test
    public void visitorIsSentToLoginAndAUserSeesTheShopsOfHisCampus() throws Exception {
        // Not signed in yet, so the same entry leads to the login screen.
        Activity visitor = findTab(launch(MainFragmentActivity.class));
        visitor.findViewById(R.id.relativeLayout_aroundSchool).performClick();
        assertStarted(LoginActivity.class, nextStarted(visitor));

        Activity shops = openShops(launch(signIn("13609000001", "阿周", 1, 1)));
        ListView list = shopList(shops);
        idleUntil("no shops shown", () -> list.getAdapter().getCount() == 3);
        // Passing null as convertView makes the adapter build a fresh row for position 0.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("燕园打印店", text(first, R.id.textview_resName));
        View third = list.getAdapter().getView(2, null, list); // 青春理发: VIP cards, no coupons
        assertEquals(View.VISIBLE, third.findViewById(R.id.imageView_ElectronicTicket_aroundschool).getVisibility());
        assertEquals(View.GONE, third.findViewById(R.id.imageView_coupon_aroundschool).getVisibility());
        assertEquals(View.GONE, shops.findViewById(R.id.progressBar_aroundschool).getVisibility());
    }

    @Test
    public void aRowReusedForAShopWithoutLogoDropsThePreviousShopsLogo() throws Exception {
        ListView list = shopList(openShops(launch(signIn("13609000007", "阿洗", 2, 3))));
        idleUntil("no shops shown", () -> list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(0, null, list); // 五道口书店, with its logo
        ImageView logo = (ImageView) row.findViewById(R.id.imageView_shopImg);
        // Waits for the first shop's logo, so the reused row has an image to drop.
        idleUntil("no logo shown", () -> logo.getDrawable() != null);
        // Passing the first row back as convertView tests recycling: assertSame proves the adapter
        // reused it, and the logo must then be cleared because the second shop has none.
        assertSame(row, list.getAdapter().getView(1, row, list)); // 清华园洗衣房, no logo
        assertEquals("清华园洗衣房", text(row, R.id.textview_resName));
        assertNull(logo.getDrawable());
    }

    @Test
    public void scanningAShopsCodeClaimsItsVipCardOnce() throws Exception {
        Activity shops = openShops(launch(signIn("13609000002", "阿扫", 1, 1)));
        shops.findViewById(R.id.aroundSchool_qrCode).performClick();
        // The scanner is started for a result, so it is read from the for-result queue rather than
        // with nextStarted.
        ShadowActivity.IntentForResult scan = shadowOf(shops).getNextStartedActivityForResult();
        assertStarted(MipcaActivityCapture.class, scan.intent);

        MipcaActivityCapture capture = Robolectric.buildActivity(MipcaActivityCapture.class, scan.intent).setup().get();
        SurfaceView preview = (SurfaceView) capture.findViewById(R.id.capture_preview);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // The callbacks are copied first, so the loop is unaffected if a callback changes the
        // holder's list, which would otherwise risk a ConcurrentModificationException.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        // The preview size is read from the scanner's own camera field, so the fake frame has
        // exactly the dimensions the decoder expects.
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(nv21("xiaolin/1/1", size.width, size.height));
        idleUntil("the scanner did not return", capture::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        Intent result = shadowOf(capture).getResultIntent();
        assertEquals("xiaolin/1/1", result.getExtras().getString("result"));

        // The same scan is delivered twice to show the card is claimed only once: the second
        // attempt gets the failure toast.
        shadowOf(shops).receiveResult(scan.intent, Activity.RESULT_OK, result);
        waitForToast("获取会员卡成功！");
        shadowOf(shops).receiveResult(scan.intent, Activity.RESULT_OK, result);
        waitForToast("获取会员卡失败！会员卡不存在或已经领取");
    }

    @Test
    public void shopDetailsHideTheMissingSecondPhoneAndTappingThePhoneDials() throws Exception {
        Activity shops = openShops(launch(signIn("13609000003", "阿详", 1, 1)));
        ListView list = shopList(shops);
        idleUntil("no shops shown", () -> list.getAdapter().getCount() == 3);
        // Clicks the layout inside the first row rather than performing a ListView item click.
        list.getAdapter().getView(0, null, list).findViewById(R.id.relativelayout_restaurantList_aroundschool).performClick();
        Activity details = launch(nextStarted(shops));
        assertStarted(AroundSchoolShopDetailsActivity.class, details.getIntent());

        assertEquals("燕园打印店", text(details, R.id.textview_shopName));
        assertEquals("燕园南门东侧", text(details, R.id.textview_adress));
        // This shop has no second phone, so that row is hidden.
        assertEquals(View.GONE, details.findViewById(R.id.linearLayout_phone2).getVisibility());
        details.findViewById(R.id.textview_telphone1_around).performClick();
        // The dial intent is only recorded, so its action and tel: data can be checked without
        // placing a call.
        Intent call = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000001", call.getDataString());
    }

    @Test
    public void theInfoCollectNoticeOpensFromEachShopListAndLeadsToFeedback() throws Exception {
        Activity main = launch(signIn("13609000004", "阿集", 1, 1));
        Activity shops = openShops(main);
        // The find tab is still showing on main after openShops, so its take-away and restaurant
        // entries can be clicked directly.
        main.findViewById(R.id.relativeLayout_takeOut).performClick();
        Activity takeAway = launch(nextStarted(main));
        main.findViewById(R.id.relativelayout_restaturant).performClick();
        Activity restaurants = launch(nextStarted(main));
        Intent notice = null;
        for (Activity list : new Activity[] {shops, takeAway, restaurants}) {
            list.findViewById(R.id.notice_to_user).performClick();
            notice = nextStarted(list);
            assertStarted(InfoCollectActivity.class, notice);
        }
        // The notice intent from the last screen is launched to follow it on to feedback.
        Activity info = launch(notice);
        info.findViewById(R.id.info_collect_btn).performClick();
        assertStarted(MyConversationActivity.class, nextStarted(info));
    }

    @Test
    public void aCodeNotTheAppsIsRefusedAndACouponPastItsCountIsRefusedByTheServer() throws Exception {
        Activity shops = openShops(launch(signIn("13609000005", "阿券", 1, 1)));
        shops.findViewById(R.id.aroundSchool_qrCode).performClick();
        Intent scan = shadowOf(shops).getNextStartedActivityForResult().intent;

        // The toast is read without waiting, so this refusal must happen synchronously in the
        // result handler, with no server answer awaited.
        shadowOf(shops).receiveResult(scan, Activity.RESULT_OK, scanned("http://example.com/1/3"));
        assertEquals("不是优惠劵会员卡的二维码", ShadowToast.getTextOfLatestToast());

        shadowOf(shops).receiveResult(scan, Activity.RESULT_OK, scanned("xiaolin/0/3"));
        waitForToast("获取优惠劵成功！");
        // The latest dialog must no longer be showing once the claim is answered.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        registerAndLogin("13609000006", "阿迟"); // another user, too late for the only coupon 3
        // The same scan result goes again to the still-open shop screen, this time under the
        // second account.
        shadowOf(shops).receiveResult(scan, Activity.RESULT_OK, scanned("xiaolin/0/3"));
        waitForToast("获取优惠劵失败,优惠劵已经领取或不存在");
    }

    private static Intent scanned(String text) {
        // Builds a result intent shaped like the scanner's, so a code can be tested without the
        // camera.
        return new Intent().putExtra("result", text);
    }

    /** A camera preview frame (NV21: luminance, then chroma) showing the QR code of the text. */
    private static byte[] nv21(String text, int width, int height) throws Exception {
        // Encoded at the frame's full size, so the code is scaled to fill the frame and the matrix
        // can be indexed with frame coordinates.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
        // Luminance takes width*height bytes and chroma takes half as many again; for example, 640
        // by 480 gives 307200 + 153600 = 460800.
        byte[] frame = new byte[width * height * 3 / 2];
        // 128 is neutral chroma, so the frame has no colour; the luminance part is overwritten
        // below.
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Dark modules become 0 and light ones 255; the byte cast stores 255 as -1, which
                // reads back as the brightest value when treated as unsigned.
                frame[y * width + x] = code.get(x, y) ? 0 : (byte) 255;
            }
        }
        return frame;
    }
}
