/*
 * Holds a doctor's profile, settings and related lists as public fields, and can be passed between
 * Android components as a Parcelable. writeToParcel and the private Parcel constructor must handle
 * the fields in exactly the same order and with the same types, because a Parcel carries no field
 * names. The two convenience constructors fill only basic identity and hospital fields.
 * getSpecialtyStr and getSpecialty build display text from the specialty lists, and getSpecialty
 * also stores its result back into Specialty.
 */
package com.welrenix.library.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 医生信息
 */
public class Doctor implements Parcelable {
    /** 医师ID **/
    public int DoctorId;
    /** 身份凭证 **/
    public String Token;
    /** 创建时间 **/
    public String CreateTime;
    /** 医师名称 **/
    public String UserName;
    /** 别名 **/
    public String NickName;
    /** 所属医院 **/
    public String HospitalName;
    /** 专业职称 **/
    public String ProfessionTitle;
    /** 头像 **/
    public String Head;
    /** 性别 **/
    public int Gender;
    /** 年龄 **/
    public int Age;
    /**
     * 简述
     */
    public String Description;
    /** 简短介绍 **/
    public String Brief;
    /** 学术活动 **/
    public String Academic;
    /** 专业培训 **/
    public String Major;
    /** 所属科室一级分类 **/
    public String DepartmentNameOne;
    /** 所属科室二级分类 **/
    public String DepartmentName;
    /** 毕业院校 **/
    public String University;
    /** 医院简介 **/
    public String HospitalInfo;
    /** 医院等级 **/
    public String HospitalLevel;
    /** 地区 */
    public int Region;
    /**
     * Text region, filled from the region argument of the convenience constructors; the int Region
     * is parcelled separately and those constructors never set it.
     */
    public String RegionInfo;
    /** 所属科室一级分类 **/
    public int DepartmentId;
    /** 所属科室二级分类 **/
    public int SecondDepartmentId = -1;
    /** 执照编号 **/
    public String CertifiedSn;
    /**
     * 推送token
     */
    public String PushToken;
    /** 开启新问题提醒 **/
    public int IsOpenNQPush;
    public int IsAcceptSpecial;
    /** 加号开关 **/
    public int IsAddRegister;
    /** 加号单价 **/
    public int AddRegisterPrice;
    /** 问诊总人次 **/
    public int TreatmentCount;
    /** 好评率 **/
    public float TrustValue;
    /** 擅长 **/
    public String Specialty;

    /** 个人视频 **/
    public String Video;

    /** 个人视频图片 **/
    public String VideoImgInfo;

    /** 单价 **/
    public int Price;

    /** 付费咨询开关 **/
    public int IsPayQuestion;

    /** 付费数量 **/
    public int PayCount;

    /** 专长列表 **/
    public ArrayList<SpecialtyResult> SpecialtyArr;
    /** 效果列表 **/
    public ArrayList<SpecialtyResult> SpecialtyEffect;
    /** 点评信息列表 **/
    public ArrayList<DoctorAppraise> TrustAppraise;
    /**
     * 值班信息
     */
    public ArrayList<DoctorWeekAllocation> WeekAllocation;
    /** 线下门诊出诊信息 **/
    public ArrayList<DoctorOfflineWeekAllocation> OfflineWeekAllocation;

    public String Url;

    public String DoctorLevel;

    /** 认领 */
    public int AuthClaim;
    /** 支付 */
    public int AuthPay;
    /** 线下 */
    public int AuthOffline;
    /** 回复问诊 */
    public int AuthReQuestion;
    /** 排名 */
    public int AuthRanking;
    /** 自动答到 */
    public int AuthAutoQuestion;
    /** 出诊 */
    public int AuthOutCall;

    /** 特需单价 */
    public int SpecialPrice;

    /** 复诊单价 */
    public int RepetitionPrice;

    /** 医生的在线时长 */
    public int WorkingTime;

    /** 是否在线 */
    public int IsOnline;

    /** 临时头像 */
    public String TempHead;

    /** 医生描述语音 */
    public String DoctorDescriptionVoice;

    /** 医生描述语音长度 */
    public int DoctorDesVoiceLength;

    /** 个人或机构认证状态 */
    public int AttestationStatus;

    public int AddUserScore;

    /** 是否开启值班功能 */
    public int HasOnDuty;

    public int IsBindBank;

    /** 是否门诊医生 */
    public int IsClinicDoc;

    /** 有无使用保险 */
    public int IsInsure;

    /** 点评总数 */
    public int TrustAppraiseCount;


    /**
     * Leaves every field at its default: numbers 0, strings and lists null, and SecondDepartmentId
     * -1 from its initializer.
     */
    public Doctor(){

    }

    /**
     * 用于创建doctor的信息
     * @param id
     * @param name
     * @param hospitalname
     * @param title
     */
    public Doctor(int id, String name, String nickName,String hospitalname,
                  String hospitallevel, int department, String title, String region,String photoUri){
        // Sets only the listed fields. SecondDepartmentId still gets -1, because field
        // initializers run before this body.
        UserName = name;
        /*设置别名*/
        NickName = nickName;
        DoctorId = id;
        HospitalName = hospitalname;
        ProfessionTitle = title;
        Head = photoUri;
        HospitalLevel = hospitallevel;
        DepartmentId = department;
        RegionInfo = region;
    }

