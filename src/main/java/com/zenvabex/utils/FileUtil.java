/*
 * Writes app data to files: a bitmap as a JPEG in the root of external storage, and recorded audio
 * bytes into one fixed file in the app's cache for playback.
 */
package com.zenvabex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件工具
 */
public class FileUtil {

    /** 图片以 JPEG 保存到外部存储根目录下的 fileName */
    public static File saveBitmap2File(Bitmap bitmap, String fileName) throws IOException {
        File dir = Environment.getExternalStorageDirectory();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // A file of the same name is replaced, since the output stream truncates it.
        File file = new File(dir, fileName);
        FileOutputStream out = new FileOutputStream(file);
        try {
            // Quality 100 asks for the least JPEG loss and the largest file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } finally {
            out.close();
        }
        return file;
    }

    /** 录音数据写入缓存文件供播放, 返回路径; 没有数据或写入失败返回 null */
    public static String byteToFilePath(Context context, byte[] data) {
        if (data == null) {
            return null;
        }
        // One fixed name, so each call overwrites the last, and a path returned earlier then plays
        // the newest data.
        File file = new File(context.getCacheDir(), "recorder_play.amr");
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(data);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            // A write failure is not thrown; it shows only as the null return.
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }
}
