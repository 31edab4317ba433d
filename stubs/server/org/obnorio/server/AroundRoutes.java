// Stand-in for the app's backend: around school (/around/*, /visitor/around*): shops, coupons and
// VIP cards of a campus, claiming them (the remaining count drops), using and deleting them.
package org.obnorio.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.obnorio.found.around.entity.ASalePaper;
import org.obnorio.found.around.entity.Coupon;
import org.obnorio.found.around.entity.CouponItem;
import org.obnorio.found.around.entity.Shop;
import org.obnorio.found.around.entity.Vip;
import org.obnorio.found.around.entity.VipItem;
import org.obnorio.server.BackendServer.Req;

import com.google.gson.JsonObject;

import static org.obnorio.server.BackendServer.byId;
import static org.obnorio.server.BackendServer.fail;
import static org.obnorio.server.BackendServer.maxId;
import static org.obnorio.server.BackendServer.newestFirst;
import static org.obnorio.server.BackendServer.nextId;
import static org.obnorio.server.BackendServer.ok;
import static org.obnorio.server.BackendServer.page;

class AroundRoutes {

    private final List<Shop> shops;
    private final List<Coupon> coupons;
    private final List<Vip> vips;
    private final List<CouponItem> couponItems = new ArrayList<>();
    private final List<VipItem> vipItems = new ArrayList<>();
    private final Map<Integer, Integer> owners = new HashMap<>(); // coupon item id, or -VIP item id -> user
    private final Set<String> claims = new HashSet<>(); // user id + paper key, kept after use

    AroundRoutes(BackendServer s, JsonObject seed) {
        shops = s.seed(seed, "shops", Shop.class, null);
        for (Shop shop : shops) {
            shop.setLogoUrl(s.imageUrl(shop.getLogoUrl()));
        }
        List<JsonObject> raw = new ArrayList<>();
        coupons = s.seed(seed, "coupons", Coupon.class, raw);
        for (int i = 0; i < coupons.size(); i++) {
            coupons.get(i).setBelongShop(byId(shops, raw.get(i).get("shopId").getAsInt()));
        }
        raw.clear();
        vips = s.seed(seed, "vips", Vip.class, raw);
        for (int i = 0; i < vips.size(); i++) {
            vips.get(i).setBelongShop(byId(shops, raw.get(i).get("shopId").getAsInt()));
        }

        s.route("/around/aroundShopList.do", r -> {
            int schoolAreaId = r.needNum("schoolAreaId");
            List<Shop> result = new ArrayList<>();
            for (Shop shop : shops) {
                if (shop.getSchoolAreaId() == schoolAreaId) {
                    result.add(shop);
                }
            }
            return ok(page(result, r));
        });
        s.openRoute("/visitor/aroundCouponList.do", r -> ok(page(claimable(coupons, r), r)));
        s.openRoute("/visitor/aroundVipList.do", r -> ok(page(claimable(vips, r), r)));
        s.route("/around/couponMaxIdBySchoolAreaId.do", r -> ok(maxId(inArea(coupons, r))));
        s.route("/around/vipMaxIdBySchoolAreaId.do", r -> ok(maxId(inArea(vips, r))));
        s.route("/around/myCouponItem.do", r -> ok(page(mine(couponItems, "c", r), r)));
        s.route("/around/myVipItem.do", r -> ok(page(mine(vipItems, "v", r), r)));

        s.route("/around/receiveCouponItem.do", r -> {
            Coupon coupon = byId(coupons, r.needNum("couponId"));
            String refused = claim(coupon, "c", r);
            if (refused != null) {
                return fail(refused);
            }
            CouponItem item = new CouponItem();
            item.setId(nextId(couponItems));
            item.setBelongCoupon(coupon);
            couponItems.add(item);
            owners.put(key("c", item.getId()), r.me.getId());
            return ok(item);
        });
        s.route("/around/receiveVipItem.do", r -> {
            Vip vip = byId(vips, r.needNum("vipId"));
            String refused = claim(vip, "v", r);
            if (refused != null) {
                return fail(refused);
            }
            VipItem item = new VipItem();
            item.setId(nextId(vipItems));
            item.setBelongVip(vip);
            vipItems.add(item);
            owners.put(key("v", item.getId()), r.me.getId());
            return ok(item);
        });
        // using a coupon (scanned in the shop) or dropping a card deletes the user's item
        s.route("/around/deleteCouponItem.do", r -> {
            CouponItem item = byId(mine(couponItems, "c", r), r.needNum("id"));
            if (item == null) {
                return fail("优惠劵不存在或已经使用");
            }
            couponItems.remove(item);
            return ok(item);
        });
        s.route("/around/deleteVipItem.do", r -> {
            VipItem item = byId(mine(vipItems, "v", r), r.needNum("id"));
            if (item == null) {
                return fail("会员卡不存在或已经删除");
            }
            vipItems.remove(item);
            return ok(item);
        });
    }

    private static int key(String kind, int id) {
        return (kind.equals("c") ? 1 : -1) * id;
    }

    /** Checks and records a claim; answers the refusal text, or null when the claim is made. */
    private String claim(ASalePaper paper, String kind, Req r) {
        String name = kind.equals("c") ? "优惠劵" : "会员卡";
        if (paper == null) {
            return name + "不存在";
        }
        String claim = r.me.getId() + kind + paper.getId();
        if (claims.contains(claim)) {
            return "已经领取过该" + name;
        }
        if (paper.getRemainCount() <= 0) {
            return name + "已经领完了";
        }
        claims.add(claim);
        paper.setRemainCount(paper.getRemainCount() - 1);
        return null;
    }

    private static <T extends ASalePaper> List<T> inArea(List<T> papers, Req r) {
        int areaId = r.needNum("schoolAreaId");
        List<T> result = new ArrayList<>();
        for (T paper : papers) {
            if (paper.getBelongShop().getSchoolAreaId() == areaId) {
                result.add(paper);
            }
        }
        return result;
    }

    private static <T extends ASalePaper> List<T> claimable(List<T> papers, Req r) {
        List<T> result = new ArrayList<>();
        for (T paper : newestFirst(inArea(papers, r))) {
            if (paper.getRemainCount() > 0) {
                result.add(paper);
            }
        }
        return result;
    }

    private <T extends org.obnorio.entity.AEntity> List<T> mine(List<T> items, String kind, Req r) {
        List<T> result = new ArrayList<>();
        for (T item : newestFirst(items)) {
            if (r.me.getId().equals(owners.get(key(kind, item.getId())))) {
                result.add(item);
            }
        }
        return result;
    }
}
