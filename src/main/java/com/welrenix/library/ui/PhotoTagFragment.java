/*
 * Builds in code a black screen with a local photo on top, a hint line and a horizontally
 * scrolling row of tag buttons, and reports the chosen tag to the host activity. onCreateView
 * makes one TextView per entry of R.array.photo_tag_text and stores the entry's index as a string
 * tag. Each click goes through onTagClick, which keeps mCheckedTagView as the only highlighted tag
 * and passes its text and index to OnPhotoTagChoosedListener. setTagChecked is the one place that
 * sets the checked and unchecked colours.
 */
package com.welrenix.library.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrenix.library.R;
import com.welrenix.library.network.AsyncImageLoader;
import com.welrenix.library.util.UIUtils;

/**
 * 给一张本地照片选标签：上方显示照片，下方是标签（R.array.photo_tag_text），点一个即选中。
 * 标签代码为它在数组中的序号（"0"、"1"…）。
 */
public class PhotoTagFragment extends Fragment {
    private static final String ARG_PHOTO_PATH = "photo_path";
    private static final String ARG_TARGET_CLASS = "target_class";

    /**
     * photoTagTitle is the tag's visible text and photoTagCode is its index in the string array,
     * e.g. "2" for the third entry.
     */
    public interface OnPhotoTagChoosedListener {
        void onPhotoTagChoosed(String photoTagTitle, String photoTagCode);
    }

    private OnPhotoTagChoosedListener mOnPhotoTagChoosedListener;
    /**
     * The tag currently highlighted; null until the first click.
     */
    private TextView mCheckedTagView;

    /**
     * @param photoPath       本地照片路径
     * @param targetClassName 选好标签后要打开的界面类名，由宿主使用，随参数保存
     */
    public static PhotoTagFragment newInstance(String photoPath, String targetClassName) {
        PhotoTagFragment fragment = new PhotoTagFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PHOTO_PATH, photoPath);
        args.putString(ARG_TARGET_CLASS, targetClassName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnPhotoTagChoosedListener) {
            mOnPhotoTagChoosedListener = (OnPhotoTagChoosedListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mOnPhotoTagChoosedListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int padding = getResources().getDimensionPixelSize(R.dimen.common_padding);
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.BLACK);

        ImageView photoView = new ImageView(getActivity());
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Height 0 with weight 1 gives the photo all the height left over after the hint and the
        // tag row.
        root.addView(photoView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // Missing arguments or an empty path leave the photo area blank instead of failing.
        String photoPath = getArguments() == null ? null : getArguments().getString(ARG_PHOTO_PATH);
        if (!TextUtils.isEmpty(photoPath)) {
            AsyncImageLoader.load(photoPath.startsWith("/") ? "file://" + photoPath : photoPath, photoView);
        }

        TextView hintView = new TextView(getActivity());
        hintView.setText(R.string.please_choose_phototag);
        hintView.setTextColor(getResources().getColor(R.color.white));
        hintView.setPadding(padding, padding, padding, 0);
        root.addView(hintView);

        HorizontalScrollView scrollView = new HorizontalScrollView(getActivity());
        LinearLayout tagLayout = new LinearLayout(getActivity());
        tagLayout.setOrientation(LinearLayout.HORIZONTAL);
        tagLayout.setPadding(padding, padding, padding, padding);
        scrollView.addView(tagLayout);
        root.addView(scrollView);

        String[] tags = getResources().getStringArray(R.array.photo_tag_text);
        for (int i = 0; i < tags.length; i++) {
            final TextView tagView = new TextView(getActivity());
            tagView.setText(tags[i]);
            // This index string is the code sent to the listener, so reordering the string array
            // changes the codes.
            tagView.setTag(String.valueOf(i));
            tagView.setGravity(Gravity.CENTER);
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tagView.setPadding(padding * 2, padding, padding * 2, padding);
            // Every tag starts unchecked; nothing is preselected.
            setTagChecked(tagView, false);
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the captured tagView, which is the same view that was clicked.
                    onTagClick(tagView);
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // An 8dp gap after each tag, converted to pixels for the screen density.
            params.rightMargin = UIUtils.dip2Px(getActivity(), 8);
            tagLayout.addView(tagView, params);
        }
        return root;
    }

    /**
     * Unchecks the previous tag before checking the new one, so at most one is highlighted.
     * Clicking the tag that is already chosen checks it again and reports it to the listener
     * again.
     */
    private void onTagClick(TextView tagView) {
        if (mCheckedTagView != null) {
            setTagChecked(mCheckedTagView, false);
        }
        mCheckedTagView = tagView;
        setTagChecked(tagView, true);
        if (mOnPhotoTagChoosedListener != null) {
            mOnPhotoTagChoosedListener.onPhotoTagChoosed(tagView.getText().toString(), (String) tagView.getTag());
        }
    }

    /**
     * Background and text colour change together: checked is white text on the highlight colour,
     * unchecked is primary text on the grid-line colour.
     */
    private void setTagChecked(TextView tagView, boolean checked) {
        tagView.setBackgroundColor(getResources().getColor(checked ? R.color.main_highlight : R.color.grid_line_normal_color));
        tagView.setTextColor(getResources().getColor(checked ? R.color.white : R.color.primary_text));
    }
}
