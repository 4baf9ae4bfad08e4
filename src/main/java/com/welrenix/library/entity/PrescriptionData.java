/*
 * Gathers one prescription into a single Parcelable: diagnosis, patient, voice note and three item
 * lists, so that it can pass between components as one object. Each list holds a type that
 * supplies its own CREATOR. The Parcel constructor reads the six scalar fields first and then
 * rebuilds the lists with createTypedArrayList, matching the order writeToParcel uses.
 */
package com.welrenix.library.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 处方单
 */
public class PrescriptionData implements Parcelable {
    /** 处方ID。1 表示本地预览中的处方 */
    public int PrescriptionId;
    /** 所属问题ID */
    public int QuestionId;
    /** 诊断 */
    public String Diagnosis;
    /** 患者昵称 */
    public String NickName;
    /** 头像 */
    public String Head;
    /** 语音说明（本地文件名或地址） */
    public String VoiceInfo;
    /** 检查项目 */
    public ArrayList<PhysicalExamination> Examinations;
    /** 药品 */
    public ArrayList<Medication> Medications;
    /** 线下治疗 */
    public ArrayList<PhysicalTreatment> OfflineTreatment;

    /**
     * NickName, Head and VoiceInfo are not set here and stay null. The lists are stored as given,
     * not copied, so later changes the caller makes to them show through.
     */
    public PrescriptionData(String diagnosis, int questionId, ArrayList<PhysicalExamination> examinations,
                            ArrayList<Medication> medications, ArrayList<PhysicalTreatment> offlineTreatment,
                            int prescriptionId) {
        Diagnosis = diagnosis;
        QuestionId = questionId;
        Examinations = examinations;
        Medications = medications;
        OfflineTreatment = offlineTreatment;
        PrescriptionId = prescriptionId;
    }

    protected PrescriptionData(Parcel in) {
        PrescriptionId = in.readInt();
        QuestionId = in.readInt();
        Diagnosis = in.readString();
        NickName = in.readString();
        Head = in.readString();
        VoiceInfo = in.readString();
        // The lists must be read in the order they were written, examinations, then medications,
        // then offline treatments, since each typed list is decoded with its own CREATOR.
        Examinations = in.createTypedArrayList(PhysicalExamination.CREATOR);
        Medications = in.createTypedArrayList(Medication.CREATOR);
        OfflineTreatment = in.createTypedArrayList(PhysicalTreatment.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 列表为 null 时按 null 写入，读回仍为 null。
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(PrescriptionId);
        dest.writeInt(QuestionId);
        dest.writeString(Diagnosis);
        dest.writeString(NickName);
        dest.writeString(Head);
        dest.writeString(VoiceInfo);
        dest.writeTypedList(Examinations);
        dest.writeTypedList(Medications);
        dest.writeTypedList(OfflineTreatment);
    }

    public static final Parcelable.Creator<PrescriptionData> CREATOR = new Parcelable.Creator<PrescriptionData>() {
        public PrescriptionData createFromParcel(Parcel source) {
            return new PrescriptionData(source);
        }

        public PrescriptionData[] newArray(int size) {
            return new PrescriptionData[size];
        }
    };
}
