/*
 * Stand-in for com.orhanobut.logger.Settings (see Logger). The tag and level Logger.init sets up.
 */
package com.orhanobut.logger;

public final class Settings {

    String mTag;
    LogLevel mLogLevel = LogLevel.FULL;

    Settings(String tag) {
        mTag = tag;
    }

    public Settings setLogLevel(LogLevel logLevel) {
        mLogLevel = logLevel;
        return this;
    }
}
