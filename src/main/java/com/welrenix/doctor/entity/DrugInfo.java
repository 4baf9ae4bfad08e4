package com.welrenix.doctor.entity;

/**
 * Price is a double, so sums of prices can carry floating-point rounding.
 */
public class DrugInfo {
	//药品id
	public int DrugsId;
	//通用名
	public String ChemicalName;
	//商品名
	public String ProductName;
	//生产厂商
	public String Producer;
	//供货商
	public String Supplier;
	//规格
	public String Specification;
	//剂型
	public String Formulations;
	//所属科室
	public int DepartmentId;
	//适应症
	public String Disease;
	//图片
	public String Photo;
	//链接地址
	public String Url;
	//价格
	public double Price;
	//剂量
	public String Dose;
	//频率
	public String Frequency;
	//用法
	public String Usage;
	//注意事项
	public String Instructions;
}
