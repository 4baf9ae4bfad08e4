/*
 * Edits one Medication through a usage grid, a frequency grid, a dose field, a quantity stepper
 * and a free-text field that replaces the normal fields when usage position 2 is picked. The
 * selection state lives in mResult and is filled by setData from a Medication, then changed by
 * grid taps and stepper buttons. getMedicineData checks that the required choices are made and
 * writes them back into the same Medication object that setData received. Views bind in
 * onFinishInflate, so setData and getMedicineData need inflation finished first.
 */
package com.welrenix.doctor.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrenix.doctor.R;
import com.welrenix.library.entity.Medication;
import com.welrenix.library.util.StringUtils;

public class DrugEditView extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener{
    /**
     * Index 0 is the usage position, index 1 the frequency position, and -1 means not chosen.
     * Index 2 is the quantity, which starts at 1.
     */
    private int[] mResult = {-1, -1, 1};
    private Medication mData;
    private TextView mNameView;
    private GridView mUsageView;
    private GridView mGridView;
    /**剂量**/
    private EditText mDosageView;
    private View mDecreaseView;
    /**用药数量**/
    private TextView mNumberView;
    private View mIncreaseView;
    private View mDeleteView;
    private EditText mOtherView;
    private View mNormalLayout;
    private View mOtherLayout;
    private Context mContext;

    public DrugEditView(Context context) {
        super(context);
        mContext = context;
    }

    public DrugEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public DrugEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mNameView = (TextView) findViewById(R.id.tv_title);

        mUsageView = (GridView) findViewById(R.id.gridview_usage);
        // A usage position is what mResult[0] stores, and getMedicineData turns it back into text
        // with the same R.array.usage.
        ArrayAdapter<String> mUsageAdapter = new ArrayAdapter<String>(mContext, R.layout.item_drug_usage, getResources().getStringArray(R.array.usage));
        mUsageView.setAdapter(mUsageAdapter);
        mUsageView.setOnItemClickListener(this);
        mGridView = (GridView) findViewById(R.id.gridview1);
        // A frequency position indexes Medication.FREQUENCY both here and in getMedicineData.
        ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(mContext, R.layout.item_drug_usage, Medication.FREQUENCY);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(this);

        mDosageView = (EditText) findViewById(R.id.et_dosage);
        mDecreaseView = findViewById(R.id.btn_decrease);
        mIncreaseView = findViewById(R.id.btn_increase);
        mNumberView = (TextView) findViewById(R.id.tv_number);
        mDeleteView = findViewById(R.id.btn_negative);
        mOtherView = (EditText) findViewById(R.id.et_other);
        mNormalLayout = findViewById(R.id.layout_normal);
        mOtherLayout = findViewById(R.id.layout_other);

