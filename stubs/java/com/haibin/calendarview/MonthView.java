// Stand-in for CalendarView's MonthView (com.haibin.calendarview), which no registry serves: draws
// the shown month as a 6 x 7 grid (weeks from Sunday, the neighbours' days filling the ends) through
// the hooks a subclass overrides, and turns taps and horizontal swipes into calls on its CalendarView.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * The library's MonthView is abstract, and a subclass must implement onDrawSelected, onDrawScheme
 * and onDrawText. This stub is concrete and gives each of them a default drawing, so a plain
 * MonthView can be shown.
 */
public class MonthView extends View {
    CalendarView calendarView;
    protected int mItemWidth;
    protected int mItemHeight;
    protected float mTextBaseLine;
    protected Paint mCurMonthTextPaint = textPaint(0xFF333333);
    protected Paint mOtherMonthTextPaint = textPaint(0xFFBBBBBB);
    protected Paint mCurDayTextPaint = textPaint(0xFF00A0E9);
    protected Paint mSchemeTextPaint = textPaint(0xFF333333);
    protected Paint mSelectTextPaint = textPaint(0xFF333333);
    protected Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint schemePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private float downX;
    private float downY;

    public MonthView(Context context) {
        super(context);
        // The cell height is fixed at 56dp here, while the library takes it from the
        // calendar_height attribute.
        mItemHeight = (int) (56 * getResources().getDisplayMetrics().density);
        mSelectedPaint.setStyle(Paint.Style.FILL);
        mSelectedPaint.setColor(0x5000A0E9);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private Paint textPaint(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(15 * getContext().getResources().getDisplayMetrics().scaledDensity);
        paint.setColor(color);
        return paint;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mItemHeight * 6);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mItemWidth = w / 7;
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - (metrics.ascent + metrics.descent) / 2;
    }

    /** The day in the given grid cell; isCurrentMonth tells whether it belongs to the shown month. */
    private Calendar dayAt(int row, int column) {
        java.util.Calendar date = java.util.Calendar.getInstance();
        date.clear();
        date.set(calendarView.year, calendarView.month - 1, 1);
        date.add(java.util.Calendar.DAY_OF_MONTH, row * 7 + column - (date.get(java.util.Calendar.DAY_OF_WEEK) - 1));
        Calendar calendar = new Calendar();
        calendar.setYear(date.get(java.util.Calendar.YEAR));
        calendar.setMonth(date.get(java.util.Calendar.MONTH) + 1);
        calendar.setDay(date.get(java.util.Calendar.DAY_OF_MONTH));
        calendar.currentMonth = calendar.getMonth() == calendarView.month;
        return calendar;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        onPreviewHook();
        for (int row = 0; row < 6; row++) {
            for (int column = 0; column < 7; column++) {
                Calendar calendar = dayAt(row, column);
                Calendar scheme = calendarView.schemes.get(calendar.toString());
                boolean hasScheme = scheme != null;
                boolean isSelected = isSelected(calendar);
                int x = column * mItemWidth;
                int y = row * mItemHeight;
                boolean drawScheme = hasScheme;
                if (isSelected) {
                    drawScheme &= onDrawSelected(canvas, calendar, x, y, hasScheme);
                }
                if (drawScheme) {
                    calendar.setSchemeColor(scheme.getSchemeColor());
                    onDrawScheme(canvas, calendar, x, y);
                }
                onDrawText(canvas, calendar, x, y, hasScheme, isSelected);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                if (Math.abs(dx) > touchSlop * 3 && Math.abs(dx) > Math.abs(dy)) {
                    calendarView.onSwipe(dx < 0 ? 1 : -1);
                } else if (Math.abs(dx) <= touchSlop && Math.abs(dy) <= touchSlop && mItemWidth > 0) {
                    int column = Math.min(6, (int) (event.getX() / mItemWidth));
                    int row = Math.min(5, (int) (event.getY() / mItemHeight));
                    calendarView.onDayClick(dayAt(row, column));
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    protected boolean isSelected(Calendar calendar) {
        return calendar.sameDay(calendarView.selected);
    }

    /** Called before each drawing of the grid, once the cell sizes are known. */
    protected void onPreviewHook() {
    }

    /** Draws the selected day's background; false leaves a marked day's scheme undrawn. */
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight / 2, Math.min(mItemWidth, mItemHeight) / 3, mSelectedPaint);
        return true;
    }

    /** Draws the mark of a day given by setSchemeDate, in its scheme colour. */
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        schemePaint.setColor(calendar.getSchemeColor());
        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight - mItemHeight / 8, mItemHeight / 16, schemePaint);
    }

    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        Paint paint = isSelected ? mSelectTextPaint : calendar.isCurrentDay() ? mCurDayTextPaint
                : hasScheme ? mSchemeTextPaint : calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint;
        canvas.drawText(String.valueOf(calendar.getDay()), x + mItemWidth / 2, y + mTextBaseLine, paint);
    }
}
