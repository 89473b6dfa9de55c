// Stand-in for the app's server: the publishing endpoints (posting a dynamic, the live room, publishing a course video).
// A published post goes into Store.posts as {boke, user}, so that the blog endpoints list it; uploaded files are
// kept here and served back under /ccmedp/upload/file?name=...
package com.belleto.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

final class PublishApi {
    private static final String NOT_LOGGED_IN = "登录已失效，请重新登录";
    /** Where the app's API and live pages live (HttpService.API and LiveAPI), as the seed's posts name them. */
    private static final String API = "http://api.medcourse.example/ccmedp";
    private static final String LIVE_API = "http://www.medcourse.example/ccmedp";
    private static final int MAX_IMAGES = 9;
    private static final int THUMB_SIZE = 200;

    private final Store store;
    private final Seed seed;
    /** Uploaded files by name, served back by /ccmedp/upload/file. */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Live posts whose room number was handed out but that have not gone live yet, by bokeId. */
    private final Map<Integer, JsonObject> pendingLives = new ConcurrentHashMap<>();
    /** Courses submitted for review: {name, klId, objective, content, credit, hospital, author, cover, video, userId}. */
    private final List<JsonObject> courses = new ArrayList<>();

    PublishApi(Store store, Seed seed) {
        this.store = store;
        this.seed = seed;
    }

    void addTo(Map<String, StandInServer.Endpoint> routes) {
        routes.put("/ccmedp/m/boke/publish", this::publish);
        routes.put("/ccmedp/m/boke/live", req -> live(req, true));
        routes.put("/ccmedp/m/boke/liveEnd", req -> live(req, false));
        routes.put("/ccmedp/m/course/save", this::saveCourse);
        routes.put("/ccmedp/upload/file", this::file);
    }

    /**
     * token, content, bkType (0 text, 1 images, 2 video, 3 live), pvFile (repeated): a text, picture or video post
     * goes into the feed at once; a live post gets its number (bokeId, the room number) and goes into the feed
     * when /m/boke/live says it started. data {bokeId, coverPath, shareUrl}.
     */
    private Reply publish(Req req) throws IOException {
        User user = store.userByToken(req.get("token"));
        if (user == null) {
            return Reply.fail(1, NOT_LOGGED_IN);
        }
        String content = req.get("content", "").trim();
        if (content.isEmpty()) {
            return Reply.fail(1, "内容不能为空");
        }
        int bkType = req.getInt("bkType", -1);
        List<Req.FilePart> parts = req.files("pvFile");
        if (bkType < 0 || bkType > 3) {
            return Reply.fail(1, "博客类型不正确");
        }
        if (bkType == 1 && parts.isEmpty()) {
            return Reply.fail(1, "请选择图片");
        }
        if (bkType == 1 && parts.size() > MAX_IMAGES) {
            return Reply.fail(1, "最多只能上传" + MAX_IMAGES + "张图片");
        }
        if (bkType == 2 && parts.size() != 1) {
            return Reply.fail(1, "请选择一个视频");
        }
        if ((bkType == 0 || bkType == 3) && !parts.isEmpty()) {
            return Reply.fail(1, "该类型不能上传文件");
        }
        synchronized (store) {
            int bokeId = nextBokeId();
            JsonObject boke = new JsonObject();
            boke.addProperty("bokeId", bokeId);
            boke.addProperty("bkType", bkType);
            boke.addProperty("content", content);
            boke.addProperty("coverPath", "");
            boke.addProperty("createTime", Store.now());
            boke.addProperty("status", 0);
            boke.addProperty("shareUrl", LIVE_API + "/m/bklive/" + (bkType == 3 ? "alive" : "aback") + "?bokeId=" + bokeId);
            JsonArray pvList = new JsonArray();
            for (int i = 0; i < parts.size(); i++) {
                pvList.add(picture(bokeId, i + 1, bkType, parts.get(i)));
            }
            if (bkType == 3) {
                JsonObject livemsg = new JsonObject();
                livemsg.addProperty("liveRoomId", bokeId);
                livemsg.addProperty("liveChatId", "");
                livemsg.addProperty("userphone", "86-" + user.mobile);
                livemsg.addProperty("liveHLS", "http://live.medcourse.example/hls/" + bokeId + ".m3u8");
                JsonObject pv = item(bokeId, 1, bkType, "", "", "", "");
                pv.add("livemsg", livemsg);
                pvList.add(pv);
            }
            boke.add("pvList", pvList);
            JsonObject author = new JsonObject();
            author.addProperty("userId", user.userId);
            author.addProperty("nickName", user.nickName);
            author.addProperty("userPhotoPath", user.userPhotoPath);
            author.addProperty("userPostion", user.userPostion);
            JsonObject post = new JsonObject();
            post.add("boke", boke);
            post.add("user", author);
            if (bkType == 3) {
                pendingLives.put(bokeId, post);
            } else {
                store.posts.add(0, post);
            }
            JsonObject data = new JsonObject();
            data.addProperty("bokeId", bokeId);
            data.addProperty("coverPath", "");
            data.add("shareUrl", boke.get("shareUrl"));
            return Reply.ok("发布成功", data);
        }
    }

