/*
 * Exercises the take-away order, restaurant order and VIP card deletion calls against the server
 * that ServerTestBase starts, logged in as one user registered before each test. Orders are
 * created and then read back, and their shop, user, address, amounts and ids are compared with
 * what was sent. Lookups by another shop and a repeated deletion check that filters and single use
 * hold.
 */
package org.obnorio.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.melleno.utils.DateUtil;
import org.obnorio.client.around.api.DeleteVipItemAPI;
import org.obnorio.client.around.api.ReceiveVipItemApi;
import org.obnorio.client.found.api.CreateRestaurantOrderAPI;
import org.obnorio.client.found.api.CreateTakeAwayOrderAPI;
import org.obnorio.client.found.api.TakeAwayOrderAPI;
import org.obnorio.client.found.api.TakeAwayOrderItemAPI;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.found.around.entity.VipItem;
import org.obnorio.found.food.entity.RestaurantOrder;
import org.obnorio.found.food.entity.TakeAwayOrder;
import org.obnorio.found.food.entity.TakeAwayOrderItem;
import org.obnorio.user.entity.User;
import org.robolectric.RobolectricTestRunner;

/** The take-away and restaurant order calls and the VIP card deletion, which no screen makes. */
@RunWith(RobolectricTestRunner.class)
public class OrderApiTest extends ServerTestBase {

    // seed data: take-away shop 101 sells dishes 1-3; restaurant 201 has meal 1 and dish 4; VIP card 1
    private User me;

    @Before
    public void logIn() throws Exception {
        me = registerAndLogin("13800138001", "食客");
    }

    /**
     * Creates an order at shop 101 with extra price 2.0, a note and an address, and fails the test
     * unless the status is ok. It returns the first result. For the dishes string "1:2,3:1", the
     * item test reads back amount 2 for dish 1.
     */
    private TakeAwayOrder order(String dishes) throws Exception {
        Answer answer = new Answer();
        new CreateTakeAwayOrderAPI(answer).createTakeAwayOrder(101, 2.0, "少辣", "32楼101", dishes);
        ServiceResponse<TakeAwayOrder> response = answer.response();
        assertEquals("ok", response.getStatus());
        return response.getResults().get(0);
    }

    @Test
    public void createTakeAwayOrderAnswersTheOrderOfTheUser() throws Exception {
        TakeAwayOrder order = order("1:2,3:1");

        assertEquals(101, order.getTakeAwayShopId().intValue());
        assertEquals(me.getId(), order.getUserId());
        assertEquals("32楼101", order.getAddress());
        // A delta of 0 means the extra price must come back exactly as sent.
        assertEquals(2.0, order.getExtraPrice(), 0);
    }

    @Test
    public void takeAwayOrderApiCreatesAndListsOrders() throws Exception {
        Answer created = new Answer();
        // Creates the same kind of order through TakeAwayOrderAPI instead of
        // CreateTakeAwayOrderAPI, with extra price 0, an empty note and dishes given as "2".
        new TakeAwayOrderAPI(created).createTakeAwayOrder(101, 0, "", "西门", "2");
        ServiceResponse<TakeAwayOrder> create = created.response();
        int id = create.getResults().get(0).getId();

        Answer byUser = new Answer();
        new TakeAwayOrderAPI(byUser).getTakeAwayOrderListByUserId(me.getId(), 0, 10);
        Answer byShop = new Answer();
        new TakeAwayOrderAPI(byShop).getTakeAwayOrderListByShopId(101, 0, 10);
        Answer byDate = new Answer();
        // The date range runs from 2000-01-01 up to now, so it covers the order just made.
        new TakeAwayOrderAPI(byDate).takeAwayOrderBetweenDateList(101, me.getId(), "2000-01-01 00:00:00",
                DateUtil.nowDate2String(), 0, 10);
        Answer otherShop = new Answer();
        // Shop 102 must come back with no orders, which shows that the shop id filters the list.
        new TakeAwayOrderAPI(otherShop).getTakeAwayOrderListByShopId(102, 0, 10);

        // Each of the three lookups, by user, by shop and by date, must return exactly the order
        // created above and nothing else.
        for (Answer answer : new Answer[] {byUser, byShop, byDate}) {
            List<TakeAwayOrder> orders = answer.<TakeAwayOrder>response().getResults();
            assertEquals(1, orders.size());
            assertEquals(id, orders.get(0).getId().intValue());
        }
        assertEquals(0, otherShop.response().getResults().size());
    }

    @Test
    public void takeAwayOrderItemListAnswersTheOrderedAmount() throws Exception {
        TakeAwayOrder order = order("1:2,3:1");

        Answer answer = new Answer();
        // Asks for the new order's items with 1 as the second argument. Of the two dishes ordered,
        // a single item is expected, with amount 2 as given for dish 1.
        new TakeAwayOrderItemAPI(answer).getTakeAwayOrderItemList(order.getId(), 1, 0, 10);
        List<TakeAwayOrderItem> items = answer.<TakeAwayOrderItem>response().getResults();

        assertEquals(1, items.size());
        assertEquals(order.getId(), items.get(0).getTakeAwayOrderId());
        assertEquals(2, items.get(0).getAmount().intValue());
    }

    @Test
    public void createRestaurantOrderAnswersTheOrder() throws Exception {
        Answer answer = new Answer();
        // Orders at restaurant 201 for 2 people, 80.0 in money and the note 靠窗. The last two
        // strings name the seeded meal 1 and dish 4.
        new CreateRestaurantOrderAPI(answer).createRestaurantOrder(201, "靠窗", 2, 80.0, "1:1", "4:2");
        ServiceResponse<RestaurantOrder> response = answer.response();

        assertEquals("ok", response.getStatus());
        RestaurantOrder order = response.getResults().get(0);
        assertEquals(201, order.getRestaurantId().intValue());
        assertEquals(2, order.getPeopleNumber().intValue());
        assertEquals(80.0, order.getAmountMoney(), 0);
        assertEquals("靠窗", order.getNotice());
    }

    @Test
    public void deleteVipItemDeletesAClaimedCardOnce() throws Exception {
        Answer claimed = new Answer();
        // A card must be claimed first. The delete call takes the claimed item's id as a string,
        // not the card id 1.
        new ReceiveVipItemApi(claimed).receiveVipItem(1);
        VipItem item = claimed.<VipItem>response().getResults().get(0);

        Answer deleted = new Answer();
        new DeleteVipItemAPI(deleted).deleteVipItem(item.getId() + "");
        ServiceResponse<VipItem> response = deleted.response();
        assertEquals("ok", response.getStatus());
        assertEquals(item.getId(), response.getResults().get(0).getId());

        // A second delete of the same id must no longer answer ok; any other status passes.
        Answer again = new Answer();
        new DeleteVipItemAPI(again).deleteVipItem(item.getId() + "");
        assertNotEquals("ok", again.response().getStatus());
    }
}
