/*
 * Runs once per process when the app starts; a subclass that overrides onCreate must call super so
 * both helpers are initialized with the application context.
 */
package com.welrenix.library;

import android.app.Application;

import com.welrenix.library.entity.Session;
import com.welrenix.library.network.AsyncImageLoader;
import com.welrenix.library.network.VolleyHelper;

/**
 * 应用基类：启动时准备网络请求队列和图片加载器。子类给出当前登录会话。
 */
public abstract class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        VolleyHelper.init(getApplicationContext());
        AsyncImageLoader.init(getApplicationContext());
    }

    /**
     * 当前登录会话（token、用户ID、客户端类型），库中的请求用它取 token。
     */
    public abstract Session getSession();
}
