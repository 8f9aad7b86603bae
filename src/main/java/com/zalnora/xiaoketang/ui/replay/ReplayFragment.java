/*
 * One tab of the history list, a pull-to-refresh list whose period argument is passed to
 * ReplayModel as its search value. initData gives the view model the hosting activity and that
 * period, then installs the refresh header and starts a refresh. The refresh listener forwards
 * pull and load-more gestures to the view model. Two property callbacks watch the view model's
 * done flags to stop the spinner and turn load-more on or off.
 */
package com.zalnora.xiaoketang.ui.replay;

import android.databinding.Observable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zalnora.xiaoketang.R;
import com.zalnora.xiaoketang.base.HXBaseFragment;
import com.zalnora.xiaoketang.binding.ReplayLayoutBinding;
import com.zalnora.xiaoketang.ui.replay.model.ReplayModel;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

public class ReplayFragment extends HXBaseFragment<ReplayLayoutBinding, ReplayModel> {

    public ReplayFragment() {
    }

    /**
     * period is passed to ReplayModel as its "search" value: "d", "w", "m", or the empty string.
     * It is kept in the arguments, so the framework can recreate this fragment with it.
     */
    public ReplayFragment(String period) {
        Bundle arguments = new Bundle();
        arguments.putString("period", period);
        setArguments(arguments);
    }

    /**
     * 初始化下拉刷新控件
     */
    private void initRefreshView() {
        //新浪微博样式
        SinaRefreshView headerView = new SinaRefreshView(getContext());
        headerView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_gray));
        binding.refreshLayout.setHeaderView(headerView);

        // Starts the first load as soon as the tab is set up, without waiting for the user to
        // pull.
        binding.refreshLayout.startRefresh();
    }

    @Override
    public int getBindingVariable() {
        return 1;
    }

    @Override
    public int getLayoutId(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.fragment_replay;
    }

    @Override
    public void initData() {
        super.initData();

        // The activity is stored in the view model because ReplayItemModel reads strings through
        // it, so this call must come before any rows are built.
        viewModel.setParams(this.getActivity(), this.getArguments().getString("period"));

        initRefreshView();
    }

    @Override
    public void initListeners() {
        super.initListeners();

        //下拉刷新、上拉加载更多
        binding.refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                viewModel.loadMore();
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                viewModel.refresh();
            }
        });

        //刷新完成
        viewModel.refreshFlags.refreshDone.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            // Runs each time the view model toggles refreshDone, whether the request succeeded or
            // failed.
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                binding.refreshLayout.finishRefreshing();

                // Load-more turns off once the last page is reached. With lastPage 3, it stays on
                // after pages 1 and 2 and turns off when currentPage reaches 3.
                if (viewModel.currentPage == viewModel.lastPage) {
                    binding.refreshLayout.setEnableLoadmore(false);
                } else {
                    binding.refreshLayout.setEnableLoadmore(true);
                }
            }
        });

        //加载更多完成
        viewModel.refreshFlags.loadMoreDone.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // After a failed load-more, currentPage has already been rolled back, so it stays
                // below lastPage and load-more stays enabled for another try.
                binding.refreshLayout.finishLoadmore();

                if (viewModel.currentPage == viewModel.lastPage) {
                    binding.refreshLayout.setEnableLoadmore(false);
                } else {
                    binding.refreshLayout.setEnableLoadmore(true);
                }
            }
        });

    }
}
