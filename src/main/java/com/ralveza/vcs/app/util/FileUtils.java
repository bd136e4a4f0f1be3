/*
 * File helpers: recursive deletion that renames each file to a timestamp name before deleting it,
 * extracting the last path segment, and writing a byte array by overwriting or appending. I/O
 * errors are logged through SmartLog, not thrown.
 */
package com.ralveza.vcs.app.util;

import android.text.TextUtils;

import com.huawei.hms.audioeditor.sdk.util.SmartLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileUtils {
    public static final String TAG = "FileUtils";
    /**
     * delete file or directory
     *
     * @param rootFilePath path
     */
    public static void deleteRecursively(File rootFilePath) {
        if (rootFilePath == null) {
            return;
        }

        File file = rootFilePath;
        if (file.exists()) {
            // Children are deleted first because a directory can only be removed once empty. When
            // listFiles returns null, only the directory itself is attempted.
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null) {
                    for (File child : files) {
                        deleteRecursively(child);
                    }
                }
            }
            deleteFileSafely(file);
        }
    }

    /**
     * delete file
     *
     */
    public static void deleteFile(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return;
        }
        deleteRecursively(new File(fileName));
    }

    /**
     * delete file safely
     *
     * @param file File
     * @return true or false
     */
    public static boolean deleteFileSafely(File file) {
        if (file != null) {
            // The temp name is the parent path plus the current time in milliseconds. If the
            // rename fails, delete targets that temp path, so the original stays and the result is
            // normally false.
            String tmpPath = file.getParent() + File.separator + System.currentTimeMillis();
            File tmp = new File(tmpPath);
            if (!file.renameTo(tmp)) {
                SmartLog.e(TAG, "deleteFileSafely file.renameTo fail!");
            }
            return tmp.delete();
        }
        return false;
    }
    /**
     * getFileName
     *
     * @param filePath filePath
     * @return fileName
     */
    public static String getFileName(String filePath) {
        // a/b/c.mp3 gives c.mp3; a/b/ gives b because split drops trailing empty strings; "/"
        // gives null. A null path throws NullPointerException.
        String[] strings = filePath.split("/");
        if (strings == null || strings.length == 0) {
            return null;
        }
        return strings[strings.length - 1];
    }
    public static void writeBytes(byte[] stream, String strFilePath, boolean isAppend) {
        File file = new File(strFilePath);
        FileOutputStream output = null;
        RandomAccessFile randomAccessFile = null;
        try {
            if (isAppend) {
                // Append mode seeks to the current length so the bytes follow the existing
                // content; mode rw creates the file if it is missing.
                randomAccessFile = new RandomAccessFile(file, "rw");
                randomAccessFile.seek(file.length());
                randomAccessFile.write(stream);
            } else {
                // Overwrite mode truncates any existing file.
                output = new FileOutputStream(file);
                output.write(stream);
                output.flush();
            }
        } catch (IOException e) {
            SmartLog.e(TAG, e.getMessage());
        } finally {
            try {
                if (randomAccessFile != null) {
                    randomAccessFile.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                SmartLog.e("Failed to close stream.", e.getMessage());
            }
        }
    }
}
