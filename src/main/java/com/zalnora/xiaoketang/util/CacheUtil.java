/*
 * Measures and clears the app's cache directories. getTotalCacheSize sums file lengths under the
 * internal cache directory and, when external storage is mounted, the external one, then turns the
 * byte count into text with formatSize; clearCache deletes the same directories recursively, the
 * directories included.
 */
package com.zalnora.xiaoketang.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

public class CacheUtil {
    /**
     * 强制转换返回文件大小单位
     */
    public static String formatSize(double size) {
        // Each step divides by 1024 and the first unit whose value is below 1 stops the chain,
        // rounding the previous unit half up to two places: 1536 bytes gives 1.50K, 5242880 gives
        // 5.00M, and anything under 1024 bytes reads 0K.
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "K";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "M";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }

    /**
     * 清除缓存
     */
    public static boolean clearCache(Context context) {
        deleteRecursively(context.getCacheDir()); //删除系统的默认缓存目录，路径：data/data/包名/cache
        //删除外部存储上的缓存目录
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteRecursively(context.getExternalCacheDir());
        }
        // The results of the deleteRecursively calls are dropped; this always returns true.
        return true;
    }

    /**
     * 递归删除目录
     */
    private static boolean deleteRecursively(File fileOrDirectory) {
        if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
            String[] childFile = fileOrDirectory.list();
            // Children go first, since File.delete removes a directory only when it is empty; the
            // first child that can't be deleted stops the walk and returns false.
            for (int i = 0; i < childFile.length; i++) {
                if (!deleteRecursively(new File(fileOrDirectory, childFile[i]))) {
                    return false;
                }
            }
        }
        // The directory itself is deleted too, so the cache folder is removed, not just emptied.
        // A null one (no external cache directory) counts as not deleted.
        return fileOrDirectory != null && fileOrDirectory.delete();
    }

    /**
     * 需要在异步线程使用
     */
    public static long getFolderSize(File file) {
        long size = 0;
        // A null file or a directory that can't be listed throws inside the try, so it adds
        // nothing and the size summed so far is returned; a null external cache directory thus
        // counts as 0.
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                // 如果下面还有文件
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return size;
    }

    /**
     * 获取总的缓存大小
     */
    public static String getTotalCacheSize(Context context) {
        long cacheSize = getFolderSize(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return formatSize(cacheSize);
    }
}
