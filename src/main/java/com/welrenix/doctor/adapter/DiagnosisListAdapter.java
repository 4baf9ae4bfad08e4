/*
 * Renders a date-grouped list of diagnosis records from the flattened nodes in mInfoListList,
 * which the base class supplies. getView picks one of three row layouts by node type, caches a
 * matching holder in the view's tag, and then fills the row. Date rows get a formatted timestamp.
 * Data rows get their title, a bound DiagnosisList and a photo grid. Each data row's photos are
 * cut from a fixed set of four image models by row position, and the detail text's top margin
 * depends on whether that cut is empty.
 */
package com.welrenix.doctor.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.adapter.base.BaseDateGroupListAdapter;
import com.welrenix.doctor.controller.FocusImgController;
import com.welrenix.doctor.databinding.ItemIllnessDataBinding;
import com.welrenix.doctor.entity.DiagnosisList;
import com.welrenix.doctor.utils.DateFormatUtil;
import com.welrenix.library.util.UIUtils;

import java.util.ArrayList;

/**
 * 问诊资料列表
 * 适配器
 */
public class DiagnosisListAdapter<T extends BaseDateGroupListAdapter.Entity> extends BaseDateGroupListAdapter<T> {

    public DiagnosisListAdapter(Context context, ArrayList<T> newsList, int resource) {
        super(context, newsList, resource);
    }

    @Override
    public View getView(int postion, View view, ViewGroup parent) {
        // Rows are looked up by position in the flattened node list, so the position has to be
        // within its bounds.
        Node node = mInfoListList.get(postion);
        ViewHolder viewHolder;
        if (view == null) {
            // node type: 0 = date header, 2 = no data, otherwise data item
            if (2 == node.type) {
                viewHolder = new DataNoViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.item_illness_data_no, parent, false);
            } else if (node.type == 0) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_illness_date, parent, false);
                viewHolder = new DateViewHolder(view);
            } else {
                // Data rows are inflated through data binding so that the holder can later push
                // the DiagnosisList into the layout with setInfo.
                ItemIllnessDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.item_illness_data, parent, false);
                view = binding.getRoot();
                viewHolder = new DataViewHolder(view);
                ((DataViewHolder) viewHolder).binding = binding;
            }
            view.setTag(viewHolder);
        } else {
            // The casts below rely on a recycled view carrying a holder that matches this node's
            // type.
            viewHolder = (ViewHolder) view.getTag();
        }

        // Only a date header at position 0 gets an 8dp top padding, and other headers are set to
        // zero, because a recycled view keeps whatever padding it had.
        if (node.type == 0) {
            if(postion == 0) {
                view.setPadding(0, UIUtils.dip2Px(mContext, 8), 0, 0);
            }else{
                view.setPadding(0, 0, 0, 0);
            }
        }

        if (2 != node.type) {
            if (node.type == 0) {
                // A date row's node object is a Long timestamp; it is passed as a string through
                // formatTo13 before it is formatted as year-month-day text.
                long date = (Long) node.object;
                DateViewHolder dh = (DateViewHolder) viewHolder;
                dh.mTvDate.setText(DateFormatUtil.formatTo_yyyy_MM_dd_1(DateFormatUtil.formatTo13(String.valueOf(date))));

            } else {
                DiagnosisList infoList = (DiagnosisList) node.object;
                // The record at position 1 has its Title blanked in place, so the change stays on
                // the shared DiagnosisList object.
                if(1 == postion ) {
                    infoList.Title = "";
                }

                DataViewHolder dh = (DataViewHolder) viewHolder;
                dh.mTvIllnessDetail.setText(infoList.Title);
                ArrayList<FocusImgController.FocusImgModel> ll = new ArrayList<>();
                FocusImgController.FocusImgModel fim = new FocusImgController.FocusImgModel();
                fim.focusImgUrl = "http://www.qqbody.com/uploads/allimg/201406/04-033859_499.jpg";
                FocusImgController.FocusImgModel fim2 = new FocusImgController.FocusImgModel();
                fim2.focusImgUrl = "http://a.hiphotos.baidu.com/image/pic/item/908fa0ec08fa513d1efcaed73f6d55fbb2fbd961.jpg";
                FocusImgController.FocusImgModel fim3 = new FocusImgController.FocusImgModel();
                fim3.focusImgUrl = "http://c.hiphotos.baidu.com/image/pic/item/241f95cad1c8a78623a2b3e26309c93d71cf5056.jpg";
                FocusImgController.FocusImgModel fim4 = new FocusImgController.FocusImgModel();
                fim4.focusImgUrl = "http://f.hiphotos.baidu.com/image/pic/item/f636afc379310a5566becb8fb24543a982261036.jpg";
                ll.add(fim);
                ll.add(fim2);
                ll.add(fim3);
                ll.add(fim4);
                // p mirrors ll as plain URL strings in the same order and becomes the binding's
                // photoList.
                ArrayList<String> p = new ArrayList<>();
                for (FocusImgController.FocusImgModel f :
                        ll) {
                    p.add(f.focusImgUrl);
                }

                ArrayList<FocusImgController.FocusImgModel> sub = new ArrayList<>();
                ArrayList<String> sub_ = new ArrayList<>();
                // Positions 1 to 3 take that many leading images, so position 2 gives two.
                // Position 0, and any position of 4 or more, leaves both lists empty.
                if (postion < p.size()) {
                    if (postion != 0) {
                        sub.addAll(ll.subList(0, postion));
                        sub_.addAll(p.subList(0, postion));
                    } else if (2 == postion) {
                        sub.clear();
                        sub_.clear();
                    }
                }

                infoList.photoList = sub_;
                dh.binding.setInfo(infoList);


                // The detail text's top margin is 16dp when photos exist and zero otherwise; it is
                // set on every bind because the view may be reused.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) dh.mTvIllnessDetail.getLayoutParams();
                if (infoList.photoList == null || infoList.photoList.isEmpty()) {
                    lp.topMargin = 0;
                } else {
                    lp.topMargin = UIUtils.dip2Px(mContext, 16);
                }
                dh.mTvIllnessDetail.setLayoutParams(lp);
                // A new PhotoGridViewAdapter is built on each bind from the image models, not from
                // the string list.
                dh.mRecyclerView.setAdapter(new PhotoGridViewAdapter(mContext, sub));
            }
        }
        return view;
    }

    static class ViewHolder {
    }

    class DateViewHolder extends ViewHolder {
        @InjectView(R.id.vg_t)
        FrameLayout mVgT;
        @InjectView(R.id.vg_c)
        FrameLayout mVgC;
        @InjectView(R.id.vg_b)
        FrameLayout mVgB;
        @InjectView(R.id.tv_date)
        TextView mTvDate;

        DateViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    class DataViewHolder extends ViewHolder {
        @InjectView(R.id.vg_data)
        LinearLayout mVgData;
        @InjectView(R.id.recyclerView)
        GridView mRecyclerView;
        @InjectView(R.id.tv_illness_detail)
        TextView mTvIllnessDetail;

        ItemIllnessDataBinding binding;


        DataViewHolder(View view) {
            ButterKnife.inject(this, view);
            new LinearLayoutManager(mContext).setOrientation(0);
            new GridLayoutManager(mContext, 3).setOrientation(1);
        }
    }

    /**
     * Holder for no-data rows; it has no views and nothing is bound to it.
     */
    class DataNoViewHolder extends ViewHolder {

    }
}
