package com.welrenix.doctor.ui;

import android.os.Bundle;

import com.welrenix.doctor.R;

/**
 * 患者管理：单独承载患者页（搜索、患者列表、群发和分组菜单），患者绑定的推送通知打开这里。
 * 返回时 PatientsFragment 打开主界面的患者页并关闭本页。
 */
public class PatientManageActivity extends SingleFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // SingleFragmentActivity builds the fragment named by this extra.
        getIntent().putExtra(EXTRA_CLASS_FRAGMENT, PatientsFragment.class.getName());
        super.onCreate(savedInstanceState);
        setTitle(R.string.tab_main_patient);
    }
}
