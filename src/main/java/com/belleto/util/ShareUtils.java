/*
 * Wraps one Umeng social service, obtained under a fixed descriptor, to share an image with a
 * title, link and text. The content set by initShared stays on the controller and is what
 * openShare and performShare send.
 */
package com.belleto.util;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;

/**
 * 友盟分享: 先 initShared 设置内容, 再 openShare (分享面板) 或 performShare (直接分享到某平台)。
 */
public class ShareUtils {

	private final Context mContext;
	private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

	public ShareUtils(Context context) {
		mContext = context;
	}

	/**
	 * @param title 标题
	 * @param content 内容
	 * @param url 点击打开的链接
	 * @param image 图片
	 * @param listener 分享面板显示/关闭的回调
	 */
	public void initShared(String title, String content, String url, UMImage image,
			SocializeListeners.UMShareBoardListener listener) {
		// The title and link are carried on the image object, while the text is set on the
		// controller itself.
		image.setTitle(title);
		image.setTargetUrl(url);
		mController.setShareContent(content);
		mController.setShareMedia(image);
		mController.setShareBoardListener(listener);
	}

	/** 图片为 drawable 资源 */
	public void initShared(String title, String content, String url, int resId,
			SocializeListeners.UMShareBoardListener listener) {
		initShared(title, content, url, new UMImage(mContext, resId), listener);
	}

	/** 打开分享面板 */
	public void openShare() {
		// Casts the context, so the instance must be built with an Activity for the panel to open.
		mController.openShare((Activity) mContext, false);
	}

	/** 直接分享到指定平台 */
	public void performShare(SHARE_MEDIA media) {
		mController.postShare(mContext, media, new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int statusCode) {
				// Status 200 counts as success, and any other code shows the failure toast.
				GlobalUtil.shortToast(mContext, statusCode == 200 ? "分享成功" : "分享失败");
			}
		});
	}
}
