// Stand-in for the app's server: the blog endpoints (the feed, a post, its live and replay pages) and the
// comment, like, favourite and follow endpoints shared by every kind of item, keyed by (type, srcId):
// comments type 1 blog, 2 case, 3 journal, 4 answer; likes type 1 blog, 2 case, 3 comment, 4 answer, 5 live
// (a live post's like, kept as its blog's, type 1); favourites type 1 blog, 2 case, 3 journal, 4 course,
// 5 project, 6 a blog favourited from a list (kept as type 1).
package com.belleto.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class BlogApi {
    private static final String NOT_LOGGED_IN = "登录已失效，请重新登录";

    private final Store store;
    private final Seed seed;

    BlogApi(Store store, Seed seed) {
        this.store = store;
        this.seed = seed;
        loadSeedPosts();
    }

    void addTo(Map<String, StandInServer.Endpoint> routes) {
        routes.put("/ccmedp/m/boke/all", this::posts);
        routes.put("/ccmedp/m/boke/detail", this::post);
        routes.put("/ccmedp/m/bklive/alive", req -> livePage(req, true));
        routes.put("/ccmedp/m/bklive/aback", req -> livePage(req, false));
        routes.put("/ccmedp/m/comment/list", this::comments);
        routes.put("/ccmedp/m/comment/publish", this::publishComment);
        routes.put("/ccmedp/m/comment/del", this::deleteComment);
        routes.put("/ccmedp/m/support/list", this::supporters);
        routes.put("/ccmedp/m/support/add", this::support);
        routes.put("/ccmedp/m/support/cancel", this::cancelSupport);
        routes.put("/ccmedp/m/collect/add", this::collect);
        routes.put("/ccmedp/m/focus/add", this::follow);
    }

    /** seed.json "posts": {boke, user, comments:[{user, content, createTime}], likes:[user]}, newest first. */
    private void loadSeedPosts() {
        for (JsonElement e : seed.array("posts")) {
            JsonObject post = e.getAsJsonObject();
            JsonElement comments = post.remove("comments");
            JsonElement likes = post.remove("likes");
            int bokeId = post.getAsJsonObject("boke").get("bokeId").getAsInt();
            if (comments != null) {
                for (JsonElement c : comments.getAsJsonArray()) {
                    JsonObject o = c.getAsJsonObject();
                    JsonObject user = o.getAsJsonObject("user");
                    store.comments.add(new Comment(store.nextComId++, 1, bokeId, 0, user.get("userId").getAsInt(), user,
                            o.get("content").getAsString(), o.get("createTime").getAsString()));
                }
            }
            if (likes != null) {
                for (JsonElement l : likes.getAsJsonArray()) {
                    JsonObject user = l.getAsJsonObject();
                    store.supports.add(new Mark(1, bokeId, 0, user.get("userId").getAsInt(), user, Store.now()));
                }
            }
            store.posts.add(post);
        }
    }

    /** token, pageNum, numPerPage: every post, newest first, with the caller's flags. */
    private Reply posts(Req req) {
        User viewer = store.userByToken(req.get("token"));
        List<JsonElement> list = new ArrayList<>();
        synchronized (store) {
            for (JsonObject post : store.posts) {
                list.add(render(post, viewer));
            }
        }
        return Reply.ok("", req.page(list));
    }

    /** token, bokeId: one post. */
    private Reply post(Req req) {
        User viewer = store.userByToken(req.get("token"));
        synchronized (store) {
            JsonObject post = store.post(req.getInt("bokeId", 0));
            if (post == null) {
                return Reply.fail(1, "该播客不存在");
            }
            return Reply.ok("", render(post, viewer));
        }
    }

    /** bokeId, token: the live page (alive) or the replay page (aback) of a post. */
    private Reply livePage(Req req, boolean live) {
        JsonObject boke;
        String author;
        synchronized (store) {
            JsonObject post = store.post(req.getInt("bokeId", 0));
            if (post == null) {
                return Reply.page("直播", "<p>该直播不存在</p>");
            }
            boke = post.getAsJsonObject("boke");
            author = store.author(post.getAsJsonObject("user")).get("nickName").getAsString();
        }
        String title = boke.get("content").getAsString();
        String video = "";
        JsonArray pvs = boke.has("pvList") ? boke.getAsJsonArray("pvList") : new JsonArray();
        if (pvs.size() > 0) {
            JsonObject pv = pvs.get(0).getAsJsonObject();
            video = live && pv.has("livemsg") ? pv.getAsJsonObject("livemsg").get("liveHLS").getAsString()
                    : pv.get("oriPath").getAsString();
        }
        String body = "<h3>" + Reply.escape(title) + "</h3><p>" + Reply.escape(author) + "</p>";
        if (live && boke.get("status").getAsInt() != 1) {
            body += "<p>直播已结束</p>";
        } else {
            body += "<p>" + (live ? "直播中" : "回放") + "</p><video controls autoplay src=\"" + Reply.escape(video)
                    + "\" poster=\"" + Reply.escape(boke.get("coverPath").getAsString()) + "\"></video>";
        }
        return Reply.page(title, body);
    }

    /** token, srcId, type, pageNum, numPerPage: the item's comments, newest first. */
    private Reply comments(Req req) {
        User viewer = store.userByToken(req.get("token"));
        int type = req.getInt("type", 0);
        int srcId = req.getInt("srcId", 0);
        List<JsonElement> list = new ArrayList<>();
        synchronized (store) {
            for (int i = store.comments.size() - 1; i >= 0; i--) {
                Comment c = store.comments.get(i);
                if (c.type == type && c.srcId == srcId) {
                    list.add(render(c, viewer));
                }
            }
        }
        return Reply.ok("", req.page(list));
    }

    /** token, content, comId (the comment replied to, 0 for none), srcId, type. */
    private Reply publishComment(Req req) {
        User user = store.userByToken(req.get("token"));
        if (user == null) {
            return Reply.fail(1, NOT_LOGGED_IN);
        }
        String content = req.get("content", "").trim();
        if (content.isEmpty()) {
            return Reply.fail(1, "评论内容不能为空");
        }
        int type = req.getInt("type", 0);
        int srcId = req.getInt("srcId", 0);
        int parentId = req.getInt("comId", 0);
        synchronized (store) {
            if (parentId != 0) {
                Comment parent = store.comment(parentId);
                if (parent == null || parent.type != type || parent.srcId != srcId) {
                    return Reply.fail(1, "回复的评论不存在");
                }
            }
            store.comments.add(new Comment(store.nextComId++, type, srcId, parentId, user.userId, null, content, Store.now()));
        }
        return Reply.ok("评论成功", null);
    }

    /** token, comId: only one's own comment; its likes go with it. */
    private Reply deleteComment(Req req) {
        User user = store.userByToken(req.get("token"));
        if (user == null) {
            return Reply.fail(1, NOT_LOGGED_IN);
        }
        int comId = req.getInt("comId", 0);
        synchronized (store) {
            Comment c = store.comment(comId);
            if (c == null) {
                return Reply.fail(1, "评论不存在");
            }
            if (c.userId != user.userId) {
                return Reply.fail(1, "只能删除自己的评论");
            }
            store.comments.remove(c);
            store.supports.removeIf(m -> m.on(3, comId));
        }
        return Reply.ok("删除成功", null);
    }

    /** token, srcId, type, pageNum, numPerPage: who liked the item, newest first. */
    private Reply supporters(Req req) {
        int type = supportType(req.getInt("type", 0));
        int srcId = req.getInt("srcId", 0);
        List<JsonElement> list = new ArrayList<>();
        synchronized (store) {
            for (int i = store.supports.size() - 1; i >= 0; i--) {
                Mark m = store.supports.get(i);
                if (m.on(type, srcId) && m.supType == 0) {
                    JsonObject user = store.author(m.userId, m.user);
                    JsonObject o = new JsonObject();
                    o.addProperty("userId", String.valueOf(m.userId));
                    o.add("nickName", user.get("nickName"));
                    o.add("userPhotoPath", user.get("userPhotoPath"));
                    list.add(o);
                }
            }
        }
        return Reply.ok("", req.page(list));
    }

    /** token, srcId, type, supType (0 like, 1 dislike). */
    private Reply support(Req req) {
        User user = store.userByToken(req.get("token"));
        if (user == null) {
            return Reply.fail(1, NOT_LOGGED_IN);
        }
        int type = supportType(req.getInt("type", 0));
        int srcId = req.getInt("srcId", 0);
        int supType = req.getInt("supType", 0);
        synchronized (store) {
            if (findMark(store.supports, type, srcId, supType, user) != null) {
                return Reply.fail(1, supType == 0 ? "已经赞过了" : "已经踩过了");
            }
            store.supports.add(new Mark(type, srcId, supType, user.userId, null, Store.now()));
        }
        return Reply.ok("", null);
    }

    private Reply cancelSupport(Req req) {
        User user = store.userByToken(req.get("token"));
        if (user == null) {
            return Reply.fail(1, NOT_LOGGED_IN);
        }
        int type = supportType(req.getInt("type", 0));
        int supType = req.getInt("supType", 0);
        synchronized (store) {
            Mark m = findMark(store.supports, type, req.getInt("srcId", 0), supType, user);
            if (m == null) {
                return Reply.fail(1, supType == 0 ? "还没有赞过" : "还没有踩过");
            }
            store.supports.remove(m);
        }
        return Reply.ok("", null);
    }

    /** token, srcId, type. */
    private Reply collect(Req req) {
        User user = store.userByToken(req.get("token"));
        if (user == null) {
            return Reply.fail(1, NOT_LOGGED_IN);
        }
        int type = req.getInt("type", 0);
        if (type == 6) {
            type = 1;
        }
        int srcId = req.getInt("srcId", 0);
        synchronized (store) {
            if (findMark(store.collects, type, srcId, 0, user) != null) {
                return Reply.fail(1, "已经收藏过了");
            }
            store.collects.add(new Mark(type, srcId, 0, user.userId, null, Store.now()));
        }
        return Reply.ok("收藏成功", null);
    }

    /** token, userId: the caller follows that user. */
    private Reply follow(Req req) {
        User user = store.userByToken(req.get("token"));
        if (user == null) {
            return Reply.fail(1, NOT_LOGGED_IN);
        }
        int userId = req.getInt("userId", 0);
        if (userId == user.userId) {
            return Reply.fail(1, "不能关注自己");
        }
        synchronized (store) {
            List<Integer> followed = store.follows.computeIfAbsent(user.userId, k -> new ArrayList<>());
            if (followed.contains(userId)) {
                return Reply.fail(1, "已经关注过了");
            }
            followed.add(userId);
        }
        return Reply.ok("关注成功", null);
    }

    /** A post as the viewer sees it: counts from what the server holds, the viewer's like and follow. */
    private JsonObject render(JsonObject post, User viewer) {
        JsonObject out = withCounts(store, post, viewer);
        JsonObject user = store.author(out.getAsJsonObject("user"));
        user.addProperty("isFocus", follows(viewer, user.get("userId").getAsInt()) ? 1 : 0);
        out.add("user", user);
        return out;
    }

    /** A copy of a post whose like and comment counts and the viewer's like are those the store holds now. */
    static JsonObject withCounts(Store store, JsonObject post, User viewer) {
        JsonObject out = post.deepCopy();
        JsonObject boke = out.getAsJsonObject("boke");
        int bokeId = boke.get("bokeId").getAsInt();
        int likes = 0;
        boolean liked = false;
        for (Mark m : store.supports) {
            if (m.on(1, bokeId) && m.supType == 0) {
                likes++;
                liked |= viewer != null && m.userId == viewer.userId;
            }
        }
        int comments = 0;
        for (Comment c : store.comments) {
            if (c.type == 1 && c.srcId == bokeId) {
                comments++;
            }
        }
        boke.addProperty("supportNum", likes);
        boke.addProperty("isSupport", liked ? 1 : 0);
        boke.addProperty("commentNum", comments);
        return out;
    }

    /** CommentData{comment, parentComment, user, content{srcId, type}}. */
    private JsonObject render(Comment c, User viewer) {
        int likes = 0;
        boolean liked = false;
        for (Mark m : store.supports) {
            if (m.on(3, c.comId) && m.supType == 0) {
                likes++;
                liked |= viewer != null && m.userId == viewer.userId;
            }
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("comId", c.comId);
        comment.addProperty("content", c.content);
        comment.addProperty("createTime", c.createTime);
        comment.addProperty("isSupport", liked ? 1 : 0);
        comment.addProperty("supportNum", likes);
        JsonObject out = new JsonObject();
        out.add("comment", comment);
        Comment parent = c.parentId == 0 ? null : store.comment(c.parentId);
        if (parent != null) {
            JsonObject p = new JsonObject();
            p.addProperty("comId", parent.comId);
            p.addProperty("userId", parent.userId);
            p.add("nickName", store.author(parent.userId, parent.user).get("nickName"));
            p.addProperty("content", parent.content);
            out.add("parentComment", p);
        }
        out.add("user", store.author(c.userId, c.user));
        JsonObject content = new JsonObject();
        content.addProperty("srcId", c.srcId);
        content.addProperty("type", c.type);
        out.add("content", content);
        return out;
    }

    private boolean follows(User viewer, int userId) {
        if (viewer == null) {
            return false;
        }
        List<Integer> followed = store.follows.get(viewer.userId);
        return followed != null && followed.contains(userId);
    }

    private static Mark findMark(List<Mark> marks, int type, int srcId, int supType, User user) {
        for (Mark m : marks) {
            if (m.on(type, srcId) && m.supType == supType && m.userId == user.userId) {
                return m;
            }
        }
        return null;
    }

    /** A live post's like (type 5) is its blog's (type 1). */
    private static int supportType(int type) {
        return type == 5 ? 1 : type;
    }
}
