/*
 * Shows a list of strings through Android data binding. Each row is inflated from
 * item_address_list_new with DataBindingUtil, using the layoutInflater inherited from
 * BaseObserableAdapter. The resulting ItemAddressBinding is kept in a holder stored in the row's
 * tag. Every bind passes the string at that position to setShowString. The ObservableList and
 * context are handed to the base class, which supplies getItem.
 */
package com.welrenix.doctor.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.adapter.base.BaseObserableAdapter;
import com.welrenix.doctor.databinding.ItemAddressBinding;

public class StringObservableAdapter extends BaseObserableAdapter<String> {
    public StringObservableAdapter(Context context, ObservableList<String> data) {
        super(context, data);
    }

    @Override
    public View getBaseConvertView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null){
            // Inflating through DataBindingUtil returns the binding, whose root becomes the row.
            // The same root is passed to ButterKnife, so mTvShow points into the bound layout.
            ItemAddressBinding binding = DataBindingUtil.inflate(layoutInflater, R.layout.item_address_list_new, parent, false);
            convertView = binding.getRoot();
            holder = new ViewHolder(convertView, binding);
            convertView.setTag(holder);
        }
        else{
            holder = (ViewHolder) convertView.getTag();
        }
        // The binding is reused from the tag on recycled rows, so only the bound string changes
        // between positions.
        holder.binding.setShowString(getItem(position));
        return convertView;
    }

    class ViewHolder{
        @InjectView(R.id.tv_show)
        TextView mTvShow;

        ItemAddressBinding binding;

        public ViewHolder(View itemView, ItemAddressBinding binding) {
            ButterKnife.inject(this, itemView);
            this.binding = binding;
        }
    }
}
