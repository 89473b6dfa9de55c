// Stand-in for the app's server: the case endpoints (case search, hot words, case lists and pages, case detail, case upload).
// A case is a record {bingli, user} in Store.cases (seed.json "cases", then the uploaded ones); its comments, likes
// and favourites are the generic ones of BlogApi with type 2.
package com.belleto.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CaseApi {
    private static final String NOT_LOGGED_IN = "登录已失效，请重新登录";
    /** The base of the URLs the server hands out (the app's API base; the JVM's proxy brings them here). */
    private static final String BASE = "http://api.medcourse.example/ccmedp";
    private static final int TYPE = 2;

    private final Store store;
    private final Seed seed;
    /** How often each keyword was searched for; the hot words are ordered by it. */
    private final Map<String, Integer> searches = new HashMap<>();
    /** The uploaded pictures and videos, by pvId. */
    private final Map<Integer, Req.FilePart> media = new HashMap<>();
    private int nextBingliId = 1;
    private int nextPvId = 1;

    CaseApi(Store store, Seed seed) {
        this.store = store;
        this.seed = seed;
        loadSeedCases();
    }

    void addTo(Map<String, StandInServer.Endpoint> routes) {
        routes.put("/ccmedp/m/kwsearch/hit", this::words);
        routes.put("/ccmedp/m/kwsearch/case", this::search);
        routes.put("/ccmedp/m/bingli/classics", req -> list(req, true, 0));
        routes.put("/ccmedp/m/bingli/all", req -> list(req, false, 0));
        routes.put("/ccmedp/m/bingli/ulist", req -> list(req, false, req.getInt("userId", -1)));
        routes.put("/ccmedp/m/bingli/detail", this::detail);
        routes.put("/ccmedp/m/bingli/page", this::page);
        routes.put("/ccmedp/m/bingli/publish", this::publish);
        routes.put("/ccmedp/m/bingli/media", this::media);
    }

    /** seed.json "cases": {bingli{..., classic, keywords}, user, comments:[{user, content, createTime}], likes:[user]}. */
    private void loadSeedCases() {
        for (JsonElement e : seed.array("cases")) {
            JsonObject record = e.getAsJsonObject();
            JsonElement comments = record.remove("comments");
            JsonElement likes = record.remove("likes");
            int bingliId = record.getAsJsonObject("bingli").get("bingliId").getAsInt();
            nextBingliId = Math.max(nextBingliId, bingliId + 1);
            if (comments != null) {
                for (JsonElement c : comments.getAsJsonArray()) {
                    JsonObject o = c.getAsJsonObject();
                    JsonObject user = o.getAsJsonObject("user");
                    store.comments.add(new Comment(store.nextComId++, TYPE, bingliId, 0, user.get("userId").getAsInt(),
                            user, o.get("content").getAsString(), o.get("createTime").getAsString()));
                }
            }
            if (likes != null) {
                for (JsonElement l : likes.getAsJsonArray()) {
                    JsonObject user = l.getAsJsonObject();
                    store.supports.add(new Mark(TYPE, bingliId, 0, user.get("userId").getAsInt(), user, Store.now()));
                }
            }
            store.cases.add(record);
        }
    }

    /**
     * k, type, pageNum, numPerPage: with an empty k the hot words (the keywords and subjects of the cases held,
     * most searched first, then those of most cases); else the keywords and case titles that contain k.
     */
    private Reply words(Req req) {
        String k = keyword(req);
        Map<String, Integer> caseCounts = new LinkedHashMap<>();
        List<String> titles = new ArrayList<>();
        synchronized (store) {
            for (JsonObject record : store.cases) {
                JsonObject bingli = record.getAsJsonObject("bingli");
                for (String word : keywords(bingli)) {
                    caseCounts.merge(word, 1, Integer::sum);
                }
                titles.add(bingli.get("title").getAsString());
            }
        }
        List<String> words = new ArrayList<>();
        if (k.isEmpty()) {
            words.addAll(caseCounts.keySet());
            synchronized (searches) {
                words.sort((a, b) -> {
                    int bySearches = searches.getOrDefault(b, 0) - searches.getOrDefault(a, 0);
                    return bySearches != 0 ? bySearches : caseCounts.get(b) - caseCounts.get(a);
                });
            }
        } else {
            for (String word : caseCounts.keySet()) {
                if (contains(word, k)) {
                    words.add(word);
                }
            }
            for (String title : titles) {
                if (contains(title, k) && !words.contains(title)) {
                    words.add(title);
                }
            }
        }
        List<JsonElement> list = new ArrayList<>();
        for (String word : words) {
            JsonObject o = new JsonObject();
            o.addProperty("title", word);
            list.add(o);
        }
        return Reply.ok("", req.page(list));
    }

    /** k, pageNum, numPerPage: the cases whose title, subject, keywords, chief complaint or overview contain k. */
    private Reply search(Req req) {
        String k = keyword(req);
        if (!k.isEmpty() && req.getInt("pageNum", 1) == 1) {
            synchronized (searches) {
                searches.merge(k, 1, Integer::sum);
            }
        }
        List<JsonElement> list = new ArrayList<>();
        synchronized (store) {
            for (JsonObject record : store.cases) {
                JsonObject bingli = record.getAsJsonObject("bingli");
                if (k.isEmpty() || matches(bingli, k)) {
                    JsonObject c = new JsonObject();
                    int bingliId = bingli.get("bingliId").getAsInt();
                    c.addProperty("caseId", bingliId);
                    c.add("title", bingli.get("title"));
                    c.add("desc", bingli.get("chiefComplaint"));
                    c.addProperty("toUrl", BASE + "/m/bingli/page?bingliId=" + bingliId);
                    JsonArray images = new JsonArray();
                    for (JsonElement pv : bingli.getAsJsonArray("pvList")) {
                        if ("1".equals(pv.getAsJsonObject().get("pvType").getAsString())) {
                            images.add(pv.getAsJsonObject().get("oriPath"));
                        }
                    }
                    c.add("imagestr", images);
                    list.add(c);
                }
            }
        }
        return Reply.ok("", req.page(list));
    }

    /** token, pageNum, numPerPage (and userId for one author's): the cases, newest first, classic ones only if asked. */
    private Reply list(Req req, boolean classicsOnly, int userId) {
        User viewer = store.userByToken(req.get("token"));
        List<JsonElement> list = new ArrayList<>();
        synchronized (store) {
            for (JsonObject record : store.cases) {
                JsonObject bingli = record.getAsJsonObject("bingli");
                if (classicsOnly && !bingli.get("classic").getAsBoolean()) {
                    continue;
                }
                if (userId != 0 && record.getAsJsonObject("user").get("userId").getAsInt() != userId) {
                    continue;
                }
                list.add(render(record, viewer));
            }
        }
        return Reply.ok("", req.page(list));
    }

    /** token, bingliId: one case. */
    private Reply detail(Req req) {
        User viewer = store.userByToken(req.get("token"));
        synchronized (store) {
            JsonObject record = find(req.getInt("bingliId", 0));
            if (record == null) {
                return Reply.fail(1, "该病例不存在");
            }
            return Reply.ok("", render(record, viewer));
        }
    }

    /** bingliId: the case's web page (the toUrl of the search results), its pictures and keyword links. */
    private Reply page(Req req) {
        JsonObject bingli;
        String author;
        synchronized (store) {
            JsonObject record = find(req.getInt("bingliId", 0));
            if (record == null) {
                return Reply.page("病例库", "<p>该病例不存在</p>");
            }
            bingli = record.getAsJsonObject("bingli").deepCopy();
            author = store.author(record.getAsJsonObject("user")).get("nickName").getAsString();
        }
        String title = bingli.get("title").getAsString();
        StringBuilder body = new StringBuilder();
        body.append("<h3>").append(Reply.escape(title)).append("</h3>");
        body.append("<p>").append(Reply.escape(bingli.get("kldesc").getAsString())).append(" · ").append(Reply.escape(author))
                .append(" · ").append(Reply.escape(bingli.get("createTime").getAsString())).append("</p>");
        body.append("<p>").append(Reply.escape(bingli.get("gender").getAsString())).append("，")
                .append(Reply.escape(bingli.get("age").getAsString())).append("岁，主诉：")
                .append(Reply.escape(bingli.get("chiefComplaint").getAsString())).append("</p>");
        body.append("<p>").append(Reply.escape(bingli.get("overview").getAsString())).append("</p>");
        for (JsonElement e : bingli.getAsJsonArray("pvList")) {
            JsonObject pv = e.getAsJsonObject();
            String src = Reply.escape(pv.get("oriPath").getAsString());
            body.append("1".equals(pv.get("pvType").getAsString())
                    ? "<p><img src=\"" + src + "\" style=\"max-width:100%\"></p>"
                    : "<p><video controls src=\"" + src + "\" style=\"max-width:100%\"></video></p>");
        }
        // The app opens each link's keyword (the text after its last '=') as a new search.
        body.append("<p>关键词：");
        for (String word : keywords(bingli)) {
            String href = BASE + "/m/kwsearch/case?k=" + URLEncoder.encode(word, StandardCharsets.UTF_8);
            body.append("<a href=\"").append(Reply.escape(href)).append("\">").append(Reply.escape(word)).append("</a> ");
        }
        body.append("</p>");
        return Reply.page(title, body.toString());
    }

    /**
     * Multipart: token, klId, kldesc, title, gender, age, chiefComplaint, overview, blType (2 a video, else pictures)
     * and the files as repeated pvFile parts. The case is listed first from then on.
     */
    private Reply publish(Req req) {
        User user = store.userByToken(req.get("token"));
        if (user == null) {
            return Reply.fail(1, NOT_LOGGED_IN);
        }
        String title = req.get("title", "").trim();
        if (title.isEmpty()) {
            return Reply.fail(1, "病例标题不能为空");
        }
        String pvType = "2".equals(req.get("blType")) ? "2" : "1";
        synchronized (store) {
            int bingliId = nextBingliId++;
            JsonArray pvList = new JsonArray();
            for (Req.FilePart file : req.files("pvFile")) {
                int pvId = nextPvId++;
                media.put(pvId, file);
                String url = BASE + "/m/bingli/media?pvId=" + pvId;
                JsonObject pv = new JsonObject();
                pv.addProperty("pvId", String.valueOf(pvId));
                pv.addProperty("pvType", pvType);
                pv.addProperty("oriPath", url);
                pv.addProperty("dimPath", url);
                pv.addProperty("picWidth", "");
                pv.addProperty("picHeight", "");
                pv.addProperty("coverPath", "");
                pv.addProperty("bingliId", String.valueOf(bingliId));
                pvList.add(pv);
            }
            JsonObject bingli = new JsonObject();
            bingli.addProperty("bingliId", bingliId);
            bingli.addProperty("klId", req.getInt("klId", 0));
            bingli.addProperty("kldesc", req.get("kldesc", ""));
            bingli.addProperty("title", title);
            bingli.addProperty("gender", req.get("gender", ""));
            bingli.addProperty("age", req.get("age", ""));
            bingli.addProperty("chiefComplaint", req.get("chiefComplaint", ""));
            bingli.addProperty("overview", req.get("overview", ""));
            bingli.addProperty("createTime", Store.now());
            bingli.addProperty("classic", false);
            bingli.add("keywords", new JsonArray());
            bingli.add("pvList", pvList);
            JsonObject owner = new JsonObject();
            owner.addProperty("userId", user.userId);
            JsonObject record = new JsonObject();
            record.add("bingli", bingli);
            record.add("user", owner);
            store.cases.add(0, record);
        }
        return Reply.ok("发布成功", null);
    }

    /** pvId: an uploaded picture or video as it was sent. */
    private Reply media(Req req) {
        Req.FilePart file;
        synchronized (store) {
            file = media.get(req.getInt("pvId", 0));
        }
        return file == null ? Reply.notFound(req.path) : Reply.png(file.bytes);
    }

    /** UserBingliData{bingli{..., commentNum, supportNum, isSupport}, user}: counts from what the server holds. */
    private JsonObject render(JsonObject record, User viewer) {
        JsonObject bingli = record.getAsJsonObject("bingli").deepCopy();
        bingli.remove("classic");
        bingli.remove("keywords");
        int bingliId = bingli.get("bingliId").getAsInt();
        int likes = 0;
        boolean liked = false;
        for (Mark m : store.supports) {
            if (m.on(TYPE, bingliId) && m.supType == 0) {
                likes++;
                liked |= viewer != null && m.userId == viewer.userId;
            }
        }
        int comments = 0;
        for (Comment c : store.comments) {
            if (c.type == TYPE && c.srcId == bingliId) {
                comments++;
            }
        }
        bingli.addProperty("commentNum", comments);
        bingli.addProperty("supportNum", likes);
        bingli.addProperty("isSupport", liked ? 1 : 0);
        JsonObject out = new JsonObject();
        out.add("bingli", bingli);
        out.add("user", store.author(record.getAsJsonObject("user")));
        return out;
    }

    private JsonObject find(int bingliId) {
        for (JsonObject record : store.cases) {
            if (record.getAsJsonObject("bingli").get("bingliId").getAsInt() == bingliId) {
                return record;
            }
        }
        return null;
    }

    /** A case's keywords: its subject and the seed's keywords. */
    private static List<String> keywords(JsonObject bingli) {
        List<String> words = new ArrayList<>();
        String subject = bingli.get("kldesc").getAsString();
        if (!subject.isEmpty()) {
            words.add(subject);
        }
        for (JsonElement e : bingli.getAsJsonArray("keywords")) {
            if (!words.contains(e.getAsString())) {
                words.add(e.getAsString());
            }
        }
        return words;
    }

    private static boolean matches(JsonObject bingli, String k) {
        for (String field : new String[] {"title", "chiefComplaint", "overview"}) {
            if (contains(bingli.get(field).getAsString(), k)) {
                return true;
            }
        }
        for (String word : keywords(bingli)) {
            if (contains(word, k)) {
                return true;
            }
        }
        return false;
    }

    private static boolean contains(String text, String k) {
        return text.toLowerCase().contains(k.toLowerCase());
    }

    /**
     * The k parameter, trimmed. A keyword taken from a case page's link arrives still percent-encoded (the app sends
     * the link's text after its last '=' as it is), so one that decodes is decoded.
     */
    private static String keyword(Req req) {
        String k = req.get("k", "").trim();
        if (k.contains("%")) {
            try {
                k = URLDecoder.decode(k, StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                // not percent-encoded: searched as it is
            }
        }
        return k;
    }
}
