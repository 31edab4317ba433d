// Stand-in for the app's backend: the find tab (/found/*, /visitor/*): take-away shops, dishes and
// orders; restaurants, dishes, meals and orders; part-time jobs; well goods; flea-market posts.
package org.obnorio.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.obnorio.found.food.entity.Restaurant;
import org.obnorio.found.food.entity.RestaurantDish;
import org.obnorio.found.food.entity.RestaurantMeal;
import org.obnorio.found.food.entity.RestaurantOrder;
import org.obnorio.found.food.entity.RestaurantOrderItem;
import org.obnorio.found.food.entity.TakeAwayDish;
import org.obnorio.found.food.entity.TakeAwayOrder;
import org.obnorio.found.food.entity.TakeAwayOrderItem;
import org.obnorio.found.food.entity.TakeAwayShop;
import org.obnorio.found.food.entity.WellGoods;
import org.obnorio.found.freemarket.entity.Info;
import org.obnorio.found.freemarket.entity.InfoImage;
import org.obnorio.found.job.entity.ParttimeJob;
import org.obnorio.server.BackendServer.Refused;
import org.obnorio.server.BackendServer.Req;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static org.obnorio.server.BackendServer.byId;
import static org.obnorio.server.BackendServer.fail;
import static org.obnorio.server.BackendServer.maxId;
import static org.obnorio.server.BackendServer.newestFirst;
import static org.obnorio.server.BackendServer.nextId;
import static org.obnorio.server.BackendServer.now;
import static org.obnorio.server.BackendServer.ok;
import static org.obnorio.server.BackendServer.page;

class FoundRoutes {

    private final BackendServer s;
    private final List<TakeAwayShop> takeAwayShops;
    private final List<TakeAwayDish> takeAwayDishes;
    private final List<TakeAwayOrder> takeAwayOrders = new ArrayList<>();
    private final List<TakeAwayOrderItem> takeAwayOrderItems = new ArrayList<>();
    private final List<Restaurant> restaurants;
    private final List<RestaurantDish> restaurantDishes;
    private final List<RestaurantMeal> meals;
    private final Map<Integer, List<Integer>> mealDishes = new HashMap<>();
    private final List<RestaurantOrder> restaurantOrders = new ArrayList<>();
    private final List<RestaurantOrderItem> restaurantOrderItems = new ArrayList<>();
    private final List<ParttimeJob> jobs;
    private final List<WellGoods> wellGoods;
    private final List<Info> infos = new ArrayList<>();
    private final Map<Integer, Integer> infoOwners = new HashMap<>();
    private final Set<Integer> draftInfos = new HashSet<>(); // created, not yet filled in by updateInfo
    private final List<InfoImage> infoImages = new ArrayList<>();

