/*
 * List entry for a date-grouped adapter, holding an item's class, title, content, picture links,
 * video, link, ids and two creation timestamps.
 */
package com.welrenix.doctor.entity;

import com.welrenix.doctor.adapter.base.BaseDateGroupListAdapter;

import java.util.ArrayList;

public class DiagnosisList extends BaseDateGroupListAdapter.Entity {
    public int ClassId;
    public String ClassName;
    public String Title;
    public String Content;
    public String PicUrl;
    public long CreateTime;
    public long CreateTimeDay;
    public int InfoListId;
    public int Parentid;
    public ArrayList<String> photoList;
    public String VideoUrl;
    public String Link;
}
