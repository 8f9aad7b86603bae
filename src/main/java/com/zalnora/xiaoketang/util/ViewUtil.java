/*
 * Gathers view helpers: loading raw image resources as drawables, reading screen width,
 * dp-to-pixel conversion, rounded solid backgrounds, direct layout size changes and two endlessly
 * repeating translation animations. Static methods need only a Context; the others are instance
 * methods reached through the lazily created singleton from getInstance, which
 * startTranslationAnimation itself uses to read the screen width.
 */
package com.zalnora.xiaoketang.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ViewUtil {
    private static ViewUtil instance;

    private ViewUtil() {
    }

    /**
     * 获取instance实例
     */
    public static ViewUtil getInstance() {
        if (instance == null) {
            instance = new ViewUtil();
        }
        return instance;
    }
    /**
     * 从raw资源加载图片
     *
     * @param resId 资源id
     */
    public static Drawable loadDrawableFromRaw(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at full size with sample size 1 in RGB_565, two bytes per pixel with no alpha
        // channel, and inScaled false stops density scaling, so the bitmap keeps the resource's
        // pixel size.
        options.inSampleSize = 1;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inScaled = false;
        options.inPurgeable = true;
        options.inInputShareable = true;

        InputStream is = context.getResources().openRawResource(resId);
        // If the data can't be decoded, decodeStream returns null and the drawable wraps a null
        // bitmap.
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    public int getScreenWidth(Activity activity) {
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * 平移动画，从起始位置移到屏幕左侧外
     *
     * @param target   动画对象
     * @param distance 起始位置
     * @param period   移动时常
     */
    @SuppressLint("WrongConstant")
    public void startTranslationAnimation(Activity activity, View target, int distance, long period) {
        List<Animator> animatorList = new ArrayList<>();
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(target,
                "translationX", new float[]{distance, -getInstance().getScreenWidth(activity)});
        objectAnimator.setDuration(period);
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.setRepeatMode(ValueAnimator.INFINITE);
        objectAnimator.start();

        animatorList.add(objectAnimator);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animatorList);
        set.setStartDelay(1);
        set.start();
    }


    /**
     * 将数值乘以屏幕密度后四舍五入
     */
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Multiplies by density and adds 0.5 to round. For example, 30 at density 2.0 gives 60.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 设置圆角矩形的背景色
     */
    public void setRoundRectBackground(View view, int color) {
        // The eight values are x and y radii for the four corners, 90 pixels each; null inset and
        // inner radii give a solid filled shape.
        float[] outerRadii = {90, 90, 90, 90, 90, 90, 90, 90};
        RoundRectShape roundRectShape = new RoundRectShape(outerRadii, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
        shapeDrawable.getPaint().setColor(color);
        shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
        view.setBackground(shapeDrawable);
    }

    /**
     * 更改View高度像素值
     *
     * @param height 高度
     */
    public void setViewHeight(View view, float height) {
        // Only positive sizes are applied, so 0 and the negative MATCH_PARENT and WRAP_CONTENT
        // constants are ignored, and the float is truncated, 120.7 becoming 120. The field is
        // changed in place and no layout is requested, so the size shows at the next layout pass.
        if (height > 0) {
            view.getLayoutParams().height = (int) height;
        }
    }

    /**
     * 更改View宽度像素值
     *
     * @param width 宽度
     */
    public void setViewWidth(View button, float width) {
        if (width > 0) {
            button.getLayoutParams().width = (int) width;
        }
    }

    /**
     * 更改View宽高像素值
     *
     * @param height 高度
     * @param width  宽度
     */
    public void setViewHeightAndWidth(View button, float height, float width) {
        // Each dimension is checked on its own, so a non-positive height still lets a positive
        // width through.
        if (height > 0) {
            button.getLayoutParams().height = (int) height;
        }
        if (width > 0) {
            button.getLayoutParams().width = (int) width;
        }
    }

    /**
     * 上下浮动的动画效果
     *
     * @param target 作用于 target
     */
    @SuppressLint("WrongConstant")
    public void startFloatAnimation(View target, int time_delay) {
        List<Animator> animatorList = new ArrayList<>();
        ObjectAnimator objectAnimator = ObjectAnimator
                .ofFloat(target, "translationY", new float[]{-30f, 30f, -30f});
        objectAnimator.setDuration(10000);
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.setRepeatMode(ValueAnimator.INFINITE);
        objectAnimator.start();

        animatorList.add(objectAnimator);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animatorList);
        set.setStartDelay(time_delay);
        set.start();

    }
}
