package com.zy.gamapp;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.drake.net.NetConfig;
import com.tencent.imsdk.v2.V2TIMManager;
import com.zy.gamapp.base.ApiImpl;
import com.zy.gamapp.network.OkHttpInitializer;

import api.AppApi;

import kotlin.Unit;

/**
 * The Application: keeps the instance for the app's parts and sets up at start what they need.
 */
public class App extends Application {

    /** The distribution channel, sent with the invite-code request. */
    public static String channel = "official";

    private static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
        OkHttpInitializer okHttp = new OkHttpInitializer(this);
        NetConfig.INSTANCE.initialize("", this, builder -> {
            okHttp.invoke(builder);
            return Unit.INSTANCE;
        });
        V2TIMManager.getInstance().initSDK(this, getResources().getInteger(R.integer.im_sdk_app_id));
        AppApi.Companion.setInstance(new ApiImpl());
    }

    public static App getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }
}