    /** token, bkId, type (the live's chat group id): the author's live post starts (it shows in the feed) or ends. */
    private Reply live(Req req, boolean start) {
        User user = store.userByToken(req.get("token"));
        if (user == null) {
            return Reply.fail(1, NOT_LOGGED_IN);
        }
        int bokeId = req.getInt("bkId", 0);
        synchronized (store) {
            JsonObject post = start ? pendingLives.get(bokeId) : null;
            if (post == null) {
                post = store.post(bokeId);
            }
            if (post == null || post.getAsJsonObject("boke").get("bkType").getAsInt() != 3) {
                return Reply.fail(1, "该直播不存在");
            }
            if (post.getAsJsonObject("user").get("userId").getAsInt() != user.userId) {
                return Reply.fail(1, "只能操作自己的直播");
            }
            JsonObject boke = post.getAsJsonObject("boke");
            if (start) {
                if (pendingLives.remove(bokeId) != null) {
                    store.posts.add(0, post);
                }
                String group = req.get("type", "");
                boke.getAsJsonArray("pvList").get(0).getAsJsonObject().getAsJsonObject("livemsg")
                        .addProperty("liveChatId", group);
                boke.addProperty("status", 1);
            } else {
                boke.addProperty("status", 0);
                boke.addProperty("shareUrl", LIVE_API + "/m/bklive/aback?bokeId=" + bokeId);
            }
        }
        return Reply.ok(start ? "直播开始" : "直播结束", null);
    }

    /**
     * token, name, klId, objective, content, credit, imgStr (the cover, Base64), pvFile (the video), hospital,
     * author: kept for review. Only an account with isAuthCredit may set credits.
     */
    private Reply saveCourse(Req req) {
        User user = store.userByToken(req.get("token"));
        if (user == null) {
            return Reply.fail(1, NOT_LOGGED_IN);
        }
        String name = req.get("name", "").trim();
        String author = req.get("author", "").trim();
        String credit = req.get("credit", "").trim();
        int klId = req.getInt("klId", 0);
        List<Req.FilePart> video = req.files("pvFile");
        if (!credit.isEmpty()) {
            if (user.isAuthCredit != 1) {
                return Reply.fail(1, "您没有设置学分的权限");
            }
            try {
                if (Double.parseDouble(credit) < 0) {
                    return Reply.fail(1, "学分不正确");
                }
            } catch (NumberFormatException e) {
                return Reply.fail(1, "学分不正确");
            }
        }
        if (name.isEmpty()) {
            return Reply.fail(1, "标题不能为空");
        }
        if (author.isEmpty()) {
            return Reply.fail(1, "作者不能为空");
        }
        if (!isSubject(klId)) {
            return Reply.fail(1, "课程分类不存在");
        }
        if (video.size() != 1 || video.get(0).bytes.length == 0) {
            return Reply.fail(1, "请添加视频");
        }
        byte[] cover;
        try {
            cover = Base64.getMimeDecoder().decode(req.get("imgStr", ""));
            if (cover.length == 0 || ImageIO.read(new ByteArrayInputStream(cover)) == null) {
                return Reply.fail(1, "封面图片不能为空");
            }
        } catch (IllegalArgumentException | IOException e) {
            return Reply.fail(1, "封面图片格式不正确");
        }
        synchronized (store) {
            int n = courses.size() + 1;
            String coverName = "course_" + n + "_cover.jpg";
            String videoName = "course_" + n + extension(video.get(0).fileName, ".mp4");
            files.put(coverName, cover);
            files.put(videoName, video.get(0).bytes);
            JsonObject course = new JsonObject();
            course.addProperty("userId", user.userId);
            course.addProperty("name", name);
            course.addProperty("klId", klId);
            course.addProperty("objective", req.get("objective", "").trim());
            course.addProperty("content", req.get("content", "").trim());
            course.addProperty("credit", credit);
            course.addProperty("hospital", req.get("hospital", "").trim());
            course.addProperty("author", author);
            course.addProperty("cover", fileUrl(coverName));
            course.addProperty("video", fileUrl(videoName));
            courses.add(course);
        }
        return Reply.ok("提交成功，等待审核", null);
    }