        mDecreaseView.setOnClickListener(this);
        mIncreaseView.setOnClickListener(this);
    }

    /**
     * A non-negative isEdit shows the delete button. When the usage equals the btn_other string,
     * the free-text layout is shown with the stored explanation and the method returns early,
     * leaving dose, frequency and quantity untouched.
     */
    public void setData(final Medication med, int isEdit) {
        if (isEdit >= 0) {
            mDeleteView.setVisibility(VISIBLE);
        } else {
            mDeleteView.setVisibility(GONE);
        }
        mData = med;
        mNameView.setText(med.DrugName);
        if (!TextUtils.isEmpty(med.Specification)) {
            mNameView.append("\n" + med.Specification);
        }
        if (!TextUtils.isEmpty(med.Usage)) {
            showSelectedUsage(med.Usage);
            if (med.Usage.equals(mContext.getString(R.string.btn_other))) {
                showOtherOption(true);
                mOtherView.setText(med.Explanation);
                return;
            }
        }
        mDosageView.setText(mData.Dose);
        if (!TextUtils.isEmpty(med.Frequency)) {
            showSelectedFrequency(med.Frequency);
        }
        // An empty or non-integer quantity keeps the current count, which is 1 on a fresh view.
        if (!TextUtils.isEmpty(mData.Quantity) && StringUtils.isInteger(mData.Quantity)) {
            mResult[2] = Integer.valueOf(mData.Quantity);
        }
        mNumberView.setText(String.valueOf(mResult[2]));
        // A count of 1 is the floor, so the decrease button starts disabled there.
        if (mResult[2] == 1) {
            mDecreaseView.setEnabled(false);
        }
    }

    /**
     * tip_oral maps to 0, tip_external to 1 and any other text to 2.
     */
    private void showSelectedUsage(String data) {
        if(data.equals(mContext.getString(R.string.tip_oral))) {
            mResult[0] = 0;
        } else if(data.equals(mContext.getString(R.string.tip_external))) {
            mResult[0] = 1;
        } else {
            mResult[0] = 2;
        }

        // The 250 ms delay gives the grid time to create its children. Before that, getChildAt
        // returns null, and setChildSelected ignores null.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setChildSelected(mUsageView.getChildAt(mResult[0]), true);
            }
        }, 250);
    }
    private void showSelectedFrequency(String data) {
        mResult[1] = getFrequencyIndex(data);
        // Only positions 0 to 7 are highlighted, so an unknown frequency (-1) changes nothing on
        // screen.
        if (mResult[1] >= 0 && mResult[1] <= 7) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    setChildSelected(mGridView.getChildAt(mResult[1]), true);
                }
            }, 250);
        }
    }

    /**
     * Selection is shown by swapping the background drawable and, for text views, the text colour
     * between white and privacy_text.
     */
    private void setChildSelected(View view, boolean isSelect) {
        if(view == null)
            return;
        int colorId;
        if(isSelect) {
            view.setBackgroundResource(R.drawable.bg_attribute_selected);
            colorId = R.color.white;
        } else {
            view.setBackgroundResource(R.drawable.bg_attribute_normal);
            colorId = R.color.privacy_text;
        }
        if (view instanceof TextView) {
            ((TextView)view).setTextColor(getResources().getColor(colorId));
        }
    }

    /**
     * Linear search for an exact match. Returns -1 when the text is not in Medication.FREQUENCY.
     */
    private int getFrequencyIndex(String data) {
        int index = -1;
        int len = Medication.FREQUENCY.length;
        for(int i = 0; i < len; i++) {
            if(Medication.FREQUENCY[i].equals(data)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Returns null when no usage is chosen, when usage 2 has blank free text, or when another
     * usage lacks a frequency or a non-blank dose. On success it overwrites Usage, Quantity, Dose,
     * Explanation and, if chosen, Frequency on the Medication passed to setData.
     */
    public Medication getMedicineData() {
        if (mResult[0] < 0) {
            return null;
        } else {
            /** 非其他选项时，检查剂量和频率 **/
            if (mResult[0] == 2){
                if (TextUtils.isEmpty(mOtherView.getText().toString().trim())) {
                    return null;
                }
            } else if (mResult[1] < 0 || TextUtils.isEmpty(mDosageView.getText().toString().trim())) {
                return null;
            }
        }
        mData.Usage = mContext.getResources().getStringArray(R.array.usage)[mResult[0]];
        mData.Quantity = mNumberView.getText().toString();
        if (mResult[1] >= 0) {
            mData.Frequency = Medication.FREQUENCY[mResult[1]];
        }
        mData.Dose = mDosageView.getText().toString().trim();
        mData.Explanation = mOtherView.getText().toString().trim();
        return mData;
    }

    /**
     * Builds "usage frequency dose", for example "0 3 10mg", with -1 for an unchosen grid.
     */
    public String formatData() {
        String stringBuilder = mResult[0] + " " +
                mResult[1] + " " +
                mDosageView.getText().toString().trim();
        return stringBuilder;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_decrease:
                updateQuantity(false);
                break;
            case R.id.btn_increase:
                updateQuantity(true);
                break;
        }
    }

    /**
     * The quantity never goes below 1. Pressing decrease at 1 only disables the button.
     */
    private void updateQuantity(boolean increase) {
        if (increase) {
            mResult[2]++;
            mDecreaseView.setEnabled(true);
        } else {
            if (mResult[2] <= 1) {
                mResult[2] = 1;
                mDecreaseView.setEnabled(false);
                return;
            }
            mResult[2]--;
            mDecreaseView.setEnabled(true);
        }
        mNumberView.setText(String.valueOf(mResult[2]));
    }

    private void showOtherOption(boolean showOther) {
        mNormalLayout.setVisibility(showOther ? GONE : VISIBLE);
        mOtherLayout.setVisibility(showOther ? VISIBLE : GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid is identified by its id. Any parent other than the frequency grid counts as the
        // usage grid, where position 2 reveals the free-text layout.
        parent.getChildAt(position).setSelected(true);
        if (parent.getId() == mGridView.getId()) {
            mResult[1] = position;
        } else {
            mResult[0] = position;
            showOtherOption(position == 2);
        }
        int len = parent.getChildCount();
        // Recolours every visible child so that only the tapped position looks selected.
        for (int i = 0; i < len; i++) {
            if (position != i) {
                setChildSelected(parent.getChildAt(i), false);
            } else {
                setChildSelected(parent.getChildAt(i), true);
            }
        }
    }
}
