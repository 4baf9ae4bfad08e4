/*
 * Plain data for one banner: its title, image address and action value.
 */
package com.welrenix.doctor.entity;

public class BannerResult {
    public String Title;
    public String ImgUrl;
    //0=不跳，1=跳网址
    public String ActionUrl;
}
