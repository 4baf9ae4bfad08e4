package com.welrenix.doctor.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Auto-scrolling image carousel on a ViewPager with a row of indicator dots. Call init first, then
 * reset with data.
 */
public class FocusImgController {

    private Context context = null;
    private Activity activity = null;

    private ViewPager viewPager = null;
    private int currentItemIndex = 0;

    private List<FocusImgModel> focusImgModelList = null;

    private long rateMillis = 1000;
    ViewPagerTimerTask vptt = null;


    int idItemView;
    int idImageView;

    LinearLayout indicatorView;
    int selectorIndicator;
    int indicatorMarginPx;
    ArrayList<ImageView> indicatorList = new ArrayList<ImageView>();

    /**
     * A null or empty list is ignored and the current pages stay. Otherwise the list is kept by
     * reference, not copied, so a later onDestroy also clears the caller's list.
     */
    public FocusImgController reset(List<FocusImgModel> data) {
        if (null != data && !data.isEmpty()) {
            onDestroy();
            focusImgModelList = data;
            initFocusImg(data);
        }
        return this;
    }

    public FocusImgController init(Context context,
                                   ViewPager viewPager,
                                   int idItemView,
                                   int idImageView,
                                   LinearLayout indicatorView,
                                   int selectorIndicator,
                                   int indicatorMarginPx) {

        this.context = context;
        // Throws ClassCastException unless context is an Activity; its inflater builds the pages.
        this.activity = (Activity) context;
        this.viewPager = viewPager;

        this.idItemView = idItemView;
        this.idImageView = idImageView;

        this.indicatorView = indicatorView;
        this.selectorIndicator = selectorIndicator;
        this.indicatorMarginPx = indicatorMarginPx;
        return this;
    }

