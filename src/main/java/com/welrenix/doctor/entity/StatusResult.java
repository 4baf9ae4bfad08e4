/*
 * Wraps a single integer status value and has no behavior.
 */
package com.welrenix.doctor.entity;

public class StatusResult {
    public int Status;
}
