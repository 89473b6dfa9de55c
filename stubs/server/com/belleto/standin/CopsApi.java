// Stand-in for the app's server: the COPS video meeting endpoints (COPS courses, meetings, passwords, in-meeting state, the msg and copsWeb paths).
package com.belleto.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

final class CopsApi {
    private static final String NOT_LOGGED_IN = "登录已失效，请重新登录";
    /** A user counts as online while their last heartbeat (every 8 s or so) is younger than this. */
    private static final long ONLINE_MS = 30_000;
    /** The app's date format of a meeting's start and end (CopsInitActivity sends seconds too). */
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    /** One meeting room, made by /m/meet/add. */
    private static final class Meeting {
        int mid;
        int liveRoomId;
        String courseId;
        int creatorId;
        String title;
        String hospital;
        int type;
        String emceeName;
        String begin;
        String end;
        /** The host code and the room password, as the creator typed them (shown to the creator when sharing). */
        String inviteCode;
        String roompwd;
        /** The last status message the host wrote (msg/lp/setMeetStatus), a JSON object. */
        JsonObject meetStatus = new JsonObject();
        /** The hosts' login ids (their phones): who verified with the host code. */
        final Set<String> hosts = new LinkedHashSet<>();
        /** Login id to the time of the last heartbeat. */
        final Map<String, Long> online = new LinkedHashMap<>();
        /** Login id to {cam, mic}, as reported by comm/setdev. */
        final Map<String, int[]> devices = new LinkedHashMap<>();
        /** The room's documents (CopsDocumentBean objects), copied from the course's seed documents. */
        final List<JsonObject> documents = new ArrayList<>();
        /** Cloud classroom attendees (verfykt): login id to {provinceId, cityId, hospital, pr}. */
        final Map<String, JsonObject> attendees = new LinkedHashMap<>();
    }

    private final Store store;
    private final Seed seed;
    /** The meetings, newest first. */
    private final List<Meeting> meetings = new ArrayList<>();
    private int nextMid = 1;
    private int nextDocId = 1;
    /** The IM signatures issued (usersig/getusg2), login id to signature. */
    private final Map<String, String> userSigs = new LinkedHashMap<>();

    CopsApi(Store store, Seed seed) {
        this.store = store;
        this.seed = seed;
    }

    void addTo(Map<String, StandInServer.Endpoint> routes) {
        routes.put("/ccmedp/m/cops/show", this::courses);
        routes.put("/ccmedp/m/cops/verf", this::courseVerify);
        routes.put("/ccmedp/m/meet/add", this::add);
        routes.put("/ccmedp/m/meet/list", this::list);
        routes.put("/ccmedp/m/meet/verf", req -> verify(req, false));
        routes.put("/ccmedp/m/meet/verfykt", req -> verify(req, true));
        routes.put("/usersig/getusg2", this::userSig);
        routes.put("/msg/lu/setLineUser", this::heartbeat);
        routes.put("/msg/lu/getLineUserString", this::onlineUsers);
        routes.put("/msg/lp/getMeetStatus", this::readStatus);
        routes.put("/msg/lp/setMeetStatus", this::writeStatus);
        routes.put("/copsWeb/comm/userInfoByIds", this::userDetails);
        routes.put("/copsWeb/comm/setdev", this::setDevices);
        routes.put("/copsWeb/comm/tm", this::currentDocument);
        routes.put("/copsWeb/doc/list", this::documents);
        routes.put("/copsWeb/doc/del", this::deleteDocument);
        // Each course's page (its commentUrl), shown by the course's video and comment tabs.
        for (JsonElement e : seed.array("copsCourses")) {
            JsonObject c = e.getAsJsonObject();
            String title = c.get("title").getAsString();
            routes.put(c.get("commentUrl").getAsString().replaceFirst("^https?://[^/]+", ""),
                    req -> Reply.page(title, "<h3>" + Reply.escape(title) + "</h3>"));
        }
        // Each document's picture (its coverUrl): a blank slide page.
        for (JsonElement e : seed.array("copsDocuments")) {
            String path = e.getAsJsonObject().get("coverUrl").getAsString().replaceFirst("^https?://[^/]+", "");
            routes.put(path, req -> Reply.png(slide()));
        }
    }

