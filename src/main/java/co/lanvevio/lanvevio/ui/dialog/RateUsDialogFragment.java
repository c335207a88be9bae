/*
 * Shows a two-button rating dialog. Either button marks that a choice was made and dismisses the
 * dialog, and each resume sizes the window to a share of the screen width. The nested
 * CircularPathView draws one line of styled text along the top half of an oval. Its paint comes
 * from attributes read at construction, onSizeChanged rebuilds the arc for the new size, and
 * onDraw lays the text on that arc, so no text appears before a size is set.
 */
package co.lanvevio.lanvevio.ui.dialog;

import co.lanvevio.lanvevio.R;
import app.di.StyleableAttributes;

import app.gating.AppUtils;

import android.app.ActionBar;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

public class RateUsDialogFragment extends DialogFragment
{
    private boolean choiceMade = false;

    @OnClick
    void left() {
        choiceMade = true;
        dismiss();
    }

    @OnClick
    void right() {
        choiceMade = true;
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The title feature must be requested before the layout is inflated and attached, and the
        // transparent background leaves only the layout's own drawing visible.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_rate_us, container, false);

        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);
    }

    @Override
    public void onResume()
    {
        Point screen = AppUtils.getScreenSize(getContext());
        int windowWidth;
        if (screen != null)
        {
            // Tablets get 70% of the screen width and other devices 90%, so a 1080 px wide phone
            // gets (int)(0.9*1080) = 972 px. With a null screen size the window keeps its default
            // layout.
            if (AppUtils.isTabletLayout(getContext()))
                windowWidth = (int) (0.7 * screen.x);
            else
            {
                windowWidth = (int) (0.9 * screen.x);
            }
            getDialog().getWindow().setLayout(windowWidth, ActionBar.LayoutParams.WRAP_CONTENT);
        }

        super.onResume();
    }

    public static class CircularPathView extends View
    {
        private String text;

        private float arcRatio;
        private int textColor;
        private float textSize;
        private float letterSpacing;

        private int viewHeight;

        private Paint paint;
        private Path path;

        public CircularPathView(Context context, AttributeSet attrs)
        {
            super(context, attrs);
            readAttributes(context, attrs);
        }

        public void readAttributes(Context context, AttributeSet attrs)
        {
            // load all attributes:
            if (attrs != null)
            {
                TypedArray attributes = getContext().getTheme().obtainStyledAttributes(attrs, StyleableAttributes.CircularPathView, 0, 0);
                try
                {
                    // Values are read by index in the styleable array; with no attributes they all
                    // stay zero or null.
                    text = attributes.getString(2);
                    textColor = attributes.getColor(3, 0);
                    textSize = attributes.getDimensionPixelSize(4, 0);
                    letterSpacing = attributes.getDimension(1, 0);

                    arcRatio = attributes.getFloat(0, 0);
                } finally
                {
                    attributes.recycle();
                }
            }

            // The paint is built after the reads so it takes their text size and color.
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setTextSize(textSize);
            paint.setTypeface(ResourcesCompat.getFont(context, R.font.lato_black));
            paint.setColor(textColor);
            path = new Path();
        }

        @Override
        protected void onDraw(Canvas canvas)
        {
            paint.setTextAlign(Paint.Align.CENTER);
            // The offset moves the text below the arc by arcRatio*h plus half the height, with
            // integer halving. For h=100 and ratio 0.2 that is 20+50=70, so text at the apex lands
            // at y=50.
            canvas.drawTextOnPath(text, path, 0, arcRatio * viewHeight + viewHeight / 2, paint);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh)
        {
            super.onSizeChanged(w, h, oldw, oldh);

            this.viewHeight = h;
            path.reset();
            // The oval spans the full width and reaches arcRatio*h past the top and bottom edges,
            // and sweeping 180 degrees from 180 traces its top half from left to right. With h=100
            // and ratio 0.2 the oval runs from y=-20 to y=120, so its apex sits at y=-20.
            path.addArc(new RectF(0, 0 - arcRatio * h, w, h + arcRatio * h), 180, 180);

            paint.setLetterSpacing(letterSpacing);
        }
    }
}
