// Stand-in for MPAndroidChart's PieChart: draws its data set's entries as slices in the set's colours,
// from the rotation angle clockwise, all slices together sweeping the max angle (360 a full pie,
// 180 a half). animateY grows the slices from nothing along the easing. A hole (with its translucent
// ring) is drawn when enabled, and each slice's value when the data's value text size is above 0.
// Touch rotation, highlighting, the legend and the description are not drawn or handled.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

/**
 * Extends View directly, whereas MPAndroidChart's PieChart descends from ViewGroup through its
 * chart base classes.
 */
public class PieChart extends View {

    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF circleBox = new RectF();

    private PieData data;
    private boolean usePercentValues;
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private int transparentCircleColor = Color.WHITE;
    private float holeRadiusPercent = 50f;
    private float maxAngle = 360f;
    private float rotationAngle = 270f;
    private float phaseY = 1f;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    /** Values are written as each slice's share of the total rather than as given. */
    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    /** In percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        holeRadiusPercent = percent;
    }

    /** No centre text is ever set, so there is nothing for this to show or hide. */
    public void setDrawCenterText(boolean enabled) {
    }

    /** The stand-in does not turn by touch. */
    public void setRotationEnabled(boolean enabled) {
    }

    /** The stand-in does not highlight slices by touch. */
    public void setHighlightPerTapEnabled(boolean enabled) {
    }

    /** Entries here carry no labels, so there is no label text to size. */
    public void setEntryLabelTextSize(float size) {
    }

    /** The angle, in degrees, that all slices together sweep. */
    public void setMaxAngle(float degrees) {
        maxAngle = degrees;
    }

    /** Where the first slice starts, in degrees clockwise from the right (0 = 3 o'clock). */
    public void setRotationAngle(float degrees) {
        rotationAngle = degrees;
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    /** Grows the slices from nothing to full over durationMillis along the easing. */
    public void animateY(int durationMillis, Easing.EasingOption easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseY = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data this stub draws nothing, while MPAndroidChart's chart draws its no-data
        // text in that case.
        if (data == null) {
            return;
        }
        PieDataSet dataSet = data.getDataSet();
        List<PieEntry> entries = dataSet.getEntries();
        float total = 0f;
        for (PieEntry entry : entries) {
            total += Math.abs(entry.getValue());
        }
        if (total <= 0f) {
            return;
        }

        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(width, height) / 2f;
        float centerX = getPaddingLeft() + width / 2f;
        float centerY = getPaddingTop() + height / 2f;
        circleBox.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);

        float start = rotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = Math.abs(entries.get(i).getValue()) / total * maxAngle * phaseY;
            slicePaint.setColor(dataSet.getColor(i));
            canvas.drawArc(circleBox, start, sweep, true, slicePaint);
            start += sweep;
        }

        float holeRadius = radius * holeRadiusPercent / 100f;
        if (drawHole) {
            slicePaint.setColor(transparentCircleColor);
            slicePaint.setAlpha(100);
            // The translucent ring is fixed at 5% of the radius beyond the hole. In MPAndroidChart
            // it has its own setting, 55% by default, so the two agree only when the hole is 50%.
            canvas.drawCircle(centerX, centerY, Math.min(radius, holeRadius + radius * 0.05f), slicePaint);
            slicePaint.setColor(holeColor);
            canvas.drawCircle(centerX, centerY, holeRadius, slicePaint);
        }

        float textSize = data.getValueTextSize();
        if (textSize > 0f) {
            textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                    getResources().getDisplayMetrics()));
            float labelRadius = drawHole ? (radius + holeRadius) / 2f : radius * 0.6f;
            start = rotationAngle;
            for (PieEntry entry : entries) {
                float sweep = Math.abs(entry.getValue()) / total * maxAngle * phaseY;
                double middle = Math.toRadians(start + sweep / 2f);
                float value = usePercentValues ? Math.abs(entry.getValue()) / total * 100f : entry.getValue();
                canvas.drawText(data.getValueFormatter().getFormattedValue(value), centerX + labelRadius * (float) Math.cos(middle),
                        centerY + labelRadius * (float) Math.sin(middle) + textPaint.getTextSize() / 3f, textPaint);
                start += sweep;
            }
        }
    }
}