    /**
     * 用于创建doctor的信息
     * @param id
     * @param name
     * @param hospitalname
     * @param title
     * @param description
     * @param brief
     * @param licensno
     */
    public Doctor(int id, String name,String nickName, String hospitalname, String hospitallevel,int department,
                  String title, String region,String description, String brief, String licensno, String photoUri) {
        // Same as the shorter constructor, plus Brief, Description and the licence number, which
        // goes into CertifiedSn.
        UserName = name;
        DoctorId = id;
        /*设置别名*/
        NickName = nickName;
        HospitalName = hospitalname;
        ProfessionTitle = title;
        Head = photoUri;
        HospitalLevel = hospitallevel;
        DepartmentId = department;
        Brief = brief;
        Description = description;
        CertifiedSn = licensno;
        RegionInfo = region;
    }

    /**
     * Reads fields in the order writeToParcel writes them. Adding, removing or reordering a field
     * on only one side shifts every later read onto the wrong value.
     */
    private Doctor(Parcel in) {
        DoctorId = in.readInt();
        Token = in.readString();
        CreateTime = in.readString();
        UserName = in.readString();
        NickName = in.readString();
        HospitalName = in.readString();
        ProfessionTitle = in.readString();
        Head = in.readString();
        Gender = in.readInt();
        Age = in.readInt();
        Description = in.readString();
        Brief = in.readString();
        Academic = in.readString();
        Major = in.readString();
        DepartmentNameOne = in.readString();
        DepartmentName = in.readString();
        University = in.readString();
        HospitalInfo = in.readString();
        HospitalLevel = in.readString();
        // The int Region comes before its text form RegionInfo on both sides.
        Region = in.readInt();
        RegionInfo = in.readString();
        DepartmentId = in.readInt();
        // Read as a plain int, so the -1 default survives the round trip.
        SecondDepartmentId = in.readInt();
        CertifiedSn = in.readString();
        PushToken = in.readString();
        IsOpenNQPush = in.readInt();
        IsAcceptSpecial = in.readInt();
        IsAddRegister = in.readInt();
        AddRegisterPrice = in.readInt();
        TreatmentCount = in.readInt();
        // TrustValue is the only float, matched by writeFloat on the write side.
        TrustValue = in.readFloat();
        Specialty = in.readString();
        Video = in.readString();
        VideoImgInfo = in.readString();

        Price = in.readInt();
        IsPayQuestion = in.readInt();
        PayCount = in.readInt();

        // Each list is created before reading, so an unparceled Doctor has non-null lists, which
        // are empty when no items were written.
        SpecialtyArr = new ArrayList<SpecialtyResult>();
        in.readTypedList(SpecialtyArr, SpecialtyResult.CREATOR);
        SpecialtyEffect = new ArrayList<SpecialtyResult>();
        in.readTypedList(SpecialtyEffect, SpecialtyResult.CREATOR);
        TrustAppraise = new ArrayList<DoctorAppraise>();
        in.readTypedList(TrustAppraise, DoctorAppraise.CREATOR);
        WeekAllocation = new ArrayList<DoctorWeekAllocation>();
        in.readTypedList(WeekAllocation, DoctorWeekAllocation.CREATOR);
        OfflineWeekAllocation = new ArrayList<DoctorOfflineWeekAllocation>();
        in.readTypedList(OfflineWeekAllocation, DoctorOfflineWeekAllocation.CREATOR);
        Url = in.readString();
        DoctorLevel = in.readString();

        AuthClaim = in.readInt();
        AuthPay = in.readInt();
        AuthOffline = in.readInt();
        AuthReQuestion = in.readInt();
        AuthRanking = in.readInt();
        AuthAutoQuestion = in.readInt();
        AuthOutCall = in.readInt();
        SpecialPrice = in.readInt();
        RepetitionPrice = in.readInt();
        WorkingTime = in.readInt();
        IsOnline=in.readInt();
        // Brief is read a second time here to match its second write near the end of
        // writeToParcel. It overwrites the earlier read with the same value, but both slots must
        // stay to keep the later fields aligned.
        Brief = in.readString();

        TempHead = in.readString();

        DoctorDescriptionVoice = in.readString();

        DoctorDesVoiceLength = in.readInt();

        AttestationStatus = in.readInt();

        AddUserScore = in.readInt();
        HasOnDuty = in.readInt();

        IsBindBank = in.readInt();

        IsClinicDoc = in.readInt();

        IsInsure = in.readInt();

        // Last slot: a new field belongs after this read and after the matching final write.
        TrustAppraiseCount = in.readInt();

    }

