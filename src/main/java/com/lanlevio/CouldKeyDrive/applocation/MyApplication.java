/*
 * Sets up process-wide state. onCreate stores the instance and application context, creates the
 * single Volley queue, starts image loading and push, and records the screen size. Screens in a
 * multi-step flow register through addActivity, and removeActivity finishes them all together.
 * registRececver and stopRececver add and remove the connectivity receiver, using the netReceiver
 * field to keep the two calls paired.
 */
package com.lanlevio.CouldKeyDrive.applocation;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.DisplayMetrics;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.lanlevio.CouldKeyDrive.receiver.NetReceiver;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/**
 * 应用入口：全局上下文、Volley 请求队列、图片加载、Activity 栈、网络广播
 */
public class MyApplication extends Application {

    private static MyApplication instance;
    private static Context context;
    /**
     * 唯一的请求队列，getHttpQueue() 返回的也是它
     */
    public static RequestQueue queue;
    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;
    /**
     * addActivity 记下的页面，removeActivity 一起关闭
     */
    private static List<Activity> activitys = new ArrayList<Activity>();
    private NetReceiver netReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        // Every caller of getHttpQueue, and anything reading the static queue, shares this one
        // queue.
        queue = Volley.newRequestQueue(context);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        JPushInterface.init(context);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Pixel size taken once at startup. It is not updated when the screen rotates.
        SCREEN_WIDTH = dm.widthPixels;
        SCREEN_HEIGHT = dm.heightPixels;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    public RequestQueue getHttpQueue() {
        return queue;
    }

    public static void addActivity(Activity activity) {
        activitys.add(activity);
    }

    /**
     * 关闭 addActivity 记下的全部页面
     */
    public static void removeActivity() {
        // Activities already finishing are skipped. clear() then drops all references so that
        // finished activities are not kept in memory.
        for (Activity activity : activitys) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activitys.clear();
    }

    /**
     * 注册网络变化广播；已注册时不再重复注册
     */
    public void registRececver() {
        // The null check makes a repeated registration a no-op. stopRececver resets the field so
        // the receiver can be registered again.
        if (netReceiver == null) {
            netReceiver = new NetReceiver();
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(netReceiver, filter);
        }
    }

    public void stopRececver() {
        if (netReceiver != null) {
            // Reached only after registRececver set the field, so unregisterReceiver is not given
            // a receiver that was never registered.
            unregisterReceiver(netReceiver);
            netReceiver = null;
        }
    }
}
