/*
 * Holds a classroom's member list for the screen. setRoomParams must run first: it supplies the
 * room id, this user's id, the maximum shown in the count label and the context passed to each
 * item view model. loadStudents posts the room id and stored public key to the member-list
 * endpoint and rebuilds studentItems plus the count label. moveToTop then reorders those items
 * around the current speaker, and notifyExitRoom tells the server this user left.
 */
package com.zalnora.xiaoketang.ui.classRoom.model;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableField;
import android.databinding.ObservableList;

import com.zalnora.xiaoketang.R;
import com.zalnora.xiaoketang.base.HXBaseViewModel;
import com.zalnora.xiaoketang.entity.UserEntity;
import com.zalnora.xiaoketang.service.ApiClient;
import com.zalnora.xiaoketang.service.ApiService;
import com.zalnora.xiaoketang.service.Result;
import com.zalnora.xiaoketang.service.ResultList;
import com.zalnora.xiaoketang.service.ResultTransformer;
import com.zalnora.xiaoketang.ui.classRoom.adapter.StudentAdapter;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.goldze.mvvmhabit.utils.RxUtils;
import me.goldze.mvvmhabit.utils.SPUtils;
import me.goldze.mvvmhabit.utils.ToastUtils;
import me.goldze.mvvmhabit.http.ResponseThrowable;
import me.tatarka.bindingcollectionadapter2.ItemBinding;

import org.json.JSONObject;

@SuppressLint("CheckResult")
public class ClassRoomViewModel extends HXBaseViewModel {

    private int coId;
    private int maxStudents;
    private Context context;
    private String userId;

    public ObservableField<String> countText = new ObservableField<>("");
    /**
     * Observable list, so the adapter is told of every add, remove and set; moveToTop relies on
     * this to rebind rows.
     */
    public ObservableList<StudentItemViewModel> studentItems = new ObservableArrayList<>();
    public ItemBinding<StudentItemViewModel> itemBinding = ItemBinding.of(1, R.layout.item_student);
    public final StudentAdapter adapter = new StudentAdapter(context);
    private List<UserEntity> students;

    public ClassRoomViewModel(Application application) {
        super(application);
    }

    public void setRoomParams(int roomId, String id, int max, Context mContext) {
        coId = roomId;
        maxStudents = max;
        userId = id;
        context = mContext;
    }

    /**
     * 将老师置顶
     * */
    public void moveToTop(String speakerName) {
        // Every item whose nickname equals speakerName moves to index 0, and earlier items shift
        // down by one. The next index still points at an unvisited item, e.g. [A,B,T,C] at i=2
        // becomes [T,A,B,C] and i=3 is C.
        for (int i = 0; i < studentItems.size(); i++) {
            StudentItemViewModel itemModel = studentItems.get(i);
            UserEntity entity = itemModel.user.get();
            if (entity.getNickname().equals(speakerName)) {
                entity.setTop(true);
                studentItems.remove(i);
                studentItems.add(0, itemModel);
            } else {
                entity.setTop(false);
                itemModel.user.set(entity);
                // Putting the item back at its own index makes the ObservableArrayList report a
                // change there, so the adapter rebinds the row and StudentAdapter repaints it from
                // isTop; the removal and insert above do the same for the speaker.
                studentItems.set(i, itemModel);
            }
        }
    }

    /**
     * 获取房间人员列表
     * */
    public void loadStudents() {
        // Cleared before the request, so a failed request leaves the list empty (and toasts).
        studentItems.clear();
        // Request body is a map with the stored public key and a "param" JSON object holding
        // co_id; coId is 0 if setRoomParams was never called.
        Map top = new HashMap<String, Object>();
        top.put("public_key", SPUtils.getInstance().getString("com.zalnora.xiaoketang.key"));
        Map params = new HashMap<String, Object>();
        params.put("co_id", coId);
        top.put("param", new JSONObject(params));
        // Bound to the lifecycle so the subscription ends with the screen; the request runs off
        // the main thread, results arrive on it, and the response passes through ResultTransformer
        // before the callbacks.
        ApiClient.getInstance().create(ApiService.class)
                .getMemberList(top)
                .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                .compose(RxUtils.ioMainScheduler())
                .compose(ResultTransformer.<ResultList<UserEntity>>create())
                .subscribe(new Consumer<ResultList<UserEntity>>() {
                    @Override
                    public void accept(ResultList<UserEntity> response) throws Exception {
                        // Cleared again so the list holds only this response's users even if items
                        // were added since the request started.
                        studentItems.clear();
                        students = response.getData();

                        // E.g. 12 users and maxStudents 30 give "学生 12/30".
                        countText.set("学生 " + students.size() + "/" + maxStudents);

                        for (UserEntity user : response.getData()) {
                            // Every fresh item starts as not top; moveToTop marks the speaker
                            // later.
                            user.setTop(false);
                            StudentItemViewModel itemModel = new StudentItemViewModel(ClassRoomViewModel.this, context, user);
                            studentItems.add(itemModel);
                        }
                    }
                }, (Consumer) new Consumer<ResponseThrowable>() {
                    // The raw (Consumer) cast lets this consumer, typed on ResponseThrowable,
                    // serve as the error consumer; on failure the dialog is dismissed and the
                    // server message is toasted.
                    @Override
                    public void accept(ResponseThrowable throwable) throws Exception {
                        dismissDialog();
                        String message = "获取房间人员失败: " + throwable.message;
                        ToastUtils.showShort(message);
                    }
                });
    }

    /**
     * 通知退出房间
     * */
    public void notifyExitRoom() {
        // Sends the room id and this user's id; a success response is ignored and a failure only
        // dismisses the dialog, with no toast.
        Map top = new HashMap<String, Object>();
        top.put("public_key", SPUtils.getInstance().getString("com.zalnora.xiaoketang.key"));
        Map params = new HashMap<String, Object>();
        params.put("co_id", coId);
        params.put("user_id", userId);
        top.put("param", new JSONObject(params));
        ApiClient.getInstance().create(ApiService.class)
                .quitMember(top)
                .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                .compose(RxUtils.ioMainScheduler())
                .compose(ResultTransformer.<Result<String>>create())
                .subscribe(new Consumer<Result<String>>() {
                    @Override
                    public void accept(Result<String> response) throws Exception {
                    }
                }, (Consumer) new Consumer<ResponseThrowable>() {
                    @Override
                    public void accept(ResponseThrowable throwable) throws Exception {
                        dismissDialog();
                    }
                });
    }
}