    /**
     * Joins SpecialtyArr names with a full-width comma. For names A and B the builder holds "A，B，"
     * and the delete trims it to "A，B"; a null or empty list gives "".
     */
    public String getSpecialtyStr() {
        String strSpeciatly ="";
        if(SpecialtyArr != null && SpecialtyArr.size()>0) {
            StringBuilder sb = new StringBuilder();
            for(SpecialtyResult spec:SpecialtyArr) {
                sb.append(spec.SpecialtyName).append("，");
            }
            // The list is non-empty here, so at least one separator was appended, and this drops
            // exactly the trailing one.
            sb.deleteCharAt(sb.length()-1);
            strSpeciatly = sb.toString();
        }
        return strSpeciatly;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract with the Parcel constructor; change both together.
        dest.writeInt(DoctorId);
        dest.writeString(Token);
        dest.writeString(CreateTime);
        dest.writeString(UserName);
        dest.writeString(NickName);
        dest.writeString(HospitalName);
        dest.writeString(ProfessionTitle);
        dest.writeString(Head);
        dest.writeInt(Gender);
        dest.writeInt(Age);
        dest.writeString(Description);
        dest.writeString(Brief);
        dest.writeString(this.Academic);
        dest.writeString(this.Major);
        dest.writeString(DepartmentNameOne);
        dest.writeString(DepartmentName);
        dest.writeString(University);
        dest.writeString(HospitalInfo);
        dest.writeString(HospitalLevel);
        dest.writeInt(Region);
        dest.writeString(RegionInfo);
        dest.writeInt(DepartmentId);
        dest.writeInt(SecondDepartmentId);
        dest.writeString(CertifiedSn);
        dest.writeString(PushToken);
        dest.writeInt(IsOpenNQPush);
        dest.writeInt(IsAcceptSpecial);
        dest.writeInt(IsAddRegister);
        dest.writeInt(AddRegisterPrice);
        dest.writeInt(TreatmentCount);
        dest.writeFloat(TrustValue);

        dest.writeString(Specialty);
        dest.writeString(Video);
        dest.writeString(VideoImgInfo);

        dest.writeInt(Price);
        dest.writeInt(IsPayQuestion);
        dest.writeInt(PayCount);

        // Written as typed lists; the reading side must use each element type's CREATOR in this
        // same order.
        dest.writeTypedList(SpecialtyArr);
        dest.writeTypedList(SpecialtyEffect);
        dest.writeTypedList(TrustAppraise);
        dest.writeTypedList(WeekAllocation);
        dest.writeTypedList(OfflineWeekAllocation);

        dest.writeString(Url);

        dest.writeString(DoctorLevel);
        dest.writeInt(AuthClaim);
        dest.writeInt(AuthPay);
        dest.writeInt(AuthOffline);
        dest.writeInt(AuthReQuestion);
        dest.writeInt(AuthRanking);
        dest.writeInt(AuthAutoQuestion);
        dest.writeInt(AuthOutCall);
        dest.writeInt(SpecialPrice);

        dest.writeInt(RepetitionPrice);
        dest.writeInt(WorkingTime);

        dest.writeInt(IsOnline);

        // Second write of Brief, mirrored by the second read in the Parcel constructor.
        dest.writeString(Brief);

        dest.writeString(TempHead);

        dest.writeString(DoctorDescriptionVoice);

        dest.writeInt(DoctorDesVoiceLength);

        dest.writeInt(AttestationStatus);

        dest.writeInt(AddUserScore);

        dest.writeInt(HasOnDuty);

        dest.writeInt(IsBindBank);

        dest.writeInt(IsClinicDoc);

        dest.writeInt(IsInsure);

        dest.writeInt(TrustAppraiseCount);
    }

    /**
     * Used by the framework to rebuild Doctor objects and arrays from a Parcel.
     */
    public static Creator<Doctor> CREATOR = new Creator<Doctor>() {
        @Override
        public Doctor createFromParcel(Parcel source) {
            return new Doctor(source);
        }

        @Override
        public Doctor[] newArray(int size) {
            return new Doctor[size];
        }
    };

    /**
     * Returns Specialty. If it is null or empty, builds it from the SpecialtyEffect names, skips
     * empty names, joins the rest with an ASCII comma and stores the result in the field. For
     * names "X", "", "Y" the result is "X,Y", and later calls return that stored value without
     * reading the list again. With no usable names, Specialty stays as it was.
     */
    public String getSpecialty() {
        if(TextUtils.isEmpty(Specialty)) {
            // 没有擅长时由效果列表拼接
            if(SpecialtyEffect != null && SpecialtyEffect.size() > 0) {

                int length = SpecialtyEffect.size();
                for (int i = 0; i < length; i++) {
                    String SpecialtyName = SpecialtyEffect.get(i).SpecialtyName;
                    if(!TextUtils.isEmpty(SpecialtyName)) {
                        if(TextUtils.isEmpty(Specialty)) {
                            // The first non-empty name starts the string, so no leading comma
                            // appears.
                            Specialty = SpecialtyName;

                        }else {
                            Specialty = Specialty + "," + SpecialtyName;
                        }
                    }
                }
            }
        }

        return Specialty;
    }

    /** 认证状态 */
    public interface AuthStatus {
        /** 未认证 */
        int NO_AUTH = 0;
        /** 认证中 */
        int AUTH_WAITING = 1;
        /** 认证失败 */
        int AUTH_FAILED = 2;
        /** 认证成功 */
        int AUTH_SUCCESS = 3;
    }
}
