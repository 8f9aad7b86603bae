/*
 * Creates a directory at a path when nothing exists there; mkdir makes only the last level and its
 * false result is ignored.
 */
package com.zalnora.xiaoketang.util;

import java.io.File;

public class DirectoryUtil {
    /**
     * 创建文件夹
     */
    public static void createDirectory(String path) {
        try {
            File file = new File(path);
            if (!file.exists()) {
                file.mkdir();
            }
        } catch (Exception e) {
            me.goldze.mvvmhabit.utils.KLog.e("文件夹创建失败:", e + "");
        }
    }
}
