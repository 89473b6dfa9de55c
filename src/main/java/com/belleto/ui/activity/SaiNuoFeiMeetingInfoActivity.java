/*
 * Collects a meeting sign-up form (sales name, phone, city, hospital, email, attendee count) and
 * submits it to the server. On success it opens the course list with the returned meeting id. The
 * city field drives a drop-down: any edit that differs from the last picked city posts the trimmed
 * text to a search endpoint and shows a popup, whose list is refilled from the reply through the
 * shared popAdapter. Picking a row writes the city back into the field and records it in
 * currentCity, so the text watcher can tell that write from typing. onCreate binds views first,
 * then initData builds the adapter before initListener attaches the watcher.
 */
package com.belleto.ui.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvabex.bean.SNFCitys;
import com.zenvabex.bean.SnfCity;
import com.zenvabex.bean.SnfMeetResult;
import com.zenvabex.bean.SnfMeetResultBean;
import com.zenvabex.utils.CheckNum;
import com.zenvabex.utils.JsonCallback;
import com.lzy.okgo.OkGo;
import com.belleto.adapter.SNFCityAdapter;
import com.belleto.ui.R;
import com.belleto.util.PreferenceUtil;
import com.belleto.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 参会信息
 */
public class SaiNuoFeiMeetingInfoActivity extends BaseActivity{
    @BindView(R.id.topbar_btn_left)
    TextView topbarBtnLeft;
    @BindView(R.id.topbar_center_title)
    TextView topbarCenterTitle;
    @BindView(R.id.topbar_btn_Right)
    TextView topbarBtnRight;

    @BindView(R.id.activity_sainuofei_meetingInfo_salemanName)
    EditText mSalemanName;
    @BindView(R.id.activity_sainuofei_meetingInfo_phoneNum)
    EditText mPhoneNum;
    @BindView(R.id.activity_sainuofei_meetingInfo_city)
    EditText mCity;
    @BindView(R.id.activity_sainuofei_meetingInfo_hospital)
    EditText mHospital;
    @BindView(R.id.activity_sainuofei_meetingInfo_email)
    EditText mEmail;
    @BindView(R.id.activity_sainuofei_meetingInfo_humanNum)
    EditText mHumanNum;
    @BindView(R.id.activity_sainuofei_meetingInfo_submit)
    TextView mSubmit;
    @BindView(R.id.activity_sainuofei_meetingInfo_llCity)
    LinearLayout mllCity;
    @BindView(R.id.activity_sainuofei_meetingInfo_showCity)
    ImageView mShowCity;


