/*
 * Displays one Medication as a drug name, with its specification in brackets when present, and a
 * usage line. Its child views are found by id in onFinishInflate, so setData can only be used
 * after the view has been inflated. getMedicineData writes the shown usage text back into the same
 * Medication it was given and returns that object.
 */
package com.welrenix.doctor.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrenix.doctor.R;
import com.welrenix.library.entity.Medication;

public class ShowDrugView extends RelativeLayout implements View.OnClickListener
{
    private View mDeleteView;
    private TextView mNameView;
    private TextView mUsageView;
    private Medication mData;
    private Context mContext;
    public ShowDrugView(Context context)
    {
        super(context);
        mContext = context;
    }

    public ShowDrugView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
    }

    public ShowDrugView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        mContext = context;
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // These lookups need the child views from the inflated layout; until this runs, the fields
        // are null.
        mDeleteView = findViewById(R.id.btn_del_medicine);
        mNameView = (TextView) findViewById(R.id.tv_drug_name);
        mUsageView = (TextView) findViewById(R.id.tv_usage);
        mDeleteView.setOnClickListener(this);
    }

    public void setData(Medication med)
    {
        mData = med;
        mNameView.setText(med.DrugName);
        // An empty or null specification adds nothing, so the name shows alone, with no brackets.
        if(!TextUtils.isEmpty(med.Specification))
        {
            mNameView.append("(" + med.Specification + ")");
        }
        mUsageView.setText(med.formatUsage(mContext));
    }

    public Medication getMedicineData()
    {
        // Changes the object passed to setData rather than a copy. It needs setData to have run
        // first, as mData is null until then.
        mData.Usage = mUsageView.getText().toString().trim();
        return mData;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_del_medicine:
                break;
            default:
                break;
        }
    }
}
