/*
 * Carries a list of deleted integer ids alongside a list of Diagnosis objects.
 */
package com.welrenix.doctor.entity;

import java.util.ArrayList;

public class UpdateDiagnosisResult {
    public ArrayList<Integer> DeleteDiagnosisIds;
    public ArrayList<Diagnosis> Diagnosis;
}
