/*
 * A vertical picker that draws a list of strings around a selected index, with two lines framing
 * the center row. During a drag, onTouchEvent adds up a pixel offset. Each time the offset passes
 * half a row, the selected index steps and the offset is corrected by one whole row. onDraw
 * positions every item from the index and the offset. On release the leftover offset is dropped,
 * so the selected row snaps back to center. setData replaces the list and returns to the first
 * item.
 */
package com.belleto.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * 滚轮选择控件: 竖直拖动选择一项, 中间一行为选中项.
 */
public class WheelView extends View {

    /**
     * The measured height shows this many rows. Text shrinks and fades over half this many rows
     * from the center.
     */
    private static final int VISIBLE_ITEMS = 5;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint();
    private ArrayList<String> mData = new ArrayList<String>();
    private int mSelected;
    private float mOffset;   // 拖动中的偏移 (像素)
    private float mLastY;
    private final float mTextSize;
    private final float mItemHeight;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                context.getResources().getDisplayMetrics());
        // Row height is 2.2 times the text size. For example, 18 sp at scale 3 gives 54 px text
        // and 118.8 px rows.
        mItemHeight = mTextSize * 2.2f;
        mPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint.setColor(Color.LTGRAY);
    }

    public void setData(ArrayList<String> data) {
        // The given list is kept by reference. Null becomes an empty list, so getSelectedText and
        // onDraw never see null.
        mData = data != null ? data : new ArrayList<String>();
        mSelected = 0;
        mOffset = 0;
        invalidate();
    }

    public String getSelectedText() {
        if (mData.isEmpty()) {
            return "";
        }
        // mSelected stays within 0..size-1, because setData resets it to 0 and the touch loops
        // stop at either end.
        return mData.get(mSelected);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (mItemHeight * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        // Width follows the parent spec. Height asks for five rows plus padding.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - mItemHeight / 2, getWidth(), centerY - mItemHeight / 2, mLinePaint);
        canvas.drawLine(0, centerY + mItemHeight / 2, getWidth(), centerY + mItemHeight / 2, mLinePaint);
        for (int i = 0; i < mData.size(); i++) {
            // Item i sits (i - mSelected) rows from the center, shifted by the drag. Example:
            // selected 3, offset 20, row 100; item 4 is drawn 120 px below center.
            float y = centerY + (i - mSelected) * mItemHeight + mOffset;
            // Items more than one row outside the view are not drawn.
            if (y < -mItemHeight || y > getHeight() + mItemHeight) {
                continue;
            }
            // 离中间越远字越小越淡
            float distance = Math.min(Math.abs(y - centerY) / (mItemHeight * VISIBLE_ITEMS / 2f), 1f);
            // distance is 0 at the center and reaches 1 at 2.5 rows away. Text therefore goes from
            // full size and opacity down to 70% size and 40% alpha.
            mPaint.setTextSize(mTextSize * (1f - 0.3f * distance));
            // Alpha is set after setColor, because setColor also replaces the alpha.
            mPaint.setColor(i == mSelected ? Color.BLACK : Color.GRAY);
            mPaint.setAlpha((int) (255 * (1f - 0.6f * distance)));
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            // Subtracting half of ascent plus descent centers the glyphs on y, instead of putting
            // the baseline there.
            canvas.drawText(mData.get(i), centerX, y - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                // Stops parents such as a ScrollView from taking over the drag partway through.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                mOffset += event.getY() - mLastY;
                // mLastY is updated on each move, so the offset grows only by the new movement.
                mLastY = event.getY();
                // 偏移超过一行时移动选中项
                while (mOffset > mItemHeight / 2 && mSelected > 0) {
                    // A downward drag (positive offset) moves to earlier items, one row per step.
                    // Example: row 100 and offset 130 give one step, leaving offset 30.
                    mSelected--;
                    mOffset -= mItemHeight;
                }
                // An upward drag moves to later items the same way. At the first or last item the
                // loops stop and the offset keeps growing, so the list can be pulled past its end
                // until release.
                while (mOffset < -mItemHeight / 2 && mSelected < mData.size() - 1) {
                    mSelected++;
                    mOffset += mItemHeight;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // There is no fling; release simply recenters the selected row.
                mOffset = 0;
                invalidate();
                break;
        }
        // Consumes every event, so this view receives the whole gesture.
        return true;
    }
}