    /**
     * Must be set before reset, because the timer reads rateMillis only when initFocusImg starts
     * it.
     */
    public FocusImgController atRate(long rateMillis) {
        this.rateMillis = rateMillis;
        return this;
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int arg0) {
            setIndicatorPosition(arg0);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    private void setIndicatorPosition(int position) {
        int size = indicatorList.size();
        if (position < 0 || position > size) {
            return;
        }

        // Exactly one dot, the current page, is disabled; all others are enabled.
        for (int i = 0; i < size; i++) {
            ImageView iv = indicatorList.get(i);
            if (i == position) {
                iv.setEnabled(false);
            } else {
                iv.setEnabled(true);
            }
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The tag is the page index set when the dot was created.
            int position = (Integer) v.getTag();
            viewPager.setCurrentItem(position);
            setIndicatorPosition(position);
        }
    };

    /**
     * Does nothing unless a timer exists, which happens only after a reset with more than one
     * item. In that case it stops the timer, empties the model list and removes the dots.
     */
    public void onDestroy() {
        if (null != vptt) {
            vptt.runTimerHandler(0, false, null);

            focusImgModelList.clear();

            indicatorView.removeAllViewsInLayout();
            indicatorView.setVisibility(View.GONE);
            indicatorList.clear();
        }
    }

    //true: 到末尾后反向播放; false: 到末尾后从头开始
    private boolean isReverse = false;

    /**
     * true makes the timer bounce back at the last page, false wraps to the first. The flag is
     * read on every tick, so a change applies while running.
     */
    public void isLoop(boolean b) {
        this.isReverse = b;
    }

    private void initFocusImg(List<FocusImgModel> fim) {
        // Removes only the first null entry, in place in the caller's list. Page views and models
        // must stay index-aligned, because the adapter reads both by position.
        fim.remove(null);

        int size = fim.size();
        LayoutInflater inflater = activity.getLayoutInflater();
        ArrayList<View> vpViewsList = new ArrayList<View>();
        ArrayList<String> urlList = new ArrayList<String>();

        for (int i = 0; i < size; i++) {
            View v = inflater.inflate(idItemView, null);
            ImageView image = (ImageView) v.findViewById(idImageView);

            FocusImgModel fim0 = fim.get(i);
            // For TF_RES, focusImgUrl holds a drawable resource id as a decimal string; any other
            // text throws NumberFormatException.
            if (FocusImgModel.TypeFoucus.TF_RES == fim0.typeFoucus) {
                image.setImageResource(Integer.valueOf(fim0.focusImgUrl));
            } else if (FocusImgModel.TypeFoucus.TF_NET == fim0.typeFoucus) {
                urlList.add(fim0.focusImgUrl);//存储网络图片地址
            }

            vpViewsList.add(v);
        }
        //初始化适配器
        ViewPagerAdater adater = new ViewPagerAdater(vpViewsList);
        adater.setUrlData(fim);
        viewPager.setAdapter(adater);
        viewPager.setOnPageChangeListener(onPageChangeListener);
        // currentItemIndex is never changed, so the pages always start at index 0.
        viewPager.setCurrentItem(currentItemIndex);


        if (size > 1) {
            indicatorView.setVisibility(View.VISIBLE);

            // A weightSum equal to the count, with weight 1 on each dot, gives every dot the same
            // width.
            indicatorView.setWeightSum(size);
            LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            lllp.weight = 1;
            lllp.rightMargin = indicatorMarginPx;

            indicatorList.clear();
            for (int i = 0; i < size; i++) {
                ImageView iv = new ImageView(context);
                iv.setImageResource(selectorIndicator);
                iv.setTag(i);
                iv.setOnClickListener(onClickListener);

                indicatorList.add(iv);

                iv.setImageState(new int[]{selectorIndicator}, true);

                indicatorView.addView(iv, lllp);
            }
            setIndicatorPosition(currentItemIndex);

            // The first tick shows currentItemIndex + 1 after rateMillis. With 3 pages, wrap mode
            // shows 1, 2, 0, 1, 2, 0 and reverse mode shows 1, 2, 1, 0, 1, 2.
            vptt = new ViewPagerTimerTask().setCallBackValue(currentItemIndex, size)
                    .runTimerHandler(rateMillis, true, new ITimerCallBack() {
                        @Override
                        public void timeCallback(int currentItemIndex) {
                            viewPager.setCurrentItem(currentItemIndex);
                            setIndicatorPosition(currentItemIndex);
                        }
                    });
        } else {
            // A single page gets no dots and no timer.
            indicatorView.setVisibility(View.GONE);
        }
    }

    /**
     * new Handler() binds to the constructing thread's Looper, so this must be built on the main
     * thread to touch the ViewPager.
     */
    class ViewPagerTimerTask {
        private Handler handler = new Handler();
        private Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (isRun) {
                    // Reschedules before moving the page. The chain ends only when runTimerHandler
                    // with isRun false clears the flag and removes the pending post.
                    handler.postDelayed(this, delayMillis);
                    if (null != callBack) {


                        // curr is the page shown on this tick; afterwards it moves one step in the
                        // direction isPlus gives.
                        if (curr < 0) {
                            curr = 0;
                        }

                        if (curr == 0) {
                            isPlus = true;
                        }

                        if (isReverse) {
                            if (curr >= (end - 1)) {
                                curr = end - 1;
                                isPlus = isReverse ? false : true;
                            }
                        } else {
                            if (curr >= end) {
                                curr = 0;
                                isPlus = isReverse ? false : true;
                            }
                        }

                        callBack.timeCallback(curr);

                        if (!isPlus) {
                            curr--;
                        } else {
                            curr++;
                        }
                    }
                } else {
                    handler.removeCallbacks(this);
                }
            }
        };

        private boolean isRun = false;
        private long delayMillis = 1000;
        private ITimerCallBack callBack = null;

        public ViewPagerTimerTask runTimerHandler(long delayMillis, boolean isRun,
                                                  ITimerCallBack callBack) {
            this.delayMillis = delayMillis;
            this.isRun = isRun;
            this.callBack = callBack;

            if (isRun) {
                handler.postDelayed(runnable, delayMillis);
            } else {
                handler.removeCallbacks(runnable);
            }

            return this;
        }

