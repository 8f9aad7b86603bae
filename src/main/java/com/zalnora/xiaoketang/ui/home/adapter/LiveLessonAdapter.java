/*
 * Adjusts each course card before the library binds it. The view type sets the header's
 * float-animation delay and picks one of three backgrounds, and the course status shows or hides
 * the live icon.
 */
package com.zalnora.xiaoketang.ui.home.adapter;

import android.annotation.SuppressLint;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.zalnora.xiaoketang.R;
import com.zalnora.xiaoketang.binding.HomeLayoutBinding;
import com.zalnora.xiaoketang.ui.home.model.CourseItemViewModel;
import com.zalnora.xiaoketang.util.ViewUtil;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;

public class LiveLessonAdapter extends BindingRecyclerViewAdapter {

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindBinding(ViewDataBinding binding, int variableId, int layoutRes, int viewType, Object item) {
        HomeLayoutBinding itemBinding = (HomeLayoutBinding) binding;

        // The delay grows by 500 per view type. For example, view type 4 gets a delay of 2000 and,
        // since 4 % 3 is 1, the home_bg2 background.
        ViewUtil.getInstance().startFloatAnimation(itemBinding.headerLayout,viewType * 500);

        //改变item的背景
        if(viewType % 3 ==0){
            itemBinding.bodyLayout.setBackgroundResource(R.mipmap.home_bg1);
        }else if(viewType % 3 ==1){
            itemBinding.bodyLayout.setBackgroundResource(R.mipmap.home_bg2);
        }else if(viewType % 3 ==2){
            itemBinding.bodyLayout.setBackgroundResource(R.mipmap.home_bg3);
        }
        CourseItemViewModel itemViewModel = (CourseItemViewModel) item;
        // Status 2 shows the live broadcast icon; any other status hides it.
        boolean islive = itemViewModel.course.get().getCo_status()==2;
        itemBinding.iconLiveBroadcast.setVisibility(islive ? View.VISIBLE : View.GONE);
        // The base call binds the item to its layout variable and runs after the manual view
        // changes above.
        super.onBindBinding(binding, variableId, layoutRes, viewType, item);
    }
}
