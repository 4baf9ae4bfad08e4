/*
 * Keeps an ordered list of chosen medications in step with a row of ShowDrugView children, where
 * each list entry and its view share an index. A pick from the selector arrives in OnItemSelected,
 * and the MedicineRecord loader turns it into a Medication. A duplicate is rejected; anything else
 * opens the attribute dialog. The dialog's positive button adds or replaces the entry and its
 * view, and the negative button removes them. getSelectedDrug hands the live list to callers.
 */
package com.welrenix.doctor.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.welrenix.doctor.R;
import com.welrenix.doctor.database.MedicineRecord;
import com.welrenix.doctor.entity.MultiSelectObject;
import com.welrenix.doctor.view.CustomDialog;
import com.welrenix.doctor.view.DrugEditView;
import com.welrenix.doctor.view.SelectedObjView;
import com.welrenix.doctor.view.ShowDrugView;
import com.welrenix.library.entity.Medication;
import com.welrenix.library.util.DialogUtils;

import java.util.ArrayList;

public class DrugSelectFragment extends PrescriptionEditFragment implements View.OnClickListener, View.OnTouchListener, SelectedObjView.CountChangeListener{
	private LinearLayout mLayout;
	private MedicineRecord mRecord;
	private ArrayList<Medication> mSelectedDrug = new ArrayList<Medication>();

	public static DrugSelectFragment newInstance() {
		DrugSelectFragment fragment = new DrugSelectFragment();
		Bundle args = new Bundle();
		args.putInt("PARA_TYPE", 2);
		fragment.setArguments(args);
		return fragment;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The type is set before the base onCreateView runs, and mLoader is read only after it
		// returns.
		mType = 2;
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		mLayout = (LinearLayout) rootView.findViewById(R.id.layout_new_medicine);
		mRecord = (MedicineRecord) mLoader;
		return rootView;
	}

	/**
	 * index is -1 for a new pick and a row index for an existing entry. For an existing entry,
	 * both buttons look the position up again with getPosition instead of trusting index, because
	 * removals shift the later entries down.
	 */
	private void showAttributeDialog(final Medication obj, final int index) {
		final CustomDialog dialog = new CustomDialog.Builder(getActivity()).create();
		final DrugEditView view = (DrugEditView) LayoutInflater.from(getActivity()).inflate(R.layout.item_medicine_attribute, null);
		view.setData(obj,index);
		view.findViewById(R.id.btn_negative).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int realPos;
				if (index<0) {
					realPos = index;
				}
				else {
					realPos = getPosition(view.getMedicineData());
				}
				if (realPos>=0){
					removeFromList(realPos);
					dialog.dismiss();
				}
			}
		});
		view.findViewById(R.id.btn_positive).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (view.getMedicineData()==null) {
					DialogUtils.showErrorMsg(getActivity(), R.string.error_complete_attribute);
				}
				else {
					int i = index<0?index:getPosition(view.getMedicineData());
					updateDrugList(view.getMedicineData(), i);
					dialog.dismiss();
				}
			}
		});
		dialog.setContentView(view);
		dialog.show();

	}
	
	/**
	 * The list entry and the view child share an index, so both are removed together to keep them
	 * aligned.
	 */
	private void removeFromList(int index) {
		mSelectedDrug.remove(index);
		mLayout.removeViewAt(index);
	}

	private void updateDrugList(Medication medicineData, int index) {
		// A non-negative index replaces the entry in place, which keeps the list order and the
		// view at that slot. A negative index appends to both the list and the layout.
		if (index>=0){
			mSelectedDrug.remove(index);
			mSelectedDrug.add(index, medicineData);
			((ShowDrugView)mLayout.getChildAt(index)).setData(medicineData);
		}
		else {
			mSelectedDrug.add(medicineData);
			addMedicineView(medicineData);
		}
	}
	
	@Override
	public void OnItemSelected(MultiSelectObject obj, boolean isAdd) {
		Medication med;
		med = mRecord.getSelectedDrug(obj);
		if (getPosition(med)>=0){
			DialogUtils.showErrorMsg(getActivity(), R.string.error_duplicate_object);
		}
		else {
			showAttributeDialog(med, -1);
		}
	}

	private void addMedicineView(final Medication med) {
		ShowDrugView view = (ShowDrugView) LayoutInflater.from(getActivity()).inflate(R.layout.item_medicine_edit, null);
		// The click handler captures the child count at creation time. After earlier rows are
		// removed, that count may no longer match the row's position, so showAttributeDialog
		// resolves the position by content.
		final int length = mLayout.getChildCount();
		view.setData(med);
		view.findViewById(R.id.btn_del_medicine).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showAttributeDialog(med,length);
			}
		});
		mLayout.addView(view, length);
	}
	
	public ArrayList<Medication> getSelectedDrug(){
		return mSelectedDrug;
	}
	
	/**
	 * Two medications match when both MedicineId and DrugName are equal, and the first match wins.
	 * A null argument or an empty list gives -1.
	 */
	private int getPosition(Medication obj) {
		int res = -1;
		if (obj==null || mSelectedDrug==null || mSelectedDrug.size()<1) {
			return res;
		}
		int len = mSelectedDrug.size();
		if (len<1){
			return res;
		}
		for (int i=0;i<len;++i){
			if (obj.MedicineId == mSelectedDrug.get(i).MedicineId && obj.DrugName.equals(mSelectedDrug.get(i).DrugName)){
				res = i;
				break;
			}
		}
		return res;
	}
}
