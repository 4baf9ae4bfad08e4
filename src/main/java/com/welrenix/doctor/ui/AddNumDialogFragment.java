/*
 * Collects a booking date, a day part and an address for an extra appointment slot, lets the
 * doctor confirm or type the address and add a comment, then sends the request to the server.
 * Factory methods pack the inputs into arguments, and onCreate unpacks them and builds the time
 * label. onCreateView chooses which address row to show, and onClick builds an AddNumParam and
 * calls one of two request methods depending on whether a NumApply was given. The response
 * callbacks close the progress dialog and then either finish the hosting activity or report the
 * error.
 */
package com.welrenix.doctor.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.entity.AddNumParam;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.library.entity.NumApply;
import com.welrenix.library.entity.Question;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.util.InputMethodUtils;
import com.welrenix.library.util.TimeUtils;
import com.welrenix.library.util.UIUtils;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AddNumDialogFragment extends DialogFragment implements View.OnClickListener, HttpSyncHandler.OnResponseListener {
    private OnFragmentInteractionListener mListener;

    @InjectView(R.id.tv_time)
    TextView mTvTime;
    @InjectView(R.id.tv_hospital)
    TextView mTvHospital;
    @InjectView(R.id.tv_address)
    TextView mTvAddress;
    @InjectView(R.id.et_comment)
    EditText mEtComment;
    @InjectView(R.id.btn_cancel)
    Button mBtnCancel;
    @InjectView(R.id.btn_submit)
    Button mBtnSubmit;
    @InjectView(R.id.et_address)
    EditText mEtAddress;

    String mBookDateComplete;
    String mBookDate;
    int mDayTime;
    String mAddress;
    Question mQuestion;
    NumApply mNumApply;


    public AddNumDialogFragment() {
        // Required empty public constructor
    }

    /**
     * Bundles all inputs as arguments so they survive the fragment being recreated. The public
     * overloads pass null for whichever of question or numApply is unused, and that choice later
     * decides which request is sent on submit.
     */
    private static AddNumDialogFragment newInstance(Question question, NumApply numApply, String date, String address, int dayTime) {
        AddNumDialogFragment fragment = new AddNumDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("mNumApply", numApply);
        args.putParcelable("mQuestion", question);
        args.putString("mBookDate", date);
        args.putString("mAddress", address);
        args.putInt("mDayTime", dayTime);
        fragment.setArguments(args);
        return fragment;
    }

    public static AddNumDialogFragment newInstance(NumApply numApply, String date, String address, int dayTime) {
        return newInstance(null, numApply, date, address, dayTime);
    }

    public static AddNumDialogFragment newInstance(Question question, String date, String address, int dayTime) {
        return newInstance(question, null, date, address, dayTime);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Calendar calendar = Calendar.getInstance();
            mNumApply = getArguments().getParcelable("mNumApply");
            mQuestion = getArguments().getParcelable("mQuestion");
            mDayTime= getArguments().getInt("mDayTime");
            mBookDate = getArguments().getString("mBookDate");
            // The time label is built only for a non-empty date in yyyy-MM-dd form; if parsing
            // fails, mBookDateComplete stays null.
            if(!TextUtils.isEmpty(mBookDate)) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date date = null;
                try {
                    date = sdf.parse(mBookDate);
                    calendar.setTime(date);
                    // Joins the date, its weekday text from TimeUtils and the day-part label; for
                    // example, mDayTime 2 appends the afternoon label.
                    mBookDateComplete = mBookDate +" "+TimeUtils.getWeekOfDate(date) + " "+ getDayTimeStr(mDayTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            mAddress = getArguments().getString("mAddress");
        }
    }

    /**
     * Maps 1 to the morning label and 2 to the afternoon label; any other value, including 0,
     * gives the evening label.
     */
    private String getDayTimeStr(int dayTime) {
        return dayTime == 1 ? "上午" : dayTime == 2 ? "下午" : "晚上";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_add_num_dialog, container, false);
        ButterKnife.inject(this, view);
        mTvTime.setText("时间："+ mBookDateComplete);
        // With no address passed in, the editable address row is shown for typing; otherwise the
        // fixed row shows the given address. Visibility is set on each field's parent so that the
        // whole row toggles.
        if(TextUtils.isEmpty(mAddress)) {
            ((View)mEtAddress.getParent()).setVisibility(View.VISIBLE);
            ((View)mTvAddress.getParent()).setVisibility(View.GONE);
        } else {
            ((View)mEtAddress.getParent()).setVisibility(View.GONE);
            ((View)mTvAddress.getParent()).setVisibility(View.VISIBLE);
            mTvAddress.setText(mAddress);
        }
        String hospitalName = LocalConfig.getDoctor().HospitalName;
        // When the given address equals the hospital name, the fixed address row is hidden as
        // well, since the hospital row already shows that text.
        if(hospitalName.equals(mAddress)){
            ((View)mTvAddress.getParent()).setVisibility(View.GONE);
        }
        mTvHospital.setText(hospitalName);
        mBtnCancel.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
        // Back presses and outside touches no longer close the dialog, so it closes through the
        // cancel button or when the hosting activity finishes.
        setCancelable(false);
        // Posting delays opening the keyboard until the view is laid out. It targets the address
        // field when its row is visible, otherwise the comment field.
        mBtnSubmit.post(new Runnable() {
            @Override
            public void run() {
                InputMethodUtils.show(getActivity(), ((View) mEtAddress.getParent()).getVisibility() == View.VISIBLE ? mEtAddress : mEtComment);
            }
        });
        return view;
    }

    /**
     * Forwards the uri only while a listener is set; onDetach clears it.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The no-title feature has to be requested here, before the dialog's content is set,
        // because requestFeature fails once content exists.
        Dialog result = super.onCreateDialog(savedInstanceState);
        result.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return result;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setDialogPosition();
    }

    private void setDialogPosition() {
        Window window = getDialog().getWindow();
        Window dialogWindow = getDialog().getWindow();
        dialogWindow.getDecorView();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Stretches the dialog to the full screen width while its height follows the content.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setAttributes(attributes);
    }

    protected int getDialogHeight() {
        // Converts 200 dp to pixels for the current display density.
        return UIUtils.dip2Px(getActivity(), 200);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btn_cancel) {
            dismiss();
        } else {
            // Captured before mAddress may be overwritten below, so it records whether the dialog
            // opened without an address; it becomes IsNewOfflineTime.
            boolean isSetInitTime = TextUtils.isEmpty(mAddress);
            if(((View) mEtAddress.getParent()).getVisibility() == View.VISIBLE) {
                mAddress = mEtAddress.getText().toString().trim();
            }
            // An address that is still empty falls back to the hospital name only when mDayTime is
            // positive.
            if(TextUtils.isEmpty(mAddress)&&mDayTime>0) {
                mAddress = LocalConfig.getDoctor().HospitalName;
            }
            // The parameter object is built once and reused on later taps, for example after a
            // failed request; only the description and address below are refreshed each time.
            if(addNumParam == null) {
                addNumParam = new AddNumParam();
                if(null != mNumApply)addNumParam.AddRegId = mNumApply.AddRegId;
                addNumParam.DoctorId = LocalConfig.getUserId();
                addNumParam.BookDate = mBookDate;
                addNumParam.BookTime = mDayTime;
                addNumParam.IsNewOfflineTime = isSetInitTime?1:0;
                if(null!=mQuestion) {
                    addNumParam.QuestionId = mQuestion.QuestionId;
                    addNumParam.UserId = mQuestion.UserId;
                    addNumParam.SubUserId = mQuestion.SubUserId;
                }
            }
            addNumParam.BookDescription = mEtComment.getText().toString().trim();
            addNumParam.BookAddress = mAddress;
            InputMethodUtils.hide(getActivity(), mEtComment);
            // The progress dialog stays open until onSuccess or onFailure dismisses it.
            mDialog = UIUtils.showProgressDialog(getActivity());
            // With a NumApply, the request carries its AddRegId and goes to agreeAddRegByDoctor;
            // otherwise submitAddRegByDoctor is called. Both report back to this fragment's
            // onSuccess or onFailure.
            if(mNumApply != null) {
                DoctorRequestHandler.newInstance(getActivity()).agreeAddRegByDoctor(addNumParam, this);
            } else {
                DoctorRequestHandler.newInstance(getActivity()).submitAddRegByDoctor(addNumParam, this);
            }
        }
    }
    AddNumParam addNumParam;
    ProgressDialog mDialog;
    @Override
    public void onSuccess(ResponseResult result) {
        // A positive ErrorCode in a delivered response is handled the same way as a transport
        // failure.
        if(result.ErrorCode > 0) {
            onFailure(result);
        } else {
            // Only the NumApply path posts the refresh event. After that, the server message is
            // shown and the hosting activity finishes, taking this dialog with it.
            if(null != mNumApply) {
                EventBus.getDefault().post(new MyNumsActivity.NumApplyNeedRefreshEvent());
            }
            mDialog.dismiss();
            UIUtils.showToast(getActivity(), result.ErrorMessage);
            getActivity().finish();
        }
    }

    @Override
    public void onFailure(ResponseResult errorResult) {
        mDialog.dismiss();
        // A positive code shows the server's message, and code 5020 also posts status 1 for the
        // current question. A null result or a non-positive code shows the generic error string.
        if(errorResult != null && errorResult.ErrorCode > 0) {
            UIUtils.showToast(getActivity(), errorResult.ErrorMessage);
            if(errorResult.ErrorCode == 5020) {
                EventBus.getDefault().post(new ConversationActivity.QuestionStatusChangedEvent(mQuestion.QuestionId, 1));
            }
        } else {
            UIUtils.showToast(getActivity(), R.string.error_handle);
        }
    }

    @Override
    public void dismiss() {
        // Besides closing the dialog, asks the request handler to cancel requests registered with
        // this fragment, and hides the keyboard.
        super.dismiss();
        DoctorRequestHandler.newInstance(getActivity()).cancelRequest(this);
        InputMethodUtils.hide(getActivity(), mEtComment);
    }

    /**
     * Callback for interaction events from this fragment.
     */
    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }

}
