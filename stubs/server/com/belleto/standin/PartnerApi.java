// Stand-in for the app's server: the partner module endpoints (meeting sign-up, its course list, the visit recordings).
// The sign-up cities and courses come from seed.json's "snf"; sign-ups and uploaded recordings are kept here.
package com.belleto.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class PartnerApi {
    private static final String NOT_LOGGED_IN = "登录已失效，请重新登录";
    /** The sign-up course list's page size (the app takes a shorter page as the last). */
    private static final int COURSES_PER_PAGE = 20;

    private final Store store;
    private final Seed seed;
    /** The meeting sign-ups, oldest first: {metId, userId, saleName, phone, city, hospital, email, meetNum}. */
    private final List<JsonObject> meetings = new ArrayList<>();
    /** The uploaded recordings of both recorders, oldest first: an UploadList plus kind, userId and the file. */
    private final List<Recording> recordings = new ArrayList<>();
    private int nextMetId = 1;
    private int nextAid = 1;

    /** One uploaded recording: kind "recoding" (the first recorder) or "recoding2" (the second). */
    private static final class Recording {
        final String kind;
        final int userId;
        final JsonObject item;
        final byte[] file;

        Recording(String kind, int userId, JsonObject item, byte[] file) {
            this.kind = kind;
            this.userId = userId;
            this.item = item;
            this.file = file;
        }
    }

    PartnerApi(Store store, Seed seed) {
        this.store = store;
        this.seed = seed;
    }

    void addTo(Map<String, StandInServer.Endpoint> routes) {
        routes.put("/app/mobileMRecord/search", this::cities);
        routes.put("/app/mobileMRecord/save", this::signUp);
        routes.put("/app/mobileSnfCourse/list", this::courses);
        routes.put("/portal/mobileSnfCourse/detail", this::coursePage);
        routes.put("/recoding/add", req -> upload(req, "recoding"));
        routes.put("/client/recoding2/add", req -> upload(req, "recoding2"));
        routes.put("/partner/recoding/list", req -> list(req, "recoding"));
        routes.put("/partner/recoding2/list", req -> list(req, "recoding2"));
        routes.put("/app/recoding/deleteById", req -> delete(req, "recoding"));
        routes.put("/client/recoding2/deleteById", req -> delete(req, "recoding2"));
        routes.put("/partner/recoding/file", this::file);
    }

    /** city: the meeting cities whose name contains it (all of them for an empty city), as [SnfCity{city}]. */
    private Reply cities(Req req) {
        String city = req.get("city", "").trim();
        List<JsonElement> found = new ArrayList<>();
        for (JsonElement e : seed.object("snf").getAsJsonArray("cities")) {
            if (e.getAsString().contains(city)) {
                JsonObject o = new JsonObject();
                o.addProperty("city", e.getAsString());
                found.add(o);
            }
        }
        return Reply.ok("", found);
    }

    /** saleName, phone, city, hospital, email, meetNum, token: stores the sign-up; data SnfMeetResult{metId, saleName}. */
    private Reply signUp(Req req) {
        User user = store.userByToken(req.get("token"));
        if (user == null) {
            return Reply.fail(1, NOT_LOGGED_IN);
        }
        JsonObject meeting = new JsonObject();
        for (String field : new String[]{"saleName", "phone", "city", "hospital", "email", "meetNum"}) {
            String value = req.get(field, "").trim();
            if (value.isEmpty()) {
                return Reply.fail(2, "参会信息不完整");
            }
            meeting.addProperty(field, value);
        }
        JsonObject result = new JsonObject();
        synchronized (this) {
            meeting.addProperty("metId", nextMetId++);
            meeting.addProperty("userId", user.userId);
            meetings.add(meeting);
            result.add("metId", meeting.get("metId"));
        }
        result.add("saleName", meeting.get("saleName"));
        return Reply.ok("提交成功", result);
    }

    /** pageNum (in the query): {picture, courseList: a page of SnfCourse{courseId, name, coverPath}}. */
    private Reply courses(Req req) {
        JsonObject snf = seed.object("snf");
        List<JsonElement> all = new ArrayList<>();
        for (JsonElement e : snf.getAsJsonArray("courses")) {
            all.add(e);
        }
        int pageNum = Math.max(1, req.getInt("pageNum", 1));
        JsonObject data = new JsonObject();
        data.add("picture", snf.get("picture"));
        JsonArray page = new JsonArray();
        for (int i = (pageNum - 1) * COURSES_PER_PAGE; i < all.size() && i < pageNum * COURSES_PER_PAGE; i++) {
            page.add(all.get(i));
        }
        data.add("courseList", page);
        return Reply.ok("", data);
    }

    /** courseId, mitId: the course's page (its name, introduction and video). */
    private Reply coursePage(Req req) {
        int courseId = req.getInt("courseId", 0);
        for (JsonElement e : seed.object("snf").getAsJsonArray("courses")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("courseId").getAsInt() == courseId) {
                String name = c.get("name").getAsString();
                return Reply.page(name, "<h3>" + Reply.escape(name) + "</h3><p>" + Reply.escape(c.get("intro").getAsString())
                        + "</p><video controls src=\"" + Reply.escape(c.get("videoPath").getAsString()) + "\"></video>");
            }
        }
        return Reply.page("课程详情", "<p>该课程不存在</p>");
    }

    /**
     * Multipart token, uploadAppId, title, region, deputy, hospital, doctor, createTime, timeLength, number and
     * the file uploadFile: stores the recording for the caller, served back by the list as an UploadList.
     */
    private Reply upload(Req req, String kind) {
        User user = store.userByToken(req.get("token"));
        if (user == null) {
            return Reply.fail(1, NOT_LOGGED_IN);
        }
        List<Req.FilePart> files = req.files("uploadFile");
        if (files.isEmpty() || files.get(0).bytes.length == 0) {
            return Reply.fail(2, "录音文件为空");
        }
        JsonObject item = new JsonObject();
        synchronized (this) {
            int aid = nextAid++;
            item.addProperty("aid", aid);
            for (String field : new String[]{"title", "region", "deputy", "hospital", "doctor", "number",
                    "createTime", "timeLength"}) {
                item.addProperty(field, req.get(field, ""));
            }
            item.addProperty("uploadAppId", req.get("uploadAppId", ""));
            item.addProperty("mp3Url", "http://api.recorder.example/partner/recoding/file?aid=" + aid);
            recordings.add(new Recording(kind, user.userId, item, files.get(0).bytes));
        }
        return Reply.json(Reply.envelope(0, "上传成功"));
    }

    /** pageNum, token: a page of the caller's uploaded recordings of this recorder, newest first. */
    private Reply list(Req req, String kind) {
        User user = store.userByToken(req.get("token"));
        if (user == null) {
            return Reply.fail(1, NOT_LOGGED_IN);
        }
        List<JsonElement> mine = new ArrayList<>();
        synchronized (this) {
            for (int i = recordings.size() - 1; i >= 0; i--) {
                Recording r = recordings.get(i);
                if (r.kind.equals(kind) && r.userId == user.userId) {
                    JsonObject item = r.item.deepCopy();
                    item.remove("uploadAppId");
                    mine.add(item);
                }
            }
        }
        return Reply.ok("", req.page(mine));
    }

    /** id, token: deletes the caller's uploaded recording of this recorder. */
    private Reply delete(Req req, String kind) {
        User user = store.userByToken(req.get("token"));
        if (user == null) {
            return Reply.fail(1, NOT_LOGGED_IN);
        }
        int aid = req.getInt("id", 0);
        synchronized (this) {
            for (Recording r : recordings) {
                if (r.kind.equals(kind) && r.userId == user.userId && r.item.get("aid").getAsInt() == aid) {
                    recordings.remove(r);
                    return Reply.json(Reply.envelope(0, "删除成功"));
                }
            }
        }
        return Reply.fail(3, "录音不存在");
    }

    /**
     * aid: the uploaded file's bytes (the mp3Url of the list). Reply has no audio type, so they go out under
     * its one binary type.
     */
    private Reply file(Req req) {
        int aid = req.getInt("aid", 0);
        synchronized (this) {
            for (Recording r : recordings) {
                if (r.item.get("aid").getAsInt() == aid) {
                    return Reply.png(r.file);
                }
            }
        }
        return Reply.notFound(req.path);
    }
}
