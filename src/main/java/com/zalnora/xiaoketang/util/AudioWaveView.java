/*
 * Draws a meter of 36 thin vertical bars in a repeating medium, short, tall height pattern. Each
 * onDraw paints all 36 bars grey as a track, then repaints the first barCount of them with the
 * gradient paint, so a larger count lights more bars from the left. setNumber sets that count,
 * capped at 36; it does not invalidate the view, so a new count shows on the next draw.
 */
package com.zalnora.xiaoketang.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class AudioWaveView extends View {
    private int barCount = 0;
    private int barWidth = 5;
    private Paint paint;
    private RectF rectMedium;
    private RectF rectShort;
    private RectF rectTall;
    /**
     * Last group index of the grey track: groups 0 to 11 of three bars each give 36 bars, the same
     * cap setNumber applies.
     */
    private int maxIndex = 11;

    public AudioWaveView(Context context) {
        super(context);
        initPaint();
    }

    public AudioWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        this.paint = new Paint();
        // The gradient runs from (0,0) to (150,200) in view pixels and clamps beyond that, so bars
        // past that point take the end color.
        Shader shader = new LinearGradient(0.0F, 0.0F, 150.0F, 200.0F,
                Color.parseColor("#ff4d78"), Color.parseColor("#ffd800"), Shader.TileMode.CLAMP);
        this.paint.setShader(shader);
        initRects();
    }

    private void initRects() {
        this.rectMedium = new RectF();
        this.rectShort = new RectF();
        this.rectTall = new RectF();
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int pitch = this.barWidth + 10;
        Paint backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.parseColor("#ababab"));
        for (int index = 0; index <= maxIndex; index++) {
            // Group index holds bars 3*index to 3*index+2, spaced by pitch = 15 px; index 1 puts
            // them at x 45, 60 and 75, with heights medium 10–70, short 25–55 and tall 0–90.
            this.rectMedium.set(index * 3 * pitch, 10.0F, index * 3 * pitch + this.barWidth, 70.0F);
            this.rectShort.set((1 + index * 3) * pitch, 25.0F, (1 + index * 3) * pitch + this.barWidth, 55.0F);
            this.rectTall.set((index * 3 + 2) * pitch, 0.0F, (2 + index * 3) * pitch + this.barWidth, 90.0F);
            canvas.drawRect(this.rectMedium, backgroundPaint);
            canvas.drawRect(this.rectShort, backgroundPaint);
            canvas.drawRect(this.rectTall, backgroundPaint);
        }
        for (int j = 0; j < this.barCount; ++j) {
            // j % 3 picks the same height the grey track uses at position j, so each lit bar
            // covers its grey bar exactly; j = 4 gives 4 % 3 = 1, the short 25–55 bar at x 60–65.
            switch (j % 3) {
                default:
                    continue;
                case 0:
                    this.rectMedium.set(j * pitch, 10.0F, j * pitch + this.barWidth, 70.0F);
                    break;
                case 1:
                    this.rectMedium.set(j * pitch, 25.0F, j * pitch + this.barWidth, 55.0F);
                    break;
                case 2:
                    this.rectMedium.set(j * pitch, 0.0F, j * pitch + this.barWidth, 90.0F);
                    canvas.drawRect(this.rectMedium, paint);
                    continue;
            }
            canvas.drawRect(this.rectMedium, paint);
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setNumber(int number) {
        if (number > 36)
            number = 36;
        this.barCount = number;
    }
}
