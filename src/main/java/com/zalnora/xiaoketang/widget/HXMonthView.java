/*
 * Custom month grid for the calendar library's MonthView. The preview hook sizes a circle radius
 * from the cell size. The selected day gets a filled circle, and each marked (scheme) day gets a
 * small dot on its cell's bottom edge. Day numbers are drawn with a paint chosen by selected,
 * marked, current-day and current-month state. The current day is labelled "今", and it gets an
 * outline ring when it is neither selected nor marked.
 */
package com.zalnora.xiaoketang.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;
import com.zalnora.xiaoketang.R;

public class HXMonthView extends MonthView {
    private int mRadius;
    private Paint mSelectPaint = new Paint();
    private Paint mNoneSelectPaint = new Paint();

    public HXMonthView(Context context) {
        super(context);
        mSelectPaint.setAntiAlias(true);
        mSelectPaint.setStyle(Paint.Style.FILL);
        mSelectPaint.setStrokeWidth(dipToPx(context, 1));

        mNoneSelectPaint.setAntiAlias(true);
        mNoneSelectPaint.setStyle(Paint.Style.FILL);
        mNoneSelectPaint.setStrokeWidth(dipToPx(context, 1));
        mNoneSelectPaint.setColor(context.getColor(R.color.calendar_select_Paint));
    }

    private static int dipToPx(Context context, float dip) {
        // Rounds to the nearest pixel: 1 dip at density 2.75 gives 2.75 + 0.5 = 3.25, which
        // truncates to 3.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onPreviewHook() {
        // Integer division runs before the multiply. A 100×80 cell gives 80 / 11 = 7, then 7 × 4 =
        // 28, slightly under 4/11 of the shorter side.
        mRadius = Math.min(mItemWidth, mItemHeight) / 11 * 4;
    }

    /**
     * 绘制标记的事件日的标记物
     */
    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        int schemeRadius = dipToPx(getContext(), 3);
        // The dot sits centred on the cell's bottom edge, and its colour depends on whether this
        // day is selected.
        mSelectPaint.setColor(isSelected(calendar) ? 0xfff29c54 : 0xff00a0e9);
        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight, schemeRadius, mSelectPaint);
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        // mSelectedPaint is shared with the current-day ring in onDrawText, which switches it to
        // STROKE, so its style and colour are reset before each fill.
        mSelectedPaint.setStyle(Paint.Style.FILL);
        mSelectedPaint.setColor(0xfffcf38c);
        canvas.drawCircle(cx, cy, mRadius, mSelectedPaint);
        return true;
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        String day = "";
        float baselineY = y + mTextBaseLine;
        int cx = x + mItemWidth / 2;
        if (calendar.isCurrentDay()) {
            day = "今";
        } else {
            day = calendar.getDay() + "";
        }
        if (isSelected) {
            canvas.drawText(day, cx, baselineY, mSelectTextPaint);
        } else if (hasScheme) {
            canvas.drawText(day, cx,
                    baselineY,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint);
        } else {
            if (calendar.isCurrentDay()) {
                canvas.drawText(day, cx,
                        baselineY,
                        mCurDayTextPaint);
                int cy = y + mItemHeight / 2;
                mSelectedPaint.setStyle(Paint.Style.STROKE);
                mSelectedPaint.setColor(0xff00a0e9);
                canvas.drawCircle(cx, cy, mRadius, mSelectedPaint);
            } else {
                canvas.drawText(day, cx, baselineY,
                        calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
            }
        }
    }
}
