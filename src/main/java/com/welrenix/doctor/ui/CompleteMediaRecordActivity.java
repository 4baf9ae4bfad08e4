/*
 * Form for a media record. It binds its views through ButterKnife, and lets the gender and age
 * fields be set by picking from a wheel dialog. Each choice list is built on the first tap and
 * reused afterwards. The chosen entry's text is written straight into the tapped field.
 */
package com.welrenix.doctor.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.utils.DialogUtils;
import com.welrenix.library.view.HoriListView;

import java.util.ArrayList;
import java.util.Arrays;

public class CompleteMediaRecordActivity extends DoctorBaseActivity implements View.OnClickListener {

    @InjectView(R.id.et_content)
    EditText mEtContent;
    @InjectView(R.id.tv_input)
    TextView mTvInput;
    @InjectView(R.id.horizontal_listview)
    HoriListView mHorizontalListview;
    @InjectView(R.id.tv_diagnosis)
    TextView mTvDiagnosis;
    @InjectView(R.id.tv_check)
    TextView mTvCheck;
    @InjectView(R.id.tv_medicine)
    TextView mTvMedicine;
    @InjectView(R.id.tv_gender)
    TextView mTvGender;
    @InjectView(R.id.tv_age)
    TextView mTvAge;
    @InjectView(R.id.tv_group_send_tip)
    TextView mTvGroupSendTip;
    private ArrayList<String> mGenderArray;
    private ArrayList<String> mAgeArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_media_record);
        // Must run after setContentView so the lookups find this layout's views. The listeners
        // below depend on the injected fields.
        ButterKnife.inject(this);

        mTvGender.setOnClickListener(this);
        mTvAge.setOnClickListener(this);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_complete_media_record, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed without doing anything.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_gender) {
            // Built once from the string array resource and kept for later taps.
            if (mGenderArray == null)
                mGenderArray = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.gender2)));
            DialogUtils.showWheelSelectedDialog(this, "设置性别", mGenderArray, new DialogUtils.OnWheelSelectedListener() {
                @Override
                public void onWheelSelected(int pos) {
                    // pos indexes the same list that was handed to the dialog.
                    mTvGender.setText(mGenderArray.get(pos));
                }
            });

        } else if (id == R.id.tv_age) {
            // Generated on the first tap and cached, like the gender list.
            if (mAgeArray == null)
                mAgeArray = generateAgeList();
            DialogUtils.showWheelSelectedDialog(this, "设置年龄", mAgeArray, new DialogUtils.OnWheelSelectedListener() {
                @Override
                public void onWheelSelected(int pos) {
                    mTvAge.setText(mAgeArray.get(pos));
                }
            });

        }
    }

    /**
     * Produces 92 labels in order: one newborn entry, 11 month entries, then 80 year entries.
     * Position 0 is the newborn entry, 11 is "11月" and 12 is "1岁".
     */
    private ArrayList<String> generateAgeList() {
        ArrayList<String> ageList = new ArrayList<>();
        ageList.add("新生儿");
        for (int i = 1; i < 12; i++) {
            ageList.add(i + "月");
        }

        for (int i = 1; i <= 80; i++) {
            ageList.add(i + "岁");
        }
        return ageList;
    }
}
