/*
 * Stand-in server: the shop's mall (categories, the recommended page, goods by category, the flash
 * sale, goods detail, add to cart) and the Taobao goods lists, from goods data of its own. Add to
 * cart puts the goods, its chosen options and quantity into the user's cart in ShopApi.carts;
 * favourites are read from ShopApi.favorites and reviews from ShopFeedApi's comments of type 3.
 * The Taobao goods are this server's own list: no Taobao service is asked.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ShopMallApi {
    /** Mall categories: "推荐" is the recommended page, the others list their goods. */
    static final String[][] CATES = {{"0", "推荐"}, {"1", "家具"}, {"2", "家纺"}};
    /** Goods by id. */
    static final Map<String, JSONObject> goods = new LinkedHashMap<>();
    /** Taobao goods: title, price, promotion price, category, location. */
    static final String[][] TAOBAO = {{"北欧布艺沙发", "1999.00", "1599.00", "31", "广东 佛山"},
            {"实木书桌", "899.00", "699.00", "31", "浙江 湖州"}, {"全棉床单", "129.00", "99.00", "32", "江苏 南通"},
            {"乳胶枕头", "199.00", "", "32", "江苏 南通"}, {"懒人沙发", "299.00", "239.00", "31", "浙江 杭州"}};
    static final String[][] TAOBAO_CATES = {{"31", "家具"}, {"32", "床品"}};

    private ShopMallApi() {
    }

    private static JSONObject group(String name, Object... items) throws Exception {
        JSONArray list = new JSONArray();
        for (int i = 0; i < items.length; i += 3) {
            list.put(new JSONObject().put("Id", items[i]).put("Name", items[i + 1]).put("Stock", items[i + 2]));
        }
        return new JSONObject().put("Name", name).put("Type", "1").put("Items", list);
    }

    private static void addGoods(int id, String cate, String title, String price, String finalPrice, String stock,
                                 JSONObject group1, JSONObject group2) throws Exception {
        JSONObject cateInfo = new JSONObject();
        if (group1 != null) {
            JSONArray items = group1.getJSONArray("Items");
            for (int i = 0; i < items.length(); i++) {
                items.getJSONObject(i).put("Title", title).put("Price", finalPrice).put("Cover", "");
            }
            cateInfo.put("Group1", group1).put("Group2", group2 != null ? group2 : new JSONObject().put("Name", ""));
        }
        goods.put(String.valueOf(id), new JSONObject().put("GoodsId", id).put("Cate", cate).put("Title", title)
                .put("SubTitle", title + "，包邮").put("Price", price).put("FinalPrice", finalPrice)
                .put("StockCount", stock).put("SaleCount", "0").put("Status", "1").put("SaleType", "0")
                .put("CateInfo", cateInfo).put("Cover", "").put("CoverVer", ""));
    }

    static {
        try {
            addGoods(101, "1", "实木餐桌", "1299.00", "999.00", "20",
                    group("尺寸", 11, "1.2米", "10", 12, "1.5米", "10"), group("颜色", 13, "原木色", "10", 14, "胡桃色", "10"));
            addGoods(102, "1", "布艺沙发", "2599.00", "1999.00", "5", group("颜色", 15, "灰色", "3", 16, "米白", "2"), null);
            addGoods(201, "2", "纯棉四件套", "399.00", "299.00", "50",
                    group("尺寸", 21, "1.5米床", "30", 22, "1.8米床", "20"), group("花色", 23, "蓝格", "25", 24, "素白", "25"));
            addGoods(202, "2", "羽绒枕", "159.00", "129.00", "30", null, null);
            // 沙发 has a coupon to take; 四件套 is on flash sale from an hour ago for a day.
            goods.get("102").put("Coupon", new JSONObject().put("Status", "1").put("Title", "满1000减100")
                    .put("Url", "http://www.appsite.example/shop/coupon/102"));
            long now = System.currentTimeMillis() / 1000;
            goods.get("201").put("SaleType", "1").put("SalePrice", "199.00")
                    .put("SaleStartTime", String.valueOf(now - 3600)).put("SaleEndTime", String.valueOf(now + 86400));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static int param(StandInServer.Request request, String name, int fallback) {
        String value = request.param(name);
        return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
    }

    /** The goods as a list card. */
    private static JSONObject card(JSONObject g) throws Exception {
        return new JSONObject().put("GoodsId", g.getString("GoodsId")).put("Title", g.getString("Title"))
                .put("Price", g.getString("FinalPrice")).put("Cover", g.getString("Cover")).put("ItemType", 0)
                .put("Tags", new JSONArray());
    }

    /** The goods of a category ("0": all goods, the newest first), paged by offset and limit. */
    private static JSONObject cateGoods(String cateId, int offset, int limit) throws Exception {
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject g : goods.values()) {
            if (cateId.equals("0")) all.add(0, g);
            else if (g.getString("Cate").equals(cateId)) all.add(g);
        }
        JSONArray list = new JSONArray();
        for (int i = offset; i < Math.min(all.size(), offset + limit); i++) list.put(card(all.get(i)));
        String name = cateId.equals("0") ? "新品" : null;
        for (String[] c : CATES) if (c[0].equals(cateId)) name = c[1];
        return new JSONObject().put("Id", cateId).put("Name", name).put("Cover", "").put("Url", "")
                .put("ItemType", Integer.parseInt(cateId))
                .put("ShopGoodsCate", new JSONObject().put("Count", all.size()).put("List", list));
    }

    private static JSONObject sale() throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject g : goods.values()) {
            if (!g.getString("SaleType").equals("1")) continue;
            list.put(new JSONObject().put("GoodsId", g.getString("GoodsId")).put("Title", g.getString("Title"))
                    .put("SubTitle", g.getString("SubTitle")).put("Cover", g.getString("Cover"))
                    .put("Price", g.getString("FinalPrice")).put("SalePrice", g.getString("SalePrice"))
                    .put("StockCount", g.getString("StockCount")).put("SaleStartTime", g.getString("SaleStartTime"))
                    .put("SaleEndTime", g.getString("SaleEndTime")));
        }
        return new JSONObject().put("Cover", "").put("Url", "")
                .put("ShopGoodsSale", new JSONObject().put("Count", list.length()).put("List", list));
    }

    /** What the goods costs now: its sale price while its flash sale runs, else its final price. */
    static String price(JSONObject g) {
        long now = System.currentTimeMillis() / 1000;
        boolean onSale = g.optString("SaleType").equals("1") && g.optLong("SaleStartTime") <= now && now < g.optLong("SaleEndTime");
        return g.optString(onSale ? "SalePrice" : "FinalPrice");
    }

    private static boolean isFavorite(String token, String goodsId) {
        for (JSONObject f : ShopApi.favorites.getOrDefault(token, new ArrayList<>())) {
            if (f.optString("type").equals("3") && f.optString("itemid").equals(goodsId)) return true;
        }
        return false;
    }

    /** The item of a goods' option group with the given id, or null. */
    private static JSONObject option(JSONObject group, String id) {
        JSONArray items = group == null ? null : group.optJSONArray("Items");
        if (items == null) return null;
        for (int i = 0; i < items.length(); i++) {
            if (items.optJSONObject(i).optString("Id").equals(id)) return items.optJSONObject(i);
        }
        return null;
    }

    /**
     * The goods with its chosen options (0 where the goods has no such group) as a cart line, without its
     * quantity; null when the goods is unknown or an option is missing or not the goods'.
     */
    static JSONObject line(String goodsId, String id1, String id2) throws Exception {
        JSONObject g = goods.get(goodsId);
        if (g == null) return null;
        JSONObject cateInfo = g.getJSONObject("CateInfo");
        JSONObject group1 = cateInfo.optJSONObject("Group1"), group2 = cateInfo.optJSONObject("Group2");
        JSONObject option1 = option(group1, id1), option2 = option(group2, id2);
        if ((group1 != null ? option1 == null : !"0".equals(id1))
                || (group2 != null && group2.has("Items") ? option2 == null : !"0".equals(id2))) {
            return null;
        }
        String stock = option1 != null ? option1.getString("Stock") : g.getString("StockCount");
        return new JSONObject().put("GoodsId", g.getString("GoodsId")).put("Title", g.getString("Title"))
                .put("Cover", g.getString("Cover")).put("FinalPrice", price(g))
                .put("StockCount", stock).put("Status", "1")
                .put("Group1", new JSONObject().put("Id", id1).put("Name", option1 == null ? "" : option1.getString("Name")))
                .put("Group2", new JSONObject().put("Id", id2).put("Name", option2 == null ? "" : option2.getString("Name")));
    }

    /** Taobao goods whose title or category name holds the keyword, or whose category is cateId, paged. */
    private static JSONObject taobao(String cateId, String keyword, int offset, int limit, boolean discount)
            throws Exception {
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < TAOBAO.length; i++) {
            String[] t = TAOBAO[i];
            boolean cate = cateId != null && !cateId.isEmpty() && t[3].equals(cateId);
            boolean word = keyword != null && !keyword.isEmpty() && (t[0].contains(keyword) || cateName(t[3]).equals(keyword));
            if (!cate && !word && !(isEmpty(cateId) && isEmpty(keyword))) continue;
            String openId = String.valueOf(5000 + i);
            JSONObject item = discount
                    ? new JSONObject().put("OpenId", openId).put("OpenUrl", "https://item.taobao.example/" + openId)
                    .put("Title", t[0]).put("Price", t[1]).put("PromotionPrice", t[2]).put("Cover", "")
                    .put("Volume", "0").put("Seller", "淘宝店铺").put("Type", 1).put("ItemType", 0)
                    : new JSONObject().put("Id", 5000 + i).put("OpenId", openId).put("Title", t[0]).put("Cover", "")
                    .put("PriceDesc", "¥" + t[1]).put("PromotionPriceDesc", t[2].isEmpty() ? "" : "¥" + t[2])
                    .put("Location", t[4]).put("Type", 1).put("Url", "");
            found.add(item);
        }
        JSONArray list = new JSONArray();
        for (int i = offset; i < Math.min(found.size(), offset + limit); i++) list.put(found.get(i));
        return new JSONObject().put("Count", found.size()).put("List", list);
    }

    private static String cateName(String id) {
        for (String[] c : TAOBAO_CATES) if (c[0].equals(id)) return c[1];
        return "";
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    static void register(StandInServer server) {
        server.on("/Sale/Goods/cate", request -> {
            JSONArray list = new JSONArray();
            for (String[] c : CATES) list.put(new JSONObject().put("Id", c[0]).put("Name", c[1]));
            return ShopApi.ok(new JSONObject().put("Cate", list));
        });
        server.on("/Sale/Goods/index", request -> {
            JSONArray banner = new JSONArray().put(new JSONObject().put("Title", "特卖").put("Img", "")
                    .put("Url", "http://app-link.example/shop/sale"));
            JSONArray sections = new JSONArray();
            for (String[] c : CATES) if (!c[0].equals("0")) sections.put(cateGoods(c[0], 0, 4));
            return ShopApi.ok(new JSONObject().put("Banner", banner).put("SaleGoods", sale()).put("ShopGoods", sections));
        });
        server.on("/Sale/Goods/getCateList", request -> ShopApi.ok(cateGoods(String.valueOf(param(request, "cate_id", 0)),
                param(request, "offset", 0), param(request, "limit", 20))));
        server.on("/Sale/Goods/getSaleList", request -> ShopApi.ok(sale()));
        server.on("/Sale/ShopGoods/getShopGoodsInfo", request -> {
            JSONObject g = goods.get(request.param("goods_id"));
            if (g == null) return ShopApi.error(404, "商品不存在或已下架");
            String id = g.getString("GoodsId");
            // The goods' reviews are the comments of type 3 that ShopFeedApi keeps; the detail shows the latest two.
            List<JSONObject> reviews = ShopFeedApi.comments.getOrDefault("3:" + id, new ArrayList<>());
            JSONArray latest = new JSONArray();
            for (int i = 0; i < Math.min(2, reviews.size()); i++) latest.put(reviews.get(i));
            JSONObject info = new JSONObject(g.toString())
                    .put("Coupon", g.has("Coupon") ? g.getJSONObject("Coupon") : new JSONObject().put("Status", "0"))
                    .put("Share", new JSONObject().put("Title", g.getString("Title")).put("Content", g.getString("SubTitle"))
                            .put("Img", "").put("Url", "http://www.appsite.example/shop/goods/" + id))
                    .put("Comment", new JSONObject().put("Count", reviews.size()).put("List", latest))
                    .put("CommentCount", String.valueOf(reviews.size())).put("StarNum", 5).put("ExpressPrice", "0.00")
                    .put("Detail", new JSONArray().put(new JSONObject().put("Name", "商品详情")
                            .put("Content", "<p>" + g.getString("SubTitle") + "</p>")))
                    .put("ShowImgUrl", new JSONArray().put(new JSONObject().put("Img", "").put("BigImg", "")))
                    .put("SaleInfo", new JSONArray().put(new JSONObject().put("Info", "七天无理由退货")))
                    .put("IsFavorite", isFavorite(String.valueOf(request.header("AUTH")), id) ? 1 : 0);
            // The options cost what the goods costs now.
            JSONArray options = info.getJSONObject("CateInfo").optJSONObject("Group1") == null ? new JSONArray()
                    : info.getJSONObject("CateInfo").getJSONObject("Group1").getJSONArray("Items");
            for (int i = 0; i < options.length(); i++) options.getJSONObject(i).put("Price", price(g));
            return ShopApi.ok(info);
        });
        // The goods with its chosen options (0 where the goods has no such group) and quantity join
        // the user's cart, or add to the line that holds the same goods and options.
        server.on("/Center/ShopCart/addShopCart", request -> {
            if (ShopApi.user(request) == null) return ShopApi.error(551, "请先登录");
            JSONObject g = goods.get(request.param("goods_id"));
            if (g == null) return ShopApi.error(404, "商品不存在或已下架");
            String id1 = request.param("cate_id_1"), id2 = request.param("cate_id_2");
            JSONObject chosen = line(g.getString("GoodsId"), id1, id2);
            if (chosen == null) return ShopApi.error(400, "请选择颜色,分类");
            int num = param(request, "goods_num", 0);
            if (num < 1) return ShopApi.error(400, "商品数量不能少于1件");
            List<JSONObject> cart = ShopApi.carts.computeIfAbsent(request.header("AUTH"), k -> new ArrayList<>());
            JSONObject line = null;
            for (JSONObject l : cart) {
                if (l.getString("GoodsId").equals(g.getString("GoodsId")) && l.getJSONObject("Group1").getString("Id").equals(id1)
                        && l.getJSONObject("Group2").getString("Id").equals(id2)) line = l;
            }
            int total = num + (line == null ? 0 : line.getInt("Num"));
            if (total > chosen.getInt("StockCount")) return ShopApi.error(400, "已达到库存极限");
            if (line == null) {
                line = chosen;
                cart.add(line);
            }
            line.put("Num", total);
            return ShopApi.ok(new JSONObject().put("Num", total));
        });

        server.on("/Shop/TaobaoGoods/index", request -> {
            JSONArray cates = new JSONArray();
            for (String[] c : TAOBAO_CATES) {
                cates.put(new JSONObject().put("Id", Integer.parseInt(c[0])).put("Name", c[1]).put("Desc", "精选" + c[1])
                        .put("ImgUrl", ""));
            }
            return ShopApi.ok(taobao(null, null, param(request, "offset", 0), param(request, "limit", 20), false)
                    .put("CateList", cates));
        });
        server.on("/Common/Search/searchTaoGoods", request -> ShopApi.ok(taobao(request.param("cate_id"),
                request.param("keyword"), param(request, "offset", 0), param(request, "limit", 20), false)));
        server.on("/Shop/TaobaoGoods/getNewCateList", request -> {
            JSONArray list = new JSONArray();
            for (String[] c : TAOBAO_CATES) list.put(new JSONObject().put("Id", c[0]).put("Name", c[1]));
            return ShopApi.ok(new JSONObject().put("Count", list.length()).put("List", list));
        });
        server.on("/Search/TaobaoSearch/getTaobaoSearchList", request -> ShopApi.ok(taobao(null,
                request.param("keywords"), param(request, "offset", 0), param(request, "limit", 20), true)));
    }
}
