// Stand-in for Umeng social SDK 4.x (com.umeng.socialize.media.UMImage): a plain stand-in, not the SDK.
// The image of a share (an address, a bitmap or a drawable id) with the share's title and link.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    private final String source;
    private String title;
    private String targetUrl;

    public UMImage(Context context, String imageUrl) {
        source = "url " + imageUrl;
    }

    public UMImage(Context context, Bitmap bitmap) {
        source = bitmap == null ? "bitmap null" : "bitmap " + bitmap.getWidth() + "x" + bitmap.getHeight();
    }

    public UMImage(Context context, int resId) {
        source = "drawable 0x" + Integer.toHexString(resId);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    @Override
    public String toString() {
        return "UMImage[" + source + ", title=" + title + ", targetUrl=" + targetUrl + "]";
    }
}
