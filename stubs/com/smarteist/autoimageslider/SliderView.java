// Stand-in for the auto image slider library (not available here): a ViewPager (its only child)
// that shows the adapter's pages and, once auto cycling is started, moves to the next page every
// few seconds, going back to the first after the last.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;

public class SliderView extends FrameLayout {

    private final ViewPager viewPager;
    private final Pages pages = new Pages();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            int count = pages.getCount();
            if (count > 1) {
                int next = (viewPager.getCurrentItem() + 1) % count;
                viewPager.setCurrentItem(next, next != 0);
            }
            scheduleNextPage();
        }
    };

    private SliderViewAdapter<?> sliderAdapter;
    private boolean autoCycle;
    private int scrollTimeInSec = 2;

    public SliderView(Context context) {
        this(context, null);
    }

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setAdapter(pages);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setSliderAdapter(SliderViewAdapter<?> adapter) {
        if (sliderAdapter != null) {
            sliderAdapter.setOnChanged(null);
        }
        sliderAdapter = adapter;
        if (adapter != null) {
            adapter.setOnChanged(pages::refresh);
        }
        pages.refresh();
    }

    // Pages slide the ViewPager's plain way and no indicator is drawn: both animations are ignored.
    public void setIndicatorAnimation(IndicatorAnimationType animation) {
    }

    public void setSliderTransformAnimation(SliderAnimations animation) {
    }

    public void startAutoCycle() {
        autoCycle = true;
        scheduleNextPage();
    }

    public void setScrollTimeInSec(int seconds) {
        scrollTimeInSec = seconds;
        scheduleNextPage();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleNextPage();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }

    private void scheduleNextPage() {
        handler.removeCallbacks(nextPage);
        if (autoCycle) {
            // At least a second, so a zero never turns the slider into a busy loop.
            handler.postDelayed(nextPage, Math.max(1, scrollTimeInSec) * 1000L);
        }
    }

    /**
     * Pages of the slider adapter. The count is read only on refresh, so the list may grow
     * between two refreshes without upsetting the ViewPager.
     */
    private class Pages extends PagerAdapter {
        private int count;

        void refresh() {
            count = sliderAdapter != null ? sliderAdapter.getCount() : 0;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return count;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View page = sliderAdapter.createPage(container, position);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Every page is made again after a refresh, so changed items show their new data.
            return POSITION_NONE;
        }
    }
}
