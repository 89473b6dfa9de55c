// Stand-in for the app's server: the journal and question-and-answer endpoints. Journals and their categories
// come from seed.json "jour"; questions and answers are held in Store (seeded from "jour" too). Comments on a
// journal (type 3) or an answer (type 4), and likes (supType 0) and dislikes (supType 1) of an answer (type 4),
// go through BlogApi's generic endpoints; the counts here are computed from what Store holds.
package com.belleto.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class JourApi {
    private static final String NOT_LOGGED_IN = "登录已失效，请重新登录";
    /** The item types of comments and likes (see BlogApi). */
    private static final int JOURNAL = 3;
    private static final int ANSWER = 4;
    /** The journal fields of a list row (Qikan); the detail (QikanDetail) has every field. */
    private static final String[] ROW = {"jourId", "name", "reviewTime", "hitRate", "ifValue", "coverPath"};

    private final Store store;
    private final JsonObject jour;

    JourApi(Store store, Seed seed) {
        this.store = store;
        this.jour = seed.object("jour");
        loadSeed();
    }

    void addTo(Map<String, StandInServer.Endpoint> routes) {
        routes.put("/ccmedp/m/jour/category", this::categories);
        routes.put("/ccmedp/m/jour/search", this::journals);
        routes.put("/ccmedp/m/jour/detail", this::journal);
        routes.put("/ccmedp/m/askque/all", req -> questions(req, ""));
        routes.put("/ccmedp/m/askque/search", req -> questions(req, req.get("keyword", "").trim()));
        routes.put("/ccmedp/m/askque/detail", this::question);
        routes.put("/ccmedp/m/askque/publish", this::ask);
        routes.put("/ccmedp/m/askans/list", this::answers);
        routes.put("/ccmedp/m/askans/publish", this::answer);
    }

    /**
     * "jour": journals' comments [{user, content, createTime}] go to Store.comments (type 3); questions
     * {que, user, answers:[{ans, user, likes:[user], dislikes:[user]}]} to Store.questions and Store.answers.
     */
    private void loadSeed() {
        for (JsonElement e : array("journals")) {
            JsonObject journal = e.getAsJsonObject();
            if (journal.has("comments")) {
                for (JsonElement c : journal.getAsJsonArray("comments")) {
                    JsonObject o = c.getAsJsonObject();
                    JsonObject user = o.getAsJsonObject("user");
                    store.comments.add(new Comment(store.nextComId++, JOURNAL, journal.get("jourId").getAsInt(), 0,
                            user.get("userId").getAsInt(), user, o.get("content").getAsString(),
                            o.get("createTime").getAsString()));
                }
            }
        }
        for (JsonElement e : array("questions")) {
            JsonObject question = e.getAsJsonObject();
            JsonElement answers = question.remove("answers");
            int queId = question.getAsJsonObject("que").get("queId").getAsInt();
            if (answers != null) {
                for (JsonElement a : answers.getAsJsonArray()) {
                    JsonObject answer = a.getAsJsonObject();
                    JsonElement likes = answer.remove("likes");
                    JsonElement dislikes = answer.remove("dislikes");
                    answer.getAsJsonObject("ans").addProperty("queId", queId);
                    int ansId = answer.getAsJsonObject("ans").get("ansId").getAsInt();
                    addMarks(ansId, 0, likes);
                    addMarks(ansId, 1, dislikes);
                    store.answers.add(answer);
                }
            }
            store.questions.add(question);
        }
    }

    private void addMarks(int ansId, int supType, JsonElement users) {
        if (users == null) {
            return;
        }
        for (JsonElement u : users.getAsJsonArray()) {
            JsonObject user = u.getAsJsonObject();
            store.supports.add(new Mark(ANSWER, ansId, supType, user.get("userId").getAsInt(), user, Store.now()));
        }
    }

    /** type: 0 the subjects, 1 the levels; data [{cateId, name}]. */
    private Reply categories(Req req) {
        int type = req.getInt("type", -1);
        if (type != 0 && type != 1) {
            return Reply.fail(1, "分类类型错误");
        }
        return Reply.ok("", array(type == 0 ? "subjects" : "levels"));
    }

    /**
     * keyword (in the name or ISSN), ldType (a subject's cateId, 0 any), lMediType (a level's id, 0 any), pageNum,
     * numPerPage: the matching journals in seed order, each with its comment count.
     */
    private Reply journals(Req req) {
        String keyword = req.get("keyword", "").trim().toLowerCase(Locale.ROOT);
        int subject = req.getInt("ldType", 0);
        int level = req.getInt("lMediType", 0);
        List<JsonElement> list = new ArrayList<>();
        for (JsonElement e : array("journals")) {
            JsonObject journal = e.getAsJsonObject();
            if (subject != 0 && journal.get("cateId").getAsInt() != subject) {
                continue;
            }
            if (level != 0 && journal.get("levelId").getAsInt() != level) {
                continue;
            }
            if (!keyword.isEmpty() && !journal.get("name").getAsString().toLowerCase(Locale.ROOT).contains(keyword)
                    && !journal.get("issn").getAsString().toLowerCase(Locale.ROOT).contains(keyword)) {
                continue;
            }
            JsonObject row = new JsonObject();
            for (String field : ROW) {
                row.add(field, journal.get(field));
            }
            row.addProperty("commentNum", count(JOURNAL, journal.get("jourId").getAsInt()));
            list.add(row);
        }
        return Reply.ok("", req.page(list));
    }

    /** jourId: QikanDetail, with its comment count. */
    private Reply journal(Req req) {
        int jourId = req.getInt("jourId", 0);
        for (JsonElement e : array("journals")) {
            JsonObject journal = e.getAsJsonObject();
            if (journal.get("jourId").getAsInt() == jourId) {
                journal.remove("comments");
                journal.remove("levelId");
                journal.addProperty("commentNum", count(JOURNAL, jourId));
                return Reply.ok("", journal);
            }
        }
        return Reply.fail(1, "该期刊不存在");
    }

    /** token, pageNum, numPerPage (keyword for a search: in the question's text): questions, newest first. */
    private Reply questions(Req req, String keyword) {
        String k = keyword.toLowerCase(Locale.ROOT);
        List<JsonElement> list = new ArrayList<>();
        synchronized (store) {
            for (JsonObject question : store.questions) {
                String text = question.getAsJsonObject("que").get("question").getAsString();
                if (text.toLowerCase(Locale.ROOT).contains(k)) {
                    list.add(render(question));
                }
            }
        }
        return Reply.ok("", req.page(list));
    }

    /** queId: one question (WendaBean). */
    private Reply question(Req req) {
        synchronized (store) {
            JsonObject question = findQuestion(req.getInt("queId", 0));
            if (question == null) {
                return Reply.fail(1, "该问题不存在");
            }
            return Reply.ok("", render(question));
        }
    }

    /** token, content: a new question by the caller. */
    private Reply ask(Req req) {
        User user = store.userByToken(req.get("token"));
        if (user == null) {
            return Reply.fail(1, NOT_LOGGED_IN);
        }
        String content = req.get("content", "").trim();
        if (content.isEmpty()) {
            return Reply.fail(1, "问题内容不能为空");
        }
        synchronized (store) {
            int queId = 1;
            for (JsonObject q : store.questions) {
                queId = Math.max(queId, q.getAsJsonObject("que").get("queId").getAsInt() + 1);
            }
            JsonObject que = new JsonObject();
            que.addProperty("queId", queId);
            que.addProperty("question", content);
            que.addProperty("createTime", Store.now());
            JsonObject question = new JsonObject();
            question.add("que", que);
            question.add("user", store.author(user.userId, null));
            store.questions.add(0, question);
        }
        return Reply.ok("提问成功", null);
    }

    /** token, queId, pageNum, numPerPage: the question's answers, newest first, with the caller's like and dislike. */
    private Reply answers(Req req) {
        User viewer = store.userByToken(req.get("token"));
        int queId = req.getInt("queId", 0);
        List<JsonElement> list = new ArrayList<>();
        synchronized (store) {
            if (findQuestion(queId) == null) {
                return Reply.fail(1, "该问题不存在");
            }
            for (JsonObject answer : store.answers) {
                if (answer.getAsJsonObject("ans").get("queId").getAsInt() == queId) {
                    list.add(render(answer, viewer));
                }
            }
        }
        return Reply.ok("", req.page(list));
    }

    /** queId, token, answer: the caller's answer to a question. */
    private Reply answer(Req req) {
        User user = store.userByToken(req.get("token"));
        if (user == null) {
            return Reply.fail(1, NOT_LOGGED_IN);
        }
        String text = req.get("answer", "").trim();
        if (text.isEmpty()) {
            return Reply.fail(1, "回答内容不能为空");
        }
        int queId = req.getInt("queId", 0);
        synchronized (store) {
            if (findQuestion(queId) == null) {
                return Reply.fail(1, "该问题不存在");
            }
            int ansId = 1;
            for (JsonObject a : store.answers) {
                ansId = Math.max(ansId, a.getAsJsonObject("ans").get("ansId").getAsInt() + 1);
            }
            JsonObject ans = new JsonObject();
            ans.addProperty("ansId", ansId);
            ans.addProperty("queId", queId);
            ans.addProperty("answer", text);
            ans.addProperty("createTime", Store.now());
            JsonObject answer = new JsonObject();
            answer.add("ans", ans);
            answer.add("user", store.author(user.userId, null));
            store.answers.add(0, answer);
        }
        return Reply.ok("回答成功", null);
    }

    /** WendaBean {que{queId, question, createTime, ansNum}, user{userId, nickName, userPhotoPath, userPostion}}. */
    private JsonObject render(JsonObject question) {
        JsonObject out = question.deepCopy();
        JsonObject que = out.getAsJsonObject("que");
        int queId = que.get("queId").getAsInt();
        int answers = 0;
        for (JsonObject a : store.answers) {
            if (a.getAsJsonObject("ans").get("queId").getAsInt() == queId) {
                answers++;
            }
        }
        que.addProperty("ansNum", answers);
        JsonObject user = out.getAsJsonObject("user");
        out.add("user", store.author(user.get("userId").getAsInt(), user));
        return out;
    }

    /** AnsListBean {ans{ansId, answer, createTime, commentNum, supportNum, unsupportNum, isSupport, isUnsupport}, user}. */
    private JsonObject render(JsonObject answer, User viewer) {
        JsonObject out = answer.deepCopy();
        JsonObject ans = out.getAsJsonObject("ans");
        int ansId = ans.get("ansId").getAsInt();
        int[] marks = new int[2];
        boolean[] mine = new boolean[2];
        for (Mark m : store.supports) {
            if (m.on(ANSWER, ansId) && (m.supType == 0 || m.supType == 1)) {
                marks[m.supType]++;
                mine[m.supType] |= viewer != null && m.userId == viewer.userId;
            }
        }
        ans.remove("queId");
        ans.addProperty("commentNum", count(ANSWER, ansId));
        ans.addProperty("supportNum", marks[0]);
        ans.addProperty("unsupportNum", marks[1]);
        ans.addProperty("isSupport", mine[0] ? 1 : 0);
        ans.addProperty("isUnsupport", mine[1] ? 1 : 0);
        JsonObject user = out.getAsJsonObject("user");
        out.add("user", store.author(user.get("userId").getAsInt(), user));
        return out;
    }

    /** How many comments an item of the given type holds. */
    private int count(int type, int srcId) {
        int n = 0;
        synchronized (store) {
            for (Comment c : store.comments) {
                if (c.type == type && c.srcId == srcId) {
                    n++;
                }
            }
        }
        return n;
    }

    private JsonObject findQuestion(int queId) {
        for (JsonObject q : store.questions) {
            if (q.getAsJsonObject("que").get("queId").getAsInt() == queId) {
                return q;
            }
        }
        return null;
    }

    /** An array of the seed's "jour" object, as a fresh copy. */
    private JsonArray array(String name) {
        JsonElement e = jour.get(name);
        return e == null ? new JsonArray() : e.getAsJsonArray().deepCopy();
    }
}
