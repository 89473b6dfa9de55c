// Stand-in for the app's server: the account endpoints (login, registration with SMS and captcha codes,
// password reset and change, the user's type and "me" page).
package com.belleto.standin;

import com.google.gson.JsonObject;

import java.util.Map;

final class AccountApi {
    private static final String NOT_LOGGED_IN = "登录已失效，请重新登录";

    private final Store store;

    AccountApi(Store store) {
        this.store = store;
    }

    void addTo(Map<String, StandInServer.Endpoint> routes) {
        routes.put("/ccmedp/m/login/up", this::login);
        routes.put("/ccmedp/m/reg/send2", this::sendRegisterSms);
        routes.put("/ccmedp/m/reg/send", this::sendRegisterSmsAfterCaptcha);
        routes.put("/ccmedp/m/reg/verfCode", this::checkSmsCode);
        routes.put("/ccmedp/m/reg/add", this::register);
        routes.put("/ccmedp/m/auth/image", this::captchaImage);
        routes.put("/ccmedp/m/findPwd/send", this::sendResetSms);
        routes.put("/ccmedp/m/findPwd/update", this::resetPassword);
        routes.put("/ccmedp/m/user/pwd", this::changePassword);
        routes.put("/ccmedp/m/user/getType", this::userType);
        routes.put("/ccmedp/m/user/mine", this::mine);
    }

    /** loginName (phone), pwd (MD5 hex). The msg "登录成功" and Set-Cookie are what the app keys the cookie on. */
    private Reply login(Req req) {
        User user = store.userByMobile(req.get("loginName"));
        if (user == null) {
            return Reply.fail(1, "该用户不存在");
        }
        if (!user.pwd.equalsIgnoreCase(req.get("pwd", ""))) {
            return Reply.fail(1, "密码错误");
        }
        String token = store.issueToken(user);
        JsonObject data = new JsonObject();
        data.addProperty("userId", user.userId);
        data.addProperty("userLoginId", user.mobile);
        data.addProperty("nickName", user.nickName);
        data.addProperty("userPhotoPath", user.userPhotoPath);
        data.addProperty("token", token);
        data.addProperty("isAuthCredit", user.isAuthCredit);
        return Reply.ok("登录成功", data).header("Set-Cookie", "JSESSIONID=" + token + "; Path=/");
    }

    /** mobile: a code for a phone not registered yet. */
    private Reply sendRegisterSms(Req req) {
        String mobile = req.get("mobile", "").trim();
        if (mobile.isEmpty()) {
            return Reply.fail(1, "手机号不能为空");
        }
        if (store.userByMobile(mobile) != null) {
            return Reply.fail(1, "该手机号已注册");
        }
        store.newSmsCode(mobile);
        return Reply.ok("验证码已发送", null);
    }

    /** mobile, IMEI, code (the captcha shown to that device). */
    private Reply sendRegisterSmsAfterCaptcha(Req req) {
        String mobile = req.get("mobile", "").trim();
        if (mobile.isEmpty()) {
            return Reply.fail(1, "手机号不能为空");
        }
        if (store.userByMobile(mobile) != null) {
            return Reply.fail(1, "该手机号已注册");
        }
        if (!store.takeCaptcha(req.get("IMEI", ""), req.get("code"))) {
            return Reply.fail(1, "图片验证码错误");
        }
        store.newSmsCode(mobile);
        return Reply.ok("验证码已发送", null);
    }

    /** mobile, code: checks the SMS code without spending it (registration sends it again). */
    private Reply checkSmsCode(Req req) {
        if (!store.smsCodeMatches(req.get("mobile", "").trim(), req.get("code"))) {
            return Reply.fail(1, "验证码错误");
        }
        return Reply.ok("验证成功", null);
    }

    /** mobile, pwd (MD5 hex), code (SMS): stores the account, the phone being its login name. */
    private Reply register(Req req) {
        String mobile = req.get("mobile", "").trim();
        String pwd = req.get("pwd", "");
        if (mobile.isEmpty() || pwd.isEmpty()) {
            return Reply.fail(1, "手机号和密码不能为空");
        }
        if (store.userByMobile(mobile) != null) {
            return Reply.fail(1, "该手机号已注册");
        }
        if (!store.smsCodeMatches(mobile, req.get("code"))) {
            return Reply.fail(1, "验证码错误");
        }
        store.spendSmsCode(mobile);
        User user = store.addUser(mobile, pwd.toLowerCase());
        JsonObject data = new JsonObject();
        data.addProperty("token", store.issueToken(user));
        data.addProperty("identityType", user.identityType);
        data.addProperty("status", user.status);
        data.addProperty("isComplete", user.isComplete);
        return Reply.ok("注册成功", data);
    }

