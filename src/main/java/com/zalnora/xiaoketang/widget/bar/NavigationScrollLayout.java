package com.zalnora.xiaoketang.widget.bar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A scrolling strip of titles over a ViewPager: a tapped title switches the page, the shown page
 * marks its title (colour and size) and draws the nav line under it; a background line runs along
 * the bottom of the strip.
 */
public class NavigationScrollLayout extends HorizontalScrollView {

    private final LinearLayout titleLayout;
    private final Paint navPaint = new Paint();
    private final Paint bgPaint = new Paint();
    private int navLineHeight, bgLineHeight;
    private int unselectedColour, selectedColour, unselectedSize, selectedSize, widthOffset;
    /**
     * A page index, not a child index; title() maps it.
     */
    private int selected;

    public NavigationScrollLayout(Context context) {
        this(context, null);
    }

    public NavigationScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // fillViewport stretches the title row to the view's width when the titles are fewer, and
        // CENTER gravity then centres them.
        setFillViewport(true);
        titleLayout = new LinearLayout(context);
        titleLayout.setGravity(Gravity.CENTER);
        addView(titleLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Colours are resource ids and sizes sp. widthOffset widens the nav line beyond its title;
     * titleWidth is the room around each title's text, half on each side; a split line of
     * splitLineWidth px, topOffset and bottomOffset px short of the strip's height, parts the
     * titles.
     */
    public void setViewPager(Context context, String[] titles, final ViewPager viewPager, int unselectedColour,
                             int selectedColour, int unselectedSize, int selectedSize, int widthOffset,
                             final boolean smoothScroll, int splitLineColour, float splitLineWidth,
                             float topOffset, float bottomOffset, int titleWidth) {
        this.unselectedColour = ContextCompat.getColor(context, unselectedColour);
        this.selectedColour = ContextCompat.getColor(context, selectedColour);
        this.unselectedSize = unselectedSize;
        this.selectedSize = selectedSize;
        this.widthOffset = widthOffset;
        titleLayout.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            // A split line goes before every title but the first, so child 2k is title k.
            if (i > 0) {
                View split = new View(context);
                split.setBackgroundColor(ContextCompat.getColor(context, splitLineColour));
                // Width and offsets are cut to whole pixels.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) splitLineWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                params.topMargin = (int) topOffset;
                params.bottomMargin = (int) bottomOffset;
                titleLayout.addView(split, params);
            }
            TextView title = new TextView(context);
            title.setText(titles[i]);
            title.setGravity(Gravity.CENTER);
            // titleWidth 40 gives 20 px padding on each side; an odd value loses 1 px.
            title.setPadding(titleWidth / 2, 0, titleWidth / 2, 0);
            final int page = i;
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(page, smoothScroll);
                }
            });
            titleLayout.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Marks the current page at once, since onPageSelected fires only on later changes.
        select(viewPager.getCurrentItem());
    }

    /**
     * The line along the bottom of the whole strip: height in dp, colour resource.
     */
    public void setBgLine(Context context, int height, int colour) {
        bgLineHeight = dp(height);
        bgPaint.setColor(ContextCompat.getColor(context, colour));
        invalidate();
    }

    /**
     * The line under the selected title: height in dp, colour resource.
     */
    public void setNavLine(Activity activity, int height, int colour) {
        navLineHeight = dp(height);
        navPaint.setColor(ContextCompat.getColor(activity, colour));
        invalidate();
    }

    private int dp(int value) {
        // 2 dp at density 3 gives 6 px; the cast drops any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private TextView title(int page) {
        // Titles sit at the even places, split lines between them.
        return (TextView) titleLayout.getChildAt(page * 2);
    }

    private void select(int page) {
        selected = page;
        // getChildAt returns null past the last child, which ends the loop.
        for (int i = 0; title(i) != null; i++) {
            title(i).setTextColor(i == page ? selectedColour : unselectedColour);
            title(i).setTextSize(TypedValue.COMPLEX_UNIT_SP, i == page ? selectedSize : unselectedSize);
        }
        TextView title = title(page);
        if (title != null) {
            // Centres the title in the view: left 500, width 100 and view width 400 scroll to 500
            // - 150 = 350. Before the first layout all positions are 0.
            smoothScrollTo(title.getLeft() - (getWidth() - title.getWidth()) / 2, 0);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The lines are drawn after the children, so they cover the titles' lower edge.
        super.dispatchDraw(canvas);
        int bottom = getHeight();
        // The canvas is in content coordinates; adding scrollX keeps this line under the visible
        // part while scrolling.
        canvas.drawRect(getScrollX(), bottom - bgLineHeight, getScrollX() + getWidth(), bottom, bgPaint);
        TextView title = title(selected);
        if (title != null) {
            // Not offset by scrollX, so it moves with its title. widthOffset 20 extends it 10 px
            // past each edge.
            canvas.drawRect(title.getLeft() - widthOffset / 2f, bottom - navLineHeight,
                    title.getRight() + widthOffset / 2f, bottom, navPaint);
        }
    }
}
