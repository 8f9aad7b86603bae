/*
 * Declares the replay layout's list and its refresh layout, plus the ReplayModel slot that
 * ReplayLayoutBindingImpl fills.
 */
package com.zalnora.xiaoketang.binding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalnora.xiaoketang.ui.replay.model.ReplayModel;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public abstract class ReplayLayoutBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;
    public final TwinklingRefreshLayout refreshLayout;
    /**
     * The concrete binding stores this in setModel and reads items, adapter and itemBinding from
     * it.
     */
    protected ReplayModel mModel;

    protected ReplayLayoutBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerView, TwinklingRefreshLayout refreshLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }

}
