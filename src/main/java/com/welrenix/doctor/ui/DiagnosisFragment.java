package com.welrenix.doctor.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.welrenix.doctor.R;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.common.UnreadRefreshEvent;
import com.welrenix.doctor.entity.GetQuestionListResult;
import com.welrenix.doctor.entity.GetQuestionParam;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.doctor.network.ResultHandler;
import com.welrenix.doctor.utils.IntentUtils;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;

import de.greenrobot.event.EventBus;

/**
 * 我的诊断界面
 */
public class DiagnosisFragment extends Fragment implements View.OnClickListener,
        HttpSyncHandler.OnResponseListener<GetQuestionListResult> {
    /**
     * View-type codes carried as "view_type" in bundles and intent extras to the question list
     * screens.
     */
    public final static int TYPE_LIST_NEW = 0;
    public final static int TYPE_LIST_WAIT_REPLY = 1;
    public final static int TYPE_LIST_FOLLOWUP = 2;
    public final static int TYPE_LIST_REPLIED = 3;
    public final static int TYPE_LIST_CLOSED = 4;
    private View mMoreView;
    private View mNewQuestionView;
    private View mUnreadView;
    private View mTipView;
    private PopupWindow mOptionsView;
    private boolean mIsClaim = true;
    public DiagnosisFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_diagnosis, container, false);
        mMoreView = view.findViewById(R.id.btn_more);
        mMoreView.setOnClickListener(this);
        mUnreadView = view.findViewById(R.id.tv_unread_msg);
        mNewQuestionView = view.findViewById(R.id.btn_back);
        mTipView = view.findViewById(R.id.tv_tip);
        // When AuthClaim is not 1 the question-pool button and unread badge are hidden. mIsClaim
        // is then false, which skips the new-question request here and the badge refresh in
        // onResume.
        if(LocalConfig.getDoctor().AuthClaim != 1){
            mNewQuestionView.setVisibility(View.GONE);
            mUnreadView.setVisibility(View.GONE);
            mIsClaim = false;
        }else{
            mNewQuestionView.setOnClickListener(this);
        }
        // setArguments replaces any arguments newInstance attached, so this bundle is what the
        // child fragment sees.
        Bundle bundle = new Bundle();
        bundle.putInt("view_type", TYPE_LIST_WAIT_REPLY);
        Fragment fragment = QuestionListFragment.newInstance(TYPE_LIST_WAIT_REPLY);
        fragment.setArguments(bundle);
        getChildFragmentManager().beginTransaction().replace(R.id.realtabcontent, fragment).commit();
        if(mIsClaim){
            getNewQuestionList();
        }
        // onCreateView can run again for the same fragment instance while it is still registered.
        // EventBus throws if an object registers twice.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        return view;
    }

    /**
     * Start 0 and Length 1 ask for a single unclaimed, open, unprescribed question. The resulting
     * count acts as a flag for the badge, not as a total.
     */
    private void getNewQuestionList() {
        GetQuestionParam param = new GetQuestionParam();
        param.Length = 1;
        param.Start = 0;
        param.DoctorId = LocalConfig.getUserId();
        param.DepartmentId = LocalConfig.getDepId();
        param.Status = ""+0;
        param.IsClosed = 0;
        param.HavePrescribed = 0;
        DoctorRequestHandler.newInstance(getActivity()).getDoctorQuestionList(param, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // One-shot flags left in LocalConfig. "question_type" opens the question pool. Otherwise
        // "data" holds a question id to open. Each key is removed after use so it fires once, and
        // "question_type" wins if both are set.
        if (LocalConfig.getInt("question_type", 0) > 0) {
            mNewQuestionView.performClick();
            LocalConfig.remove("question_type");
        }else if(LocalConfig.getInt("data", 0) > 0){
            toConversationPage(LocalConfig.getInt("data", 0));
            LocalConfig.remove("data");
        }
        if(mIsClaim){
            // Restores the badge from the count stored by the last successful request.
            updateUnreadNumView(LocalConfig.getInt("new_question", 0));
        }
    }

    private void toConversationPage(int qId) {
        Intent intent = new Intent(getActivity(), ConversationActivity.class);
        intent.putExtra("question_id", qId);
        startActivity(intent);
        // Records the question id just opened under "view_question".
        LocalConfig.putInt("view_question", qId);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mOptionsView != null && mOptionsView.isShowing()) {
            mOptionsView.dismiss();
        }
    }


    /**
     * Only toggles the badge. The count itself is not displayed.
     */
    public void updateUnreadNumView(int count) {
        if (count > 0) {
            mUnreadView.setVisibility(View.VISIBLE);
        } else {
            mUnreadView.setVisibility(View.GONE);
        }
    }

    /**
     * The popup is built once and reused, so its item listeners are attached only on creation. A
     * background drawable is what lets a PopupWindow close on outside touches and back. The
     * dismiss listener restores the More button colour set in onClick.
     */
    private void showOptionsWindow(View parentView) {
        if (mOptionsView == null) {
            View optionsView = getActivity().getLayoutInflater().inflate(R.layout.popup_closed_question, null);
            optionsView.findViewById(R.id.tv_replied).setOnClickListener(this);
            optionsView.findViewById(R.id.tv_closed).setOnClickListener(this);
            mOptionsView = new PopupWindow(optionsView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        mOptionsView.setFocusable(true);
        mOptionsView.setOutsideTouchable(true);
        mOptionsView.setClippingEnabled(true);
        mOptionsView.setBackgroundDrawable(new BitmapDrawable());
        mOptionsView.showAsDropDown(parentView, 0, 0);
        mOptionsView.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mMoreView.setBackgroundColor(getResources().getColor(R.color.actionbar_bg));
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_more:
                // The pressed colour stays until the popup's dismiss listener resets it.
                mMoreView.setBackgroundColor(getResources().getColor(R.color.actionbar_item_pressed));
                showOptionsWindow(view);
                break;
            case R.id.btn_back:
                IntentUtils.toOtherActivity(getActivity(), QuestionPoolActivity.class);
                break;
            case R.id.tv_replied:
            case R.id.tv_closed:
                if (mOptionsView != null && mOptionsView.isShowing()) {
                    mOptionsView.dismiss();
                }

                Intent intent = new Intent(getActivity(), QuestionListActivity.class);
                if (view.getId() == R.id.tv_closed) {
                    intent.putExtra("view_type", TYPE_LIST_CLOSED);
                } else if(view.getId()== R.id.tv_replied){
                    intent.putExtra("view_type", TYPE_LIST_REPLIED);
                }else{
                    intent.putExtra("view_type", TYPE_LIST_NEW);
                }
                startActivity(intent);
                break;
        }
    }

    /**
     * A non-zero ErrorCode leaves the badge and stored count untouched. Otherwise the count is
     * saved as "new_question" for onResume, and a null body saves 0.
     */
    @Override
    public void onSuccess(ResponseResult<GetQuestionListResult> result) {
        int count = 0;
        if (result.ErrorCode != 0) {
            ResultHandler.handleCodeError(getActivity(), result);
        } else {
            if (result.mResultResponse != null) {
                if(result.mResultResponse.Questions != null){
                    count = result.mResultResponse.Questions.size();
                }
                updateUnreadNumView(count);
                LocalConfig.putInt("new_question", count);
            }else{
                LocalConfig.putInt("new_question", count);
                updateUnreadNumView(0);
            }
        }
    }

    /**
     * On failure the badge keeps its previous state.
     */
    @Override
    public void onFailure(ResponseResult<GetQuestionListResult> errorResult) {

    }

    public void onEventMainThread(UnreadRefreshEvent event){
        // Only events for tab index 0 affect this screen's tip.
        if (event.mTabIndex == 0) {
            if(event.mIsAdd){
                mTipView.setVisibility(View.VISIBLE);
            }else{
                mTipView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters and cancels the request that reports back to this fragment. A late response
        // would otherwise touch views of a destroyed fragment.
        EventBus.getDefault().unregister(this);
        DoctorRequestHandler.newInstance(getActivity()).cancelRequest(this);
        MainActivity.destroyFragments(this);
        super.onDestroy();
    }
}
