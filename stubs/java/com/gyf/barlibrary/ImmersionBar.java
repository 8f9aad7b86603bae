// Stand-in for ImmersionBar (com.gyf.barlibrary), which no registry serves: lays the activity out
// under a transparent status bar (and navigation bar when full screen), with dark status bar text
// when asked, and puts the window back on destroy.
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;

public class ImmersionBar {
    private static final Map<Activity, ImmersionBar> bars = new HashMap<>();
    private final Window window;
    private final int originalVisibility;
    private final int originalStatusColor;
    private final int originalNavigationColor;
    private boolean fullScreen;
    private boolean darkFont;

    private ImmersionBar(Activity activity) {
        window = activity.getWindow();
        originalVisibility = window.getDecorView().getSystemUiVisibility();
        originalStatusColor = Build.VERSION.SDK_INT >= 21 ? window.getStatusBarColor() : 0;
        originalNavigationColor = Build.VERSION.SDK_INT >= 21 ? window.getNavigationBarColor() : 0;
    }

    public static ImmersionBar with(Activity activity) {
        ImmersionBar bar = bars.get(activity);
        if (bar == null) {
            bar = new ImmersionBar(activity);
            bars.put(activity, bar);
        }
        return bar;
    }

    public ImmersionBar fullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean darkFont) {
        this.darkFont = darkFont;
        return this;
    }

    public void init() {
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (fullScreen) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        }
        // Dark status bar text is set here only through the API 23 flag, so older systems keep
        // light text; the library also sets dark text on MIUI and Flyme systems below API 23.
        if (darkFont && Build.VERSION.SDK_INT >= 23) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        if (Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            if (fullScreen) {
                window.setNavigationBarColor(Color.TRANSPARENT);
            }
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    public void destroy() {
        window.getDecorView().setSystemUiVisibility(originalVisibility);
        if (Build.VERSION.SDK_INT >= 21) {
            window.setStatusBarColor(originalStatusColor);
            window.setNavigationBarColor(originalNavigationColor);
        }
        for (Map.Entry<Activity, ImmersionBar> entry : bars.entrySet()) {
            if (entry.getValue() == this) {
                bars.remove(entry.getKey());
                break;
            }
        }
    }
}
