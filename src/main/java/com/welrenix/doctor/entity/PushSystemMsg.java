/*
 * Holds three integer fields and has no behavior of its own.
 */
package com.welrenix.doctor.entity;

/**
 * Notification的Extra字段
 */
public class PushSystemMsg {
    public int Type;
    public int ClassId;
    public int InfoListId;
}
