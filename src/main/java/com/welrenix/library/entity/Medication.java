/*
 * Describes one drug line of a prescription, carries it as a Parcelable, and turns its stored
 * values into display text. Frequency holds a short code from FREQUENCY, while its label comes
 * from R.array.frequency at the same index, so the two arrays must stay aligned. formatUsage needs
 * a Context because both the "other" usage text and the frequency labels are resources.
 */
package com.welrenix.library.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.welrenix.library.R;

/**
 * 处方中的药品
 */
public class Medication implements Parcelable {
    /**
     * 用药频率代码，与 R.array.frequency 的显示文字一一对应（顺序相同）
     */
    public static final String[] FREQUENCY = {"qd", "bid", "tid", "qid", "qn", "qod", "qw", "prn"};

    /** 药品ID */
    public int MedicineId;
    /** 药品名称 */
    public String DrugName;
    /** 商品名 */
    public String ProductName;
    /** 规格 */
    public String Specification;
    /** 用法（R.array.usage 中的文字） */
    public String Usage;
    /** 用药频率（FREQUENCY 中的代码） */
    public String Frequency;
    /** 每次剂量 */
    public String Dose;
    /** 数量 */
    public String Quantity;
    /** 用法为“其他”时的说明 */
    public String Explanation;
    /** 药品说明地址 */
    public String Url;

    /**
     * Fields other than these three start null.
     */
    public Medication(int medicineId, String drugName, String usage) {
        MedicineId = medicineId;
        DrugName = drugName;
        Usage = usage;
    }

    public Medication(int medicineId, String drugName, String usage, String url, String specification) {
        this(medicineId, drugName, usage);
        Url = url;
        Specification = specification;
    }

    protected Medication(Parcel in) {
        MedicineId = in.readInt();
        DrugName = in.readString();
        ProductName = in.readString();
        Specification = in.readString();
        Usage = in.readString();
        Frequency = in.readString();
        Dose = in.readString();
        Quantity = in.readString();
        Explanation = in.readString();
        Url = in.readString();
    }

    /**
     * 显示用的用法：用法为“其他”时只显示说明，否则为“用法 频率 剂量”，以空格分隔。
     */
    public String formatUsage(Context context) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(Usage)) {
            // When the usage equals the "other" string, the result is only the explanation
            // formatted by tip_usage_format, and frequency and dose are ignored.
            if (Usage.equals(context.getString(R.string.tip_usage_other))) {
                return context.getString(R.string.tip_usage_format, Explanation);
            }
            sb.append(Usage).append(" ");
        }
        if (!TextUtils.isEmpty(Frequency)) {
            String[] names = context.getResources().getStringArray(R.array.frequency);
            // Bounding by both lengths keeps a shorter resource array from causing an index error;
            // a code with no match, or one whose index lies past the labels, adds nothing.
            for (int i = 0; i < FREQUENCY.length && i < names.length; i++) {
                if (FREQUENCY[i].equals(Frequency)) {
                    sb.append(names[i]).append(" ");
                    break;
                }
            }
        }
        if (!TextUtils.isEmpty(Dose)) {
            sb.append(Dose);
        }
        // trim drops the trailing space left when dose is empty. Example: usage "oral", frequency
        // "bid" and dose "1 tablet" give "oral", then the label at index 1 of R.array.frequency,
        // then "1 tablet", separated by spaces; with all three empty the result is an empty
        // string.
        return sb.toString().trim();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(MedicineId);
        dest.writeString(DrugName);
        dest.writeString(ProductName);
        dest.writeString(Specification);
        dest.writeString(Usage);
        dest.writeString(Frequency);
        dest.writeString(Dose);
        dest.writeString(Quantity);
        dest.writeString(Explanation);
        dest.writeString(Url);
    }

    public static final Parcelable.Creator<Medication> CREATOR = new Parcelable.Creator<Medication>() {
        public Medication createFromParcel(Parcel source) {
            return new Medication(source);
        }

        public Medication[] newArray(int size) {
            return new Medication[size];
        }
    };
}
