/*
 * Shows one Dudu phone consultation question to a doctor and drives its claim, call, recall,
 * settle and free-close steps against the server. onCreateView inflates a data-bound layout whose
 * buttons call ClickEvent and whose text and visibility come from UiHolder, then loads either the
 * detail of a known question id or a new question. Each load clears isRequestEnd while it is in
 * flight; every callback touches the UI or mDuduDoctor, the held order, only while the fragment is
 * attached, not being removed and still has a view. UiHolder owns three countdown timers that gate
 * and relabel the call button; they are cancelled at several exits and in onDestroyView. Resume,
 * an activity result and two of the EventBus events trigger a fresh question load.
 */
package com.welrenix.doctor.ui;

import android.app.Activity;
import android.content.Intent;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.orhanobut.logger.Logger;
import com.welrenix.doctor.R;
import com.welrenix.doctor.adapter.PhotoRecylerAdapter;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.controller.FocusImgController;
import com.welrenix.doctor.databinding.DuduPhoneBinding;
import com.welrenix.doctor.entity.ClaimDuduQuestionResult;
import com.welrenix.doctor.entity.DuduOrder;
import com.welrenix.doctor.entity.UpdateDoctorParam;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.doctor.network.ResultHandler;
import com.welrenix.doctor.utils.CountDownTimer;
import com.welrenix.doctor.utils.DialogUtils;
import com.welrenix.library.entity.Doctor;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.util.StringUtils;
import com.welrenix.library.view.HoriListView;
import com.welrenix.library.view.LoadStatusView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Dudu咨询
 */
public class DuduPhoneFragment extends BaseFragment {

    @InjectView(R.id.tv_remind_tip_space)
    TextView mTvRemindTipSpace;
    @InjectView(R.id.tv_user_brief)
    TextView mTvUserBrief;
    @InjectView(R.id.tv_des)
    TextView mTvDes;
    @InjectView(R.id.horizontal_listview)
    HoriListView mHorizontalListview;
    @InjectView(R.id.tv_phone_time)
    TextView mTvPhoneTime;
    @InjectView(R.id.tv_price)
    TextView mTvPrice;
    @InjectView(R.id.layout_data)
    LinearLayout mLayoutData;
    @InjectView(R.id.tv_status_tip)
    TextView mTvStatusTip;
    @InjectView(R.id.btn_call)
    Button mBtnCall;
    @InjectView(R.id.btn_result)
    Button mBtnResult;
    @InjectView(R.id.btn_cancel)
    Button mBtnCancel;
    @InjectView(R.id.vg_operation)
    LinearLayout mVgOperation;
    @InjectView(R.id.layout_recall)
    LinearLayout mLayoutRecall;
    @InjectView(R.id.layout_container)
    LinearLayout mLayoutContainer;
    @InjectView(R.id.layout_dudu_phone)
    ScrollView mLayoutDuduPhone;
    @InjectView(R.id.view_loadstatus)
    LoadStatusView mViewLoadstatus;
    @InjectView(R.id.img_remind)
    ImageView mImgRemind;
    @InjectView(R.id.iv_phone)
    ImageView mIvPhone;
    @InjectView(R.id.vg_status_tip)
    LinearLayout mVgStatusTip;
    @InjectView(R.id.tv_next_question)
    TextView mTvNextQuestion;

    /**
     * False while a getNewQuestion or flushQuestionDetail request is in flight. refreshQuestion
     * and refresh do nothing while it is false; the other callers of getNewQuestion do not check
     * it.
     */
    boolean isRequestEnd = true;

    /**
     * The order currently shown. It is null before the first successful load, after the server
     * returns no question and after a failed audit. When set, its QuestionId takes precedence over
     * mQuestionId in deciding which question to load.
     */
    private DuduOrder mDuduDoctor;
    /**
     * The question id read from the arguments in onCreateView. It is 0 when none was given, and it
     * is reset to 0 whenever mDuduDoctor is cleared.
     */
    private int mQuestionId;

    /**
     * Title view supplied through setTitleView that toggles the new-question reminder. It stays
     * null until that call, and bindRemindData allows for that.
     */
    private TextView titleView;
    /**
     * True when the screen shows an already closed consultation. In that case the detail load
     * shows a read-only result, and neither onResume nor LoadNewQuestionEvent loads a new
     * question.
     */
    private boolean isFromCloseUI;

    /**
     * The observable bound to the layout. It also owns the timers, so any code that touches the
     * call button goes through it.
     */
    private UiHolder uiHolder = new UiHolder();
    /**
     * Holds the handlers that the layout's buttons invoke through data binding.
     */
    private ClickEvent clickEvent = new ClickEvent();

    // 构造Fragment
    public static DuduPhoneFragment newInstance(int resultQuestionId) {
        // Delegates with isFromCloseUI set to false, which is the normal entry point that loads
        // and acts on a question.
        return newInstance(resultQuestionId, false);
    }

    /**
     * Stores both values in the arguments Bundle under the keys that onCreateView reads back, so
     * they survive the system recreating the fragment.
     */
    public static DuduPhoneFragment newInstance(int resultQuestionId, boolean isFromCloseUI) {
        DuduPhoneFragment fragment = new DuduPhoneFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("mQuestionId", resultQuestionId);
        arguments.putBoolean("isFromCloseUI", isFromCloseUI);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * The order of steps here matters. ButterKnife must inject before mViewLoadstatus and
     * mVgStatusTip are used below, and the arguments must be read before initGetQuestion picks an
     * id to load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DuduPhoneBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_dudu_phone_v2, container, false);
        binding.setEvent(clickEvent);
        binding.setUiHolder(uiHolder);
        View contentView = binding.getRoot();

        ButterKnife.inject(this, contentView);

