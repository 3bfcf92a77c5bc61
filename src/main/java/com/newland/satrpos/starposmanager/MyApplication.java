/*
 * Holds the app-wide context and current user in static fields that other layers read, for example
 * AbstractTrans reading user. onCreate stores the context, installs a crash handler, then sets up
 * preferences, the user, toasts, Retrofit, Glide's OkHttp loader, push and a notification channel.
 * startOlderLayer repeats the service setup when another class is the Application. Started
 * activities are counted so the change from background to foreground can be seen.
 */
package com.newland.satrpos.starposmanager;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import androidx.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.target.ViewTarget;
import com.newland.satrpos.starposmanager.api.RetrofitService;
import com.newland.satrpos.starposmanager.model.UserBean;
import com.newland.satrpos.starposmanager.utils.AmountFormatter;
import com.newland.satrpos.starposmanager.utils.AppUtils;
import com.newland.satrpos.starposmanager.utils.LogUtils;
import com.newland.satrpos.starposmanager.utils.OkHttpClientHolder;
import com.newland.satrpos.starposmanager.utils.PreferenceUtils;
import com.newland.satrpos.starposmanager.utils.ToastUtils;
import com.orhanobut.logger.Logger;

import java.io.InputStream;

public class MyApplication extends Application {

    /**
     * Set to this by onCreate or to the application context by startOlderLayer; getInstance casts
     * it back to Application.
     */
    public static Context appContext;

    /**
     * 当前用户
     */
    public static UserBean user;

    /**
     * Returns null before onCreate or startOlderLayer runs.
     */
    public static Application getInstance() {
        return (Application) appContext;
    }

    /**
     * The older layer's start when another class is the application: its screens call this on
     * create, and the first call in an application does what onCreate's initServices does.
     */
    public static synchronized void startOlderLayer(Context context) {
        // Returns when the stored context is already this application context, so only the first
        // call per application runs the setup below.
        if (appContext == context.getApplicationContext()) {
            return;
        }
        appContext = context.getApplicationContext();
        // Preferences must be ready before loadUser, which reads the stored user from them.
        PreferenceUtils.init(appContext);
        loadUser();
        ToastUtils.init(appContext);
        RetrofitService.init();
    }


    /**
     * 读取用户信息
     */
    public static void loadUser() {
        UserBean currentUser =  PreferenceUtils.getObject("user", UserBean.class);
        // Falls back to an empty UserBean, so user is never null after this call.
        if(currentUser == null){
            currentUser = new UserBean();
        }
        user = currentUser;
    }


    /**
     * Activities started but not yet stopped; 0 means none is visible. Example: A starts (0→1,
     * foreground), B starts (1→2), A stops (2→1, nothing), B stops (1→0, background logged).
     */
    private int activityCount = 0;

    /** 线程处理器 */
    private Thread.UncaughtExceptionHandler crashHandler = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread t, Throwable ex) {
            LogUtils.error(ex.getMessage());
            ex.printStackTrace();
            try
            {
                // The wait runs on the crashing thread; an interrupt only cuts it short, and
                // handleCrash is still called.
                Thread.sleep(3000);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
            AmountFormatter.handleCrash(MyApplication.getInstance());
        }
    };

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing MultiDex here makes classes in secondary dex files loadable before onCreate
        // runs.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so getInstance works for everything set up afterwards, including the crash
        // handler and the foreground callback.
        appContext = this;
        Logger.d(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>程序启动初始化>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        // Installed before initServices so a crash during setup also reaches the handler.
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        initServices();
        initPush();

        // Glide stores its request under this tag id instead of the default view tag, leaving
        // setTag free for app code.
        ViewTarget.setTagId(R.id.glide_tag);
        // Replace the VM policy with an empty one
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

	  	registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                LogUtils.d(activity+"onActivityCreated");
            }

            @Override
            public void onActivityStarted(Activity activity) {
                LogUtils.d(activity+"onActivityStarted");
                // Fires only on the 0→1 change, not for every activity start.
                if (activityCount == 0) {
                    LogUtils.d(">>>>>>>>>>>>>>>>>>>切到前台  lifecycle");
                    AppUtils.onForeground(getInstance());
                }
                activityCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                LogUtils.d(activity+"onActivityResumed");
            }

            @Override
            public void onActivityPaused(Activity activity) {
                LogUtils.d(activity+"onActivityPaused");
            }

            @Override
            public void onActivityStopped(Activity activity) {
                LogUtils.d(activity+"onActivityStopped");
                activityCount--;
                if (activityCount == 0) {
                    LogUtils.d(">>>>>>>>>>>>>>>>>>>切到后台  lifecycle");
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                LogUtils.d(activity+"onActivitySaveInstanceState");
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                LogUtils.d(activity+"onActivityDestroyed");
            }
        });

    }

    private void initServices() {
        PreferenceUtils.init(getApplicationContext());
        loadUser();
        ToastUtils.init(getApplicationContext());
        RetrofitService.init();
        // Image loads by GlideUrl then go through the shared OkHttp client rather than Glide's
        // default network stack.
        Glide.get(this)
                .getRegistry().replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(OkHttpClientHolder.get()));
    }


    private void initPush(){
        JPushInterface.setDebugMode(true);
        // The channel is created before push starts, so it exists before any push notification is
        // posted to it.
        createNotificationChannel();
        JPushInterface.init(this);
        Logger.d(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>推送别名初始化>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
    }

    private void createNotificationChannel() {
        // 创建NotificationChannel
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
            if(mNotificationManager != null){
                // Running this on every start is harmless, because recreating an existing channel
                // id does not reset the settings the user changed.
                NotificationChannel mNotificationChannel = new NotificationChannel("JPush_HD", "收款通知", NotificationManager.IMPORTANCE_HIGH);
                mNotificationChannel.enableLights(true);
                mNotificationChannel.enableVibration(true);
                mNotificationManager.createNotificationChannel(mNotificationChannel);
            }

        }
    }

}
