/*
 * Entry screen of the equipment check: it goes full screen, registers with AppManager so
 * CameraActivity can finish it later, and its start button opens the microphone step.
 */
package com.zalnora.xiaoketang.ui.equipment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gyf.barlibrary.ImmersionBar;
import com.zalnora.xiaoketang.R;
import com.zalnora.xiaoketang.base.HXBaseActivity;
import com.zalnora.xiaoketang.binding.InspectionBaseBinding;
import com.zalnora.xiaoketang.ui.equipment.model.InspectionModel;

import me.goldze.mvvmhabit.base.AppManager;

public class InspectionActivity extends HXBaseActivity<InspectionBaseBinding, InspectionModel> {

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_inspection;
    }

    @Override
    public void initData() {
        super.initData();
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.fullScreen(true);
        immersionBar.statusBarDarkFont(true);
        immersionBar.init();
        AppManager.getAppManager().addActivity(this);

        binding.startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(InspectionActivity.this, MediaRecorderActivity.class);
                InspectionActivity.this.startActivity(intent);
                // Zero enter and exit animations make the switch to the next step immediate.
                InspectionActivity.this.overridePendingTransition(0, 0);
            }
        });
    }

    @Override
    public int getBindingVariable() {
        return 1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
        // Unregisters from AppManager so a later finishActivity call no longer targets this
        // instance.
        AppManager.getAppManager().removeActivity(this);
    }

    @Override
    public void onPause() {
        // Clears the transition animation again whenever this screen is paused.
        this.overridePendingTransition(0, 0);
        super.onPause();
    }
}
