/*
 * Response model that pairs a list of OfflineTreatment records with a list of IDs under DeleteIds.
 */
package com.welrenix.doctor.entity;

import java.util.ArrayList;

public class UpdateTreatmentResult {
    public ArrayList<OfflineTreatment> OfflineTreatment;
    public ArrayList<Integer> DeleteIds;
}
