/*
 * Holds the class list for the selected day and fills a local database from the course-schedule
 * API. fetchMonthSchedules records each requested month in SPUtils, downloads it, replaces that
 * month's database rows and reloads the selected day. loadSchedulesForDate reads one day's rows on
 * an io thread and rebuilds scheduleItems on the main thread, and the list view binds to it
 * through itemBinding and adapter. A bus event of the schedule type also reloads the selected day.
 */
package com.zalnora.xiaoketang.ui.schedule.model;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;

import com.zalnora.xiaoketang.R;
import com.zalnora.xiaoketang.base.HXBaseViewModel;
import com.zalnora.xiaoketang.database.AppDatabase;
import com.zalnora.xiaoketang.entity.RxBusEntity;
import com.zalnora.xiaoketang.entity.Schedule2Entity;
import com.zalnora.xiaoketang.entity.ScheduleEntity;
import com.zalnora.xiaoketang.service.ApiClient;
import com.zalnora.xiaoketang.service.ApiService;
import com.zalnora.xiaoketang.service.ResultList;
import com.zalnora.xiaoketang.service.ResultTransformer;
import com.zalnora.xiaoketang.ui.schedule.adapter.ScheduleAdapter;
import com.zalnora.xiaoketang.util.DateUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.goldze.mvvmhabit.binding.command.BindingAction;
import me.goldze.mvvmhabit.binding.command.BindingCommand;
import me.goldze.mvvmhabit.bus.RxBus;
import me.goldze.mvvmhabit.bus.RxSubscriptions;
import me.goldze.mvvmhabit.utils.RxUtils;
import me.goldze.mvvmhabit.utils.SPUtils;
import me.goldze.mvvmhabit.utils.ToastUtils;
import me.goldze.mvvmhabit.http.ResponseThrowable;
import me.tatarka.bindingcollectionadapter2.ItemBinding;

import org.json.JSONObject;

@SuppressLint("CheckResult")
public class ClassScheduleModel extends HXBaseViewModel {

    /**
     * 当前选中日期
     */
    private String selectedDate = "";
    /**
     * 选中的年月
     */
    private int selectedYear, selectedMonth;
    /**
     * Set only in initSelectedDate, and every database call in this class opens AppDatabase with
     * it.
     */
    private Context context;

    public ClassScheduleModel(Application application) {
        super(application);
    }

    public ObservableList<ClassScheduleItemViewModel> scheduleItems = new ObservableArrayList<>();
    public ItemBinding<ClassScheduleItemViewModel> itemBinding = ItemBinding.of(1, R.layout.item_class_schedule);
    public final ScheduleAdapter adapter = new ScheduleAdapter();

    @Override
    public void registerRxBus() {
        // Reloads the selected day whenever a bus event with the schedule-data type arrives;
        // busDisposable keeps the subscription so that removeRxBus can drop it.
        super.registerRxBus();
        //注册RxBus
        busDisposable = RxBus.getInstance().toObservable(RxBusEntity.class).subscribe(new Consumer<RxBusEntity>() {
            @Override
            public void accept(RxBusEntity entity) throws Exception {
                if (entity.getType().equals("com.zalnora.xiaoketang.class_schedule_data")) {
                    loadSchedulesForDate(selectedDate);
                }
            }
        });
        RxSubscriptions.add(busDisposable);
    }

    @Override
    public void removeRxBus() {
        super.removeRxBus();
        //移除RxBus
        RxSubscriptions.remove(busDisposable);
    }

