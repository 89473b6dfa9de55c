// Stand-in for Umeng social SDK 4.x (com.umeng.socialize.sso.UMSsoHandler): a plain stand-in, not the SDK.
// The type the app's onActivityResult hands sign-on results to; the stand-in config never returns one.
package com.umeng.socialize.sso;

import android.content.Intent;
import android.util.Log;

public class UMSsoHandler {
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        Log.i("UmengStandIn", "UMSsoHandler.authorizeCallBack(" + requestCode + ", " + resultCode + ", " + data + ")");
    }
}
