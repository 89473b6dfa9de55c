/*
 * Loads images into views with Universal Image Loader, first turning absolute file paths into file
 * URIs, and decodes local files at reduced size. The cached and uncached option sets are shared
 * statics. The sampled variant copies the cached set and adds decoding options.
 */
package com.belleto.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.UUID;

/**
 * 图片加载 (Universal Image Loader) 与图片文件工具
 */
public class ImgUtil {

	private static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).build();

	/** 不缓存, 用于每次都要重新取的图片 (如图片验证码) */
	private static final DisplayImageOptions OPTIONS_NO_CACHE = new DisplayImageOptions.Builder()
			.cacheInMemory(false).cacheOnDisk(false).build();

	/** 本地路径加上 file:// */
	private static String toUri(String url) {
		if (url != null && url.startsWith("/")) {
			return "file://" + url;
		}
		return url;
	}

	public static void loadImages(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(toUri(url), imageView, OPTIONS);
	}

	/** 不使用缓存加载 */
	public static void loadImagesEr(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(toUri(url), imageView, OPTIONS_NO_CACHE);
	}

	/** 头像 */
	public static void loadImagesIcon(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(toUri(url), imageView, OPTIONS);
	}

	/**
	 * @param sampleSize 解码时的缩小倍数 (inSampleSize)
	 */
	public static void loadImage(String url, int sampleSize, ImageView imageView) {
		BitmapFactory.Options decoding = new BitmapFactory.Options();
		decoding.inSampleSize = sampleSize;
		DisplayImageOptions options = new DisplayImageOptions.Builder().cloneFrom(OPTIONS)
				.decodingOptions(decoding).build();
		ImageLoader.getInstance().displayImage(toUri(url), imageView, options);
	}

	/** 按目标宽高缩小解码图片文件 */
	public static Bitmap getBitmapFile(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the size, so no pixels are allocated.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// Doubles the sample size while the halved image still covers the target. For example,
		// 4000x3000 with a 1000x700 target gives 4 (1000x750), because 8 would cut the width to
		// 500.
		while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	public static String getUUID() {
		// Returns 32 hex digits with the dashes removed.
		return UUID.randomUUID().toString().replace("-", "");
	}
}
