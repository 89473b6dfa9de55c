// Stand-in for AutoLayout (com.zhy.autolayout): plain AppCompatActivity base; this project has no design-size config, so no scaling; called members only.
package com.zhy.autolayout;

import android.support.v7.app.AppCompatActivity;

/** Activity base of the app's screens; with no design size configured there is nothing to rescale. */
public class AutoLayoutActivity extends AppCompatActivity {
}