    FoundRoutes(BackendServer server, JsonObject seed) {
        s = server;
        takeAwayShops = s.seed(seed, "takeAwayShops", TakeAwayShop.class, null);
        takeAwayDishes = s.seed(seed, "takeAwayDishes", TakeAwayDish.class, null);
        restaurants = s.seed(seed, "restaurants", Restaurant.class, null);
        restaurantDishes = s.seed(seed, "restaurantDishes", RestaurantDish.class, null);
        List<JsonObject> raw = new ArrayList<>();
        meals = s.seed(seed, "meals", RestaurantMeal.class, raw);
        for (int i = 0; i < meals.size(); i++) {
            List<Integer> dishIds = new ArrayList<>();
            for (JsonElement id : raw.get(i).getAsJsonArray("dishIds")) {
                dishIds.add(id.getAsInt());
            }
            mealDishes.put(meals.get(i).getId(), dishIds);
        }
        jobs = s.seed(seed, "parttimeJobs", ParttimeJob.class, null);
        wellGoods = s.seed(seed, "wellGoods", WellGoods.class, null);
        for (TakeAwayShop shop : takeAwayShops) {
            shop.setLogoUrl(s.imageUrl(shop.getLogoUrl()));
        }
        for (Restaurant restaurant : restaurants) {
            restaurant.setLogoUrl(s.imageUrl(restaurant.getLogoUrl()));
        }
        for (WellGoods goods : wellGoods) {
            goods.setPictureUrl(s.imageUrl(goods.getPictureUrl()));
        }

        // ---- take-away ----
        s.openRoute("/visitor/takeAwayShopList.do", r -> {
            int schoolAreaId = r.needNum("schoolAreaId");
            List<TakeAwayShop> result = new ArrayList<>();
            for (TakeAwayShop shop : takeAwayShops) {
                if (shop.getSchoolAreaId() == schoolAreaId) {
                    result.add(shop);
                }
            }
            return ok(page(result, r));
        });
        s.openRoute("/visitor/takeAwayDishList.do", r -> {
            int takeAwayShopId = r.needNum("takeAwayShopId");
            List<TakeAwayDish> result = new ArrayList<>();
            for (TakeAwayDish dish : takeAwayDishes) {
                if (dish.getTakeAwayShopId() == takeAwayShopId) {
                    result.add(dish);
                }
            }
            return ok(page(result, r));
        });
        s.route("/found/createTakeAwayOrder.do", r -> {
            TakeAwayShop shop = byId(takeAwayShops, r.needNum("takeAwayShopId"));
            if (shop == null) {
                return fail("外卖店不存在");
            }
            Map<Integer, Integer> dishes = amounts(r.str("dishes"));
            if (dishes.isEmpty()) {
                return fail("没有选择菜品");
            }
            for (int dishId : dishes.keySet()) {
                TakeAwayDish dish = byId(takeAwayDishes, dishId);
                if (dish == null || !dish.getTakeAwayShopId().equals(shop.getId())) {
                    return fail("菜品不存在");
                }
            }
            TakeAwayOrder order = new TakeAwayOrder();
            order.setId(nextId(takeAwayOrders));
            order.setTakeAwayShopId(shop.getId());
            order.setUserId(r.me.getId());
            order.setExtraPrice(r.dbl("extraPrice"));
            order.setExtraInfo(r.str("extraInfo"));
            order.setAddress(r.need("address"));
            order.setOrderDate(now());
            takeAwayOrders.add(order);
            for (Map.Entry<Integer, Integer> dish : dishes.entrySet()) {
                TakeAwayOrderItem item = new TakeAwayOrderItem();
                item.setId(nextId(takeAwayOrderItems));
                item.setTakeAwayOrderId(order.getId());
                item.setTakeAwayDishId(dish.getKey());
                item.setAmount(dish.getValue());
                takeAwayOrderItems.add(item);
            }
            return ok(order);
        });
        // a missing or non-positive id, and missing dates, filter nothing
        s.route("/found/takeAwayOrderList.do", r -> {
            int shopId = r.num("takeAwayShopId", 0);
            int userId = r.num("userId", 0);
            String begin = r.str("beginDate");
            String end = r.str("endDate");
            List<TakeAwayOrder> result = new ArrayList<>();
            for (TakeAwayOrder order : newestFirst(takeAwayOrders)) {
                if ((shopId <= 0 || order.getTakeAwayShopId() == shopId)
                        && (userId <= 0 || order.getUserId() == userId)
                        && (begin == null || order.getOrderDate().compareTo(begin) >= 0)
                        && (end == null || order.getOrderDate().compareTo(end) <= 0)) {
                    result.add(order);
                }
            }
            return ok(page(result, r));
        });
        s.route("/found/takeAwayOrderItemList.do", r -> {
            int orderId = r.num("takeAwayOrderId", 0);
            int dishId = r.num("takeAwayDishId", 0);
            List<TakeAwayOrderItem> result = new ArrayList<>();
            for (TakeAwayOrderItem item : takeAwayOrderItems) {
                if ((orderId <= 0 || item.getTakeAwayOrderId() == orderId)
                        && (dishId <= 0 || item.getTakeAwayDishId() == dishId)) {
                    result.add(item);
                }
            }
            return ok(page(result, r));
        });

        // ---- restaurants ----
        s.openRoute("/visitor/restaurantList.do", r -> {
            int schoolAreaId = r.needNum("schoolAreaId");
            List<Restaurant> result = new ArrayList<>();
            for (Restaurant restaurant : restaurants) {
                if (restaurant.getSchoolAreaId() == schoolAreaId) {
                    result.add(restaurant);
                }
            }
            return ok(page(result, r));
        });
        s.openRoute("/visitor/mealList.do", r -> {
            int restaurantId = r.needNum("restaurantId");
            List<RestaurantMeal> result = new ArrayList<>();
            for (RestaurantMeal meal : meals) {
                if (meal.getRestaurantId() == restaurantId) {
                    result.add(meal);
                }
            }
            return ok(page(result, r));
        });
        s.openRoute("/visitor/dishesByRestaurantId.do", r -> {
            int restaurantId = r.needNum("restaurantId");
            List<RestaurantDish> result = new ArrayList<>();
            for (RestaurantDish dish : restaurantDishes) {
                if (dish.getRestaurantId() == restaurantId) {
                    result.add(dish);
                }
            }
            return ok(page(result, r));
        });
        s.openRoute("/visitor/dishesByMealId.do", r -> {
            List<RestaurantDish> result = new ArrayList<>();
            List<Integer> dishIds = mealDishes.get(r.needNum("mealId"));
            if (dishIds != null) {
                for (int dishId : dishIds) {
                    result.add(byId(restaurantDishes, dishId));
                }
            }
            return ok(page(result, r));
        });
        s.route("/found/createRestaurantOrder.do", r -> {
            Restaurant restaurant = byId(restaurants, r.needNum("restaurantId"));
            if (restaurant == null) {
                return fail("餐厅不存在");
            }
            Map<Integer, Integer> orderedMeals = amounts(r.str("meals"));
            Map<Integer, Integer> orderedDishes = amounts(r.str("dishes"));
            if (orderedMeals.isEmpty() && orderedDishes.isEmpty()) {
                return fail("没有选择菜品");
            }
            for (int mealId : orderedMeals.keySet()) {
                RestaurantMeal meal = byId(meals, mealId);
                if (meal == null || !meal.getRestaurantId().equals(restaurant.getId())) {
                    return fail("套餐不存在");
                }
            }
            for (int dishId : orderedDishes.keySet()) {
                RestaurantDish dish = byId(restaurantDishes, dishId);
                if (dish == null || !dish.getRestaurantId().equals(restaurant.getId())) {
                    return fail("菜品不存在");
                }
            }
            RestaurantOrder order = new RestaurantOrder();
            order.setId(nextId(restaurantOrders));
            order.setRestaurantId(restaurant.getId());
            order.setNotice(r.str("notice"));
            order.setPeopleNumber(r.num("peopleNumber", 1));
            order.setAmountMoney(r.dbl("amountMoney"));
            restaurantOrders.add(order);
            for (Map.Entry<Integer, Integer> meal : orderedMeals.entrySet()) {
                RestaurantOrderItem item = orderItem(order);
                item.setMealId(meal.getKey());
                item.setMealAmount(meal.getValue());
            }
            for (Map.Entry<Integer, Integer> dish : orderedDishes.entrySet()) {
                RestaurantOrderItem item = orderItem(order);
                item.setRestaurantDishId(dish.getKey());
                item.setRestaurantDishAmount(dish.getValue());
            }
            return ok(order);
        });

        // ---- part-time jobs and well goods ----
        s.openRoute("/visitor/selectParttimeJob.do", r -> {
            List<ParttimeJob> result = new ArrayList<>();
            for (ParttimeJob job : newestFirst(jobs)) {
                if (matches(r.str("type"), job.getType()) && matches(r.str("mode"), job.getMode())
                        && matches(r.str("city"), job.getCity())) {
                    result.add(job);
                }
            }
            return ok(page(result, r));
        });
        s.openRoute("/visitor/maxParttimeJobIdByCity.do", r -> {
            List<ParttimeJob> result = new ArrayList<>();
            for (ParttimeJob job : jobs) {
                if (matches(r.str("city"), job.getCity())) {
                    result.add(job);
                }
            }
            return ok(maxId(result));
        });
        s.route("/found/lookedPlusParttimeJob.do", r -> {
            ParttimeJob job = byId(jobs, r.needNum("id"));
            if (job == null) {
                return fail("兼职不存在");
            }
            job.setLooked(job.getLooked() == null ? 1 : job.getLooked() + 1);
            return ok(job);
        });
        s.openRoute("/visitor/selectWellGoodsBySchoolId.do", r -> ok(page(goodsOf(r.needNum("schoolId")), r)));
        s.openRoute("/visitor/selectWellGoodMaxIdBySchoolId.do", r -> ok(maxId(goodsOf(r.needNum("schoolId")))));

        // ---- flea market ----
        s.openRoute("/visitor/selectInfo2.do", r -> {
            List<Info> result = new ArrayList<>();
            for (Info info : published()) {
                if (matches(r.str("type"), info.getType())
                        && (r.num("schoolId") == null || r.num("schoolId").equals(info.getSchoolId()))) {
                    result.add(info);
                }
            }
            return ok(infoViews(page(result, r)));
        });
        s.route("/found/myInfo2.do", r -> {
            List<Info> result = new ArrayList<>();
            for (Info info : published()) {
                if (r.me.getId().equals(infoOwners.get(info.getId()))) {
                    result.add(info);
                }
            }
            return ok(infoViews(page(result, r)));
        });
        // the find tab's red dot asks this for visitors too
        s.openRoute("/found/infoMaxIdBySchoolId.do", r -> {
            List<Info> result = new ArrayList<>();
            for (Info info : published()) {
                if (info.getSchoolId() == r.needNum("schoolId")) {
                    result.add(info);
                }
            }
            return ok(maxId(result));
        });
        s.route("/found/createInfo.do", r -> {
            Info info = new Info();
            info.setId(nextId(infos));
            info.setIsAnonymous(0);
            info.setSchoolId(r.me.getSchoolId() == null ? 0 : r.me.getSchoolId());
            info.setPostDate(now());
            infos.add(info);
            infoOwners.put(info.getId(), r.me.getId());
            draftInfos.add(info.getId());
            return ok(infoView(info));
        });
        s.route("/found/updateInfo.do", r -> {
            Info info = myInfo(r, r.needNum("id"));
            if (r.str("type") != null) {
                info.setType(r.str("type"));
            }
            if (r.num("isAnonymous") != null) {
                info.setIsAnonymous(r.num("isAnonymous"));
            }
            if (r.str("description") != null) {
                info.setDescription(r.str("description"));
            }
            if (draftInfos.remove(info.getId())) {
                info.setPostDate(now()); // published now: newest in the list
                infos.remove(info);
                infos.add(info);
            }
            return ok(infoView(info));
        });
        s.route("/found/deleteInfo.do", r -> {
            List<Info> deleted = new ArrayList<>();
            for (String id : r.all("ids")) {
                Info info = byId(infos, Integer.valueOf(id));
                if (info != null && r.me.getId().equals(infoOwners.get(info.getId()))) {
                    infos.remove(info);
                    infoImages.removeIf(image -> image.getInfoId().equals(info.getId()));
                    deleted.add(info);
                }
            }
            return deleted.isEmpty() ? fail("没有可删除的信息") : ok(deleted);
        });
        // stores the two files; saveInfoImage then puts the image on the post
        s.route("/found/uploadImage.do", r -> {
            Info info = myInfo(r, r.needNum("infoId"));
            byte[] big = r.files.get("bigImage");
            byte[] small = r.files.get("smallImage");
            if (big == null || small == null) {
                return fail("没有上传图片");
            }
            InfoImage image = new InfoImage();
            image.setInfoId(info.getId());
            image.setOrderIndex(r.num("orderIndex", 0));
            image.setExtension(r.str("extension"));
            image.setBigUrl(s.storeImage(big, r.str("extension")));
            image.setSmallUrl(s.storeImage(small, r.str("extension")));
            return ok(image);
        });
        s.route("/found/saveInfoImage.do", r -> {
            Info info = myInfo(r, r.needNum("infoId"));
            String big = r.need("bigUrl");
            return ok(addImage(info, r.num("orderIndex", 0), UserRoutes.extension(big), big, r.need("smallUrl")));
        });
        s.route("/found/selectImagesByInfoId.do", r -> ok(imagesOf(r.needNum("infoId"))));
    }

