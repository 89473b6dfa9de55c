// Stand-in for the app's server: its in-memory state (accounts, tokens, SMS and captcha codes, posts).
package com.belleto.standin;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class Store {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    final SecureRandom random = new SecureRandom();
    private final Map<String, User> usersByMobile = new HashMap<>();
    private final Map<String, User> usersByToken = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> captchaCodes = new HashMap<>();
    /** The blog posts, newest first (filled by the publishing endpoints, PublishApi). */
    final List<JsonObject> posts = new ArrayList<>();
    /** The case records {bingli{bingliId, ...}, user{userId, ...}}, newest first (seeded and uploaded; CaseApi). */
    final List<JsonObject> cases = new ArrayList<>();
    private int nextUserId = 1001;
    /** Comments, likes and favourites on items of every kind, keyed by (type, srcId), oldest first. */
    final List<Comment> comments = new ArrayList<>();
    final List<Mark> supports = new ArrayList<>();
    final List<Mark> collects = new ArrayList<>();
    int nextComId = 1;
    /** Follows: a user's id to the ids of the users they follow, in the order followed. */
    final Map<Integer, List<Integer>> follows = new HashMap<>();
    /** Questions {que{queId, question, createTime}, user{userId, ...}} and answers {ans{ansId, queId, answer,
     *  createTime}, user{userId, ...}}, newest first (JourApi). */
    final List<JsonObject> questions = new ArrayList<>();
    final List<JsonObject> answers = new ArrayList<>();

    /** The registered account with this id, or null (e.g. an author of the seed data). */
    synchronized User userById(int userId) {
        for (User user : usersByMobile.values()) {
            if (user.userId == userId) {
                return user;
            }
        }
        return null;
    }

    synchronized User userByMobile(String mobile) {
        return mobile == null ? null : usersByMobile.get(mobile);
    }

    /** The user a token was issued to, or null for a missing or unknown token. */
    synchronized User userByToken(String token) {
        return token == null ? null : usersByToken.get(token);
    }

    synchronized User addUser(String mobile, String pwd) {
        User user = new User(nextUserId++, mobile, pwd);
        usersByMobile.put(mobile, user);
        return user;
    }

    /** A new token for the user; earlier tokens stay valid (several devices). */
    synchronized String issueToken(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        usersByToken.put(token, user);
        return token;
    }

    synchronized String newSmsCode(String mobile) {
        String code = digits(6);
        smsCodes.put(mobile, code);
        System.out.println("[stand-in server] SMS code for " + mobile + " : " + code);
        return code;
    }

    synchronized String smsCode(String mobile) {
        return mobile == null ? null : smsCodes.get(mobile);
    }

    synchronized boolean smsCodeMatches(String mobile, String code) {
        String sent = smsCode(mobile);
        return sent != null && sent.equals(code == null ? null : code.trim());
    }

    /** A used SMS code is spent. */
    synchronized void spendSmsCode(String mobile) {
        smsCodes.remove(mobile);
    }

    synchronized String newCaptchaCode(String imei) {
        String code = digits(4);
        captchaCodes.put(imei, code);
        System.out.println("[stand-in server] captcha code for " + imei + " : " + code);
        return code;
    }

    synchronized String captchaCode(String imei) {
        return imei == null ? null : captchaCodes.get(imei);
    }

    /** Checks the captcha shown to a device; a right answer spends it, a wrong one leaves it for another try. */
    synchronized boolean takeCaptcha(String imei, String code) {
        String shown = captchaCode(imei);
        if (shown == null || code == null || !shown.equals(code.trim())) {
            return false;
        }
        captchaCodes.remove(imei);
        return true;
    }

    /** How many posts the user published (a post is {boke, user{userId, ...}}). */
    synchronized int postCount(User user) {
        int n = 0;
        for (JsonObject post : posts) {
            if (post.getAsJsonObject("user").get("userId").getAsInt() == user.userId) {
                n++;
            }
        }
        return n;
    }

    /** The time as the app shows it on posts, comments and answers. */
    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    /** {userId, nickName, userPhotoPath, userPostion}: a registered account's current fields, else the given ones. */
    synchronized JsonObject author(int userId, JsonObject fallback) {
        User user = userById(userId);
        JsonObject o = fallback == null ? new JsonObject() : fallback.deepCopy();
        o.addProperty("userId", userId);
        if (user != null) {
            o.addProperty("nickName", user.nickName);
            o.addProperty("userPhotoPath", user.userPhotoPath);
            o.addProperty("userPostion", user.userPostion);
        }
        return o;
    }

    /** The same for a stored {userId, ...}. */
    JsonObject author(JsonObject stored) {
        return author(stored.get("userId").getAsInt(), stored);
    }

    /** The post {boke, user} with that bokeId, or null. */
    synchronized JsonObject post(int bokeId) {
        for (JsonObject post : posts) {
            if (post.getAsJsonObject("boke").get("bokeId").getAsInt() == bokeId) {
                return post;
            }
        }
        return null;
    }

    /** The comment with that comId, or null. */
    synchronized Comment comment(int comId) {
        for (Comment c : comments) {
            if (c.comId == comId) {
                return c;
            }
        }
        return null;
    }

    private String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }
}
