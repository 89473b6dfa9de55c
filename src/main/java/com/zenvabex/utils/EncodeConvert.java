/*
 * Converts a file's bytes to a single-line Base64 string, and decodes such a string back into a
 * new temporary file. Failures in either direction reach the caller as IOException.
 */
package com.zenvabex.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件与 Base64 字符串互转
 */
public class EncodeConvert {

    /** 文件内容转 Base64 (不换行) */
    public static String fileToBase64(File file) throws IOException {
        FileInputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The file is read in 8 KB chunks but collected whole in memory, so the file's size
            // sets the memory used.
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            // NO_WRAP leaves out line breaks, so the string can be put into a form value or JSON
            // as it is.
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } finally {
            in.close();
        }
    }

    /** Base64 写入一个临时文件 */
    public static File base64ToIo(String base64) throws IOException {
        // A null input is reported as IOException, like a decode failure, so callers need only one
        // catch.
        if (base64 == null) {
            throw new IOException("no data");
        }
        byte[] data;
        try {
            // Malformed Base64 makes decode throw IllegalArgumentException, which is rewrapped
            // here as IOException.
            data = Base64.decode(base64, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
        // Every call makes a fresh temp file with a .jpg suffix whatever the bytes are, and it is
        // removed when the JVM exits.
        File file = File.createTempFile("base64", ".jpg");
        file.deleteOnExit();
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
        return file;
    }
}
