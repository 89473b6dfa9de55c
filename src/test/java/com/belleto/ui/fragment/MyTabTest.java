/*
 * Tests the "me" tab and the profile editors reached from it. Each test first creates its account
 * directly on the server: account logs in over postForm and keeps the token, then update or
 * /m/userRegion/update shapes it as a doctor or a student. The app is then started as a user would
 * start it, and the fields main, token and doctorScreen carry state between the helpers, so
 * account must run before update, show and rows, and doctorCenter sets doctorScreen for tests that
 * pause and resume it. Assertions check both the screen and what the server stored, read back
 * through show and rows.
 */
package com.belleto.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belleto.ui.AppTest;
import com.belleto.ui.R;
import com.belleto.ui.activity.DoctorPersonalCenterActivity;
import com.belleto.ui.activity.MainActivity;
import com.belleto.ui.activity.PendingActivity;
import com.belleto.ui.activity.ProfessionalCertificateActivity;
import com.belleto.ui.activity.RelevancyHospitalActivity;
import com.belleto.ui.activity.StudentPersonalCenterActivity;
import com.belleto.widget.XListView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLEncoder;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The "me" tab, the doctor's and the student's profile editors, the certificate review, related hospitals. */
public class MyTabTest extends AppTest {
    /**
     * First account is 13700000101; each account() call takes the next number, so accounts never
     * collide within a run.
     */
    private static final AtomicLong PHONES = new AtomicLong(13700000100L);
    /** A code in the server's register of licences (approved), and one that is well-formed but unknown (pending). */
    private static final String LICENCE = "110101200012345";
    private static final String UNKNOWN_LICENCE = "440301199900001";

    /**
     * Set by openMeTab; the tests click tabs and read views on it after child screens close.
     */
    private MainActivity main;
    /**
     * Kept as a controller so a test can pause and resume the doctor's screen and make it reload
     * after a child screen finishes.
     */
    private ActivityController<DoctorPersonalCenterActivity> doctorScreen;
    /**
     * Token of the most recent account(); update, show and rows all act on that account.
     */
    private String token;

    @Test
    public void meTabShowsTheDoctorsSummary() throws Exception {
        openMeTab(doctor(LICENCE));
        assertEquals("王医生", viewText(main, R.id.my_fragment_userName));
        assertEquals("主治医师", viewText(main, R.id.my_fragment_userPosition));
        assertEquals("心血管内科", viewText(main, R.id.my_fragment_userDepartment));
        assertEquals("北京协和医院", viewText(main, R.id.my_fragment_userHosipital));
        // A new account has no fans and no messages, so both counts read "0".
        assertEquals("0", viewText(main, R.id.my_fragment_userFansNum));
        assertEquals("0", viewText(main, R.id.my_fragment_userMessageNum));
        // The credit row is shown for a doctor; studentSeesNoCreditRowNorWorkplace checks that it
        // is hidden for a student.
        assertEquals(View.VISIBLE, main.findViewById(R.id.my_fragment_credit).getVisibility());
        // the own profile, opened from the picture, shows the title under the name
        main.findViewById(R.id.my_fragment_userIcon).performClick();
        // Clicking the picture opens the user's own profile page.
        assertEquals("主治医师", viewText(follow(main), R.id.homepage_position));
    }

