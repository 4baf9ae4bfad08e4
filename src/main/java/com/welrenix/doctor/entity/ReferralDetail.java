/*
 * Plain holder for a creation time, a type, text content and two image strings.
 */
package com.welrenix.doctor.entity;

public class ReferralDetail {
    public String CreateTime;
    public int Type;
    public String Content;
    public String ImgInfo;
    public String ImgTag;
}
