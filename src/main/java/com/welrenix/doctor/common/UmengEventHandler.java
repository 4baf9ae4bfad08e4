package com.welrenix.doctor.common;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * Thin wrapper over Umeng MobclickAgent. Each constant's value is the event id sent to Umeng, so
 * changing a string records under a different event.
 */
public class UmengEventHandler {

    //医生签名,病历
    public static final String EVENT_DR000 = "dr000";
    //医生个人主页-点击更换头像/修改名字
    public static final String EVENT_DR00051 = "dr00051";
    //医生推广
//    1.医生推广-右上角操作入口
    public static final String EVENT_DR001 = "dr001";
//    2.朋友圈分享成功后回调
    public static final String EVENT_DR002 = "dr002";
    //  2.1朋友圈分享失败
    public static final String EVENT_DR0021 = "dr0021";
//  2.2微信好友分享成功
    public static final String EVENT_DR0022 = "dr0022";
//  2.3微信好友分享失败
    public static final String EVENT_DR0023 = "dr0023";
//  2.4复制连接成功
    public static final String EVENT_DR0024 = "dr0024";
    //3.短信分享
    public static final String EVENT_DR003 = "dr003";
    //4.分享效果跳转区域
    public static final String EVENT_DR004 = "dr004";
    //5.广告效果跳转
    public static final String EVENT_DR005 = "dr005";
    //6 医生推荐优惠券
//  6.1.推荐成功总数
    public static final String EVENT_DR006 = "dr006";
//    6.2.显示可领取优惠券张数
    public static final String EVENT_DR0061 = "dr0061";
    //    6.3.领取成功张数
    public static final String EVENT_DR0062 = "dr0062";
    public static final String EVENT_DR100 = "dr100";
    public static final String EVENT_DR101 = "dr101";
    public static final String EVENT_DR102 = "dr102";
    public static final String EVENT_DR105 = "dr105";
    public static final String EVENT_DR108 = "dr108";
    public static final String EVENT_DR109 = "dr109";
    public static final String EVENT_DR110 = "dr110";
    public static final String EVENT_DR200 = "dr200";
    public static final String EVENT_DR201 = "dr201";
    public static final String EVENT_DR202 = "dr202";
    public static final String EVENT_DR203 = "dr203";
    public static final String EVENT_DR204 = "dr204";
    public static final String EVENT_DR205 = "dr205";
    public static final String EVENT_DR206 = "dr206";
    public static final String EVENT_DR207 = "dr207";
    public static final String EVENT_DR208 = "dr208";
    public static final String EVENT_DR209 = "dr209";
    public static final String EVENT_DR210 = "dr210";
    //个人中心
    public static final String EVENT_DR20X = "dr20x";
    public static final String EVENT_DR290 = "dr290";
    public static final String EVENT_DR291 = "dr291";
    public static final String EVENT_DR292 = "dr292";
    //推送消息打开
    public static final String EVENT_DRAD = "dr_ad";
    public static final String EVENT_RE001 = "dr_re001";
    public static final String EVENT_RE002 = "dr_re002";
    public static final String EVENT_RE003 = "dr_re003";

    /**
     * Attaches only doctor_id, read from LocalConfig.getDoctor() at call time and sent as a
     * decimal string.
     */
    public static void submitEvent(Context context, String event){
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(KeyOfEvent.KEY_DOCTOR_ID, "" + LocalConfig.getDoctor().DoctorId);
        MobclickAgent.onEvent(context, event, map);
    }

    /**
     * Same as the two-argument form plus share_url; a null shareUrl goes into the map as is.
     */
    public static void submitEvent(Context context, String event, String shareUrl){
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("share_url",shareUrl);
        map.put(KeyOfEvent.KEY_DOCTOR_ID, "" + LocalConfig.getDoctor().DoctorId);
        MobclickAgent.onEvent(context, event, map);
    }
    /**
     * keys ,必须是key-vaule格式，并且成对
     * */
    public static void submitEvent(Context context, String event, HashMap<String,String> keys){
        // Sends the map unchanged; doctor_id is not added here, so callers who want it must put it
        // in themselves.
        MobclickAgent.onEvent(context, event, keys);
    }

    /**
     * value is the number Umeng records for a computed event, such as a stay time; doctor_id is
     * not added.
     */
    public static void submitEventValue(Context context, String event, HashMap<String,String> keysValues,int value){
        MobclickAgent.onEventValue(context, event, keysValues, value);
    }

    public static final class KeyOfEvent {
        public static final String KEY_DOCTOR_ID = "doctor_id";
        public static final String KEY_DEVICE_ID = "device_id";
        //停留时长
        public static final String KEY_TIME_STAY = "stay_time";
        @Deprecated
        public static final String KEY_SMS_SEND_COUNT = "sms_send_count";
    }
}
