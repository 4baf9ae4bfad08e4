/*
 * Base class for the profile and verification step fragments hosted in FillProfileMgrFragment. It
 * reads PARAM_HAS_OPTIONS_MENU from the arguments to decide whether the skip menu shows. Back
 * moves the parent one step back, and the skip action jumps the parent to step 5. headStepTo
 * updates a header widget, while clickStepTo defers to a listener set by the host.
 */
package com.welrenix.doctor.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.welrenix.doctor.R;
import com.welrenix.doctor.view.FillProfileAndAuthStep;

public class FillProfileAndAuthBaseFragment extends BaseFragment implements
        SingleFragmentActivity.IOnBackPressedCallBackV2{

    /**
     * Optional; clickStepTo does nothing while it is null.
     */
    protected OnChangeStepListener onChangeStepListener = null;

    public static final String PARAM_HAS_OPTIONS_MENU = "param_has_options_menu";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // Defaults to true when no arguments were set, so the menu shows unless it is turned off.
        boolean hasOptionsMenu = true;
        if(bundle != null){
            hasOptionsMenu = bundle.getBoolean(PARAM_HAS_OPTIONS_MENU, true);
        }
        setMenuVisibility(hasOptionsMenu);
        setHasOptionsMenu(hasOptionsMenu);
    }

    public void headStepTo(int to, FillProfileAndAuthStep uiHolder){
        // A null header holder is ignored.
        if(uiHolder != null){
            uiHolder.stepTo(to);
        }
    }

    public void clickStepTo(int to){
        if(onChangeStepListener != null){
            onChangeStepListener.toStep(to);
        }
    }


    public void setOnChangeStepListener(OnChangeStepListener onChangeStepListener) {
        this.onChangeStepListener = onChangeStepListener;
    }

    @Override
    public boolean onPrePressBack(String acTitle) {
        boolean result = true;
        // The cast requires the parent fragment to be a FillProfileMgrFragment.
        FillProfileMgrFragment parentView = (FillProfileMgrFragment) getParentFragment();
        if(parentView != null && parentView.step != 1){
            int prevStep = parentView.step - 1;
            parentView.toStep(prevStep);
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_edit_skip, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()){
            case R.id.action_skip:
                // Skip goes straight to step 5 whatever the current step is.
                FillProfileMgrFragment parentView = (FillProfileMgrFragment) getParentFragment();
                parentView.toStep(5);
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    public interface OnChangeStepListener{
        void toStep(int step);
    }

}
