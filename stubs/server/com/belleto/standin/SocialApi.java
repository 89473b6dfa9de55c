// Stand-in for the app's server: the social endpoints (public profiles, follows, fans, messages, favourites lists, credits).
// Everything is computed from what Store holds: follows, comments, likes (supports) and favourites (collects).
package com.belleto.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class SocialApi {
    private static final String NOT_LOGGED_IN = "登录已失效，请重新登录";

    private final Store store;
    private final Seed seed;

    SocialApi(Store store, Seed seed) {
        this.store = store;
        this.seed = seed;
    }

    void addTo(Map<String, StandInServer.Endpoint> routes) {
        routes.put("/ccmedp/m/user/headmsg", this::head);
        routes.put("/ccmedp/m/user/main", this::main);
        routes.put("/ccmedp/m/focus/cancel", this::unfollow);
        routes.put("/ccmedp/m/focus/fanslist", req -> people(req, true));
        routes.put("/ccmedp/m/focus/userlist", req -> people(req, false));
        routes.put("/ccmedp/m/boke/ulist", this::userPosts);
        routes.put("/ccmedp/m/comment/mine", this::commentsToMe);
        routes.put("/ccmedp/m/support/mine", this::likesToMe);
        routes.put("/ccmedp/m/collect/mine", this::favourites);
        routes.put("/ccmedp/m/collect/cancel", this::cancelFavourite);
        routes.put("/ccmedp/m/credit/list", this::credits);
    }

    /** userId, token: UserHead{nickName, userPhotoPath, userPostion, focusNum, fansNum, isFocus}. */
    private Reply head(Req req) {
        User viewer = store.userByToken(req.get("token"));
        int userId = req.getInt("userId", 0);
        synchronized (store) {
            JsonObject user = userJson(userId);
            if (user == null) {
                return Reply.fail(1, "该用户不存在");
            }
            JsonObject o = new JsonObject();
            o.add("nickName", user.get("nickName"));
            o.add("userPhotoPath", user.get("userPhotoPath"));
            o.add("userPostion", user.get("userPostion"));
            o.addProperty("focusNum", followed(store, userId).size());
            o.addProperty("fansNum", fans(store, userId).size());
            o.addProperty("isFocus", viewer != null && followed(store, viewer.userId).contains(userId) ? 1 : 0);
            return Reply.ok("", o);
        }
    }

    /** userId, token: the public part of the user's UserAll. */
    private Reply main(Req req) {
        int userId = req.getInt("userId", 0);
        synchronized (store) {
            JsonObject user = userJson(userId);
            if (user == null) {
                return Reply.fail(1, "该用户不存在");
            }
            User account = store.userById(userId);
            JsonObject o = new JsonObject();
            o.addProperty("userId", userId);
            o.add("nickName", user.get("nickName"));
            o.add("userPhotoPath", user.get("userPhotoPath"));
            o.add("userPostion", user.get("userPostion"));
            o.addProperty("userGender", account == null ? "0" : String.valueOf(account.userGender));
            o.addProperty("hospital", account == null ? "" : account.hospital);
            o.addProperty("dept", account == null ? "" : account.dept);
            o.addProperty("userDirection", account == null ? "" : account.userDirection);
            o.addProperty("userRemarks", account == null ? "" : account.userRemarks);
            o.addProperty("identityType", account == null ? 1 : account.identityType);
            return Reply.ok("", o);
        }
    }

    /** token, userId: the caller no longer follows that user. */
    private Reply unfollow(Req req) {
        User user = store.userByToken(req.get("token"));
        if (user == null) {
            return Reply.fail(1, NOT_LOGGED_IN);
        }
        Integer userId = req.getInt("userId", 0);
        synchronized (store) {
            List<Integer> followed = store.follows.get(user.userId);
            if (followed == null || !followed.remove(userId)) {
                return Reply.fail(1, "还没有关注过");
            }
        }
        return Reply.ok("取消关注成功", null);
    }

    /** token, userId (the caller when absent), pageNum, numPerPage: [Fans] newest first; isFocus is the caller's. */
    private Reply people(Req req, boolean fansList) {
        User viewer = store.userByToken(req.get("token"));
        if (viewer == null) {
            return Reply.fail(1, NOT_LOGGED_IN);
        }
        int userId = req.getInt("userId", 0);
        if (userId <= 0) {
            userId = viewer.userId;
        }
        List<JsonElement> list = new ArrayList<>();
        synchronized (store) {
            List<Integer> ids = fansList ? fans(store, userId) : followed(store, userId);
            List<Integer> mine = followed(store, viewer.userId);
            for (int i = ids.size() - 1; i >= 0; i--) {
                int id = ids.get(i);
                JsonObject user = userJson(id);
                JsonObject o = new JsonObject();
                o.addProperty("userId", id);
                o.add("nickName", user == null ? null : user.get("nickName"));
                o.add("userPhotoPath", user == null ? null : user.get("userPhotoPath"));
                o.addProperty("isFocus", mine.contains(id) ? 1 : 0);
                list.add(o);
            }
        }
        return Reply.ok("", req.page(list));
    }

    /** userId, token, pageNum, numPerPage: the user's posts, newest first, with the caller's like and follow. */
    private Reply userPosts(Req req) {
        User viewer = store.userByToken(req.get("token"));
        int userId = req.getInt("userId", 0);
        List<JsonElement> list = new ArrayList<>();
        synchronized (store) {
            for (JsonObject post : store.posts) {
                if (post.getAsJsonObject("user").get("userId").getAsInt() == userId) {
                    list.add(render(post, viewer));
                }
            }
        }
        return Reply.ok("", req.page(list));
    }

    /** token, pageNum, numPerPage: comments others made on the caller's posts or in reply to the caller, newest first. */
    private Reply commentsToMe(Req req) {
        User me = store.userByToken(req.get("token"));
        if (me == null) {
            return Reply.fail(1, NOT_LOGGED_IN);
        }
        List<JsonElement> list = new ArrayList<>();
        synchronized (store) {
            List<Comment> comments = commentsTo(store, me);
            for (int i = comments.size() - 1; i >= 0; i--) {
                Comment c = comments.get(i);
                JsonObject comment = new JsonObject();
                comment.addProperty("comId", c.comId);
                comment.addProperty("content", c.content);
                comment.addProperty("createTime", c.createTime);
                int likes = 0;
                boolean liked = false;
                for (Mark m : store.supports) {
                    if (m.on(3, c.comId) && m.supType == 0) {
                        likes++;
                        liked |= m.userId == me.userId;
                    }
                }
                comment.addProperty("isSupport", liked ? 1 : 0);
                comment.addProperty("supportNum", likes);
                JsonObject o = new JsonObject();
                o.add("comment", comment);
                Comment parent = store.comment(c.parentId);
                if (parent != null) {
                    JsonObject p = new JsonObject();
                    p.addProperty("comId", parent.comId);
                    p.addProperty("userId", parent.userId);
                    p.add("nickName", author(parent.userId, parent.user).get("nickName"));
                    p.addProperty("content", parent.content);
                    o.add("parentComment", p);
                }
                o.add("user", author(c.userId, c.user));
                o.add("content", content(c.type, c.srcId, false));
                list.add(o);
            }
        }
        return Reply.ok("", req.page(list));
    }

    /** token, pageNum, numPerPage: likes others gave the caller's posts and comments, newest first. */
    private Reply likesToMe(Req req) {
        User me = store.userByToken(req.get("token"));
        if (me == null) {
            return Reply.fail(1, NOT_LOGGED_IN);
        }
        List<JsonElement> list = new ArrayList<>();
        synchronized (store) {
            List<Mark> likes = likesTo(store, me);
            for (int i = likes.size() - 1; i >= 0; i--) {
                Mark m = likes.get(i);
                JsonObject content;
                if (m.type == 3) {
                    // 赞了评论：标题是评论的内容
                    Comment c = store.comment(m.srcId);
                    if (c == null) {
                        continue;
                    }
                    content = content(c.type, c.srcId, false);
                    content.addProperty("title", c.content);
                    content.addProperty("srcId", c.comId);
                    content.addProperty("type", 3);
                } else {
                    content = content(m.type, m.srcId, false);
                }
                content.addProperty("createTime", m.createTime);
                JsonObject o = new JsonObject();
                o.add("user", author(m.userId, m.user));
                o.add("content", content);
                list.add(o);
            }
        }
        return Reply.ok("", req.page(list));
    }

    /** token, pageNum, numPerPage: the caller's favourites, newest first: CollectData{user (the item's author), content}. */
    private Reply favourites(Req req) {
        User me = store.userByToken(req.get("token"));
        if (me == null) {
            return Reply.fail(1, NOT_LOGGED_IN);
        }
        List<JsonElement> list = new ArrayList<>();
        synchronized (store) {
            for (int i = store.collects.size() - 1; i >= 0; i--) {
                Mark m = store.collects.get(i);
                if (m.userId != me.userId) {
                    continue;
                }
                JsonObject content = content(m.type, m.srcId, true);
                JsonElement author = content.remove("user");
                content.addProperty("createTime", m.createTime);
                JsonObject o = new JsonObject();
                o.add("user", author);
                o.add("content", content);
                list.add(o);
            }
        }
        return Reply.ok("", req.page(list));
    }

    /** token, srcId, type. */
    private Reply cancelFavourite(Req req) {
        User me = store.userByToken(req.get("token"));
        if (me == null) {
            return Reply.fail(1, NOT_LOGGED_IN);
        }
        int type = req.getInt("type", 0);
        int srcId = req.getInt("srcId", 0);
        synchronized (store) {
            if (!store.collects.removeIf(m -> m.on(type == 6 ? 1 : type, srcId) && m.userId == me.userId)) {
                return Reply.fail(1, "还没有收藏过");
            }
        }
        return Reply.ok("取消收藏成功", null);
    }

    /**
     * token, pageNum, numPerPage: [Credits{courseName, createTime, credit, status}]. The continuing-education records
     * of seed.json "credits" ({mobile, courseId, createTime, status}) are those of the doctor whose account has that
     * phone; the name and credit are the course's. Other accounts have none.
     */
    private Reply credits(Req req) {
        User me = store.userByToken(req.get("token"));
        if (me == null) {
            return Reply.fail(1, NOT_LOGGED_IN);
        }
        List<JsonElement> list = new ArrayList<>();
        if (me.identityType == 1) {
            for (JsonElement e : seed.array("credits")) {
                JsonObject record = e.getAsJsonObject();
                if (!me.mobile.equals(record.get("mobile").getAsString())) {
                    continue;
                }
                JsonObject course = seedItem(seed.array("courses"), "courseId", record.get("courseId").getAsInt());
                JsonObject o = new JsonObject();
                o.add("courseName", course.get("name"));
                o.add("createTime", record.get("createTime"));
                o.add("credit", course.get("credit"));
                o.add("status", record.get("status"));
                list.add(o);
            }
        }
        return Reply.ok("", req.page(list));
    }

    // ---- counts shared with /m/user/mine ----

    /** The ids of the users who follow userId, in the order they followed. */
    static List<Integer> fans(Store store, int userId) {
        List<Integer> ids = new ArrayList<>();
        for (Map.Entry<Integer, List<Integer>> e : store.follows.entrySet()) {
            if (e.getValue().contains(userId)) {
                ids.add(e.getKey());
            }
        }
        return ids;
    }

    /** The ids of the users userId follows, in the order followed. */
    static List<Integer> followed(Store store, int userId) {
        List<Integer> ids = store.follows.get(userId);
        return ids == null ? new ArrayList<>() : ids;
    }

    /** Others' comments on the user's posts, cases and answers, or in reply to the user's comments, oldest first. */
    static List<Comment> commentsTo(Store store, User user) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : store.comments) {
            if (c.userId == user.userId) {
                continue;
            }
            boolean onMyPost = itemAuthor(store, c.type, c.srcId) == user.userId;
            boolean toMyComment = false;
            if (c.parentId != 0) {
                for (Comment p : store.comments) {
                    toMyComment |= p.comId == c.parentId && p.userId == user.userId;
                }
            }
            if (onMyPost || toMyComment) {
                list.add(c);
            }
        }
        return list;
    }

    /** Others' likes of the user's posts (1), cases (2), comments (3) and answers (4), oldest first. */
    static List<Mark> likesTo(Store store, User user) {
        List<Mark> list = new ArrayList<>();
        for (Mark m : store.supports) {
            if (m.supType != 0 || m.userId == user.userId) {
                continue;
            }
            boolean mine = false;
            if (m.type == 3) {
                for (Comment c : store.comments) {
                    mine |= c.comId == m.srcId && c.userId == user.userId;
                }
            } else {
                mine = itemAuthor(store, m.type, m.srcId) == user.userId;
            }
            if (mine) {
                list.add(m);
            }
        }
        return list;
    }

    /** The author of a blog (1), case (2) or answer (4), or 0. */
    private static int itemAuthor(Store store, int type, int srcId) {
        JsonObject record = record(store, type, srcId);
        return record == null ? 0 : record.getAsJsonObject("user").get("userId").getAsInt();
    }

    /** The stored {boke|bingli|ans, user} record of a blog (1), case (2) or answer (4), or null. */
    private static JsonObject record(Store store, int type, int srcId) {
        List<JsonObject> records = type == 1 ? store.posts : type == 2 ? store.cases : type == 4 ? store.answers : null;
        String key = type == 1 ? "boke" : type == 2 ? "bingli" : "ans";
        String id = type == 1 ? "bokeId" : type == 2 ? "bingliId" : "ansId";
        if (records != null) {
            for (JsonObject r : records) {
                if (r.getAsJsonObject(key).get(id).getAsInt() == srcId) {
                    return r;
                }
            }
        }
        return null;
    }

    // ---- rendering ----

    /**
     * The item of a comment, like or favourite: {srcId, type, title, coverPath, toUrl, createTime, nickName, user}.
     * Blogs, cases and answers from Store; journals, and the courses (4) and projects (5) of favourites, from
     * seed.json; anything not found keeps only its id and type.
     */
    private JsonObject content(int type, int srcId, boolean favourite) {
        JsonObject o = new JsonObject();
        o.addProperty("srcId", srcId);
        o.addProperty("type", type);
        String title = "";
        String cover = "";
        String toUrl = "";
        String time = "";
        JsonObject user = null;
        JsonObject record = favourite && type == 4 ? null : record(store, type, srcId);
        if (record != null) {
            JsonObject item = record.getAsJsonObject(type == 1 ? "boke" : type == 2 ? "bingli" : "ans");
            title = text(item, type == 1 ? "content" : type == 2 ? "title" : "answer");
            cover = text(item, "coverPath");
            toUrl = text(item, "shareUrl");
            time = text(item, "createTime");
            JsonObject u = record.getAsJsonObject("user");
            user = author(u.get("userId").getAsInt(), u);
        } else if (type == 3) {
            JsonObject journal = seedItem(seed.object("jour").getAsJsonArray("journals"), "jourId", srcId);
            title = text(journal, "name");
            cover = text(journal, "coverPath");
        } else if (type == 4) {
            JsonObject course = seedItem(seed.array("courses"), "courseId", srcId);
            title = text(course, "name");
            cover = text(course, "cover");
            toUrl = text(course, "toUrl");
            JsonObject intro = seed.object("courseIntros").getAsJsonObject(String.valueOf(srcId));
            if (intro != null) {
                JsonObject lecturer = intro.getAsJsonObject("user");
                user = new JsonObject();
                user.add("userId", lecturer.get("userId"));
                user.add("nickName", lecturer.get("userName"));
                user.add("userPhotoPath", lecturer.get("userPhotoPath"));
                user.addProperty("userPostion", "");
            }
        } else if (type == 5) {
            JsonObject project = seedItem(seed.array("projects"), "proId", srcId);
            title = text(project, "title");
            cover = text(project, "picPath");
            toUrl = text(project, "toUrl");
        }
        if (user == null) {
            user = new JsonObject();
            user.addProperty("userId", 0);
            user.addProperty("nickName", "");
            user.addProperty("userPhotoPath", "");
            user.addProperty("userPostion", "");
        }
        o.addProperty("title", title);
        o.addProperty("coverPath", cover);
        o.addProperty("toUrl", toUrl);
        o.addProperty("createTime", time);
        o.add("nickName", user.get("nickName"));
        o.add("user", user);
        return o;
    }

    /** A post as the viewer sees it: counts from Store, the viewer's like and follow. */
    private JsonObject render(JsonObject post, User viewer) {
        JsonObject out = BlogApi.withCounts(store, post, viewer);
        JsonObject user = out.getAsJsonObject("user");
        int userId = user.get("userId").getAsInt();
        user = author(userId, user);
        user.addProperty("isFocus", viewer != null && followed(store, viewer.userId).contains(userId) ? 1 : 0);
        out.add("user", user);
        return out;
    }

    /** {userId, nickName, userPhotoPath, userPostion}: a registered account's current fields, else the given ones. */
    private JsonObject author(int userId, JsonObject fallback) {
        JsonObject o = fallback == null ? new JsonObject() : fallback.deepCopy();
        JsonObject user = userJson(userId);
        o.addProperty("userId", userId);
        if (user != null) {
            o.add("nickName", user.get("nickName"));
            o.add("userPhotoPath", user.get("userPhotoPath"));
            o.add("userPostion", user.get("userPostion"));
        }
        return o;
    }

    /** A registered account, else an author of the seed posts, as {userId, nickName, userPhotoPath, userPostion}; or null. */
    private JsonObject userJson(int userId) {
        User account = store.userById(userId);
        if (account != null) {
            JsonObject o = new JsonObject();
            o.addProperty("userId", userId);
            o.addProperty("nickName", account.nickName);
            o.addProperty("userPhotoPath", account.userPhotoPath);
            o.addProperty("userPostion", account.userPostion);
            return o;
        }
        for (JsonObject post : store.posts) {
            JsonObject user = post.getAsJsonObject("user");
            if (user.get("userId").getAsInt() == userId) {
                JsonObject o = new JsonObject();
                o.addProperty("userId", userId);
                o.addProperty("nickName", text(user, "nickName"));
                o.addProperty("userPhotoPath", text(user, "userPhotoPath"));
                o.addProperty("userPostion", text(user, "userPostion"));
                return o;
            }
        }
        return null;
    }

    /** The element of an array of seed.json whose key equals id, or an empty object. */
    private static JsonObject seedItem(JsonArray array, String key, int id) {
        for (JsonElement e : array) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && o.get(key).getAsInt() == id) {
                return o;
            }
        }
        return new JsonObject();
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
