/*
 * Drives the account screens end to end under Robolectric. Each test seeds the fake server through
 * `createAccount`, starts `MainActivity`, and reaches the login screen that it opens for a
 * logged-out user. It then types into fields and clicks, and checks toasts, finishing flags,
 * stored preferences and what the server holds. Moving between screens goes through `follow`,
 * which yields the activity the previous one started, or through `start` when the screen must
 * later be paused and resumed. The private helpers at the end chain these steps and post forms
 * straight to the server to see results as another client would. Each test works on its own phone
 * number, so accounts created by one test do not meet another's.
 */
package com.belleto.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.belleto.ui.AppTest;
import com.belleto.ui.R;
import com.belleto.util.PreferenceUtil;
import com.google.gson.JsonObject;
import com.zenvabex.utils.SpUtil;
import com.google.gson.JsonParser;

import java.net.URLEncoder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Logging in, registering, the identity and onboarding screens, passwords and logging out. */
public class AccountTest extends AppTest {

    /**
     * A successful login finishes the login screen and stores the login flag and the phone
     * prefixed with "86-". Because the account is new, the login then routes to the identity
     * selector, which keeps itself open on back and shows a toast.
     */
    @Test
    public void logInWithPhoneAndPasswordThenChooseAnIdentity() throws Exception {
        createAccount("13800000001", "abc123");
        Activity login = loginScreen();
        typeInto(login, R.id.activity_new_login_userName, "13800000001");
        typeInto(login, R.id.activity_new_login_userPwd, "abc123");
        click(login, R.id.activity_new_login_go);
        assertTrue(login.isFinishing());
        assertTrue(PreferenceUtil.getBoolean(login, "isLogin", false));
        assertEquals("86-13800000001", PreferenceUtil.getString(login, "userphonezhibo", ""));
        // a new account has no identity yet: the selector, which refuses to be left before one is chosen
        Activity selector = follow(login);
        assertTrue(selector instanceof NewRegisterIdentitySelectorActivity);
        // The back key goes straight to `onKeyDown` with no event object, and the assertions below
        // check only that the screen stays open and which toast it shows.
        selector.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        assertFalse(selector.isFinishing());
        assertEquals("请先完善资料", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The refusals come in the order the screen checks them: empty account, empty password,
     * password format, then the server's answers for a wrong password and for an unknown user.
     * `quickClick` serves the local checks, whose toast shows at once, and `click` serves those
     * that wait on a request.
     */
    @Test
    public void logInRefusesWrongOrMalformedInput() throws Exception {
        createAccount("13800000002", "abc123");
        Activity login = loginScreen();
        quickClick(login, R.id.activity_new_login_go);
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
        typeInto(login, R.id.activity_new_login_userName, "13800000002");
        quickClick(login, R.id.activity_new_login_go);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        // "abc#12" has the right length of six characters but holds '#', so it fails the
        // digits-or-letters format check before any request is sent.
        typeInto(login, R.id.activity_new_login_userPwd, "abc#12");
        quickClick(login, R.id.activity_new_login_go);
        assertEquals("密码应为6位数字或英文组成", ShadowToast.getTextOfLatestToast());
        // "abc124" passes the local format check but differs from the stored "abc123", so this
        // refusal comes from the server.
        typeInto(login, R.id.activity_new_login_userPwd, "abc124");
        click(login, R.id.activity_new_login_go);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // The password field still holds "abc124" from the step before; with a phone that has no
        // account, the server answers that the user does not exist rather than that the password
        // is wrong.
        typeInto(login, R.id.activity_new_login_userName, "13800000099");
        click(login, R.id.activity_new_login_go);
        assertEquals("该用户不存在", ShadowToast.getTextOfLatestToast());
        // After all five refusals the login screen must still be open and no login flag may be
        // stored.
        assertFalse(login.isFinishing());
        assertFalse(PreferenceUtil.getBoolean(login, "isLogin", false));
    }

    /**
     * Registration runs login → phone screen → code check → password screen → identity selector.
     * The SMS code is read from the fake server's record for the phone rather than from the
     * device.
     */
    @Test
    public void registerWithAnSmsCodeAndAPasswordThenLandOnIdentityChoice() throws Exception {
        Activity login = loginScreen();
        click(login, R.id.activity_new_login_register);
        Activity phone = follow(login);
        typeInto(phone, R.id.activity_new_login_register_phoneNum, "13800000003");
        click(phone, R.id.activity_new_register_send);
        String code = server.lastSmsCode("13800000003");
        NewRegisterVerifyActivity verify = (NewRegisterVerifyActivity) follow(phone);
        // the resend waits for the 60 s countdown, which ticks from a thread of its own once a real second
        View reSend = verify.findViewById(R.id.activity_new_registerVerify_reSend);
        // Waits at most 30 rounds of 100 ms, about 3 s of real time, and drains the main looper
        // each round so the countdown's updates reach the view. It stops as soon as the resend
        // button is disabled.
        for (int i = 0; i < 30 && reSend.isEnabled(); i++) {
            Thread.sleep(100);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        // Fails if the countdown did not disable the resend button within that bound.
        assertFalse(reSend.isEnabled());
        typeInto(verify, R.id.activity_new_registerVerify_sendNum, code);
        click(verify, R.id.activity_new_registerVerify_next);
        Activity setPwd = follow(verify);
        typeInto(setPwd, R.id.activity_new_register_setPwd, "pass88");
        typeInto(setPwd, R.id.activity_new_register_setPwdAgain, "pass88");
        click(setPwd, R.id.activity_new_register_login);
        assertTrue(PreferenceUtil.getBoolean(setPwd, "isLogin", false));
        // the login screen's history (rows split at '#') holds the phone alone
        assertEquals("#13800000003", SpUtil.getString(setPwd, "usernames"));
        // Once registration completes, the server no longer reports a code for this phone.
        assertNull(server.lastSmsCode("13800000003"));
        assertTrue(follow(setPwd) instanceof NewRegisterIdentitySelectorActivity);
        // Another client logging in with the new password must get a non-empty token, which shows
        // the account now exists on the server.
        assertTrue(loginOnServer("13800000003", "pass88").length() > 0);
    }

    /**
     * The phone checks run locally first, for an empty phone and for a seven-digit one, both
     * through `quickClick`. The already-registered check needs the server and so uses `click`.
     */
    @Test
    public void registerRefusesBadPhonesCodesAndPasswords() throws Exception {
        Activity login = loginScreen();
        click(login, R.id.activity_new_login_register);
        Activity phone = follow(login);
        quickClick(phone, R.id.activity_new_register_send);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        typeInto(phone, R.id.activity_new_login_register_phoneNum, "1380000");
        quickClick(phone, R.id.activity_new_register_send);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        createAccount("13800000004", "abc123");
        typeInto(phone, R.id.activity_new_login_register_phoneNum, "13800000004");
        click(phone, R.id.activity_new_register_send);
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());

        typeInto(phone, R.id.activity_new_login_register_phoneNum, "13800000005");
        click(phone, R.id.activity_new_register_send);
        Activity verify = follow(phone);
        String code = server.lastSmsCode("13800000005");
        // The wrong code is built to differ from the real one whatever it is: "111111" when the
        // real code happens to be "000000", otherwise "000000".
        typeInto(verify, R.id.activity_new_registerVerify_sendNum, code.equals("000000") ? "111111" : "000000");
        click(verify, R.id.activity_new_registerVerify_next);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        typeInto(verify, R.id.activity_new_registerVerify_sendNum, code);
        click(verify, R.id.activity_new_registerVerify_next);
        Activity setPwd = follow(verify);
        // Each row is {password, confirmation, expected toast}. The rows are a 5-character
        // password (below the 6–10 range), an 11-character one (above it), a confirmation rejected
        // for its own format because of '_', and two valid but different entries.
        String[][] cases = {{"abc12", "abc12", "密码应为6-10位数字或英文组成"},
                {"abcdef12345", "abcdef12345", "密码应为6-10位数字或英文组成"},
                {"abc123", "abc_23", "确认密码应为6-10位数字或英文组成"},
                {"abc123", "abc124", "密码和确认密码不一致"}};
        for (String[] c : cases) {
            typeInto(setPwd, R.id.activity_new_register_setPwd, c[0]);
            typeInto(setPwd, R.id.activity_new_register_setPwdAgain, c[1]);
            quickClick(setPwd, R.id.activity_new_register_login);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // None of the four cases may log the user in.
        assertFalse(PreferenceUtil.getBoolean(setPwd, "isLogin", false));
    }

    @Test
    public void registerTellsWhyTheServerRefusedIt() throws Exception {
        Activity login = loginScreen();
        click(login, R.id.activity_new_login_register);
        Activity phone = follow(login);
        typeInto(phone, R.id.activity_new_login_register_phoneNum, "13800000014");
        click(phone, R.id.activity_new_register_send);
        Activity verify = follow(phone);
        typeInto(verify, R.id.activity_new_registerVerify_sendNum, server.lastSmsCode("13800000014"));
        click(verify, R.id.activity_new_registerVerify_next);
        Activity setPwd = follow(verify);
        // the number is registered elsewhere before the password is set
        createAccount("13800000014", "abc123");
        typeInto(setPwd, R.id.activity_new_register_setPwd, "pass88");
        typeInto(setPwd, R.id.activity_new_register_setPwdAgain, "pass88");
        click(setPwd, R.id.activity_new_register_login);
        // A refusal at the final registration request reaches the user as the same
        // already-registered toast that the phone screen shows.
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        assertFalse(PreferenceUtil.getBoolean(setPwd, "isLogin", false));
    }

    /**
     * The terms link on the phone screen opens `WebActivity`. Only the end of the loaded URL is
     * compared, so the server host does not enter into the check.
     */
    @Test
    public void registerScreenOpensTheTermsPage() throws Exception {
        Activity login = loginScreen();
        click(login, R.id.activity_new_login_register);
        Activity phone = follow(login);
        phone.findViewById(R.id.activity_new_register_read).performClick();
        Activity web = follow(phone);
        assertTrue(web instanceof WebActivity);
        WebView view = firstViewOf(web.getWindow().getDecorView(), WebView.class);
        assertTrue(shadowOf(view).getLastLoadedUrl().endsWith("/ccmedp/m/help/mclause"));
    }

    /**
     * Fills the doctor form through its child screens and popups, then reads the saved profile
     * back from the server.
     */
    @Test
    public void doctorFillsInTheProfileWithHospitalDepartmentAndTitle() throws Exception {
        createAccount("13800000006", "abc123");
        Activity selector = logIn("13800000006", "abc123");
        click(selector, R.id.activity_newRegister_idSelector_doctor);
        // `start` is used instead of `follow` because the controller is needed further down to
        // pause and resume the form.
        ActivityController<?> form = start(selector);
        Activity doctor = form.get();
        typeInto(doctor, R.id.activity_doctor_information_userName, "王医生");

        click(doctor, R.id.activity_doctor_information_userGender);
        Activity gender = follow(doctor);
        gender.findViewById(R.id.set_gender_man).performClick();
        click(gender, R.id.topbar_btn_Right);
        // Confirming on the gender screen's right top-bar button finishes it.
        assertTrue(gender.isFinishing());

        click(doctor, R.id.activity_doctor_information_userProvince);
        // Province, city and hospital are picked in this order; a later test shows the hospital
        // picker refuses to open while no province or city is set.
        pickInPopup("北京市");
        click(doctor, R.id.activity_doctor_information_userCity);
        pickInPopup("北京市");
        click(doctor, R.id.activity_doctor_information_userHospitalSelect);
        pickInPopup("北京协和医院");

        // The department is picked in two levels: a top-level row opens a second list, and picking
        // there finishes that second screen.
        click(doctor, R.id.activity_doctor_information_userDepartment);
        Activity first = follow(doctor);
        clickRow(first, R.id.province_info_lv, "内科");
        Activity second = follow(first);
        clickRow(second, R.id.province_info_lv, "心血管内科");
        assertTrue(second.isFinishing());

        click(doctor, R.id.activity_doctor_information_userProfessor);
        Activity title = follow(doctor);
        clickRow(title, R.id.position_xlistview, "主治医师");
        assertTrue(title.isFinishing());

        // The form is paused and resumed, as when the user returns from the child screens, before
        // its fields are read.
        form.pause().resume();
        assertEquals("男", viewText(doctor, R.id.activity_doctor_information_userGender));
        assertEquals("心血管内科", viewText(doctor, R.id.activity_doctor_information_userDepartment));
        assertEquals("主治医师", viewText(doctor, R.id.activity_doctor_information_userProfessor));
        typeInto(doctor, R.id.activity_doctor_information_userProfessionalCertificate, "110101200012345");
        click(doctor, R.id.activity_doctor_information_userSend);
        assertTrue(follow(doctor) instanceof MainActivity);

        // The profile is looked up by the token the login stored. The gender picked as "男" is held
        // as "1", the doctor identity type is 1 (students get 2), and `isComplete` is 1 once the
        // form has been sent.
        JsonObject user = show(PreferenceUtil.getString(doctor, "token", ""));
        assertEquals("王医生", user.get("userName").getAsString());
        assertEquals("1", user.get("userGender").getAsString());
        assertEquals("北京协和医院", user.get("hospital").getAsString());
        assertEquals(1, user.get("hospitalId").getAsInt());
        assertEquals("心血管内科", user.get("deptSub").getAsString());
        assertEquals("主治医师", user.get("userPostion").getAsString());
        assertEquals("MTEwMTAxMjAwMDEyMzQ1", user.get("certificate").getAsString());
        assertEquals(1, user.get("identityType").getAsInt());
        assertEquals(1, user.get("isComplete").getAsInt());
    }

    /**
     * On submit, the name is checked before the province. The hospital picker has its own check
     * for province and city. A hospital typed by hand in place of a picked one is accepted, so the
     * next missing field reported is the department.
     */
    @Test
    public void doctorFormChecksItsFieldsAndKeepsATypedHospital() throws Exception {
        createAccount("13800000007", "abc123");
        Activity selector = logIn("13800000007", "abc123");
        click(selector, R.id.activity_newRegister_idSelector_doctor);
        Activity doctor = follow(selector);
        quickClick(doctor, R.id.activity_doctor_information_userSend);
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        typeInto(doctor, R.id.activity_doctor_information_userName, "李医生");
        quickClick(doctor, R.id.activity_doctor_information_userSend);
        assertEquals("省份不能为空", ShadowToast.getTextOfLatestToast());
        quickClick(doctor, R.id.activity_doctor_information_userHospitalSelect);
        assertEquals("省市不能为空", ShadowToast.getTextOfLatestToast());
        click(doctor, R.id.activity_doctor_information_userProvince);
        pickInPopup("上海市");
        click(doctor, R.id.activity_doctor_information_userCity);
        pickInPopup("上海市");
        typeInto(doctor, R.id.activity_doctor_information_userHospital, "浦东社区医院");
        settle();
        click(doctor, R.id.activity_doctor_information_userSend);
        assertEquals("科室不能为空", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The phone checks on the student form run locally, before the hospital check. The related
     * hospital comes from a screen opened for a result, which this test must hand back by hand.
     */
    @Test
    public void studentFillsInTheProfileWithARelatedHospital() throws Exception {
        createAccount("13800000008", "abc123");
        Activity selector = logIn("13800000008", "abc123");
        click(selector, R.id.activity_newRegister_idSelector_student);
        Activity student = follow(selector);
        typeInto(student, R.id.activity_student_information_realName, "张同学");
        quickClick(student, R.id.activity_student_information_send);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        typeInto(student, R.id.activity_student_information_phoneNum, "12345");
        quickClick(student, R.id.activity_student_information_send);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        typeInto(student, R.id.activity_student_information_phoneNum, "13900000008");
        typeInto(student, R.id.activity_student_information_gender, "男");
        typeInto(student, R.id.activity_student_information_id, "110101200001011234");
        quickClick(student, R.id.activity_student_information_send);
        assertEquals("请选择医院", ShadowToast.getTextOfLatestToast());

        click(student, R.id.activity_student_information_relationHospital);
        // The started intent is peeked, not taken, so `follow` can still open it. It is kept
        // because Robolectric does not pass a result between activities built on their own, so
        // `receiveResult` below needs it.
        Intent forResult = shadowOf(student).peekNextStartedActivityForResult().intent;
        Activity related = follow(student);
        click(related, R.id.activity_relevancy_hospital_add);
        RecyclerView rows = (RecyclerView) related.findViewById(R.id.activity_relevancy_hospital_recyclerView);
        // Each picker of the single added row is tapped in turn: province, then city, then
        // hospital.
        tap(rows, 0, R.id.item_add_hospital_city);
        pickInPopup("广东省");
        tap(rows, 0, R.id.item_add_hospital_area);
        pickInPopup("深圳市");
        tap(rows, 0, R.id.item_add_hospital_all);
        pickInPopup("深圳市人民医院");
        click(related, R.id.activity_relevancy_hospital_send);
        assertTrue(related.isFinishing());
        // The relation screen finishes with result code 6. That code and its result intent are
        // then handed to the student screen as if it had returned normally.
        assertEquals(6, shadowOf(related).getResultCode());
        shadowOf(student).receiveResult(forResult, shadowOf(related).getResultCode(), shadowOf(related).getResultIntent());

        click(student, R.id.activity_student_information_send);
        assertTrue(follow(student) instanceof MainActivity);
        JsonObject user = show(PreferenceUtil.getString(student, "token", ""));
        assertEquals("张同学", user.get("userName").getAsString());
        assertEquals("MTM5MDAwMDAwMDg=", user.get("userPhone").getAsString());
        assertEquals(2, user.get("identityType").getAsInt());
        assertEquals("1", user.get("userGender").getAsString());
        assertEquals("MTEwMTAxMjAwMDAxMDExMjM0", user.get("userCertIdt").getAsString());
        // The count of 1 matches the one row added on the relation screen.
        assertEquals(1, user.get("relationHospitalCount").getAsInt());
        assertEquals(1, user.get("isComplete").getAsInt());
    }

    /**
     * The device-bound captcha is checked before the SMS is sent, and the password mismatch is
     * refused on the reset screen before any request.
     */
    @Test
    public void forgottenPasswordIsResetWithCaptchaAndSmsCode() throws Exception {
        createAccount("13800000009", "abc123");
        Activity login = loginScreen();
        click(login, R.id.activity_new_login_forgetPwd);
        Activity forget = follow(login);
        // The captcha on the server is keyed by this device id, so the right answer is fetched for
        // it further down.
        String imei = com.belleto.util.DeviceUtil.getDeviceId(forget);
        typeInto(forget, R.id.forget_edit, "13800000009");
        typeInto(forget, R.id.forget_edit_img, "wrong");
        click(forget, R.id.forget_getcode);
        assertEquals("图片验证码错误", ShadowToast.getTextOfLatestToast());
        typeInto(forget, R.id.forget_edit_img, server.captchaCode(imei));
        click(forget, R.id.forget_getcode);
        assertEquals("验证码已发送到13800000009", ShadowToast.getTextOfLatestToast());
        // The top bar's right button moves on from the phone step to the reset screen.
        click(forget, R.id.topbar_btn_Right);
        Activity reset = follow(forget);
        typeInto(reset, R.id.reset_edit_code, server.lastSmsCode("13800000009"));
        typeInto(reset, R.id.reset_edit_paw, "new456");
        typeInto(reset, R.id.reset_edit_repaw, "new457");
        click(reset, R.id.topbar_btn_Right);
        assertEquals("密码和确认密码不一致", ShadowToast.getTextOfLatestToast());
        typeInto(reset, R.id.reset_edit_repaw, "new456");
        click(reset, R.id.topbar_btn_Right);
        assertEquals("新密码设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(reset.isFinishing());
        // The new password must now work for another client.
        assertTrue(loginOnServer("13800000009", "new456").length() > 0);
    }

    /**
     * With matching new passwords but a wrong old one, the server refuses the change. Then, with
     * the right old password, a mismatched confirmation is refused. After success the
     * basic-profile screen opens.
     */
    @Test
    public void changePasswordFromSettingsThenShowsTheBasicProfile() throws Exception {
        createAccount("13800000010", "abc123");
        logIn("13800000010", "abc123");
        Activity settings = settingsFromMeTab();
        click(settings, R.id.setting_rela_change);
        Activity change = follow(settings);
        typeInto(change, R.id.change_password_old_edit, "abc999");
        typeInto(change, R.id.change_password_edit, "xyz789");
        typeInto(change, R.id.change_repassword_edit, "xyz789");
        click(change, R.id.topbar_btn_Right);
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        typeInto(change, R.id.change_password_old_edit, "abc123");
        typeInto(change, R.id.change_repassword_edit, "xyz780");
        click(change, R.id.topbar_btn_Right);
        assertEquals("新密码和确认密码不一致", ShadowToast.getTextOfLatestToast());
        typeInto(change, R.id.change_repassword_edit, "xyz789");
        click(change, R.id.topbar_btn_Right);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        Activity info = follow(change);
        assertTrue(info instanceof SetUserInfoActivity);
        assertEquals("13800000010", viewText(info, R.id.tv_nick_name));
        assertTrue(loginOnServer("13800000010", "xyz789").length() > 0);
    }

    /**
     * Logging out needs the positive button of the confirm dialog, and the main looper is drained
     * so the click's work runs before the checks.
     */
    @Test
    public void logOutClearsTheLoginAndTheLoginScreenOffersTheEarlierPhone() throws Exception {
        createAccount("13800000011", "abc123");
        logIn("13800000011", "abc123");
        Activity settings = settingsFromMeTab();
        click(settings, R.id.setting_btn_loginout);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(PreferenceUtil.getBoolean(settings, "isLogin", false));
        // The default "x" is returned only when the key is absent, so getting "" proves the token
        // is stored as empty rather than removed.
        assertEquals("", PreferenceUtil.getString(settings, "token", "x"));
        assertEquals(View.GONE, settings.findViewById(R.id.setting_btn_loginout).getVisibility());

        // Two more phones are put in front of the stored history in its '#'-separated form, so the
        // phone logged in earlier comes third, at position 2.
        SpUtil.SaveString(settings, "usernames", "#13800000012#13800000013" + SpUtil.getString(settings, "usernames"));
        Activity login = loginScreen();
        click(login, R.id.activity_new_login_userHistoryName);
        ListView phones = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.snf_listview);
        phones.setSelection(2); // (the user scrolls to the third phone)
        settle();
        // `getChildAt` counts only the visible children, so the list position is shifted by the
        // first visible one; for example, with row 1 at the top, the third phone is child 1.
        assertTrue(reachable(phones.getChildAt(2 - phones.getFirstVisiblePosition())));
        pickInPopup("13800000011");
        assertEquals("13800000011", viewText(login, R.id.activity_new_login_userName));
    }

    // ---- steps through the app ----

    /** The login screen that the main screen opens for a logged-out user. */
    private static Activity loginScreen() throws Exception {
        // `setup()` takes `MainActivity` through create, start and resume. Because nobody is
        // logged in, the screen it then starts is expected to be the login screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        Activity login = follow(main);
        assertTrue(login instanceof NewLoginActivity);
        return login;
    }

    /** Logs in on the login screen; returns the screen the login routes to (null when none). */
    private static Activity logIn(String phone, String pwd) throws Exception {
        Activity login = loginScreen();
        logInOn(login, phone, pwd);
        // For an account whose profile is not yet filled in, this is the identity selector, as the
        // tests above show.
        return follow(login);
    }

    /** Settings, opened from the "me" tab of the main screen. */
    private static Activity settingsFromMeTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        main.findViewById(R.id.tab_person_info).performClick();
        settle();
        // Drops anything the main screen or its tab started earlier, so that `follow` after the
        // settings click yields settings and not an older intent.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.my_fragment_setting).performClick();
        Activity settings = follow(main);
        assertTrue(settings instanceof SettingActivity);
        return settings;
    }

    /** Starts the activity the given one started and keeps its controller (to pause and resume it). */
    private static ActivityController<? extends Activity> start(Activity from) throws Exception {
        // Needs an explicit intent: the class is resolved from the component's name. `asSubclass`
        // throws `ClassCastException` if that class is not an `Activity`.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // The activity is built with the started intent itself, so its extras arrive as the app
        // sent them.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        settle();
        return controller;
    }

    /** A click whose result shows at once (a check before any request). */
    private static void quickClick(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // `idle()` runs only what is already queued on the main looper; it does not wait for
        // background work, so it suits checks made before any request.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
    /** Clicks the row of an XListView whose item is shown with the given text. */
    private static void clickRow(Activity activity, int listId, String text) throws InterruptedException {
        com.belleto.widget.XListView list = (com.belleto.widget.XListView) activity.findViewById(listId);
        // Each row view is built fresh from the adapter with no view to reuse, and rows are
        // matched by containment. So "内科" would also match a "心血管内科" row listed before it, and the
        // first match wins.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (textOf(list.getAdapter().getView(i, null, list)).contains(text)) {
                list.performItemClick(null, i, i);
                settle();
                return;
            }
        }
        // Reached only when no row's text contains the wanted text.
        throw new AssertionError("no row " + text);
    }

    /** The texts of a view and the views in it. */
    private static String textOf(View view) {
        // Any `TextView`, buttons and edit boxes included, gives its own text.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each child's text is followed by a space, so texts from different children do
                // not run together; a view that is neither a `TextView` nor a group gives "".
                sb.append(textOf(group.getChildAt(i))).append(' ');
            }
        }
        return sb.toString();
    }

    // ---- the server, as another client sees it ----

    /** The token of a login, or "" when refused. */
    private static String loginOnServer(String phone, String pwd) throws Exception {
        // The password travels as an MD5 hex digest. A result of 0 means success, and then the
        // token is taken from `data`.
        JsonObject reply = json(postForm("/m/login/up", "loginName=" + phone + "&pwd=" + md5Hex(pwd)));
        return reply.get("result").getAsInt() == 0 ? reply.getAsJsonObject("data").get("token").getAsString() : "";
    }

    /** The UserAll the server holds for a token. */
    private static JsonObject show(String token) throws Exception {
        // The token is URL-encoded because it is sent inside a form body, where characters such as
        // '&', '=' or '+' would break the fields.
        return json(postForm("/m/user/show", "token=" + URLEncoder.encode(token, "UTF-8"))).getAsJsonObject("data");
    }

    private static JsonObject json(String reply) {
        return new JsonParser().parse(reply).getAsJsonObject();
    }
}
