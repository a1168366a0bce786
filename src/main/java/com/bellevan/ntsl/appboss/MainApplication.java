/*
 * Configures the Logcat helper and Bugly crash reporting once, when the application process starts
 * and before any activity is created.
 */
package com.bellevan.ntsl.appboss;

import android.app.Application;

import com.bellevan.ntsl.util.Logcat;
import com.tencent.bugly.Bugly;

/**
 * 功能：完成程序全局Application功能
 */
public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        // 初始化程序的设置
        Logcat.config(true, "PeldaBex");
        Bugly.init(this.getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }
}
