/*
 * Shows a weekly add-number schedule grid beside an embedded price-and-switch fragment, lets the
 * user toggle each half-day slot, and saves everything in one request. onCreateView adds the child
 * price fragment, injects views and starts the load; onSuccess binds the child fragment,
 * normalizes the slots, builds the adapter and records a baseline hash of the save parameters.
 * Saving and back navigation rebuild the same parameters and compare their toString() hash with
 * that baseline, so an unchanged state just closes the activity while a changed one is sent or
 * prompts before leaving.
 */
package com.welrenix.doctor.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.SkinApplication;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.entity.AddNumSettingData;
import com.welrenix.doctor.entity.SetOfflineTimeParamV2;
import com.welrenix.doctor.entity.StatusResult;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.doctor.network.ResultHandler;
import com.welrenix.doctor.utils.DialogUtils;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.view.LoadStatusView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class ServiceSettingAddNumFragment extends BaseFragment implements
		HttpSyncHandler.OnResponseListener<AddNumSettingData>, SingleFragmentActivity.IOnBackPressedCallBackV2 {
	@InjectView(R.id.layout_content)
	ViewGroup mLayoutContent;
	@InjectView(R.id.view_loadstatus)
	LoadStatusView mViewLoadstatus;
	@InjectView(R.id.gv_date)
	GridView mGvDate;
	/**
	 * Null until the load succeeds; commitSetInfo and onPrePressBack return early while it is null
	 * because generateCommitInfo dereferences it.
	 */
	GridDateAdapter adapter;
	/**
	 * Hash of the most recently built save parameters, stored before a request so the commit
	 * listener can adopt it as the new baseline.
	 */
	long currentHashCode;
	/**
	 * Hash of the parameters as loaded or last saved successfully; an equal current hash means
	 * there is nothing to save.
	 */
	private long initHashCode;
	/**
	 * Success requires a non-null body, ErrorCode 0 and Status 1; it then posts the event, shows
	 * any server message, refreshes the doctor info and closes the activity. Any other outcome
	 * goes to ResultHandler and the screen stays open.
	 */
	private HttpSyncHandler.OnResponseListener<StatusResult> commitResponseListener = new HttpSyncHandler.OnResponseListener<StatusResult>() {
		@Override
		public void onSuccess(ResponseResult<StatusResult> result) {
			dismissDialog();
			StatusResult sr = result == null? null : result.mResultResponse;
			if (sr != null
					&& result.ErrorCode == 0
					&& sr.Status == 1) {
				// Only saved values become the baseline, so a rejected save still prompts on back.
				initHashCode = currentHashCode;
				EventBus.getDefault().post(new SetAddNumTimeSuccessEvent());
				if (!TextUtils.isEmpty(result.ErrorMessage)) {
                    showToast(result.ErrorMessage);
                }
                SkinApplication.getInstance().getDoctorInfo(null);
				getActivity().finish();
			} else {
                ResultHandler.handleCodeError(getActivity(), result);
			}
		}

		@Override
		public void onFailure(ResponseResult<StatusResult> errorResult) {
			dismissDialog();
            ResultHandler.handleErrorMsg(errorResult);
		}
	};

	public static ServiceSettingAddNumFragment newInstance() {
		ServiceSettingAddNumFragment serviceSettingAddNumFragment = new ServiceSettingAddNumFragment();
		return serviceSettingAddNumFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_service_setting_add_num,
				container, false);
		// Tagged so getServiceSettingPriceFragment can find it; type 3 selects the register title
		// and price list in the child. commit() is asynchronous, so the lookup in onSuccess relies
		// on this transaction having run before the response arrives.
		getChildFragmentManager()
				.beginTransaction()
				.replace(
						R.id.frag_container,
						ServiceSettingPriceForAddNumFragment.newInstance(3),
						"ServiceSettingPriceFragment").commit();
		// Must precede loadData, which toggles mViewLoadstatus and mLayoutContent.
		ButterKnife.inject(this, view);
		loadData();
		// Undone in onDestroy.
		EventBus.getDefault().register(this);
		setHasOptionsMenu(true);
		setMenuVisibility(true);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Loading view shows and content hides until onSuccess swaps them; this fragment is the
	 * response listener.
	 */
	private void loadData() {
		mViewLoadstatus.setVisibility(View.VISIBLE);
		mLayoutContent.setVisibility(View.GONE);

		DoctorRequestHandler.newInstance(getActivity()).getDoctorOfflineTime(
				LocalConfig.getUserId(), this);
	}

	private ServiceSettingPriceForAddNumFragment getServiceSettingPriceFragment() {
		return (ServiceSettingPriceForAddNumFragment) getChildFragmentManager()
				.findFragmentByTag("ServiceSettingPriceFragment");
	}

	@Override
	public void onSuccess(ResponseResult<AddNumSettingData> result) {
		// Responses arriving after detachment are ignored, since they would touch views and the
		// activity.
		if (isAdded()) {
			// Only positive codes count as failure; zero and negative codes take the success path.
			if (result.ErrorCode > 0) {
				onFailure(result);
			} else {
				mViewLoadstatus.setVisibility(View.GONE);
				mLayoutContent.setVisibility(View.VISIBLE);

				// 初始化和设置加号数据
				AddNumSettingData addNumSettingData = result.mResultResponse;
				// IsAddRegister of 1 turns the switch on; the price is passed unscaled and the
				// child divides it by 100 for display.
				getServiceSettingPriceFragment().bindData(
						addNumSettingData.AddRegisterPrice,
						addNumSettingData.IsAddRegister == 1);

				ArrayList<AddNumSettingData.AddNumDataItem> list = addNumSettingData.OfflineWeekAllocation;
				// Every non-empty slot becomes the doctor's hospital name, the same value a tap
				// stores in getView, so loaded and toggled slots hash alike; empty or null slots
				// are left as they are.
				if (list != null && !list.isEmpty()) {
					String hostpitalName = getDoctor().HospitalName;
					for (AddNumSettingData.AddNumDataItem e : list) {
						if (!TextUtils.isEmpty(e.Morning)) {
							e.Morning = hostpitalName;
						}
						if (!TextUtils.isEmpty(e.Middle)) {
							e.Middle = hostpitalName;
						}
						if (!TextUtils.isEmpty(e.Night)) {
							e.Night = hostpitalName;
						}
					}
				}
				// A null list is accepted; the grid then shows only headers and weekday labels
				// with no tappable cells.
				adapter = new GridDateAdapter(list);
				mGvDate.setAdapter(adapter);
				// Taken after normalization and binding, with the same builder used on save and
				// back, so an untouched screen hashes equal.
				initHashCode = generateCommitInfo().toString().hashCode();
			}
		}
	}

	@Override
	public void onFailure(ResponseResult<AddNumSettingData> errorResult) {
		if (isAdded()) {
			// Content stays hidden; only the status view shows the failure.
			mViewLoadstatus.showFailStatus();
		}
	}

	/**
	 * Receives the event posted after a successful save and performs no action.
	 */
	public void onEventMainThread(
			SetAddNumTimeSuccessEvent setAddNumTimeSuccessEvent) {
	    
	}

	public static class SetAddNumTimeSuccessEvent {
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.menu_edit_save, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isConsume = false;
		// The save action is consumed here whether or not a request is sent.
		if (R.id.action_save == item.getItemId()) {
			commitSetInfo();
			isConsume = true;
		} else {
			isConsume = super.onOptionsItemSelected(item);
		}
		return isConsume;
	}

	/**
	 * Turns each adapter item into one week entry of three slot strings, with null mapped to an
	 * empty string, then adds the doctor id and the child fragment's raw price and 1/0 switch
	 * state. A null list yields an empty entry list. Needs the adapter set and the child
	 * fragment's views injected.
	 */
	private SetOfflineTimeParamV2 generateCommitInfo() {
		ArrayList<AddNumSettingData.AddNumDataItem> ori = adapter.dataItems;
		ArrayList<SetOfflineTimeParamV2.SetWeekInfo> data = new ArrayList<SetOfflineTimeParamV2.SetWeekInfo>();
		if (ori != null) {
			for (AddNumSettingData.AddNumDataItem item : ori) {
				SetOfflineTimeParamV2.SetWeekInfo setWeekInfo = new SetOfflineTimeParamV2.SetWeekInfo(
						String.valueOf(TextUtils.isEmpty(item.Morning) ? ""
								: item.Morning),
						String.valueOf(TextUtils.isEmpty(item.Middle) ? ""
								: item.Middle),
						String.valueOf(TextUtils.isEmpty(item.Night) ? ""
								: item.Night));
				data.add(setWeekInfo);
			}
		}

		SetOfflineTimeParamV2 paramV2 = new SetOfflineTimeParamV2(
				getDoctor().DoctorId, getServiceSettingPriceFragment()
						.getDataHolder().price,
				getServiceSettingPriceFragment().getDataHolder().Switch, data);
		return paramV2;
	}

	private void commitSetInfo() {
		// nothing loaded yet, so there is nothing to save
		if (adapter == null) {
			return;
		}
		SetOfflineTimeParamV2 paramV2 = generateCommitInfo();
		// Kept so a successful response can make it the new baseline.
		currentHashCode =  paramV2.toString().hashCode();
		// Unchanged data closes the screen without a request.
		if (initHashCode == currentHashCode) {
			getActivity().finish();
		} else {
			showLoadingDialog();
			DoctorRequestHandler.newInstance(getActivity())
					.setDoctorOfflineTimeV2(paramV2, commitResponseListener);
		}
	}

	/**
	 * Returns false when nothing changed; otherwise shows a save prompt and returns true. In the
	 * prompt, type 1 saves via commitSetInfo, which finishes only after a successful response, and
	 * any other choice finishes without saving.
	 */
	@Override
	public boolean onPrePressBack(String acTitle) {
		// nothing loaded yet, so nothing can have changed
		if (adapter == null) {
			return false;
		}
		boolean isIntercept = true;
		SetOfflineTimeParamV2 paramV2 = generateCommitInfo();
		currentHashCode =  paramV2.toString().hashCode();
		if (initHashCode == currentHashCode) {
			isIntercept = false;
		} else {
			DialogUtils.showCustomDialog(getActivity(), R.string.con_dialog_save,
					R.string.btn_dialog_save,
					R.string.btn_dialog_save_none,
					new DialogUtils.OnConfirmListener() {
						@Override
						public void onConfirmClick(int id, int type) {
							if (1 == type) {
								commitSetInfo();
							} else {
								getActivity().finish();
							}
						}
					}, 1);
		}
		return isIntercept;
	}

	/**
	 * Maps 32 positions to 8 rows of 4: row 0 holds headers, rows 1 to 7 the weekdays, column 0
	 * the labels, and columns 1 to 3 the three slots of one item. Example: position 13 gives row
	 * 3, column 1, meaning dataItems[2] slot 0.
	 */
	private class GridDateAdapter extends BaseAdapter {

		ArrayList<AddNumSettingData.AddNumDataItem> dataItems = null;
		String[] firstRow = {"", "上午", "下午", "晚上"};
		String[] firstCell = {"", "周一", "周二", "周三", "周四", "周五", "周六", "周日"};

		public GridDateAdapter(ArrayList<AddNumSettingData.AddNumDataItem> dataItems) {
			this.dataItems = dataItems;
		}

		@Override
		public int getCount() {
			// Fixed and independent of dataItems, so missing items still produce label and empty
			// cells.
			return 32;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Header label in row 0, weekday label in column 0 of later rows, empty string elsewhere.
		 */
		private String getText(int position) {
			return position < 4? firstRow[position] : position % 4 ==0? firstCell[position / 4] : "";
		}

		private int getRowIndex(int position) {
			return position <  4? 0 : position / 4;
		}

		/**
		 * Positions 0 to 3 return themselves; later ones return position % 4, so 9 gives column 1.
		 */
		private int getCellIndex(int position) {
			return position >= 4 ? position % 4 : position;
		}

		@Override
		public View getView(int position, View convertView, final ViewGroup parent) {
			GridDataViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_service_setting_grid, parent, false);
				holder = new GridDataViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (GridDataViewHolder) convertView.getTag();
			}
			// A recycled cell keeps its old borders, selection and listener, so all are reset
			// before the position rules apply.
			holder.rightLine.setVisibility(View.VISIBLE);
			holder.topLine.setVisibility(View.VISIBLE);
			holder.bottomLine.setVisibility(View.VISIBLE);
			holder.leftLine.setVisibility(View.VISIBLE);
			holder.vgItem.setSelected(false);
			holder.vgItem.setOnClickListener(null);

			// 行索引
            final int rowIndex = getRowIndex(position);
			// 列索引
			final int cellIndex = getCellIndex(position);
			// The top-left corner is the only cell that also hides its bottom line.
			if (rowIndex == 0 && cellIndex == 0) {
				holder.bottomLine.setVisibility(View.INVISIBLE);
			}

			// Header cells keep only the bottom line, drawing a rule under the header row.
			if (rowIndex == 0) {
				holder.topLine.setVisibility(View.INVISIBLE);
				holder.leftLine.setVisibility(View.INVISIBLE);
				holder.rightLine.setVisibility(View.INVISIBLE);
				holder.textView.setText(firstRow[cellIndex]);
			}
			else {
				// Weekday label cells show no borders.
				if (cellIndex == 0) {
					holder.rightLine.setVisibility(View.INVISIBLE);
					holder.topLine.setVisibility(View.INVISIBLE);
					holder.bottomLine.setVisibility(View.INVISIBLE);
					holder.leftLine.setVisibility(View.INVISIBLE);
					holder.textView.setText(firstCell[rowIndex]);
				} else {
					// Top line hidden and left line shown only in the first slot column, so
					// neighbouring cells share one border.
					holder.topLine.setVisibility(View.INVISIBLE);
					if (cellIndex == 1) {
						holder.leftLine.setVisibility(View.VISIBLE);
					} else {
						holder.leftLine.setVisibility(View.INVISIBLE);
					}
					int index = rowIndex - 1;
					// Rows beyond the list length stay unselected and get no click listener.
					if (dataItems != null && index < dataItems.size()) {
						final AddNumSettingData.AddNumDataItem addNumDataItem = dataItems.get(index);
						// cellIndex 1 to 3 maps to slot 0 to 2 of the item.
						final String text = addNumDataItem.getDateStr(cellIndex - 1);
						if (!TextUtils.isEmpty(text)) {
							holder.vgItem.setSelected(true);
						}
						// A tap flips the slot between the hospital name and an empty string based
						// on the text read at bind time; notifyDataSetChanged rebinds the cells,
						// giving each a fresh listener with the new text.
						holder.vgItem.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								addNumDataItem.setDateStr(cellIndex - 1, TextUtils.isEmpty(text) ? getDoctor().HospitalName : "");
								adapter.notifyDataSetChanged();
							}
						});
					}
				}
			}
			return convertView;
		}
	}

	/**
	 * Its constructor injects the views, so it must receive the inflated item_service_setting_grid
	 * root.
	 */
	class GridDataViewHolder {

		public GridDataViewHolder(View rootView) {
			ButterKnife.inject(this, rootView);
		}

		@InjectView(R.id.vgItem)
		public ViewGroup vgItem;

		@InjectView(R.id.topLine)
		public ViewGroup topLine;

		@InjectView(R.id.leftLine)
		public ViewGroup leftLine;

		@InjectView(R.id.rightLine)
		public ViewGroup rightLine;

		@InjectView(R.id.downLine)
		public ViewGroup bottomLine;

		@InjectView(R.id.tvStatus)
		public TextView textView;
		@InjectView(R.id.ivStatus)
		public ImageView ivStatus;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the injected views, then asks the request handler to cancel the save request tied
		// to commitResponseListener.
		ButterKnife.reset(this);
		DoctorRequestHandler.newInstance(getActivity()).cancelRequest(commitResponseListener);
	}
}
