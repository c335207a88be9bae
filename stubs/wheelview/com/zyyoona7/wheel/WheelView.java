package com.zyyoona7.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the WheelView of com.zyyoona7:wheelview (not served here): a vertical list of
 * items drawn around the selected one, which a drag turns item by item. It has the members the
 * app's pickers call. The sound effect settings are kept but no sound is played.
 */
public class WheelView<T> extends View {

    /** Hears the item the wheel settles on. */
    public interface OnItemSelectedListener<T> {
        void onItemSelected(WheelView<T> wheelView, T data, int position);
    }

    /** Hears the wheel turn. */
    public interface OnWheelChangedListener {
        void onWheelScroll(int scrollOffsetY);

        void onWheelItemChanged(int oldPosition, int newPosition);

        void onWheelSelected(int position);

        void onWheelScrollStateChanged(int state);
    }

    private static final int VISIBLE_ITEMS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<T> data = new ArrayList<>();
    private int selectedItemPosition;
    private boolean cyclic;
    private boolean soundEffect;
    private int soundEffectResource;
    private float playVolume = 1f;
    private OnItemSelectedListener<T> onItemSelectedListener;
    private OnWheelChangedListener onWheelChangedListener;
    private float lastTouchY;
    private float dragOffset;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                context.getResources().getDisplayMetrics()));
        paint.setColor(Color.BLACK);
    }

    public List<T> getData() {
        return data;
    }

    /** Replaces the items; the selection is kept within the new list. */
    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        selectedItemPosition = clamp(selectedItemPosition);
        requestLayout();
        invalidate();
    }

    public int getSelectedItemPosition() {
        return selectedItemPosition;
    }

    /** Selects the item at the position (kept within the list) and tells the listeners. */
    public void setSelectedItemPosition(int position) {
        int newPosition = clamp(position);
        int oldPosition = selectedItemPosition;
        selectedItemPosition = newPosition;
        invalidate();
        if (oldPosition != newPosition && onWheelChangedListener != null) {
            onWheelChangedListener.onWheelItemChanged(oldPosition, newPosition);
        }
        notifySelected();
    }

    public T getSelectedItemData() {
        return data.isEmpty() ? null : data.get(selectedItemPosition);
    }

    public OnItemSelectedListener<T> getOnItemSelectedListener() {
        return onItemSelectedListener;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener<T> listener) {
        onItemSelectedListener = listener;
    }

    public void setOnWheelChangedListener(OnWheelChangedListener listener) {
        onWheelChangedListener = listener;
    }

    public Typeface getTypeface() {
        return paint.getTypeface();
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        invalidate();
    }

    /** The text size in pixels. */
    public void setTextSize(float textSize) {
        paint.setTextSize(textSize);
        requestLayout();
        invalidate();
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public void setCyclic(boolean cyclic) {
        // Nothing is redrawn here, so the wrap-around only shows after the next invalidate,
        // whereas the library redraws at once.
        this.cyclic = cyclic;
    }

    public boolean isSoundEffect() {
        return soundEffect;
    }

    public void setSoundEffect(boolean soundEffect) {
        this.soundEffect = soundEffect;
    }

    public void setSoundEffectResource(int rawResId) {
        soundEffectResource = rawResId;
    }

    public void setPlayVolume(float playVolume) {
        this.playVolume = playVolume;
    }

    private int clamp(int position) {
        if (data.isEmpty()) return 0;
        return Math.max(0, Math.min(position, data.size() - 1));
    }

    private void notifySelected() {
        if (onWheelChangedListener != null) {
            onWheelChangedListener.onWheelSelected(selectedItemPosition);
        }
        if (onItemSelectedListener != null && !data.isEmpty()) {
            onItemSelectedListener.onItemSelected(this, data.get(selectedItemPosition), selectedItemPosition);
        }
    }

    private float itemHeight() {
        return paint.getFontSpacing() * 1.6f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        // The width ignores the text: getDefaultSize gives the parent's full offer even for
        // wrap_content, where the library measures the widest item.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data.isEmpty()) return;
        float centerY = getHeight() / 2f + dragOffset;
        float itemHeight = itemHeight();
        float baseline = (paint.descent() + paint.ascent()) / 2f;
        for (int offset = -VISIBLE_ITEMS / 2 - 1; offset <= VISIBLE_ITEMS / 2 + 1; offset++) {
            int index = selectedItemPosition + offset;
            if (cyclic) {
                index = ((index % data.size()) + data.size()) % data.size();
            } else if (index < 0 || index >= data.size()) {
                continue;
            }
            float y = centerY + offset * itemHeight;
            paint.setAlpha(offset == 0 ? 255 : 110);
            canvas.drawText(String.valueOf(data.get(index)), getWidth() / 2f, y - baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                // No fling follows a release, so no scrolling state is ever reported between this
                // dragging state and the idle state sent on release.
                if (onWheelChangedListener != null) onWheelChangedListener.onWheelScrollStateChanged(1);
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset += event.getY() - lastTouchY;
                lastTouchY = event.getY();
                // Each full item height dragged turns the wheel by one item.
                while (Math.abs(dragOffset) >= itemHeight()) {
                    int step = dragOffset > 0 ? -1 : 1;
                    dragOffset += step * itemHeight();
                    turnBy(step);
                }
                if (onWheelChangedListener != null) onWheelChangedListener.onWheelScroll((int) dragOffset);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The part-item offset is dropped at once instead of settling with an animation,
                // and a tap without a drag reports the current item again rather than turning to
                // the tapped one as the library does.
                dragOffset = 0f;
                invalidate();
                if (onWheelChangedListener != null) onWheelChangedListener.onWheelScrollStateChanged(0);
                notifySelected();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void turnBy(int step) {
        int oldPosition = selectedItemPosition;
        int newPosition = oldPosition + step;
        if (cyclic) {
            newPosition = ((newPosition % data.size()) + data.size()) % data.size();
        } else {
            newPosition = clamp(newPosition);
        }
        if (newPosition != oldPosition) {
            selectedItemPosition = newPosition;
            if (onWheelChangedListener != null) {
                onWheelChangedListener.onWheelItemChanged(oldPosition, newPosition);
            }
        }
    }
}
