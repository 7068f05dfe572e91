/*
 * Stand-in server: the shop's home feed and articles (channels, article pages, banners, article
 * detail, favourites, likes, follows, comments, report reasons and reports), answered from the
 * state kept here and in ShopApi (see StandInServer).
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ShopFeedApi {
    /** Channels: the home feed "推荐" first, then the article categories by id (the last has none yet). */
    static final String[][] CHANNELS = {{"0", "推荐"}, {"11", "护肤"}, {"12", "彩妆"}, {"13", "美发"}};
    static final String[] REASONS = {"广告", "色情低俗", "抄袭", "内容不实", "其他"};

    /** Articles by id, newest first; comments by "type:itemid"; likes, follows, reports. */
    static final Map<String, JSONObject> articles = new LinkedHashMap<>();
    static final Map<String, List<JSONObject>> comments = new LinkedHashMap<>();
    static final Map<String, Set<String>> diggs = new LinkedHashMap<>();
    static final Map<String, Set<String>> follows = new LinkedHashMap<>();
    static final List<JSONObject> reports = new ArrayList<>();

    private ShopFeedApi() {
    }

    static {
        try {
            // 21 articles in the first category (two pages of 20), 7 in the second.
            for (int i = 1; i <= 28; i++) {
                String id = String.valueOf(100 + i);
                JSONObject author = new JSONObject().put("UserId", 7 + i % 2).put("UserName", "作者" + (7 + i % 2))
                        .put("Avatar", "http://img.mediahost.example/avatar/" + (7 + i % 2) + ".jpg").put("IsVip", 0);
                articles.put(id, new JSONObject().put("ArticleId", id).put("CateId", i <= 21 ? "11" : "12")
                        .put("Mode", 1).put("Title", "文章" + i).put("ViewCount", String.valueOf(10 * i))
                        .put("Content", "<p>文章" + i + "的正文</p>").put("CreateTime", "2026-12-0" + (1 + i % 9))
                        .put("Covers", new JSONArray().put(new JSONObject().put("Img", "http://img.mediahost.example/a/" + id + ".jpg")))
                        .put("UserInfo", author));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A page of the given articles or comments: offset and limit from the request. */
    static JSONObject page(StandInServer.Request request, List<JSONObject> all) throws Exception {
        int offset = Integer.parseInt(request.params.getOrDefault("offset", "0"));
        int limit = Integer.parseInt(request.params.getOrDefault("limit", "20"));
        JSONArray list = new JSONArray();
        for (int i = offset; i < Math.min(all.size(), offset + limit); i++) {
            JSONObject row = new JSONObject(all.get(i).toString());
            if (row.has("ArticleId")) row.remove("Content");
            list.put(row);
        }
        return new JSONObject().put("List", list).put("Count", all.size());
    }

    static List<JSONObject> inChannel(String cateId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject a : articles.values()) {
            if (cateId == null || cateId.equals(a.optString("CateId"))) list.add(a);
        }
        return list;
    }

    static Set<String> of(Map<String, Set<String>> map, String token) {
        return map.computeIfAbsent(token, k -> new LinkedHashSet<>());
    }

    static int count(Map<String, Set<String>> map, String item) {
        int n = 0;
        for (Set<String> set : map.values()) if (set.contains(item)) n++;
        return n;
    }

    static boolean isFavorite(String token, String type, String itemId) {
        for (JSONObject f : ShopApi.favorites.getOrDefault(token, new ArrayList<>())) {
            if (f.optString("type").equals(type) && f.optString("itemid").equals(itemId)) return true;
        }
        return false;
    }

    static void register(StandInServer server) {
        server.on("/Home/Index/channel", request -> {
            JSONArray channels = new JSONArray();
            for (String[] c : CHANNELS) {
                JSONArray slots = new JSONArray();
                // Each channel has one inline ad slot, third in its page, at ad position "3" + Id.
                slots.put(new JSONObject().put("Pos", 3).put("AdPos", "3" + c[0]));
                channels.put(new JSONObject().put("Id", c[0]).put("Name", c[1])
                        .put("Ad", new JSONObject().put("Count", 1).put("List", slots)));
            }
            return ShopApi.ok(new JSONObject().put("Channel", channels));
        });
        server.on("/Home/Index/index", request -> {
            JSONArray banner = new JSONArray().put(new JSONObject().put("Title", "文章1")
                    .put("Img", "http://img.mediahost.example/banner/1.jpg").put("Url", "http://app-link.example/article?id=101&type=1"));
            return ShopApi.ok(new JSONObject().put("Banner", banner).put("Article", page(request, inChannel(null))));
        });
        server.on("/Home/Index/getCateList", request ->
                ShopApi.ok(new JSONObject().put("ArticleCate", page(request, inChannel(request.param("cate_id"))))));
        // Third-party ad trackers: each hit is in server.requests.
        server.on("/adtrack/", request -> ShopApi.ok(new JSONObject()));

        server.on("/Center/Article/getInfo", request -> {
            String id = request.param("article_id");
            JSONObject a = articles.get(id);
            if (a == null) return ShopApi.error(404, "文章不存在");
            String token = String.valueOf(request.header("AUTH"));
            String author = a.has("UserInfo") ? a.getJSONObject("UserInfo").optString("UserId") : "";
            JSONObject topic = new JSONObject(a.toString());
            List<JSONObject> list = comments.getOrDefault("1:" + id, new ArrayList<>());
            topic.put("CommentCount", list.size()).put("DiggCount", count(diggs, id))
                    .put("IsDigg", of(diggs, token).contains(id) ? 1 : 0)
                    .put("IsFavorite", isFavorite(token, "1", id) ? 1 : 0)
                    .put("IsFollow", of(follows, token).contains(author) ? 1 : 0)
                    .put("Share", new JSONObject().put("Title", a.optString("Title")).put("Content", a.optString("Title"))
                            .put("Img", "").put("Url", "http://www.appsite.example/article/" + id));
            return ShopApi.ok(topic);
        });
        server.on("/Common/Favorite/", request -> {
            JSONObject user = ShopApi.user(request);
            if (user == null) return ShopApi.error(551, "请先登录");
            List<JSONObject> list = ShopApi.favorites.computeIfAbsent(request.header("AUTH"), k -> new ArrayList<>());
            String type = request.param("type"), item = request.param("itemid");
            list.removeIf(f -> f.optString("type").equals(type) && f.optString("itemid").equals(item));
            if (request.path.endsWith("/add")) list.add(0, new JSONObject().put("type", type).put("itemid", item));
            return ShopApi.ok(new JSONObject());
        });
        server.on("/Common/Digg/", request -> {
            if (ShopApi.user(request) == null) return ShopApi.error(551, "请先登录");
            Set<String> set = of(diggs, request.header("AUTH"));
            if (request.path.endsWith("/add")) set.add(request.param("itemid"));
            else set.remove(request.param("itemid"));
            return ShopApi.ok(new JSONObject().put("DiggCount", count(diggs, request.param("itemid"))));
        });
        server.on("/Center/Follow/follow", request -> {
            if (ShopApi.user(request) == null) return ShopApi.error(551, "请先登录");
            Set<String> set = of(follows, request.header("AUTH"));
            if ("1".equals(request.param("action"))) set.add(request.param("user_id"));
            else set.remove(request.param("user_id"));
            return ShopApi.ok(new JSONObject().put("FansCount", count(follows, request.param("user_id"))));
        });

        server.on("/Common/Comment/getList", request -> {
            List<JSONObject> list = comments.getOrDefault(request.param("type") + ":" + request.param("itemid"), new ArrayList<>());
            JSONObject page = page(request, list);
            return ShopApi.ok(new JSONObject().put("Total", list.size()).put("List", page.get("List")));
        });
        server.on("/Common/Comment/add", request -> {
            JSONObject user = ShopApi.user(request);
            if (user == null) return ShopApi.error(551, "请先登录");
            String content = request.param("content");
            if (content == null || content.trim().isEmpty()) return ShopApi.error(400, "请输入回帖内容");
            String refused = ShopOrdersApi.refuseRating(request);
            if (refused != null) return ShopApi.error(400, refused);
            List<JSONObject> list = comments.computeIfAbsent(request.param("type") + ":" + request.param("itemid"), k -> new ArrayList<>());
            JSONObject comment = new JSONObject().put("CommentId", String.valueOf(1000 + list.size()))
                    .put("UserId", user.optString("UserId")).put("UserNick", user.optString("UserName", user.optString("NickName")))
                    .put("UserAvatar", user.optString("Avatar")).put("CreateTime", "刚刚").put("Content", content).put("CateInfo", "")
                    .put("IsVip", user.optInt("IsVip"))
                    // A product review (type 2) carries its stars, pros and cons.
                    .put("Star", request.param("star")).put("Advantage", request.param("advantage"))
                    .put("Shortcoming", request.param("shortcoming"))
                    // A goods rating (type 3) names its order.
                    .put("OrderId", request.param("orderid"));
            list.add(0, comment);
            ShopOrdersApi.rated(request);
            return ShopApi.ok(new JSONObject(comment.toString()).put("RewardTitle", "评论成功").put("RewardSubTitle", ""));
        });

        server.on("/Center/UserReport/getUserReportType", request -> {
            JSONArray list = new JSONArray();
            for (int i = 0; i < REASONS.length; i++) list.put(new JSONObject().put("Id", i + 1).put("Name", REASONS[i]));
            return ShopApi.ok(new JSONObject().put("Count", REASONS.length).put("List", list));
        });
        server.on("/Center/UserReport/addUserReport", request -> {
            if (ShopApi.user(request) == null) return ShopApi.error(551, "请先登录");
            String type = request.param("type");
            if (type == null || type.isEmpty()) return ShopApi.error(400, "请选择原因");
            reports.add(new JSONObject(request.params));
            return ShopApi.ok(new JSONObject().put("SuccessMsg", "投诉成功"));
        });
    }
}
