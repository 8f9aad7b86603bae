/*
 * Loads the paged replay list for one period and keeps it as bindable rows. refresh starts over at
 * page 1 and clears the rows, and loadMore asks for the next page. Both build the same request:
 * the stored public key at the top level, plus a param JSON object that holds the session token,
 * the search period and a paginate object. Each response becomes ReplayItemModel rows appended to
 * items, and lastPage is taken from the response. A RefreshFlags value is then toggled so that
 * ReplayFragment can stop its spinner and decide whether load-more stays on. setParams must be
 * called first, because rows read strings through activity.
 */
package com.zalnora.xiaoketang.ui.replay.model;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableList;

import com.zalnora.xiaoketang.R;
import com.zalnora.xiaoketang.app.AppConfig;
import com.zalnora.xiaoketang.base.HXBaseViewModel;
import com.zalnora.xiaoketang.entity.ReplayEntity;
import com.zalnora.xiaoketang.service.ApiClient;
import com.zalnora.xiaoketang.service.ApiService;
import com.zalnora.xiaoketang.service.Result;
import com.zalnora.xiaoketang.service.ResultTransformer;
import com.zalnora.xiaoketang.ui.replay.adapter.ReplayAdapter;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.functions.Consumer;
import me.goldze.mvvmhabit.http.ResponseThrowable;
import me.goldze.mvvmhabit.utils.RxUtils;
import me.goldze.mvvmhabit.utils.SPUtils;
import me.tatarka.bindingcollectionadapter2.ItemBinding;

import org.json.JSONObject;

@SuppressLint("CheckResult")
public class ReplayModel extends HXBaseViewModel {


    /**
     * currentPage is the last page requested. lastPage is the page count the server reports, which
     * ReplayFragment compares with currentPage to turn off load-more.
     */
    public int currentPage = 1;
    public int lastPage = 1;

    private String search;

    public ReplayModel.RefreshFlags refreshFlags = new ReplayModel.RefreshFlags();

    /**
     * Set by setParams; ReplayItemModel uses it to read string resources for each row.
     */
    @SuppressLint("StaticFieldLeak")
    public Activity activity;

    //RecyclerView数据封装
    public ObservableList<ReplayItemModel> items = new ObservableArrayList<>();
    //RecyclerView关联到的类型及Layout的封装
    public ItemBinding<ReplayItemModel> itemBinding = ItemBinding.of(1, R.layout.item_replay);
    //适配器
    public final ReplayAdapter adapter = new ReplayAdapter();

    public ReplayModel(Application application) {
        super(application);

    }


    /**
     * 设置参数
     */
    public void setParams(Activity activity, String search) {
        this.activity = activity;
        this.search = search;
    }


    /**
     * 加载更多列表项
     */
    public void loadMore() {
        // The page is incremented before the request and rolled back if it fails, so a failed
        // load-more asks for the same page next time.
        currentPage++;

        // Both values are read from SPUtils storage on every request, so a token changed elsewhere
        // is used by the next page.
        String publicKey = SPUtils.getInstance().getString("com.zalnora.xiaoketang.key");

        String sessionToken = SPUtils.getInstance().getString("com.zalnora.xiaoketang.token");

        Map<String, Object> paramAll = new HashMap<>();
        paramAll.put("public_key", publicKey);

        Map<String, Object> params = new HashMap<>();
        params.put("token", sessionToken);
        params.put("search", search);

        // pageSize comes from AppConfig. The remaining entries are fixed values, so only
        // currentPage changes between requests.
        Map<String, Integer> paginate = new HashMap<>();
        paginate.put("currentPage", currentPage);
        paginate.put("pageSize", AppConfig.getInstance().PAGE_SIZE);
        paginate.put("total", 0);
        paginate.put("last_ page", 1);

        params.put("paginate", new JSONObject(paginate));

        paramAll.put("param", new JSONObject(params));

        // The request is tied to the lifecycle provider and runs on an IO thread, with results
        // delivered on the main thread. It passes through ResultTransformer before the success or
        // error consumer runs.
        ApiClient.getInstance().create(ApiService.class).getReplay(paramAll)
                .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                .compose(RxUtils.ioMainScheduler())
                .compose(ResultTransformer.create())
                .subscribe(new Consumer<Result<ReplayEntity>>() {

                    @Override
                    public void accept(Result<ReplayEntity> replayEntityResult) {

                        ReplayEntity replay = replayEntityResult.getData();

                        // A null data list adds nothing but still updates lastPage and signals
                        // completion.
                        if (replay.getData() != null) {
                            // Rows are appended after the ones already shown, so page 2's rows
                            // follow page 1's.
                            for (ReplayEntity.DataBean replayData : replayEntityResult.getData().getData()) {
                                ReplayItemModel replayItemModel = new ReplayItemModel(ReplayModel.this, replayData);
                                items.add(replayItemModel);
                            }
                        }

                        // lastPage is replaced on every successful response, even one that
                        // contains no rows.
                        lastPage = replay.getLast_page();

                        // ObservableBoolean notifies only when its value changes, so the flag is
                        // flipped instead of being set to true. That way every completion, success
                        // or failure, reaches the fragment's callback.
                        refreshFlags.loadMoreDone.set(!refreshFlags.loadMoreDone.get());
                    }
                }, new Consumer<ResponseThrowable>() {
                    @Override
                    public void accept(ResponseThrowable throwable) {
                        dismissDialog();

                        currentPage--;

                        refreshFlags.loadMoreDone.set(!refreshFlags.loadMoreDone.get());
                    }
                });
    }


