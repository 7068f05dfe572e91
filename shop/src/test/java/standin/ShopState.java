package standin;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** What the shop's tests put into the stand-in server, and read back from it, per signed-in user. */
public final class ShopState {
    private ShopState() {
    }

    /** A signed-in user with an empty cart, no addresses, coupons or orders. */
    public static void signIn(String token) throws Exception {
        ShopApi.users.put(token, new JSONObject().put("UserId", 7).put("UserName", "user " + token));
        ShopApi.carts.put(token, new ArrayList<>());
        ShopOrdersApi.addresses.put(token, new ArrayList<>());
        ShopOrdersApi.coupons.put(token, new ArrayList<>());
        ShopOrdersApi.orders.put(token, new ArrayList<>());
    }

    /** A cart line: goods in groups 1 and 2 at a price, with a stock of 10. */
    public static void addToCart(String token, String goodsId, String title, String price, int num) throws Exception {
        ShopApi.carts.get(token).add(new JSONObject().put("GoodsId", goodsId).put("Title", title).put("Cover", "")
                .put("FinalPrice", price).put("StockCount", "10").put("Status", "1").put("Num", num)
                .put("Group1", new JSONObject().put("Id", "1").put("Name", "标准"))
                .put("Group2", new JSONObject().put("Id", "2").put("Name", "白色")));
    }

    /** A default delivery address in Beijing's Dongcheng district. */
    public static void addAddress(String token, String id, String name) throws Exception {
        ShopOrdersApi.addresses.get(token).add(new JSONObject().put("AddrId", id).put("RealName", name)
                .put("Mobile", "13800000000").put("ProvinceId", "110000").put("CityId", "110100")
                .put("AreaId", "110101").put("Address", "长安街1号").put("Default", "1"));
    }

    /** An unused coupon (type "1") or cash voucher (type "2") worth a price, for goods of at least fullPrice. */
    public static void addCoupon(String token, String id, String type, String price, String fullPrice) throws Exception {
        ShopOrdersApi.coupons.get(token).add(new JSONObject().put("CouponId", id).put("Type", type).put("Price", price)
                .put("FullPrice", fullPrice).put("Title", "满" + fullPrice + "减" + price).put("CouponStatus", "1")
                .put("StartTime", "2026-12-01").put("EndTime", "2027-12-01"));
    }

    /** The regions the server serves, as the app caches them. */
    public static String regions() throws Exception {
        return ShopApi.regions().toString();
    }

    /** An order of one goods at a status (0 unpaid … 5 cancelled), the newest first. */
    public static void addOrder(String token, String id, int status) throws Exception {
        JSONObject goods = new JSONObject().put("GoodsId", "11").put("GoodsTitle", "沙发").put("GoodsNum", "1").put("GoodsCover", "")
                .put("Price", "100.00").put("PriceOriginal", "100.00").put("GroupOneName", "标准").put("GroupTwoName", "白色");
        ShopOrdersApi.orders.get(token).add(0, new JSONObject().put("OrderId", id).put("OrderStatus", String.valueOf(status))
                .put("OrderStatusName", ShopOrdersApi.STATUS_NAMES[status]).put("OrderStatusSubName", "")
                .put("GoodsCount", "1").put("GoodsPrice", "100.00").put("PayPrice", "100.00").put("ExpressPrice", "0.00")
                .put("CouponPrice", "0.00").put("CashPrice", "0.00").put("OrderTime", "2026-12-01 10:00")
                .put("AddrName", "张三").put("AddrMobile", "13800000000").put("AddrInfo", "北京 北京市 东城区 长安街1号")
                .put("GoodsCache", new org.json.JSONArray().put(goods)));
    }

    /** Ships an order: it waits for its receipt, with one tracking entry from the carrier. */
    public static void ship(String token, String id) throws Exception {
        JSONObject order = ShopOrdersApi.orders.get(token).stream().filter(o -> o.optString("OrderId").equals(id))
                .findFirst().get();
        JSONObject none = new JSONObject().put("List", new org.json.JSONArray());
        order.put("OrderStatus", "2").put("OrderStatusName", ShopOrdersApi.STATUS_NAMES[2])
                .put("Express", new JSONObject().put("Cover", "").put("Status", "运输中").put("Type", "顺丰速运")
                        .put("Num", "SF1001").put("GoodsReceipt", none).put("DeliverGoods", none)
                        .put("Transport", new JSONObject().put("Name", "运输中").put("List", new org.json.JSONArray()
                                .put(new JSONObject().put("Context", "快件已到达北京转运中心").put("Time", "2026-12-02 08:00")))));
    }

    /** The stars of the latest rating of a goods. */
    public static String stars(String goodsId) {
        return ShopFeedApi.comments.get("3:" + goodsId).get(0).optString("Star");
    }

    public static List<JSONObject> cart(String token) {
        return ShopApi.carts.get(token);
    }

    public static List<JSONObject> addresses(String token) {
        return ShopOrdersApi.addresses.get(token);
    }

    public static List<JSONObject> orders(String token) {
        return ShopOrdersApi.orders.get(token);
    }
}
