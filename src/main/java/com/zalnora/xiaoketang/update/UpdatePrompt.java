package com.zalnora.xiaoketang.update;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.zalnora.xiaoketang.entity.UpdatesEntity;

@SuppressLint("CheckResult")
public class UpdatePrompt {

    /**
     * The constructor body is empty, so building this object shows no prompt and keeps neither the
     * activity nor the entity.
     */
    public UpdatePrompt(Activity activity, UpdatesEntity entity) {}
}
