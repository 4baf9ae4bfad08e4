package com.welrenix.doctor.entity;

/**
 * 医学科普列表
 */
public class InfoList {

	public int InfoListId;// 医学科普ID
	public int ClassId;// 类别ID
	public String Title;// 资讯名称
	public String PicUrl;// 科普文章图片链接(小图标)
	public String Content;// 科普内容
	/**
	 * Both are longs: one holds the day, the other the full creation time.
	 */
	public long CreateTimeDay;// 创建日期(day)
	public long CreateTime;// 创建日期(详细)
	public int Parentid;// 父类别ID
	public String ClassName;// 类别名称
	public String Link;// 详细链接
	public String VideoUrl;// 科普视频链接
}
