/*
 * Each concrete screen must extend this class directly, with both type arguments given, and its
 * view model needs a public constructor taking Application; otherwise onCreate throws. The view
 * model, its bus registration and RoomManager are all ready before initData runs. onDestroy
 * releases the bus and then the binding. The loading dialog is built on first use and reused after
 * that.
 */
package com.zalnora.xiaoketang.base;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;

import com.trello.rxlifecycle2.components.support.RxFragmentActivity;
import com.zalnora.xiaoketang.R;
import com.zalnora.xiaoketang.app.HXApplication;
import com.zalnora.xiaoketang.core.LoginRepository;
import com.zalnora.xiaoketang.widget.dialog.LoadingDialog;

import java.lang.reflect.ParameterizedType;

/**
 * Base of every screen: binds the layout, creates the screen's view model from the second type
 * argument and hands the screen to it, and runs the hooks initParam (before binding) and
 * initData (after).
 */
public abstract class HXBaseActivity<V extends ViewDataBinding, VM extends HXBaseViewModel> extends RxFragmentActivity {
    public V binding;
    public VM viewModel;
    protected LoadingDialog dialog;
    /** The application's one classroom manager. */
    protected LoginRepository RoomManager;

    public abstract int getLayoutId(Bundle savedInstanceState);

    public abstract int getBindingVariable();

    public void initParam() {
    }

    public void initData() {
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParam();
        binding = DataBindingUtil.setContentView(this, getLayoutId(savedInstanceState));
        // getGenericSuperclass returns this screen's direct superclass, so the cast fails when
        // that superclass is not a parameterized type, as with a screen extending another concrete
        // screen. Index 1 is VM and index 0 is V.
        Class<VM> modelClass = (Class<VM>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[1];
        try {
            // Any failure is rethrown unchecked and ends onCreate before initData runs. Examples
            // are a missing public Application constructor, an abstract view model class, or a
            // constructor that throws.
            viewModel = modelClass.getConstructor(android.app.Application.class).newInstance(getApplication());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        binding.setVariable(getBindingVariable(), viewModel);
        // The view model's dialog, navigation and finish calls all go through the screen handed
        // over here, so this must run before initData can use them.
        viewModel.attachOwner(this, this);
        viewModel.registerRxBus();
        // Needs getApplication() to be an HXApplication, otherwise the cast throws. Every screen
        // therefore shares the same repository instance.
        RoomManager = ((HXApplication) getApplication()).getLoginRepository();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        viewModel.removeRxBus();
        binding.unbind();
    }

    public void initDialog() {
        dialog = new LoadingDialog(this, getString(R.string.loading)).builder();
    }

    public void showDialog() {
        // The dialog is built lazily on the first showDialog. Calling dismissDialog before any
        // show does nothing.
        if (dialog == null) {
            initDialog();
        }
        dialog.show();
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void startActivity(Class<?> clz) {
        startActivity(new Intent(this, clz));
    }

    public void startActivity(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent(this, clz);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
