package com.zalnora.xiaoketang.widget.room;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the video views of one panel, each keyed by a user id (the activity keys a stream as
 * userId + "0", a sub stream as userId + "2", the local view as the bare userId). The views fill the
 * panel on top of each other, index 0 uppermost; a view is claimed by onMemberEnter and freed by
 * onMemberLeave, and a new one is added when every view is taken.
 */
public class TICVideoRootView extends FrameLayout {

    private final List<TXCloudVideoView> videoViews = new ArrayList<>();
    private String userId;

    public TICVideoRootView(Context context) {
        this(context, null);
    }

    public TICVideoRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Two views from the start; a third is made only when both are taken.
        addVideoView();
        addVideoView();
    }

    private TXCloudVideoView addVideoView() {
        TXCloudVideoView view = new TXCloudVideoView(getContext());
        view.setBackgroundColor(Color.BLACK);
        videoViews.add(view);
        // Each new view goes below the earlier ones, so the view at index 0 shows when visible.
        addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return view;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public TXCloudVideoView getCloudVideoViewByIndex(int index) {
        // Throws IndexOutOfBoundsException past the views made so far; indexes 0 and 1 always
        // exist.
        return videoViews.get(index);
    }

    public TXCloudVideoView getCloudVideoViewByUseId(String userId) {
        for (TXCloudVideoView view : videoViews) {
            // A null id matches no view, so free views are never returned here.
            if (userId != null && userId.equals(view.getUserId())) {
                return view;
            }
        }
        return null;
    }

    /**
     * Returns the view keyed by this id, or keys the first free view (or a new one) to it.
     */
    public TXCloudVideoView onMemberEnter(String userId) {
        TXCloudVideoView view = getCloudVideoViewByUseId(userId);
        // Entering twice hands back the same view instead of claiming a second.
        if (view != null) {
            return view;
        }
        for (TXCloudVideoView free : videoViews) {
            // Both null and "" count as free.
            if (TextUtils.isEmpty(free.getUserId())) {
                view = free;
                break;
            }
        }
        if (view == null) {
            // The new view lies beneath all existing ones.
            view = addVideoView();
        }
        view.setUserId(userId);
        return view;
    }

    /**
     * Frees every view keyed by this id, so it can be given to the next member.
     */
    public void onMemberLeave(String userId) {
        for (TXCloudVideoView view : videoViews) {
            if (userId != null && userId.equals(view.getUserId())) {
                // Views are freed, never removed, so the list only grows.
                view.setUserId(null);
            }
        }
    }
}
