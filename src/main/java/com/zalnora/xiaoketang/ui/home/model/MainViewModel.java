/*
 * Backs the home screen. It keeps the user name, the observable list of course card view models
 * shown through LiveLessonAdapter, and the commands for the toolbar buttons. Both requests send
 * the stored public key plus a JSON param that holds the stored token. loadSchedule replaces one
 * month of schedule rows in the local database and announces this on RxBus, while loadCourses
 * rebuilds the card list. Bus events for a name edit or a class quit refresh the name or the
 * cards. init must run before anything that uses the stored activity.
 */
package com.zalnora.xiaoketang.ui.home.model;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableField;
import android.databinding.ObservableList;

import com.zalnora.xiaoketang.R;
import com.zalnora.xiaoketang.base.HXBaseViewModel;
import com.zalnora.xiaoketang.database.AppDatabase;
import com.zalnora.xiaoketang.entity.CourseEntity;
import com.zalnora.xiaoketang.entity.RxBusEntity;
import com.zalnora.xiaoketang.entity.Schedule2Entity;
import com.zalnora.xiaoketang.entity.ScheduleEntity;
import com.zalnora.xiaoketang.service.ApiClient;
import com.zalnora.xiaoketang.service.ApiService;
import com.zalnora.xiaoketang.service.ResultList;
import com.zalnora.xiaoketang.service.ResultTransformer;
import com.zalnora.xiaoketang.ui.equipment.InspectionActivity;
import com.zalnora.xiaoketang.ui.home.adapter.LiveLessonAdapter;
import com.zalnora.xiaoketang.ui.replay.HistoryReplayActivity;
import com.zalnora.xiaoketang.ui.schedule.ClassScheduleActivity;
import com.zalnora.xiaoketang.util.DateUtil;
import com.zalnora.xiaoketang.widget.dialog.SettingDialog;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import me.goldze.mvvmhabit.binding.command.BindingAction;
import me.goldze.mvvmhabit.binding.command.BindingCommand;
import me.goldze.mvvmhabit.bus.RxBus;
import me.goldze.mvvmhabit.bus.RxSubscriptions;
import me.goldze.mvvmhabit.http.ResponseThrowable;
import me.goldze.mvvmhabit.utils.RxUtils;
import me.goldze.mvvmhabit.utils.SPUtils;
import me.goldze.mvvmhabit.utils.ToastUtils;
import me.tatarka.bindingcollectionadapter2.ItemBinding;

import org.json.JSONObject;

@SuppressLint("CheckResult")
public class MainViewModel extends HXBaseViewModel {
    @SuppressLint("StaticFieldLeak")
    private Activity activity;
    /**
     * 用户信息
     */
    //用户名
    public ObservableField<String> userName = new ObservableField<>("");

    /**
     * 卡片信息
     */
    public ObservableList<CourseItemViewModel> lessons = new ObservableArrayList<>();
    /**
     * Binds each CourseItemViewModel to variable id 1 in the item_live_lesson layout.
     */
    public ItemBinding<CourseItemViewModel> itemBinding = ItemBinding.of(1, R.layout.item_live_lesson);
    public final LiveLessonAdapter liveLessonAdapter = new LiveLessonAdapter();

    public MainViewModel(Application application) {
        super(application);
    }


    /**
     * Stores the activity, shows the saved user name, then requests the schedule for the current
     * month.
     */
    public void init(Activity activity) {
        this.activity = activity;
        //在首页这里拿到用户名刷新到界面
        userName.set(SPUtils.getInstance().getString("com.zalnora.xiaoketang.user_name"));

        loadSchedule(DateUtil.getCurrentYearMonth());
    }

