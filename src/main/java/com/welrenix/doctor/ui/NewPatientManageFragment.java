/*
 * Shows new patients in a RefreshListView. onCreateView inflates the layout, finds the list and at
 * once requests the current user's new-patient list from offset mBegin with a page size of 20. On
 * success an adapter is attached. Each row is inflated from item_new_patient_info, its views are
 * bound by a Butter Knife ViewHolder, and its action button opens CompleteMediaRecordActivity.
 */
package com.welrenix.doctor.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.entity.PatientInfo;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.doctor.utils.IntentUtils;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.view.RefreshListView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class NewPatientManageFragment extends Fragment {
    private RefreshListView mListView;
    /**
     * Start offset sent with the new-patient request, next to a fixed page size of 20.
     */
    private int mBegin;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_patient_manage, container, false);
        initView(view);
        // loadData must follow initView, because the success callback sets the adapter on
        // mListView, which initView finds.
        loadData();
        return view;
    }

    private void initView(View view) {
        mListView = (RefreshListView)view.findViewById(R.id.listview);

    }
    private void loadData(){
        DoctorRequestHandler.newInstance(getActivity()).getNewUserList(LocalConfig.getUserId(), mBegin, 20, new HttpSyncHandler.OnResponseListener<ArrayList<PatientInfo>>() {
            @Override
            public void onSuccess(ResponseResult<ArrayList<PatientInfo>> result) {
                mListView.setAdapter(new PatientInfoAdapter());
            }

            @Override
            public void onFailure(ResponseResult<ArrayList<PatientInfo>> errorResult) {

            }
        });
    }
    private class PatientInfoAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated and bound only when convertView is null. The holder is stored as
            // the row's tag, so recycled rows skip inflation and binding and get their holder back
            // from the tag.
            ViewHolder mHolder = null;
            if (convertView == null){
                convertView = getActivity().getLayoutInflater().inflate(R.layout.item_new_patient_info, parent, false);
                mHolder = new ViewHolder(getActivity(),convertView);
                convertView.setTag(mHolder);
                // The listener is attached once per inflated row and does not use the position, so
                // every row's button opens the same screen with no extras.
                mHolder.mBtnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentUtils.toOtherActivity(getActivity(), CompleteMediaRecordActivity.class);
                    }
                });
            }else {
                mHolder = (ViewHolder) convertView.getTag();
            }
            return convertView;
        }
    }
    public class ViewHolder{
        @InjectView(R.id.iv_user_head)
        CircleImageView mIvUserHead;
        @InjectView(R.id.tv_patient_name)
        TextView mTvPatientName;
        @InjectView(R.id.tv_time)
        TextView mTvTime;
        @InjectView(R.id.layout_patient_info)
        LinearLayout mLayoutPatientInfo;
        @InjectView(R.id.btn_action)
        Button mBtnAction;
        @InjectView(R.id.layout_question_list)
        LinearLayout mLayoutQuestionList;
        ViewHolder(Context context, View contentView){
            // All @InjectView fields are bound here, through the generated ViewInjector, before
            // the adapter reads mBtnAction.
            ButterKnife.inject(this, contentView);
        }
    }
}
