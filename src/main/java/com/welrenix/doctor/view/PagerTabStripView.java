/*
 * Draws a row of tabs with a sliding underline that follows a ViewPager. After inflation it finds
 * the tab container and the indicator, and sizes the indicator to half the screen width, so it
 * moves between two places. newTab registers tabs in mTabs in creation order. addTab tags each tab
 * view with its index so that a click can switch the pager. setViewPager hooks page scrolls and
 * selections to move the indicator and recolor the labels by index.
 */
package com.welrenix.doctor.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.welrenix.doctor.R;
import com.welrenix.library.util.UIUtils;

import java.util.ArrayList;

public class PagerTabStripView extends RelativeLayout {
    LinearLayout mViewGroup;
    View mIndicatorView;
    ViewPager mPager;
    int mWidth;
    int spitLine = 0;
    int mIndicatorwidth;
    ArrayList<Tab> mTabs = new ArrayList<Tab>();
    LayoutInflater mInflater;
    public PagerTabStripView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mViewGroup = (LinearLayout) findViewById(R.id.tab_container);
        mIndicatorView = findViewById(R.id.indicator_view);
        // The indicator is half the screen width. On a 1080-pixel screen it is 540 pixels wide and
        // 2 dp tall, pinned to the bottom.
        mIndicatorwidth = UIUtils.getScreenSize(getContext())[0] / 2;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mIndicatorwidth,UIUtils.dip2Px(getContext(), 2));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mIndicatorView.setLayoutParams(params);
        mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }


    /**
     * 初始化导航Tab 样式
     *
     * @param selectedView
     *            被选中的视图
     */
    private void initTabState(View selectedView) {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (!view.equals(selectedView)) {
                view.setSelected(false);
            }

        }
        selectedView.setSelected(true);
    }

    public void setViewPager(ViewPager viewPager) {
        this.mPager = viewPager;
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The scroll offset is scaled by the indicator width: on page 0 with
                // positionOffset 0.5 and a 540-pixel indicator, the translation is 270. The offset
                // ignores position, so when page 1 is settled the offset is 0, and the check below
                // moves the indicator to its second place.
                int tab1left = (int) (mIndicatorwidth *positionOffset);
                if(position==1&&tab1left==0)
                {
                    tab1left =mIndicatorwidth;
                }
                ViewHelper.setTranslationX(mIndicatorView,tab1left);
            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 puts the indicator at the start. Any other page puts it one indicator
                // width along, the second of its two places.
                int indicatorStart = 0;
                if(position == 0)
                {
                    indicatorStart = 0;
                }
                else
                {
                    indicatorStart =mIndicatorwidth;
                }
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
        // Tabs are colored by their order in mTabs, which is creation order from newTab. Tabs must
        // therefore be added in the order they were created, or the colored tab won't match the
        // pager page.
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
        if (childCount % 2 != 0 && childCount != 0) {
            spitLine++;
        }
        ViewGroup child = tab.getView();
        // The tab's index is the child count before adding, so the first tab gets 0, the second 1,
        // and so on.
        child.setTag(childCount++);
        // A width of 0 with weight 1 makes every tab share the row evenly.
        child.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the index back from the tag and moves the pager there. setViewPager must
                // have run before any tab is clicked.
                int index = Integer.parseInt(v.getTag() + "");
                mPager.setCurrentItem(index);
                if (onTabChangedListener != null) {
                    onTabChangedListener.onTabChanged(index);
                }
            }
        });
        mViewGroup.addView(child);
    }
    OnTabChangedListener onTabChangedListener;

    public void setOnTabChangedListener(OnTabChangedListener onTabChangedListener) {
        this.onTabChangedListener = onTabChangedListener;
    }

    /**
     * Only recolors the labels; it moves neither the pager nor the indicator.
     */
    public void setCurrentTab(int position) {
        setTextSelectedColor(position);
    }

    public interface OnTabChangedListener {
        public void onTabChanged(int index);
    }

    /**
     * Creating the Tab already adds it to mTabs, even if addTab is never called for it.
     */
    public Tab newTab() {
        return this.new Tab();
    }

    public void setPager(ViewPager pager) {
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter.getCount();

    }

    public class Tab {
        ViewGroup tabView;
        TextView mTabView;
        TextView mNumberView;

        public Tab() {
            tabView = (ViewGroup) LayoutInflater.from(PagerTabStripView.this.getContext()).inflate(R.layout.view_tab_item,
                    null);
            mTabView = (TextView) tabView.findViewById(R.id.tv_tab);
            mNumberView = (TextView) tabView.findViewById(R.id.tv_number);
            mTabs.add(this);
        }

        ViewGroup getView() {
            return tabView;
        }

        public void setText(String labelName) {
            mTabView.setText(labelName);
        }

        public void setTextColor(int color)
        {
            mTabView.setTextColor(color);
        }

        public void setNumber(int nubmer)
        {
            // A count of zero or less hides the badge and clears its text. Any positive count is
            // shown as its decimal text.
            if(nubmer<=0)
            {
                mNumberView.setText("");
                mNumberView.setVisibility(GONE);
            }else
            {
                mNumberView.setVisibility(VISIBLE);
                mNumberView.setText(nubmer+"");
            }
        }

        public void setCompoundDrawable(int left, int top, int right, int bottom) {
            mTabView.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        }
    }

}