        int start;
        int end;
        int curr;

        public ViewPagerTimerTask setCallBackValue(int start, int end) {
            this.start = start;
            this.end = end;
            // Starts one past start because the initial page is already on screen before the first
            // tick.
            this.curr = start + 1;
            return this;
        }

        public void setCurrentIndex(int current) {
            curr = current;
        }

        private boolean isPlus = true;

    }

    public interface ITimerCallBack {
        public abstract void timeCallback(int value);
    }

    class ViewPagerAdater extends PagerAdapter {
        List<FocusImgModel> list = null;
        private ArrayList<View> views;

        public ViewPagerAdater(ArrayList<View> views) {
            this.views = views;
        }

        public void setUrlData(List<FocusImgModel> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return views != null ? views.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // views and list share positions; both come from the same list after the null removal,
            // so their sizes match.
            View view = views.get(position);
            FocusImgModel fim = list.get(position);

            ((ViewPager) container).addView(view, 0);

            initPagerItemOnClickListener(view, fim, position);

            ImageView iv = (ImageView) view.findViewById(idImageView);

            // Network images load only through the delegate; if none is set, the page keeps its
            // layout's image.
            if (FocusImgModel.TypeFoucus.TF_NET == fim.typeFoucus) {
                if (null != onRequestLoadImgCallBack) {
                    onRequestLoadImgCallBack.mustRequestImg(iv, fim, false);
                }
            } else {
                iv.setImageResource(Integer.valueOf(fim.focusImgUrl));
            }

            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page view itself is returned as the key object, so an identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        /**
         * The model and position ride on the view tag so every page uses the same kind of
         * listener; a click is dropped when no item listener is set.
         */
        private void initPagerItemOnClickListener(View view, FocusImgModel focusImgModel, int position) {
            Tag tag = new Tag(focusImgModel, position);

            view.setTag(tag);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Object obj = v.getTag();
                    if (null != obj && obj instanceof Tag) {
                        Tag tag = (Tag) obj;
                        if (null != onItemClickListener) {
                            onItemClickListener.onItemClick(tag.focusImgModel, tag.position);
                        }
                    }
                }
            });
        }

        class Tag {
            public FocusImgModel focusImgModel;
            public int position;

            public Tag(FocusImgModel focusImgModel, int position) {
                this.focusImgModel = focusImgModel;
                this.position = position;
            }
        }
    }

    private OnItemClickListener onItemClickListener = null;

    public FocusImgController setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    private IOnRequestLoadImgCallBack onRequestLoadImgCallBack = null;

    public FocusImgController setDelegate(IOnRequestLoadImgCallBack imgCallBack) {
        onRequestLoadImgCallBack = imgCallBack;
        return this;
    }

    public interface OnItemClickListener {
        public abstract void onItemClick(FocusImgModel focusImgModel, int position);
    }

    public interface IOnRequestLoadImgCallBack {
        public abstract void mustRequestImg(ImageView focusImgView,
                                            FocusImgModel focusImgModel, boolean isRoteDirection);
    }

    public static class FocusImgModel implements Serializable {

        private static final long serialVersionUID = 1L;

        public enum TypeFoucus {TF_RES, TF_NET}

        @Expose
        @SerializedName(value = "img_id")
        public String focusImgId = null;

        @Expose
        @SerializedName(value = "img_name")
        public String focusImgName = null;

        @Expose
        @SerializedName(value = "img_url")
        public String focusImgUrl = null;

        @Expose
        @SerializedName(value = "img_jump_url")
        public String focusImgLinkUrl = null;

        public String tag = null;

        public TypeFoucus typeFoucus = TypeFoucus.TF_NET;

        @Override
        public String toString() {
            return "FocusImgModel [focusImgId=" + focusImgId
                    + ", focusImgName=" + focusImgName
                    + ", focusImgUrl=" + focusImgUrl
                    + ", focusImgLinkUrl=" + focusImgLinkUrl
                    + "]";
        }


    }
}
