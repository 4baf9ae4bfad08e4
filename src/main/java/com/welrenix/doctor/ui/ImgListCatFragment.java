/*
 * Shows a grid of images from a String array of URLs passed under PARAM_DATA, and opens
 * BrowsePhotoActivity at the tapped position. onCreateView inflates and binds the views.
 * onActivityCreated then reads the array, from saved state first and arguments second, and wires
 * the adapter and click listener. onSaveInstanceState writes the array back so a recreated
 * fragment finds it again. GridImageAdapter loads each URL into its cell asynchronously, and
 * onDestroyView clears the bound views.
 */
package com.welrenix.doctor.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.adapter.BaseAdapter;
import com.welrenix.library.network.AsyncImageLoader;
import com.welrenix.library.view.InsideGridView;

import java.util.Arrays;
import java.util.List;

public class ImgListCatFragment extends BaseFragment
{
    public static final String PARAM_DATA = "param_data"; // String[]

    @InjectView(R.id.gridview)
    InsideGridView mGridview;
    @InjectView(R.id.tv_title)
    TextView mTvTitle;

    /**
     * Kept as a field so onSaveInstanceState can store it; null when neither saved state nor
     * arguments carried an array.
     */
    String[] imgUrl;

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_img_list_cat,
                container,
                false);
        // Must run before onActivityCreated, which dereferences mGridview and mTvTitle.
        ButterKnife.inject(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        mTvTitle.setText(R.string.text_clinic_img_cat);
        getActivity().setTitle(R.string.text_clinic_img_title);

        // Saved state wins over arguments, so after recreation the array written by
        // onSaveInstanceState is used.
        if(savedInstanceState != null){
            imgUrl = savedInstanceState.getStringArray(PARAM_DATA);
        } else {
            Bundle bundle = getArguments();
            imgUrl = bundle == null ? null : bundle.getStringArray(PARAM_DATA);
        }
        // With a null or empty array the grid gets no adapter and no click listener, so it stays
        // empty and taps do nothing.
        if(imgUrl != null && imgUrl.length > 0){
            mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Passes the whole array plus the tapped index; for example, position 2 opens
                    // the browser at the third URL.
                    BrowsePhotoActivity.intent2Here(getActivity(), imgUrl, position);
                }
            });
            // Arrays.asList wraps imgUrl without copying, so the adapter's list is backed by the
            // same array.
            GridImageAdapter adapter = new GridImageAdapter(getActivity(), Arrays.asList(imgUrl));
            mGridview.setAdapter(adapter);
        }
    }

    class GridImageAdapter extends BaseAdapter {
        public GridImageAdapter(Context context, List data) {
            super(context, data);
        }

        @Override
        public View getBaseConvertView(int position, View convertView, ViewGroup parent) {
            // Inflates a cell only when the grid has no recycled view to reuse.
            if(convertView == null){
                convertView = layoutInflater.inflate(R.layout.item_gridphoto_selected, parent, false);
            }

            ImageView imgPhoto = (ImageView) convertView.findViewById(R.id.iv_photo);
            // The cast assumes each item is a URL string, which holds for the list built from
            // imgUrl.
            AsyncImageLoader.load((String) getItem(position), imgPhoto);

            return convertView;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores null as well when no array was found; on restore, getStringArray then yields null
        // and the grid stays empty.
        outState.putStringArray(PARAM_DATA, imgUrl);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields so the fragment keeps no references to destroyed views.
        ButterKnife.reset(this);
    }

    @Deprecated
    public static class DataHolder implements Parcelable{
        public String urlThumb;
        public String urlOri;

        /**
         * Reads urlThumb and then urlOri, the same order writeToParcel writes them; changing one
         * order without the other swaps the two values.
         */
        protected DataHolder(Parcel in) {
            urlThumb = in.readString();
            urlOri = in.readString();
        }

        public DataHolder(String urlThumb, String urlOri) {
            this.urlThumb = null;
            this.urlOri = null;
            this.urlThumb = urlThumb;
            this.urlOri = urlOri;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(urlThumb);
            dest.writeString(urlOri);
        }

        public static final Creator<DataHolder> CREATOR = new Creator<DataHolder>() {
            @Override
            public DataHolder createFromParcel(Parcel in) {
                return new DataHolder(in);
            }

            @Override
            public DataHolder[] newArray(int size) {
                return new DataHolder[size];
            }
        };
    }

}
