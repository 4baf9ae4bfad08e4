/*
 * Invitation request to a clinic, with display helpers that turn its Status code and money fields
 * into Chinese status and price text. getStatusText maps Status through InvitedRequestStatus and,
 * for a confirmed request, formats RespondDay with getTimeStr. getPriceAndTime shows a four-hour
 * rate while waiting and a total for any other status.
 */
package com.welrenix.doctor.entity;

import com.welrenix.library.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class InvitedRequestInfo {
    public String Address;
    public String OrganiztionName;
    public String RespondTime;
    public int IsSpecialCar;
    public int OrgDemandId;
    public int OrganiztionId;
    public int Status;
    public int OrgPayMoney;
    public int TotalMoney;
    public int IsCanEnd;
    public int UpdateTime;
    public int RespondDay;
    /**
     * 审核状态  1通过   2不通过  3完成  4过期
     */
    public int AuditStatus ;

    public interface InvitedRequestStatus {
        int WAIT = 0;//待服务商接收
        int CONFIRM = 1;//已接收
        int COMPLETE = 2;//已完成
        int REFUSE = 3;//已拒绝
    }

    /**
     * 待诊所回应            Status=0，显示"等待诊所回应……"
     * 已确认(显示出诊安排、总费用)    Status=1 ，显示出诊安排
     * 已完成 （显示总金额）          Status=2，显示"出诊完成"
     * 谢绝                   Status=3 显示未达成出诊合作
     */
    public String getStatusText() {
        // A Status outside 0 to 3 yields an empty string.
        if (Status == InvitedRequestStatus.WAIT)
            return "等待诊所回应...";
        else if (Status == InvitedRequestStatus.CONFIRM)
            return getTimeStr();
        else if (Status == InvitedRequestStatus.COMPLETE)
            return "出诊完成";
        else if (Status == InvitedRequestStatus.REFUSE)
            return "未达成出诊合作";
        else
            return "";

    }

    private String getTimeStr(){
        Calendar calendar=Calendar.getInstance();
        // RespondDay is read as seconds since the epoch; the long multiplier keeps the product
        // from overflowing int, so 1,500,000,000 becomes 1,500,000,000,000 ms.
        long time = RespondDay * 1000L;
        calendar.setTimeInMillis(time);

        SimpleDateFormat sdf=new SimpleDateFormat("MM月dd");
        String date = sdf.format(calendar.getTime());

        sdf=new SimpleDateFormat("HH:mm");
        String timeStr = sdf.format(calendar.getTime());
        //获取时间  周X   上午 或 下午
        String week = TimeUtils.getWeekOfDate(calendar.getTime());//周X
        String dayType = TimeUtils.getDayTime(calendar.getTime().getTime());//上午  或 下午
        // Joins month-day, weekday, morning or afternoon label and HH:mm, then appends the visit
        // suffix, using the default time zone and locale.
        return date + week + dayType+timeStr+"出诊";
    }
    /**
     * 待诊所回应            Status=0，显示金额/（每4小时）例          费用：￥1000/4小时
     * 已完成   Status=2   显示实际到账金额
     * 已确认   Status=1  显示时间，总费用
     * 取消   Status=3   空
     */
    public String getPriceAndTime() {
        if (Status == InvitedRequestStatus.WAIT)
            return "费用：￥" + (OrgPayMoney*4)/100F+"/4小时";
        else
            return RespondTime +"总费用：￥" + TotalMoney / 100F;
    }
}
