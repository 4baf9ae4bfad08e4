/*
 * Shows a list of address-level entries backed by an observable list, and renders each entry's
 * text through an ItemAddressBinding. getBaseConvertView inflates a binding only for a new row. It
 * stores a ViewHolder that holds both the binding and the injected TextView in the row's tag, so
 * recycled rows reuse it. AddressType maps an integer order to one of four levels, each with a
 * display label in des. Data pairs a level with the string the row shows.
 */
package com.welrenix.doctor.adapter;

import android.content.Context;
import android.databinding.ObservableList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.adapter.base.BaseObserableAdapter;
import com.welrenix.doctor.databinding.ItemAddressBinding;

public class AddressEtcObservableAdapter extends BaseObserableAdapter<AddressEtcObservableAdapter.Data> {

    public AddressEtcObservableAdapter(Context context, ObservableList<Data> data) {
        super(context, data);
    }

    @Override
    public View getBaseConvertView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            ItemAddressBinding binding = ItemAddressBinding.inflate(layoutInflater, parent, false);
            // New rows are always marked as non-header items, and recycled rows keep the flag set
            // here.
            binding.setIsHeaderView(false);
            convertView = binding.getRoot();
            vh = new ViewHolder(convertView, binding);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        Data tempData = getItem(position);
        // Only the Data's text reaches the row; its type field is not shown.
        vh.binding.setShowString(tempData.data);
        return convertView;
    }

    class ViewHolder {
        @InjectView(R.id.tv_show)
        TextView mTvShow;

        ItemAddressBinding binding;

        public ViewHolder(View v, ItemAddressBinding binding) {
            ButterKnife.inject(this, v);
            this.binding = binding;
        }
    }

    public enum AddressType{
        PROVINCE(1, "城市选择"),
        CITY(2, "区域选择"),
        DISTRICT(3, "地区选择"),
        HOSPITAL(4, "医院选择");
        public int order;
        public String des;

        AddressType(int order, String des) {
            this.order = order;
            this.des = des;
        }

        /**
         * Maps order 1 to 4 onto PROVINCE through HOSPITAL in turn, and any other value, such as 0
         * or 7, falls back to PROVINCE.
         */
        public static AddressType get(int order) {
            AddressType address = PROVINCE;
            switch (order) {
                case 1:
                    address = PROVINCE;
                    break;
                case 2:
                    address = CITY;
                    break;
                case 3:
                    address = DISTRICT;
                    break;
                case 4:
                    address = HOSPITAL;
                    break;
            }
            return address;
        }
    }

    public static class Data {
        public AddressType type;
        public String data;

        public Data(AddressType type, String data) {
            this.type = type;
            this.data = data;
        }
    }
}