    /**
     * 加载课程表数据
     *
     * @param year
     * @param month
     */
    public void fetchMonthSchedules(int year, int month) {
        // Pads the month to two digits, so month 3 gives year-03; this string is the SPUtils key
        // and the request month, and with -01 added it is the database month key.
        final String monthDate = year + "-" + (month < 10 ? "0" + month : month);
        String data = SPUtils.getInstance().getString(monthDate, "");
        // A recorded month is skipped only when it is at or before the selected year and month.
        // Example: with month 5 selected, a recorded month 4 of that year returns here, but a
        // recorded month 6 is fetched again.
        if (!data.isEmpty()) {
            if (year < selectedYear) return;
            if (year == selectedYear && month < selectedMonth) return;
            if (year == selectedYear && month == selectedMonth) return;
        }
        // The month is recorded before the request finishes; a failed request empties the entry
        // again, so the month is fetched next time.
        SPUtils.getInstance().put(monthDate, monthDate);

        String XKTPublicKey = SPUtils.getInstance().getString("com.zalnora.xiaoketang.key");
        String XKTToken = SPUtils.getInstance().getString("com.zalnora.xiaoketang.token");
        Map<String, Object> param = new HashMap<>();
        param.put("public_key", XKTPublicKey);
        Map<String, String> innerParam = new HashMap<>();
        innerParam.put("token", XKTToken);
        innerParam.put("month", monthDate);
        // The public key goes at the top level, and the token and month go in a nested JSON
        // object.
        param.put("param", new JSONObject(innerParam));

        ApiClient.getInstance().create(ApiService.class).getCourseSchedule(param).compose(RxUtils.bindToLifecycle(getLifecycleProvider())).compose(ResultTransformer.create()).subscribeOn(Schedulers.io()).subscribe(new Consumer<ResultList<Schedule2Entity>>() {
            @Override
            public void accept(ResultList<Schedule2Entity> result) {
                String sc = "课程表列表数据获取成功" + result.getData().size();

                //首先清除数据库当前月数据
                AppDatabase.getInstance(context).scheduleDao().deleteByMonth(DateUtil.parseDate(monthDate + "-01"));
                for (Schedule2Entity schedule2Entity : result.getData()) {
                    for (Schedule2Entity.SubstanceBean substance : schedule2Entity.getSubstance()) {
                        // Each class of a day becomes its own row, keyed by that day's date and by
                        // the month's first day, which deleteByMonth matches.
                        ScheduleEntity entity = new ScheduleEntity(DateUtil.parseDate(schedule2Entity.getDate()), DateUtil.parseDate(monthDate + "-01"), substance.getTime(), substance.getName(), substance.getType());
                        AppDatabase.getInstance(context).scheduleDao().insert(new ScheduleEntity[]{entity});
                    }
                }
                //更新UI
                loadSchedulesForDate(selectedDate);
            }
        }, (Consumer) new Consumer<ResponseThrowable>() {
            @Override
            public void accept(ResponseThrowable throwable) {
                String s = "课程表列表数据获取失败:" + throwable.message;
                // Clearing the entry lets the skip check let the month through, so it is requested
                // again.
                SPUtils.getInstance().put(monthDate, "");
                ToastUtils.showShort(s);
            }
        });
    }

    /**
     * 初始化选中日期
     *
     * @param context
     * @param year
     * @param month
     * @param day
     */
    public void initSelectedDate(Context context, int year, int month, int day) {
        this.context = context;
        // These feed the skip check in fetchMonthSchedules and change only here, not when another
        // day is picked.
        selectedYear = year;
        selectedMonth = month;
        selectedDate = year + "-" + month + "-" + day;
        loadSchedulesForDate(selectedDate);
    }

    /**
     * 加载某天的课程表
     *
     * @param date
     */
    public void loadSchedulesForDate(final String date) {
        // Storing the date first makes later bus events and finished fetches reload this same day.
        selectedDate = date;
        Observable.create(new ObservableOnSubscribe<List<ScheduleEntity>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ScheduleEntity>> emitter) throws Exception {
                emitter.onNext(AppDatabase.getInstance(context).scheduleDao().getSchedulesByDate(DateUtil.parseDate(date)));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<ScheduleEntity>>() {
            @Override
            public void accept(List<ScheduleEntity> entities) {
                // Emptied and refilled on the main thread after the io query, so an empty result
                // leaves no rows.
                scheduleItems.clear();
                for (ScheduleEntity entity : entities) {
                    ClassScheduleItemViewModel itemViewModel = new ClassScheduleItemViewModel(ClassScheduleModel.this, entity);
                    scheduleItems.add(itemViewModel);
                }
            }
        });
    }

    /**
     * 用来注册RxBus事件
     */
    private Disposable busDisposable;


    public BindingCommand backCommand = new BindingCommand<Void>(new BindingAction() {
        @Override
        public void call() {
            finish();
        }
    });
}
