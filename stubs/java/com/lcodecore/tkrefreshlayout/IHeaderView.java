// Stand-in for TwinklingRefreshLayout's IHeaderView (com.lcodecore.tkrefreshlayout), which no
// registry serves: the header a TwinklingRefreshLayout shows while pulled down and refreshing.
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IHeaderView {
    View getView();

    /** fraction: pulled distance over the distance that starts a refresh. */
    void onPullingDown(float fraction);

    void startAnim();

    void onFinish();
}
