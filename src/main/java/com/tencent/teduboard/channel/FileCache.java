/*
 * Keeps byte payloads as files in a directory on external storage that is specific to the app,
 * built from the package name with its dots turned into path separators, and created once by the
 * constructor. saveToFile writes an array under a fresh unique name and returns the full path.
 * exists and readFile take a bare name and prefix the same directory, so callers must pass only
 * the last path segment, not the returned path. Failures come back as null, not as exceptions.
 */
package com.tencent.teduboard.channel;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.tencent.teduboard.log.LogUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class FileCache {
    private final String tag = FileCache.class.getSimpleName();
    String packageName;
    String cacheDir;

    public FileCache(Context context){
        packageName = context.getPackageName();

        String rootSdcardDir = Environment.getExternalStorageDirectory().getPath();
        // For package "a.b.c" this gives <external root>/tencent/boardsdk/a/b/c/imcache/, and the
        // trailing slash lets the other methods append a bare name directly.
        cacheDir = rootSdcardDir + "/tencent/boardsdk/" + packageName.replace(".", "/") + "/imcache/";
        FileUtils.mkdirs(cacheDir);
    }

    /**
     * Builds the full path for a bare name without checking that the file exists; IMChannel uses
     * it as the download target.
     */
    public String resolvePath(String name) {
        return cacheDir + name;
    }

    /**
     * Returns null for null or empty input and when any write step throws; otherwise returns the
     * absolute path of the new file.
     */
    public String saveToFile(byte[] data) {
        if (null == data || data.length == 0) {
            return null;
        }

        // Names are the current millisecond time plus a random UUID, so two saves in the same
        // millisecond write to different files.
        String fileName = System.currentTimeMillis() + "-" + UUID.randomUUID();
        String filePath = cacheDir + fileName;
        boolean isExceptionOccured = false;
        DataOutputStream dataOutputStream = null;
        BufferedOutputStream bos = null;
        try {
            File file = new File(filePath);
            file.createNewFile();
            bos = new BufferedOutputStream(new FileOutputStream(file));
            dataOutputStream = new DataOutputStream(bos);
            dataOutputStream.write(data);
            dataOutputStream.close();
        } catch (IOException e) {
            isExceptionOccured = true;
        } finally {
            // Closes the buffered stream on the failure path, where the data stream's own close
            // was skipped.
            try {
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException ex) {
                LogUtils.debug(tag, "saveToFile: close BufferedOutputStream failed.");
            }
        }

        if (isExceptionOccured) {
            return null;
        }
        return filePath;
    }

    public boolean exists(String fileName) {
        String filePath = cacheDir + fileName;
        return  FileUtils.exists(filePath);
    }

    /**
     * Takes a name relative to the cache directory and returns null for an empty name, a missing
     * file or a read error.
     */
    public byte[] readFile(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }

        String filePath = cacheDir + fileName;
        if (!FileUtils.exists(filePath)) {
            return null;
        }
        File file = FileUtils.getFile(filePath);

        // The buffer is sized from the file length up front, and readFully either fills it exactly
        // or throws.
        byte[] data = new byte[(int)file.length()];
        BufferedInputStream bis = null;
        DataInputStream dataInputStream = null;
        try {
            bis = new BufferedInputStream(new FileInputStream(file));
            dataInputStream = new DataInputStream(bis);
            dataInputStream.readFully(data);
            dataInputStream.close();
        } catch (IOException e) {
            // A partly read file is no payload.
            data = null;
        } finally {
            try {
                if (bis != null) {
                    bis.close();
                }
            } catch (IOException ex) {
            }
        }

        return data;
    }
};
