/*
 * Shows the patient list with a search bar and an options dropdown for sending notices, viewing
 * notice history, and opening or creating groups. On each resume it requests the doctor's group
 * list with this fragment as listener. onSuccess keeps only whether any group exists, in
 * mHasGroup, which later picks both the dropdown label and the screen the group option opens. A
 * search starts SearchPatientListActivity and sets a flag, and the next onResume reads that flag
 * to refocus the search field and reopen the keyboard. The soft-keyboard listener shows and hides
 * the dim overlay and the cancel button, and a tap on the overlay is routed through the cancel
 * button.
 */
package com.welrenix.doctor.ui;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.common.UmengEventHandler;
import com.welrenix.doctor.entity.GetGroupListResult;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.doctor.network.ResultHandler;
import com.welrenix.doctor.utils.IntentUtils;
import com.welrenix.doctor.view.CommonHeaderView;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.util.InputMethodUtils;
import com.welrenix.library.view.ResizeLayout;

import de.greenrobot.event.EventBus;

public class PatientsFragment extends BaseFragment implements View.OnClickListener, HttpSyncHandler.OnResponseListener<GetGroupListResult>,
        SingleFragmentActivity.IOnBackPressedCallBackV2{
    /**
     * Same tag string that PatientManageFragment uses; here it marks the SearchPatientListFragment
     * child that getSearchPatientListFragment looks up.
     */
    public static final String PATIENT_MANAGE_FRAGMENT = "PatientManageFragment";
    /**
     * Set by search just before leaving for the results screen, and cleared in onResume when the
     * keyboard is reopened.
     */
    boolean mIsShowKeyborad;
    @InjectView(R.id.et_search)
    EditText mEtSearch;
    @InjectView(R.id.btn_cancel)
    View mBtnCancel;
    @InjectView(R.id.layout_resize)
    ResizeLayout mLayoutResize;
    @InjectView(R.id.layout_search_bar)
    LinearLayout mLayoutSearchBar;
    @InjectView(R.id.frag_container)
    FrameLayout mFragContainer;
    @InjectView(R.id.layout_dim)
    ViewGroup mLayoutDim;
    @InjectView(R.id.commonHeaderView)
    CommonHeaderView commonHeaderView;
    PopupWindow mOptionsView;
    /**
     * Stays false until a successful response with at least one group arrives, so until then the
     * dropdown offers group creation.
     */
    private boolean mHasGroup;

    public PatientsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.activity_patient_manage, container, false);
        ButterKnife.inject(this, view);
        initViews();
        // The child is added only on a fresh creation; after a restore, the child fragment manager
        // brings back the tagged instance itself.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.frag_container,
                            SearchPatientListFragment.newInstance(""),
                                PATIENT_MANAGE_FRAGMENT).commit();
        }
        // Without this, the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true);
        setMenuVisibility(true);
        return view;
    }

    private SearchPatientListFragment getSearchPatientListFragment() {
        return (SearchPatientListFragment) getChildFragmentManager().findFragmentByTag(PATIENT_MANAGE_FRAGMENT);
    }

    private void initViews() {
        // The header is hidden here; PatientsOfHeaderViewFragment shows it again after this has
        // run.
        commonHeaderView.setVisibility(View.GONE);
        mLayoutResize.setOnSoftKeyboardListener(new ResizeLayout.OnSoftKeyboardListener() {
            @Override
            public void onSoftKeyborad(boolean isShow) {
                if (isShow) {
                    showSearchDimPanelpanel();
                } else {
                    mLayoutDim.setVisibility(View.INVISIBLE);
                }
                mBtnCancel.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }
        });

        mEtSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on ACTION_DOWN, so one Enter press, which also sends ACTION_UP, starts
                // a single search. Returning false leaves the key to the field's own handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    UmengEventHandler.submitEvent(getActivity(), "dr0021");
                    search();
                }
                return false;
            }
        });

        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtSearch.setText("");
                InputMethodUtils.hide(getActivity(), mEtSearch);
            }
        });

        mLayoutDim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the cancel logic, which clears the text and hides the keyboard.
                mBtnCancel.performClick();
            }
        });
    }

    @Override
    public boolean onPrePressBack(String acTitle) {
        // Always returns true, after opening MainActivity with argument 1 and finishing the host
        // activity.
        MainActivity.intent2Here(getActivity(), 1);
        getActivity().finish();
        return true;
    }

    private void search() {
        // The keyword is trimmed, so input of only spaces becomes empty and shows the
        // required-keyword toast instead of searching.
        String keyword = mEtSearch.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            showToast(getString(R.string.error_required_searchkeyword));
        } else {
            // Set before leaving, so that when the user comes back from the results screen,
            // onResume reopens the keyboard.
            mIsShowKeyborad = true;
            InputMethodUtils.hide(getActivity(), mEtSearch);
            SearchPatientListActivity.intent2Here(getActivity(), keyword);
        }
    }

    private void showSearchDimPanelpanel() {
        mLayoutDim.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_patient_manage, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle item selection
        View view = getActivity().findViewById(R.id.action_more);
        showOptionsWindow(view);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on every resume, so mHasGroup follows the latest server response each time the
        // fragment comes back.
        getGroupList();
        if (mIsShowKeyborad) {
            mIsShowKeyborad = false;
            // The focus and keyboard calls run 100 ms later, on the field's message queue, rather
            // than during the resume pass itself.
            mEtSearch.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mEtSearch.requestFocus();
                    mEtSearch.requestFocusFromTouch();
                    InputMethodUtils.show(getActivity(), mEtSearch);
                }
            }, 100);
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_other:
                showOptionsWindow(view);
                break;
            case R.id.tv_sendnotice:
                // mOptionsView exists here because these ids belong only to the popup content
                // built in showOptionsWindow.
                mOptionsView.dismiss();
                // getSearchPatientListFragment returns null if the tagged child is missing, so
                // this relies on the transaction made in onCreateView.
                if(getSearchPatientListFragment().getPatientCount() == 0) {
                    showToast("您当前暂无患者");
                    return;
                }
                //发送模板信息
                UmengEventHandler.submitEvent(getActivity(), "dr0022");
                IntentUtils.toOtherActivity(getActivity(), GroupSendActivity.class);
                break;
            case R.id.tv_oldnotice:
                IntentUtils.toOtherActivity(getActivity(), GroupSendHistoryActivity.class);
                UmengEventHandler.submitEvent(getActivity(), "dr0023");
                mOptionsView.dismiss();
                break;
            case R.id.tv_grouplist:
                mOptionsView.dismiss();
                // 有就是组查看，没有就是新建组
                if(mHasGroup){
                    IntentUtils.toOtherActivity(getActivity(), GroupListActivity.class);
                }else{
                    IntentUtils.toOtherActivity(getActivity(), CreateGroupActivity.class);
                    UmengEventHandler.submitEvent(getActivity(), "dr0024");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Protected so that PatientsOfHeaderViewFragment can open it from its header button. The popup
     * is built once, but the group item's label is set from mHasGroup on every show, because that
     * value can change between shows.
     */
    protected void showOptionsWindow(View view){
        if(mOptionsView == null){
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View contentView = inflater.inflate(R.layout.popup_send_notice, null);
            contentView.findViewById(R.id.tv_sendnotice).setOnClickListener(this);
            contentView.findViewById(R.id.tv_oldnotice).setOnClickListener(this);
            contentView.findViewById(R.id.tv_grouplist).setOnClickListener(this);
            mOptionsView = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        TextView button = (TextView) mOptionsView.getContentView().findViewById(R.id.tv_grouplist);
        int text = mHasGroup ? R.string.popup_option_group_list : R.string.popup_option_create_group;
        button.setText(text);
        mOptionsView.setFocusable(true);
        mOptionsView.setOutsideTouchable(true);
        // PopupWindow dismisses on outside touches only when it has a background, which is why an
        // empty BitmapDrawable is set.
        mOptionsView.setBackgroundDrawable(new BitmapDrawable());
        mOptionsView.showAsDropDown(view, 0, 0);
    }




    private void getGroupList() {
        DoctorRequestHandler.newInstance(getActivity())
                .getGroupList(LocalConfig.getUserId(), 0, 1, this);
    }

    @Override
    public void onSuccess(ResponseResult<GetGroupListResult> result) {
        // An error code hands the result to ResultHandler and leaves mHasGroup unchanged.
        if(result.ErrorCode != 0){
            ResultHandler.handleCodeError(getActivity(), result);
        } else if(result.mResultResponse != null && result.mResultResponse.GroupList != null && result.mResultResponse.GroupList.size() > 0){
            mHasGroup = true;
        }else{
            mHasGroup = false;
        }
    }

    @Override
    public void onFailure(ResponseResult<GetGroupListResult> errorResult) {

    }


}