    /** name: an uploaded file. */
    private Reply file(Req req) {
        byte[] bytes = files.get(req.get("name", ""));
        return bytes == null ? Reply.notFound(req.path) : Reply.png(bytes);
    }

    /** One uploaded file of a post, stored and described as a BlogPicItem (an image with its size and thumbnail). */
    private JsonObject picture(int bokeId, int n, int bkType, Req.FilePart part) throws IOException {
        String name = bokeId + "_" + n + extension(part.fileName, bkType == 2 ? ".mp4" : ".jpg");
        files.put(name, part.bytes);
        if (bkType == 2) {
            return item(bokeId, n, bkType, fileUrl(name), fileUrl(name), "", "");
        }
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(part.bytes));
        if (image == null) {
            return item(bokeId, n, bkType, fileUrl(name), fileUrl(name), "", "");
        }
        String thumbName = bokeId + "_" + n + "_s.jpg";
        files.put(thumbName, thumbnail(image));
        return item(bokeId, n, bkType, fileUrl(name), fileUrl(thumbName),
                String.valueOf(image.getWidth()), String.valueOf(image.getHeight()));
    }

    private static JsonObject item(int bokeId, int n, int pvType, String oriPath, String dimPath, String width, String height) {
        JsonObject pv = new JsonObject();
        pv.addProperty("pvId", String.valueOf(bokeId * 10 + n));
        pv.addProperty("pvType", String.valueOf(pvType));
        pv.addProperty("oriPath", oriPath);
        pv.addProperty("dimPath", dimPath);
        pv.addProperty("picWidth", width);
        pv.addProperty("picHeight", height);
        pv.addProperty("coverPath", "");
        pv.addProperty("bokeId", String.valueOf(bokeId));
        return pv;
    }

    /** The image scaled down to fit THUMB_SIZE, as a JPEG. */
    private static byte[] thumbnail(BufferedImage image) throws IOException {
        double scale = Math.min(1.0, (double) THUMB_SIZE / Math.max(image.getWidth(), image.getHeight()));
        int w = Math.max(1, (int) Math.round(image.getWidth() * scale));
        int h = Math.max(1, (int) Math.round(image.getHeight() * scale));
        BufferedImage thumb = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = thumb.createGraphics();
        g.drawImage(image, 0, 0, w, h, null);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(thumb, "jpg", out);
        return out.toByteArray();
    }

    private boolean isSubject(int klId) {
        for (com.google.gson.JsonElement e : seed.array("subjects")) {
            if (e.getAsJsonObject().get("dictId").getAsInt() == klId) {
                return true;
            }
        }
        return false;
    }

    /** One more than the largest bokeId in the feed or handed out to a live. */
    private int nextBokeId() {
        int max = 0;
        for (JsonObject post : store.posts) {
            max = Math.max(max, post.getAsJsonObject("boke").get("bokeId").getAsInt());
        }
        for (int id : pendingLives.keySet()) {
            max = Math.max(max, id);
        }
        return max + 1;
    }

    private static String fileUrl(String name) {
        return API + "/upload/file?name=" + name;
    }

    /** The file name's extension (with its dot), or def when it has none. */
    private static String extension(String fileName, String def) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        return dot < 0 || fileName.length() - dot > 6 ? def : fileName.substring(dot).toLowerCase();
    }
}
