/*
 * Shows a searchable list of entries and returns the tapped entry as the hosting activity's
 * result. A subclass supplies the full list by overriding configDataSource. When that returns a
 * list, init builds an adapter over it, and each edit of the search field refilters a fresh copy
 * of the source by substring match on likeMatchName. Tapping a row wraps the entry and the
 * PARAM_TAG argument in an EventSearchInfo, sets it as a RESULT_OK extra named "extra", and
 * finishes the activity.
 */
package com.welrenix.doctor.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.adapter.BaseAdapter3;
import com.welrenix.doctor.view.SearcheView;
import com.welrenix.library.util.InputMethodUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * This fragment is to list the result you can search.
 * Override {@link #configDataSource()} to supply the data to list and filter.
 */
public class SearchListFragment<T extends BaseAdapter3.Entry<String, D>, D extends Parcelable> extends BaseFragment
        implements SingleFragmentActivity.IOnBackPressedCallBackV2{
    public static final String PARAM_TEXT = "text";
    public static final String PARAM_HINT = "hint";
    public static final String PARAM_TAG = "tag";

    @InjectView(R.id.searchView)
    SearcheView mSearchView;
    @InjectView(R.id.listView)
    ListView mListView;

    /**
     * Taken from the search view after injection; both the text watcher and the keyboard hiding
     * use it.
     */
    EditText mEtInput;

    /**
     * Created only when configDataSource returns a non-null list.
     */
    private BaseAdapter3 adapter;
    /**
     * Parcelable carrier for an int tag and one Parcelable payload. The payload travels inside a
     * nested Bundle under the key "DATA".
     */
    public static class EventSearchInfo<T extends Parcelable> implements Parcelable{
        public int tag;
        public T data;

        public EventSearchInfo(int tag,T data) {
            this.tag =tag;
            this.data = data;
        }
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.tag);
            Bundle bundle= new Bundle();
            bundle.putParcelable("DATA", this.data);
            dest.writeBundle(bundle);
        }

        public EventSearchInfo() {
        }

        /**
         * Reads in the same order writeToParcel wrote: the int tag first, then the Bundle. The
         * class loader is set before getParcelable so the Bundle can create the payload's class
         * while unmarshalling.
         */
        protected EventSearchInfo(Parcel in) {
            this.tag = in.readInt();
            Bundle bundle= in.readBundle();
            bundle.setClassLoader(getClass().getClassLoader());
            this.data = (T)bundle.getParcelable("DATA");
        }

        public static final Parcelable.Creator<EventSearchInfo> CREATOR = new Parcelable.Creator<EventSearchInfo>() {
            public EventSearchInfo createFromParcel(Parcel source) {
                return new EventSearchInfo(source);
            }

            public EventSearchInfo[] newArray(int size) {
                return new EventSearchInfo[size];
            }
        };
    }

    @Override
    public View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_seach_list, container, false);
        ButterKnife.inject(this, view);
        mEtInput = mSearchView.searchEditText;
        // An optional "param_title" argument replaces the activity title; a missing bundle or an
        // empty title keeps the current one.
        final String title = getArguments() == null ? null : getArguments().getString("param_title");
        if(!TextUtils.isEmpty(title)){
            getActivity().setTitle(title);
        }
        // The source is passed to init unfiltered, so the list first shows every entry.
        init(configDataSource());
        return view;
    }

    private void init(final List<T> data) {
        mEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filtering runs after every edit and always uses the whole current text.
                SearchListFragment.this.onTextChanged(s.toString());
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The PARAM_TAG argument is copied into the result unchanged.
                int tag = getArguments().getInt(PARAM_TAG);
                Object object = parent.getAdapter().getItem(position);
                // A row that is not a BaseAdapter3.Entry ends in a RuntimeException instead of a
                // result.
                if (!(object instanceof BaseAdapter3.Entry))
                    throw new RuntimeException("The type of Item-Object of Listview Adapter must be subclass of BaseAdapter3.Entry");
                BaseAdapter3.Entry entry = (BaseAdapter3.Entry) object;
                EventSearchInfo eventManageCategory = new EventSearchInfo(tag, entry);
                Intent intent = new Intent();
                intent.putExtra("extra", eventManageCategory);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });

        // With no configured source, no adapter is set and the list stays empty.
        if (isConfigDataSource()) {
            adapter = new BaseAdapter3<T, D>(getActivity(), data) {

                @Override
                public View getBaseConvertView(int position, View convertView, ViewGroup parent) {
                    ViewHolder holder;
                    // Rows are recycled: a row is inflated and its holder stored in the tag only
                    // once. Later reuses read the holder back instead of looking the view up
                    // again.
                    if (convertView == null) {
                        convertView = SearchListFragment.this.getActivity().getLayoutInflater().inflate(R.layout.item_single_text_choose, parent, false);
                        holder = new ViewHolder(convertView);
                        convertView.setTag(holder);
                    } else {
                        holder = (ViewHolder) convertView.getTag();
                    }
                    T data = getItem(position);
                    holder.showTextView.setText(data.showName);
                    return convertView;
                }
            };
            mListView.setAdapter(adapter);
        }
    }

    /**
     * Caches the row's text view, injected once for each inflated row.
     */
    class ViewHolder {
        @InjectView(R.id.tv_hospital)
        public TextView showTextView;

        public ViewHolder(View rootView) {
            ButterKnife.inject(this, rootView);
        }
    }

    /**
     * Each call asks configDataSource again and keeps, in source order, the entries whose
     * likeMatchName contains text, matching case by case. For example, "an" keeps "Canton" but not
     * "AN". Empty text matches every entry. The adapter's contents are replaced with the result.
     */
    protected void onTextChanged(String text) {
        List<T> datas = new ArrayList<>();
        if(isConfigDataSource()){
            List<T> data = configDataSource();
            for(T t: data){
                if(t.likeMatchName.contains(text)){
                    datas.add(t);
                }
            }
        }

        adapter.addDataAfterClean(datas);
        adapter.notifyDataSetChanged();
    }


    /**
     * Decides by calling configDataSource itself, so an override that builds its list does that
     * work here as well as where the list is used.
     */
    private boolean isConfigDataSource(){
        //如果用默认的配置数据源
        return (configDataSource() != null);
    }

    /**
     * The default null means no list and no adapter; subclasses override this to supply entries.
     */
    protected List<T> configDataSource(){
        return null;
    }





    @Override
    public void onDestroyView() {
        // Nulls the injected views so the fragment keeps no references to the destroyed view tree.
        ButterKnife.reset(this);
        super.onDestroyView();
    }

    @Override
    public boolean onPrePressBack(String acTitle) {
        InputMethodUtils.hide(getActivity(),mEtInput);
        return false;
    }
}
