/*
 * Shows a row of dots as a page indicator, sizing each dot by its distance from the selected tab.
 * dotStyles holds one DotStyle per tab and is the only state kept between redraws: setSelection
 * edits it and then rebuilds every child view from it, sizing and drawing each dot by its style
 * and skipping hidden ones. initDots must run before setSelection, since it allocates the style
 * array and sets the count. The diameter, margin and drawable setters affect only dots built
 * afterwards.
 */
package co.lanvevio.lanvevio.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import co.lanvevio.lanvevio.R;

public class TabStripDotsView extends LinearLayout {

    enum DotStyle {REGULAR, SMALL, VERY_SMALL, SELECTED, HIDDEN}

    private int dotCount;
    private int selectedIndex;
    private DotStyle[] dotStyles;

    /**
     * Field initialisers run after the LinearLayout constructor, so getResources() is already
     * usable here; the setters below can override these defaults.
     */
    private int regularDiameterPx = getResources().getDimensionPixelSize(R.dimen.activity_media_dots_diameter);
    private int bigDiameterPx = getResources().getDimensionPixelSize(R.dimen.activity_media_dots_diameter_big);
    private int smallDiameterPx = getResources().getDimensionPixelSize(R.dimen.activity_media_dots_diameter_small);
    private int verySmallDiameterPx = getResources().getDimensionPixelSize(R.dimen.activity_media_dots_diameter_very_small);
    private int marginPx = getResources().getDimensionPixelSize(R.dimen.activity_media_dots_margin);

    private int selectedDrawable = R.drawable.oval_white;
    private int disabledDrawable = R.drawable.oval_disabled_opacity;

    public TabStripDotsView(Context context) {
        super(context);
    }

    public TabStripDotsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabStripDotsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TabStripDotsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Resets to the starting pattern: three regular dots, one small, one very small and the rest
     * hidden. No dot is styled SELECTED even though selectedIndex is 0; the first setSelection(0)
     * then marks dot 0. The drawables passed here replace any set through setDrawables.
     */
    public void initDots(int tabsCount, int selectedDrawable, int disabledDrawable) {

        this.selectedDrawable = selectedDrawable;
        this.disabledDrawable = disabledDrawable;

        removeAllViews();
        selectedIndex = 0;
        dotCount = tabsCount;

        dotStyles = new DotStyle[tabsCount];

        for (int i = 0; i < tabsCount; i++) {
            if (i < 3) {
                dotStyles[i] = DotStyle.REGULAR;
                // This first build uses oval_disabled_opacity directly rather than the
                // disabledDrawable just stored.
                addDot(R.drawable.oval_disabled_opacity, regularDiameterPx);
            } else if (i == 3) {
                dotStyles[i] = DotStyle.SMALL;
                addDot(R.drawable.oval_disabled_opacity, smallDiameterPx);
            } else if (i == 4) {
                dotStyles[i] = DotStyle.VERY_SMALL;
                addDot(R.drawable.oval_disabled_opacity, verySmallDiameterPx);
            } else {
                dotStyles[i] = DotStyle.HIDDEN;
            }
        }
    }

    void setScroll(float percentage) {
    }

