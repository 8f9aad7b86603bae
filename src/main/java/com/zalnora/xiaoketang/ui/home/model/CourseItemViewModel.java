/*
 * Wraps one CourseEntity as a list item: the constructor copies the course status and fills
 * statusText once by comparing the course's date and time with the device clock. Tapping the item
 * runs enterCommand, which calls enterClassroom only for status 2. enterClassroom posts a join
 * request built from values kept in SPUtils and, on success, opens ClassRoomActivity with a bundle
 * of user and course fields. The parent HXBaseViewModel supplies the loading dialog, the lifecycle
 * binding and the activity start.
 */
package com.zalnora.xiaoketang.ui.home.model;

import android.annotation.SuppressLint;
import android.databinding.ObservableField;
import android.os.Bundle;

import com.zalnora.xiaoketang.base.HXBaseViewModel;
import com.zalnora.xiaoketang.base.ItemViewModel;
import com.zalnora.xiaoketang.entity.CourseEntity;
import com.zalnora.xiaoketang.service.Result;
import com.zalnora.xiaoketang.service.ResultTransformer;
import com.zalnora.xiaoketang.service.ApiClient;
import com.zalnora.xiaoketang.service.ApiService;
import com.zalnora.xiaoketang.ui.classRoom.ClassRoomActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.functions.Consumer;
import me.goldze.mvvmhabit.binding.command.BindingAction;
import me.goldze.mvvmhabit.binding.command.BindingCommand;
import me.goldze.mvvmhabit.utils.RxUtils;
import me.goldze.mvvmhabit.utils.SPUtils;
import me.goldze.mvvmhabit.utils.ToastUtils;
import me.goldze.mvvmhabit.http.ResponseThrowable;

import org.json.JSONObject;

@SuppressLint("CheckResult")
public class CourseItemViewModel extends ItemViewModel<HXBaseViewModel> {
    private HXBaseViewModel viewModel;
    public ObservableField<CourseEntity> course = new ObservableField<>();
    /**
     * Copied once in the constructor as a primitive, so later changes to the entity held in course
     * do not change it.
     */
    private final int status;//课程状态，1：未直播，2：直播中，3：已结束
    /**
     * Starts empty and stays empty when parsing fails, when the start time has passed and the
     * course is not live, or when less than a minute is left.
     */
    public ObservableField<String> statusText = new ObservableField<>("");

    public CourseItemViewModel(CourseEntity entity, HXBaseViewModel viewModel) {
        super(viewModel);
        course.set(entity);
        this.viewModel = viewModel;
        this.status = course.get().getCo_status();
        updateStatusText();
    }

    private void updateStatusText() {
        // Appends ":00" so the string matches the pattern with seconds; the time is trimmed first,
        // so a time of " 14:30" becomes "14:30:00".
        String courseTimeStr = course.get().getDate() + " " + course.get().getTime().trim() + ":00";
        // SimpleDateFormat parses in the device's default time zone, so the countdown is relative
        // to local time.
        DateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date courseTime, nowTime;
        try {
            courseTime = f.parse(courseTimeStr);
            nowTime = new Date(System.currentTimeMillis());
            //课程时间在当前时间之前,说明开课了或者课程已经结束了
            if (courseTime.getTime() <= nowTime.getTime()) {
                // The start time has been reached: only a live course shows elapsed minutes, taken
                // from getCurriculum_time; every other status clears the text.
                if (status != 2) {
                    statusText.set("");
                } else {
                    statusText.set("已开课：" + course.get().getCurriculum_time() + "分钟");
                }
            } else {
                // Each unit is the total truncated to that unit minus the larger units already
                // counted, e.g. 93,780,000 ms gives day 1, hour 26 - 24 = 2, min 1563 - 1440 - 120
                // = 3.
                long remainingMillis = courseTime.getTime() - nowTime.getTime();
                long day = remainingMillis / (24 * 60 * 60 * 1000);
                long hour = (remainingMillis / (60 * 60 * 1000) - day * 24);
                long min = ((remainingMillis / (60 * 1000)) - day * 24 * 60 - hour * 60);
                // Only the largest nonzero unit is shown, so the example above reads as one day;
                // under one minute matches no branch and the text stays unchanged.
                if (day > 0) {
                    statusText.set("还有" + day + "天开课");
                } else if (day <= 0 && hour > 0) {
                    statusText.set("还有" + hour + "小时开课");
                } else if (day <= 0 && hour <= 0 && min > 0) {
                    statusText.set("还有" + min + "分钟开课");
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * The dialog shown here is dismissed in both the success and the error callback.
     */
    public void enterClassroom() {
        viewModel.showDialog();
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("public_key", SPUtils.getInstance().getString("com.zalnora.xiaoketang.key"));
        Map<String, Object> params = new HashMap<>();
        params.put("co_id", course.get().getCo_id());
        params.put("user_id", SPUtils.getInstance().getString("com.zalnora.xiaoketang.phone"));
        params.put("nickname", SPUtils.getInstance().getString("com.zalnora.xiaoketang.user_name"));
        // The request body holds public_key plus param, a JSONObject carrying co_id, the stored
        // phone as user_id, and nickname.
        dataMap.put("param", new JSONObject(params));
        // The subscription is bound to the parent view model's lifecycle and composed with
        // RxUtils.ioMainScheduler before the callbacks below show a toast or start an activity.
        ApiClient.getInstance().create(ApiService.class)
                .joinMember(dataMap)
                .compose(RxUtils.bindToLifecycle(viewModel.getLifecycleProvider()))
                .compose(RxUtils.ioMainScheduler())
                .compose(ResultTransformer.create()).subscribe(
                new Consumer<Result<String>>() {
                    @Override
                    public void accept(Result<String> stringResult) {
                        viewModel.dismissDialog();
                        // These extras, the stored phone and token plus the course's co_id,
                        // teacher fields and st_num, are the data handed to ClassRoomActivity.
                        Bundle bundle = new Bundle();
                        bundle.putString("user_id", SPUtils.getInstance().getString("com.zalnora.xiaoketang.phone"));
                        bundle.putString("user_token", SPUtils.getInstance().getString("com.zalnora.xiaoketang.token"));
                        bundle.putInt("co_id", course.get().getCo_id());
                        bundle.putString("te_login_name", course.get().getTe_login_name());
                        bundle.putString("te_name", course.get().getTe_name());
                        bundle.putInt("st_num", course.get().getSt_num());
                        viewModel.startActivity(ClassRoomActivity.class, bundle);
                    }
                },
                new Consumer<ResponseThrowable>() {
                    @Override
                    public void accept(ResponseThrowable throwable) {
                        viewModel.dismissDialog();
                        // The failure toast includes the code and message from the
                        // ResponseThrowable.
                        ToastUtils.showShort("通知PHP加入房间失败,code:" + throwable.code + ",msg:" + throwable.message);
                    }
                }
        );
    }

    /**
     * Status 2 joins the room; 1 and 3 get their own toast; any other value gets the generic
     * message.
     */
    public BindingCommand enterCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            if (status == 2) {
                enterClassroom();
            } else {
                String msg = "无法进入";
                if (status == 1) {
                    msg = "未直播";
                } else if (status == 3) {
                    msg = "已结课";
                }
                ToastUtils.showShort(msg);
            }
        }
    });
}
