package com.welrenix.library.entity;

/**
 * 最新版本信息
 */
public class VersionUpdateResult {
    /** 最新版本名，与本机 versionName 按字符串比较 */
    public String ClientVersion;
    /** 更新说明 */
    public String Description;
    /** 是否强制更新：1 是，0 否 */
    public int IsCompulsory;
    /** 安装包下载地址 */
    public String Url;
}
