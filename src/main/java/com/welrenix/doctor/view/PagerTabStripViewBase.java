/*
 * Draws a row of equal-width tabs with an underline that follows a ViewPager, sizing the underline
 * to one tab's share of the view's width. addTab wraps each tab's label in an inflated container
 * tagged with its index, appends it and recomputes the underline width. The width is zero before
 * layout, so a one-shot global layout listener recomputes it once a real width exists.
 * setViewPager moves the underline and recolors the labels by page index, with labels kept in
 * mTabs in creation order.
 */
package com.welrenix.doctor.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.welrenix.doctor.R;

import java.util.ArrayList;

public class PagerTabStripViewBase extends RelativeLayout {
    LinearLayout mViewGroup;
    View mIndicatorView;
    ViewPager mPager;
    int mIndicatorwidth;
    ArrayList<Tab> mTabs = new ArrayList<Tab>();
    LayoutInflater mInflater;
    public PagerTabStripViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mViewGroup = (LinearLayout) findViewById(R.id.tab_container);
        mIndicatorView = findViewById(R.id.indicator_view);
        // The listener runs on each layout pass until the view has a non-zero width, then
        // recomputes once and removes itself. Tabs added later are handled by addTab's own
        // recompute.
        mViewGroup.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width = getWidth();
                if(width != 0) {
                    flushLayout();
                    mViewGroup.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Divides the view width evenly among the tabs: 900 pixels and 3 tabs give a 300-pixel
     * underline. The division needs at least one tab in the container.
     */
    private void flushLayout() {
        int width = getWidth();
        mIndicatorwidth = width / mViewGroup.getChildCount();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mIndicatorwidth,LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mIndicatorView.setLayoutParams(params);
    }

    public void setViewPager(ViewPager viewPager) {
        this.mPager = viewPager;
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The position plus the scroll fraction gives the indicator's offset in tab widths.
                int tab1left = (int) (mIndicatorwidth * (position + positionOffset));
                if(position==1&&tab1left==0)
                {
                    tab1left =mIndicatorwidth;
                }
                // With a 300-pixel underline, page 1 scrolled halfway toward page 2 gives 1.5
                // times 300, a translation of 450.
                ViewHelper.setTranslationX(mIndicatorView,tab1left);
            }

            @Override
            public void onPageSelected(int position) {
                int indicatorStart = 0;
                if(position == 0)
                {
                    indicatorStart = 0;
                }
                else
                {
                    // Any page past 0 moves the indicator one tab width per page.
                    indicatorStart =mIndicatorwidth * position;
                }
                // Page 2 with a 300-pixel underline lands at 600, the left edge of the third tab,
                // and the label colors are updated to match.
                ViewHelper.setTranslationX(mIndicatorView, indicatorStart);
                setTextSelectedColor(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    /**
     * 设置选中的tab
     *
     * @param position
     */
    private void setTextSelectedColor(int position) {
        // Tabs are colored by their place in mTabs, which is the order newTab created them. Tabs
        // should be added in that same order so that the colored label matches the page.
        for (int i = 0; i < mTabs.size(); i++) {
            if (position == i) {
                mTabs.get(i).setTextColor(getResources().getColor(R.color.purple_doc));
            }else
            {
                mTabs.get(i).setTextColor(getResources().getColor(R.color.primary_text));
            }
        }
    }


    public void addTab(Tab tab) {
        int childCount = mViewGroup.getChildCount();

        // The container, not the label, takes the click and the equal-weight width, so the whole
        // slot can be tapped.
        RelativeLayout container = (RelativeLayout) mInflater.inflate(R.layout.view_tabitem, mViewGroup, false);
        container.setBackgroundResource(R.drawable.transparent);
        // The tag is the child count before adding, so the first tab gets 0 and the second 1. The
        // click handler parses the tag back to pick the pager page, which needs setViewPager to
        // have run.
        container.setTag(childCount++);
        container.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = Integer.parseInt(v.getTag() + "");
                mPager.setCurrentItem(index);
                if (onTabChangedListener != null) {
                    onTabChangedListener.onTabChanged(index);
                }
            }
        });

        View child = tab.getView();
        child.setBackgroundResource(R.drawable.transparent);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The label keeps its natural size and is centered inside its container.
        params.addRule(CENTER_IN_PARENT);
        child.setLayoutParams(params);
        container.addView(child);
        mViewGroup.addView(container);

        // Before the first layout getWidth returns 0, so this gives a zero-width underline until
        // the layout listener recomputes it.
        flushLayout();
    }
    OnTabChangedListener onTabChangedListener;

    public void setOnTabChangedListener(OnTabChangedListener onTabChangedListener) {
        this.onTabChangedListener = onTabChangedListener;
    }

    public interface OnTabChangedListener {
        public void onTabChanged(int index);
    }

    /**
     * Creating a Tab adds it to mTabs right away, even before addTab is called.
     */
    public Tab newTab() {
        return this.new Tab();
    }

    public void setPager(ViewPager pager) {
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter.getCount();

    }

    public class Tab {
        TextView mTabView;
        public Tab() {
            // Each tab's view is a plain TextView built in code.
            mTabView = new TextView(PagerTabStripViewBase.this.getContext());
            mTabs.add(this);
        }

        View getView() {
            return mTabView;
        }

        public void setText(String labelName) {
            mTabView.setText(labelName);
        }

        public void setTextColor(int color)
        {
            mTabView.setTextColor(color);
        }

        public void setCompoundDrawable(int left, int top, int right, int bottom) {
            mTabView.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        }
    }
}
