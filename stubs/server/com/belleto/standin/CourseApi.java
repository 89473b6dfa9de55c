// Stand-in for the app's server: the course endpoints (a course's detail, its comments and their likes).
package com.belleto.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class CourseApi {
    private static final String NOT_LOGGED_IN = "登录已失效，请重新登录";
    /** The item type the app sends for a course's comments. */
    private static final int COURSE = 7;
    /** The mark type of a like on a comment (as the blog comments keep theirs). */
    private static final int COMMENT_LIKE = 3;

    private final Store store;
    private final Seed seed;

    CourseApi(Store store, Seed seed) {
        this.store = store;
        this.seed = seed;
    }

    void addTo(Map<String, StandInServer.Endpoint> routes) {
        routes.put("/ccmedp/m/study/intro", this::intro);
        routes.put("/ccmedp/m/comment/listv", this::comments);
        routes.put("/ccmedp/m/comment/publish2", this::publish);
        routes.put("/ccmedp/m/support/addv", req -> like(req, true));
        routes.put("/ccmedp/m/support/cancelv", req -> like(req, false));
    }

    /** token (optional), courseId: data StudyDetail {course, user (the lecturer)}. */
    private Reply intro(Req req) {
        int courseId = req.getInt("courseId", 0);
        for (JsonElement e : seed.array("courses")) {
            JsonObject course = e.getAsJsonObject();
            if (course.get("courseId").getAsInt() != courseId) {
                continue;
            }
            course.remove("top");
            JsonObject intro = seed.object("courseIntros").getAsJsonObject(String.valueOf(courseId));
            JsonObject data = new JsonObject();
            if (intro != null) {
                course.add("urlBase", intro.get("urlBase"));
                data.add("user", intro.get("user"));
            }
            data.add("course", course);
            return Reply.ok("", data);
        }
        return Reply.fail(1, "课程不存在");
    }

    /** pageNum, token, srcId: a page of the course's comments, newest first; isSup is the caller's like. */
    private Reply comments(Req req) {
        int srcId = req.getInt("srcId", 0);
        User caller = store.userByToken(req.get("token"));
        List<JsonElement> list = new ArrayList<>();
        synchronized (store) {
            for (int i = store.comments.size() - 1; i >= 0; i--) {
                Comment c = store.comments.get(i);
                if (c.type != COURSE || c.srcId != srcId) {
                    continue;
                }
                int likes = 0;
                boolean liked = false;
                for (Mark m : store.supports) {
                    if (m.on(COMMENT_LIKE, c.comId) && m.supType == 0) {
                        likes++;
                        liked |= caller != null && m.userId == caller.userId;
                    }
                }
                User author = store.userById(c.userId);
                JsonObject o = new JsonObject();
                o.addProperty("comId", c.comId);
                o.addProperty("srcId", c.srcId);
                o.addProperty("content", c.content);
                o.addProperty("nickName", author == null ? "" : author.nickName);
                o.addProperty("userPhotoPath", author == null ? "" : author.userPhotoPath);
                o.addProperty("time", c.createTime);
                o.addProperty("upcount", likes);
                o.addProperty("isSup", liked ? 1 : 0);
                list.add(o);
            }
        }
        return Reply.ok("", req.page(list));
    }

    /** token, srcId, content, type (7, a course): stores the comment. */
    private Reply publish(Req req) {
        User user = store.userByToken(req.get("token"));
        if (user == null) {
            return Reply.fail(1, NOT_LOGGED_IN);
        }
        String content = req.get("content", "").trim();
        if (content.isEmpty()) {
            return Reply.fail(1, "评论内容不能为空");
        }
        int srcId = req.getInt("srcId", 0);
        if (!courseExists(srcId)) {
            return Reply.fail(1, "课程不存在");
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        synchronized (store) {
            store.comments.add(new Comment(store.nextComId++, COURSE, srcId, 0, user.userId, null, content, time));
        }
        return Reply.ok("评论成功", null);
    }

    /** token, comId, type, srcId: adds (or cancels) the caller's like of a comment. */
    private Reply like(Req req, boolean add) {
        User user = store.userByToken(req.get("token"));
        if (user == null) {
            return Reply.fail(1, NOT_LOGGED_IN);
        }
        int comId = req.getInt("comId", 0);
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        synchronized (store) {
            boolean found = false;
            for (Comment c : store.comments) {
                found |= c.comId == comId && c.type == COURSE;
            }
            if (!found) {
                return Reply.fail(1, "评论不存在");
            }
            Mark mine = null;
            for (Mark m : store.supports) {
                if (m.on(COMMENT_LIKE, comId) && m.supType == 0 && m.userId == user.userId) {
                    mine = m;
                }
            }
            if (add) {
                if (mine != null) {
                    return Reply.fail(1, "您已经点过赞了");
                }
                store.supports.add(new Mark(COMMENT_LIKE, comId, 0, user.userId, null, time));
                return Reply.ok("点赞成功", null);
            }
            if (mine == null) {
                return Reply.fail(1, "您还没有点赞");
            }
            store.supports.remove(mine);
            return Reply.ok("已取消点赞", null);
        }
    }

    private boolean courseExists(int courseId) {
        for (JsonElement e : seed.array("courses")) {
            if (e.getAsJsonObject().get("courseId").getAsInt() == courseId) {
                return true;
            }
        }
        return false;
    }
}
