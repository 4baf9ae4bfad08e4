/*
 * Pairs a boolean show flag with a message string.
 */
package com.welrenix.doctor.entity;

public class SignedInfo {
    public boolean IsShow;
    public String Msg;
}
