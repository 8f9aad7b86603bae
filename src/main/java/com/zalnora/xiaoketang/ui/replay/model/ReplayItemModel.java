/*
 * Wraps one replay record as a list row. The constructor formats the record's open time as a date
 * and a time, and its record length as minutes. playCommand opens ReplayActivity with the record's
 * file in the record_file extra. The constructor reads a string resource through the parent
 * ReplayModel's activity, so setParams must have run before any row is built.
 */
package com.zalnora.xiaoketang.ui.replay.model;

import android.databinding.ObservableField;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalnora.xiaoketang.R;
import com.zalnora.xiaoketang.base.ItemViewModel;
import com.zalnora.xiaoketang.entity.ReplayEntity;
import com.zalnora.xiaoketang.ui.replay.ReplayActivity;
import com.zalnora.xiaoketang.util.DateUtil;

import me.goldze.mvvmhabit.binding.command.BindingAction;
import me.goldze.mvvmhabit.binding.command.BindingCommand;
import me.goldze.mvvmhabit.utils.ToastUtils;

public class ReplayItemModel extends ItemViewModel<ReplayModel> {

    public ObservableField<String> openDate = new ObservableField<>();

    public ObservableField<String> openTime = new ObservableField<>();

    public ObservableField<String> duration = new ObservableField<>();

    public ObservableField<ReplayEntity.DataBean> replayData = new ObservableField<>();

    private ReplayModel model;

    /**
     * 将秒转化为分钟（四舍五入）
     */
    private static String toMinutes(String secondStr) {
        // Rounds to the nearest minute: 150 seconds gives 2.5, which rounds to 3, and 89 seconds
        // gives 1. A string that is not a number throws NumberFormatException.
        return "" + Math.round(Double.parseDouble(secondStr) / 60);
    }

    public ReplayItemModel(final ReplayModel viewModel, ReplayEntity.DataBean data) {
        super(viewModel);

        this.replayData.set(data);

        this.model = viewModel;

        this.openDate.set(DateUtil.formatDate(String.valueOf(data.getOpen_time())));

        this.openTime.set(DateUtil.formatTimestamp(data.getOpen_time()));

        // The rounded minutes fill the placeholder in the duration_text resource.
        this.duration.set(model.activity.getString(R.string.duration_text, toMinutes(String.valueOf(data.getRecord_time()))));

    }

    //播放按钮
    public BindingCommand playCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {

            String recordFile = replayData.get().getRecord_file();

            // A null or empty record_file shows the toast.
            if (TextUtils.isEmpty(recordFile)) {
                ToastUtils.showShort("回放地址为空！");
                return;
            }

            Bundle bundle = new Bundle();
            bundle.putString("record_file", recordFile);
            model.startActivity(ReplayActivity.class, bundle);
        }
    });
}
