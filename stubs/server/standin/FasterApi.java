/*
 * Stand-in server: the endpoints of the Faster API, with the state they keep (see StandInServer).
 * Replies are {code, message, data}; code 100 is success. It holds a small catalogue of news, each
 * under one tag of CategoryUtils' tags, with their comments, a home feed drawn from it, the splash
 * cover, and one ad per slot whose impression and click addresses it counts. The IP lookup
 * (ip.taobao.com) answers in that service's own form (code 0).
 */
package standin;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FasterApi {
    static final String HOST = "http://203.0.113.10:8080";
    static final int SUCCESS = 100;
    static final int PARAM_ERROR = 101;

    private static final Gson GSON = new Gson();

    /** News items by id; each has a tag. */
    static final Map<Integer, Map<String, Object>> news = new LinkedHashMap<>();
    static final Map<Integer, Integer> tagOfNews = new LinkedHashMap<>();
    static final Map<Integer, List<Map<String, Object>>> commentsOfNews = new LinkedHashMap<>();
    /** Impressions and clicks seen, by the address path and query. */
    public static final List<String> tracked = new ArrayList<>();

    private FasterApi() {
    }

    static void register(StandInServer server) {
        seed();
        server.on("/service/getIpInfo2.php", r -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("ip", "127.0.0.1");
            data.put("isp", "电信");
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("code", 0);
            reply.put("data", data);
            return GSON.toJson(reply);
        });
        server.on("/faster/index/splash", r -> {
            long now = System.currentTimeMillis();
            Map<String, Object> splash = new LinkedHashMap<>();
            splash.put("coverUrl", "/upload/splash/cover.png");
            splash.put("startTime", now - 86400000L);
            splash.put("endTime", now + 30 * 86400000L);
            splash.put("jumpUrl", HOST + "/faster/page/about");
            return ok(splash);
        });
        server.on("/faster/index/getIndexInfo", r -> ok(indexInfo()));
        server.on("/faster/news/getNewsListByTagsId", r -> {
            Integer tagsId = number(r.param("tagsId"));
            if (tagsId == null) return fail(PARAM_ERROR, "缺少标签");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map.Entry<Integer, Integer> e : tagOfNews.entrySet()) {
                if (e.getValue().equals(tagsId)) list.add(news.get(e.getKey()));
            }
            return page(r, list);
        });
        server.on("/faster/newsComment/getCommentByNewsId", r -> {
            Integer newsId = number(r.param("newsId"));
            if (newsId == null || !news.containsKey(newsId)) return fail(PARAM_ERROR, "新闻不存在");
            return page(r, commentsOfNews.get(newsId));
        });
        server.on("/faster/ads/requestAd", r -> {
            Integer slot = number(r.param("adIndex"));
            if (slot == null) return fail(PARAM_ERROR, "缺少广告位");
            Map<String, Object> ad = new LinkedHashMap<>();
            ad.put("image", HOST + "/upload/ads/" + slot + ".png");
            ad.put("title", "广告位" + slot);
            ad.put("subTitle", "智能家居特惠");
            ad.put("loadingUrl", HOST + "/faster/ads/landing?slot=" + slot);
            ad.put("clickUrls", new String[]{HOST + "/faster/ads/click?slot=" + slot
                    + "&down=IT_CLK_PNT_DOWN_X,IT_CLK_PNT_DOWN_Y&up=IT_CLK_PNT_UP_X,IT_CLK_PNT_UP_Y"});
            ad.put("imprUrls", new String[]{HOST + "/faster/ads/impr?slot=" + slot});
            return ok(ad);
        });
        StandInServer.Endpoint track = r -> {
            synchronized (tracked) {
                tracked.add(r.exchange.getRequestURI().toString().replaceFirst("^http://[^/]+", ""));
            }
            return ok(null);
        };
        server.on("/faster/ads/impr", track);
        server.on("/faster/ads/click", track);
    }

    private static void seed() {
        String[][] items = {
                // tag id, title
                {"1", "新款智能电饭煲上市，手机远程预约煮饭"},
                {"1", "电饭煲选购指南：IH加热好在哪里"},
                {"12", "冰箱也能联网了：食材保鲜期自动提醒"},
                {"14", "4K电视降价潮来临"},
                {"16", "空调进入语音控制时代"},
                {"17", "雾霾季空气净化器怎么选"},
                {"23", "智能床垫能监测睡眠质量吗"},
                {"30", "智能手表续航大比拼"},
                {"35", "扫地机器人的激光导航原理"},
                {"33", "洗衣机也会自动投放洗衣液"},
        };
        for (int i = 0; i < items.length; i++) {
            int id = i + 1;
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("newsId", id);
            item.put("title", items[i][1]);
            item.put("content", "<p>" + items[i][1] + "。</p><p>这是第" + id + "条新闻的正文。</p>");
            item.put("coverUrl", "/upload/news/" + id + ".png");
            news.put(id, item);
            tagOfNews.put(id, Integer.parseInt(items[i][0]));
            List<Map<String, Object>> comments = new ArrayList<>();
            for (int c = 1; c <= (id == 1 ? 12 : 2); c++) {
                Map<String, Object> user = new LinkedHashMap<>();
                user.put("userId", c);
                user.put("nickname", "读者" + c);
                user.put("avatar", "/upload/avatar/" + c + ".png");
                Map<String, Object> comment = new LinkedHashMap<>();
                comment.put("user", user);
                comment.put("content", "第" + id + "条新闻的评论" + c);
                comment.put("createDate", System.currentTimeMillis() - c * 3600000L);
                comments.add(comment);
            }
            commentsOfNews.put(id, comments);
        }
        // More news under tag 1, so that its list has a second page.
        for (int id = items.length + 1; id <= items.length + 11; id++) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("newsId", id);
            item.put("title", "电饭煲资讯" + id);
            item.put("content", "<p>电饭煲资讯" + id + "的正文。</p>");
            item.put("coverUrl", "/upload/news/" + id + ".png");
            news.put(id, item);
            tagOfNews.put(id, 1);
            commentsOfNews.put(id, new ArrayList<>());
        }
    }

    private static Map<String, Object> indexInfo() {
        List<Map<String, Object>> all = new ArrayList<>(news.values());
        List<Map<String, Object>> banners = new ArrayList<>();
        for (int id = 1; id <= 2; id++) {
            Map<String, Object> banner = new LinkedHashMap<>();
            banner.put("id", id);
            banner.put("bannerText", "专题" + id);
            banner.put("bannerTitle", "本周智能家居专题" + id);
            banner.put("bannerUrl", "/upload/banner/" + id + ".png");
            banners.add(banner);
        }
        List<Map<String, Object>> evals = new ArrayList<>();
        for (int id = 1; id <= 2; id++) {
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("userId", 100 + id);
            user.put("nickname", "评测员" + id);
            Map<String, Object> eval = new LinkedHashMap<>();
            eval.put("id", id);
            eval.put("title", "评测" + id + "：一周使用体验");
            eval.put("content", "<p>评测" + id + "的正文。</p>");
            eval.put("images", "/upload/eval/" + id + "a.png,/upload/eval/" + id + "b.png,");
            eval.put("coverUrl", "/upload/eval/" + id + ".png");
            eval.put("createDate", System.currentTimeMillis() - id * 86400000L);
            eval.put("user", user);
            evals.add(eval);
        }
        String[][] tags = {{"1", "电饭煲", "1"}, {"14", "电视", "2"}, {"23", "床垫", "3"}, {"30", "智能手表", "4"}, {"35", "扫地机器人", "5"}};
        List<Map<String, Object>> hotTags = new ArrayList<>();
        for (String[] t : tags) {
            Map<String, Object> tag = new LinkedHashMap<>();
            tag.put("id", Integer.parseInt(t[0]));
            tag.put("name", t[1]);
            tag.put("categoryId", Integer.parseInt(t[2]));
            hotTags.add(tag);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("bannerList", banners);
        data.put("hotNewsList", all.subList(0, 3));
        data.put("recomNewsList", all.subList(3, 6));
        data.put("recomEvalList", evals);
        data.put("hotTagsList", hotTags);
        return data;
    }

    /** The page of list that the request's page and pageSize name (page counts from 1). */
    private static String page(StandInServer.Request r, List<Map<String, Object>> list) {
        Integer page = number(r.param("page"));
        Integer size = number(r.param("pageSize"));
        if (page == null || size == null || page < 1 || size < 1) return fail(PARAM_ERROR, "分页参数错误");
        int from = Math.min((page - 1) * size, list.size());
        return ok(new ArrayList<>(list.subList(from, Math.min(from + size, list.size()))));
    }

    private static Integer number(String text) {
        try {
            return text == null ? null : Integer.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static String ok(Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", SUCCESS);
        reply.put("message", "成功");
        reply.put("data", data);
        return GSON.toJson(reply);
    }

    static String fail(int code, String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("message", message);
        return GSON.toJson(reply);
    }
}
