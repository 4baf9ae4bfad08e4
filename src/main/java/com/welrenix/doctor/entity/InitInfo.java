/*
 * Startup texts from the server: a prescription prompt, the working rule, two agreements and an
 * introduction, all plain strings.
 */
package com.welrenix.doctor.entity;

public class InitInfo {
	/**
	 * 启动应用推荐处方提示
	 */
	public String ViewPrescriptionPrompt;
	/**
	 * 工作时间安排
	 */
	public String WorkingRule;
	/**
	 * 自疼医生服务协议
	 */
	public String ServiceAgreement;
	/**
	 * 医师认证服务协议
	 */
	public String CertifiedAgreement;
	/**
	 * 自疼介绍
	 */
	public String ZitengIntroduce;
}
