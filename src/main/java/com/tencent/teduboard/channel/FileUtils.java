/*
 * Static wrappers over java.io.File that create a directory tree, test whether a path exists, and
 * wrap a path as a File.
 */
package com.tencent.teduboard.channel;

import java.io.File;

/**
 * File helpers for FileCache.
 */
public class FileUtils {
    public static void mkdirs(String dir) {
        new File(dir).mkdirs();
    }

    public static boolean exists(String path) {
        return new File(path).exists();
    }

    public static File getFile(String path) {
        return new File(path);
    }
}