        // Registered here and unregistered in onDestroyView, so the onEventMainThread handlers run
        // only while the view exists.
        EventBus.getDefault().register(this);

        // A missing key gives 0, which refreshQuestion treats as no known question and answers by
        // asking for a new one.
        mQuestionId = getArguments().getInt("mQuestionId", 0);
        isFromCloseUI = getArguments().getBoolean("isFromCloseUI");

        mViewLoadstatus.setEmptyResource(R.string.tip_dudu_empty, R.drawable.ic_dudu_phone_empty);

        // Sets the reminder tip now that mTvRemindTipSpace is injected, and sets the title text
        // too if a title view is already attached.
        bindRemindData();

        initGetQuestion();

        // The tip bar starts hidden; setTipStatus makes it visible once a load succeeds.
        mVgStatusTip.setVisibility(View.GONE);

        return contentView;
    }

    /**
     * Saves the held order as a Parcelable under "mDuduDoctor"; nothing is written when no order
     * is held.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mDuduDoctor != null) {
            outState.putParcelable("mDuduDoctor", mDuduDoctor);
        }
    }

    /**
     * Makes the given view the reminder toggle: clicks go to doRemind, and its text is set
     * immediately from the stored doctor's IsOpenNQPush.
     */
    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
        this.titleView.setOnClickListener(doRemindClickListener);
        bindRemindData();
    }

    /**
     * 去拿新的question（新的或者上次没有的话是通知界面传进来的）
     */
    private void initGetQuestion() {
        // Hides the content until a load succeeds and shows it again.
        mLayoutDuduPhone.setVisibility(View.GONE);
        refreshQuestion();
    }

    private void refreshQuestion() {

        // mViewLoadstatus is null before injection and after ButterKnife.reset, so this check
        // stops a load from starting without a view.
        if (mViewLoadstatus != null) {

            if (isRequestEnd) {

                Logger.e("HHHHHHH", "refreshQuestion");

                // 传进来的question id大于0就获取详情
                int questionId = mDuduDoctor == null ? mQuestionId : mDuduDoctor.QuestionId;
                // A held order or a positive argument id reloads that question's detail; otherwise
                // a new question is requested. Example: opened with id 42 and nothing held,
                // questionId is 42 and flushQuestionDetail(42) runs; opened with 0, getNewQuestion
                // runs.
                if (questionId > 0) {
                    flushQuestionDetail(questionId);
                } else {
                    // 没得，就获取新的
                    getNewQuestion(false);
                }
            }
        }
    }

    // 这是刷新界面，倒计时也可能在，要重置
    public void refresh() {

        // Unlike refreshQuestion, this always goes to getNewQuestion. The call timer is cancelled
        // first so that a countdown left from the previous question cannot fire toCall on the next
        // one.
        if (mViewLoadstatus != null) {

            Logger.e("HHHHHHH", "refresh");


            if (isRequestEnd) {
                uiHolder.callCDT.cancels();

                mLayoutDuduPhone.setVisibility(View.GONE);
                getNewQuestion(false);
            }
        }
    }

    /**
     * Always shows the bar, so an empty string leaves it visible with no text. The text is cleared
     * before the new value is set.
     */
    private void setTipStatus(String statusTip) {
        mTvStatusTip.setText("");
        mVgStatusTip.setVisibility(View.VISIBLE);
        mTvStatusTip.setText(statusTip);
    }

    // 根据问题状态显示提示
    private void setTipStatus(DuduOrder duduOrder) {
        // The branches are tried in order and the first match wins: claimed by someone else;
        // claimed with AuditStatus 2 and CallStatus 3; claimed with CallStatus 1 or 2; any other
        // claim. An unclaimed order matches none, so the tip keeps its previous text. Example:
        // isClaim true with AuditStatus 2 and CallStatus 3 gives the can-call-or-finish message.
        if (isQuestionClaim(duduOrder) && !isQuestionClaimBySelf(duduOrder)) {
            setTipStatus("问题已被其他医生认领");
        } else if (isQuestionClaim(duduOrder) && duduOrder.AuditStatus == 2 && duduOrder.CallStatus == 3) {
            // 只有领取且审核通过以及呼叫状态为只可以拨打才有可能体验问题结束
            setTipStatus("您现在可以发起拨打或结束本次咨询");
        } else if (isQuestionClaim(duduOrder) && (duduOrder.CallStatus == 1 || duduOrder.CallStatus == 2)) {
            // 领取后且已经程序发起呼叫，改变提示语
            setTipStatus("电话即将呼入，号码为\n400-555-0100请留意接听");
        } else if (isQuestionClaim(duduOrder)) {
            // 领取，未通过终审
            setTipStatus("请仔细阅读题目后，点击拨打发起通话");
        }
    }


    /**
     * 关联数据到控件
     *
     * @param constantOf
     */
    private void flushUiHolder(DuduOrder constantOf) {
        // A null order is ignored. Otherwise the display values are pushed first, then the button
        // states that depend on the claim and the timers, and then the image strip.
        if (constantOf != null) {
            uiHolder.setBasicInfo(constantOf);
            uiHolder.setOperStatusInfo(constantOf);

            flushAdapter(constantOf);
        }
    }

    private void flushAdapter(final DuduOrder duduOrder) {

        if (duduOrder != null) {
            // With no images, the strip keeps whatever adapter it already had; setBasicInfo
            // separately sets imgInfoVisibility from the same array.
            if (duduOrder.ImgInfo != null && duduOrder.ImgInfo.length != 0) {

                ArrayList<FocusImgController.FocusImgModel> objects = new ArrayList<>();

                // Each URL becomes a network-type model in array order, so a click position maps
                // straight back to an index into ImgInfo for BrowsePhotoActivity.
                for (String path : duduOrder.ImgInfo) {
                    FocusImgController.FocusImgModel fim = new FocusImgController.FocusImgModel();
                    fim.focusImgUrl = path;
                    fim.typeFoucus = FocusImgController.FocusImgModel.TypeFoucus.TF_NET;
                    objects.add(fim);
                }

                PhotoRecylerAdapter adapter = new PhotoRecylerAdapter(getActivity(), objects);
                mHorizontalListview.setAdapter(adapter);

                adapter.setOnItemClickListener(new PhotoRecylerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(ArrayList<FocusImgController.FocusImgModel> objects, FocusImgController.FocusImgModel o, int position) {
                        // Uses the order captured when this adapter was built, not whatever
                        // mDuduDoctor holds at click time.
                        BrowsePhotoActivity.intent2Here(getActivity(), duduOrder.ImgInfo, position);
                    }
                });
            }
        }
    }

    /**
     * 得到新问题
     *
     * @param isShowTipsWhenOnly1Question 是否只剩下一道新问题了
     */
    private void getNewQuestion(final boolean isShowTipsWhenOnly1Question) {

        // 从外层传进来的需要一个确定的数值，然后在成功失败确切要到那个UI
        bindRemindData();

        // Shows the loading state. Success hides it again, and failure turns it into the empty
        // state.
        mViewLoadstatus.setVisibility(View.VISIBLE);
        mViewLoadstatus.showLoadingStatus();

        // Set before the request is sent and set back first thing in either callback, so refresh
        // and refreshQuestion skip while a request is pending.
        isRequestEnd = false;

        // Sends the held order's id, or the argument id when no order is held; the value is 0 when
        // neither exists.
        int questionId = mDuduDoctor == null ? mQuestionId : mDuduDoctor.QuestionId;

        DoctorRequestHandler.newInstance(getActivity()).getDuDuQuestion(questionId, new HttpSyncHandler.OnResponseListener<DuduOrder>() {
            @Override
            public void onSuccess(ResponseResult<DuduOrder> result) {

                isRequestEnd = true;

                // The response can arrive after the view is destroyed. Without this check, the
                // injected fields, which are null after reset, would be used.
                if (!isDetached() && !isRemoving() && getView() != null) {

                    DuduOrder duduOrder = result == null ? null : result.mResultResponse;

                    if (duduOrder == null) {

                        // 没有新问题，清掉旧的问题
                        mDuduDoctor = null;
                        // Clearing both values makes the next refreshQuestion ask for a new
                        // question instead of reloading this one.
                        mQuestionId = 0;

                        // 主动失败
                        onFailure(result);

                    } else {
                        // When the order's DiagnoseStatus is 1, jumps straight to the summary
                        // screen, but only if this fragment is visible and MainActivity is on tab
                        // 0 with the Dudu question sub-tab active. The layout below is still
                        // updated either way.
                        if (1 == duduOrder.DiagnoseStatus && isVisible() && getView().getVisibility() == View.VISIBLE) {
                            if (((MainActivity) getActivity()).MAIN_CURRENT_TAB == 0 && DuduAndFollowFragment.TabFragType.QUESTION_DUDU.value == ((MainActivity) getActivity()).TAB_DIAGNOSIS_ACTION) {
                                toSummary(duduOrder);
                            }
                        }

                        // 有新question，隐藏emptyView，显示UI
                        setTipStatus("");
                        mViewLoadstatus.setVisibility(View.GONE);
                        mLayoutDuduPhone.setVisibility(View.VISIBLE);

                        // Runs while mDuduDoctor still holds the previous order. setOperStatusInfo
                        // compares against that order to decide whether to restart the read timer,
                        // so the assignment must come after this call.
                        flushUiHolder(duduOrder);
                        setTipStatus(duduOrder);

                        // The NextQuestion flag read here comes from the order held before this
                        // response, because mDuduDoctor is only reassigned below.
                        if (isShowTipsWhenOnly1Question && mDuduDoctor.NextQuestion == 0) {
                            showToast("别心急，其他题目还在路上");
                        }

                        // 成功之后赋值mDuduDoctor
                        mDuduDoctor = duduOrder;
                    }
                }
            }

            @Override
            public void onFailure(ResponseResult<DuduOrder> errorResult) {

                // Also reached from onSuccess when the response carries no order, so both paths
                // end with hidden content and the empty state.
                isRequestEnd = true;

                if (!isDetached() && !isRemoving() && getView() != null) {
                    mLayoutDuduPhone.setVisibility(View.GONE);

                    // 没得新question，显示空界面
                    mViewLoadstatus.showEmptyStatus();
                    // 提示错误信息
                    if (errorResult != null) {
                        // An ErrorCode of 0 shows only the empty state with no error message,
                        // which is the case when there is simply no question.
                        if (errorResult.ErrorCode != 0)
                            ResultHandler.handleErrorMsg(errorResult);
                    }
                }
            }
        });
    }

    /**
     * 根据questionId获取问题详情
     *
     * @param questionId
     */
    private void flushQuestionDetail(int questionId) {

        // The same loading sequence as getNewQuestion, and it also clears isRequestEnd, so refresh
        // and refreshQuestion wait for it.
        mViewLoadstatus.setVisibility(View.VISIBLE);
        mViewLoadstatus.showLoadingStatus();

        isRequestEnd = false;

        DoctorRequestHandler.newInstance(getActivity()).getDuDuQuestionInfo(questionId, new HttpSyncHandler.OnResponseListener<DuduOrder>() {
            @Override
            public void onSuccess(ResponseResult<DuduOrder> result) {

                // 移除loadStatus
                isRequestEnd = true;

                if (!isDetached() && !isRemoving() && getView() != null) {

                    mViewLoadstatus.setVisibility(View.GONE);
                    // The content is shown as soon as any response arrives, even if the order
                    // turns out to be null.
                    if (mLayoutDuduPhone.getVisibility() != View.VISIBLE) {
                        mLayoutDuduPhone.setVisibility(View.VISIBLE);
                    }

                    DuduOrder duduOrder = result == null ? null : result.mResultResponse;

                    if (duduOrder != null) {
                        // 说明不是从关闭咨询UI过来，是从通知而来
                        if (!isFromCloseUI) {

                            // 审核未通过
                            if (3 == duduOrder.AuditStatus) {

                                // 清掉旧的问题，重新获取新问题
                                mDuduDoctor = null;
                                // A question whose audit failed is dropped; getNewQuestion then
                                // sets mDuduDoctor on its own success.
                                mQuestionId = 0;

                                // 获取新问题
                                getNewQuestion(false);
                                // mDuduDoctor的数据会在getNewQuestion赋值


                            } else {
                                // flushUiHolder runs only when no order was held yet. When one is
                                // held, the bound values stay as they are and only the tip and the
                                // held order change, which is what the claim flow relies on after
                                // its own local update.
                                boolean oldNull = mDuduDoctor != null;
                                if (!oldNull) {
                                    flushUiHolder(duduOrder);
                                }

                                setTipStatus(duduOrder);

                                mDuduDoctor = duduOrder;

                                // The summary group stays hidden for a question that is still
                                // open.
                                uiHolder.setSummaryVgVisibility(View.GONE);
                            }

                        } else {
                            // 说明是从关闭的咨询UI跳转过来
                            flushUiHolder(duduOrder);

                            // A read-only view of a closed consultation: all action controls are
                            // hidden, and the summary appears only when the server sent diagnosis
                            // text.
                            uiHolder.setCallBtnVisibility(View.GONE);
                            uiHolder.setNextQuestionVisibility(View.GONE);
                            uiHolder.setOperVgVisibility(View.GONE);
                            setTipStatus("咨询结束，费用已计入账单");

                            if (!TextUtils.isEmpty(duduOrder.DiagnoseContent)) {
                                uiHolder.setSummaryVgVisibility(View.VISIBLE);
                                uiHolder.setSummary(duduOrder.DiagnoseContent);
                            }

                            mDuduDoctor = duduOrder;
                        }
                    }
                }
            }

            @Override
            public void onFailure(ResponseResult<DuduOrder> errorResult) {

                // 移除loadStatus
                isRequestEnd = true;

                if (!isDetached() && !isRemoving() && getView() != null) {

                    // Only the loading state is hidden and the content is left as it was, unlike
                    // getNewQuestion's failure, which switches to the empty state.
                    mViewLoadstatus.setVisibility(View.GONE);

                    // 请求失败了按正常做（因为是进到这页面就会请求）
                    ResultHandler.handleErrorMsg(errorResult);
                }
            }
        });
    }


    /**
     * 认领
     */
    private void toClaimRequest() {
        // Requires mDuduDoctor to be held, because its QuestionId is read immediately.
        showLoadingDialog();

        DoctorRequestHandler.newInstance(getActivity()).claimDuDuQuestion(mDuduDoctor.QuestionId, new HttpSyncHandler.OnResponseListener<ClaimDuduQuestionResult>() {
            @Override
            public void onSuccess(ResponseResult<ClaimDuduQuestionResult> result) {
                if (!isDetached() && !isRemoving() && getView() != null) {

                    dismissDialog();

                    String msg;
                    // ErrorCode 0 means the claim succeeded. The call countdown restarts, so the
                    // call goes out automatically when it ends, and isClaim is set locally so the
                    // buttons switch to the claimed state before the detail reload answers.
                    // setTipStatus runs before isClaim is set, so it sees the order's earlier
                    // claim state.
                    if (result.ErrorCode == 0) {
                        uiHolder.callCDT.cancels();
                        uiHolder.callCDT.starts();
                        // 认领成功刷新状态，要调用下两个方法
                        setTipStatus(mDuduDoctor);
                        mDuduDoctor.isClaim = true;
                        flushUiHolder(mDuduDoctor);

                        // Reloads the detail to pick up the server's statuses. Because an order is
                        // now held, that reload updates only the tip and the held order.
                        flushQuestionDetail(mDuduDoctor.QuestionId);

                    } else {

                        // 认领失败界面要改变
                        // btn is gone
                        uiHolder.setCallBtnVisibility(View.GONE);

                        // text
                        if (result.ErrorCode == 5555) {
                            // Code 5555 maps to the patient-cancelled message and 6666 to
                            // claimed-by-another-doctor. Both hide the call button and show the
                            // next-question link.
                            msg = "患者已取消本次咨询";

                            setTipStatus(msg);
                            mTvNextQuestion.setVisibility(View.VISIBLE);

                        } else if (result.ErrorCode == 6666) {
                            msg = "问题已被其他医生认领";

                            setTipStatus(msg);
                            mTvNextQuestion.setVisibility(View.VISIBLE);

                        } else {
                            // Any other code is reported through this callback's own onFailure,
                            // which dismisses the dialog and shows the error.
                            onFailure(result);
                        }
                    }
                }
            }

            @Override
            public void onFailure(ResponseResult<ClaimDuduQuestionResult> errorResult) {
                if (!isDetached() && !isRemoving() && getView() != null) {
                    dismissDialog();
                    ResultHandler.handleErrorMsg(errorResult);
                }
            }
        });
    }

    /**
     * 重新回拨
     */
    private void toRecallRequest() {
        showLoadingDialog();

        // The incoming-call tip appears before the server answers and stays even if the request
        // fails.
        setTipStatus("电话即将呼入，号码为\n400-555-0100请留意接听");

        DoctorRequestHandler.newInstance(getActivity()).getAgainCallUserDuDu(mDuduDoctor.UserId, mDuduDoctor.QuestionId, new HttpSyncHandler.OnResponseListener<ClaimDuduQuestionResult>() {
            @Override
            public void onSuccess(ResponseResult<ClaimDuduQuestionResult> result) {
                if (!isDetached() && !isRemoving() && getView() != null) {

                    // Starts the 11-second lockout, which keeps the call button disabled while it
                    // shows a seconds count.
                    uiHolder.countDownTimer.cancels();
                    uiHolder.countDownTimer.starts();

                    dismissDialog();
                }
            }

            @Override
            public void onFailure(ResponseResult<ClaimDuduQuestionResult> errorResult) {
                if (!isDetached() && !isRemoving() && getView() != null) {
                    dismissDialog();
                    ResultHandler.handleErrorMsg(errorResult);
                }
            }
        });

        // 无论如何都点击，要极速停止CDT，就算Calling state，即便点击取消还是进去结束流程，影响不大
        uiHolder.callCDT.cancels();
        // Runs right after the request is sent, not in a callback. It resets the label that the
        // cancelled auto-call countdown had been showing.
        uiHolder.setCallBtnText("拨打");
    }

    /**
     * 结束本次咨询
     */
    private void toResultRequest() {
        showLoadingDialog();
        DoctorRequestHandler.newInstance(getActivity()).settlementDuduQuestion(mDuduDoctor.QuestionId, new HttpSyncHandler.OnResponseListener<ClaimDuduQuestionResult>() {
            @Override
            public void onSuccess(ResponseResult<ClaimDuduQuestionResult> result) {
                if (!isDetached() && !isRemoving() && getView() != null) {
                    dismissDialog();

                    // On success every timer is stopped, so none can relabel the button or trigger
                    // a call after the screen moves to the summary.
                    if (result.ErrorCode == 0) {
                        uiHolder.callCDT.cancels();
                        uiHolder.readCDT.cancels();
                        uiHolder.countDownTimer.cancels();

                        // 跳转到诊断总结界面
                        toSummary(mDuduDoctor);

                    } else {
                        // 通话中弹出对话框
                        initCallingDialog();
                    }
                }
            }

            @Override
            public void onFailure(ResponseResult<ClaimDuduQuestionResult> errorResult) {
                if (!isDetached() && !isRemoving() && getView() != null) {
                    // Stops the recall lockout so the button label is no longer driven by it after
                    // the error.
                    uiHolder.countDownTimer.cancels();
                    dismissDialog();
                    ResultHandler.handleErrorMsg(errorResult);
                }
            }
        });
    }

    /**
     * 免费咨询,关闭问题
     */
    private void toCancelRequest() {
        initFreePayDialog();
    }

    private void toSummary(DuduOrder mDuduDoctor) {
        // Uses the parent fragment's context, so this fragment must be hosted inside another
        // fragment. The summary activity hosts the fragment class named under class_fragment and
        // receives the order in a nested Bundle.
        Intent intent = new Intent(getParentFragment().getContext(), DuduPhoneSummaryActivity.class);
        intent.putExtra("class_fragment", DuduPhoneSummaryMgrFragment.class.getName());
        Bundle arguments = new Bundle();
        arguments.putParcelable("param_dudu", mDuduDoctor);
        intent.putExtra("arguments_to_fragment", arguments);
        startActivity(intent);
    }

    // 是否提醒
    private void doRemindHttp(final boolean isOpen) {

        showLoadingDialog();

        UpdateDoctorParam param = new UpdateDoctorParam();
        param.DoctorId = LocalConfig.getUserId();
        // Sends the opposite of the stored flag: 1 - 1 = 0 turns reminders off and 1 - 0 = 1 turns
        // them on. isOpen is not used to build this value.
        param.IsOpenNQPush = 1 - LocalConfig.getDoctor().IsOpenNQPush;

        DoctorRequestHandler.newInstance(getActivity())
                .doctorUpdate(param, new HttpSyncHandler.OnResponseListener<Doctor>() {
                    @Override
                    public void onSuccess(ResponseResult<Doctor> result) {
                        if (!isDetached() && !isRemoving() && getView() != null) {

                            dismissDialog();

                            if (result.ErrorCode != 0) {
                                ResultHandler.handleCodeError(getActivity(), result);
                            } else {
                                // The returned doctor replaces the stored one, so the next
                                // bindRemindData call and the next toggle read the new flag.
                                LocalConfig.saveDoctor(result.mResultResponse);

                                // 刷新数据
                                bindRemindData();

                                // isOpen false means reminders were just switched on. If no
                                // question is loaded at all, a new one is requested.
                                if (!isOpen && mQuestionId == 0 && mDuduDoctor == null) {
                                    getNewQuestion(false);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(ResponseResult<Doctor> errorResult) {
                        if (!isDetached() && !isRemoving() && getView() != null) {
                            dismissDialog();
                            ResultHandler.handleCodeError(getActivity(), errorResult);
                        }
                    }
                });

    }

    /**
     * 有新问题吗？
     *
     * @return
     */
    public boolean isHasNewQuestion() {
        return true;
    }

    /**
     * Claimed by anyone: either the server reports AuditStatus 2, or this screen set isClaim after
     * its own claim succeeded. A null order is never claimed.
     */
    private boolean isQuestionClaim(DuduOrder duduOrder) {
        // 得是审核过了，才是领取成功
        return duduOrder != null && (duduOrder.AuditStatus == 2 || duduOrder.isClaim);
    }

    // 是本人领取的
    private boolean isQuestionClaimBySelf(DuduOrder duduOrder) {
        // 得是审核过了，才是领取成功
        return duduOrder != null && (duduOrder.isClaim || duduOrder.AuditStatus == 2 && duduOrder.DoctorId == getDoctor().DoctorId);
    }

    /**
     * 显示患者姓名缩写（若是手机号，只显示前 3 位，后面以 *** 代替）
     *
     * @param name
     * @return
     */
    public static String getPatientName(String name) {
        // Null or empty names are returned unchanged. A name that isMobileNo accepts becomes its
        // first three characters plus ***, and any other name is returned whole.
        if (!TextUtils.isEmpty(name)) {
            if (StringUtils.isMobileNo(name)) {
                return name.substring(0, 3) + "***";
            }
        }
        return name;
    }

    // 免费提示
    private void initFreePayDialog() {
        DialogUtils.showCustomDialog(getActivity(), R.string.text_dudu_freepay_con, R.string.btn_positive_yes, R.string.btn_negtive_no, new DialogUtils.OnConfirmListener() {
            @Override
            public void onConfirmClick(int dialogType, int witchButton) {
                // witchButton 0 cancels; any other value closes the question without charge.
                if (witchButton != 0) {

                    showLoadingDialog();
                    DoctorRequestHandler.newInstance(getActivity()).closeDuduQuestion(mDuduDoctor.UserId, mDuduDoctor.QuestionId, new HttpSyncHandler.OnResponseListener<ClaimDuduQuestionResult>() {
                        @Override
                        public void onSuccess(ResponseResult<ClaimDuduQuestionResult> result) {
                            if (!isDetached() && !isRemoving() && getView() != null) {
                                dismissDialog();
                                if (result.ErrorCode == 0) {

                                    // Stops all timers before loading the next question, so none
                                    // of them fires on it.
                                    uiHolder.callCDT.cancels();
                                    uiHolder.readCDT.cancels();
                                    uiHolder.countDownTimer.cancels();

                                    // 关闭，重新刷新新的question
                                    getNewQuestion(false);

                                } else {
                                    // 通话中弹出对话框
                                    initCallingDialog();
                                }
                            }
                        }

                        @Override
                        public void onFailure(ResponseResult<ClaimDuduQuestionResult> errorResult) {
                            if (!isDetached() && !isRemoving() && getView() != null) {
                                // Stops the recall lockout before the error is shown.
                                uiHolder.countDownTimer.cancels();
                                dismissDialog();
                                ResultHandler.handleErrorMsg(errorResult);
                            }
                        }
                    });

                }
            }
        }, 10);
    }

    /**
     * 免费问题已结束，刷新获取question
     */
    private void initNextQuestionDialog() {
        // Any click, whichever button, loads a new question.
        DialogUtils.showCustomDialogOfPositiveBtn(getActivity(), R.string.text_dudu_end_con, R.string.text_next_question, false, new DialogUtils.OnConfirmListener() {
            @Override
            public void onConfirmClick(int dialogType, int witchButton) {
                getNewQuestion(false);
            }
        });
    }

    private void initCallingDialog() {
        // An acknowledge-only dialog whose listener does nothing.
        DialogUtils.showCustomDialogOfPositiveBtn(getActivity(), R.string.text_dudu_calling_con, R.string.btn_confirm, false, new DialogUtils.OnConfirmListener() {
            @Override
            public void onConfirmClick(int dialogType, int witchButton) {
            }
        });
    }


    @Override
    public void onDestroyView() {
        // Cancelling the timers afterwards stops ticks that would otherwise keep updating
        // uiHolder, and stops callCDT from placing a call after the view is gone.
        ButterKnife.reset(this);
        EventBus.getDefault().unregister(this);

        if (uiHolder.countDownTimer != null) {
            uiHolder.countDownTimer.cancels();
        }
        if (uiHolder.readCDT != null) {
            uiHolder.readCDT.cancels();
        }
        if (uiHolder.callCDT != null) {
            uiHolder.callCDT.cancels();
        }
        super.onDestroyView();
    }

    /**
     * An empty marker event; receiving it loads a new question.
     */
    public static class DuduPhoneSummaryEvent {
    }

    /**
     * Unlike refresh, this does not check isRequestEnd and does not cancel the call timer.
     */
    public void onEventMainThread(DuduPhoneSummaryEvent event) {
        getNewQuestion(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 11 with RESULT_OK loads a new question; every other result goes to the
        // superclass.
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            getNewQuestion(false);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static class QuestionOverEvent {
    }

    public void onEventMainThread(QuestionOverEvent questionOverEvent) {
        if (mDuduDoctor != null) {
        }
    }

    /**
     * Tracks onResume and onPause so that LoadNewQuestionEvent is acted on only while this
     * fragment is in the foreground.
     */
    private boolean isResumed = false;

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        // Loads only when no order is held and the screen is not showing a closed consultation, so
        // returning to a screen that already has a question keeps it.
        if (!isFromCloseUI && mDuduDoctor == null) {
            refresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
    }

    public static class LoadNewQuestionEvent {
    }

    public void onEventMainThread(LoadNewQuestionEvent loadNewQuestionEvent) {
        // Assumes the parent fragment is a ClinicOutFragment. Its currentTab may be null, which
        // the condition below treats as not the Dudu tab.
        DuduAndFollowFragment.TabFragType tabFragType = ( (ClinicOutFragment) getParentFragment() ).currentTab;
        Logger.e("GGGGG", (tabFragType == null ? "null" : tabFragType.value + ""));
        // All four conditions must hold: an open screen, no held order, resumed, and the parent on
        // the Dudu question tab.
        if (!isFromCloseUI && mDuduDoctor == null && isResumed && (tabFragType != null && tabFragType.value == DuduAndFollowFragment.TabFragType.QUESTION_DUDU.value)) {
            refresh();
        }
    }


    // ******************************************************************************

    public class ClickEvent {
        /**
         * 底部btn拨打
         *
         * @param btn
         */
        public void toCall(View btn) {
            // Taps that isFastDoubleClick flags are dropped. callCDT's onFinish also calls this
            // method, passing a null view.
            if (!isFastDoubleClick()) {

                // For a claimed order the tap asks the server to call again; otherwise it first
                // claims the question.
                if (isQuestionClaim(mDuduDoctor)) {
                    // 重新回拨
                    toRecallRequest();
                } else {
                    toClaimRequest();
                }
            }
        }

        public void toResult(View btn) {
            if (!isFastDoubleClick()) {
                // 结束问题确定提醒
                DialogUtils.showCustomDialog(getActivity(), R.string.con_dialog_end_diagnosis, R.string.btn_dialog_end, R.string.btn_dialog_end_none, new DialogUtils.OnConfirmListener() {
                    @Override
                    public void onConfirmClick(int dialogType, int witchButton) {
                        // Only button 1 confirms ending the consultation.
                        if (1 == witchButton) {
                            toResultRequest();
                        }
                    }
                }, 1);
            }
        }

        public void toCancel(View btn) {
            if (!isFastDoubleClick()) {
                // 免费取消确定提醒
                toCancelRequest();
            }
        }

        public void toNextQuestion(View btn) {
            if (!isFastDoubleClick()) {
                // Passing true makes getNewQuestion toast when the order it held before reported
                // no next question.
                getNewQuestion(true);
            }
        }
    }

    /**
     * Each setter stores a value and notifies the binding with the fixed property id paired with
     * that field, so the bound views refresh. Passing a different id would leave the view showing
     * the old value.
     */
    public class UiHolder extends BaseObservable {

        /**
         * A 4-second read delay for an unclaimed question: while it runs the button is disabled
         * and shows the seconds left, and at the end it is enabled and relabelled. The count uses
         * integer division, so 3500 ms left shows 3.
         */
        CountDownTimer readCDT = new CountDownTimer(4 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setCallBtnEnable(false);
                setCallBtnText("接诊呼叫(" + millisUntilFinished / 1000 + "秒)");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                setCallBtnEnable(true);
                setCallBtnText("接诊呼叫");
            }
        };

        /**
         * A 31-second countdown started after a successful claim. When it ends it calls toCall
         * itself, which sends the recall request for a claimed order. Example: 12800 ms left shows
         * 12.
         */
        CountDownTimer callCDT = new CountDownTimer(31 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // 两种状态下都显示
                setCallBtnText("拨打(" + millisUntilFinished / 1000 + "秒后自动拨叫)");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                setCallBtnText("拨打");

                // 重新拨打
                clickEvent.toCall(null);

            }
        };

        /**
         * An 11-second lockout after a recall request. Ticks keep the button disabled with the
         * seconds left, and the finish enables it with the plain label.
         */
        CountDownTimer countDownTimer = new CountDownTimer(11 * 1000, 1000) {
            @Override
            public void onTick(long millis) {
                setCallBtnCountDown((int) millis / 1000, false);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                setCallBtnCountDown(0, true);
            }
        };

        // 标题，如：患者：xxx
        @Bindable
        public String title;
        // 详情
        @Bindable
        public String content;
        // 隐藏：8  GONE
        @Bindable
        public int imgInfoVisibility = View.GONE;
        // 通话时长
        @Bindable
        public String callTimeInfo;
        // 得到余额
        @Bindable
        public Spanned callMoney;
        // 状态操作隐藏：8  GONE
        @Bindable
        public int vgStatusOpVisibility = View.GONE;
        // 拨打按钮是否可用
        @Bindable
        public boolean callBtnEnable = false;
        // 拨打按钮文字
        @Bindable
        public String callBtnText;

        @Bindable
        public int callBtnVisibility = View.VISIBLE;

        @Bindable
        public int operVgVisibility = View.GONE;

        @Bindable
        public int nextQuestionVisibility = View.GONE;

        @Bindable
        public int summaryVgVisibility = View.GONE;

        @Bindable
        public String summary;

        @Bindable
        public int ivSpecialVisibility = View.GONE;

        public void setBasicInfo(DuduOrder order) {

            // A mobile-number nickname is masked by getPatientName before it reaches the title.
            setTitle("患者：" + getPatientName(order.NickName));

            setContent(order.Description);

            setImgInfoVisibility(order.ImgInfo != null && order.ImgInfo.length > 0 ? View.VISIBLE : View.GONE);

            int maxCallTime = order.MaxCallTime;
            // MaxCallTime divided by 60 using integer division, labelled as minutes; for example,
            // 330 gives 5.
            setCallTimeInfo(maxCallTime / 60 + "分钟通话时长");

            // DoctorMoney is divided by 100 as a float for the text_money format, so 1250 becomes
            // 12.5. The formatted string is then parsed as HTML.
            setCallMoney(Html.fromHtml(getString(R.string.text_money, (float) order.DoctorMoney / 100)));
        }

        /**
         * Sets the call button's visibility, text and enabled state and the action group for three
         * cases: unclaimed, claimed by this doctor, or claimed by someone else. Labels are
         * overwritten only when the relevant timer has ended, so a running countdown keeps its own
         * label.
         */
        public void setOperStatusInfo(DuduOrder order) {

            // 来自关闭咨询UI，必须显示
            setVgStatusOpVisibility(1 == order.DiagnoseStatus && !isFromCloseUI ? View.GONE : View.VISIBLE);

            // The special-doctor icon is shown for any non-zero SpecialDoctorStatus.
            setIvSpecialVisibility(order.SpecialDoctorStatus == 0 ? View.GONE : View.VISIBLE);

            // 此处判断领取错误，所以不用去判断审核不通过
            if (!isQuestionClaim(order)) {

                // 点击拨打做判断：1.其他人领取，2.审核不通过（过期了）

                setCallBtnEnable(false);
                // 第一次需要提示
                if (readCDT.isEnd) {
                    // Skipped while the read timer is running, so its countdown label is kept.
                    setCallBtnText("接诊呼叫");
                }

                setOperVgVisibility(View.GONE);
                setNextQuestionVisibility(View.VISIBLE);

                setCallBtnVisibility(View.VISIBLE);

                // 已有问题且是同一个问题时不重置倒计时，否则（第一次或新的问题）重新开始倒计时
                if (mDuduDoctor != null && (mDuduDoctor == null || order == null || mDuduDoctor.QuestionId == order.QuestionId)) {
                    // 说明不是第一次赋值了，是刷新数据，不要重置
                    if (readCDT.isEnd) {
                        // Refreshing the question that is already held keeps the read timer
                        // running, and the button is enabled only if the timer has already
                        // finished. Example: id 7 is held and id 7 arrives, so there is no
                        // restart.
                        uiHolder.setCallBtnEnable(true);
                    }
                } else {
                    // A first load or a different question id restarts the 4-second read delay;
                    // for example, id 7 is held and id 8 arrives.
                    readCDT.cancels();
                    readCDT.starts();
                }

            } else if (isQuestionClaimBySelf(order)) {

                setCallBtnVisibility(View.VISIBLE);

                // The label is reset only when neither the auto-call countdown nor the recall
                // lockout is running.
                if (callCDT.isEnd && countDownTimer.isEnd) {
                    setCallBtnText("拨打");
                }

                setOperVgVisibility(View.VISIBLE);
                if (countDownTimer.isEnd) {
                    // The button stays disabled while the recall lockout runs; countDownTimer's
                    // finish enables it later.
                    setCallBtnEnable(true);
                }

                // 隐藏下一道问题
                setNextQuestionVisibility(View.GONE);
            } else {
                // 被其他医生领取
                setCallBtnVisibility(View.GONE);
                // Another doctor's claim leaves this doctor only the option of moving to the next
                // question.
                setOperVgVisibility(View.GONE);
                setNextQuestionVisibility(View.VISIBLE);
            }

        }

        /**
         * isEnd true gives an enabled button with the plain label. Otherwise the button is
         * disabled and the number appears in full-width brackets; for example, 7 shows 拨打（7）.
         */
        public void setCallBtnCountDown(int callCountDown, boolean isEnd) {

            // 倒计时结束后才可以点击拨打
            setCallBtnEnable(isEnd);

            setCallBtnText(isEnd ? "拨打" : "拨打（" + callCountDown + "）");
        }

        private void setTitle(String title) {
            this.title = title;
            notifyPropertyChanged(41);
        }

        private void setContent(String content) {
            this.content = content;
            notifyPropertyChanged(17);
        }

        private void setImgInfoVisibility(int imgInfoVisibility) {
            this.imgInfoVisibility = imgInfoVisibility;
            notifyPropertyChanged(24);
        }

        private void setCallTimeInfo(String callTimeInfo) {
            this.callTimeInfo = callTimeInfo;
            notifyPropertyChanged(14);
        }

        private void setCallMoney(Spanned money) {
            this.callMoney = money;
            notifyPropertyChanged(13);
        }

        private void setVgStatusOpVisibility(int vgStatusOpVisibility) {
            this.vgStatusOpVisibility = vgStatusOpVisibility;
            notifyPropertyChanged(43);
        }

        private void setCallBtnText(String callBtnText) {
            this.callBtnText = callBtnText;
            notifyPropertyChanged(11);
        }

        private void setCallBtnEnable(boolean callBtnEnable) {
            this.callBtnEnable = callBtnEnable;
            notifyPropertyChanged(10);
        }

        private void setCallBtnVisibility(int callBtnVisibility) {
            this.callBtnVisibility = callBtnVisibility;
            notifyPropertyChanged(12);
        }

        private void setOperVgVisibility(int operVgVisibility) {
            this.operVgVisibility = operVgVisibility;
            notifyPropertyChanged(29);
        }

        private void setNextQuestionVisibility(int nextQuestionVisibility) {
            this.nextQuestionVisibility = nextQuestionVisibility;
            notifyPropertyChanged(28);
        }

        private void setSummaryVgVisibility(int summaryVgVisibility) {
            this.summaryVgVisibility = summaryVgVisibility;
            notifyPropertyChanged(39);
        }

        private void setSummary(String summary) {
            this.summary = summary;
            notifyPropertyChanged(38);
        }

        public void setIvSpecialVisibility(int ivSpecialVisibility) {
            this.ivSpecialVisibility = ivSpecialVisibility;
            notifyPropertyChanged(27);
        }
    }

    private void doRemind() {
        // When reminders are on, turning them off asks for confirmation first, and the listener
        // proceeds on any button. When they are off, turning them on is sent directly.
        if (LocalConfig.getDoctor().IsOpenNQPush == 1) {
            DialogUtils.showConfirmDialog(getActivity(), getString(R.string.text_close_push), getString(R.string.title_tip), new DialogUtils.OnConfirmListener() {
                @Override
                public void onConfirmClick(int dialogType, int witchButton) {
                    doRemindHttp(true);
                }
            }, 0);
        } else {
            doRemindHttp(false);
        }
    }

    /**
     * Shared by setTitleView, so every title view attached to this fragment toggles the same
     * setting.
     */
    private View.OnClickListener doRemindClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            doRemind();
        }
    };

    private void bindRemindData() {

        // IsOpenNQPush为1表示已开启新问题提醒
        boolean tag = LocalConfig.getDoctor().IsOpenNQPush == 1;

        // Reminders on makes the title offer to close them and hides the tip space; reminders off
        // does the reverse. Either view may still be null and is then skipped.
        if (titleView != null) {
            titleView.setText(tag ? "关闭提醒" : "开启提醒");
        }

        if (mTvRemindTipSpace != null) {
            mTvRemindTipSpace.setVisibility(tag ? View.GONE : View.VISIBLE);
        }

    }


}
