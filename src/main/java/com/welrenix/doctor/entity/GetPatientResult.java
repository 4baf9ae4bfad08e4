/*
 * Response holding the patient list and an OfflineQty count.
 */
package com.welrenix.doctor.entity;

import java.util.ArrayList;

public class GetPatientResult {
    public int OfflineQty;
    public ArrayList<PatientInfo> PatientsList;
}