    /** A white 4:3 page with a grey frame, as PNG. */
    private static byte[] slide() throws IOException {
        BufferedImage image = new BufferedImage(320, 240,
                BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 320, 240);
        g.setColor(Color.GRAY);
        g.drawRect(8, 8, 303, 223);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** pageNum, numPerPage: a page of the COPS courses, CopsLearn{courseId, commentUrl} (seed "copsCourses"). */
    private Reply courses(Req req) {
        List<JsonElement> all = new ArrayList<>();
        for (JsonElement e : seed.array("copsCourses")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject learn = new JsonObject();
            learn.add("courseId", c.get("courseId"));
            learn.add("commentUrl", c.get("commentUrl"));
            all.add(learn);
        }
        return Reply.ok("", req.page(all));
    }

    /** token, courseId, roomid (MD5 of the course password). */
    private Reply courseVerify(Req req) {
        if (store.userByToken(req.get("token")) == null) {
            return Reply.fail(3, NOT_LOGGED_IN);
        }
        JsonObject course = course(req.get("courseId"));
        if (course == null || !md5(course.get("password").getAsString()).equals(req.get("roomid"))) {
            return Reply.fail(1, "项目密码错误");
        }
        return Reply.ok("OK", null);
    }

    /**
     * title, hospital, department (type: 1 many-to-many, 2 one-to-many), emceename, reservationdate (start),
     * reservationtime (end), inviteCode (host code), roomNumber (room password), coursename (the courseId), token.
     */
    private Reply add(Req req) {
        User caller = store.userByToken(req.get("token"));
        if (caller == null) {
            return Reply.fail(3, NOT_LOGGED_IN);
        }
        String[] required = {"title", "hospital", "department", "emceename", "reservationdate", "reservationtime",
                "inviteCode", "roomNumber", "coursename"};
        for (String name : required) {
            if (req.get(name, null) == null) {
                return Reply.fail(1, "请补全信息");
            }
        }
        if (course(req.get("coursename")) == null) {
            return Reply.fail(1, "课程不存在");
        }
        Long begin = time(req.get("reservationdate"));
        Long end = time(req.get("reservationtime"));
        if (begin == null || end == null || begin >= end) {
            return Reply.fail(1, "结束时间应该晚于开始时间");
        }
        Meeting m = new Meeting();
        synchronized (this) {
            m.mid = nextMid++;
            m.liveRoomId = 80000 + m.mid;
            m.courseId = req.get("coursename");
            m.creatorId = caller.userId;
            m.title = req.get("title");
            m.hospital = req.get("hospital");
            m.type = "2".equals(req.get("department")) ? 2 : 1;
            m.emceeName = req.get("emceename");
            m.begin = req.get("reservationdate");
            m.end = req.get("reservationtime");
            m.inviteCode = req.get("inviteCode");
            m.roompwd = req.get("roomNumber");
            for (JsonElement e : seed.array("copsDocuments")) {
                JsonObject doc = e.getAsJsonObject();
                if (doc.remove("courseId").getAsString().equals(m.courseId)) {
                    doc.addProperty("docId", nextDocId++);
                    m.documents.add(doc);
                }
            }
            meetings.add(0, m);
        }
        JsonObject data = new JsonObject();
        data.addProperty("mid", m.mid);
        data.addProperty("liveRoomId", String.valueOf(m.liveRoomId));
        return Reply.ok("OK", data);
    }

    /** token, courseId, myActiveStatus (the type), pageNum, numPerPage: a page of CopsListBean, newest first. */
    private Reply list(Req req) {
        User caller = store.userByToken(req.get("token"));
        String courseId = req.get("courseId", "");
        int type = req.getInt("myActiveStatus", 1);
        List<JsonElement> all = new ArrayList<>();
        synchronized (this) {
            for (Meeting m : meetings) {
                if (m.courseId.equals(courseId) && m.type == type) {
                    all.add(bean(m, caller));
                }
            }
        }
        return Reply.ok("", req.page(all));
    }

    /**
     * token, meetingId, inviteCode (MD5 of the host code, or empty), roompwd (MD5 of the room password); for the
     * cloud classroom also provinceId, cityId, hospital, pr. {result, msg, idy}: idy 1 for the host, else 0.
     */
    private Reply verify(Req req, boolean classroom) {
        User caller = store.userByToken(req.get("token"));
        if (caller == null) {
            return Reply.fail(3, NOT_LOGGED_IN);
        }
        Meeting m = meeting(req.getInt("meetingId", -1));
        if (m == null) {
            return Reply.fail(1, "会议不存在");
        }
        String status = status(m);
        if (!"2".equals(status)) {
            return Reply.fail(1, "1".equals(status) ? "会议尚未开始" : "会议已结束");
        }
        if (!md5(m.roompwd).equals(req.get("roompwd"))) {
            return Reply.fail(2, "会议密码错误");
        }
        String invite = req.get("inviteCode", "");
        if (!invite.isEmpty() && !md5(m.inviteCode).equals(invite)) {
            return Reply.fail(2, "主持人密码错误");
        }
        if (classroom) {
            JsonObject who = new JsonObject();
            for (String name : new String[] {"provinceId", "cityId", "hospital", "pr"}) {
                if (req.get(name, null) == null) {
                    return Reply.fail(1, "内容不能为空");
                }
                who.addProperty(name, req.get(name));
            }
            synchronized (this) {
                m.attendees.put(caller.mobile, who);
            }
        }
        int idy = invite.isEmpty() ? 0 : 1;
        synchronized (this) {
            if (idy == 1) {
                m.hosts.add(caller.mobile);
            } else {
                m.hosts.remove(caller.mobile);
            }
        }
        JsonObject o = Reply.envelope(0, "OK");
        o.addProperty("idy", idy);
        return Reply.json(o);
    }

    /** loginId (the phone), userType: {result, userSig}, for registered phones only. */
    private synchronized Reply userSig(Req req) {
        String loginId = req.get("loginId", "");
        if (store.userByMobile(loginId) == null) {
            return Reply.fail(1, "用户不存在");
        }
        String sig = userSigs.get(loginId);
        if (sig == null) {
            sig = new BigInteger(130, store.random).toString(32);
            userSigs.put(loginId, sig);
        }
        JsonObject o = Reply.envelope(0, "OK");
        o.addProperty("userSig", sig);
        return Reply.json(o);
    }

    /** lineUserId (the room number), uuid (the login id): the user is online in the room. */
    private synchronized Reply heartbeat(Req req) {
        Meeting m = room(req.get("lineUserId"));
        String uuid = req.get("uuid", "");
        if (m == null || uuid.isEmpty()) {
            return Reply.fail(1, "房间不存在");
        }
        m.online.put(uuid, System.currentTimeMillis());
        return Reply.ok("OK", null);
    }

    /** roomNumber, strlen: {result, msg: {msg: [login ids online], count}}. */
    private synchronized Reply onlineUsers(Req req) {
        Meeting m = room(req.get("roomNumber"));
        if (m == null) {
            return Reply.fail(1, "房间不存在");
        }
        List<String> ids = online(m);
        int max = Math.max(0, req.getInt("strlen", ids.size()));
        JsonArray list = new JsonArray();
        for (int i = 0; i < ids.size() && i < max; i++) {
            list.add(ids.get(i));
        }
        JsonObject inner = new JsonObject();
        inner.add("msg", list);
        inner.addProperty("count", ids.size());
        JsonObject o = new JsonObject();
        o.addProperty("result", 0);
        o.add("msg", inner);
        return Reply.json(o);
    }

    /** roomId, strlen: {result, msg: the last status object the host wrote ({} when none)}. */
    private synchronized Reply readStatus(Req req) {
        Meeting m = room(req.get("roomId"));
        if (m == null) {
            return Reply.fail(1, "房间不存在");
        }
        JsonObject o = new JsonObject();
        o.addProperty("result", 0);
        o.add("msg", m.meetStatus.deepCopy());
        return Reply.json(o);
    }

    /** roomId, msg (a JSON object, e.g. {"status":"end"}, which ends the meeting). */
    private synchronized Reply writeStatus(Req req) {
        Meeting m = room(req.get("roomId"));
        if (m == null) {
            return Reply.fail(1, "房间不存在");
        }
        JsonElement msg;
        try {
            msg = new JsonParser().parse(req.get("msg", ""));
        } catch (RuntimeException e) {
            msg = null;
        }
        if (msg == null || !msg.isJsonObject()) {
            return Reply.fail(1, "消息格式错误");
        }
        m.meetStatus = msg.getAsJsonObject();
        return Reply.ok("OK", null);
    }

    /** uids (login ids, comma separated), token, roomId: data [CopsUserDetailInfo] of the registered ones. */
    private Reply userDetails(Req req) {
        if (store.userByToken(req.get("token")) == null) {
            return Reply.fail(3, NOT_LOGGED_IN);
        }
        Meeting m = room(req.get("roomId"));
        if (m == null) {
            return Reply.fail(1, "房间不存在");
        }
        JsonArray data = new JsonArray();
        List<String> online;
        synchronized (this) {
            online = online(m);
        }
        for (String uid : req.get("uids", "").split(",")) {
            User u = store.userByMobile(uid.trim());
            if (u == null) {
                continue;
            }
            int[] dev;
            boolean host;
            synchronized (this) {
                dev = m.devices.getOrDefault(u.mobile, new int[] {0, 0});
                host = m.hosts.contains(u.mobile);
            }
            JsonObject o = new JsonObject();
            o.addProperty("userId", u.userId);
            o.addProperty("userLoginId", u.mobile);
            o.addProperty("nickName", u.nickName);
            o.addProperty("userName", u.userName);
            o.addProperty("userPhotoPath", u.userPhotoPath);
            o.addProperty("hospital", u.hospital);
            o.addProperty("emcee", host ? 1 : 0);
            o.addProperty("cam", dev[0]);
            o.addProperty("mic", dev[1]);
            o.addProperty("isMic", String.valueOf(dev[1]));
            o.addProperty("isLine", online.contains(u.mobile) ? 1 : 0);
            // 2 主持人, 0 听讲人
            o.addProperty("statustype", host ? 2 : 0);
            data.add(o);
        }
        return Reply.ok("", data);
    }

    /** mId (the room number), uuid, cam, mic (1 on, 0 off). */
    private synchronized Reply setDevices(Req req) {
        Meeting m = room(req.get("mId"));
        String uuid = req.get("uuid", "");
        if (m == null || uuid.isEmpty()) {
            return Reply.fail(1, "房间不存在");
        }
        m.devices.put(uuid, new int[] {req.getInt("cam", 0) == 1 ? 1 : 0, req.getInt("mic", 0) == 1 ? 1 : 0});
        return Reply.ok("OK", null);
    }

    /** roomId: data [CopsDocumentBean{docId, h5url, coverUrl}]. */
    private synchronized Reply documents(Req req) {
        Meeting m = room(req.get("roomId"));
        if (m == null) {
            return Reply.fail(1, "房间不存在");
        }
        JsonArray data = new JsonArray();
        for (JsonObject doc : m.documents) {
            data.add(doc.deepCopy());
        }
        return Reply.ok("", data);
    }

    /** roomId: data CopsDocumentCurrentBean: the document shown, the room's first (docId 0 when none). */
    private synchronized Reply currentDocument(Req req) {
        Meeting m = room(req.get("roomId"));
        if (m == null) {
            return Reply.fail(1, "房间不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("docId", m.documents.isEmpty() ? 0 : m.documents.get(0).get("docId").getAsInt());
        data.addProperty("page", 1);
        data.addProperty("mId", m.liveRoomId);
        return Reply.ok("", data);
    }

    /** id: the document, from whichever room holds it. */
    private synchronized Reply deleteDocument(Req req) {
        int id = req.getInt("id", -1);
        for (Meeting m : meetings) {
            for (JsonObject doc : m.documents) {
                if (doc.get("docId").getAsInt() == id) {
                    m.documents.remove(doc);
                    return Reply.ok("OK", null);
                }
            }
        }
        return Reply.fail(1, "文档不存在");
    }

    /** A meeting as CopsListBean; the passwords only for its creator (who shares them). */
    private JsonObject bean(Meeting m, User caller) {
        boolean mine = caller != null && caller.userId == m.creatorId;
        JsonObject course = course(m.courseId);
        JsonObject o = new JsonObject();
        o.addProperty("mid", m.mid);
        o.addProperty("title", m.title);
        o.addProperty("emceeName", m.emceeName);
        o.addProperty("beginTime", m.begin.length() > 16 ? m.begin.substring(0, 16) : m.begin);
        o.addProperty("mTime", m.end);
        o.addProperty("status", status(m));
        o.addProperty("isCurUser", mine ? "1" : "0");
        o.addProperty("courseName", course == null ? "" : course.get("title").getAsString());
        o.addProperty("cover", "");
        o.addProperty("liveRoomId", String.valueOf(m.liveRoomId));
        o.addProperty("chatRoomId", "chat-" + m.liveRoomId);
        o.addProperty("hospital", m.hospital);
        o.addProperty("type", m.type);
        o.addProperty("courseFile", "");
        o.addProperty("courseFileCover", "");
        o.addProperty("shareUrl", "http://www.medcourse.example/copsWeb/meet/guest?mid=" + m.mid);
        o.addProperty("shareSjUrl", "http://www.medcourse.example/copsWeb/meet/attendee?mid=" + m.mid);
        if (mine) {
            o.addProperty("inviteCode", m.inviteCode);
            o.addProperty("roompwd", m.roompwd);
        }
        return o;
    }

    /** "1" preview (before its start), "2" live, "3" ended (past its end, or ended by the host). */
    private synchronized String status(Meeting m) {
        if (m.meetStatus.has("status") && "end".equals(m.meetStatus.get("status").getAsString())) {
            return "3";
        }
        long now = System.currentTimeMillis();
        if (now < time(m.begin)) {
            return "1";
        }
        return now < time(m.end) ? "2" : "3";
    }

    private List<String> online(Meeting m) {
        long now = System.currentTimeMillis();
        List<String> ids = new ArrayList<>();
        for (Map.Entry<String, Long> e : m.online.entrySet()) {
            if (now - e.getValue() < ONLINE_MS) {
                ids.add(e.getKey());
            }
        }
        return ids;
    }

    private synchronized Meeting meeting(int mid) {
        for (Meeting m : meetings) {
            if (m.mid == mid) {
                return m;
            }
        }
        return null;
    }

    private synchronized Meeting room(String roomNumber) {
        for (Meeting m : meetings) {
            if (String.valueOf(m.liveRoomId).equals(roomNumber)) {
                return m;
            }
        }
        return null;
    }

    private JsonObject course(String courseId) {
        for (JsonElement e : seed.array("copsCourses")) {
            if (e.getAsJsonObject().get("courseId").getAsString().equals(courseId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A time in the app's format (seconds optional), or null. */
    private static Long time(String text) {
        if (text == null) {
            return null;
        }
        String t = text.trim();
        try {
            return new SimpleDateFormat(t.length() > 16 ? TIME : "yyyy-MM-dd HH:mm").parse(t).getTime();
        } catch (ParseException e) {
            return null;
        }
    }

    private static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