    /**
     * newSwitchIndex must lie between 0 and tabsCount - 1. Only a REGULAR or SMALL target changes
     * the styles; for a VERY_SMALL, HIDDEN or SELECTED target the dots are rebuilt unchanged and
     * only selectedIndex moves.
     */
    public void setSelection(int newSwitchIndex) {

        // A regular target simply swaps styles with the old selection.
        if (dotStyles[newSwitchIndex] == DotStyle.REGULAR) {

            dotStyles[selectedIndex] = DotStyle.REGULAR;
            dotStyles[newSwitchIndex] = DotStyle.SELECTED;

        } else if (dotStyles[newSwitchIndex] == DotStyle.SMALL) {

            dotStyles[selectedIndex] = DotStyle.REGULAR;
            dotStyles[newSwitchIndex] = DotStyle.SELECTED;

            // moving forward: shrink the dots behind the selection and grow the ones ahead
            if (selectedIndex < newSwitchIndex) {
                // Example going from 2 to 3 with 8 dots styled R R Sel S VS H H H: dot 0 becomes
                // SMALL (3 - 3), and dots 4 and 5 become SMALL and VERY_SMALL, giving S R R Sel S
                // VS H H.
                if (newSwitchIndex - 3 - 1 >= 0) {
                    dotStyles[newSwitchIndex - 3 - 1] = DotStyle.VERY_SMALL;
                    dotStyles[newSwitchIndex - 3] = DotStyle.SMALL;
                } else if (newSwitchIndex - 3 >= 0) {
                    dotStyles[newSwitchIndex - 3] = DotStyle.SMALL;
                }
                // The dot five places back is hidden once the window has moved past it.
                if (newSwitchIndex - 3 - 2 >= 0) dotStyles[newSwitchIndex - 3 - 2] = DotStyle.HIDDEN;
                // Grow the next two dots ahead, as far as the strip reaches.
                if (dotCount > newSwitchIndex + 2) {
                    dotStyles[newSwitchIndex + 1] = DotStyle.SMALL;
                    dotStyles[newSwitchIndex + 2] = DotStyle.VERY_SMALL;
                } else if (dotCount > newSwitchIndex + 1) {
                    dotStyles[newSwitchIndex + 1] = DotStyle.SMALL;
                }

            }

            // moving backward: mirror of the above
            if (newSwitchIndex < selectedIndex) {
                // Backward mirror: the dots three and four places ahead shrink to SMALL and
                // VERY_SMALL, the one five ahead is hidden, and the two behind grow back into
                // view.
                if (dotCount > newSwitchIndex + 3 + 1) {
                    dotStyles[newSwitchIndex + 3 + 1] = DotStyle.VERY_SMALL;
                    dotStyles[newSwitchIndex + 3] = DotStyle.SMALL;
                } else if (dotCount > newSwitchIndex + 3) {
                    dotStyles[newSwitchIndex + 3] = DotStyle.SMALL;
                }
                if (dotCount > newSwitchIndex + 3 + 2)
                    dotStyles[newSwitchIndex + 3 + 2] = DotStyle.HIDDEN;
                if (newSwitchIndex - 2 >= 0) {
                    dotStyles[newSwitchIndex - 1] = DotStyle.SMALL;
                    dotStyles[newSwitchIndex - 2] = DotStyle.VERY_SMALL;
                } else if (newSwitchIndex - 1 >= 0) {
                    dotStyles[newSwitchIndex - 1] = DotStyle.SMALL;
                }
            }
        }

        // The views are rebuilt from scratch on every call rather than edited in place.
        removeAllViews();
        for (int i = 0; i < dotCount; i++) {
            switch (dotStyles[i]) {
                case REGULAR:
                    addDot(disabledDrawable, regularDiameterPx);
                    break;
                case SMALL:
                    addDot(disabledDrawable, smallDiameterPx);
                    break;
                case VERY_SMALL:
                    addDot(disabledDrawable, verySmallDiameterPx);
                    break;
                case SELECTED:
                    addDot(selectedDrawable, bigDiameterPx);
                    break;
                case HIDDEN:
                    break;
            }
        }
        // Updated only after the rebuild, because the branches above read the old index.
        selectedIndex = newSwitchIndex;

        requestLayout();
    }

    private void addDot(int drawableRes, int widthHeight) {
        addDotAt(drawableRes, widthHeight, -1);
    }

    /**
     * A negative index appends; each dot is a square View of widthHeight pixels, centred, with
     * marginPx after it.
     */
    private void addDotAt(int drawableRes, int widthHeight, int index) {
        View dotView = new View(getContext());
        dotView.setBackground(getResources().getDrawable(drawableRes));
        LayoutParams layoutParams = new LayoutParams(widthHeight, widthHeight);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.setMarginEnd(marginPx);
        dotView.setLayoutParams(layoutParams);
        if (index < 0) addView(dotView);
        else addView(dotView, index);
    }

    /**
     * Takes effect at the next setSelection; a later initDots overwrites both values.
     */
    public void setDrawables(int selectedRes, int disabledRes) {
        this.selectedDrawable = selectedRes;
        this.disabledDrawable = disabledRes;
    }

    /**
     * The diameter setters take effect at the next rebuild and do not redraw on their own.
     */
    public void setDiameterRegPx(int diameterPx) {
        regularDiameterPx = diameterPx;
    }

    public void setDiameterBigPx(int diameterPx) {
        bigDiameterPx = diameterPx;
    }

    public void setDiameterSmallPx(int diameterPx) {
        smallDiameterPx = diameterPx;
    }

    public void setDiameterVerySmallPx(int diameterPx) {
        verySmallDiameterPx = diameterPx;
    }

    public void setMarginPx(int marginPx) {
        this.marginPx = marginPx;
    }
}
