/*
 * Hosts the two-step password recovery in one container. Step 1 is placed on first creation, and
 * step 2 is added on top of it with a back-stack entry once the phone and SMS code are known.
 * While step 2 is tracked, a back press is forwarded to it so it can restore the title and pop
 * itself.
 */
package com.welrenix.doctor.ui;

import android.os.Bundle;
import android.widget.EditText;

import com.welrenix.doctor.R;
import com.welrenix.library.util.InputMethodUtils;

/**
 * 找回密码的Activity, 由两个fragment组成, 第二步加入回退栈.
 */
public class FindPasswordActivity extends DoctorBaseActivity {

    FindLoginPswdStep1Fragment flps1f;
    FindLoginPswdStep2Fragment fps2f = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        // After recreation the fragment manager restores the fragments itself, so they are not
        // created again, but flps1f and fps2f stay null in that case.
        if(savedInstanceState == null) {
            change2FindLoginPswdStep1Fragment();
        }
    }

    public void change2FindLoginPswdStep1Fragment() {
        flps1f = new FindLoginPswdStep1Fragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_data, flps1f).commit();
    }
    public void change2FindLoginPswdStep2Fragment(String phone, String smscode) {
        if (flps1f != null && flps1f.mTimer != null){
        }
        fps2f = new FindLoginPswdStep2Fragment();
        Bundle bundle = new Bundle();
        bundle.putString(FindLoginPswdStep2Fragment.KEY_PHONE, phone);
        bundle.putString(FindLoginPswdStep2Fragment.KEY_SMSCODE, smscode);
        fps2f.setArguments(bundle);
        // Step 2 is added rather than replacing step 1, so popping the
        // "FindLoginPswdStep2Fragment" entry reveals step 1 unchanged.
        getSupportFragmentManager().beginTransaction().add(R.id.layout_data,fps2f).addToBackStack("FindLoginPswdStep2Fragment").commit();
    }

    @Override
    protected boolean onPrePressBackBtn() {
        boolean ret = false;

        InputMethodUtils.hide(this.getApplicationContext(), new EditText(this));

        // Returns true only when the press was forwarded to step 2. fps2f is cleared afterwards,
        // so the next back press returns false and takes the default path.
        if (fps2f != null && fps2f instanceof SingleFragmentActivity.IOnBackPressedCallBack){
            ((SingleFragmentActivity.IOnBackPressedCallBack)fps2f).onBackPressed(getString(R.string.title_find_password));

            fps2f = null;
            ret = true;
        }

        return ret;
    }
}
