/*
 * Binds rows of the replay list, setting each row's height to 45 height units from AppConfig
 * before the library performs the normal variable binding.
 */
package com.zalnora.xiaoketang.ui.replay.adapter;

import android.databinding.ViewDataBinding;

import com.zalnora.xiaoketang.app.AppConfig;
import com.zalnora.xiaoketang.binding.ReplayItemBaseBinding;
import com.zalnora.xiaoketang.util.ViewUtil;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;

public class ReplayAdapter extends BindingRecyclerViewAdapter {


    @Override
    public void onBindBinding(ViewDataBinding binding, int variableId, int layoutRes, int position, Object item) {

        // The cast holds only while every row is inflated as a ReplayItemBaseBinding.
        ReplayItemBaseBinding replayItemBaseBinding = (ReplayItemBaseBinding) binding;

        float heightUnit = AppConfig.getInstance().heightUnit;
        ViewUtil.getInstance().setViewHeight(replayItemBaseBinding.itemLayout, 45 * heightUnit);

        super.onBindBinding(binding, variableId, layoutRes, position, item);
    }
}
