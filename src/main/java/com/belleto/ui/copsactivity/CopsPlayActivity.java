/*
 * Shows a play screen where tapping a view opens a menu popup at the bottom, and where the menu
 * key hides and shows that popup. A click on layout builds a new PopupWindow and stores it in
 * mPopupWindow, which onClickCops, onKeyDown and onDestroy all read afterwards. While the popup
 * shows, its content view takes the menu key and dismisses the popup. While it is hidden,
 * onKeyDown gets the key and shows it again. onCreate must run initView before setListener,
 * because the listener goes on the view that initView looks up.
 */
package com.belleto.ui.copsactivity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.belleto.ui.R;
import com.belleto.ui.activity.BaseActivity;

public class CopsPlayActivity extends BaseActivity {
    /**
     * Created anew on each click of layout and null until the first click, so the menu key shows
     * nothing before then.
     */
    private PopupWindow mPopupWindow;
    private FrameLayout layout;
    private View avView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cops_play);
        initView();
        setListener();
    }

    private void setListener() {
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View view = getLayoutInflater().inflate(R.layout.cops_popup_show,null);
                // Passing true for focusable lets the popup take key events from the activity,
                // which the key listener below depends on.
                mPopupWindow = new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,true);
                mPopupWindow.setTouchable(true);
                mPopupWindow.setOutsideTouchable(true);
                // PopupWindow relies on a background drawable to handle outside touches, so one is
                // set here even though it wraps no bitmap.
                mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
                // 设置好参数之后再show
                mPopupWindow.getContentView().setFocusableInTouchMode(true);
                // A focusable content view gets key events once shown, so the menu key reaches the
                // listener below and not the activity.
                mPopupWindow.getContentView().setFocusable(true);
                mPopupWindow.showAtLocation((View) findViewById(R.id.activity_cops_play), Gravity.BOTTOM, 0, 0);
                mPopupWindow.getContentView().setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        boolean result = false;
                        // Only the first down event of a menu press counts, and returning true
                        // consumes it.
                        if (keyCode == KeyEvent.KEYCODE_MENU && event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN) {
                            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                                mPopupWindow.dismiss();
                            }
                            result = true;
                        }
                        return result;
                    }
                });
            }
        });
    }

    /**
     * Each known button id shows a toast and then dismisses the popup, and other ids do nothing.
     * It relies on the popup having been created by a click on layout.
     */
    public void onClickCops(View view) {
        switch (view.getId()){
            case R.id.btn_copsplay_classword:
                // 课件文档
                Toast.makeText(this, "课件文档",Toast.LENGTH_LONG).show();
                mPopupWindow.dismiss();
                break;
            case R.id.btn_copsplay_endclass:
                // 结束课件
                Toast.makeText(this, "结束课件",Toast.LENGTH_LONG).show();
                mPopupWindow.dismiss();
                break;
            case R.id.btn_copsplay_joinperson:
                //参会人员
                Toast.makeText(this, "参会人",Toast.LENGTH_LONG).show();
                mPopupWindow.dismiss();
                break;
            case R.id.btn_copsplay_outmeeting:
                Toast.makeText(this, "退出会议",Toast.LENGTH_LONG).show();
                mPopupWindow.dismiss();
                break;
            case R.id.btn_copsplay_talkwith:
                Toast.makeText(this, "讨论交流",Toast.LENGTH_LONG).show();
                mPopupWindow.dismiss();
                break;
            case R.id.btn_copsplay_upclassword:
                Toast.makeText(this, "上传课件",Toast.LENGTH_LONG).show();
                mPopupWindow.dismiss();
                break;
            default:
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // The menu key is consumed even when there is no popup yet or it is already showing. Other
        // keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU && event.getRepeatCount() == 0) {
            if (mPopupWindow != null && !mPopupWindow.isShowing()) {
                mPopupWindow.showAtLocation((View) findViewById(R.id.activity_cops_play), Gravity.BOTTOM, 0, 0);
            }
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy stops an open popup from outliving the activity's
        // window.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        super.onDestroy();
    }
    private void initView() {
        layout = (FrameLayout) findViewById(R.id.inviteMaskItem3);
        avView = findViewById(R.id.av_video_glview);
    }
}