    private List<String> citys = new ArrayList<>();
    private PopupWindow mPopupWindow;
    private boolean popShow= false;
    private ListView mlistview;
    /**
     * Last city list from a successful search; it stays null until the first success, and popup
     * row clicks do nothing while it is null.
     */
    private List<SnfCity> datas;
    private SNFCityAdapter popAdapter;
    /**
     * City last picked from the popup. It starts empty, so clearing the field before anything was
     * picked matches it and starts no search.
     */
    private String currentCity = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sai_nuo_fei_meeting_info);
        ButterKnife.bind(this);
        // initData runs before initListener so popAdapter exists before any text change can reach
        // showPoPupWindow, which hands it to the list.
        initData();
        initListener();
    }

    private void initListener() {
        mCity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The query is the trimmed text, but the check compares the raw text s. For
                // example, after picking X, setText(X) reports s equal to currentCity and is
                // skipped. Clearing the field then gives an empty s that differs, so a search with
                // an empty city runs and the soft keyboard is hidden.
                String city = mCity.getText().toString().trim();
                if (!TextUtils.equals(s, currentCity)) {
                    showPoPupWindow(city);
                    if (city.isEmpty()) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(mCity.getWindowToken(), 0);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 显示城市类别
     * @param city
     */
    private void showPoPupWindow(String city) {
        // A fresh content view and list are inflated on each call and given popAdapter and the
        // click handler; the PopupWindow itself is built only on the first call, with that call's
        // view.
        View popupView = View.inflate(this, R.layout.snf_meet_dialog, null);
        mlistview = (ListView)popupView.findViewById(R.id.snf_listview);
        mlistview.setAdapter(popAdapter);
        // The reply refills popAdapter's own list in place: it is cleared, the returned cities are
        // added and notifyDataSetChanged redraws. A non-zero result shows the server message; a
        // null body does nothing.
        OkGo.<SNFCitys>post("https://courses.example/app/mobileMRecord/search")
                .params("city",city)
                .execute(new JsonCallback<SNFCitys>() {
                    @Override
                    public void onSuccess(SNFCitys snfCitys, Call call, Response response) {
                        if(snfCitys!=null) {
                            if (snfCitys.getResult() ==0){
                                //成功
                                datas = snfCitys.getData();
                                List<SnfCity> citys = popAdapter.getCitys();
                                citys.clear();
                                citys.addAll(datas);
                                popAdapter.notifyDataSetChanged();
                            }else{
                                Toast.makeText(mActivity, snfCitys.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });

        mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // The popup closes first. Then, if a search has succeeded, the row's city goes
                // into currentCity before setText, so the text change that follows matches and
                // does not reopen the popup.
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    isDismiss = true;
                    mPopupWindow.dismiss();
                }
                if (datas != null) {
                    List<SnfCity> citys = popAdapter.getCitys();
                    // The position is checked against the adapter's current list, which a newer
                    // search reply may have replaced.
                    if (citys.size() > 0 && citys.size() > position) {
                        SnfCity snfCity = citys.get(position);
                        currentCity = snfCity.getCity();
                        mCity.setText(snfCity.getCity());
                    } else {
                        if (mPopupWindow != null && mPopupWindow.isShowing())
                            mPopupWindow.dismiss();
                    }
                }
            }
        });
        // Popup size is 280 by 200 dp, converted to pixels through UiUtil.dp2px.
        int width = UiUtil.dp2px(280);
        int height = UiUtil.dp2px(200);
        if (mPopupWindow == null) {
            // 实例化一个PopupWidow
            mPopupWindow = new PopupWindow(popupView,width , height, true);
        }
        // Although it is constructed as focusable, the popup is made non-focusable, so the city
        // EditText keeps focus and typing can go on while the list shows.
        mPopupWindow.setFocusable(false);
        // 设置PopupWindow弹出窗体允许软件输入
        mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // 设置PopupWindow的模式
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 在自定义view显示前设置TOUCHABLE生效
        mPopupWindow.setTouchable(true); // 设置PopupWindow可触摸
        mPopupWindow.setOutsideTouchable(true); // 设置非PopupWindow区域可触摸
        // 设置允许在外点击消失
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // 无色的背景(色值为0)
        mPopupWindow.showAsDropDown(mllCity, 0, 0,5);
    }

    private void initData() {

        // The adapter is created before any search has run, while datas is still null; search
        // replies later refill the list returned by getCitys().
        popAdapter = new SNFCityAdapter(mActivity, datas);

        topbarCenterTitle.setText("参会信息");
    }

    /**
     * Back finishes the screen and submit validates and sends the form. The city arrow toggles the
     * popup, closing it if it is showing and otherwise opening it with an empty search string.
     */
    @OnClick({R.id.topbar_btn_left, R.id.activity_sainuofei_meetingInfo_submit,R.id.activity_sainuofei_meetingInfo_showCity})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.topbar_btn_left:
                finish();
                break;
            case R.id.activity_sainuofei_meetingInfo_submit:
                submit();
                break;
            case R.id.activity_sainuofei_meetingInfo_showCity://弹出城市窗口
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                } else {
                    showPoPupWindow("");
                }
                break;
        }
    }

    /**
     * 提交信息
     */
    private void submit() {
        String salemanName = mSalemanName.getText().toString().trim();
        String phoneNum = mPhoneNum.getText().toString().trim();
        String city = mCity.getText().toString().trim();
        String hospital = mHospital.getText().toString().trim();
        String email = mEmail.getText().toString().trim();
        String humanNum = mHumanNum.getText().toString().trim();

        // The token is read from preferences, defaults to an empty string when none was saved, and
        // is sent as it is.
        String token = PreferenceUtil.getString(SaiNuoFeiMeetingInfoActivity.this,"token","");

        // All six trimmed fields must be non-empty, so a field holding only spaces counts as empty
        // and gives the empty-content toast without a request.
        if(!TextUtils.isEmpty(salemanName)
                && !TextUtils.isEmpty(phoneNum)
                && !TextUtils.isEmpty(city)
                && !TextUtils.isEmpty(hospital)
                && !TextUtils.isEmpty(email)
                && !TextUtils.isEmpty(humanNum)
                ) {
            // The phone is checked with CheckNum.isMobile only after the emptiness check; a bad
            // number stops here without a request.
            if (!CheckNum.isMobile(phoneNum)) {
                Toast.makeText(SaiNuoFeiMeetingInfoActivity.this, "手机号码格式错误", Toast.LENGTH_SHORT).show();
            } else {
                // The request names differ from the views: the sales name goes as saleName and the
                // attendee count as meetNum.
                OkGo.<SnfMeetResultBean>post("https://courses.example/app/mobileMRecord/save")
                        .params("saleName", salemanName)
                        .params("phone", phoneNum)
                        .params("city", city)
                        .params("hospital", hospital)
                        .params("email", email)
                        .params("meetNum", humanNum)
                        .params("token",token)
                        .execute(new JsonCallback<SnfMeetResultBean>() {
                            @Override
                            public void onSuccess(SnfMeetResultBean snfMeetResultBean, Call call, Response response) {
                                if(snfMeetResultBean!=null){
                                    // On result 0 the reply's meeting id is passed under the key
                                    // mitId, which SainuofeiCourseActivity reads with getIntExtra;
                                    // this form then finishes and shows the server message.
                                    if(snfMeetResultBean.getResult() ==0){
                                        SnfMeetResult data = snfMeetResultBean.getData();
                                        int metId = data.getMetId();
                                        //进入课程列表页面
                                        Intent intent =new Intent(mActivity,SainuofeiCourseActivity.class);
                                        intent.putExtra("mitId",metId);
                                        startActivity(intent);
                                        finish();
                                        Toast.makeText(mActivity, snfMeetResultBean.getMsg(), Toast.LENGTH_SHORT).show();
                                    }else{
                                        Toast.makeText(mActivity, snfMeetResultBean.getMsg(), Toast.LENGTH_SHORT).show();
                                    }

                                }

                            }
                        });
            }
        }else{
            Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Set to true when a popup row is picked, and back to false when the city field is tapped.
     */
    private boolean isDismiss = false;
    @OnClick(R.id.activity_sainuofei_meetingInfo_city)
    public void onClick() {
        isDismiss = false;
    }
}
