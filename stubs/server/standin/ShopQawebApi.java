/*
 * Stand-in server: the shop's questions and answers (channels, questions by channel, a question
 * with its answers, one answer and the next, the user's own answer and publishing it), answered
 * from the state kept here. Likes are ShopFeedApi's favourites of type 4: one per user.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ShopQawebApi {
    static final String[][] CHANNELS = {{"0", "推荐"}, {"1", "装修"}, {"2", "家具"}};

    /** Questions by id; their answers in the order published, each with its author's token. */
    static final Map<String, JSONObject> questions = new LinkedHashMap<>();
    static final Map<String, List<JSONObject>> answers = new LinkedHashMap<>();

    private ShopQawebApi() {
    }

    static {
        try {
            for (int i = 1; i <= 3; i++) {
                String id = String.valueOf(500 + i);
                questions.put(id, new JSONObject().put("QuestionId", id).put("Cid", String.valueOf(1 + i % 2))
                        .put("Title", "问题" + i).put("Content", "问题" + i + "的说明").put("ViewCount", 0)
                        .put("UserInfo", person("提问者" + i)));
                answers.put(id, new ArrayList<>());
            }
            answer("501", "expert", "专家", "先量好尺寸再选家具", "2026-12-01");
            answer("501", "owner", "业主", "浅色的墙显得房间大", "2026-12-02");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static JSONObject person(String name) throws Exception {
        return new JSONObject().put("UserName", name).put("Avatar", "").put("Intro", "");
    }

    static JSONObject answer(String questionId, String token, String name, String content, String time) throws Exception {
        JSONObject a = new JSONObject().put("AnswerId", String.valueOf(9000 + answerCount())).put("QuestionId", questionId)
                .put("Author", token).put("Content", content).put("UpdateTime", time).put("TypeTime", "1")
                .put("UserInfo", person(name));
        answers.get(questionId).add(a);
        return a;
    }

    static int answerCount() {
        int n = 0;
        for (List<JSONObject> list : answers.values()) n += list.size();
        return n;
    }

    static JSONObject findAnswer(String answerId) {
        for (List<JSONObject> list : answers.values()) {
            for (JSONObject a : list) if (a.optString("AnswerId").equals(answerId)) return a;
        }
        return null;
    }

    /** An answer as the user with the token sees it: its likes counted over all users. */
    static JSONObject shown(JSONObject a, String token) throws Exception {
        String id = a.getString("AnswerId");
        int likes = 0;
        for (String user : ShopApi.favorites.keySet()) if (ShopFeedApi.isFavorite(user, "4", id)) likes++;
        String text = a.getString("Content");
        return new JSONObject().put("AnswerId", id).put("Title", text).put("Content", text)
                .put("ContentH5", "<p>" + text + "</p>").put("Cover", "").put("LikeCount", String.valueOf(likes))
                .put("LikeCountType", 0).put("IsFavorite", ShopFeedApi.isFavorite(token, "4", id) ? "1" : "0")
                .put("UpdateTime", a.getString("UpdateTime")).put("TypeTime", a.getString("TypeTime"))
                .put("UserInfo", a.get("UserInfo"));
    }

    static JSONObject question(String id) throws Exception {
        JSONObject q = new JSONObject(questions.get(id).toString());
        return q.put("ViewCount", q.get("ViewCount").toString()).put("AnswerCount", String.valueOf(answers.get(id).size()));
    }

    /** Answers of a question from offset, at most limit, as Count and List. */
    static JSONObject answerPage(String questionId, int offset, int limit, String token) throws Exception {
        List<JSONObject> all = answers.get(questionId);
        JSONArray list = new JSONArray();
        for (int i = offset; i < Math.min(all.size(), offset + limit); i++) list.put(shown(all.get(i), token));
        return new JSONObject().put("Count", String.valueOf(all.size())).put("List", list);
    }

    static void register(StandInServer server) {
        server.on("/QA/Question/index", request -> {
            String cid = request.params.getOrDefault("cid", "0");
            int offset = Integer.parseInt(request.params.getOrDefault("offset", "0"));
            int limit = Integer.parseInt(request.params.getOrDefault("limit", "20"));
            List<String> ids = new ArrayList<>();
            for (JSONObject q : questions.values()) {
                if (cid.equals("0") || cid.equals(q.getString("Cid"))) ids.add(q.getString("QuestionId"));
            }
            JSONArray list = new JSONArray();
            for (int i = offset; i < Math.min(ids.size(), offset + limit); i++) list.put(question(ids.get(i)));
            JSONArray channels = new JSONArray();
            for (String[] c : CHANNELS) channels.put(new JSONObject().put("Id", c[0]).put("Name", c[1]));
            return ShopApi.ok(new JSONObject().put("Channel", channels)
                    .put("Question", new JSONObject().put("Count", String.valueOf(ids.size())).put("List", list)));
        });
        server.on("/QA/Question/getInfo", request -> {
            String id = request.param("question_id");
            if (!questions.containsKey(id)) return ShopApi.error(404, "问题不存在");
            JSONObject stored = questions.get(id);
            stored.put("ViewCount", stored.getInt("ViewCount") + 1);
            String token = request.header("AUTH");
            // The most liked answer is the hot one; all answers are listed below it.
            JSONObject hot = null;
            for (JSONObject a : answers.get(id)) {
                JSONObject s = shown(a, token);
                if (hot == null || s.getInt("LikeCount") > hot.getInt("LikeCount")) hot = s;
            }
            JSONArray recommend = new JSONArray();
            for (String other : questions.keySet()) if (!other.equals(id)) recommend.put(question(other));
            return ShopApi.ok(new JSONObject().put("Question", question(id))
                    .put("HotAnswer", new JSONObject().put("Count", hot == null ? "0" : "1")
                            .put("List", hot == null ? new JSONArray() : new JSONArray().put(hot)))
                    .put("MoreAnswer", answerPage(id, 0, 20, token))
                    .put("RecommendQuestion", new JSONObject().put("Count", String.valueOf(recommend.length())).put("List", recommend))
                    .put("Share", share(id)));
        });
        server.on("/QA/Question/getMoreAnswer", request -> {
            String id = request.param("question_id");
            if (!questions.containsKey(id)) return ShopApi.error(404, "问题不存在");
            return ShopApi.ok(new JSONObject().put("Question", question(id)).put("Share", share(id))
                    .put("MoreAnswer", answerPage(id, Integer.parseInt(request.params.getOrDefault("offset", "0")),
                            Integer.parseInt(request.params.getOrDefault("limit", "20")), request.header("AUTH"))));
        });
        server.on("/QA/Question/getAnswer", request -> answerReply(findAnswer(request.param("answer_id")), request));
        server.on("/QA/Question/getNextAnswer", request -> {
            JSONObject current = findAnswer(request.param("answer_id"));
            if (current == null) return ShopApi.error(404, "回答不存在");
            List<JSONObject> list = answers.get(current.getString("QuestionId"));
            int next = list.indexOf(current) + 1;
            return next < list.size() ? answerReply(list.get(next), request) : ShopApi.error(202, "已经是最后一个回答");
        });
        server.on("/QA/Question/getUserAnswer", request -> {
            if (ShopApi.user(request) == null) return ShopApi.error(551, "请先登录");
            String id = request.param("question_id");
            if (!questions.containsKey(id)) return ShopApi.error(404, "问题不存在");
            JSONObject mine = mine(id, request.header("AUTH"));
            return ShopApi.ok(new JSONObject().put("QuestionId", id).put("Title", questions.get(id).getString("Title"))
                    .put("Content", mine == null ? "" : mine.getString("Content")));
        });
        server.on("/QA/Question/publishAnswer", request -> {
            JSONObject user = ShopApi.user(request);
            if (user == null) return ShopApi.error(551, "请先登录");
            String id = request.param("question_id");
            if (!questions.containsKey(id)) return ShopApi.error(404, "问题不存在");
            String content = request.param("content");
            if (content == null || content.trim().isEmpty()) return ShopApi.error(400, "内容不能为空");
            String token = request.header("AUTH");
            // One answer per user and question: a second publish edits it (Type "0"), a first adds it ("1").
            JSONObject mine = mine(id, token);
            String type = mine == null ? "1" : "0";
            if (mine == null) {
                mine = answer(id, token, user.optString("UserName"), content, LocalDate.now().toString());
            } else {
                mine.put("Content", content).put("TypeTime", "0");
            }
            return ShopApi.ok(new JSONObject().put("UserAnswer", shown(mine, token)).put("Type", type));
        });
    }

    static JSONObject mine(String questionId, String token) {
        for (JSONObject a : answers.get(questionId)) if (a.optString("Author").equals(token)) return a;
        return null;
    }

    static String answerReply(JSONObject answer, StandInServer.Request request) throws Exception {
        if (answer == null) return ShopApi.error(404, "回答不存在");
        return ShopApi.ok(new JSONObject().put("Question", question(answer.getString("QuestionId")))
                .put("Answer", shown(answer, request.header("AUTH"))));
    }

    static JSONObject share(String id) throws Exception {
        JSONObject q = questions.get(id);
        return new JSONObject().put("Title", q.getString("Title")).put("Content", q.getString("Content"))
                .put("Img", "").put("Url", "http://www.appsite.example/qa/" + id);
    }
}