    /** IMEI (query): a new captcha for that device each time, as a PNG. */
    private Reply captchaImage(Req req) throws Exception {
        String code = store.newCaptchaCode(req.get("IMEI", ""));
        return Reply.png(Captcha.png(code, store.random));
    }

    /** mobile, IMEI, code (captcha): a code for a registered phone. */
    private Reply sendResetSms(Req req) {
        String mobile = req.get("mobile", "").trim();
        if (store.userByMobile(mobile) == null) {
            return Reply.fail(1, "该手机号未注册");
        }
        if (!store.takeCaptcha(req.get("IMEI", ""), req.get("code"))) {
            return Reply.fail(1, "图片验证码错误");
        }
        store.newSmsCode(mobile);
        return Reply.ok("验证码已发送", null);
    }

    /** mobile, pwd (new, MD5 hex), code (SMS). */
    private Reply resetPassword(Req req) {
        String mobile = req.get("mobile", "").trim();
        User user = store.userByMobile(mobile);
        if (user == null) {
            return Reply.fail(1, "该手机号未注册");
        }
        if (!store.smsCodeMatches(mobile, req.get("code"))) {
            return Reply.fail(1, "验证码错误");
        }
        String pwd = req.get("pwd", "");
        if (pwd.isEmpty()) {
            return Reply.fail(1, "密码不能为空");
        }
        store.spendSmsCode(mobile);
        synchronized (store) {
            user.pwd = pwd.toLowerCase();
        }
        return Reply.ok("密码重置成功", null);
    }

    /** token, oldPwd, newPwd (MD5 hex). */
    private Reply changePassword(Req req) {
        User user = store.userByToken(req.get("token"));
        if (user == null) {
            return Reply.fail(1, NOT_LOGGED_IN);
        }
        String newPwd = req.get("newPwd", "");
        synchronized (store) {
            if (!user.pwd.equalsIgnoreCase(req.get("oldPwd", ""))) {
                return Reply.fail(1, "原密码错误");
            }
            if (newPwd.isEmpty()) {
                return Reply.fail(1, "新密码不能为空");
            }
            user.pwd = newPwd.toLowerCase();
        }
        return Reply.ok("密码修改成功", null);
    }

    /** token: data UserType {identityType, status, isComplete}. */
    private Reply userType(Req req) {
        User user = store.userByToken(req.get("token"));
        if (user == null) {
            return Reply.fail(1, NOT_LOGGED_IN);
        }
        JsonObject data = new JsonObject();
        synchronized (store) {
            data.addProperty("identityType", user.identityType);
            data.addProperty("status", user.status);
            data.addProperty("isComplete", user.isComplete);
        }
        return Reply.ok("", data);
    }

    /** token: data PersonalCenterDataBean (also read as Mine by the older screens). */
    private Reply mine(Req req) {
        User user = store.userByToken(req.get("token"));
        if (user == null) {
            return Reply.fail(1, NOT_LOGGED_IN);
        }
        JsonObject data = new JsonObject();
        synchronized (store) {
            data.addProperty("nickName", user.nickName);
            data.addProperty("userPhotoPath", user.userPhotoPath);
            data.addProperty("userGender", user.userGender);
            data.addProperty("userPostion", user.userPostion);
            data.addProperty("dept", user.dept);
            data.addProperty("hospital", user.hospital);
            data.addProperty("fansNum", SocialApi.fans(store, user.userId).size());
            data.addProperty("focusNum", SocialApi.followed(store, user.userId).size());
            data.addProperty("dynamicNum", store.postCount(user));
            data.addProperty("supportNum", SocialApi.likesTo(store, user).size());
            data.addProperty("commentNum", SocialApi.commentsTo(store, user).size());
        }
        return Reply.ok("", data);
    }
}
