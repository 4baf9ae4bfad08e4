/*
 * Stand-in for com.orhanobut.logger.LogLevel (no served version of the logger has Logger.json(String,
 * String), which the app calls). FULL writes every message, NONE writes nothing.
 */
package com.orhanobut.logger;

public enum LogLevel {
    FULL,
    NONE
}
