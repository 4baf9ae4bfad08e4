/*
 * Shows one month's income breakdown for the logged-in doctor. The month starts at the current
 * calendar month, and the previous/next buttons step it with year wrap-around; each change, and
 * each resume, calls getDoctorAccount with the user id, month and year. The activity is its own
 * response listener: a successful reply refreshes the navigation buttons and splits RewardList
 * into four amounts plus a total. The overflow menu opens a popup whose two rows lead to the
 * reward detail page and to a bank card page chosen by whether a card is bound.
 */
package com.welrenix.doctor.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.common.UmengEventHandler;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.doctor.network.ResultHandler;
import com.welrenix.doctor.utils.IntentUtils;
import com.welrenix.doctor.view.MenuPopupWindow;
import com.welrenix.library.entity.AccountParam;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.entity.RewardItem;
import com.welrenix.library.network.HttpSyncHandler;

import java.util.Calendar;

/**
 * 账户的账单页面
 *
 */
public class BillDetailActivity extends DoctorBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, HttpSyncHandler.OnResponseListener<AccountParam> {

    private TextView mTotalIncomeView;
    private TextView mIncome0View;
    private TextView mIncome1View;
    private TextView mIncome2View;
    private TextView mIncome3View;
    private TextView mMonthView;
    private int mCurYear;
    private int mCurMonth;
    private View mNextMonth;
    private View mPreviousMonth;
    private MenuPopupWindow mOptionsView;
    private DoctorRequestHandler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_detail);

        Calendar cd = Calendar.getInstance();
        mCurYear = cd.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so adding 1 gives 1..12, the range used by the navigation
        // and the request.
        mCurMonth = cd.get(Calendar.MONTH) + 1;

        mIncome0View = (TextView) findViewById(R.id.tv_income0);
        mIncome1View = (TextView) findViewById(R.id.tv_income1);
        mIncome2View = (TextView) findViewById(R.id.tv_income2);
        mIncome3View = (TextView) findViewById(R.id.tv_income3);
        mTotalIncomeView = (TextView) findViewById(R.id.tv_total_income);
        mMonthView = (TextView) findViewById(R.id.tv_doctor_info);
        mNextMonth = findViewById(R.id.btn_next_month);
        mPreviousMonth = findViewById(R.id.btn_pre_month);
        mMonthView.setOnClickListener(this);
        mPreviousMonth.setOnClickListener(this);
        mNextMonth.setOnClickListener(this);

        // Placeholders shown until the first reply arrives.
        mTotalIncomeView.setText("*");
        mHandler = DoctorRequestHandler.newInstance(this);

        updateMonthView();
        showDefaultBill("*");
    }

    @Override
    public void onResume() {
        super.onResume();
        getAccountInfo();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_patient_manage, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.action_more:
                showOptionsWindow(findViewById(R.id.action_more));
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showOptionsWindow(View parent) {
        if (mOptionsView == null){
            int width = getResources().getDimensionPixelSize(R.dimen.menu_list_width);
            mOptionsView = new MenuPopupWindow(this, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The items are rebuilt on each show so the second label follows the current IsBindBank
        // value; onItemClick maps rows 0 and 1 to the same choice.
        mOptionsView.setItems(new String[]{getString(R.string.title_bill_flow)
                , LocalConfig.getDoctor().IsBindBank  == 1 ? getString(R.string.title_my_bank_card): getString(R.string.title_add_bank_card)}, this);
        mOptionsView.show(parent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_doctor_info:
                //跳转到规则页面
                MyWebPageActivity.intent2Here(this, getString(R.string.title_bill_rule), "http://api.medsite.example/activity/rule/index.php");
                break;
            case R.id.btn_pre_month:
                // Stepping back from month 1 wraps to 12 of the previous year; the next-month
                // branch wraps 12 to 1 of the following year.
                mCurMonth--;
                if (mCurMonth <= 0){
                    mCurMonth = 12;
                    mCurYear--;
                }

                updateMonthView();
                getAccountInfo();
                break;
            case R.id.btn_next_month:
                mCurMonth++;
                if (mCurMonth > 12){
                    mCurMonth = 1;
                    mCurYear++;
                }

                updateMonthView();
                getAccountInfo();
                break;
        }
    }

    /**
     * 显示默认账单内容
     * @param content
     */
    private void showDefaultBill(String content){
        setItemText(mIncome0View, R.string.tip_bill_income1, content);
        setItemText(mIncome1View, R.string.tip_bill_income1, content);
        setItemText(mIncome2View, R.string.tip_bill_income1, content);
        setItemText(mIncome3View, R.string.tip_bill_income4, content);
    }

    /**
     * 获取账户信息
     */
    private void getAccountInfo() {
        showProgressDialog();
        mHandler.getDoctorAccount(LocalConfig.getUserId(), mCurMonth, mCurYear, this);
    }

    /**
     * 更新时间显示
     */
    private void updateMonthView() {
        mNextMonth.setEnabled(true);
        mPreviousMonth.setEnabled(true);

        Calendar cd = Calendar.getInstance();
        // Next is disabled when the shown month is at or after the current one; otherwise previous
        // is disabled at or before the lower bound coded below. Because these are else-if
        // branches, at most one button is disabled per call.
        if (mCurYear >= cd.get(Calendar.YEAR) && mCurMonth >= cd.get(Calendar.MONTH) + 1){
            mNextMonth.setEnabled(false);
        }else if(mCurYear == 2014 && mCurMonth <= 6) {
            mPreviousMonth.setEnabled(false);
        }else if (mCurYear < 2014){
            mPreviousMonth.setEnabled(false);
        }

        mMonthView.setText(getString(R.string.tip_month_bills, mCurYear, mCurMonth));
    }

    /**
     * 更新账户信息
     * @param param
     */
    private void updateAccountView(AccountParam param){
        // Amounts arrive in hundredths, so a Reward of 12345 shows as 123.45. Every row is reset
        // to 0.0 first, so categories missing from this reply do not keep the previous month's
        // values.
        mTotalIncomeView.setText(String.valueOf(param.Reward / 100.0));
        showDefaultBill("0.0");
        RewardItem item = null;
        RewardItem mired = new RewardItem();
        RewardItem other = new RewardItem();
        // RewardList must be non-null. Types 11 and 14 are written directly, so a later entry of
        // the same type overwrites an earlier one. Types 1-5 and 15 are summed into mired, type 9
        // is skipped, type 18 is subtracted from other, and all remaining types are added to
        // other. Example: type 3 at 500 plus type 15 at 200 shows 7.0 in the first row, and type 7
        // at 1000 with type 18 at 300 shows 7.0 in the last row.
        for (int index = 0; index < param.RewardList.size(); index++) {
            item = param.RewardList.get(index);
            if (item.Type == 11) {
                setItemText(mIncome2View, R.string.tip_bill_income1, item);
            }else if (item.Type == 14){
                setItemText(mIncome1View, R.string.tip_bill_income4, item);
            }else if ((item.Type >= 1 && item.Type <= 5) || item.Type == 15){
                mired.Cnt += item.Cnt;
                mired.Rewards += item.Rewards;
            }else if (item.Type == 9){
                // 类型9不计入任何收入项
            }else if (item.Type == 18) {
                other.Cnt += item.Cnt;
                other.Rewards -= item.Rewards;
            }else{
                other.Cnt += item.Cnt;
                other.Rewards += item.Rewards;
            }
        }

        setItemText(mIncome0View, R.string.tip_bill_income1, mired);
        setItemText(mIncome3View, R.string.tip_bill_income3, other);
    }

    /**
     * Both overloads format only through text_income_style, so resId has no effect; Cnt is
     * accumulated but not displayed.
     */
    public void setItemText(TextView view, int resId, RewardItem item){

        view.setText(getString(R.string.text_income_style, String.valueOf(item.Rewards / 100.0)));
    }

    public void setItemText(TextView view, int resId, String index){
        view.setText(getString(R.string.text_income_style, index));
    }

    @Override
    public void onSuccess(ResponseResult<AccountParam> result) {
        dismissProgressDialog();
        if (result.ErrorCode != 0){
            ResultHandler.handleCodeError(this, result);
        }else{
            // Refreshes the month label and button bounds before the amounts are filled in.
            updateMonthView();
            updateAccountView(result.mResultResponse);
        }
    }

    @Override
    public void onFailure(ResponseResult<AccountParam> errorResult) {
        dismissProgressDialog();
        ResultHandler.handleErrorMsg(errorResult);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions follow the item order set in showOptionsWindow.
        switch (position){
            case 0:
                IntentUtils.toOtherActivity(this, RewardDetailActivity.class);
                UmengEventHandler.submitEvent(this, "dr0061");
                break;
            case 1:
                IntentUtils.toOtherActivity(this, LocalConfig.getDoctor().IsBindBank == 1 ? MyBankCardActivity.class: BankCardActivity.class);
                UmengEventHandler.submitEvent(this, "dr0062");
                break;
        }
    }
}
