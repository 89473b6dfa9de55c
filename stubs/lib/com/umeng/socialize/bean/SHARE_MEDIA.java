// Stand-in for Umeng social SDK 4.x (com.umeng.socialize.bean.SHARE_MEDIA): a plain stand-in, not the SDK.
// The share targets the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE
}
