/*
 * Shows the doctor's bound bank card with its number masked, and lets the user unbind it from an
 * overflow popup. On creation it switches the shared add-card layout to display mode and requests
 * the card info. The activity itself receives that response, stores the card in LocalConfig and
 * fills the views. Picking the single popup item sends an unbind request whose answer goes to
 * mListener, which clears the stored card and closes the page. Each request opens a progress
 * dialog that its callbacks dismiss.
 */
package com.welrenix.doctor.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.entity.BankCard;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.doctor.network.ResultHandler;
import com.welrenix.doctor.utils.DialogUtils;
import com.welrenix.doctor.view.MenuPopupWindow;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.entity.ResultParam;
import com.welrenix.library.network.HttpSyncHandler;

/**
 * 银行卡管理页面
 */
public class MyBankCardActivity extends DoctorBaseActivity implements HttpSyncHandler.OnResponseListener<BankCard>, AdapterView.OnItemClickListener {

    @InjectView(R.id.layout_input_info)
    LinearLayout mLayoutInputInfo;
    @InjectView(R.id.tv_bank_name)
    TextView mTvBankName;
    @InjectView(R.id.tv_card_number)
    TextView mTvCardNumber;
    @InjectView(R.id.tv_invisible_number)
    TextView mTvInvisibleNumber;
    @InjectView(R.id.layout_show_info)
    RelativeLayout mLayoutShowInfo;

    /**
     * Created on the first tap of the more button and reused afterwards.
     */
    private MenuPopupWindow mOptionsView;
    private String mCardNum;
    private DoctorRequestHandler mHandler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_card);
        ButterKnife.inject(this);

        // The layout also holds a card input form; this page only displays an existing card, so
        // that form is hidden.
        mLayoutShowInfo.setVisibility(View.VISIBLE);
        mLayoutInputInfo.setVisibility(View.GONE);
        mHandler = DoctorRequestHandler.newInstance(this);
        getBankInfo();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_patient_manage, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHandle = true;
        int id = item.getItemId();
        // The popup is anchored at the menu item's own view; any other item falls through to the
        // base handling.
        if (id == R.id.action_more) {
            showOptionsWindow(findViewById(R.id.action_more));
        } else {
            isHandle = super.onOptionsItemSelected(item);
        }
        return isHandle;
    }

    private void showOptionsWindow(View v) {
        if (mOptionsView == null) {
            int width = getResources().getDimensionPixelSize(R.dimen.menu_list_width);
            mOptionsView = new MenuPopupWindow(this, width, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only one item, the unbind text, is added, so position 0 in onItemClick is the unbind
            // choice.
            String[] strArr = new String[]{getString(R.string.text_unbind_card)};
            mOptionsView.setItems(strArr, this);
        }
        mOptionsView.show(v);
    }

    private void unbindBankCard() {
        showProgressDialog();
        mHandler.removeDoctorBank(LocalConfig.getUserId(), mListener);
    }

    private void getBankInfo() {
        showProgressDialog();
        mHandler.getDoctorBankInfo(LocalConfig.getUserId(), this);
    }

    private void updateCardView(BankCard card) {
        mCardNum = card.BankNumber;
        mTvBankName.setText(card.BankName);
        // Splits the masked text at its last '*'. For "6222021234567890" the masked text is "****
        // **** **** *890 ", so the number view gets "890 " and the hidden view gets "**** ****
        // **** *". With no '*' (three characters or fewer, or empty), idx is -1 and the whole text
        // goes to the number view.
        String visible = getVisibleText(mCardNum);
        int idx = visible.lastIndexOf("*");
        mTvCardNumber.setText(visible.substring(idx + 1));
        mTvInvisibleNumber.setText(visible.substring(0, idx + 1));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels only requests tied to mListener, the unbind callback; the bank-info request uses
        // the activity as its listener.
        DoctorRequestHandler.newInstance(this).cancelRequest(mListener);
    }

    /**
     * Masks every character except the final three, and appends a space after every fourth
     * character, including after the last one when the length is a multiple of four. Null or empty
     * input gives "", and input of three characters or fewer is returned unmasked.
     */
    private String getVisibleText(String cardNum) {
        String result = cardNum;
        if (TextUtils.isEmpty(cardNum)) {
            result = "";
        } else if (cardNum.length() > 3) {

            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < cardNum.length(); i++) {
                if (i > cardNum.length() - 4) {
                    stringBuilder.append(cardNum.charAt(i));
                } else {
                    stringBuilder.append("*");
                }
                if (i % 4 == 3) {
                    stringBuilder.append(" ");
                }
            }
            result = stringBuilder.toString();
        }
        return result;
    }

    @Override
    public void onSuccess(ResponseResult<BankCard> result) {
        dismissProgressDialog();
        // A card without an IdentificationId counts as no card: nothing is stored and the views
        // keep their layout defaults.
        if (result.ErrorCode == 0 ) {
            if (result.mResultResponse != null && !TextUtils.isEmpty(result.mResultResponse.IdentificationId)) {
                LocalConfig.setBankCard(result.mResultResponse);
                updateCardView(result.mResultResponse);
            }
        } else {
            ResultHandler.handleCodeError(this, result);
        }
    }

    @Override
    public void onFailure(ResponseResult<BankCard> errorResult) {
        dismissProgressDialog();
        ResultHandler.handleErrorMsg(errorResult);
    }

    private HttpSyncHandler.OnResponseListener<ResultParam> mListener = new HttpSyncHandler.OnResponseListener<ResultParam>() {
        @Override
        public void onSuccess(ResponseResult<ResultParam> result) {
            dismissProgressDialog();
            if (result.ErrorCode != 0) {
                ResultHandler.handleCodeError(MyBankCardActivity.this, result);
            } else
            {
                // On success the server's message is shown, then the cached card and the bind flag
                // are cleared so other screens read no bound card, and the page closes.
                DialogUtils.showErrorMsg(MyBankCardActivity.this, result.ErrorMessage);
                LocalConfig.setBankCard(null);
                LocalConfig.putInt("doc_IsBindBank", 0);
                finish();
            }
        }

        @Override
        public void onFailure(ResponseResult<ResultParam> errorResult) {
            dismissProgressDialog();
            ResultHandler.handleErrorMsg(errorResult);
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(position == 0)
        {
            unbindBankCard();
        }
    }
}
