/*
 * Drives the part-time job list and detail screens under Robolectric against the test server from
 * ScreenTestBase. It reads what the list shows through its adapter, and what the server holds
 * through a raw JSON request. The first test signs in, narrows the jobs by pay mode and then by
 * type with the two spinners, opens the one row left and checks its detail, the server's looked
 * count and the call, text and share intents. It then changes the pay mode until nothing matches.
 * The second test sets up a visitor with a school and checks that a row tap leads to login.
 */
package com.bellazo.obnorio.activity.found;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obnorio.client.http.requestor.JsonAsyncHttpResponseHandler;
import org.obnorio.client.util.HttpAsyncRequestUtil;
import org.obnorio.found.job.entity.ParttimeJob;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;

import com.bellazo.obnorio.ScreenTestBase;
import com.bellazo.obnorio.activity.loginregister.LoginActivity;
import com.bellazo.obnorio.cache.GlobalPersistence;
import com.bellazo.obnorio.cache.PersistenceManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.loopj.android.http.RequestParams;
import com.vallatec.xiaolin.R;

@RunWith(RobolectricTestRunner.class)
public class PartTimeJobsTest extends ScreenTestBase {

    /**
     * Reads the jobs from the adapter rather than from child views, so the count is right even
     * before the ListView has laid out its rows.
     */
    private static List<ParttimeJob> shown(Activity list) {
        ListView view = (ListView) list.findViewById(R.id.listview_partTimeJob);
        List<ParttimeJob> jobs = new ArrayList<>();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            jobs.add((ParttimeJob) view.getAdapter().getItem(i));
        }
        return jobs;
    }


    /** The looked count the server holds for a job. */
    private static int lookedOnServer(int id) {
        // Asks for up to 100 jobs from offset 0 so the wanted job comes back in a single page; a
        // job past that page is not found.
        RequestParams all = new RequestParams();
        all.add("offset", "0");
        all.add("limit", "100");
        // rawAnswer hands over a callback that posts the request with a JSON handler and gives
        // back the answer's raw text, which is parsed below.
        String answer = rawAnswer(r -> HttpAsyncRequestUtil.post("/visitor/selectParttimeJob.do", all,
                new JsonAsyncHttpResponseHandler(r)));
        // Returns the looked field of the first result whose id matches, or -1 when none does; the
        // caller's wait for a real count never accepts -1.
        for (JsonElement job : JsonParser.parseString(answer).getAsJsonObject().getAsJsonArray("results")) {
            if (job.getAsJsonObject().get("id").getAsInt() == id) {
                return job.getAsJsonObject().get("looked").getAsInt();
            }
        }
        return -1;
    }

    @Test
    public void jobsOfTheCityByTypeAndModeThenTheDetailCountsALookAndCallsTextsShares() throws Exception {
        signIn("13708100001", "小兼", 1, 1);
        PartTimeMainActivity list = launch(PartTimeMainActivity.class);
        idleUntil("the 4 jobs of 北京", () -> shown(list).size() == 4);
        // the pay-mode spinner skips its first reported selection; a later one queries
        // (setSelection(n, false): Robolectric's setSelection(n) reports once more besides the layout's report)
        idleUntil("the first pay mode reported", () -> !(Boolean) ReflectionHelpers.getField(list, "firstQuery"));
        ((Spinner) list.findViewById(R.id.parttime_paytype)).setSelection(3, false); // 按天结算
        // Picking pay mode 3 narrows the 4 jobs to 2; the type picked next narrows those to 1,
        // which shows that the two filters combine.
        idleUntil("day jobs", () -> shown(list).size() == 2);
        ((Spinner) list.findViewById(R.id.parttime_type)).setSelection(2, false); // 派单
        idleUntil("deliver jobs paid by day", () -> shown(list).size() == 1);
        ListView rows = (ListView) list.findViewById(R.id.listview_partTimeJob);
        // The adapter can hold the job before the row view exists, so this also waits for the
        // child view before text() and the click read it.
        idleUntil("the row shown", () -> rows.getChildCount() == 1);
        assertEquals("150.0元/天", text(list, R.id.parttime_treatment));

        rows.getChildAt(0).performClick();
        Activity detail = launch(nextStarted(list));
        assertEquals("外卖骑手（兼职）", text(detail, R.id.parttime_title));
        assertEquals("按天结算", text(detail, R.id.treatment_way));
        assertEquals("派单", text(detail, R.id.parttime_type_info));
        assertEquals("13900000002", text(detail, R.id.parttime_phone_info));
        // Opening the detail raises job 2's looked count on the server; the wait polls the server
        // until it reads 41.
        idleUntil("the look counted", () -> lookedOnServer(2) == 41);

        detail.findViewById(R.id.parttime_phone).performClick();
        // Each nextStarted call takes the next intent the detail started, so the call, SMS and
        // share checks must follow the click order.
        Intent call = nextStarted(detail);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000002", call.getDataString());
        detail.findViewById(R.id.parttime_sendmsg).performClick();
        assertEquals("smsto:13900000002", nextStarted(detail).getDataString());
        detail.findViewById(R.id.parttime_share).performClick();
        Intent chooser = nextStarted(detail);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Sharing goes through a chooser; the shared text sits in the wrapped intent's EXTRA_TEXT,
        // title and description joined by a colon.
        assertEquals("外卖骑手（兼职）:自备电动车。", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT)
                .getStringExtra(Intent.EXTRA_TEXT));

        ((Spinner) list.findViewById(R.id.parttime_paytype)).setSelection(1, false); // 按月结算
        // The type filter stays set, so pay mode 1 leaves no match; checking the child count as
        // well shows the old row view is removed.
        idleUntil("no deliver job paid by month", () -> shown(list).isEmpty() && rows.getChildCount() == 0);
    }

    @Test
    public void aVisitorSeesTheJobsOfTheSchoolsCityAndIsSentToLoginForTheDetail() throws Exception {
        // Visitor status with school 3 in visitor persistence lets the list load that school's
        // city jobs without signing in.
        GlobalPersistence.getInstance(RuntimeEnvironment.getApplication()).setStatus(GlobalPersistence.STATUS_VISITOR);
        PersistenceManager.getInstance(RuntimeEnvironment.getApplication()).getVisitorUserPersistence().put("schoolId", "3");
        PartTimeMainActivity list = launch(PartTimeMainActivity.class);
        idleUntil("the job of 上海", () -> shown(list).size() == 1);
        ListView rows = (ListView) list.findViewById(R.id.listview_partTimeJob);
        idleUntil("the row shown", () -> rows.getChildCount() == 1);
        rows.getChildAt(0).performClick();
        // A visitor's row tap starts LoginActivity instead of the detail.
        assertStarted(LoginActivity.class, nextStarted(list));
    }
}
