/*
 * Pairs a type and a creation time with a list of ReferralDetail entries.
 */
package com.welrenix.doctor.entity;

import java.util.ArrayList;

public class ReferralInfo {
    public int ReQuestionType;
    public String CreateTime;
    public ArrayList<ReferralDetail> ReQuestionDetails;
}
