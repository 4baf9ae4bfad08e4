package com.welrenix.doctor.entity;

/**
 * 通知
 */
public class Notice {
	/**
     *  CreateTime: 更新时间
     *  NoticeTitle: 更新标题
     *  NoticeUrl: 广告网址
     *  Type: 更新类别 0软件更新，1APP消息
     *  SendTo: 推送对象 0医生账号，1患者账号
     *  SendToName: 推送对象昵称
	 */
	public long CreateTime;
	/**
	 * CreateTime above is a long, unlike the string times in other entities.
	 */
	public String NoticeTitle;
	public String NoticeUrl;
	public int Type;
	public int SendTo;
	public String SendToName;

}
