/*
 * Shows the first-run guide as a ViewPager whose pages are GuideItemFragment instances, one per
 * entry in imageResIds, with a row of dots under it marking the current page. Page changes drive
 * changeDotsStatus. On the page before the last, the start button inside that page is wired to
 * close the guide, and scrolling while on the last page also closes it. close reports RESULT_OK to
 * the caller and finishes.
 */
package com.renlanor.liantong;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renlanor.liantong.utils.ImageWorker;

/**
 * 用户导航界面
 */
public class UserGuide extends FragmentActivity implements View.OnClickListener,
        ViewPager.OnPageChangeListener {

    public static final String TAG = UserGuide.class.getSimpleName();

    // 引导图片集合
    public static final Integer[] imageResIds = {
            R.drawable.guid6
    };

    private ViewPager mPager;

    private LinearLayout llDots;

    private int guideImagesSize = 0;

    private ImagePagerAdapter mAdapter;

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_guide);
        initViews();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        llDots = (LinearLayout) findViewById(R.id.llDots);
        // The page count and every last-page check below derive from this length; with the single
        // image listed, page 0 is also the last page.
        guideImagesSize = imageResIds.length;
        addGuideContent();
        addGuideDots();
    }

    private void addGuideContent() {
        mAdapter = new ImagePagerAdapter(getSupportFragmentManager(),
                guideImagesSize);
        mPager = (ViewPager) findViewById(R.id.vpPager);
        mPager.setAdapter(mAdapter);
        mPager.setOnPageChangeListener(this);
        mPager.setCurrentItem(0);
    }

    private void addGuideDots() {
        llDots.removeAllViews();
        // Only size minus one dots are made, since the last page shows none: four images would
        // give three dots.
        for (int i = 0; i < guideImagesSize - 1; i++) { // 最后一张没有小圆点
            ImageView dot = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (i != 0) {
                dot.setEnabled(false);
                // The first dot starts enabled to mark page 0; the rest start disabled and are
                // spaced 10 pixels apart.
                params.leftMargin = 10;
            } else {
                dot.setEnabled(true);
            }
            dot.setLayoutParams(params);
            dot.setImageResource(R.drawable.pager_dots);
            llDots.addView(dot);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btnStart:
                close();
                break;
            default:
                break;
        }

    }

    /**
     * 关闭当前界面
     */
    private void close() {
        // A caller that started this screen for a result receives RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.support.v4.view.ViewPager.OnPageChangeListener#
     * onPageScrollStateChanged(int)
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrolled
     * (int, float, int)
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int offset) {
        // Any scroll callback reporting the last page as its position closes the guide, so
        // dragging on the final page leaves it.
        if (position == guideImagesSize - 1) {// 在最后一页滑动时,关闭用户导航
            close();
        }
    }

    /**
     * 改变底部的小圆点的标示
     * 
     * @param selectIndex
     */
    private void changeDotsStatus(int selectIndex) {
        // Reaching the last page hides the dot row; nothing here makes it visible again.
        if (selectIndex == guideImagesSize - 1) {
            llDots.setVisibility(View.GONE);
        }
        // The loop runs to the page count although there is one fewer dot, so getChildAt returns
        // null for the last index and the null check skips it.
        for (int i = 0; i < guideImagesSize; i++) {
            ImageView item = (ImageView) llDots.getChildAt(i);
            if (item != null) {
                item.setEnabled(false);
            }
        }
        // With four pages, selecting page 1 disables all three dots and then enables the second;
        // selecting page 3 hides the row and finds no child to enable.
        ImageView item = (ImageView) llDots.getChildAt(selectIndex); // 选中选中的小圆点
        if (item != null) {
            item.setEnabled(true);
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.support.v4.view.ViewPager.OnPageChangeListener#onPageSelected
     * (int)
     */
    @Override
    public void onPageSelected(int index) {
        changeDotsStatus(index);
        // The view is looked up by a tag built from the pager id and the page index; if no view
        // carries that tag, the button is left unwired.
        if (index == guideImagesSize - 2) {
            // 对最后一页的按钮绑定监听
            View view = mPager.findViewWithTag("android:switcher:"
                    + R.id.vpPager + ":" + index);
            if (view != null) {
                Button btnStart = (Button) view.findViewById(R.id.btnStart);
                btnStart.setOnClickListener(this);
            }
        }

    }

    /** 定义适配器 */
    ImageWorker.ImageWorkerAdapter imageWorkerAdapter = new ImageWorker.ImageWorkerAdapter() {

        @Override
        public int getSize() {
            return imageResIds.length;
        }

        @Override
        public Object getItem(int num) {
            return imageResIds[num];
        }
    };

    /**
     * 设置显示的内容
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Fixed at construction from the imageResIds length, so the page count does not change
         * while the pager lives.
         */
        private final int mSize;

        public ImagePagerAdapter(FragmentManager fm, int size) {
            super(fm);
            mSize = size;
        }

        @Override
        public int getCount() {
            return mSize;
        }

        @Override
        public Fragment getItem(int position) {
            // Called when the state adapter needs a fragment for a position;
            // GuideItemFragment.newInstance builds it from the index alone.
            return GuideItemFragment.newInstance(position);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }
    }

}
