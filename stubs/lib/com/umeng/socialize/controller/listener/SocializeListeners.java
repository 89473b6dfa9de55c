// Stand-in for Umeng social SDK 4.x (com.umeng.socialize.controller.listener.SocializeListeners):
// a plain stand-in, not the SDK. The listener interfaces the app and its share helper use.
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SocializeListeners {

    /** Told when the share board opens and closes. */
    public interface UMShareBoardListener {
        void onShow();

        void onDismiss();
    }

    /** Told when a share starts and when it is done; statusCode 200 means success. */
    public interface SnsPostListener {
        void onStart();

        void onComplete(SHARE_MEDIA platform, int statusCode);
    }
}
