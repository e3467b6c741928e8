// Stand-in for IndefinitePagerIndicator (com.rbrooks.indefinitepagerindicator): once attached to a
// ViewPager, draws one dot per page in a centred row, the current page's dot larger and opaque. It
// redraws as the pages are swiped and when the pager's adapter or its data change.
package com.rbrooks.indefinitepagerindicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Unlike the library, which shows only a set number of dots and fades the ones at the edges so
 * that long page lists scroll past, this stub draws one dot for every page at once.
 */
public class IndefinitePagerIndicator extends View {

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotRadius;
    private final float selectedDotRadius;
    private final float dotSpacing;
    private ViewPager viewPager;
    private PagerAdapter watchedAdapter;

    private final DataSetObserver pageCountObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
            invalidate();
        }
    };

    public IndefinitePagerIndicator(Context context) {
        this(context, null);
    }

    /**
     * The layout's attributes reach only View: the library reads dot colours, radii and spacing
     * from them, while this stub fixes them in code.
     */
    public IndefinitePagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotRadius = dp(3);
        selectedDotRadius = dp(4.5f);
        dotSpacing = dp(10);
    }

    public void attachToViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        viewPager.addOnAdapterChangeListener(new ViewPager.OnAdapterChangeListener() {
            @Override
            public void onAdapterChanged(@NonNull ViewPager pager, @Nullable PagerAdapter oldAdapter, @Nullable PagerAdapter newAdapter) {
                watch(newAdapter);
                requestLayout();
                invalidate();
            }
        });
        watch(viewPager.getAdapter());
        requestLayout();
        invalidate();
    }

    private void watch(PagerAdapter adapter) {
        if (watchedAdapter != null) {
            watchedAdapter.unregisterDataSetObserver(pageCountObserver);
        }
        watchedAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(pageCountObserver);
        }
    }

    private int pageCount() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (pageCount() * dotSpacing) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * selectedDotRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = pageCount();
        if (count == 0) {
            return;
        }
        int current = viewPager.getCurrentItem();
        float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float firstX = getPaddingLeft() + (contentWidth - (count - 1) * dotSpacing) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int page = 0; page < count; page++) {
            boolean selected = page == current;
            dotPaint.setColor(selected ? Color.WHITE : Color.argb(120, 255, 255, 255));
            canvas.drawCircle(firstX + page * dotSpacing, centerY, selected ? selectedDotRadius : dotRadius, dotPaint);
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
