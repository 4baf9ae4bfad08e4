/*
 * Lets the user pick entries from a grid of frequently used items shown nine per page, with the
 * alter view paging forward and wrapping back to the first page. initData pulls the data loader
 * and history loader from the hosting PrescriptionEditActivity, keyed by the type in the
 * arguments, and onCreateView runs it before anything else. A tapped item is appended to
 * mSelectedList and shown in the SelectedObjView. A duplicate with the same id and title is
 * rejected with an error dialog. Picks from the grid are also pushed to the front of a history
 * list capped at ten, which onStop writes back through the history loader.
 */
package com.welrenix.doctor.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.adapter.MultiSelectObjAdapter;
import com.welrenix.doctor.database.DatabaseLoader;
import com.welrenix.doctor.database.PrescriptHistory;
import com.welrenix.doctor.entity.MultiSelectObject;
import com.welrenix.doctor.view.SelectedObjView;
import com.welrenix.library.util.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class PrescriptionEditFragment extends
		Fragment implements View.OnClickListener, View.OnTouchListener,
		SelectedObjView.CountChangeListener, AdapterView.OnItemClickListener{

	/**
	 * Number of grid cells per page; both the paging in setCommonItem and the index arithmetic in
	 * onItemClick depend on it.
	 */
	private final int MAX_NUMBER = 9;

	private List<MultiSelectObject> mCommonItem;
	private List<MultiSelectObject> mHistoryItem;
	private GridView mCommonItemView;
	private View mCommonView;
	private View mAlterView;
	private MultiSelectObjAdapter mAdapter;
    public SelectedObjView mMultiEditText;
	/**
	 * Zero-based index of the page currently shown in the grid.
	 */
	private int mCurrentPage = 0;
	/**
	 * Total page count, the ceiling of the item count divided by MAX_NUMBER.
	 */
	private int mMaxPage = 0;
	private ArrayList<MultiSelectObject> mSelectedList = new ArrayList<>();
	public PrescriptHistory mHistoryLoader;
	public DatabaseLoader mLoader;
	public int mType;
	/**
	 * The index is stored under "PARA_TYPE" and read back in initData, which falls back to 0 when
	 * the key is absent.
	 */
	public static PrescriptionEditFragment newInstance(int index) {
		PrescriptionEditFragment fragment = new PrescriptionEditFragment();
		Bundle args = new Bundle();
		args.putInt("PARA_TYPE", index);
		fragment.setArguments(args);
		return fragment;
	}

	public PrescriptionEditFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_prescript_select,
				null);
		// Must run before the loaders are used below, because mLoader is only assigned here.
		initData();

		mCommonView = rootView.findViewById(R.id.layout_common);
		mMultiEditText = (SelectedObjView) rootView
				.findViewById(R.id.et_selected);
		mMultiEditText.setCountChangeListener(this);
        mMultiEditText.setVisibility(View.GONE);

		mCommonItemView = (GridView) rootView.findViewById(R.id.et_common_item);
		mAdapter = new MultiSelectObjAdapter(getActivity(),
				mCommonItem, R.layout.item_common_content1, 0);
		mCommonItemView.setAdapter(mAdapter);

		mCommonItemView.setOnItemClickListener(this);

		mAlterView = rootView.findViewById(R.id.tv_alter_item);
		mAlterView.setOnClickListener(this);

		rootView.findViewById(R.id.btn_manual_add1).setOnClickListener(this);

		mCommonItem = mLoader
				.getMostlyUsedData();
		// Integer division plus one extra page for a partial remainder gives a ceiling. For
		// example, 20 items give 20 / 9 = 2 with remainder 2, so 3 pages, while exactly 9 items
		// give 1 page.
		mMaxPage = mCommonItem.size() / MAX_NUMBER;
		//计算总页数
		if ((mCommonItem.size() % MAX_NUMBER) != 0) {
			mMaxPage += 1;
		}
		// With a single page there is nothing to page through, so the alter control is hidden.
		if (mMaxPage == 1) {
			mAlterView.setVisibility(View.GONE);
		}
		return rootView;
	}

	/**
	 * Shows the slice of mCommonItem for mCurrentPage. The end index is capped at the list size;
	 * for example, page 2 of 20 items covers indices 18 to 19 (subList 18, 20). When the start
	 * lies past the end, mCurrentPage steps back one page, but never below 0.
	 */
	private void setCommonItem() {
		int len = mCommonItem.size();
		int curStart = mCurrentPage * MAX_NUMBER;
		if (curStart >= len) {
			mCurrentPage -= 1;
			if (mCurrentPage < 0) {
				mCurrentPage = 0;
			}
		}
		int i = curStart + MAX_NUMBER > len ? len : curStart + MAX_NUMBER;
		mAdapter.setData(mCommonItem.subList(curStart, i));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-applies the current page on every resume. The selection is pushed back to the view
		// only if it is already showing.
		setCommonItem();
		if (mMultiEditText.getVisibility() == View.VISIBLE) {
			mMultiEditText.setTargets(mSelectedList);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Persists the history list for this fragment's type each time the fragment leaves the
		// foreground.
		saveHistory();
	}

	private void saveHistory() {
		mHistoryLoader.setHistoryData(mHistoryItem, mType);
	}

	private void initData() {
		Bundle bundle = getArguments();
		mType = bundle.getInt("PARA_TYPE", 0);
		mLoader = ((PrescriptionEditActivity) getActivity())
				.getCurrentDataLoader(mType);
		mHistoryLoader = ((PrescriptionEditActivity) getActivity())
				.getHistoryLoader();
		mHistoryItem = mHistoryLoader.getHistoryData(mType);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_manual_add:
		case R.id.btn_manual_add1:   //手动添加
			((PrescriptionEditActivity) getActivity()).showFooterView();
			mCommonView.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_alter_item: //替换
			// Moves forward until the last page, then wraps to the first. The clamps below keep
			// mCurrentPage between 0 and mMaxPage.
			if (mCurrentPage < mMaxPage - 1) {
				mCurrentPage++;
			} else {
				mCurrentPage = 0;
			}
			if (mCurrentPage < 0) {
				mCurrentPage = 0;
			}
			if (mCurrentPage > mMaxPage) {
				mCurrentPage = mMaxPage;
			}
			setCommonItem();
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		return false;
	}


	/**
	 * Adds the object only if no entry with the same id and title is already selected. The view
	 * becomes visible once the list is non-empty. isFromList decides whether the pick is also
	 * recorded in history.
	 */
	public void OnItemSelected(MultiSelectObject object,
			boolean isFromList) {
		if (isContains(object)) {
			DialogUtils.showErrorMsg(getActivity(), R.string.error_duplicate_object);
		} else {
			mSelectedList.add(object);
			if (mSelectedList.size() > 0) {
				mMultiEditText.setVisibility(View.VISIBLE);
			} else {
				mMultiEditText.setVisibility(View.GONE);
			}
			mMultiEditText.setTargets(mSelectedList);
			if (isFromList) {
				updateHistory(object);
			}
		}
	}

	/**
	 * 检查是够已经添加
	 */
	private boolean isContains(MultiSelectObject object) {
		int len = mSelectedList.size();
		if (len < 1) {
			return false;
		} else {
			for (int i = 0; i < len; i++) {
				// A match needs both the id and the title to be equal; an equal id with a
				// different title counts as a new entry.
				if ((object.id == mSelectedList.get(i).id)
						&& object.title.equals(mSelectedList.get(i).title)) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void updateDeleteTarget(int position) {
		mSelectedList.remove(position);
        if (mSelectedList.size() > 0) {
            mMultiEditText.setVisibility(View.VISIBLE);
        } else {
            mMultiEditText.setVisibility(View.GONE);
        }
	}

	/**
	 * 更新历史记录 若已存在则移到最前 最多保留10条
	 */

	private void updateHistory(MultiSelectObject object) {
		// The history is created lazily when none was loaded. An existing entry is matched on id
		// alone, removed, and then re-inserted at index 0. A list that grows to 11 loses its
		// oldest (last) entry, so the size stays at most 10.
		if (object == null)
			return;
		if (mHistoryItem == null) {
			mHistoryItem = new ArrayList<MultiSelectObject>();
		}
		int len = mHistoryItem.size();
		for (int i = 0; i < len; i++) {
			if (mHistoryItem.get(i).id == object.id) {
				mHistoryItem.remove(i);
				break;
			}
		}
		mHistoryItem.add(0, object);
		if (mHistoryItem.size() > 10) {
			mHistoryItem.remove(mHistoryItem.size() - 1);
		}
	}

	public ArrayList<MultiSelectObject> getSelectedList() {
		return mSelectedList;
	}

	public List<MultiSelectObject> getHistoryItem() {
		return mHistoryItem;
	}

	public void showCommonItem(boolean isShowing) {
		int i = isShowing ? View.VISIBLE : View.GONE;
		mCommonView.setVisibility(i);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		// The click position is relative to the visible page, so the page offset is added. For
		// example, page 1, cell 3 maps to 1 * 9 + 3 = 12. The bounds check ignores cells past the
		// end of the list.
		int sel = mCurrentPage * MAX_NUMBER + i;
		if(sel < mCommonItem.size()) {
			MultiSelectObject multiSelectObject = mCommonItem.get(sel);
			OnItemSelected(multiSelectObject, true);
			updateHistory(multiSelectObject);
		}
	}
}