    /** "id:amount,id:amount" (amount 1 when left out) as an ordered map. */
    private static Map<Integer, Integer> amounts(String list) {
        Map<Integer, Integer> result = new LinkedHashMap<>();
        if (list != null) {
            for (String part : list.split(",")) {
                if (part.trim().isEmpty()) {
                    continue;
                }
                String[] idAmount = part.trim().split(":");
                int amount = idAmount.length > 1 ? Integer.parseInt(idAmount[1].trim()) : 1;
                if (amount <= 0) {
                    throw new Refused("数量错误");
                }
                result.merge(Integer.valueOf(idAmount[0].trim()), amount, Integer::sum);
            }
        }
        return result;
    }

    private static boolean matches(String wanted, String value) {
        return wanted == null || wanted.isEmpty() || wanted.equals(value);
    }

    private RestaurantOrderItem orderItem(RestaurantOrder order) {
        RestaurantOrderItem item = new RestaurantOrderItem();
        item.setId(nextId(restaurantOrderItems));
        item.setResturantOrderId(order.getId());
        restaurantOrderItems.add(item);
        return item;
    }

    private List<WellGoods> goodsOf(int schoolId) {
        List<WellGoods> result = new ArrayList<>();
        for (WellGoods goods : newestFirst(wellGoods)) {
            if (goods.getSchoolId() == schoolId) {
                result.add(goods);
            }
        }
        return result;
    }

