/*
 * Offers a grid of fixed prices and saves the chosen one. onCreate sets the title from the type
 * extra and fills the grid from PRICE_TAG. If the "data" extra matches a tag times 100, that item
 * is preselected and saving is enabled. Tapping an item or the preselection sets mSelectedIndex.
 * Save sends the tag times 100 with the same type, and the activity closes when the server answers
 * with ErrorCode 0.
 */
package com.welrenix.doctor.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.doctor.network.ResultHandler;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.entity.ResultParam;
import com.welrenix.library.network.HttpSyncHandler;

public class SetupPriceActivity extends DoctorBaseActivity implements View.OnClickListener, HttpSyncHandler.OnResponseListener<ResultParam>
									, AdapterView.OnItemClickListener{
	
	private View mSaveBtn;
	private GridView mGridView;
	private int mSelectedIndex;
	private int mType;
	/**
	 * The listed prices; they are shown through tip_unit_price and sent times 100.
	 */
	private final int[] PRICE_TAG = new int[]{
			0 ,3, 6, 10, 20, 30, 50, 100, 150, 200
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setup_price);
		mSaveBtn = findViewById(R.id.btn_save);
		mSaveBtn.setOnClickListener(this);
		mSaveBtn.setEnabled(false);
		mGridView = (GridView) findViewById(R.id.gridView1);
		mGridView.setOnItemClickListener(this);
		// Defaults to -1 when the extra is missing, which skips preselection below.
		long currentPrice = getIntent().getLongExtra("data", -1);
		mType = getIntent().getIntExtra("PARA_TYPE", 0);
		// Types 1, 2 and 3 pick a title; any other value keeps the default title.
		if (mType == 1)
			setTitle(R.string.title_special_price);
		else if (mType == 2)
			setTitle(R.string.title_referral_price);
		else if (mType == 3)
			setTitle(R.string.title_register_price);
		
		ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(this, R.layout.item_unit_price, getPriceList());
		mGridView.setAdapter(mAdapter);
		
		if (currentPrice < 0)
			return;
		int len = PRICE_TAG.length;
		for (int i = 0; i < len; i++) {
			// Example: currentPrice 3000 matches index 5 (30 * 100). A value with no matching tag
			// leaves nothing selected and saving disabled.
			if (PRICE_TAG[i]*100 == currentPrice) {
				updateSelectedItem(i);
				mSaveBtn.setEnabled(true);
				return;
			}
		}
		
	};
	
	private void updateSelectedItem(final int index) {
		if (index < 0 || index > PRICE_TAG.length -1)
			return;
		
		mSelectedIndex = index;
		// Marks the item after 300 ms so the grid has laid out its children; getChildAt counts
		// from the first visible position, hence the offset.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				View child = mGridView.getChildAt(index - mGridView.getFirstVisiblePosition());
				if (child != null)
					child.setSelected(true);
			}
		}, 300);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_save:
			// Save is enabled only after a tap or a preselection, so by then mSelectedIndex holds
			// a chosen position.
			if (mSelectedIndex >= 0) {
				savePrice();
			}
			break;
		}
		
	}
	
	private String[] getPriceList() {
		int len = PRICE_TAG.length;
		String[] prices = new String[len];
		for (int i = 0; i < len; i++) {
			prices[i] = getString(R.string.tip_unit_price, PRICE_TAG[i]);
		}
		return prices;
	}
	
	private void savePrice() {
		int price = PRICE_TAG[mSelectedIndex];
		showLoadingDialog(true);
		DoctorRequestHandler.newInstance(this).setDcotorPrice(
				price * 100, mType, LocalConfig.getUserId(), this);
	}

	@Override
	public void onSuccess(ResponseResult<ResultParam> result) {
		showLoadingDialog(false);
		// A nonzero code goes to handleCodeError and the screen stays open; only code 0 finishes
		// it.
		if (result.ErrorCode != 0) {
			ResultHandler.handleCodeError(this, result);
		} else {
			finish();
		}
	}

	@Override
	public void onFailure(ResponseResult<ResultParam> errorResult) {
		showLoadingDialog(false);
		ResultHandler.handleErrorMsg(errorResult);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int pos,
			long id) {
		mSelectedIndex = pos;
		// Clears the selected state on every visible child before marking the tapped one, so only
		// one item looks chosen.
		for (int i = 0; i < adapterView.getChildCount(); i++)
			adapterView.getChildAt(i).setSelected(false);
		view.setSelected(true);
		mSaveBtn.setEnabled(true);
	}
}
