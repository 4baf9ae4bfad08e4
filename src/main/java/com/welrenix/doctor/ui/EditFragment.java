/*
 * Lets the user edit one text field. The title and the initial text come from the arguments, and
 * the save menu action hands the text back as the activity result under RESULT_DATA. Views are
 * bound with ButterKnife when the view is created and reset when it is destroyed.
 */
package com.welrenix.doctor.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welrenix.doctor.R;
import com.welrenix.library.util.InputMethodUtils;

/**
 * 编辑页面
 */
public class EditFragment extends BaseFragment implements SingleFragmentActivity.IOnBackPressedCallBackV2 {

    public static final String PARAM_FIELD_TITLE = "param_field_title";
    public static final String PARAM_FIELD_DATA = "param_field_data";
    public static final String RESULT_DATA = "result_data";

    @InjectView(R.id.et_input)
    EditText mEtInput;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_edit, container, false);
        ButterKnife.inject(this, rootView);
        // setHasOptionsMenu is required for onCreateOptionsMenu to be called, which is what adds
        // the save action.
        setMenuVisibility(true);
        setHasOptionsMenu(true);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        // A missing bundle or title gives an empty name in the formatted title.
        String title = args == null ? "" : args.getString(PARAM_FIELD_TITLE);
        getActivity().setTitle(getString(R.string.title_edit_field, TextUtils.isEmpty(title) ? "" : title));

        String data = args == null ? null : args.getString(PARAM_FIELD_DATA);
        // Null or empty data leaves the field blank. Otherwise the cursor goes after the last
        // character; for example, "abc" puts it at position 3.
        if (!TextUtils.isEmpty(data)) {
            mEtInput.setText(data);
            Selection.setSelection(mEtInput.getText(), data.length());
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_edit_save, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            saveData();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Hides the keyboard, then sets RESULT_OK only for non-empty text; empty text leaves any
     * earlier result unchanged. The activity is not finished here.
     */
    private void saveData() {
        InputMethodUtils.hide(getActivity().getApplicationContext(), mEtInput);

        String data = mEtInput.getText().toString();
        if (!TextUtils.isEmpty(data)) {
            Intent intent = new Intent();
            intent.putExtra(RESULT_DATA, data);

            getActivity().setResult(Activity.RESULT_OK, intent);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears mEtInput once the view is gone.
        ButterKnife.reset(this);
    }

    @Override
    public boolean onPrePressBack(String currentFragmentTag) {
        return false;
    }
}
