/*
 * Response model that pairs a list of drug IDs under DeleteDrugsIds with a list of DrugInfo
 * records.
 */
package com.welrenix.doctor.entity;

import java.util.ArrayList;

public class UpdateDrugResult {
    public ArrayList<Integer> DeleteDrugsIds;
    public ArrayList<DrugInfo> Drugs;
}