    /**
     * 请求网络获取
     */
    public void loadSchedule(String month) {
        String key = SPUtils.getInstance().getString("com.zalnora.xiaoketang.key");
        String token = SPUtils.getInstance().getString("com.zalnora.xiaoketang.token");

        Map<String, Object> paramsPublic = new HashMap<>();
        paramsPublic.put("public_key", key);

        Map<String, String> paramsSpecific = new HashMap<>();
        paramsSpecific.put("token", token);
        paramsSpecific.put("month", month);
        // The request body is {public_key: key, param: {token, month}}, with param nested as a
        // JSONObject.
        paramsPublic.put("param", new JSONObject(paramsSpecific));


        // No observeOn is applied in this chain, unlike loadCourses, which adds ioMainScheduler.
        ApiClient.getInstance().create(ApiService.class)
                .getCourseSchedule(paramsPublic)
                .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                .compose(ResultTransformer.create())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<ResultList<Schedule2Entity>>() {
                    @Override
                    public void accept(ResultList<Schedule2Entity> result) throws Exception {
                        String message = "课程表列表数据获取成功" + result.getData().size();
                        // Deletes the month's old rows before inserting, so a repeated load
                        // replaces them instead of adding duplicates. The month key is the month
                        // string with "-01" appended, parsed by DateUtil.
                        AppDatabase.getInstance(activity).scheduleDao().deleteByMonth(DateUtil.parseDate(month + "-01"));
                        for (Schedule2Entity schedule2Entity : result.getData()) {
                            for (Schedule2Entity.SubstanceBean substance : schedule2Entity.getSubstance()) {
                                // Inserts one row per entry per day, holding the day's own date,
                                // the month key, and the entry's time, name and type.
                                ScheduleEntity scheduleEntity = new ScheduleEntity(DateUtil.parseDate(schedule2Entity.getDate()),
                                        DateUtil.parseDate(month + "-01"), substance.getTime(), substance.getName(), substance.getType());
                                AppDatabase.getInstance(activity).scheduleDao().insert(scheduleEntity);
                            }
                        }
                        // Posted only after all inserts, so listeners read the complete month.
                        RxBus.getInstance().post(new RxBusEntity("com.zalnora.xiaoketang.class_schedule_data"));
                    }
                }, (Consumer) new Consumer<ResponseThrowable>() {
                    @Override
                    public void accept(ResponseThrowable throwable) throws Exception {
                        String message = "课程表列表数据获取失败:" + throwable.message;
                        ToastUtils.showShort(message);
                    }
                });
    }


    public BindingCommand settingCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            // Gives the dialog the stored activity as its context and this view model.
            SettingDialog dialog = new SettingDialog(activity, MainViewModel.this);
            dialog.show();
        }
    });

    public BindingCommand refreshCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            loadCourses();
        }
    });

    public BindingCommand inspectionCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            startActivity(InspectionActivity.class);
        }
    });

    /**
     * 课程表按钮的点击事件,进入课程表界面
     */
    public BindingCommand scheduleCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            startActivity(ClassScheduleActivity.class);
        }
    });

    public BindingCommand replayCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            startActivity(HistoryReplayActivity.class);
        }
    });

    private Disposable busDisposable;

    @Override
    public void registerRxBus() {
        super.registerRxBus();

        // A name edit rereads the saved user name, and a class quit reloads the course cards. Any
        // other event type is ignored.
        busDisposable = RxBus.getInstance().toObservable(RxBusEntity.class).subscribe(new Consumer<RxBusEntity>() {
            @Override
            public void accept(RxBusEntity rxBusEntity) throws Exception {
                if (rxBusEntity.getType().equals("com.zalnora.xiaoketang.edit_name")) {
                    userName.set(SPUtils.getInstance().getString("com.zalnora.xiaoketang.user_name"));
                } else if (rxBusEntity.getType().equals("com.zalnora.xiaoketang.quit_class")) {
                    loadCourses();
                }
            }
        });

        // Registered so removeRxBus can remove it and later events do not reach this view model.
        RxSubscriptions.add(busDisposable);
    }

    @Override
    public void removeRxBus() {
        super.removeRxBus();

        // Removes the subscription that registerRxBus added.
        RxSubscriptions.remove(busDisposable);
    }

    /**
     * 加载首页课程数据
     */
    public void loadCourses() {
        // Cleared at once, so the old cards disappear while the request is in flight.
        lessons.clear();

        String key = SPUtils.getInstance().getString("com.zalnora.xiaoketang.key");
        String token = SPUtils.getInstance().getString("com.zalnora.xiaoketang.token");
        String name = SPUtils.getInstance().getString("com.zalnora.xiaoketang.user_name");

        Map<String, Object> paramsPublic = new HashMap<>();
        paramsPublic.put("public_key", key);

        Map<String, String> paramsSpecific = new HashMap<>();
        paramsSpecific.put("token", token);
        paramsSpecific.put("name", name);
        // Uses the same body shape as loadSchedule, with the user name in place of the month.
        paramsPublic.put("param", new JSONObject(paramsSpecific));

        ApiClient.getInstance().create(ApiService.class)
                .getCourseList(paramsPublic)
                .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                .compose(RxUtils.ioMainScheduler())
                .compose(ResultTransformer.create())
                .subscribe(new Consumer<ResultList<CourseEntity>>() {
                    @Override
                    public void accept(ResultList<CourseEntity> result) throws Exception {
                        // The list is cleared again here, so overlapping refreshes show only the
                        // last response. One item view model per course, in server order, each
                        // holding this view model.
                        lessons.clear();
                        for (CourseEntity courseEntity : result.getData()) {
                            CourseItemViewModel itemViewModel = new CourseItemViewModel(courseEntity, MainViewModel.this);
                            lessons.add(itemViewModel);
                        }
                    }
                }, (Consumer) new Consumer<ResponseThrowable>() {
                    @Override
                    public void accept(ResponseThrowable throwable) throws Exception {
                        // On failure, any loading dialog is dismissed and the server message is
                        // shown as a toast. The list stays empty from the earlier clear.
                        dismissDialog();
                        ToastUtils.showShort(throwable.message);
                    }
                });
    }

}
