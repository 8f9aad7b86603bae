/*
 * Works like the activity base but follows the view's lifecycle rather than the fragment's. Each
 * onCreateView builds a fresh binding and a fresh view model, and onDestroyView releases both, so
 * state held in the view model is lost when the view is recreated. The hosting activity must be an
 * HXBaseActivity, because the view model uses it for dialogs and navigation.
 */
package com.zalnora.xiaoketang.base;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.trello.rxlifecycle2.components.support.RxFragment;

import java.lang.reflect.ParameterizedType;

/**
 * Base of the pager's fragments: binds the layout, creates the view model from the second type
 * argument (bound to this fragment's lifecycle and its activity's dialog), then runs
 * initListeners and initData once the view exists.
 */
public abstract class HXBaseFragment<V extends ViewDataBinding, VM extends HXBaseViewModel> extends RxFragment {
    public V binding;
    public VM viewModel;

    public abstract int getLayoutId(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract int getBindingVariable();

    public void initListeners() {
    }

    public void initData() {
    }

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, getLayoutId(inflater, container, savedInstanceState), container, false);
        // The same direct-superclass rule as in the activity base applies: the concrete fragment
        // must extend this class with both type arguments given, and index 1 is VM.
        Class<VM> modelClass = (Class<VM>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[1];
        try {
            viewModel = modelClass.getConstructor(android.app.Application.class).newInstance(getActivity().getApplication());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        binding.setVariable(getBindingVariable(), viewModel);
        // The lifecycle comes from the fragment, while dialogs and navigation come from its
        // activity. A host that is not an HXBaseActivity throws ClassCastException here.
        viewModel.attachOwner(this, (HXBaseActivity) getActivity());
        viewModel.registerRxBus();
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initListeners();
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewModel.removeRxBus();
        binding.unbind();
    }
}
