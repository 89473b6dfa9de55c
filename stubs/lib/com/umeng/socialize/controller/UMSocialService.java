// Stand-in for Umeng social SDK 4.x (com.umeng.socialize.controller.UMSocialService): a plain stand-in,
// not the SDK. Nothing is sent to any platform: a share logs what would be shared, hands the text and link to
// the system as a plain share intent (ACTION_SEND) started for a result from the calling activity (so the
// user's return reaches its onActivityResult), and tells the listener status 200 on the main looper.
// openShare shows a plain list of the platforms (the share board); picking one posts the share. Called members only.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMShareBoardListener;
import com.umeng.socialize.media.UMImage;

public class UMSocialService {
    private static final String TAG = "UmengStandIn";
    private static final String[] BOARD_LABELS = {"微信", "微信朋友圈", "QQ", "QQ空间"};
    private static final SHARE_MEDIA[] BOARD_MEDIA = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,
            SHARE_MEDIA.QZONE};

    /** The request code of the share intent. */
    private static final int SHARE_REQUEST = 0x5EA;

    private final String descriptor;
    private final SocializeConfig config = new SocializeConfig();
    private String shareContent;
    private UMImage shareMedia;
    private UMShareBoardListener boardListener;

    UMSocialService(String descriptor) {
        this.descriptor = descriptor;
    }

    public SocializeConfig getConfig() {
        return config;
    }

    public void setShareContent(String content) {
        shareContent = content;
    }

    public void setShareMedia(UMImage media) {
        shareMedia = media;
    }

    public void setShareBoardListener(UMShareBoardListener listener) {
        boardListener = listener;
    }

    public void openShare(final Activity activity, boolean directShare) {
        Log.i(TAG, "UMSocialService(" + descriptor + ").openShare(" + activity.getClass().getSimpleName() + ", "
                + directShare + ")");
        AlertDialog board = new AlertDialog.Builder(activity)
                .setItems(BOARD_LABELS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        postShare(activity, BOARD_MEDIA[which], null);
                    }
                })
                .create();
        board.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (boardListener != null) {
                    boardListener.onShow();
                }
            }
        });
        board.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (boardListener != null) {
                    boardListener.onDismiss();
                }
            }
        });
        board.show();
    }

    public void postShare(Context context, final SHARE_MEDIA platform, final SnsPostListener listener) {
        Log.i(TAG, "UMSocialService(" + descriptor + ").postShare(" + platform + "): content=" + shareContent
                + ", media=" + shareMedia);
        if (context instanceof Activity) {
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, shareMedia == null ? null : shareMedia.getTitle())
                    .putExtra(Intent.EXTRA_TEXT, shareMedia == null ? shareContent
                            : shareContent + " " + shareMedia.getTargetUrl());
            ((Activity) context).startActivityForResult(send, SHARE_REQUEST);
        }
        if (listener == null) {
            return;
        }
        listener.onStart();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, 200);
            }
        });
    }
}
