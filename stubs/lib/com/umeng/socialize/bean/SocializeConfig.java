// Stand-in for Umeng social SDK 4.x (com.umeng.socialize.bean.SocializeConfig): a plain stand-in, not the SDK.
// No platform single sign-on is set up, so no request code has a handler.
package com.umeng.socialize.bean;

import android.util.Log;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
    public UMSsoHandler getSsoHandler(int requestCode) {
        Log.i("UmengStandIn", "SocializeConfig.getSsoHandler(" + requestCode + ") -> none");
        return null;
    }
}
