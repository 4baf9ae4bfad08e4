package com.welrenix.doctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welrenix.doctor.R;

/**
 * 新建分组：选择手动分组或条件分组，或按条件筛选患者。
 * 分组创建成功后打开分组列表并关闭本页。
 */
public class CreateGroupActivity extends DoctorBaseActivity implements View.OnClickListener {
    private static final int REQUEST_CREATE_GROUP = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group);
        setTitle(R.string.title_new_group);

        findViewById(R.id.vg_manual_group).setOnClickListener(this);
        findViewById(R.id.vg_auto_group).setOnClickListener(this);
        findViewById(R.id.vg_filter_patient).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (isFastDoubleClick())
            return;
        switch (v.getId()) {
            case R.id.vg_manual_group:
                toOtherActivity(ManualGroupEditActivity.class, REQUEST_CREATE_GROUP);
                break;
            case R.id.vg_auto_group:
                toOtherActivity(AutoGroupEditActivity.class, REQUEST_CREATE_GROUP);
                break;
            case R.id.vg_filter_patient:
                toOtherActivity(FilterPatientActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CREATE_GROUP && resultCode == RESULT_OK) {
            // Goes back to the group list when it is already below this screen.
            Intent intent = new Intent(this, GroupListActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        }
    }
}
