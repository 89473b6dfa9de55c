/*
 * Collects several text fields, a begin and an end time and one of two type toggles, and submits
 * them as one create request. Every control sends its clicks to onClick, keyed by view id. The two
 * type buttons work as a pair in which at most one is on, and the two time fields open a date-time
 * picker instead of the keyboard. The submit branch checks time order and completeness, then calls
 * copsInitCops with the courseId from the launching intent and the stored token. The reply,
 * matched by request id 202 in handleResponse, shows a success toast and closes the screen.
 */
package com.belleto.ui.copsactivity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.qqtheme.framework.picker.DateTimePicker;

import com.belleto.manager.HttpManager;
import com.belleto.manager.HttpService;
import com.belleto.ui.R;
import com.belleto.ui.activity.BaseActivity;
import com.belleto.util.PreferenceUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CopsInitActivity extends BaseActivity  implements View.OnClickListener{

    private ImageView copscloseinit_btn;
    private EditText zhujiangHostpital_et;
    private Button duoduiduocopsswitchoff_btn;
    private Button yiduiduocopsswitchoff_btn;
    private EditText copszhuchiren_et;
    private EditText copsmeetingtime_beginet;
    private EditText copsmeetingtime_endet;
    private EditText copszhuchirenpwd_et;
    private EditText copsfangjianpwd_et;
    private EditText copsduanxinphone_et;
    private TextView copsstartbegain_btn;
    private EditText copszhuti_et;


    private HttpService mHttpService;
    private String time;
    private boolean isDuoduiduo;  //true是选中，false是取消
    private boolean isYiduiduo;   //true是选中，false是取消

    /**
     * Taken from the launching intent and sent unchanged with the create request; it is null when
     * the extra is absent.
     */
    private String courseId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cops_init_class);
        mHttpService = HttpService.getInstance(mActivity);
        courseId = getIntent().getStringExtra("courseId");   //初始化重新启动创建新的房间时添加一个参数值

        initView();

    }

    private void initView(){
        copscloseinit_btn = (ImageView) findViewById(R.id.copscloseinit_btn);  //关闭按钮
        // Each clickable view registers this activity as its listener, so all taps arrive in
        // onClick and are told apart by view id.
        copscloseinit_btn.setOnClickListener(this);

        zhujiangHostpital_et = (EditText) findViewById(R.id.zhujiangHostpital_et);  //主讲医院名称
        duoduiduocopsswitchoff_btn = (Button) findViewById(R.id.duoduiduocopsswitchoff_btn);  //多对多按钮
        duoduiduocopsswitchoff_btn.setOnClickListener(this);
        yiduiduocopsswitchoff_btn = (Button) findViewById(R.id.yiduiduocopsswitchoff_btn);    //一对多按钮
        yiduiduocopsswitchoff_btn.setOnClickListener(this);
        copszhuchiren_et = (EditText) findViewById(R.id.copszhuchiren_et);                     //主持人真实姓名
        copsmeetingtime_beginet = (EditText) findViewById(R.id.copsmeetingtime_beginet);      //会议开始时间
        copsmeetingtime_beginet.setClickable(true);
        copsmeetingtime_beginet.setOnClickListener(this);
        // The time fields get no keyboard: hiding it and setting TYPE_NULL leaves a tap to open
        // the picker through onClick.
        InputMethodManager imm=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(copsmeetingtime_beginet.getWindowToken(),0);
        copsmeetingtime_beginet.setInputType(InputType.TYPE_NULL);
        copsmeetingtime_endet = (EditText) findViewById(R.id.copsmeetingtime_endet);          //会议结束时间
        copsmeetingtime_endet.setClickable(true);
        copsmeetingtime_endet.setOnClickListener(this);
        InputMethodManager imm2=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm2.hideSoftInputFromWindow(copsmeetingtime_endet.getWindowToken(),0);
        copsmeetingtime_endet.setInputType(InputType.TYPE_NULL);
        copszhuchirenpwd_et = (EditText) findViewById(R.id.copszhuchirenpwd_et);   //主持人进入密码
        copsfangjianpwd_et = (EditText) findViewById(R.id.copsfangjianpwd_et);     //房间密码
        copsduanxinphone_et = (EditText) findViewById(R.id.copsduanxinphone_et);   //短信提醒号码
        copsstartbegain_btn = (TextView) findViewById(R.id.copsstartbegain_btn);   //开始创建
        copsstartbegain_btn.setClickable(true);
        copsstartbegain_btn.setOnClickListener(this);
        copszhuti_et = (EditText) findViewById(R.id.copszhuti_et);               //主题
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.copscloseinit_btn:                   //关闭按钮
                finish();
                break;

            case R.id.duoduiduocopsswitchoff_btn:        //多对多按钮
                // Turning this type on forces the other off, so at most one of the two flags is
                // ever true, and tapping again turns both off. Example: with both off, a tap gives
                // isDuoduiduo true and isYiduiduo false; a second tap gives both false.
                isDuoduiduo = !isDuoduiduo;
                if(isDuoduiduo){
                    duoduiduocopsswitchoff_btn.setBackgroundResource(R.drawable.copsswitchon);
                    yiduiduocopsswitchoff_btn.setBackgroundResource(R.drawable.copsswitchoff);
                    isYiduiduo = false;

                }else{
                    duoduiduocopsswitchoff_btn.setBackgroundResource(R.drawable.copsswitchoff);
                }
                break;

            case R.id.yiduiduocopsswitchoff_btn:         //一对多按钮
                // Same toggle as above with the two buttons' roles swapped.
                isYiduiduo = !isYiduiduo;
                if(isYiduiduo){
                    duoduiduocopsswitchoff_btn.setBackgroundResource(R.drawable.copsswitchoff);
                    yiduiduocopsswitchoff_btn.setBackgroundResource(R.drawable.copsswitchon);
                    isDuoduiduo = false;

                }else{
                    yiduiduocopsswitchoff_btn.setBackgroundResource(R.drawable.copsswitchoff);
                }
                break;

            case R.id.copsmeetingtime_beginet:            //会议开始时间
                startCalendar(copsmeetingtime_beginet);
                break;

            case R.id.copsmeetingtime_endet:             //会议结束时间
                startCalendar(copsmeetingtime_endet);
                break;

            case R.id.copsstartbegain_btn:               //开始创建
                String hospitalString = zhujiangHostpital_et.getText().toString();
                String zhuchirenString = copszhuchiren_et.getText().toString();
                // The picker writes hours and minutes without seconds, so ":00" is appended to fit
                // the formatter's ss field; an empty field therefore becomes exactly ":00", which
                // is how emptiness is tested below.
                String beginmeetingString = copsmeetingtime_beginet.getText().toString()+":00";
                String endmeetingString = copsmeetingtime_endet.getText().toString()+":00";
                String zhuchirenpwdString = copszhuchirenpwd_et.getText().toString();
                String fangjianpwdString = copsfangjianpwd_et.getText().toString();
                String notifyphoneString = copsduanxinphone_et.getText().toString();
                String zhutiString = copszhuti_et.getText().toString();

                // Submission requires one of the two types to be on.
                boolean isHaveType = false;
                if(isDuoduiduo || isYiduiduo){
                    isHaveType = true;
                }

                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date dtBegin = null;
                Date dtEnd = null;
                // A ":00" value is never the empty string, so parsing is tried for empty fields
                // too; the ParseException is caught and leaves that date null.
                if(beginmeetingString != null && !"".equals(beginmeetingString) &&
                        endmeetingString != null && !"".equals(endmeetingString)){
                    try {
                        dtBegin = formatter.parse(beginmeetingString);
                        dtEnd = formatter.parse(endmeetingString);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }

                boolean isTimeSuitable = false;
                // Equal begin and end times count as unsuitable, because before() is strict; a
                // null date is also unsuitable.
                if(dtBegin != null && dtEnd != null && dtBegin.before(dtEnd)){
                    isTimeSuitable = true;
                }


                // The order message needs both time fields filled; if either is empty, the
                // missing-information branch reports it instead. Example: begin filled and end
                // empty gives dtEnd null, but end is ":00", so this test fails and the next branch
                // shows its toast.
                if(!isTimeSuitable && !":00".equals(beginmeetingString) && !":00".equals(endmeetingString)){
                    Toast.makeText(this,"结束时间应该晚于开始时间",Toast.LENGTH_SHORT).show();
                }else if(hospitalString == null || "".equals(hospitalString) ||
                        zhuchirenString == null || "".equals(zhuchirenString) ||
                        beginmeetingString == null || ":00".equals(beginmeetingString) ||
                        endmeetingString == null || ":00".equals(endmeetingString) ||
                        zhuchirenpwdString == null || "".equals(zhuchirenpwdString) ||
                        fangjianpwdString == null || "".equals(fangjianpwdString) ||
                        notifyphoneString == null || "".equals(notifyphoneString) ||
                        zhutiString == null || "".equals(zhutiString) ||
                        isHaveType == false){
                    Toast.makeText(this,"请补全信息...",Toast.LENGTH_SHORT).show();
                }
                else{
                    // Disables submit so a second tap cannot send a duplicate request; nothing
                    // here enables it again, and a 202 reply closes the screen.
                    copsstartbegain_btn.setClickable(false);
                    // The type code is "1" for isDuoduiduo and "2" for isYiduiduo; since the
                    // toggles allow at most one and validation requires at least one, exactly one
                    // of the two assignments applies.
                    String typecode = "1";
                    if(isDuoduiduo == true){
                        typecode = "1";
                    }
                    if(isYiduiduo == true){
                        typecode = "2";
                    }

                    // Falls back to "-1" when no token is stored.
                    String token = PreferenceUtil.getString(this, "token", "-1");

                    mHttpService.copsInitCops(zhutiString, hospitalString, typecode, zhuchirenString, beginmeetingString, endmeetingString,
                            zhuchirenpwdString, fangjianpwdString, courseId, token, 202, mHandler);
                }

                break;



            default:
                break;
        }
    }

    private void startCalendar(final EditText editText){
        time = "";
        // Opens a picker limited by the date and time ranges below; on confirm, the chosen values
        // are joined as year-month-day hour:minute, the form the submit branch extends with ":00"
        // before parsing.
        DateTimePicker picker = new DateTimePicker(this, 3);
        picker.setDateRangeStart(2017, 2, 27);   //设置可选择的开始年份
        picker.setDateRangeEnd(2025, 11, 11);     //设置可选择的结束年份
        picker.setTimeRangeStart(9, 0);       //设置可选择的开始小时和分钟
        picker.setTimeRangeEnd(22, 30);       //设置可选择的结束小时和分钟
        picker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
                String time = year + "-" + month + "-" + day + " " + hour  + ":" + minute;
                editText.setText(time);
            }
        });
        picker.show();
    }

    @Override
    public void handleResponse(Message msg) {
        super.handleResponse(msg);
        HttpManager.QueuedRequest qr = (HttpManager.QueuedRequest) msg.obj;
        int id = qr.requestId;
        switch (id) {
            case 202:
                // Any reply with id 202 shows the success toast and finishes; the reply body is
                // not read here.
                Toast.makeText(this,"创建房间成功",Toast.LENGTH_SHORT).show();
                finish();

                break;

            default:
                break;
        }
    }
}
