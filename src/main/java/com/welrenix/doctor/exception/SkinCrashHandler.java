/*
 * Gives the shared AppCrashHandler this app's settings, build version 1 and a build type taken
 * from NetConfig.isDebug, through a lazily created singleton. newInstance is synchronized so that
 * concurrent first calls create just one instance.
 */
package com.welrenix.doctor.exception;

import com.welrenix.library.common.AppCrashHandler;
import com.welrenix.library.network.NetConfig;

public class SkinCrashHandler extends AppCrashHandler{
    private static SkinCrashHandler instance = null;

    private SkinCrashHandler(){

    }

    public static synchronized SkinCrashHandler newInstance(){
        if(instance == null){
            instance = new SkinCrashHandler();
        }

        return instance;
    }

    @Override
    protected int setBuildVersion() {
        return 1;
    }

    @Override
    protected boolean setBuildType() {
        return NetConfig.isDebug;
    }
}
