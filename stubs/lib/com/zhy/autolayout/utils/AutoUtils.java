// Stand-in for AutoLayout (com.zhy.autolayout): plain AppCompatActivity base; this project has no design-size config, so no scaling; called members only.
package com.zhy.autolayout.utils;

import android.view.View;

public class AutoUtils {

    /**
     * Would rescale the view's sizes from the design size to the screen; no design size is configured in
     * this project (no AutoLayout meta-data in the manifest), so the view keeps the sizes its layout gives.
     */
    public static void autoSize(View view) {
    }
}
