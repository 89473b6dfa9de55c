/*
 * Lets the user switch push messages on or off and choose a quiet-hours range for them. onCreate
 * reads the saved "isopen" flag, and initView paints the switch icon and makes the time row
 * clickable only while push is on. Tapping the switch row flips that flag, enables or disables the
 * PushAgent and saves the flag again. Tapping the time row opens a full-screen popup with two
 * wheels filled from the hour arrays. Its confirm button shows the chosen range and hands the
 * hours to setNoDisturbMode. The back key closes an open popup first and only otherwise leaves the
 * screen.
 */
package com.belleto.ui.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belleto.ui.R;
import com.belleto.util.PreferenceUtil;
import com.belleto.widget.WheelView;
import com.umeng.message.PushAgent;

import java.util.ArrayList;

/**
 * 消息推送设置
 */
public class SetPushActivity extends BaseActivity implements View.OnClickListener {
    private TextView btnBack;
    private TextView tvTitle, tvTime;
    private RelativeLayout relativeLayout, relaTime;
    private ImageView img;
    private boolean isOpen;
    private WheelView starthour, stophour;
    private PopupWindow popupWindow;
    /**
     * Content view of the popup; it is inflated again each time showPopupWindow runs, so the
     * wheels it holds are new each time.
     */
    private View parent = null;
    /**
     * Start hours, 24 entries from 00:00 to 23:00, shown on the left wheel.
     */
    private String[] listStatTime = {"00:00", "01:00", "02:00", "03:00", "04:00", "05:00", "06:00",
            "07:00", "08:00", "09:00", "10:00", "11:00", "12:00", "13:00",
            "14:00", "15:00", "16:00", "17:00", "18:00", "19:00", "20:00",
            "21:00", "22:00", "23:00"};
    /**
     * End hours run from 01:00 to 24:00, so the latest end is midnight; "24:00" is folded to hour
     * 0 when the range is applied.
     */
    private String[] listStopTime = {"01:00", "02:00", "03:00", "04:00", "05:00", "06:00",
            "07:00", "08:00", "09:00", "10:00", "11:00", "12:00", "13:00",
            "14:00", "15:00", "16:00", "17:00", "18:00", "19:00", "20:00",
            "21:00", "22:00", "23:00", "24:00"};
    private PushAgent mPushAgent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_push);
        // With no saved value, push counts as on.
        isOpen = PreferenceUtil.getBoolean(SetPushActivity.this, "isopen", true);
        mPushAgent = PushAgent.getInstance(this);
        initView();
    }

    private void initView() {
        btnBack = (TextView) findViewById(R.id.topbar_btn_left);
        tvTitle = (TextView) findViewById(R.id.topbar_center_title);
        tvTitle.setText(R.string.setting_push);

        relativeLayout = (RelativeLayout) findViewById(R.id.setting_rela);
        relaTime = (RelativeLayout) findViewById(R.id.set_push_time_rela);
        tvTime = (TextView) findViewById(R.id.set_push_time);

        img = (ImageView) findViewById(R.id.setting_icon);
        // The icon and whether the time row can be tapped both follow the saved flag, so quiet
        // hours can only be edited while push is on.
        if (isOpen) {
            img.setBackgroundResource(R.drawable.ic_push_open);
            relaTime.setClickable(true);
        } else {
            img.setBackgroundResource(R.drawable.ic_push_close);
            relaTime.setClickable(false);
        }

        btnBack.setOnClickListener(this);
        relativeLayout.setOnClickListener(this);
        relaTime.setOnClickListener(this);
        relaTime.setClickable(isOpen);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topbar_btn_left:
                back();
                break;
            case R.id.setting_rela:
                // Each tap flips the state, and the icon, time-row clickability and PushAgent
                // setting all change together to stay consistent.
                if (isOpen) {
                    img.setBackgroundResource(R.drawable.ic_push_close);
                    isOpen = false;
                    relaTime.setClickable(false);
                    mPushAgent.disable();
                } else {
                    img.setBackgroundResource(R.drawable.ic_push_open);
                    isOpen = true;
                    relaTime.setClickable(true);
                    mPushAgent.enable();
                }
                // The new state is saved so the next onCreate starts from it.
                PreferenceUtil.putBoolean(SetPushActivity.this, "isopen", isOpen);
                break;
            case R.id.set_push_time_rela:
                // The same row both opens and closes the popup.
                if (popupWindow != null && popupWindow.isShowing()) {
                    closePopupWindow();
                } else {
                    showPopupWindow();
                }
                break;

            // This and the negative case come from the popup buttons, which showPopupWindow wires
            // to this listener; starthour and stophour are set only there, so these cases follow a
            // shown popup.
            case R.id.positiveBtn:
                // Example: wheels on "22:00" and "24:00" show "22:00-24:00".
                tvTime.setText(starthour.getSelectedText() + "-" + stophour.getSelectedText());
                String[] str1 = starthour.getSelectedText().split(":");
                String[] str2 = stophour.getSelectedText().split(":");
                closePopupWindow();
                // Each "HH:MM" string is split on ":" into hour and minute. The end hour is taken
                // mod 24, so "24:00" becomes 0:00; 22:00 to 24:00 is applied as (22, 0, 0, 0).
                mPushAgent.setNoDisturbMode(Integer.parseInt(str1[0]), Integer.parseInt(str1[1]), Integer.parseInt(str2[0]) % 24, Integer.parseInt(str2[1]));
                break;
            case R.id.negativeBtn:
                closePopupWindow();
                break;
            default:
                break;
        }
    }

    /**
     * The popup is sized to the full display width and height read from the window's default
     * display.
     */
    private void showPopupWindow() {
        DisplayMetrics dm = new DisplayMetrics();
        parent = LayoutInflater.from(this).inflate(R.layout.view_push_time, null);
        Button okBtn = (Button) parent.findViewById(R.id.positiveBtn);
        Button cannelBtn = (Button) parent.findViewById(R.id.negativeBtn);
        starthour = (WheelView) parent.findViewById(R.id.starthour);
        stophour = (WheelView) parent.findViewById(R.id.stophour);
        starthour.setData(getStartList());
        stophour.setData(getStopList());
        okBtn.setOnClickListener(SetPushActivity.this);
        cannelBtn.setOnClickListener(SetPushActivity.this);
        cannelBtn.setOnClickListener(SetPushActivity.this);
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        popupWindow = new PopupWindow(parent, dm.widthPixels, dm.heightPixels);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        // Anchored at the time row with centre gravity, then shifted up by half the screen height.
        popupWindow.showAtLocation(relaTime, Gravity.CENTER, 0, -(dm.heightPixels / 2));
    }

    /**
     * The field is set to null after dismiss, so the checks in onClick and onKeyDown treat the
     * popup as gone.
     */
    private void closePopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Back is handled here instead of in super, so an open popup closes without leaving the
     * screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (popupWindow != null && popupWindow.isShowing()) {
                closePopupWindow();
            } else {
                back();
            }
            // super.onKeyDown is skipped for back, so only the handling above runs for it.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Finishes with the slide-out animation that the top-bar back button also uses.
     */
    private void back() {
        finish();
        overridePendingTransition(R.anim.no_change_default, R.anim.push_left_out);
    }

    /**
     * Copies the array into a new list for WheelView.setData; getStopList does the same for end
     * hours.
     */
    private ArrayList<String> getStartList() {
        ArrayList<String> listStart = new ArrayList<String>();
        for (int i = 0; i < listStatTime.length; i++) {
            listStart.add(listStatTime[i]);
        }
        return listStart;
    }

    private ArrayList<String> getStopList() {
        ArrayList<String> listStop = new ArrayList<String>();
        for (int i = 0; i < listStopTime.length; i++) {
            listStop.add(listStopTime[i]);
        }
        return listStop;
    }
}
