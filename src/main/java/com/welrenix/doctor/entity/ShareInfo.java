/*
 * Plain holder for seven share fields: six strings and one int.
 */
package com.welrenix.doctor.entity;

public class ShareInfo {
    public String RegUrl;
    public String Title;
    public String Content;
    public String IconUrl;
    public int IconId;
    public String Sms;
    public String Msg;
}
