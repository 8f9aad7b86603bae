package com.zalnora.xiaoketang.widget.room;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The screen-share panel: the same keyed video views as TICVideoRootView.
 */
public class TICVideoRootView1 extends TICVideoRootView {

    public TICVideoRootView1(Context context) {
        super(context);
    }

    /**
     * This form is the one layout inflation calls.
     */
    public TICVideoRootView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
