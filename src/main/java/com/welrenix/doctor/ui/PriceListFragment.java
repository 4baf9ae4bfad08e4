/*
 * Lists preset prices from the arguments, plus a footer row for a custom price, and reports the
 * choice by posting a PriceEvent on EventBus and finishing the host activity. Choosing the footer
 * opens SingleFragmentActivity with SingleLineTextOfPriceFragment and tag 10. The typed value
 * comes back as an EventInputInfo event, and onEventMainThread turns it into a PriceEvent. The
 * fragment registers with EventBus in onCreateView and unregisters in onDestroyView, so events
 * reach it only while its views exist.
 */
package com.welrenix.doctor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.adapter.BaseAdapter;
import com.welrenix.doctor.utils.IntentUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PriceListFragment extends BaseFragment{

    /**
     * Required argument: the preset prices as an Integer ArrayList; init() throws when it is
     * absent or empty.
     */
    public static final String PARAM_PRICE_LIST = "param_price_list";
    /**
     * Current price argument, divided by 100 before it is compared with the presets.
     */
    public static final String PARAM_PRICE_CURRENT = "param_price_current";

    @InjectView(R.id.listView)
    ListView mListView;
    PriceAdapter adapter;
    View bottomView;

    /**
     * The preset price to show as selected; it becomes -1 when the custom row is chosen, so no
     * preset stays highlighted.
     */
    private int selectedValue;

    public PriceListFragment newInstanc(int currentPrice){
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.fragment_price_list,container,false);
        ButterKnife.inject(this, view);
        init();
        return view;
    }

    private void init() {
        ArrayList<Integer> priceList = getArguments().getIntegerArrayList(PARAM_PRICE_LIST);
        if(priceList == null || priceList.isEmpty()){
            throw new RuntimeException("need param: "+PARAM_PRICE_LIST);
        }

        // Integer division truncates, for example 5000 gives 50 and 5050 also gives 50; a missing
        // argument reads as 0.
        int current = getArguments().getInt(PARAM_PRICE_CURRENT)/100;
        boolean contains = false;
        if(priceList.contains(current)){
            selectedValue = current;
            contains = true;
        }
        bottomView = LayoutInflater.from(getActivity()).inflate(R.layout.item_price_list_bottom, null, false);
        // The footer is added before setAdapter, which ListView requires on older platform
        // versions.
        mListView.addFooterView(bottomView);
        TextView tvPrice = (TextView) bottomView.findViewById(R.id.tvPrice);
        tvPrice.setText(getString(R.string.tip_price_custom));
        TextView tvPriceRight = (TextView) bottomView.findViewById(R.id.tvPriceRight);
        // When the current price is not a preset, the footer shows it on the right; for example
        // current 30 with presets [20, 50] shows 30 formatted by tip_unit_price_1.
        tvPriceRight.setText(!contains?getString(R.string.tip_unit_price_1, current):"");

        adapter = new PriceAdapter(getActivity(),priceList);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Counts the visible child rows minus the footer views. The loop below casts each
                // row's tag to PriceItemViewHolder, so this count must not cover the footer.
                int cc = parent.getChildCount()-mListView.getFooterViewsCount();
                int size = adapter.getCount();
                // There are no header views, so any position at or past the adapter count is the
                // footer; with 3 presets, position 3 is the custom row.
                if(position >= size){
                    selectedValue = -1;
                    //自定义
                    Intent intent = IntentUtils.getIntent(getActivity(), SingleFragmentActivity.class);
                    intent.putExtra("class_fragment", SingleLineTextOfPriceFragment.class.getName());
                    final Bundle args = new Bundle();
                    args.putString("param_title", getString(R.string.title_price_setting_custom));
                    args.putString("hint", getString(R.string.hint_input_digit));
                    args.putString("unit", getString(R.string.tip_unit));
                    args.putInt("param_type_data_callback", 1);
                    // Tag 10 is the value onEventMainThread checks, so only answers from this
                    // custom-price screen are handled.
                    args.putInt("tag", 10);
                    intent.putExtra("arguments_to_fragment", args);
					startActivityForResult(intent, 10);
                }
                else{
                    //设置item为未选中
                    for(int i=0;i<cc;i++){
                        PriceItemViewHolder holder = (PriceItemViewHolder) parent.getChildAt(i).getTag();
                        holder.mTvPrice.setSelected(false);
                    }
                    int data = adapter.getItem(position);
                    selectedValue = data;
                    PriceItemViewHolder holder = (PriceItemViewHolder) view.getTag();
                    holder.mTvPrice.setSelected(true);
                    EventBus.getDefault().post(new PriceEvent(data));//手动发送价格选择
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * EventBus calls this on the main thread. An empty input means price 0 with the "free" label;
     * otherwise the text is parsed with Integer.valueOf, which throws NumberFormatException on
     * non-numeric input.
     */
    public void onEventMainThread(SingleLineTextFragment.EventInputInfo event){
        if(10 == event.tag){
            String price = getString(R.string.tip_free);
            int value = 0;
            if(!TextUtils.isEmpty(event.data)){
                value =Integer.valueOf(event.data);
                price = getString(R.string.tip_unit_price_1, String.valueOf(value));
            }
            TextView tvPriceRight = (TextView) bottomView.findViewById(R.id.tvPriceRight);
            tvPriceRight.setText(price);
            EventBus.getDefault().post(new PriceEvent(value));
            getActivity().finish();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        ButterKnife.reset(this);
    }

    /**
     * Inner (non-static) event type carrying the chosen price in the same units as the presets,
     * that is, already divided by 100.
     */
    public class PriceEvent {
        public int price;
        public PriceEvent(int value){
            price = value;
        }
    }

    /**
     * Rows reuse their holder through the view tag. The selected state is set again on every bind
     * because recycled views keep the state of the price they showed before.
     */
    class PriceAdapter extends BaseAdapter<Integer> {

        public PriceAdapter(Context context,List<Integer> data) {
            super(context, data);
        }

        @Override
        public View getBaseConvertView(int position, View convertView, ViewGroup parent) {
            PriceItemViewHolder holder = null;
            if( convertView == null){
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_price_list,parent,false);
                holder = new PriceItemViewHolder(convertView);
                convertView.setTag(holder);
            }
            else{
                holder = (PriceItemViewHolder) convertView.getTag();
            }
            int v = getItem(position);
            holder.mTvPrice.setText(getString(R.string.tip_unit_price_1, String.valueOf(v)));
            // The last preset row hides its divider so no line is drawn above the custom footer.
            if(position == getCount()-1){
                holder.line.setVisibility(View.GONE);
            }
            else{
                holder.line.setVisibility(View.VISIBLE);
            }
            holder.mTvPrice.setSelected(selectedValue == v);
            return convertView;
        }
    }
    /**
     * Holds a row's price text and divider, bound by Butter Knife from the row root.
     */
    static class PriceItemViewHolder{
        @InjectView(R.id.tvPrice)
        TextView mTvPrice;
        @InjectView(R.id.line)
        View line;
        public PriceItemViewHolder(View rootView) {
            ButterKnife.inject(this, rootView);
        }
    }
}
