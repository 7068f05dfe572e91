/*
 * Stand-in server: the shop's Mine tab endpoints: the daily sign-in and the coins it adds,
 * coin history and tasks, my coupons (redeem a code, delete), my favourite articles and goods, my
 * published articles with their uploaded images, notices, the ad slot, and the promotions with their
 * claims by address or by phone (checked against the SMS codes that ShopAccountApi sends). Per-user state is kept by AUTH token beside ShopApi's.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ShopMineApi {
    /** Coins a sign-in adds, once a day. */
    static final int SIGN_COINS = 5;
    /** Redeemable codes: code → {price, full price}; each code is good once per user. */
    static final Map<String, String[]> CODES = new LinkedHashMap<>();
    /** The day of each user's last sign-in, coin history, notices, ad slot, by AUTH token. */
    static final Map<String, LocalDate> signs = new LinkedHashMap<>();
    static final Map<String, List<JSONObject>> coinLog = new LinkedHashMap<>();
    static final Map<String, List<JSONObject>> notices = new LinkedHashMap<>();
    static final Map<String, JSONObject> adSlots = new LinkedHashMap<>();
    /** Promotions by id, and the claims made: {token, goods_id, name, phone, address}. */
    static final Map<String, JSONObject> promotions = new LinkedHashMap<>();
    static final List<JSONObject> claims = new ArrayList<>();
    /** Uploaded images by their address. */
    static final Map<String, byte[]> images = new LinkedHashMap<>();

    private ShopMineApi() {
    }

    static {
        CODES.put("NEW10", new String[]{"10", "99"});
        CODES.put("VIP50", new String[]{"50", "299"});
        try {
            // Promotion 1 is claimed by address (Type 0), 2 by phone recharge (Type 1); each costs coins.
            // Both run from two weeks ago to two weeks on: status 1 (FindGoodsAdapter: 0 not started, 1 running, 2 ended).
            LocalDate today = LocalDate.now();
            String[][] rows = {{"1", "0", "签到满额领面膜", "10"}, {"2", "1", "U币兑换话费", "20"}};
            for (String[] r : rows) {
                promotions.put(r[0], new JSONObject().put("ActivityId", r[0]).put("Type", Integer.parseInt(r[1]))
                        .put("Title", r[2]).put("Cost", Integer.parseInt(r[3])).put("Cate", "1").put("ActivityStatus", 1)
                        .put("ActivityTimeDesc", today.minusDays(14) + " 至 " + today.plusDays(14)).put("ItemType", 0)
                        .put("Cover", "http://img.mediahost.example/act/" + r[0] + ".jpg")
                        .put("Url", "http://www.appsite.example/act/" + r[0])
                        .put("Share", new JSONObject().put("Title", r[2]).put("Content", r[2]).put("Img", "")
                                .put("Url", "http://www.appsite.example/act/" + r[0])));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static <T> List<T> of(Map<String, List<T>> map, StandInServer.Request request) {
        return map.computeIfAbsent(request.header("AUTH"), k -> new ArrayList<>());
    }

    /** Adds coins to a user with a line in the history; returns the new balance. */
    static int addCoins(StandInServer.Request request, JSONObject user, int coins, String title) throws Exception {
        int wealth = user.optInt("Wealth") + coins;
        user.put("Wealth", wealth);
        of(coinLog, request).add(0, new JSONObject().put("WealthTitle", title).put("Wealth", (coins > 0 ? "+" : "") + coins)
                .put("CreateTime", LocalDate.now().toString()));
        return wealth;
    }

    static String list(List<JSONObject> all) throws Exception {
        return ShopApi.ok(new JSONObject().put("List", new JSONArray(all)).put("Count", all.size()));
    }

    static String image(StandInServer.Request request, JSONObject user) throws Exception {
        byte[] pic = request.files.get("pic");
        if (pic == null || pic.length == 0) return ShopApi.error(400, "请选择图片");
        String url = "http://api.appserver.example/Upload/u" + user.getInt("UserId") + "-" + (images.size() + 1) + ".jpg";
        images.put(url, pic);
        return ShopApi.ok(new JSONObject().put("Url", url));
    }

    static void register(StandInServer server) {
        server.on("/Center/User/sign", request -> {
            JSONObject user = ShopApi.user(request);
            if (user == null) return ShopApi.error(551, "请先登录");
            if (LocalDate.now().equals(signs.get(request.header("AUTH")))) return ShopApi.error(400, "今天已经签到过了");
            signs.put(request.header("AUTH"), LocalDate.now());
            user.put("IsSign", 1);
            int wealth = addCoins(request, user, SIGN_COINS, "每日签到");
            return ShopApi.ok(new JSONObject().put("Wealth", wealth).put("RewardTitle", "签到成功")
                    .put("RewardSubTitle", "U币+" + SIGN_COINS));
        });
        server.on("/Center/User/getUserWealth", request -> {
            JSONObject user = ShopApi.user(request);
            if (user == null) return ShopApi.error(551, "请先登录");
            // Task types as the coin screen reads them: 1 publish, 3 sign in, 4 follow on WeChat.
            JSONArray tasks = new JSONArray()
                    .put(new JSONObject().put("Type", 3).put("Title", "每日签到").put("Desc", "每天签到得" + SIGN_COINS + "U币"))
                    .put(new JSONObject().put("Type", 1).put("Title", "发布文章").put("Desc", "发布一篇带图的文章"))
                    .put(new JSONObject().put("Type", 4).put("Title", "关注公众号").put("Desc", "关注后回复“U币”"));
            return ShopApi.ok(new JSONObject().put("Wealth", user.optInt("Wealth")).put("BuyWealth", 0)
                    .put("WeiXinText", "关注公众号领U币").put("TaskList", tasks)
                    .put("Share", new JSONObject().put("Title", "U币").put("Content", "一起赚U币").put("Img", "")
                            .put("Url", "http://www.appsite.example/coin")));
        });
        server.on("/Center/User/getUserWealthLogList", request -> {
            if (ShopApi.user(request) == null) return ShopApi.error(551, "请先登录");
            return list(of(coinLog, request));
        });

        // Coupons as ShopOrdersApi keeps them (Type "1" coupon, "2" cash voucher; CouponStatus "1" usable, "2"
        // used). The tab "未使用" (type 1) lists the usable ones, "已失效" the others; this list names a coupon
        // Type "3" and a voucher "4", and a used one Status "1".
        server.on("/Center/Coupon/getMyCoupon", request -> {
            if (ShopApi.user(request) == null) return ShopApi.error(551, "请先登录");
            JSONArray list = new JSONArray();
            for (JSONObject c : of(ShopOrdersApi.coupons, request)) {
                if (c.optString("CouponStatus").equals("1") != "1".equals(request.param("type"))) continue;
                list.put(new JSONObject(c.toString()).put("Type", c.optString("Type").equals("2") ? "4" : "3")
                        .put("Status", c.optString("CouponStatus").equals("2") ? "1" : "0"));
            }
            return ShopApi.ok(new JSONObject().put("MyCoupon", new JSONObject().put("Count", String.valueOf(list.length()))
                    .put("List", list)));
        });
        server.on("/Sale/ShopCoupon/addCoupon", request -> {
            if (ShopApi.user(request) == null) return ShopApi.error(551, "请先登录");
            String code = request.param("code") == null ? "" : request.param("code").trim().toUpperCase();
            if (code.isEmpty()) return ShopApi.error(400, "请输入兑换码");
            String[] value = CODES.get(code);
            if (value == null) return ShopApi.error(400, "兑换码无效");
            List<JSONObject> mine = of(ShopOrdersApi.coupons, request);
            for (JSONObject c : mine) if (code.equals(c.optString("Code"))) return ShopApi.error(400, "兑换码已使用");
            mine.add(0, new JSONObject().put("CouponId", "C" + code + mine.size()).put("Code", code).put("Type", "1")
                    .put("CouponStatus", "1").put("Price", value[0]).put("FullPrice", value[1])
                    .put("Title", "满" + value[1] + "减" + value[0]).put("StartTime", LocalDate.now().toString())
                    .put("EndTime", LocalDate.now().plusDays(30).toString()));
            return ShopApi.ok(new JSONObject().put("SuccessMsg", "兑换成功"));
        });
        server.on("/Center/Coupon/delMyCoupon", request -> {
            if (ShopApi.user(request) == null) return ShopApi.error(551, "请先登录");
            boolean gone = of(ShopOrdersApi.coupons, request).removeIf(c -> c.optString("CouponId").equals(request.param("coupon_id")));
            return gone ? ShopApi.ok(new JSONObject()) : ShopApi.error(404, "优惠券不存在");
        });

        // Favourites as ShopFeedApi keeps them: articles are type "1", goods type "3".
        server.on("/Center/User/getMyFavList", request -> favorites(request, "1", ShopFeedApi.articles));
        server.on("/Center/User/getShopGoodsMyFavList", request -> favorites(request, "3", ShopMallApi.goods));

        // Published articles join ShopFeedApi's articles, with the author; My posts are the user's own.
        server.on("/Center/Article/uploadArticleImg", request -> {
            JSONObject user = ShopApi.user(request);
            return user == null ? ShopApi.error(551, "请先登录") : image(request, user);
        });
        server.on("/Center/Article/publishArticle", request -> {
            JSONObject user = ShopApi.user(request);
            if (user == null) return ShopApi.error(551, "请先登录");
            String title = request.param("title"), content = request.param("content");
            if (title == null || title.isEmpty() || content == null || content.isEmpty()) return ShopApi.error(400, "标题和内容不能为空");
            JSONArray covers = new JSONArray();
            for (String img : String.valueOf(request.param("img")).split(",")) {
                if (images.containsKey(img)) covers.put(new JSONObject().put("Img", img));
            }
            if (covers.length() == 0) return ShopApi.error(400, "请上传图片");
            String id = String.valueOf(1000 + ShopFeedApi.articles.size() + 1);
            JSONObject author = new JSONObject().put("UserId", user.getInt("UserId"))
                    .put("UserName", user.optString("UserName")).put("Avatar", user.optString("Avatar")).put("IsVip", 0);
            JSONObject article = new JSONObject().put("ArticleId", id).put("CateId", "0").put("Mode", 1).put("Title", title)
                    .put("ViewCount", "0").put("Content", content).put("CreateTime", LocalDate.now().toString())
                    .put("Covers", covers).put("UserInfo", author);
            LinkedHashMap<String, JSONObject> newest = new LinkedHashMap<>();
            newest.put(id, article);
            newest.putAll(ShopFeedApi.articles);
            ShopFeedApi.articles.clear();
            ShopFeedApi.articles.putAll(newest);
            return ShopApi.ok(new JSONObject().put("ArticleId", id));
        });
        server.on("/Center/User/getPublishArticle", request -> {
            JSONObject user = ShopApi.user(request);
            String userId = request.param("user_id") != null ? request.param("user_id")
                    : user == null ? "" : String.valueOf(user.getInt("UserId"));
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject a : ShopFeedApi.articles.values()) {
                if (String.valueOf(a.getJSONObject("UserInfo").optInt("UserId")).equals(userId)) mine.add(a);
            }
            return ShopApi.ok(ShopFeedApi.page(request, mine));
        });
        server.on("/Center/Article/delMyPublish", request -> {
            JSONObject user = ShopApi.user(request);
            if (user == null) return ShopApi.error(551, "请先登录");
            JSONObject a = ShopFeedApi.articles.get(request.param("article_id"));
            if (a == null || a.getJSONObject("UserInfo").optInt("UserId") != user.getInt("UserId")) {
                return ShopApi.error(404, "文章不存在");
            }
            ShopFeedApi.articles.remove(request.param("article_id"));
            return ShopApi.ok(new JSONObject().put("SuccessMsg", "删除成功"));
        });

        server.on("/Common/Notice/getList", request -> {
            if (ShopApi.user(request) == null) return ShopApi.error(551, "请先登录");
            return list(of(notices, request));
        });
        server.on("/Common/Notice/clear", request -> {
            if (ShopApi.user(request) == null) return ShopApi.error(551, "请先登录");
            of(notices, request).clear();
            return ShopApi.ok(new JSONObject());
        });

        // The ad slot of an official account (IsOfficial 1): an image uploaded first, then published with its link.
        server.on("/Group/UserAd/getUserAd", request -> {
            JSONObject user = ShopApi.user(request);
            if (user == null) return ShopApi.error(551, "请先登录");
            if (user.optInt("IsOfficial") != 1) return ShopApi.error(404, "申请官方认证后可使用广告位");
            JSONObject ad = adSlots.get(request.header("AUTH"));
            return ShopApi.ok(ad == null ? new JSONObject().put("ImgUrl", "").put("ClickUrl", "") : ad);
        });
        server.on("/Group/UserAd/uploadUserAdImg", request -> {
            JSONObject user = ShopApi.user(request);
            return user == null ? ShopApi.error(551, "请先登录") : image(request, user);
        });
        server.on("/Group/UserAd/publishUserAd", request -> {
            JSONObject user = ShopApi.user(request);
            if (user == null) return ShopApi.error(551, "请先登录");
            if (user.optInt("IsOfficial") != 1) return ShopApi.error(404, "申请官方认证后可使用广告位");
            String img = request.param("img_url");
            if (img == null || !images.containsKey(img) && !img.equals(adSlots.getOrDefault(request.header("AUTH"),
                    new JSONObject()).optString("ImgUrl"))) return ShopApi.error(400, "请选择广告图");
            adSlots.put(request.header("AUTH"), new JSONObject().put("ImgUrl", img).put("ClickUrl", request.param("click_url")));
            return ShopApi.ok(new JSONObject().put("SuccessMsg", "保存成功"));
        });

        // Promotions: a claim costs the promotion's coins and is taken once per user.
        server.on("/Sale/Activity/getActivityList", request -> list(new ArrayList<>(promotions.values())));
        server.on("/Common/Activity/getActivityList", request -> list(new ArrayList<>(promotions.values())));
        server.on("/Sale/Activity/getActivityDetails", request -> {
            JSONObject p = promotions.get(request.param("goods_id"));
            if (p == null) return ShopApi.error(404, "活动不存在");
            boolean claimed = claimed(request.header("AUTH"), request.param("goods_id"));
            return ShopApi.ok(new JSONObject(p.toString()).put("ShowApply", 1).put("ButtonActive", claimed ? 0 : 1)
                    .put("ButtonDesc", claimed ? "已领取" : "立即领取")
                    .put("DialogMsg", "领取将消耗" + p.getInt("Cost") + "U币，确定领取吗？"));
        });
        server.on("/Shop/Order/buyAuth", request -> {
            JSONObject user = ShopApi.user(request);
            if (user == null) return ShopApi.error(551, "请先登录");
            String refusal = refusal(request, user);
            return refusal != null ? ShopApi.error(400, refusal) : ShopApi.ok(new JSONObject().put("Mobile", user.optString("Mobile")));
        });
        server.on("/Shop/Order/addBuyOrder", request -> {
            JSONObject user = ShopApi.user(request);
            if (user == null) return ShopApi.error(551, "请先登录");
            String refusal = refusal(request, user);
            if (refusal != null) return ShopApi.error(400, refusal);
            JSONObject p = promotions.get(request.param("goods_id"));
            // A phone recharge is confirmed by the SMS code (type 6) sent to that phone.
            if (p.getInt("Type") == 1 && !ShopAccountApi.takeCode(request.param("phone"), "6", request.param("code"))) {
                return ShopApi.error(400, "验证码错误");
            }
            int wealth = addCoins(request, user, -p.getInt("Cost"), p.getString("Title"));
            claims.add(new JSONObject(request.params).put("token", request.header("AUTH")));
            return ShopApi.ok(new JSONObject().put("WealthTotal", wealth).put("SuccessMsg", "领取成功"));
        });
    }

    static boolean claimed(String token, String goodsId) {
        for (JSONObject c : claims) {
            if (c.optString("token").equals(token) && c.optString("goods_id").equals(goodsId)) return true;
        }
        return false;
    }

    /** Why a user may not claim a promotion, or null. */
    static String refusal(StandInServer.Request request, JSONObject user) throws Exception {
        JSONObject p = promotions.get(request.param("goods_id"));
        if (p == null) return "活动不存在";
        if (claimed(request.header("AUTH"), request.param("goods_id"))) return "您已经领取过了";
        if (user.optInt("Wealth") < p.getInt("Cost")) return "U币不足";
        return null;
    }

    static String favorites(StandInServer.Request request, String type, Map<String, JSONObject> items) throws Exception {
        if (ShopApi.user(request) == null) return ShopApi.error(551, "请先登录");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject f : ShopApi.favorites.getOrDefault(request.header("AUTH"), new ArrayList<>())) {
            JSONObject item = f.optString("type").equals(type) ? items.get(f.optString("itemid")) : null;
            if (item != null) list.add(item);
        }
        return ShopApi.ok(ShopFeedApi.page(request, list));
    }
}
