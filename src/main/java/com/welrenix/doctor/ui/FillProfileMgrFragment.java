/*
 * Hosts the profile steps as child fragments inside one screen: basic info, intro, head and
 * authentication for steps 1 to 4, with step 5 leaving for the main page. All four children are
 * created up front with this fragment as their step listener, so any child can call toStep to swap
 * the visible child. The current step is saved and restored across recreation and decides which
 * child receives activity results. The visible child, found by tag, gets the back button first.
 */
package com.welrenix.doctor.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrenix.doctor.R;
import com.welrenix.doctor.utils.BaseDialog;

import de.greenrobot.event.EventBus;

import java.util.List;

public class FillProfileMgrFragment extends BaseFragment implements FillProfileAndAuthBaseFragment.OnChangeStepListener, SingleFragmentActivity.IOnBackPressedCallBackV2 {
    /**
     * Read from this fragment's own arguments and passed on to the later steps.
     */
    public static final String PARAM_HAS_OPTIONS_MENU = "param_has_options_menu";
    /**
     * Saved under "step" in onSaveInstanceState and read back in onActivityCreated.
     */
    public int step = 1;
    FillProfileBasicFragment basicFragment = null;
    FillProfileIntroFragment introFragment = null;
    FillProfileHeadFragment headFragment = null;
    FillProfileAuthFragment authFragment = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_fragment, container, false);
        ((DoctorBaseActivity) getActivity()).setTitle(R.string.tip_basic_info);
        // Runs on every view creation, so each rebuild makes fresh child instances.
        initFragment();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            int restoredStep = savedInstanceState.getInt("step", 1);
            step = restoredStep;
        }
        change2Fragment(step);
    }

    private void initFragment() {
        Bundle args = getArguments();
        boolean hasOptionsMenu = true;
        if (null != args) {
            hasOptionsMenu = args.getBoolean(PARAM_HAS_OPTIONS_MENU, true);
        }
        // The basic info step always gets false; only steps 2 to 4 follow the hasOptionsMenu
        // argument, which defaults to true.
        basicFragment = FillProfileBasicFragment.newInstance(false);
        introFragment = FillProfileIntroFragment.newInstance(hasOptionsMenu);
        headFragment = FillProfileHeadFragment.newInstance(hasOptionsMenu);
        authFragment = FillProfileAuthFragment.newInstance(hasOptionsMenu);

        basicFragment.setOnChangeStepListener(this);
        introFragment.setOnChangeStepListener(this);
        headFragment.setOnChangeStepListener(this);
        authFragment.setOnChangeStepListener(this);

    }

    public void change2Fragment(int step) {
        this.step = step;
        FillProfileAndAuthBaseFragment fragment = null;
        // Steps 1 to 4 pick a child and 5 finishes the flow; any other value is still stored in
        // step but changes nothing on screen.
        switch (step) {
            case 1:
                fragment = basicFragment;
                break;
            case 2:
                fragment = introFragment;
                break;
            case 3:
                fragment = headFragment;
                break;
            case 4:
                fragment = authFragment;
                break;
            case 5:
                toMainPage(null);
                break;
        }
        if (fragment != null) {
            // The "child_fragment" tag is what onPrePressBack looks up.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.layout_data, fragment, "child_fragment").commit();
        }
    }

    @Override
    public void toStep(int step) {
        change2Fragment(step);
    }

    /*************** 以下按当前步骤将回调转给子页面  ****************/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded by request code and current step. Code 0 goes to the head step at
        // step 3 or the auth step at step 4, and code 22 goes to the basic step at step 1. A
        // matching code arriving at any other step is dropped, and all other codes get the default
        // handling.
        if (0 == requestCode) {
            if (3 == step && headFragment != null) {
                headFragment.onActivityResult(requestCode, resultCode, data);
            } else if (4 == step && authFragment != null) {
                authFragment.onActivityResult(requestCode, resultCode, data);
            }
        } else if (22 == requestCode) {
            if (1 == step && basicFragment != null) {
                basicFragment.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * 完成资料完善，弹框提示
     */
    private void alertProfileOkDialog() {
        // Hides the action bar and the child container, then shows a dialog that the back key
        // cannot dismiss, because the key listener reports KEYCODE_BACK as handled; its OK button
        // leads to the main page.
        ActionBar ab = ((DoctorBaseActivity) getActivity()).getSupportActionBar();
        if (ab != null) {
            ab.hide();
        }
        getView().findViewById(R.id.layout_data).setVisibility(View.INVISIBLE);
        final BaseDialog bd = new BaseDialog(getActivity()) {
            @Override
            public int setContentView() {
                return R.layout.dialog_profile_ok;
            }

            @Override
            public List<Integer> setGoneViewList() {
                return null;
            }
        };
        bd.dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return KeyEvent.KEYCODE_BACK == keyCode;
            }
        });
        bd.layoutView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toMainPage(bd);
            }
        });
    }

    private void toMainPage(BaseDialog bd) {
        // Starts MainActivity, posts LoginActivity.FinishActivity on the default EventBus, returns
        // the same event as the "extra" of an OK result, and then finishes this activity; bd is
        // null when reached from step 5.
        toOtherActivity(MainActivity.class);
        if (bd != null) {
            bd.dialog.dismiss();
        }

        EventBus.getDefault().post(new LoginActivity.FinishActivity());
        Intent intent = new Intent();
        intent.putExtra("extra", new LoginActivity.FinishActivity());
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("step", step);
    }

    @Override
    public boolean onPrePressBack(String acTitle) {
        // Passes the back key to the visible child; returns false when there is no child or it is
        // not a step fragment.
        Fragment fragment = getChildFragmentManager().findFragmentByTag("child_fragment");
        if (fragment == null || !(fragment instanceof FillProfileAndAuthBaseFragment)) {
            return false;
        }
        FillProfileAndAuthBaseFragment frag = (FillProfileAndAuthBaseFragment) fragment;
        return frag.onPrePressBack(acTitle);
    }
}
