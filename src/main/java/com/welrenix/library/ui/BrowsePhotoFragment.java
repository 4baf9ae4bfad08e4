/*
 * Shows a swipeable, black-backed pager of images whose paths come from an Intent, and reports the
 * visible page to the host activity. newInstance flattens the Intent's single-path or path-array
 * extras into fragment arguments. onCreateView reads them back, builds the ViewPager with
 * PhotoAdapter and clamps the start page, while the page-change listener and onActivityCreated
 * both go through notifyBrowsePhoto. PhotoAdapter tags each ImageView with its position, so
 * rotateCurrent can find the page on screen and swap its bitmap for a turned copy.
 */
package com.welrenix.library.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.welrenix.library.network.AsyncImageLoader;
import com.welrenix.library.util.ImageUtils;

/**
 * 左右滑动浏览图片，可把当前图片左右旋转。
 * 图片地址可以是网址、"drawable://资源id" 或本地文件路径。
 * 参数来自启动浏览界面的 Intent：单张 "img_path"，或多张 "img_path_array" 加起始位置 "img_path_index"。
 */
public class BrowsePhotoFragment extends Fragment {
    /**
     * The same keys name the Intent extras and the fragment arguments.
     */
    private static final String EXTRA_IMG_PATH = "img_path";
    private static final String EXTRA_IMG_PATH_ARRAY = "img_path_array";
    private static final String EXTRA_IMG_PATH_INDEX = "img_path_index";

    public interface OnBrowsePhotoListener {
        /**
         * 当前显示第 index 张（从 0 开始），共 count 张
         */
        void onBrowsePhoto(int index, int count);
    }

    private ViewPager mViewPager;
    private String[] mPhotoPaths;
    private OnBrowsePhotoListener mOnBrowsePhotoListener;
    private DisplayImageOptions mOptions;

    /**
     * The array extra wins over the single path, so an Intent carrying both shows only the array.
     * A missing or empty single path gives an empty array: the pager then has no pages and the
     * listener is never called. The index is copied unchecked and is range-checked in
     * onCreateView.
     */
    public static BrowsePhotoFragment newInstance(Intent intent) {
        BrowsePhotoFragment fragment = new BrowsePhotoFragment();
        Bundle args = new Bundle();
        String[] paths = intent.getStringArrayExtra(EXTRA_IMG_PATH_ARRAY);
        if (paths == null) {
            String path = intent.getStringExtra(EXTRA_IMG_PATH);
            paths = TextUtils.isEmpty(path) ? new String[0] : new String[]{path};
        }
        args.putStringArray(EXTRA_IMG_PATH_ARRAY, paths);
        args.putInt(EXTRA_IMG_PATH_INDEX, intent.getIntExtra(EXTRA_IMG_PATH_INDEX, 0));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnBrowsePhotoListener) {
            mOnBrowsePhotoListener = (OnBrowsePhotoListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mOnBrowsePhotoListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // newInstance always stores an array, so this is non-null for fragments made through it.
        mPhotoPaths = getArguments().getStringArray(EXTRA_IMG_PATH_ARRAY);
        // Images are cached in memory and on disk, so swiping back to a page can reuse the earlier
        // load.
        mOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
        mViewPager = new ViewPager(getActivity());
        mViewPager.setBackgroundColor(Color.BLACK);
        mViewPager.setAdapter(new PhotoAdapter());
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                notifyBrowsePhoto(position);
            }
        });
        // An out-of-range start falls back to the first page: index 5 with three paths, or -1,
        // both show page 0. With no paths, 0 is kept and the pager stays empty.
        int index = getArguments().getInt(EXTRA_IMG_PATH_INDEX, 0);
        if (index < 0 || index >= mPhotoPaths.length) {
            index = 0;
        }
        mViewPager.setCurrentItem(index);
        return mViewPager;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The page listener only fires on changes, so the first page is reported here.
        notifyBrowsePhoto(mViewPager.getCurrentItem());
    }

    /**
     * Positions are 0-based and the count is the number of paths, e.g. (2, 3) for the last of
     * three. Nothing is reported for an empty list or when no host listener is attached.
     */
    private void notifyBrowsePhoto(int position) {
        if (mOnBrowsePhotoListener != null && mPhotoPaths.length > 0) {
            mOnBrowsePhotoListener.onBrowsePhoto(position, mPhotoPaths.length);
        }
    }

    /**
     * 当前图片逆时针转 90 度
     */
    public void rotateCurrentLeft() {
        rotateCurrent(-90);
    }

    /**
     * 当前图片顺时针转 90 度
     */
    public void rotateCurrentRight() {
        rotateCurrent(90);
    }

    /**
     * Turns the visible image by degree and shows the turned bitmap in place of the old one, so
     * calls add up: two left turns give 180 degrees. The turn lives only in that ImageView. Once
     * the adapter destroys the page and builds it again, the image is loaded afresh without the
     * turn.
     */
    private void rotateCurrent(int degree) {
        if (mViewPager == null) {
            return;
        }
        // The Integer tag set in instantiateItem is matched with equals, so the current position
        // finds its page. A page not yet created gives null, and the call does nothing.
        View view = mViewPager.findViewWithTag(mViewPager.getCurrentItem());
        if (!(view instanceof ImageView)) {
            return;
        }
        ImageView imageView = (ImageView) view;
        Drawable drawable = imageView.getDrawable();
        // Nothing to turn until the image has loaded.
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            imageView.setImageBitmap(ImageUtils.rotateBitmap(bitmap, degree));
        }
    }

    /**
     * Local file paths need the file:// scheme for the image loader; other forms are passed on.
     */
    private static String toImageUri(String path) {
        if (path != null && path.startsWith("/")) {
            return "file://" + path;
        }
        return path;
    }

    private class PhotoAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mPhotoPaths.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page key returned by instantiateItem is the ImageView itself, which lets
            // destroyItem cast it back and remove it.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The tag lets the rotate buttons find the page on screen.
            imageView.setTag(position);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Loads asynchronously with the shared options. Until the load finishes, the ImageView
            // holds no BitmapDrawable, and rotateCurrent checks for exactly that.
            AsyncImageLoader.load(toImageUri(mPhotoPaths[position]), imageView, mOptions, null);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
