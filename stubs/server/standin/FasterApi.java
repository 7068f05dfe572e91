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
    static final int SERVER_ERROR = 400;

    /** Set by a test: the home feed is refused (the server is down for maintenance). */
    public static volatile boolean feedDown;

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
        server.on("/faster/index/getIndexInfo", r -> feedDown ? fail(SERVER_ERROR, "服务器维护中") : ok(indexInfo()));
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
        registerAccount(server);
        registerEvaluations(server);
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
        // The evaluations that registerEvaluations keeps, newest first.
        data.put("recomEvalList", new ArrayList<>(evals.subList(0, Math.min(2, evals.size()))));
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

    // Accounts, uploaded files, evaluations with their comments, favourites and search.

    static final Map<Integer, Map<String, Object>> users = new LinkedHashMap<>();
    static final Map<Integer, String> passwords = new LinkedHashMap<>();
    static final Map<String, byte[]> files = new LinkedHashMap<>();
    /** Evaluations, newest first. */
    static final List<Map<String, Object>> evals = new ArrayList<>();
    static final Map<Integer, List<Map<String, Object>>> commentsOfEval = new LinkedHashMap<>();
    static final Map<Integer, List<Map<String, Object>>> favouritesOfUser = new LinkedHashMap<>();
    private static int nextId = 1000;

    private static void registerAccount(StandInServer server) {
        server.on("/faster/user/reg", r -> {
            String email = r.param("email");
            String password = r.param("password");
            String nickname = r.param("nickname");
            if (email == null || email.isEmpty() || password == null || password.isEmpty()
                    || nickname == null || nickname.isEmpty()) return fail(PARAM_ERROR, "请填写完整的注册信息");
            if (userByEmail(email) != null) return fail(PARAM_ERROR, "该邮箱已注册");
            Map<String, Object> user = new LinkedHashMap<>();
            int id = ++nextId;
            user.put("userId", id);
            user.put("email", email);
            user.put("nickname", nickname);
            user.put("sex", 0);
            users.put(id, user);
            passwords.put(id, password);
            favouritesOfUser.put(id, new ArrayList<>());
            return reply("注册成功", user);
        });
        server.on("/faster/user/login", r -> {
            Map<String, Object> user = userByEmail(r.param("email"));
            if (user == null || !passwords.get(user.get("userId")).equals(r.param("password"))) {
                return fail(PARAM_ERROR, "邮箱或密码错误");
            }
            return reply("登录成功", user);
        });
        // updateType: 1 avatar, 2 nickname, 3 remark, 4 sex, 5 mobile.
        String[] fields = {null, "avatar", "nickname", "remark", "sex", "mobile"};
        server.on("/faster/user/update", r -> {
            Map<String, Object> user = users.get(number(r.param("userId")));
            Integer type = number(r.param("updateType"));
            if (user == null) return fail(PARAM_ERROR, "用户不存在");
            if (type == null || type < 1 || type >= fields.length || r.param(fields[type]) == null) {
                return fail(PARAM_ERROR, "参数错误");
            }
            user.put(fields[type], type == 4 ? (Object) number(r.param("sex")) : r.param(fields[type]));
            return reply("修改成功", null);
        });
        // Keeps each file part and answers their addresses in the order sent (none for none: an
        // evaluation's photos are optional).
        server.on("/faster/file/upload", r -> {
            List<String> urls = new ArrayList<>();
            for (byte[] bytes : r.files.values()) {
                String url = "/upload/file/" + (++nextId) + ".png";
                files.put(url, bytes);
                urls.add(url);
            }
            return reply("上传成功", urls);
        });
        server.on("/faster/fav/getMyFavList", r -> {
            List<Map<String, Object>> list = favouritesOfUser.get(number(r.param("userId")));
            if (list == null) return fail(PARAM_ERROR, "用户不存在");
            return page(r, list);
        });
    }

    /** Adds a news item to a user's favourites (nothing in the program adds one). */
    public static synchronized void favourite(int userId, int newsId) {
        Map<String, Object> favourite = new LinkedHashMap<>();
        favourite.put("id", ++nextId);
        favourite.put("news", news.get(newsId));
        favouritesOfUser.get(userId).add(favourite);
    }

    private static void registerEvaluations(StandInServer server) {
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
            commentsOfEval.put(id, new ArrayList<>());
        }
        server.on("/faster/eval/getEvalLst", r -> page(r, evals));
        server.on("/faster/eval/getMyEvalLst", r -> {
            Integer userId = number(r.param("userId"));
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> eval : evals) {
                if (((Map<?, ?>) eval.get("user")).get("userId").equals(userId)) mine.add(eval);
            }
            return page(r, mine);
        });
        server.on("/faster/eval/publish", r -> {
            Map<String, Object> user = users.get(number(r.param("userId")));
            if (user == null) return fail(PARAM_ERROR, "请先登录");
            if (isBlank(r.param("title")) || isBlank(r.param("content"))) return fail(PARAM_ERROR, "标题和内容不能为空");
            if (!files.containsKey(r.param("coverUrl"))) return fail(PARAM_ERROR, "封面图不存在");
            Map<String, Object> eval = new LinkedHashMap<>();
            int id = ++nextId;
            eval.put("id", id);
            eval.put("title", r.param("title"));
            eval.put("content", r.param("content"));
            eval.put("images", r.param("images"));
            eval.put("coverUrl", r.param("coverUrl"));
            eval.put("createDate", System.currentTimeMillis());
            eval.put("user", author(user));
            evals.add(0, eval);
            commentsOfEval.put(id, new ArrayList<>());
            return reply("发布成功", null);
        });
        server.on("/faster/eval/delete", r -> {
            Integer evalId = number(r.param("evalId"));
            if (!evals.removeIf(e -> e.get("id").equals(evalId))) return fail(PARAM_ERROR, "评测不存在");
            commentsOfEval.remove(evalId);
            return reply("删除成功", null);
        });
        server.on("/faster/evalComment/comment", r -> {
            Map<String, Object> user = users.get(number(r.param("userId")));
            List<Map<String, Object>> comments = commentsOfEval.get(number(r.param("evalId")));
            if (user == null) return fail(PARAM_ERROR, "请先登录");
            if (comments == null) return fail(PARAM_ERROR, "评测不存在");
            if (isBlank(r.param("content"))) return fail(PARAM_ERROR, "评论内容不能为空");
            Map<String, Object> comment = new LinkedHashMap<>();
            comment.put("user", author(user));
            comment.put("content", r.param("content"));
            comment.put("createDate", System.currentTimeMillis());
            comments.add(comment);
            return reply("评论成功", null);
        });
        server.on("/faster/evalComment/getCommentByEvalId", r -> {
            List<Map<String, Object>> comments = commentsOfEval.get(number(r.param("evalId")));
            if (comments == null) return fail(PARAM_ERROR, "评测不存在");
            return page(r, comments);
        });
        // News and evaluations whose title or content holds the keyword: type 1 news, type 2 evaluation.
        server.on("/faster/search/index", r -> {
            String keyword = r.param("keyword");
            if (isBlank(keyword)) return fail(PARAM_ERROR, "请输入搜索内容");
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> item : news.values()) {
                if (holds(item, keyword)) found.add(result(1, "news", item));
            }
            for (Map<String, Object> eval : evals) {
                if (holds(eval, keyword)) found.add(result(2, "eval", eval));
            }
            return page(r, found);
        });
    }

    private static Map<String, Object> userByEmail(String email) {
        for (Map<String, Object> user : users.values()) {
            if (user.get("email").equals(email)) return user;
        }
        return null;
    }

    private static Map<String, Object> author(Map<String, Object> user) {
        Map<String, Object> author = new LinkedHashMap<>();
        author.put("userId", user.get("userId"));
        author.put("nickname", user.get("nickname"));
        author.put("avatar", user.get("avatar"));
        return author;
    }

    private static boolean holds(Map<String, Object> item, String keyword) {
        return String.valueOf(item.get("title")).contains(keyword) || String.valueOf(item.get("content")).contains(keyword);
    }

    private static Map<String, Object> result(int type, String key, Map<String, Object> item) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("type", type);
        result.put(key, item);
        return result;
    }

    private static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    private static String reply(String message, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", SUCCESS);
        reply.put("message", message);
        reply.put("data", data);
        return GSON.toJson(reply);
    }
}
