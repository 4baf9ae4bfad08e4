/*
 * Holds a Count value alongside a list of PatientInfo records.
 */
package com.welrenix.doctor.entity;

import java.util.ArrayList;

public class SearchPatientResult {
    public int Count;
    public ArrayList<PatientInfo> Data;
}
