/*
 * Response model that pairs a list of IDs under DeleteIds with a list of Examination records.
 */
package com.welrenix.doctor.entity;

import java.util.ArrayList;

public class UpdateExamResult {
    public ArrayList<Integer> DeleteIds;
    public ArrayList<Examination> Examination;
}
