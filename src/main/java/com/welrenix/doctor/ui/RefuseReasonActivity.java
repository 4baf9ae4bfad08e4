/*
 * Lets a doctor decline a registration item by picking a preset reason or typing their own, then
 * sends the refusal to the server. Picking the "other" radio button shows a text box capped at 30
 * characters with a count of characters left, and any other choice hides the box and the keyboard.
 * The save menu action checks the choice, builds the reason text and calls refuseAddRegByDoctorV2
 * with this activity as response listener. A successful reply posts an event so the numbers list
 * refreshes, then closes the screen. Callers start it through intent2Here with the item id.
 */
package com.welrenix.doctor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.entity.StatusResult;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.doctor.network.ResultHandler;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.util.InputMethodUtils;

import de.greenrobot.event.EventBus;

public class RefuseReasonActivity extends DoctorBaseActivity implements HttpSyncHandler.OnResponseListener<StatusResult> {
    private static final String EXTRA_NUMITEMID = "numItemId";
    @InjectView(R.id.rg_reson) RadioGroup mRgReson;
    @InjectView(R.id.vgInput) ViewGroup mVgInput;
    @InjectView(R.id.et_input) EditText mEtInput;
    @InjectView(R.id.tvNumsInput)
    TextView mTvNumsInput;

    /**
     * The item id travels as an int extra; onCreate reads it with default 0.
     */
    public static void intent2Here(Context context, int numItemId) {
        Intent intent = new Intent(context, RefuseReasonActivity.class);
        intent.putExtra(EXTRA_NUMITEMID, numItemId);
        context.startActivity(intent);
    }


    int mNumItemId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refuse_reason);
        ButterKnife.inject(this);

        // The text box stays hidden until "other" is chosen.
        mVgInput.setVisibility(View.GONE);
        mNumItemId = getIntent().getIntExtra(EXTRA_NUMITEMID, 0);
        mRgReson.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Choosing "other" reveals the box, moves focus to it and opens the keyboard.
                if (checkedId == R.id.rb_reason_other) {
                    mVgInput.setVisibility(View.VISIBLE);
                    mVgInput.requestFocusFromTouch();
                    mVgInput.requestFocus();
                    InputMethodUtils.show(RefuseReasonActivity.this, mEtInput);
                } else {
                    // Any other choice hides the keyboard if it is showing and hides the box.
                    if(InputMethodUtils.isShow(RefuseReasonActivity.this, mEtInput)) {
                        InputMethodUtils.hide(RefuseReasonActivity.this, mEtInput);
                    }
                    if (mVgInput.getVisibility() != View.GONE) {
                        mVgInput.setVisibility(View.GONE);
                    }
                }
            }
        });

        // The counter starts at 30 and the filter caps input at 30: 12 characters show 18.
        mTvNumsInput.setText(String.valueOf(30));
        mEtInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(30) });
        mEtInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mTvNumsInput.setText(String.valueOf(30 - s.toString().length()));
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_edit_commit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (R.id.action_save == item.getItemId()) {
            commit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected boolean onPrePressBackBtn() {
        // Hides the keyboard before the default back handling runs.
        InputMethodUtils.hide(this, mEtInput);
        return super.onPrePressBackBtn();
    }

    private void commit() {
        int checkedId = mRgReson.getCheckedRadioButtonId();
        // -1 means no reason is checked; a toast asks for one and nothing is sent.
        if (checkedId == -1) {
            showToast(R.string.error_refusereason_required);
            return;
        }
        InputMethodUtils.hide(this, mEtInput);
        RadioButton rb = (RadioButton) mRgReson.findViewById(checkedId);
        // "Other" needs non-blank text; otherwise a toast is shown and nothing is sent.
        if (R.id.rb_reason_other == checkedId
                && TextUtils.isEmpty(mEtInput.getText().toString().trim())) {
                showToast("请填写回绝理由");
            return;
        }
        // The reason is the typed text, untrimmed, for "other", or else the label of the checked
        // radio button.
        String reason = R.id.rb_reason_other == checkedId ? mEtInput.getText().toString() : rb.getText().toString();
        showLoadingDialog();
        // The doctor id comes from the base class and the item id from the intent.
        DoctorRequestHandler.newInstance(this).refuseAddRegByDoctorV2(getDoctor().DoctorId, mNumItemId, reason, this);
    }

    @Override
    public void onSuccess(ResponseResult<StatusResult> result) {
        dismissDialog();
        // A null result goes straight to the error handler.
        if(result == null) {
            ResultHandler.handleCodeError(this, result);
        } else {
            StatusResult sr = result == null ? null : result.mResultResponse;
            // ErrorCode 501 or a Status of 1 both count as done: any server message is toasted,
            // the list refresh is posted and the screen closes.
            if (501 == result.ErrorCode || (sr != null && 1 == sr.Status)) {
                if(!TextUtils.isEmpty(result.ErrorMessage)) {
                    showToast(result.ErrorMessage);
                }
                EventBus.getDefault().post(new MyNumsActivity.NumApplyNeedRefreshEvent());
                finish();
            } else {
                // Any other response is passed to the error handler and the screen stays open.
                ResultHandler.handleCodeError(this, result);
            }
        }
    }

    @Override
    public void onFailure(ResponseResult errorResult) {
        // On a failed request the loading dialog is closed and the error message is shown.
        dismissDialog();
        ResultHandler.handleErrorMsg(errorResult);
    }
}
