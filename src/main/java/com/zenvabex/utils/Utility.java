/*
 * Hides the support action bar of an AppCompatActivity so the screen can draw its own title bar;
 * for any other Context, or an activity without an action bar, it does nothing.
 */
package com.zenvabex.utils;

import android.content.Context;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * 界面工具
 */
public class Utility {

    /** 页面使用自己的标题栏: 隐藏系统 ActionBar */
    public static void setActionBar(Context context) {
        if (context instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) context).getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        }
    }
}
