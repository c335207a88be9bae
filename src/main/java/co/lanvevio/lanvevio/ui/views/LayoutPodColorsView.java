/*
 * Builds one PodColorView per AvatarStrokeStyle value, in enum order, and acts as a touch-driven
 * colour picker. positionNear moves the whole layout through its top and left margins so that a
 * given child lines up with another view. setCurrentHoverPosition then highlights the child under
 * a touch, and getColorAt returns that child's style. Both hit tests compare only the touch's raw
 * Y with each child's span on screen.
 */
package co.lanvevio.lanvevio.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import avatar.AvatarStrokeStyle;
import co.lanvevio.lanvevio.utils.DimensionUtils;

public class LayoutPodColorsView extends LinearLayout {

    /**
     * The child built for RANDOM, kept so setRandomVisible can show or hide it; it stays null if
     * the enum has no RANDOM value.
     */
    private PodColorView randomColorView;

    public LayoutPodColorsView(Context context) {
        super(context);
        initColorViews();
    }

    public LayoutPodColorsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initColorViews();
    }

    public LayoutPodColorsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initColorViews();
    }

    public LayoutPodColorsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initColorViews();
    }

    private void initColorViews() {
        for (AvatarStrokeStyle podColor : AvatarStrokeStyle.values()) {
            PodColorView podColorView = new PodColorView(getContext());
            // Fixed 34 dp width; height 0 with weight 1 shares the layout's height equally among
            // the children when the layout is vertical.
            LayoutParams layoutParams = new LayoutParams(DimensionUtils.dpToPx(34), 0);
            layoutParams.weight = 1;
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            podColorView.setLayoutParams(layoutParams);
            podColorView.setPodColor(podColor);
            addView(podColorView);

            if (podColor == AvatarStrokeStyle.RANDOM) {
                randomColorView = podColorView;
            }
        }
    }

    /**
     * x centres this layout on the twin view, and y lines up the centre of child relativePosition
     * with the twin's centre: a twin at y 500 with height 100 and a child with top 200 and height
     * 40 give 550 - 220 = 330. Both are then clamped into the parent, so the layout must already
     * be measured and attached to a ViewGroup parent, and relativePosition must be a valid child
     * index.
     */
    public void positionNear(View twinViewToPosition, int relativePosition) {
        int[] viewPosition = new int[2];
        twinViewToPosition.getLocationOnScreen(viewPosition);
        int x = (viewPosition[0] + twinViewToPosition.getWidth() / 2) - getMeasuredWidth() / 2;
        int y = viewPosition[1] + twinViewToPosition.getHeight() / 2 - (getChildAt(relativePosition).getTop() + getChildAt(relativePosition).getHeight() / 2);
        ViewGroup parentLayout = (ViewGroup) getParent();
        if (getMeasuredHeight() + y > parentLayout.getHeight())
            y = parentLayout.getHeight() - getMeasuredHeight();
        if (y < 0) y = 0;
        if (getMeasuredWidth() + x > parentLayout.getWidth())
            x = parentLayout.getWidth() - getMeasuredWidth();
        if (x < 0) x = 0;
        ViewGroup.LayoutParams viewLayoutParams = getLayoutParams();
        // Margins are applied only when the layout params support them; otherwise the call changes
        // nothing.
        if (viewLayoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams markerParams = (ViewGroup.MarginLayoutParams) viewLayoutParams;
            markerParams.setMargins(x, y, 0, 0);
            setLayoutParams(markerParams);
        }
    }

    public void setCurrentHoverPosition(MotionEvent e) {

        int[] location = new int[2];
        getLocationOnScreen(location);

        // Both ends of each span are inclusive, so a Y exactly on the border between two children
        // highlights both of them.
        for (int i = 0; i < getChildCount(); i++) {

            PodColorView childView = (PodColorView) getChildAt(i);
            childView.getLocationOnScreen(location);

            int childBottom = location[1] + childView.getHeight();
            if (e.getRawY() <= childBottom && e.getRawY() >= location[1]) {
                childView.highlight();
            } else {
                childView.unhighlight();
            }
        }
        invalidate();
    }

    /**
     * Returns the first child whose vertical screen span holds the raw Y, or null when the touch
     * is above or below every child.
     */
    public AvatarStrokeStyle getColorAt(MotionEvent e) {

        int[] location = new int[2];
        getLocationOnScreen(location);

        for (int i = 0; i < getChildCount(); i++) {

            PodColorView childView = (PodColorView) getChildAt(i);
            childView.getLocationOnScreen(location);

            int childBottom = location[1] + childView.getHeight();
            if (e.getRawY() <= childBottom && e.getRawY() >= location[1]) {
                return childView.getPodColor();
            }
        }

        return null;
    }

    /**
     * GONE rather than INVISIBLE, so the remaining children take over its weighted share of the
     * height.
     */
    public void setRandomVisible(boolean randomVisible) {
        if (randomVisible) randomColorView.setVisibility(VISIBLE);
        else randomColorView.setVisibility(GONE);
    }
}
