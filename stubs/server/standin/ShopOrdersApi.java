/*
 * Stand-in server: the shop's cart, order, payment, address, coupon and delivery endpoints, with the
 * state they keep per signed-in user (see StandInServer and ShopApi). What the cart held becomes the
 * order (goods bought at once are priced from the mall); an order is paid only when the payment
 * stand-in tells this server so (Sale/ShopPay/notify), which it does only when a test set it to paid.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ShopOrdersApi {
    /** Delivery addresses, coupons (Type "1") and cash vouchers (Type "2"), and orders, by AUTH token. */
    static final Map<String, List<JSONObject>> addresses = new LinkedHashMap<>();
    static final Map<String, List<JSONObject>> coupons = new LinkedHashMap<>();
    static final Map<String, List<JSONObject>> orders = new LinkedHashMap<>();
    static final String[] STATUS_NAMES = {"待付款", "待发货", "待收货", "待评价", "已完成", "已取消"};
    static final String EXPRESS_PRICE = "0.00";
    private static int nextId = 1000;

    private ShopOrdersApi() {
    }

    private static List<JSONObject> of(Map<String, List<JSONObject>> map, StandInServer.Request request) {
        return map.computeIfAbsent(request.header("AUTH"), k -> new ArrayList<>());
    }

    private static String money(BigDecimal value) {
        return value.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /** The cart line for goods id + both group ids, or null. */
    private static JSONObject line(List<JSONObject> cart, String goodsId, String group1, String group2) {
        for (JSONObject line : cart) {
            if (line.optString("GoodsId").equals(goodsId)
                    && line.optJSONObject("Group1").optString("Id").equals(group1)
                    && line.optJSONObject("Group2").optString("Id").equals(group2)) {
                return line;
            }
        }
        return null;
    }

    private static JSONObject find(List<JSONObject> list, String key, String id) {
        for (JSONObject item : list) {
            if (item.optString(key).equals(id)) return item;
        }
        return null;
    }

    /** The province, city and area names of an area id, from the regions that ShopApi serves. */
    private static String[] region(String cityId, String areaId) throws Exception {
        JSONArray regions = ShopApi.regions();
        for (int i = 0; i < regions.length(); i++) {
            JSONArray cities = regions.getJSONObject(i).getJSONArray("Cities");
            for (int j = 0; j < cities.length(); j++) {
                JSONObject city = cities.getJSONObject(j);
                if (!city.getString("Id").equals(cityId)) continue;
                JSONArray areas = city.getJSONArray("Areas");
                for (int k = 0; k < areas.length(); k++) {
                    if (areas.getJSONObject(k).getString("Id").equals(areaId)) {
                        return new String[]{regions.getJSONObject(i).getString("Id"),
                                regions.getJSONObject(i).getString("Name") + " " + city.getString("Name") + " "
                                        + areas.getJSONObject(k).getString("Name")};
                    }
                }
            }
        }
        return null;
    }

    private static void setStatus(JSONObject order, int status) throws Exception {
        order.put("OrderStatus", String.valueOf(status)).put("OrderStatusName", STATUS_NAMES[status]);
    }

    /** The goods of "id_g1_g2_n,…" as order lines, priced from the user's cart or the mall; null if one is in neither. */
    private static JSONArray goods(List<JSONObject> cart, String goodsInfo) throws Exception {
        JSONArray list = new JSONArray();
        for (String entry : goodsInfo.split(",")) {
            if (entry.isEmpty()) continue;
            String[] p = entry.split("_");
            JSONObject line = p.length == 4 ? line(cart, p[0], p[1], p[2]) : null;
            // Goods bought at once from its detail page is not in the cart.
            if (line == null && p.length == 4) line = ShopMallApi.line(p[0], p[1], p[2]);
            if (line == null) return null;
            list.put(new JSONObject().put("GoodsId", p[0]).put("GoodsNum", p[3])
                    .put("GoodsTitle", line.optString("Title")).put("GoodsCover", line.optString("Cover"))
                    .put("GroupOneId", p[1]).put("GroupOneName", line.getJSONObject("Group1").optString("Name"))
                    .put("GroupTwoId", p[2]).put("GroupTwoName", line.getJSONObject("Group2").optString("Name"))
                    .put("Price", line.optString("FinalPrice")).put("PriceOriginal", line.optString("FinalPrice")));
        }
        return list;
    }

    private static BigDecimal total(JSONArray goods) throws Exception {
        BigDecimal total = BigDecimal.ZERO;
        for (int i = 0; i < goods.length(); i++) {
            JSONObject g = goods.getJSONObject(i);
            total = total.add(new BigDecimal(g.getString("Price")).multiply(new BigDecimal(g.getString("GoodsNum"))));
        }
        return total;
    }

    /** The sum of the user's unused coupons or vouchers among ids; null if one is not the user's. */
    private static BigDecimal discount(List<JSONObject> mine, String type, String ids) {
        BigDecimal sum = BigDecimal.ZERO;
        if (ids == null) return sum;
        for (String id : ids.split(",")) {
            if (id.isEmpty() || id.equals("0")) continue;
            JSONObject c = find(mine, "CouponId", id);
            if (c == null || !c.optString("Type").equals(type) || !c.optString("CouponStatus").equals("1")) return null;
            sum = sum.add(new BigDecimal(c.optString("Price")));
        }
        return sum;
    }

    private static JSONObject couponList(List<JSONObject> list) throws Exception {
        return new JSONObject().put("Count", String.valueOf(list.size())).put("List", new JSONArray(list));
    }

    /** What the payment service is handed for an order, by pay type 1 (WeChat) or 2 (Alipay). */
    private static String payString(JSONObject order, String payType) throws Exception {
        String id = order.getString("OrderId");
        // The sign is a fixed value here, while WeChat Pay's app payment needs a signature
        // computed over the other fields with the merchant's key. The nonce is the order id, where
        // WeChat Pay expects a random string.
        if (payType.equals("1")) {
            return new JSONObject().put("appid", "wx-standin").put("partnerid", "standin").put("prepayid", "P" + id)
                    .put("noncestr", id).put("timestamp", String.valueOf(System.currentTimeMillis() / 1000))
                    .put("package", "Sign=WXPay").put("sign", "standin").toString();
        }
        // This order string has no sign or sign_type, unlike an Alipay app payment string, which
        // carries a signature of its fields.
        return "out_trade_no=\"" + id + "\"&total_fee=\"" + order.getString("PayPrice")
                + "\"&notify_url=\"" + "http://api.appserver.example/Sale/ShopPay/notify\"";
    }

    /** The reply that starts a payment: PayType 10 when nothing is left to pay (the order is then paid). */
    private static String payment(JSONObject order, String payType) throws Exception {
        JSONObject result = new JSONObject().put("OrderId", order.getString("OrderId")).put("PayStatus", "1")
                .put("PricePay", order.getString("PayPrice"));
        if (new BigDecimal(order.getString("PayPrice")).signum() == 0) {
            setStatus(order, 1);
            return ShopApi.ok(result.put("PayType", "10").put("PayStr", ""));
        }
        return ShopApi.ok(result.put("PayType", payType).put("PayStr", payString(order, payType)));
    }

    /** Why a goods rating (comment type 3) is refused: its order is not the user's, or not received. */
    static String refuseRating(StandInServer.Request request) {
        if (!"3".equals(request.param("type"))) return null;
        JSONObject order = find(of(orders, request), "OrderId", String.valueOf(request.param("orderid")));
        return order == null || !order.optString("OrderStatus").equals("3") ? "该订单不能评价" : null;
    }

    /** Once each goods of a received order is rated, the order is done. */
    static void rated(StandInServer.Request request) throws Exception {
        if (!"3".equals(request.param("type"))) return;
        JSONObject order = find(of(orders, request), "OrderId", request.param("orderid"));
        JSONArray goods = order.getJSONArray("GoodsCache");
        for (int i = 0; i < goods.length(); i++) {
            boolean found = false;
            for (JSONObject c : ShopFeedApi.comments.getOrDefault("3:" + goods.getJSONObject(i).optString("GoodsId"),
                    new ArrayList<>())) {
                found |= order.getString("OrderId").equals(c.optString("OrderId"));
            }
            if (!found) return;
        }
        setStatus(order, 4);
    }

    static void register(StandInServer server) {
        server.on("/Center/ShopCart/getShopCart", request -> {
            if (ShopApi.user(request) == null) return ShopApi.error(551, "请先登录");
            JSONArray normal = new JSONArray();
            JSONArray invalid = new JSONArray();
            for (JSONObject line : of(ShopApi.carts, request)) {
                JSONObject shown = new JSONObject(line.toString()).put("PurchaseNumber", String.valueOf(line.optInt("Num", 1)));
                (line.optString("Status", "1").equals("1") ? normal : invalid).put(shown);
            }
            return ShopApi.ok(new JSONObject().put("Normal", normal).put("Invalid", invalid).put("Recommend", new JSONArray()));
        });
        server.on("/Center/ShopCart/updateShopCart", request -> {
            if (ShopApi.user(request) == null) return ShopApi.error(551, "请先登录");
            JSONObject line = line(of(ShopApi.carts, request), request.param("goods_id"),
                    request.param("cate_id_1"), request.param("cate_id_2"));
            if (line == null) return ShopApi.error(400, "购物车中没有该商品");
            int num = Integer.parseInt(request.param("goods_num"));
            if (num < 1) return ShopApi.error(400, "商品数量不能少于1件");
            if (line.has("StockCount") && num > line.optInt("StockCount")) return ShopApi.error(400, "已达到库存极限");
            line.put("Num", num);
            return ShopApi.ok(new JSONObject().put("Num", num));
        });
        server.on("/Center/ShopCart/delShopCart", request -> {
            if (ShopApi.user(request) == null) return ShopApi.error(551, "请先登录");
            List<JSONObject> cart = of(ShopApi.carts, request);
            for (String entry : request.param("goods").split(",")) {
                String[] p = entry.split("_");
                if (p.length == 3) {
                    cart.remove(line(cart, p[0], p[1], p[2]));
                } else if (!entry.isEmpty()) {
                    cart.removeIf(line -> line.optString("GoodsId").equals(entry));
                }
            }
            return ShopApi.ok(new JSONObject());
        });

        server.on("/Sale/ShopOrder/confirmShopOrder", request -> {
            if (ShopApi.user(request) == null) return ShopApi.error(551, "请先登录");
            JSONArray goods = goods(of(ShopApi.carts, request), request.param("goods_info"));
            if (goods == null || goods.length() == 0) return ShopApi.error(400, "商品不存在");
            JSONObject address = new JSONObject();
            for (JSONObject a : of(addresses, request)) {
                if (a.optString("Default").equals("1")) address = a;
            }
            return ShopApi.ok(new JSONObject().put("AddressInfo", address).put("GoodsInfo", goods)
                    .put("ExpressPrice", EXPRESS_PRICE).put("TotalPrice", money(total(goods))));
        });
        server.on("/Sale/ShopOrder/addShopOrder", request -> {
            if (ShopApi.user(request) == null) return ShopApi.error(551, "请先登录");
            List<JSONObject> cart = of(ShopApi.carts, request);
            JSONObject address = find(of(addresses, request), "AddrId", request.param("address_id"));
            if (address == null) return ShopApi.error(400, "请选择收货地址");
            JSONArray goods = goods(cart, request.param("goods_order"));
            if (goods == null || goods.length() == 0) return ShopApi.error(400, "商品不存在");
            List<JSONObject> mine = of(coupons, request);
            BigDecimal coupon = discount(mine, "1", request.param("coupon_id"));
            BigDecimal cash = discount(mine, "2", request.param("cash_id"));
            if (coupon == null || cash == null) return ShopApi.error(400, "优惠券不可用");
            BigDecimal pay = total(goods).subtract(coupon).subtract(cash).add(new BigDecimal(EXPRESS_PRICE)).max(BigDecimal.ZERO);
            int count = 0;
            for (int i = 0; i < goods.length(); i++) {
                JSONObject g = goods.getJSONObject(i);
                count += Integer.parseInt(g.getString("GoodsNum"));
                cart.remove(line(cart, g.getString("GoodsId"), g.getString("GroupOneId"), g.getString("GroupTwoId")));
            }
            for (String ids : Arrays.asList(request.param("coupon_id"), request.param("cash_id"))) {
                for (String id : String.valueOf(ids).split(",")) {
                    JSONObject c = find(mine, "CouponId", id);
                    if (c != null) c.put("CouponStatus", "2");
                }
            }
            JSONObject order = new JSONObject().put("OrderId", String.valueOf(++nextId)).put("OrderStatusSubName", "")
                    .put("OrderTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()))
                    .put("GoodsCache", goods).put("GoodsCount", String.valueOf(count))
                    .put("GoodsPrice", money(total(goods))).put("CouponPrice", money(coupon)).put("CashPrice", money(cash))
                    .put("ExpressPrice", EXPRESS_PRICE).put("PayPrice", money(pay))
                    .put("AddrName", address.optString("RealName")).put("AddrMobile", address.optString("Mobile"))
                    .put("AddrInfo", region(address.optString("CityId"), address.optString("AreaId"))[1] + " "
                            + address.optString("Address"));
            setStatus(order, 0);
            of(orders, request).add(0, order);
            return payment(order, request.param("pay_id"));
        });
        server.on("/Sale/ShopPay/immediatelyShopPay", request -> {
            if (ShopApi.user(request) == null) return ShopApi.error(551, "请先登录");
            JSONObject order = find(of(orders, request), "OrderId", request.param("order_id"));
            if (order == null) return ShopApi.error(400, "订单不存在");
            if (!order.getString("OrderStatus").equals("0")) return ShopApi.error(400, "该订单无需支付");
            return payment(order, request.param("pay_type"));
        });
        // The payment service's notice that an order was paid (sent by the payment stand-in only when a
        // test set it to paid); the order moves to its paid status. Alipay's names the order, WeChat's
        // the prepay id that payString handed out.
        server.on("/Sale/ShopPay/notify", request -> {
            String prepayId = request.param("prepay_id");
            String tradeNo = prepayId != null ? prepayId.substring(1) : request.param("out_trade_no");
            for (List<JSONObject> list : orders.values()) {
                JSONObject order = find(list, "OrderId", tradeNo);
                if (order != null && order.getString("OrderStatus").equals("0")) setStatus(order, 1);
            }
            return "success";
        });

        server.on("/Sale/ShopOrder/getUseShopCoupon", request -> {
            if (ShopApi.user(request) == null) return ShopApi.error(551, "请先登录");
            BigDecimal price = new BigDecimal(request.param("price"));
            List<JSONObject> effective = new ArrayList<>();
            List<JSONObject> invalid = new ArrayList<>();
            for (JSONObject c : of(coupons, request)) {
                if (!c.optString("Type").equals("1") || !c.optString("CouponStatus").equals("1")) continue;
                (price.compareTo(new BigDecimal(c.optString("FullPrice", "0"))) >= 0 ? effective : invalid).add(c);
            }
            return ShopApi.ok(new JSONObject().put("Effective", couponList(effective)).put("Invalid", couponList(invalid)));
        });
        server.on("/Sale/ShopOrder/checkUseCoupon", request -> {
            if (ShopApi.user(request) == null) return ShopApi.error(551, "请先登录");
            JSONObject c = find(of(coupons, request), "CouponId", request.param("coupon_id"));
            if (c == null || discount(of(coupons, request), "1", request.param("coupon_id")) == null
                    || new BigDecimal(request.param("price")).compareTo(new BigDecimal(c.optString("FullPrice", "0"))) < 0) {
                return ShopApi.error(400, "该优惠券不可用");
            }
            return ShopApi.ok(new JSONObject().put("CouponId", c.getString("CouponId")).put("Price", c.getString("Price")));
        });
        server.on("/Sale/ShopOrder/getUseShopCash", request -> {
            if (ShopApi.user(request) == null) return ShopApi.error(551, "请先登录");
            List<JSONObject> effective = new ArrayList<>();
            for (JSONObject c : of(coupons, request)) {
                if (c.optString("Type").equals("2") && c.optString("CouponStatus").equals("1")) effective.add(c);
            }
            return ShopApi.ok(new JSONObject().put("Effective", couponList(effective)));
        });
        server.on("/Sale/ShopOrder/checkUseCash", request -> {
            if (ShopApi.user(request) == null) return ShopApi.error(551, "请先登录");
            String ids = request.param("cash_id");
            BigDecimal sum = discount(of(coupons, request), "2", ids);
            if (sum == null) return ShopApi.error(400, "该现金券不可用");
            int count = ids.isEmpty() ? 0 : ids.split(",").length;
            return ShopApi.ok(new JSONObject().put("CouponSuccessId", ids).put("Count", String.valueOf(count))
                    .put("Price", money(sum)).put("Title", ""));
        });

        server.on("/Center/Address/getAddress", request -> {
            if (ShopApi.user(request) == null) return ShopApi.error(551, "请先登录");
            List<JSONObject> list = of(addresses, request);
            return ShopApi.ok(new JSONObject().put("Count", list.size()).put("List", new JSONArray(list)));
        });
        StandInServer.Endpoint save = request -> {
            if (ShopApi.user(request) == null) return ShopApi.error(551, "请先登录");
            List<JSONObject> list = of(addresses, request);
            String[] region = region(request.param("city_id"), request.param("area_id"));
            if (region == null) return ShopApi.error(400, "所在地区不正确");
            if (!String.valueOf(request.param("mobile")).matches("1\\d{10}")) return ShopApi.error(400, "请输入正确的手机号");
            JSONObject address;
            if (request.path.endsWith("addAddress")) {
                address = new JSONObject().put("AddrId", String.valueOf(++nextId));
                list.add(address);
            } else {
                address = find(list, "AddrId", request.param("addr_id"));
                if (address == null) return ShopApi.error(400, "地址不存在");
            }
            boolean isDefault = "1".equals(request.param("default")) || list.size() == 1;
            if (isDefault) for (JSONObject a : list) a.put("Default", "0");
            address.put("RealName", request.param("real_name")).put("Mobile", request.param("mobile"))
                    .put("ProvinceId", region[0]).put("CityId", request.param("city_id"))
                    .put("AreaId", request.param("area_id")).put("Address", request.param("address"))
                    .put("Default", isDefault ? "1" : "0");
            return ShopApi.ok(new JSONObject().put("AddrId", address.getString("AddrId")));
        };
        server.on("/Center/Address/addAddress", save);
        server.on("/Center/Address/updateAddress", save);
        server.on("/Center/Address/delAddress", request -> {
            if (ShopApi.user(request) == null) return ShopApi.error(551, "请先登录");
            JSONObject address = find(of(addresses, request), "AddrId", request.param("addr_id"));
            if (address == null) return ShopApi.error(400, "地址不存在");
            of(addresses, request).remove(address);
            return ShopApi.ok(new JSONObject());
        });

        // Status 100 lists every order; the others list the orders of that status.
        server.on("/Center/Order/getShopOrder", request -> {
            if (ShopApi.user(request) == null) return ShopApi.error(551, "请先登录");
            String status = request.param("status");
            List<JSONObject> matching = new ArrayList<>();
            for (JSONObject order : of(orders, request)) {
                if (status.equals("100") || order.getString("OrderStatus").equals(status)) matching.add(order);
            }
            int offset = Integer.parseInt(request.param("offset"));
            int end = Math.min(matching.size(), offset + Integer.parseInt(request.param("limit")));
            return ShopApi.ok(new JSONObject().put("Count", matching.size())
                    .put("List", new JSONArray(matching.subList(Math.min(offset, end), end))));
        });
        server.on("/Center/Order/getShopOrderDetails", request -> {
            if (ShopApi.user(request) == null) return ShopApi.error(551, "请先登录");
            JSONObject order = find(of(orders, request), "OrderId", request.param("order_id"));
            return order == null ? ShopApi.error(400, "订单不存在") : ShopApi.ok(order);
        });
        // Cancel an unpaid order, confirm the receipt of a shipped one, delete a cancelled one.
        Map<String, int[]> moves = new LinkedHashMap<>();
        moves.put("/Center/Order/cancelShopOrder", new int[]{0, 5});
        moves.put("/Center/Order/setOrderFinish", new int[]{2, 3});
        moves.put("/Center/Order/delShopOrder", new int[]{5, -1});
        for (Map.Entry<String, int[]> move : moves.entrySet()) {
            server.on(move.getKey(), request -> {
                if (ShopApi.user(request) == null) return ShopApi.error(551, "请先登录");
                JSONObject order = find(of(orders, request), "OrderId", request.param("order_id"));
                if (order == null) return ShopApi.error(400, "订单不存在");
                if (!order.getString("OrderStatus").equals(String.valueOf(move.getValue()[0]))) {
                    return ShopApi.error(400, "订单状态已改变");
                }
                if (move.getValue()[1] < 0) {
                    of(orders, request).remove(order);
                } else {
                    setStatus(order, move.getValue()[1]);
                }
                return ShopApi.ok(new JSONObject());
            });
        }
        server.on("/Sale/Express/getExpress", request -> {
            if (ShopApi.user(request) == null) return ShopApi.error(551, "请先登录");
            JSONObject order = find(of(orders, request), "OrderId", request.param("order_id"));
            if (order == null) return ShopApi.error(400, "订单不存在");
            JSONObject express = order.optJSONObject("Express");
            return express == null ? ShopApi.error(400, "暂无物流信息") : ShopApi.ok(express);
        });
    }
}
