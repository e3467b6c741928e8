// Stand-in for ChartProgressBar (com.hadiidbouk.charts): after build(), draws one vertical bar per
// BarData side by side, each filled to its value over the max value, its pin text over the fill and
// its title (one or more lines) under the bar.
package com.hadiidbouk.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ChartProgressBar extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pinPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();

    private List<BarData> dataList = new ArrayList<>();
    private List<BarData> bars = new ArrayList<>();
    private float maxValue = 100f;

    public ChartProgressBar(Context context) {
        this(context, null);
    }

    /**
     * The attribute set goes only to View: the library reads bar and text colours and sizes from
     * the layout's hd attributes, while this stub fixes them in code.
     */
    public ChartProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.argb(70, 255, 255, 255));
        fillPaint.setColor(Color.rgb(255, 193, 7));
        titlePaint.setColor(Color.WHITE);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setTextSize(sp(11));
        pinPaint.setColor(Color.WHITE);
        pinPaint.setTextAlign(Paint.Align.CENTER);
        pinPaint.setTextSize(sp(10));
    }

    public void setDataList(ArrayList<BarData> dataList) {
        this.dataList = dataList;
    }

    /** The value that fills a bar to the top; each bar's height is its value over this. */
    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    /** Draws the bars of the data list as it is now. */
    public void build() {
        bars = new ArrayList<>(dataList);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bars.isEmpty()) {
            return;
        }
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float columnWidth = (getWidth() - left - getPaddingRight()) / bars.size();
        float barWidth = Math.min(columnWidth * 0.4f, sp(14));
        float lineHeight = titlePaint.getFontSpacing();
        int titleLines = 1;
        for (BarData bar : bars) {
            titleLines = Math.max(titleLines, bar.getBarTitle().split("\n").length);
        }
        float pinHeight = pinPaint.getFontSpacing();
        float trackTop = top + pinHeight;
        float trackBottom = getHeight() - getPaddingBottom() - titleLines * lineHeight - sp(4);
        if (trackBottom <= trackTop) {
            return;
        }

        for (int i = 0; i < bars.size(); i++) {
            BarData bar = bars.get(i);
            float centerX = left + columnWidth * (i + 0.5f);
            box.set(centerX - barWidth / 2f, trackTop, centerX + barWidth / 2f, trackBottom);
            canvas.drawRoundRect(box, barWidth / 2f, barWidth / 2f, trackPaint);

            float share = maxValue > 0f ? Math.max(0f, Math.min(1f, bar.getBarValue() / maxValue)) : 0f;
            float fillTop = trackBottom - share * (trackBottom - trackTop);
            box.top = fillTop;
            canvas.drawRoundRect(box, barWidth / 2f, barWidth / 2f, fillPaint);
            canvas.drawText(bar.getPinText(), centerX, fillTop - pinPaint.descent(), pinPaint);

            float baseline = trackBottom + sp(4) - titlePaint.ascent();
            for (String line : bar.getBarTitle().split("\n")) {
                canvas.drawText(line, centerX, baseline, titlePaint);
                baseline += lineHeight;
            }
        }
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }
}
