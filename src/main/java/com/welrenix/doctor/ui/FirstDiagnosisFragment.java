/*
 * Shows first-diagnosis details through data binding to a TestData object. Each tappable field
 * opens EditFragment inside SingleFragmentActivity for a result, and returned text is written into
 * TestData, whose setters tell the binding to refresh the layout. TestData is parcelled into saved
 * state and restored in onCreate, before onCreateView binds it. A back press asks for confirmation
 * before the activity is finished.
 */
package com.welrenix.doctor.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.welrenix.doctor.R;
import com.welrenix.doctor.databinding.FirstDiagnosisBinding;
import com.welrenix.doctor.utils.DialogUtils;

/**
 * 首诊信息
 */
public class FirstDiagnosisFragment extends BaseFragment implements SingleFragmentActivity.IOnBackPressedCallBackV2 {

    private TestData testData = new TestData();

    public FirstDiagnosisFragment() {
        // Required empty public constructor
    }

    /**
     * Both parameters are ignored; the arguments bundle is set but empty.
     */
    public static FirstDiagnosisFragment newInstance(String param1, String param2) {
        FirstDiagnosisFragment fragment = new FirstDiagnosisFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }

        // Restoring here, in onCreate, matters because onCreateView runs later and binds whatever
        // testData holds at that point.
        if (savedInstanceState != null) {
            Parcelable p = savedInstanceState.getParcelable("data");
            if (p != null) {
                testData = (TestData) p;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FirstDiagnosisBinding view = FirstDiagnosisBinding.inflate(inflater, container, false);
        view.setTestData(testData);
        view.setEvent(new EventHandler());

        return view.getRoot();
    }
    


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getActivity().setTitle(R.string.title_first_diagnosis);
       // Without this call onCreateOptionsMenu is not invoked and the save action never appears.
       setHasOptionsMenu(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable("data",testData);
    }

    /**
     * 事件编码， -1表示不用修改的控件
     * EventCode
     */
    interface EventCode {
        public static final int modifyNon = -1;
        public static final int modifyName = 10;
        public static final int modifyDiagnosis = 11;
        public static final int modifyRemark = 12;
        public static final int modifySymptom = 13;
        public static final int modifyMedication = 14;
    }

    /**
     * EventHandler 点击事件的处理类
     */
    public class EventHandler {

        public void modifyNon(View view) {
        }

        /**
         * 修改昵称
         * @param view
         */
        public void modifyName(View view) {
            String filedTitle = getString(R.string.tip_name_must);
            String filedData = "";
            int code = EventCode.modifyName;
            to(filedTitle, filedData, code);
        }

        /**
         * 修改诊断
         * @param view
         */
        public void modifyDiagnosis(View view) {
            String filedTitle = getString(R.string.title_diagnosis_list);
            String filedData = "";
            int code = EventCode.modifyDiagnosis;
            to(filedTitle,filedData, code);
        }

        /**
         * 修改备注
         * @param view
         */
        public void modifyRemark(View view) {
            String filedTitle = getString(R.string.tip_extra);
            String filedData = "";
            int code = EventCode.modifyRemark;
            to(filedTitle, filedData, code);
        }

        /**
         * 修改症状
         * @param view
         */
        public void modifySymptom(View view) {
            String filedTitle = getString(R.string.tip_pain);
            String filedData = "";
            int code = EventCode.modifySymptom;
            to(filedTitle, filedData, code);
        }

        /**
         * 修改处方
         * @param view
         */
        public void modifyMedication(View view) {
            String filedTitle = getString(R.string.tip_solve_);
            String filedData = "";
            int code = EventCode.modifyMedication;
            to(filedTitle, filedData, code);
        }

        /**
         * Opens SingleFragmentActivity naming EditFragment by class name, with title and data in
         * the bundle under "arguments_to_fragment"; the code returns as requestCode in
         * onActivityResult.
         */
        private void to(String filedTitle, String filedData, int code) {
            Intent intent = new Intent(getActivity(), SingleFragmentActivity.class);
            intent.putExtra("class_fragment", EditFragment.class.getName());
            Bundle bundle = new Bundle();
            bundle.putString("param_field_title", filedTitle );
            bundle.putString("param_field_data", filedData);
            intent.putExtra("arguments_to_fragment", bundle);
            startActivityForResult(intent, code);
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with a non-empty "result_data" extra is used; only the name and diagnosis
        // codes update testData, so results for the other codes leave it unchanged.
        if (Activity.RESULT_OK == resultCode && data != null) {
            String d = data.getStringExtra("result_data");
            if (!TextUtils.isEmpty(d)) {
                if (EventCode.modifyName == requestCode) {
                    testData.setName(d);
                } else if (EventCode.modifyDiagnosis == requestCode) {
                    testData.setDiagnosis(d);
                }
            }
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_diagnosis_modify, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The save item is reported as handled with no further action.
        if (id == R.id.action_save) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrePressBack(String acTitle) {
        DialogUtils.showConfirmDialog(getActivity(), R.string.text_data_quit, new DialogUtils.OnConfirmListener() {
            @Override
            public void onConfirmClick(int position, int which) {
                if (which == Dialog.BUTTON_POSITIVE) {
                    getActivity().finish();
                }
            }
        });
        return true;
    }

    /**
     * Parcelable, observable holder of the bound name and diagnosis; each setter stores the value
     * and calls notifyPropertyChanged with a fixed id so the bound views refresh.
     */
    public static class TestData extends BaseObservable implements Parcelable {
        @Bindable
        public String Name;
        public void setName(String name) {
            Name = name;
            notifyPropertyChanged(6);
        }
        @Bindable
        public String Diagnosis;
        public void setDiagnosis(String diagnosis) {
            Diagnosis = diagnosis;
            notifyPropertyChanged(2);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Write order must match the read order in the Parcel constructor: Name first, then
         * Diagnosis.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.Name);
            dest.writeString(this.Diagnosis);
        }

        public TestData() {
        }

        protected TestData(Parcel in) {
            this.Name = in.readString();
            this.Diagnosis = in.readString();
        }

        public static final Creator<TestData> CREATOR = new Creator<TestData>() {
            public TestData createFromParcel(Parcel source) {
                return new TestData(source);
            }

            public TestData[] newArray(int size) {
                return new TestData[size];
            }
        };
    }
}
