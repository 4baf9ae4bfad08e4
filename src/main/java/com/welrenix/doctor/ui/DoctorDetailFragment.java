/*
 * Shows a doctor's profile screen in two steps. It first fills the header, specialties and
 * introduction from the doctor it already holds. It then requests the full record and, on success,
 * refills those views and adds the clinic schedule list and the appraisal rows. The host must be a
 * DoctorDetailActivity, which receives the header view, each scroll change and whether a video
 * exists. The LayoutInflater saved in onCreateView is reused by initData and by ClinicDateAdapter,
 * so both depend on the view having been created first.
 */
package com.welrenix.doctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.network.ResultHandler;
import com.welrenix.doctor.utils.DateFormatUtil;
import com.welrenix.doctor.view.MyVideoView;
import com.welrenix.library.entity.Doctor;
import com.welrenix.library.entity.DoctorAppraise;
import com.welrenix.library.entity.DoctorOfflineWeekAllocation;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.entity.SpecialtyResult;
import com.welrenix.library.network.AsyncImageLoader;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.view.NotifyingScrollView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * A simple fragment subclass.
 * Use the {@link DoctorDetailFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
@Deprecated
public class DoctorDetailFragment extends BaseFragment{
    /**
     * Bound by ButterKnife.inject in onCreateView from the doctor_detail layout and set back to
     * null in onDestroyView, so these are only usable between those two calls.
     */
    @InjectView(R.id.img_bg)
    ImageView mImgBg;
    @InjectView(R.id.img_head)
    CircleImageView mImgHead;
    @InjectView(R.id.tv_doctor_name_title)
    TextView mTvDoctorNameTitle;
    @InjectView(R.id.tv_hospital_department)
    TextView mTvHospitalDepartment;
    @InjectView(R.id.img_head_indi)
    ImageView mImgHeadIndi;
    @InjectView(R.id.verticalScrollView)
    NotifyingScrollView mVerticalScrollView;
    @InjectView(R.id.vg_clinic_date)
    LinearLayout mVgClinicDate;
    @InjectView(R.id.vg_envaluate_doc)
    LinearLayout mVgEnvaluateDoc;
    @InjectView(R.id.vg_head)
    FrameLayout mVgHead;
    @InjectView(R.id.tv_shanchang)
    TextView mTvShanchang;
    @InjectView(R.id.tv_brief_doctor)
    TextView mTvBriefDoctor;
    @InjectView(R.id.vg_info)
    LinearLayout mVgInfo;
    @InjectView(R.id.recyclerView_clinic_date)
    RecyclerView mRecyclerViewClinicDate;
    @InjectView(R.id.vg_comments)
    ViewGroup mVgComments;
    @InjectView(R.id.vg_video)
    FrameLayout mVgVideo;
    @InjectView(R.id.btn_intro_col)
    ImageView mBtnIntroCol;
    @InjectView(R.id.tv_treatment_count)
    TextView mTvTreatmentCount;
    @InjectView(R.id.tv_trust_value)
    TextView mTvTrustValue;
    @InjectView(R.id.tv_hospital_name)
    TextView mTvHospitalName;
    @InjectView(R.id.videoViewCustom)
    MyVideoView mVideoViewCustom;
    @InjectView(R.id.tv_envaluate)
    TextView mTvEnvaluate;
    @InjectView(R.id.btn_to_more_envaluate)
    Button mBtnToMoreEnvaluate;
    @InjectView(R.id.view_doctor_basicinfo)
    LinearLayout mViewDoctorBasicinfo;

    public DoctorDetailFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment. The parameters are ignored.
     * @return A new instance of fragment DoctorDetailFragment.
     */
    public static DoctorDetailFragment newInstance(String param1, String param2) {
        DoctorDetailFragment fragment = new DoctorDetailFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Saved in onCreateView; initData and ClinicDateAdapter.onCreateViewHolder both inflate with
     * it, so it stays null until the view exists.
     */
    private LayoutInflater inflater = null;
    /**
     * The doctor this fragment was given, kept so its DoctorId can key the detail request.
     */
    private Doctor doctorOrigin = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.doctor_detail, container, false);
        ButterKnife.inject(this, view);
        // The schedule and appraisal sections stay hidden until initData finds non-empty lists for
        // them; an empty or failed response leaves them hidden.
        mVgClinicDate.setVisibility(View.GONE);
        mVgEnvaluateDoc.setVisibility(View.GONE);
        this.inflater = inflater;
        ((DoctorDetailActivity)getActivity()).onViewHeader(mVgHead);
        // Each scroll change is passed unchanged to the host activity. Like the header call above,
        // this cast requires the host to be a DoctorDetailActivity.
        mVerticalScrollView.setOnScrollChangedListener(new NotifyingScrollView.OnScrollChangedListener(){

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                ((DoctorDetailActivity)getActivity()).onScrollChanged(l, t, oldl, oldt);
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Fills the screen at once from the doctor already held, so content shows while the detail
        // request is in flight; initData repeats this with the fetched record.
        initBasicInfo(getDoctor());

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        // Horizontal, so the clinic dates scroll sideways in a single row.
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerViewClinicDate.setLayoutManager(llm);

        doctorOrigin = getDoctor();
        showLoadingDialog();
        // The second argument is always 0. Both callbacks close the loading dialog opened just
        // above before doing anything else.
        getDoctorRequestHandler().getDoctorDetail(doctorOrigin.DoctorId, 0, new HttpSyncHandler.OnResponseListener<Doctor>() {
            @Override
            public void onSuccess(ResponseResult<Doctor> result) {
                dismissDialog();
				Doctor doctor = result == null ? null : result.mResultResponse;
                // A null result, a null payload or any nonzero ErrorCode goes to handleCodeError,
                // and the screen keeps the basic info shown earlier.
                if (null == doctor || result.ErrorCode != 0){
                    ResultHandler.handleCodeError(getActivity(), result);
                    return;
                }

                // The response can arrive after the fragment has lost its view or activity;
                // initData needs both, so this returns quietly.
                if (null == getView() || null == getActivity()){
                    return;
                }
                initData(doctor);
            }

            @Override
            public void onFailure(ResponseResult<Doctor> errorResult) {
                dismissDialog();
                ResultHandler.handleErrorMsg(errorResult);
            }
        });
    }

    private void initBasicInfo(Doctor doctor) {
        String headUrl;
        // Falls back to TempHead when Head is null or empty; the default doctor drawable is passed
        // to the loader as its placeholder image.
        if (TextUtils.isEmpty(doctor.Head)){
            headUrl = doctor.TempHead;
        }else{
            headUrl = doctor.Head;
        }
        AsyncImageLoader.load(headUrl, mImgHead, R.drawable.ic_default_doctor);
        // The indicator is enabled for every AttestationStatus except 3.
        mImgHeadIndi.setEnabled(3 != doctor.AttestationStatus);

        // With no video, the video frame is hidden and the text gets its normal colors. With a
        // video, the text turns white, and the basic-info block hides while the video plays and
        // returns when it stops.
        if (TextUtils.isEmpty(doctor.Video)){
            mVgVideo.setVisibility(View.GONE);

            mTvDoctorNameTitle.setTextColor(getResources().getColor(R.color.privacy_text));
            mTvHospitalDepartment.setTextColor(getResources().getColor(R.color.secondary_text));
            mTvHospitalName.setTextColor(getResources().getColor(R.color.secondary_text));
        }else{
            mVgVideo.setVisibility(View.VISIBLE);
            mVideoViewCustom.init(doctor.Video);

            int c = getResources().getColor(R.color.white);
            mTvDoctorNameTitle.setTextColor(c);
            mTvHospitalDepartment.setTextColor(c);
            mTvHospitalName.setTextColor(c);
            mVideoViewCustom.setOnVideoViewListener(new MyVideoView.OnVideoViewListener() {
                @Override
                public void onStart() {
                    mViewDoctorBasicinfo.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onStop() {
                    mViewDoctorBasicinfo.setVisibility(View.VISIBLE);
                }
            });
        }
        mTvDoctorNameTitle.setText(doctor.NickName);
        mTvHospitalDepartment.setText(doctor.DepartmentNameOne + " " + doctor.ProfessionTitle);
        mTvHospitalName.setText(doctor.HospitalName);
        mTvTreatmentCount.setText(getString(R.string.text_treatment_count, String.valueOf(doctor.TreatmentCount)));
        mTvTrustValue.setText(getString(R.string.text_trust_value, String.valueOf(doctor.TrustValue)));
        // 擅长
        ArrayList<SpecialtyResult> effectList = doctor.SpecialtyEffect;
        // Specialty names are joined with 、 between them, with none leading or trailing, so A, B,
        // C becomes A、B、C. A null or empty list shows the no-content string instead.
        if (null != effectList && !effectList.isEmpty()){
            String effectText = "";
            boolean notFirst = false;
            for (SpecialtyResult sp : effectList) {
                if (notFirst) effectText += "、";
                notFirst = true;
                effectText += sp.SpecialtyName;
            }
            mTvShanchang.setText(getString(R.string.text_specify, effectText));
        }else{
            mTvShanchang.setText(getString(R.string.text_specify, getString(R.string.text_content_no)));
        }

        // 简介
        mTvBriefDoctor.setMaxLines(6);
        // An empty Brief shows the no-content string in place of the introduction.
        mTvBriefDoctor.setText(getString(R.string.text_intro_doctor, TextUtils.isEmpty(doctor.Brief) ? getString(R.string.text_content_no) : doctor.Brief));
        // Because maxLines was set to 6 first, the line count tops out at 6, so a count above 5
        // means the text overflows five lines. Only then is the text cut to 5 lines and the expand
        // toggle shown.
        if (mTvBriefDoctor.getLineCount() > 5){
            mTvBriefDoctor.setMaxLines(5);
            mBtnIntroCol.setVisibility(View.VISIBLE);
            mBtnIntroCol.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag holds the expanded state, and a missing tag counts as collapsed. On
                    // the first click the null tag becomes false, so expanded is false; the tag
                    // flips to true, all lines show and the button is selected. The next click
                    // restores 5 lines and clears the selection.
                    Object tag = v.getTag();
                    if (null == tag){
                        v.setTag(false);
                    }

                    boolean expanded = (Boolean)v.getTag();
                    v.setTag(!expanded);
                    mTvBriefDoctor.setMaxLines(expanded ? 5 : Integer.MAX_VALUE);
                    v.setSelected(!expanded);
                }
            });
        }
    }

    /**
     * Runs only after the detail request succeeds. It tells the activity whether a video exists
     * and hands it the root view, then reapplies basic info from the fetched record before adding
     * the schedule and appraisals.
     */
    private void initData(Doctor doctor) {
        ((DoctorDetailActivity)getActivity()).initV2(!TextUtils.isEmpty(doctor.Video), getView());
        initBasicInfo(doctor);
        // 坐诊
        ArrayList<DoctorOfflineWeekAllocation> weekList = doctor.OfflineWeekAllocation;
        // The schedule section appears only for a non-empty list; otherwise it stays hidden as
        // onCreateView left it.
        if (null != weekList && !weekList.isEmpty()){
            mVgClinicDate.setVisibility(View.VISIBLE);
            mRecyclerViewClinicDate.setAdapter(new ClinicDateAdapter(weekList));
        }
        // Shows the total appraisal count from the record, not the number of rows listed below.
        mTvEnvaluate.setText(getString(R.string.text_c, String.valueOf(doctor.TrustAppraiseCount)));
        // 评价
        ArrayList<DoctorAppraise> appiaiseList = doctor.TrustAppraise;
        if (null != appiaiseList && !appiaiseList.isEmpty()){
            mVgEnvaluateDoc.setVisibility(View.VISIBLE);

            int total = doctor.TrustAppraiseCount;
            int size = appiaiseList.size();

            // The more button shows only when the record counts more appraisals than it lists: a
            // total of 12 with 3 listed shows it, while 3 of 3 hides it.
            mBtnToMoreEnvaluate.setVisibility(total > size ? View.VISIBLE : View.GONE);
            for (int i = 0; i < size; i++) {
                // Rows are inflated without a parent and appended to whatever mVgComments already
                // holds.
                View v = inflater.inflate(R.layout.item_doctor_comments, null, false);
                // The first row hides its divider so no line sits above the list.
                if (i == 0)
                    v.findViewById(R.id.divider).setVisibility(View.GONE);
                DoctorAppraise da = appiaiseList.get(i);
                TextView nameView = (TextView) v.findViewById(R.id.tv_name);
                nameView.setText(da.NickName);
                TextView dateView = (TextView) v.findViewById(R.id.tv_date);
                // CreateTime is turned into a string before it is formatted as a date.
                dateView.setText(DateFormatUtil.formatTo_yyyy_MM_dd("" + da.CreateTime));
                final TextView contentView = (TextView) v.findViewById(R.id.tv_con);
                String con = da.Content;
                // An appraisal with no text shows a stock phrase instead: index 2 of
                // evaluate_level when TrustValue is exactly 5, and index 1 for any other value.
                if (TextUtils.isEmpty(con)) {
                    String[] level = getResources().getStringArray(R.array.evaluate_level);
                    if (da.TrustValue == 5)
                        con = level[2];
                    else
                        con = level[1];
                }
                contentView.setText(con);
                mVgComments.addView(v);
            }
            mBtnToMoreEnvaluate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the full appraisal list in SingleFragmentActivity, passing it the
                    // fragment class name and an argument bundle whose type value is 0.
                    Intent intent = new Intent(getActivity(), SingleFragmentActivity.class);
                    Bundle args = new Bundle();
                    args.putInt("must_key_type_data", 0);
                    intent.putExtra("arguments_to_fragment", args);
                    intent.putExtra("class_fragment", EvaluateV2ListFragment.class.getName());
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears every injected field, so any view access after this point finds null.
        ButterKnife.reset(this);
    }

    @Override
    public void onStop() {
        // Stops playback before the superclass stop runs.
        mVideoViewCustom.stop();
        super.onStop();
    }

    /**
     * Lists the doctor's weekly clinic slots, one card per entry showing month, day, weekday and
     * the am/pm label. It keeps a reference to the list it is given rather than a copy.
     */
    class ClinicDateAdapter extends RecyclerView.Adapter<ClinicDateAdapter.CommentsViewHolder>{
        private ArrayList<DoctorOfflineWeekAllocation> data;

        /**
         * Keys are Calendar's day-of-week constants; the constructor fills in one character for
         * each.
         */
        SparseArray<String> weekNames = new SparseArray<String>();

        private String weekDayName(int weekDay){
            // An unmapped key gives an empty string, so the weekday label falls back to just 周.
            return weekNames.get(weekDay, "");
        }

        public ClinicDateAdapter(ArrayList<DoctorOfflineWeekAllocation> data) {
            //设置数据源
            this.data = data;

            weekNames.put(Calendar.SUNDAY, "日");
            weekNames.put(Calendar.MONDAY, "一");
            weekNames.put(Calendar.TUESDAY, "二");
            weekNames.put(Calendar.WEDNESDAY, "三");
            weekNames.put(Calendar.THURSDAY, "四");
            weekNames.put(Calendar.FRIDAY, "五");
            weekNames.put(Calendar.SATURDAY, "六");
        }

        @Override
        public int getItemCount() {
            // A null or empty list yields 0 items, so binding never runs against it.
            return null == data || data.isEmpty() ? 0 : data.size();
        }

        @Override
        public void onBindViewHolder(CommentsViewHolder holder, int position) {
            // 在这里需要对数据和视图进行绑定
            DoctorOfflineWeekAllocation week = data.get(position);
            Calendar calendar=Calendar.getInstance(Locale.getDefault());
            // Time is converted by formatTo13 and the result is parsed as epoch milliseconds; a
            // non-numeric result makes Long.valueOf throw NumberFormatException.
            calendar.setTimeInMillis(Long.valueOf(DateFormatUtil.formatTo13("" + week.Time)));
            // Calendar months count from 0, hence the +1: a March date gives 2, shown as 3月.
            holder.mTvMonth.setText("" + (calendar.get(Calendar.MONTH) + 1) + "月");
            holder.mTvDay.setText("" + calendar.get(Calendar.DAY_OF_MONTH));
            holder.mTvWeek.setText("周" + weekDayName(calendar.get(Calendar.DAY_OF_WEEK)));
            calendar.get(Calendar.HOUR_OF_DAY);
            holder.mTvNoon.setText(DateFormatUtil.getAmOrPm(calendar));
        }

        /**
         * Uses the fragment's saved inflater, so the adapter relies on onCreateView having run.
         * The row is not attached here because RecyclerView attaches item views itself.
         */
        @Override
        public CommentsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            //这里只是返回构建好的ViewHolder
            View view = DoctorDetailFragment.this.inflater.inflate(R.layout.item_doctor_clinic_date, parent, false);
            CommentsViewHolder viewHolder = new CommentsViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onViewRecycled(CommentsViewHolder holder) {
            super.onViewRecycled(holder);
        }

        public class CommentsViewHolder extends RecyclerView.ViewHolder{


            @InjectView(R.id.tv_month)
            TextView mTvMonth;
            @InjectView(R.id.tv_week)
            TextView mTvWeek;
            @InjectView(R.id.tv_day)
            TextView mTvDay;
            @InjectView(R.id.tv_noon)
            TextView mTvNoon;

            /**
             * Looks up its four labels directly by id from the row view.
             */
            public CommentsViewHolder(View itemView) {
                super(itemView);
                mTvMonth = (TextView) itemView.findViewById(R.id.tv_month);
                mTvWeek = (TextView) itemView.findViewById(R.id.tv_week);
                mTvDay = (TextView) itemView.findViewById(R.id.tv_day);
                mTvNoon = (TextView) itemView.findViewById(R.id.tv_noon);
            }
        }
    }
}
