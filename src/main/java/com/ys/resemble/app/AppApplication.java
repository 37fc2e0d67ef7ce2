/*
 * Hands the application context to ToastUtil at process start, so later show calls have one.
 */
package com.ys.resemble.app;

import android.app.Application;

import common.base.core.util.ToastUtil;

public class AppApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ToastUtil.init(this);
    }
}
