/*
 * Lets the user pick a province, then a city, then a district. Each level is a new instance of
 * this activity that receives the Address filled in so far. Choosing a district opens
 * ChooseHospitalActivity, and every instance stays registered on EventBus, so a
 * HospitalSelectedEvent finishes the whole chain.
 */
package com.welrenix.doctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.database.AddressRecord;
import com.welrenix.library.entity.Address;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class AddressListActivity extends DoctorBaseActivity implements AdapterView.OnItemClickListener {
    // 0: province, 1: city, otherwise district
    private int mListType;
	private ListView mListView;
	private ArrayList<String> mDataList = new ArrayList<String>();
	private AddressRecord mRecord;
	private Address mAddress;
	
	private ArrayAdapter<String> mListAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_list);
		mListType = getIntent().getIntExtra("view_type", 0);
		mListView = (ListView) findViewById(R.id.listview_data);
		mAddress = (Address) getIntent().getParcelableExtra("data");
		mRecord = new AddressRecord(this);
		// Without a data extra, the chain starts from an empty Address.
		if (null == mAddress) {
			mAddress = new Address();
		}
        // Each level lists the entries under the value picked at the previous level; for example,
        // type 1 lists the cities of mAddress.Province.
        if (mListType == 0) {
        	mDataList = mRecord.getProvinceList();
        } else if (mListType == 1) {
			mDataList = mRecord.getCityList(mAddress.Province);
		} else {
			mDataList = mRecord.getDistrictList(mAddress.City);
		}
		mListAdapter = new ArrayAdapter<String>(this, R.layout.item_address_list, mDataList);
		mListView.setAdapter(mListAdapter);
		mListView.setOnItemClickListener(this);
		EventBus.getDefault().register(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String info = mDataList.get(position);
		if (mListType == 0) {
			mAddress.Province = info;
		} else if (mListType == 1) {
			mAddress.City = info;
		} else {
			mAddress.District = info;
		}
		
		// Type 2 is the last level; lower types start the next level with the type plus one,
		// passing the updated Address.
		if (mListType == 2) {
			Intent intent = new Intent(this, ChooseHospitalActivity.class);
			intent.putExtra("data", mAddress);
			startActivity(intent);
        } else {
        	Intent intent = new Intent(this, AddressListActivity.class);
    		intent.putExtra("view_type", mListType+1);
    		intent.putExtra("data", mAddress);
    		startActivity(intent);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate, so a destroyed instance stops receiving
		// events.
		EventBus.getDefault().unregister(this);
	}
	
	// Closes this list once a hospital has been chosen
	@SuppressWarnings("unused")
	public void onEventMainThread(ChooseHospitalActivity.HospitalSelectedEvent event) {
		finish();
	}
}
