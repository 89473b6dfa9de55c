package com.belleto.util;

import android.os.Environment;

/**
 * 常量
 */
public class ConstantsValue {
	/** 拍照图片的保存目录 (以 / 结尾) */
	public static final String IMG_HEAD_PICTURE_CAMERA = Environment.getExternalStorageDirectory().getPath()
			+ "/belleto/camera/";
}
