/*
 * Drives the well-goods screen for a signed-in user. The list must hold three goods for the chosen
 * school. The test checks one row's text and price, then the buy button in two rows: one with no
 * link shows a toast, the other starts a view intent. A final pull-up finds nothing more to load.
 */
package com.bellazo.obnorio.activity.found;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.bellazo.obnorio.ScreenTestBase;
import com.vallatec.xiaolin.R;

@RunWith(RobolectricTestRunner.class)
public class WellGoodsTest extends ScreenTestBase {

    @Test
    public void goodsOfTheSchoolWithPictureDescriptionPriceAndTheShopsLink() throws Exception {
        signIn("13708200001", "小优", 1, 1);
        WellGoodsActivity goods = launch(WellGoodsActivity.class);
        ListView rows = (ListView) goods.findViewById(R.id.listView_goodGoods);
        // Both counts are awaited because the adapter can hold three items before the ListView has
        // built three child rows, and getChildAt below needs real rows.
        idleUntil("the 3 goods of 北京大学", () -> rows.getAdapter().getCount() == 3 && rows.getChildCount() == 3);

        View noLink = rows.getChildAt(0);
        assertEquals("四六级真题\n含听力音频", text(noLink, R.id.textView_content));
        assertEquals("25.0元", text(noLink, R.id.textview_price));
        noLink.findViewById(R.id.buyButton).performClick();
        assertEquals("商家没有提供链接地址", ShadowToast.getTextOfLatestToast());

        rows.getChildAt(1).findViewById(R.id.buyButton).performClick();
        Intent link = nextStarted(goods);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://example.com/goods/2", link.getDataString());

        // The three rows shown are all the server has, so pulling up for more only shows the
        // toast.
        pullUp(goods);
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
    }
}
