/*
 * Reuses the intro and skill editor from the fill-profile flow as a standalone edit screen. It
 * hides the step indicator and the next button, and puts saving on a menu action. Saving calls
 * updateIntroAndSkillInfo. The base class then calls back shouldOperateOnUpdateSuccess, or
 * shouldOperateOnNotChanged when nothing changed, and both close the host activity.
 */
package com.welrenix.doctor.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.welrenix.doctor.R;
import com.welrenix.library.util.InputMethodUtils;

public class UserInfoForIntroFragment extends FillProfileIntroFragment
{
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

        init();
	}

    /**
     * Runs after the base onActivityCreated, so the binding and step view already exist when they
     * are hidden.
     */
    private void init(){
        fillProfileAndAuthStep.setVisibility(View.GONE);
        binding.btnNext.setVisibility(View.GONE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.menu_edit_save, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        final int id = item.getItemId();

        // Only the save action is handled here; any other item goes to the base class.
        if (id == R.id.action_save) {
            updateIntroAndSkillInfo();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void shouldOperateOnUpdateSuccess()
    {
        getActivity().finish();
    }

    /**
     * Closes the screen even when nothing changed, so pressing save always exits.
     */
    @Override
    protected void shouldOperateOnNotChanged()
    {
        shouldOperateOnUpdateSuccess();
    }

    @Override
    public boolean onPrePressBack(String acTitle)
    {
        // Hides the soft keyboard for both text fields before back handling continues; the method
        // returns false.
        InputMethodUtils.hide(getActivity(), binding.etIntro);
        InputMethodUtils.hide(getActivity(), binding.etSkill);
        return false;
    }
}
