/*
 * Shows a prescription's diagnosis, doctor name and avatar, the examination, medication and
 * offline-treatment lists, and an optional voice note. An instance is created either with a
 * PrescriptionData parcelable, which onActivityCreated binds directly, or with a prescription id
 * and question id. In the id case, onCreate starts cursor loader 1 on the activity's loader
 * manager, reading through PrescriptionDataHelper, and starts PrescriptionService with a
 * MyResultReceiver. When the service reports back, onReceiveResult restarts the loader, so
 * onLoadFinished rebuilds mPrescriptionData from the refreshed row and calls bindData. bindData
 * writes into the views found in onCreateView and uses getView for the voice stub.
 */
package com.welrenix.doctor.ui;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrenix.doctor.R;
import com.welrenix.library.entity.Medication;
import com.welrenix.library.entity.PhysicalExamination;
import com.welrenix.library.entity.PhysicalTreatment;
import com.welrenix.library.entity.PrescriptionData;
import com.welrenix.library.entity.PrescriptionParam;
import com.welrenix.library.network.AsyncImageLoader;
import com.welrenix.library.provider.MyResultReceiver;
import com.welrenix.library.provider.PrescriptionDataHelper;
import com.welrenix.library.service.PrescriptionService;
import com.welrenix.library.view.LinearListView;
import com.welrenix.library.view.PrescriptionVoiceView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass. Use the {@link PrescriptionFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PrescriptionFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, MyResultReceiver.Receiver {

    /**
     * Argument key for a complete PrescriptionData; its presence selects the direct-binding path
     * in onCreate.
     */
    private static final String ARG_PRESCRIPTIONDATA = "ARG_PRESCRIPTIONDATA";
    private static final String ARG_PRESCRIPTION_ID = "ARG_PRESCRIPTION_ID";
    private static final String ARG_QUESTIONID = "ARG_QUESTIONID";

    PrescriptionData mPrescriptionData;
    PrescriptionDataHelper mDataHelper;
    MyResultReceiver mResultReceiver;

    /**
     * Set only on the id path, and used by onCreateLoader to pick the cursor row.
     */
    int mPrescriptionId;
    int mQuestionId;

    LinearListView mExamineListView;
    ImageView mMedicineIcon;
    LinearListView mMedicineListView;
    LinearListView mOfflineListView;
    ImageView mExamineIcon;
    ImageView mOfflineIcon;
    PrescriptionVoiceView mVoiceView;
    CircleImageView mImgHead;
    TextView mTvDiagnosis;
    TextView mTvDoctorName;

    public PrescriptionFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment PrescriptionFragment.
     */
    public static PrescriptionFragment newInstance(PrescriptionData prescriptionData) {
        PrescriptionFragment fragment = new PrescriptionFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PRESCRIPTIONDATA, prescriptionData);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 使用ID加载处方信息
     */
    public static PrescriptionFragment newInstance(int prescriptionId, int questionId) {
        PrescriptionFragment fragment = new PrescriptionFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PRESCRIPTION_ID, prescriptionId);
        args.putInt(ARG_QUESTIONID, questionId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The two factory methods produce mutually exclusive argument sets. Without arguments,
        // nothing is loaded and nothing is bound.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            if (bundle.containsKey(ARG_PRESCRIPTIONDATA)) {
                mPrescriptionData = bundle.getParcelable(ARG_PRESCRIPTIONDATA);
            } else {
                mPrescriptionId = bundle.getInt(ARG_PRESCRIPTION_ID);
                mQuestionId = bundle.getInt(ARG_QUESTIONID);
                mDataHelper = new PrescriptionDataHelper(getActivity(), "doctor");

                // Loader id 1 is the same id that onReceiveResult restarts. The local copy can
                // therefore be shown first and then replaced once the service finishes.
                getActivity().getSupportLoaderManager().initLoader(1, null, this);
                mResultReceiver = new MyResultReceiver(new Handler());
                mResultReceiver.setReceiver(this);

                PrescriptionParam prescriptionParam = new PrescriptionParam(mPrescriptionId, mQuestionId);
                // Runs the network load in the service. Its outcome comes back through
                // mResultReceiver, whose Handler delivers onReceiveResult on the thread that
                // created it here.
                PrescriptionService.startLoadPrescription(getActivity(), prescriptionParam, "doctor", mResultReceiver);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_prescription_detail, null);
        mExamineListView = (LinearListView) rootView.findViewById(R.id.listview_examine);
        mExamineListView.setDiverRes(R.drawable.gray_line);
        mExamineIcon = (ImageView) rootView.findViewById(R.id.img_examine_icon);
        mMedicineListView = (LinearListView) rootView.findViewById(R.id.listview_medicine);
        mMedicineIcon = (ImageView) rootView.findViewById(R.id.img_medicine_icon);
        mMedicineListView.setDiverRes(R.drawable.gray_line);
        mOfflineListView = (LinearListView) rootView.findViewById(R.id.listview_offline);
        mOfflineListView.setDiverRes(R.drawable.gray_line);
        mOfflineIcon = (ImageView) rootView.findViewById(R.id.img_offline_icon);
        mImgHead = (CircleImageView) rootView.findViewById(R.id.image_head);
        mTvDiagnosis = (TextView) rootView.findViewById(R.id.tv_diagnosis);
        mTvDoctorName = (TextView) rootView.findViewById(R.id.tv_doctor_name);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only the parcelable path has data at this point. On the id path, binding waits for
        // onLoadFinished.
        if (mPrescriptionData != null) {
            bindData();
        }
    }

    public PrescriptionData getPrescriptionData() {
        return mPrescriptionData;
    }

    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Builds the cursor over the stored row for mPrescriptionId, using the helper created
        // alongside the loader in onCreate.
        return mDataHelper.getCursorLoader(mPrescriptionId);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Halts voice playback when the fragment is no longer visible. mVoiceView exists only if a
        // voice note was bound.
        if (mVoiceView != null && mVoiceView.isRunning()) {
            mVoiceView.stopPlay();
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Only the first row is read. An empty cursor leaves any earlier data and bindings
        // untouched.
        if (data.getCount() > 0) {
            data.moveToFirst();
            mPrescriptionData = mDataHelper.fromCursor(data);
            if (mPrescriptionData != null) {
                bindData();
            }
        }
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        // resultCode is not inspected; any non-null bundle triggers a reload. The activity check
        // skips the restart once the fragment is detached.
        if (resultData != null &&
                getActivity() != null) {
            getActivity().getSupportLoaderManager().restartLoader(1, null, this);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the cached data; views that were already bound keep their content.
        mPrescriptionData = null;
    }

    /**
     * Fills the header fields, then attaches an adapter to each list that is non-null. Each
     * adapter's constructor makes its section container visible when its list is non-empty.
     */
    private void bindData(){
        mTvDiagnosis.setText(mPrescriptionData.Diagnosis);
        mTvDoctorName.setText(mPrescriptionData.NickName);
        AsyncImageLoader.load(mPrescriptionData.Head, mImgHead, R.drawable.ic_default_doctor);
        if(mPrescriptionData.Examinations != null){
            mExamineListView.setAdapter(new PhysicalExaminationAdapter(mPrescriptionData.Examinations));
        }

        if(mPrescriptionData.Medications != null){
            mMedicineListView.setAdapter(new MedicineAdapter(mPrescriptionData.Medications));
        }

        if(mPrescriptionData.OfflineTreatment != null){
            mOfflineListView.setAdapter(new PhysicalTreatmentAdapter(mPrescriptionData.OfflineTreatment));
        }

        // A ViewStub replaces itself on inflate, so the lookup finds it only on the first bind. On
        // later binds it yields null, and the mVoiceView inflated earlier receives the new data.
        if(!TextUtils.isEmpty(mPrescriptionData.VoiceInfo)){
            ViewStub mVoiceStub = (ViewStub) getView().findViewById(R.id.viewstub_voice);
            if(mVoiceStub != null) {
                mVoiceView = (PrescriptionVoiceView) mVoiceStub.inflate();
            }
            mVoiceView.setData(mPrescriptionData.VoiceInfo);
        }
    }

    /**
     * Renders each examination's name in item_prescription_examination. getItemId returns the
     * position, since items carry no stable id here.
     */
    private class PhysicalExaminationAdapter extends BaseAdapter {
        ArrayList<PhysicalExamination> examinations;

        PhysicalExaminationAdapter(ArrayList<PhysicalExamination> list) {
            examinations = list;
            int size = list.size();
            if(size > 0){
                // The icon's parent is the container for the whole examination section. It becomes
                // visible only when there is at least one examination, and an empty list leaves it
                // as laid out.
                View parent = (View)mExamineIcon.getParent();
                parent.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getCount() {
            return examinations.size();
        }

        @Override
        public PhysicalExamination getItem(int position) {
            return examinations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ExaminationHolder holder;
            // Standard view recycling: a fresh row gets its holder stored as the tag, and a reused
            // row reads the holder back instead of searching the layout again.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater()
                        .inflate(R.layout.item_prescription_examination, null);
                holder = new ExaminationHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ExaminationHolder) convertView.getTag();
            }
            PhysicalExamination examination = getItem(position);
            holder.textView.setText(examination.ExamName);
            return convertView;
        }
    }

    /**
     * Same pattern as PhysicalExaminationAdapter, and it reuses the examination row layout and
     * ExaminationHolder. Each offline treatment's Name goes in the single text field, and the
     * offline section is revealed when the list is non-empty.
     */
    private class PhysicalTreatmentAdapter extends BaseAdapter {
        ArrayList<PhysicalTreatment> examinations;

        PhysicalTreatmentAdapter(ArrayList<PhysicalTreatment> list) {
            examinations = list;
            int size = list.size();
            if(size > 0){
                View parent = (View)mOfflineIcon.getParent();
                parent.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getCount() {
            return examinations.size();
        }

        @Override
        public PhysicalTreatment getItem(int position) {
            return examinations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ExaminationHolder holder;
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater()
                        .inflate(R.layout.item_prescription_examination, null);
                holder = new ExaminationHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ExaminationHolder) convertView.getTag();
            }
            PhysicalTreatment physicalTreatment = getItem(position);
            holder.textView.setText(physicalTreatment.Name);
            return convertView;
        }
    }

    /**
     * Caches the single tv_text field shared by the examination and treatment rows.
     */
    private class ExaminationHolder {
        public TextView textView;

        public ExaminationHolder(View view) {
            textView = (TextView) view.findViewById(R.id.tv_text);
        }
    }

    /**
     * Renders each medication's name, with its specification, plus a usage line in
     * item_prescription_medication. A non-empty list reveals the medicine section.
     */
    private class MedicineAdapter extends BaseAdapter {
        ArrayList<Medication> medications;

        MedicineAdapter(ArrayList<Medication> list) {
            medications = list;
            int size = list.size();
            if(size > 0){
                View parent = (View)mMedicineIcon.getParent();
                parent.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getCount() {
            return medications.size();
        }

        @Override
        public Medication getItem(int position) {
            return medications.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MedicationHolder holder;
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater()
                        .inflate(R.layout.item_prescription_medication, null);
                holder = new MedicationHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (MedicationHolder) convertView.getTag();
            }
            Medication medication = getItem(position);
            holder.tvDrugName.setText(medication.DrugName);
            // The specification is appended in parentheses only when present; for example,
            // DrugName "A" with Specification "10mg" shows "A(10mg)".
            if(!TextUtils.isEmpty(medication.Specification)) {
                holder.tvDrugName.append("(" + medication.Specification + ")");
            }
            // The usage text depends on the bound prescription's PrescriptionId. When it equals 1,
            // Medication.formatUsage builds the text. Any other value joins Usage and Quantity
            // with a space.
            if (mPrescriptionData.PrescriptionId == 1) {
                holder.tvUseage.setText(medication.formatUsage(getActivity()));
            } else {
                holder.tvUseage.setText(medication.Usage + " " + medication.Quantity);
            }
            return convertView;
        }
    }

    /**
     * Caches the name and usage fields of a medication row for reuse across recycled views.
     */
    private class MedicationHolder {
        public TextView tvDrugName;
        public TextView tvUseage;

        public MedicationHolder(View view) {
            tvDrugName = (TextView) view.findViewById(R.id.tv_drugName);
            tvUseage = (TextView) view.findViewById(R.id.tv_useage);
        }
    }
}