    //刷新
    public void refresh() {
        // The page reset and the clearing of rows happen before the request, so the list is empty
        // while the request runs and stays empty if it fails.
        currentPage = 1;
        items.clear();

        String publicKey = SPUtils.getInstance().getString("com.zalnora.xiaoketang.key");

        String sessionToken = SPUtils.getInstance().getString("com.zalnora.xiaoketang.token");

        Map<String, Object> paramAll = new HashMap<>();
        paramAll.put("public_key", publicKey);

        Map<String, Object> params = new HashMap<>();
        params.put("token", sessionToken);
        params.put("search", search);

        Map<String, Integer> paginate = new HashMap<>();
        paginate.put("currentPage", currentPage);
        paginate.put("pageSize", AppConfig.getInstance().PAGE_SIZE);
        paginate.put("total", 0);
        paginate.put("last_ page", 1);

        params.put("paginate", new JSONObject(paginate));

        paramAll.put("param", new JSONObject(params));

        ApiClient.getInstance().create(ApiService.class).getReplay(paramAll)
                .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                .compose(RxUtils.ioMainScheduler())
                .compose(ResultTransformer.create())
                .subscribe(new Consumer<Result<ReplayEntity>>() {

                    @Override
                    public void accept(Result<ReplayEntity> replayEntityResult) {

                        ReplayEntity replayEntity = replayEntityResult.getData();

                        // A missing or empty list leaves items empty after the clear above, but
                        // lastPage and the flag are still updated.
                        if (replayEntity.getData() == null || replayEntity.getData().size() == 0) {
                        } else {
                            for (int i = 0; i < replayEntityResult.getData().getData().size(); i++) {
                                ReplayEntity.DataBean replayData = replayEntityResult.getData().getData().get(i);
                                ReplayItemModel replayItemModel = new ReplayItemModel(ReplayModel.this, replayData);
                                items.add(replayItemModel);
                            }
                        }

                        lastPage = replayEntity.getLast_page();

                        refreshFlags.refreshDone.set(!refreshFlags.refreshDone.get());
                    }
                }, new Consumer<ResponseThrowable>() {
                    @Override
                    public void accept(ResponseThrowable throwable) {
                        dismissDialog();

                        // A failed refresh leaves currentPage at 1 and lastPage unchanged, and
                        // still toggles the flag so the spinner stops.
                        refreshFlags.refreshDone.set(!refreshFlags.refreshDone.get());
                    }
                });
    }


    //封装一个界面刷新的Observable
    public class RefreshFlags {
        //刷新完成
        public ObservableBoolean refreshDone = new ObservableBoolean(false);
        //加载更多完成
        public ObservableBoolean loadMoreDone = new ObservableBoolean(false);
    }


}
