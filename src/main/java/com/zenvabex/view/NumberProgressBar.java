/*
 * Draws a horizontal progress bar in three parts on one line: a blue filled bar, the blue percent
 * text, and a grey rest. setMax() and setProgress() keep 0 <= progress <= max with max > 0, and
 * redraw on a change. onMeasure sizes the height to fit the taller of the text and the bar, and
 * onDraw places each part after the one before it.
 */
package com.zenvabex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 带百分比数字的水平进度条: 已完成部分 | "N%" | 未完成部分.
 */
public class NumberProgressBar extends View {

    /**
     * Never 0 or less, since setMax() ignores such values, so the divisions in onDraw() are safe.
     */
    private int mMax = 100;
    private int mProgress = 0;

    private final Paint mReachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mUnreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mBarHeight;
    private final float mTextOffset;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // 2 dp for the bar and 3 dp of space on each side of the text; at density 2 these are 4 px
        // and 6 px.
        mBarHeight = 2 * density;
        mTextOffset = 3 * density;
        mReachedPaint.setColor(Color.rgb(66, 145, 241));
        mUnreachedPaint.setColor(Color.rgb(204, 204, 204));
        mTextPaint.setColor(Color.rgb(66, 145, 241));
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                context.getResources().getDisplayMetrics()));
    }

    public void setMax(int max) {
        if (max > 0) {
            mMax = max;
            // Lowering the max pulls progress down with it, so the percentage never goes above
            // 100.
            if (mProgress > max) {
                mProgress = max;
            }
            invalidate();
        }
    }

    public void setProgress(int progress) {
        // A value out of range is dropped without notice, and the old progress stays.
        if (progress >= 0 && progress <= mMax) {
            mProgress = progress;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height fits whichever is taller, the text or the bar, plus vertical padding.
        int height = (int) Math.max(mTextPaint.descent() - mTextPaint.ascent(), mBarHeight)
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The product is done in long so large progress values cannot overflow; max 200 and
        // progress 50 give "25%".
        String text = (long) mProgress * 100 / mMax + "%";
        float textWidth = mTextPaint.measureText(text);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float centerY = getHeight() / 2f;
        float total = right - left;

        // Space for the text and both gaps is taken off first, so the text still fits at 100%. At
        // width 300, no padding, text 30 and gap 6, a quarter gives 258 × 0.25 = 64.5.
        float reachedEnd = left + (total - textWidth - 2 * mTextOffset) * ((float) mProgress / mMax);
        if (reachedEnd > left) {
            canvas.drawRect(left, centerY - mBarHeight / 2, reachedEnd, centerY + mBarHeight / 2, mReachedPaint);
        }
        // At 0 the text starts at the left edge with no gap before it.
        float textStart = mProgress > 0 ? reachedEnd + mTextOffset : left;
        // Moving the baseline by half of descent plus ascent centres the text on centerY.
        canvas.drawText(text, textStart, centerY - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
        float unreachedStart = textStart + textWidth + mTextOffset;
        // At 100% the text ends at the right edge (264 + 30 + 6 = 300 in the example), so no grey
        // part is drawn.
        if (unreachedStart < right) {
            canvas.drawRect(unreachedStart, centerY - mBarHeight / 2, right, centerY + mBarHeight / 2, mUnreachedPaint);
        }
    }
}
