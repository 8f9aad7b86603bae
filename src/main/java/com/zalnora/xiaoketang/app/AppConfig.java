package com.zalnora.xiaoketang.app;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import java.io.File;

/**
 * Screen units and directories. Every unit is a hundredth of a screen side, so a view sized
 * "40 units" takes 40% of that side on any screen.
 */
public class AppConfig {
    private static AppConfig instance;

    public float screenWidth, screenHeight;
    /** Hundredths of the screen width: width, widthScale, widthUnit, scale. */
    public float width, widthScale, widthUnit, scale;
    /** Hundredths of the screen height: height, heightScale, heightUnit. */
    public float height, heightScale, heightUnit;
    /**
     * The dialogs sized with this pair pass widthRatio for heights and heightRatio for widths
     * (e.g. 75 x 40, like the settings dialog's heightScale x widthScale), so widthRatio is a
     * hundredth of the height and heightRatio a hundredth of the width.
     */
    public float widthRatio, heightRatio;
    public final int PAGE_SIZE = 10;
    public String rootDir, cacheDir, cachePath;

    public static AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    /** Measures the screen and sets the directories; the application calls it before any screen. */
    public void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Pixels in the orientation current at init; nothing here recomputes the units on
        // rotation.
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // E.g. a 1080 x 1920 screen gives width units of 10.8 px and height units of 19.2 px, so
        // 40 width units are 432 px.
        width = widthScale = widthUnit = scale = heightRatio = screenWidth / 100;
        height = heightScale = heightUnit = widthRatio = screenHeight / 100;
        // These only name paths; nothing here creates rootDir or cacheDir.
        rootDir = new File(Environment.getExternalStorageDirectory(), "xiaoketang").getPath();
        cacheDir = new File(rootDir, "cache").getPath();
        // cachePath sits in the app's private cache directory; rootDir and cacheDir are on
        // external storage.
        cachePath = new File(context.getCacheDir(), "http").getPath();
    }

    public static void applyFont(TextView textView) {
        textView.setTypeface(Typeface.SANS_SERIF);
    }

    public static void applyTextStyle(TextView textView) {
        textView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
    }

    public void setViewPadding(View view, int left, int top, int right, int bottom) {
        view.setPadding(left, top, right, bottom);
    }
}
