// Stand-in for AVLoadingIndicatorView (com.wang.avi): a loading indicator that keeps moving while it is
// on screen. Every indicator name is drawn as the cube transition the app asks for: two squares
// chasing each other round the corners of the view, turning and shrinking half way along each side.
package com.wang.avi;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class AVLoadingIndicatorView extends View {

    private static final long CYCLE_MILLIS = 1600;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private float progress;

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        animator.setDuration(CYCLE_MILLIS);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    /** Picks the indicator by its class name; the stand-in draws each as the cube transition. */
    public void setIndicator(String indicatorName) {
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float cube = Math.min(width, height) / 5f;
        float pathWidth = width - cube;
        float pathHeight = height - cube;
        for (int square = 0; square < 2; square++) {
            // Each square goes round the four sides once a cycle, the second half a cycle behind.
            float along = (progress + square * 0.5f) % 1f * 4f;
            int side = (int) along;
            float t = along - side;
            float x;
            float y;
            switch (side) {
                case 0:
                    x = t * pathWidth;
                    y = 0f;
                    break;
                case 1:
                    x = pathWidth;
                    y = t * pathHeight;
                    break;
                case 2:
                    x = (1f - t) * pathWidth;
                    y = pathHeight;
                    break;
                default:
                    x = 0f;
                    y = (1f - t) * pathHeight;
                    break;
            }
            float scale = 1f - 0.5f * (float) Math.sin(Math.PI * t);
            float half = cube * scale / 2f;
            float centerX = getPaddingLeft() + cube / 2f + x;
            float centerY = getPaddingTop() + cube / 2f + y;
            canvas.save();
            canvas.rotate(-90f * along, centerX, centerY);
            canvas.drawRect(centerX - half, centerY - half, centerX + half, centerY + half, paint);
            canvas.restore();
        }
    }
}
