/*
 * Binds one classroom member row in a RecyclerView: before the library's normal binding it sizes
 * the nickname view by the app-wide scale and picks the avatar and nickname color from whether the
 * member is marked top.
 */
package com.zalnora.xiaoketang.ui.classRoom.adapter;

import android.content.Context;
import android.databinding.ViewDataBinding;

import com.zalnora.xiaoketang.R;
import com.zalnora.xiaoketang.app.AppConfig;
import com.zalnora.xiaoketang.binding.ClassRoomItemBinding;
import com.zalnora.xiaoketang.ui.classRoom.model.StudentItemViewModel;
import com.zalnora.xiaoketang.util.ViewUtil;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;

public class StudentAdapter extends BindingRecyclerViewAdapter {

    public StudentAdapter(Context context) {
    }

    @Override
    public void onBindBinding(ViewDataBinding binding, int variableId, int layoutRes, int position, Object item) {
        ClassRoomItemBinding classRoomItemBinding = (ClassRoomItemBinding) binding;
        float verScale = AppConfig.getInstance().scale;
        // Height is 5 times AppConfig's scale, e.g. scale 2.0 gives 10.
        ViewUtil.getInstance().setViewHeight(classRoomItemBinding.nicknameText, 5 * verScale);
        StudentItemViewModel itemModel = (StudentItemViewModel) item;
        // Both branches set the avatar and the color because rows are recycled, so a row that last
        // showed the top member must be reset.
        if (itemModel.user.get().isTop()) {
            classRoomItemBinding.avatarImage.setImageResource(R.mipmap.student1);
            classRoomItemBinding.nicknameText.setTextColor(0xFF16D0FF);

        } else {
            classRoomItemBinding.avatarImage.setImageResource(R.mipmap.student2);
            classRoomItemBinding.nicknameText.setTextColor(0xFF333333);
        }
        super.onBindBinding(binding, variableId, layoutRes, position, item);
    }
}