    @Test
    public void studentSeesNoCreditRowNorWorkplace() throws Exception {
        openMeTab(student());
        assertEquals("张同学", viewText(main, R.id.my_fragment_userName));
        assertEquals(View.GONE, main.findViewById(R.id.my_fragment_credit).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.my_fragment_userHosipital).getVisibility());
        main.findViewById(R.id.my_fragment_userEdit).performClick();
        // The edit button opens a different editor by identity: the student one here,
        // DoctorPersonalCenterActivity for a doctor.
        assertTrue(follow(main) instanceof StudentPersonalCenterActivity);
    }

    @Test
    public void doctorEditsTheProfileAndSeesItOnTheNextOpen() throws Exception {
        Activity doctor = doctorCenter(doctor(LICENCE));
        // LICENCE is in the server's register, so the certificate shows as approved.
        assertEquals("已认证", viewText(doctor, R.id.activity_doctor_personalCenter_ProfessionalCertificate));

        Activity name = open(doctor, R.id.activity_doctor_personalCenter_userNameLL);
        assertEquals("王医生", viewText(name, R.id.set_username_edit));
        typeInto(name, R.id.set_username_edit, "小王");
        click(name, R.id.topbar_btn_Right);
        // The name editor confirms with a toast; the other editors' results are checked after
        // back.
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        Activity phone = open(doctor, R.id.activity_doctor_personalCenter_phoneNumLL);
        typeInto(phone, R.id.set_username_edit, "13912345678");
        click(phone, R.id.topbar_btn_Right);

        // Each editor is opened from the doctor screen and saved with the top bar's right button.
        Activity gender = open(doctor, R.id.activity_doctor_personalCenter_genderLL);
        gender.findViewById(R.id.set_gender_man).performClick();
        click(gender, R.id.topbar_btn_Right);

        // the hospital: province, city, then a hospital typed in (added to that city)
        Activity province = open(doctor, R.id.activity_doctor_personalCenter_hospitalLL);
        // Each pickRow returns the next level's screen: province, then city, then that city's
        // hospital list.
        Activity city = pickRow(province, R.id.province_info_lv, "广东省");
        Activity hospital = pickRow(city, R.id.province_info_lv, "深圳市");
        // The hospital list's right button opens a dialog for typing a hospital not in the list.
        hospital.findViewById(R.id.topbar_btn_Right).performClick();
        Dialog typed = ShadowDialog.getLatestDialog();
        ((EditText) typed.findViewById(R.id.etInfo)).setText("深圳市第二人民医院");
        typed.findViewById(R.id.dialog_ok).performClick();
        settle();
        // A typed hospital that the server accepts closes the hospital list.
        assertTrue(hospital.isFinishing());

        Activity first = open(doctor, R.id.activity_doctor_personalCenter_departmentLL);
        // Departments have two levels, a group then a sub-department, both in province_info_lv
        // lists.
        pickRow(pickRow(first, R.id.province_info_lv, "外科"), R.id.province_info_lv, "骨科");
        pickRow(open(doctor, R.id.activity_doctor_personalCenter_professorLL), R.id.position_xlistview, "主任医师");
        Activity direction = open(doctor, R.id.activity_doctor_personalCenter_ResearchDirectionLL);
        typeInto(direction, R.id.activity_setResearchDirection_editText, "关节置换");
        click(direction, R.id.topbar_btn_Right);
        Activity card = open(doctor, R.id.activity_doctor_personalCenter_id);
        typeInto(card, R.id.set_usercard_edit, "11010119900307123X");
        click(card, R.id.topbar_btn_Right);

        // With an approved certificate, back is allowed and finishes the editor.
        doctor.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(doctor.isFinishing());
        // The tab is clicked again so the me tab reloads and shows the edited values.
        main.findViewById(R.id.tab_person_info).performClick();
        settle();
        assertEquals("小王", viewText(main, R.id.my_fragment_userName));
        assertEquals("主任医师", viewText(main, R.id.my_fragment_userPosition));
        assertEquals("骨科", viewText(main, R.id.my_fragment_userDepartment));
        assertEquals("深圳市第二人民医院", viewText(main, R.id.my_fragment_userHosipital));

        // the next open shows what the server stored
        main.findViewById(R.id.my_fragment_userEdit).performClick();
        Activity again = follow(main);
        // These values are only shown by the editor, so reopening it proves the server stored
        // them.
        assertEquals("13912345678", viewText(again, R.id.activity_doctor_personalCenter_phoneNum));
        assertEquals("男", viewText(again, R.id.activity_doctor_personalCenter_gender));
        assertEquals("深圳市第二人民医院", viewText(again, R.id.activity_doctor_personalCenter_hospital));
        assertEquals("关节置换", viewText(again, R.id.activity_doctor_personalCenter_ResearchDirection));
        assertEquals("11010119900307123X", viewText(again, R.id.activity_doctor_personalCenter_idNum));
    }

    @Test
    public void editorsRefuseEmptyOrMalformedValues() throws Exception {
        Activity doctor = doctorCenter(doctor(LICENCE));
        // Each pair is input then expected toast; both go through the same phone editor, which
        // stays open.
        String[][] items = {{"", "填写内容不能为空"}, {"1391234", "手机号格式有误!"}};
        Activity phone = open(doctor, R.id.activity_doctor_personalCenter_phoneNumLL);
        for (String[] item : items) {
            typeInto(phone, R.id.set_username_edit, item[0]);
            click(phone, R.id.topbar_btn_Right);
            assertEquals(item[1], ShadowToast.getTextOfLatestToast());
        }
        Activity email = open(doctor, R.id.activity_doctor_personalCenter_email);
        // An address without @ is refused.
        typeInto(email, R.id.set_username_edit, "wang.example.com");
        click(email, R.id.topbar_btn_Right);
        assertEquals("邮箱格式有误!", ShadowToast.getTextOfLatestToast());
        Activity card = open(doctor, R.id.activity_doctor_personalCenter_id);
        // Ten digits is the wrong length for an ID number.
        typeInto(card, R.id.set_usercard_edit, "1101011990");
        click(card, R.id.topbar_btn_Right);
        assertEquals("身份证号位数不正确", ShadowToast.getTextOfLatestToast());
        Activity direction = open(doctor, R.id.activity_doctor_personalCenter_ResearchDirectionLL);
        // Saving an empty research direction is refused on the client side.
        click(direction, R.id.topbar_btn_Right);
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        // a blank hospital name is refused by the server, and the screen stays
        Activity cities = pickRow(open(doctor, R.id.activity_doctor_personalCenter_hospitalLL), R.id.province_info_lv, "上海市");
        Activity hospital = pickRow(cities, R.id.province_info_lv, "上海市");
        click(hospital, R.id.topbar_btn_Right);
        // Confirming the dialog with nothing typed sends a blank name, and the server's refusal
        // comes back as a toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        settle();
        assertEquals("医院名称不能为空", ShadowToast.getTextOfLatestToast());
        // No refused edit closes its screen.
        assertFalse(hospital.isFinishing() || phone.isFinishing() || email.isFinishing() || card.isFinishing());
        // The account's phone is still empty, so neither refused phone value reached the server.
        assertEquals("", show().get("userPhone").getAsString());
    }

    @Test
    public void rejectedCertificateKeepsTheDoctorUntilANewCodeIsSent() throws Exception {
        // The code "12345" leaves the certificate at a failed review.
        Activity doctor = doctorCenter(doctor("12345"));
        assertEquals("审核失败", viewText(doctor, R.id.activity_doctor_personalCenter_ProfessionalCertificate));
        doctor.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        // While the certificate is not approved, back is refused and the doctor is told to
        // complete it first.
        assertFalse(doctor.isFinishing());
        assertEquals("请先完善职业医师资格证书", ShadowToast.getTextOfLatestToast());

        Activity pending = open(doctor, R.id.activity_doctor_personalCenter_ProfessionalCertificateLL);
        assertEquals(View.VISIBLE, pending.findViewById(R.id.activity_pending_pindingFailed).getVisibility());
        // From the failed review, the re-edit button opens the certificate form.
        Activity code = open(pending, R.id.activity_pending_reEdit);
        assertTrue(code instanceof ProfessionalCertificateActivity);
        click(code, R.id.activity_professional_certificate_send);
        // Sending an empty code is refused before any request.
        assertEquals("医生/护士执业资格证书编码不能为空", ShadowToast.getTextOfLatestToast());
        typeInto(code, R.id.activity_professional_certificate_num, UNKNOWN_LICENCE);
        click(code, R.id.activity_professional_certificate_send);
        // A well-formed code is accepted and the form closes, even though the server does not know
        // it.
        assertTrue(code.isFinishing());
        // Pausing and resuming reruns the doctor screen's resume work, so it reloads the new
        // review state.
        doctorScreen.pause().resume(); // the doctor's screen shows again

        // the new code waits for review; leaving is allowed again
        Activity reviewing = open(doctor, R.id.activity_doctor_personalCenter_ProfessionalCertificateLL);
        // The unknown code shows as waiting for review rather than failed.
        assertTrue(reviewing instanceof PendingActivity);
        assertEquals(View.VISIBLE, reviewing.findViewById(R.id.activity_pending_nowPinding).getVisibility());
        assertEquals(View.GONE, reviewing.findViewById(R.id.activity_pending_pindingFailed).getVisibility());
        doctor.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        // A code under review no longer blocks back.
        assertTrue(doctor.isFinishing());
    }

    @Test
    public void approvedCertificateShowsItsCode() throws Exception {
        Activity doctor = doctorCenter(doctor(LICENCE));
        Activity pending = open(doctor, R.id.activity_doctor_personalCenter_ProfessionalCertificateLL);
        assertEquals(View.VISIBLE, pending.findViewById(R.id.activity_pending_pindingSuccess).getVisibility());
        // The approved view shows the stored code decoded back to LICENCE.
        assertEquals(LICENCE, viewText(pending, R.id.activity_pending_pindingSuccess_num));
    }

    @Test
    public void studentManagesRelatedHospitals() throws Exception {
        openMeTab(student());
        main.findViewById(R.id.my_fragment_userEdit).performClick();
        // The student screen is built from the started intent with a controller, so it can be
        // paused and resumed once the hospital list has changed.
        ActivityController<StudentPersonalCenterActivity> center = Robolectric.buildActivity(
                StudentPersonalCenterActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        settle();
        Activity student = center.get();
        // student() created one related hospital on the server, hence a count of 1.
        assertEquals("1个", viewText(student, R.id.activity_student_personalCenter_relevancyHospital));
        Activity related = open(student, R.id.activity_student_personalCenter_relevancyHospitalLL);
        assertTrue(related instanceof RelevancyHospitalActivity);
        RecyclerView rows = (RecyclerView) related.findViewById(R.id.activity_relevancy_hospital_recyclerView);
        assertEquals("北京协和医院", viewText(row(rows, 0), R.id.item_add_hospital_hospital));
        // the row from the server lists its own city's hospitals and its own province's cities
        tap(rows, 0, R.id.item_add_hospital_all);
        pickInPopup("北京大学第一医院");
        tap(rows, 0, R.id.item_add_hospital_area);
        pickInPopup("北京市");

        // a row picked from the lists below the one there, which is then deleted (on the server at once)
        related.findViewById(R.id.activity_relevancy_hospital_add).performClick();
        settle();
        tap(rows, 1, R.id.item_add_hospital_city);
        pickInPopup("广东省");
        tap(rows, 1, R.id.item_add_hospital_area);
        pickInPopup("广州市");
        tap(rows, 1, R.id.item_add_hospital_all);
        pickInPopup("中山大学附属第一医院");
        // Deleting row 0 asks for confirmation and removes it on the server at once, so the picked
        // row moves to index 0.
        tap(rows, 0, R.id.item_add_hospital_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // The server's list is empty until send, because the new row is not saved yet.
        assertEquals(0, rows(token).size());
        assertEquals("中山大学附属第一医院", viewText(row(rows, 0), R.id.item_add_hospital_hospital));

        // and a row typed in
        related.findViewById(R.id.activity_relevancy_hospital_add).performClick();
        settle();
        tap(rows, 1, R.id.item_add_hospital_city);
        pickInPopup("广东省");
        tap(rows, 1, R.id.item_add_hospital_area);
        pickInPopup("深圳市");
        // The second new row gets a hospital typed in, not picked.
        EditText typed = (EditText) row(rows, 1).findViewById(R.id.item_add_hospital_hospital);
        typed.requestFocus();
        typed.setText("南山社区医院");
        settle();
        // The popup open after typing is dismissed so the send button receives the click.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        related.findViewById(R.id.activity_relevancy_hospital_send).performClick();
        settle();
        // A successful send closes the related-hospital screen.
        assertTrue(related.isFinishing());

        JsonArray saved = rows(token);
        assertEquals(2, saved.size());
        assertEquals("中山大学附属第一医院", saved.get(0).getAsJsonObject().get("hospital").getAsString());
        // The picked hospital keeps the id from the server's list; the typed one is stored with
        // its city instead.
        assertEquals(4, saved.get(0).getAsJsonObject().get("hospitalId").getAsInt());
        assertEquals("南山社区医院", saved.get(1).getAsJsonObject().get("hospital").getAsString());
        assertEquals("深圳市", saved.get(1).getAsJsonObject().get("city").getAsString());
        // Resuming recounts the related hospitals on the student screen.
        center.pause().resume();
        assertEquals("2个", viewText(student, R.id.activity_student_personalCenter_relevancyHospital));
    }

    @Test
    public void relatedHospitalsAreNotSavedWithARowWithoutHospital() throws Exception {
        openMeTab(student());
        main.findViewById(R.id.my_fragment_userEdit).performClick();
        Activity related = open(follow(main), R.id.activity_student_personalCenter_relevancyHospitalLL);
        related.findViewById(R.id.activity_relevancy_hospital_add).performClick();
        settle();
        // The new row has no hospital, so the whole send is refused.
        related.findViewById(R.id.activity_relevancy_hospital_send).performClick();
        settle();
        assertEquals("请填写医院", ShadowToast.getTextOfLatestToast());
        assertFalse(related.isFinishing());
        // The refused send leaves the server with only the row created by student().
        assertEquals(1, rows(token).size());
    }

    // ---- accounts made on the server, the app's start ----

    /** A doctor with hospital, department and title, whose certificate code is the given one; returns the phone. */
    private String doctor(String certificate) throws Exception {
        String phone = account();
        // identityType=1 marks a doctor; the certificate is Base64-encoded, then URL-encoded like
        // the names.
        update("identityType=1&userName=" + enc("王医生") + "&nickName=" + enc("王医生") + "&hospitalId=1&deptSubId=11"
                + "&userPostionId=2&certificate=" + enc(java.util.Base64.getEncoder().encodeToString(certificate.getBytes())));
        return phone;
    }

    /** A student with a name, a phone and one related hospital; returns the phone. */
    private String student() throws Exception {
        String phone = account();
        // identityType=2 marks a student, who gets no hospital or title fields.
        update("identityType=2&userName=" + enc("张同学") + "&nickName=" + enc("张同学"));
        // Adds the one related hospital the student tests start from; it uses the token of the
        // account just made.
        postForm("/m/userRegion/update", "token=" + token + "&provinceId=11&province=" + enc("北京市") + "&cityId=1101&city="
                + enc("北京市") + "&hospitalId=1&hospital=" + enc("北京协和医院") + "&isDel=0&kid=0");
        return phone;
    }

    private String account() throws Exception {
        String phone = String.valueOf(PHONES.incrementAndGet());
        createAccount(phone, "abc123");
        // The password is sent as its MD5 hex digest, and the reply's data.token authenticates
        // every later request.
        String reply = postForm("/m/login/up", "loginName=" + phone + "&pwd=" + md5Hex("abc123"));
        token = new JsonParser().parse(reply).getAsJsonObject().getAsJsonObject("data").get("token").getAsString();
        return phone;
    }

    private void update(String form) throws Exception {
        String reply = postForm("/m/user/update", "token=" + token + "&" + form);
        // Passes the reply as the failure message, so a refused update shows the server's answer.
        assertTrue(reply, reply.contains("\"result\":0"));
    }

    private JsonObject show() throws Exception {
        // Returns the data object of the user's record, for reading stored fields such as
        // userPhone.
        return new JsonParser().parse(postForm("/m/user/show", "token=" + token)).getAsJsonObject().getAsJsonObject("data");
    }

    private static JsonArray rows(String token) throws Exception {
        // Static and given the token, so it can read any account's related hospitals.
        return new JsonParser().parse(postForm("/m/userRegion/getList", "token=" + token)).getAsJsonObject().getAsJsonArray("data");
    }

    private static String enc(String s) throws Exception {
        // UTF-8 URL encoding keeps the Chinese names and the Base64 padding intact inside the form
        // body.
        return URLEncoder.encode(s, "UTF-8");
    }

    /** Builds MainActivity as the start does, logs in on the login screen it opens, then opens the fourth tab. */
    private void openMeTab(String phone) throws Exception {
        // A fresh start opens the login screen, which follow returns, and the login there is done
        // with the account's phone.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        logInOn(follow(main), phone, "abc123");
        // Clears the started login screen so later follow(main) calls return the screens opened by
        // the test's clicks.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.tab_person_info).performClick();
        settle();
    }

    private Activity doctorCenter(String phone) throws Exception {
        openMeTab(phone);
        main.findViewById(R.id.my_fragment_userEdit).performClick();
        // The intent is taken without follow so the doctor screen can be built with a controller
        // and stored in doctorScreen.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DoctorPersonalCenterActivity.class.getName(), intent.getComponent().getClassName());
        doctorScreen = Robolectric.buildActivity(DoctorPersonalCenterActivity.class, intent).setup();
        settle();
        return doctorScreen.get();
    }

    // ---- the user's hands ----

    /** Clicks a view of the screen and returns the screen that the click opened. */
    private static Activity open(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        // follow returns the activity that the click started.
        return follow(from);
    }

    /** Taps the row of an XListView that shows the text; returns the screen it opened (null when none). */
    private static Activity pickRow(Activity activity, int listId, String text) throws Exception {
        XListView list = (XListView) activity.findViewById(listId);
        // Every adapter position is tried, header and footer included; a null row view is skipped.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // shows matches by exact text anywhere in the row, so the first row with a matching
            // label wins.
            if (row != null && shows(row, text)) {
                list.performItemClick(row, i, i);
                settle();
                return follow(activity);
            }
        }
        // Fails when no row's views show the text.
        throw new AssertionError("no row " + text);
    }

    private static boolean shows(View view, String text) {
        // Exact comparison on the whole text, and EditText counts too because it is a TextView.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().equals(text);
        }
        if (view instanceof ViewGroup) {
            // Searches children depth-first and stops at the first match.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