    private List<Info> published() {
        List<Info> result = new ArrayList<>();
        for (Info info : newestFirst(infos)) {
            if (!draftInfos.contains(info.getId())) {
                result.add(info);
            }
        }
        return result;
    }

    private Info myInfo(Req r, int id) {
        Info info = byId(infos, id);
        if (info == null || !r.me.getId().equals(infoOwners.get(id))) {
            throw new Refused("信息不存在");
        }
        return info;
    }

    private InfoImage addImage(Info info, int orderIndex, String extension, String big, String small) {
        InfoImage image = new InfoImage();
        image.setId(nextId(infoImages));
        image.setInfoId(info.getId());
        image.setOrderIndex(orderIndex);
        image.setExtension(extension);
        image.setBigUrl(big);
        image.setSmallUrl(small);
        infoImages.add(image);
        return image;
    }

    private List<InfoImage> imagesOf(int infoId) {
        List<InfoImage> result = new ArrayList<>();
        for (InfoImage image : infoImages) {
            if (image.getInfoId() == infoId) {
                result.add(image);
            }
        }
        result.sort(Comparator.comparing(InfoImage::getOrderIndex));
        return result;
    }

    private List<Info> infoViews(List<Info> rows) {
        List<Info> result = new ArrayList<>();
        for (Info info : rows) {
            result.add(infoView(info));
        }
        return result;
    }

    private Info infoView(Info info) {
        Info view = s.copy(info);
        if (info.getIsAnonymous() == null || info.getIsAnonymous() != 1) { // the list shows no owner of an anonymous post
            view.setBelongUser(s.user(infoOwners.get(info.getId())));
        }
        view.setImages(imagesOf(info.getId()));
        return view;
    }
}
