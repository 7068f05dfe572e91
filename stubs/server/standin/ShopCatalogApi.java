/*
 * Stand-in server: the shop's product catalogue (categories, their sub-categories, products with
 * their parameters, photos and reviews) and the product search, answered from the data kept here
 * (see StandInServer).
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ShopCatalogApi {
    /** Categories {id, name}, and their sub-categories {id, name, parent id}. */
    static final String[][] CATES = {{"1", "数码"}, {"2", "美妆"}, {"3", "家电"}};
    static final String[][] SUBS = {{"11", "耳机", "1"}, {"12", "手机", "1"}, {"21", "面霜", "2"}};
    static final String[] HOT = {"耳机", "面霜"};
    /** The hot keywords of the article search (ShopFeedApi keeps the articles). */
    static final String[] HOT_ARTICLES = {"文章2", "文章1"};

    /** Products by id. */
    static final Map<String, JSONObject> products = new LinkedHashMap<>();

    private ShopCatalogApi() {
    }

    static {
        try {
            // 23 headphones (two pages of 20), 2 phones, 1 face cream; the appliances have none.
            String[][] kinds = {{"11", "耳机", "23"}, {"12", "手机", "2"}, {"21", "面霜", "1"}};
            int id = 500;
            for (String[] kind : kinds) {
                for (int i = 1; i <= Integer.parseInt(kind[2]); i++) {
                    id++;
                    products.put(String.valueOf(id), new JSONObject().put("ProductId", String.valueOf(id))
                            .put("CateId", kind[0]).put("Title", "品牌" + i + kind[1])
                            .put("Cover", "http://img.mediahost.example/p/" + id + ".jpg")
                            .put("Price", (100 + i) + ".00").put("StarNum", String.valueOf(3 + i % 3))
                            .put("ItemType", 0));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static JSONObject cate(String[] row) throws Exception {
        return new JSONObject().put("Id", row[0]).put("Name", row[1])
                .put("ImgUrl", "http://img.mediahost.example/cate/" + row[0] + ".jpg");
    }

    /** A page of rows by the request's offset and limit, with the whole count. */
    static JSONObject page(StandInServer.Request request, List<JSONObject> all) throws Exception {
        int offset = Integer.parseInt(request.params.getOrDefault("offset", "0"));
        int limit = Integer.parseInt(request.params.getOrDefault("limit", "20"));
        JSONArray list = new JSONArray();
        for (int i = offset; i < Math.min(all.size(), offset + limit); i++) {
            JSONObject row = new JSONObject(all.get(i).toString());
            list.put(row.put("CommentCount", String.valueOf(reviews(row.getString("ProductId")).size())));
        }
        return new JSONObject().put("Count", all.size()).put("List", list);
    }

    static JSONArray photos(String id) throws Exception {
        JSONArray list = new JSONArray();
        for (int i = 1; i <= 3; i++) {
            String url = "http://img.mediahost.example/p/" + id + "_" + i;
            list.put(new JSONObject().put("Img", url + "_s.jpg").put("BigImg", url + ".jpg"));
        }
        return list;
    }

    static JSONArray params(JSONObject product) throws Exception {
        return new JSONArray()
                .put(new JSONObject().put("Title", "品名").put("Content", product.getString("Title")))
                .put(new JSONObject().put("Title", "参考价").put("Content", product.getString("Price")));
    }

    static void register(StandInServer server) {
        // The image host: each product photo's bytes name the photo.
        server.on("/p/", request -> "image " + request.path);
        server.on("/Product/ProductIndex/cate", request -> {
            JSONArray list = new JSONArray();
            for (String[] row : CATES) list.put(cate(row));
            return ShopApi.ok(new JSONObject().put("List", list));
        });
        server.on("/Product/ProductIndex/getCateList", request -> {
            String id = request.param("cate_id");
            JSONArray list = new JSONArray();
            for (String[] row : SUBS) if (row[2].equals(id)) list.put(cate(row));
            return ShopApi.ok(new JSONObject().put("List", list).put("Url", "")
                    .put("Cover", "http://img.mediahost.example/cate/banner_" + id + ".jpg"));
        });
        server.on("/Product/ProductIndex/getShopList", request -> {
            List<JSONObject> all = new ArrayList<>();
            for (JSONObject p : products.values()) if (p.getString("CateId").equals(request.param("cate_id"))) all.add(p);
            return ShopApi.ok(page(request, all));
        });
        server.on("/Product/ProductDetail/getInfo", request -> {
            JSONObject p = products.get(request.param("product_id"));
            if (p == null) return ShopApi.error(404, "产品不存在");
            String id = p.getString("ProductId");
            JSONObject head = new JSONObject().put("ProductId", id).put("Title", p.getString("Title"))
                    .put("PriceMin", p.getString("Price")).put("PriceMax", (100 + Integer.parseInt(p.getString("Price").split("\\.")[0])) + ".00")
                    .put("StarNum", p.getString("StarNum"));
            JSONArray buy = new JSONArray().put(new JSONObject().put("Id", "1").put("Name", "商城")
                    .put("Price", p.getString("Price")).put("Img", "").put("Url", ""));
            JSONArray tags = new JSONArray().put(new JSONObject().put("Name", p.getString("Title").replaceAll("^品牌\\d+", "")));
            JSONArray reviews = new JSONArray();
            for (JSONObject c : reviews(id)) if (reviews.length() < 2) reviews.put(c);
            return ShopApi.ok(new JSONObject().put("Head", head)
                    .put("ShowImgUrl", new JSONObject().put("Count", 3).put("List", photos(id)))
                    .put("BuyUrl", new JSONObject().put("Count", 1).put("List", buy))
                    .put("Introduction", new JSONObject().put("Count", 1).put("List", new JSONArray()
                            .put(new JSONObject().put("Title", "简介").put("Content", p.getString("Title") + "的介绍"))))
                    .put("Params", new JSONObject().put("Count", 2).put("List", params(p)))
                    .put("Comment", new JSONObject().put("Count", reviews.length()).put("List", reviews))
                    .put("ViewTag", new JSONObject().put("Count", 1).put("List", tags))
                    .put("RecommendShopGoodsList", new JSONObject().put("Count", 0).put("List", new JSONArray()))
                    .put("RecommendArticleList", new JSONObject().put("Count", 0).put("List", new JSONArray()))
                    .put("Share", new JSONObject().put("Title", p.getString("Title")).put("Content", "")
                            .put("Img", p.getString("Cover")).put("Url", "http://www.appserver.example/product/" + id)));
        });
        server.on("/Product/ProductDetail/getParams", request -> {
            JSONObject p = products.get(request.param("product_id"));
            if (p == null) return ShopApi.error(404, "产品不存在");
            return ShopApi.ok(new JSONObject().put("Count", 2).put("List", params(p)));
        });
        server.on("/Product/ProductDetail/getPhotos", request -> {
            if (!products.containsKey(request.param("product_id"))) return ShopApi.error(404, "产品不存在");
            return ShopApi.ok(new JSONObject().put("Count", 3).put("List", photos(request.param("product_id"))));
        });
        server.on("/Common/Search/productHotKeyword", request -> {
            JSONArray list = new JSONArray();
            for (String word : HOT) list.put(new JSONObject().put("Title", word));
            return ShopApi.ok(new JSONObject().put("List", list));
        });
        server.on("/Common/Search/hotKeyword", request -> {
            JSONArray list = new JSONArray();
            for (String word : HOT_ARTICLES) list.put(new JSONObject().put("Title", word));
            return ShopApi.ok(new JSONObject().put("List", list));
        });
        server.on("/Common/Search/searchArticle", request -> {
            String keyword = request.params.getOrDefault("keyword", "").trim();
            List<JSONObject> found = new ArrayList<>();
            if (!keyword.isEmpty()) {
                for (JSONObject a : ShopFeedApi.articles.values()) if (a.getString("Title").contains(keyword)) found.add(a);
            }
            return ShopApi.ok(ShopFeedApi.page(request, found));
        });
        server.on("/Common/Search/searchProduct", request -> {
            String keyword = request.params.getOrDefault("keyword", "").trim();
            List<JSONObject> found = new ArrayList<>();
            if (!keyword.isEmpty()) {
                for (JSONObject p : products.values()) if (p.getString("Title").contains(keyword)) found.add(p);
            }
            return ShopApi.ok(page(request, found));
        });
    }

    /** The reviews (comments of type 2) posted on a product, newest first. */
    static List<JSONObject> reviews(String productId) {
        return ShopFeedApi.comments.getOrDefault("2:" + productId, new ArrayList<>());
    }
}
