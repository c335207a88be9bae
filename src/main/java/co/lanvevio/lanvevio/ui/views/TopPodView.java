/*
 * Shows a pod icon with a ready count centred over it and updates both from a BleManager.BlePod
 * through bindPod. An unavailable pod shows an error icon, a zero count shows the empty icon, and
 * a positive count shows the pod icon with its ready count. A positive count normally plays a
 * pulse: the whole view scales up around its centre while the count text dims, and the new number
 * is set only when the dimming ends, after which the text fades back in.
 */
package co.lanvevio.lanvevio.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.ble.BleManager;
import co.lanvevio.lanvevio.ui.fonts.LatoBoldTextView;

public class TopPodView extends FrameLayout {

    private ImageView podImage;
    private TextView countText;
    

    public TopPodView(Context context) {
        super(context);
        initViews();
    }

    public TopPodView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TopPodView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        podImage = new ImageView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        podImage.setImageResource(R.drawable.icn_top_no_pod);
        podImage.setLayoutParams(layoutParams);
        addView(podImage);

        // The text stays hidden until a pod with a positive count is bound.
        countText = new LatoBoldTextView(getContext());
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        countText.setPadding(0, 0, 0, this.getResources().getDimensionPixelSize(R.dimen.text_pods_ready_padding_bottom));
        countText.setTextColor(getResources().getColor(R.color.white));
        countText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_pods_ready));
        countText.setLayoutParams(layoutParams);
        addView(countText);
        countText.setVisibility(INVISIBLE);

        // The whole view is drawn at 1.1 scale by default.
        setScaleX(1.1f);
        setScaleY(1.1f);
    }

    /**
     * Null is ignored, and a negative count leaves the view unchanged because neither count branch
     * matches.
     */
    public void bindPod(BleManager.BlePod pod) {
        if (pod == null) return;
        if (!pod.isAvailable()) {
            podImage.setImageResource(R.drawable.icn_pod_error);
            countText.setVisibility(INVISIBLE);
        } else {
            if (pod.getPodCount() == 0) {
                podImage.setImageResource(R.drawable.icn_top_no_pod);
                countText.setVisibility(INVISIBLE);
                countText.setText("");
            } else if (pod.getPodCount() > 0) {
                // With shouldSkipAnimation true, the icon is switched only if the text was hidden,
                // and the count is written at once with no pulse.
                if (pod.shouldSkipAnimation()) {
                    if (countText.getVisibility() != VISIBLE) {
                        podImage.setImageResource(R.drawable.icn_top_pod);
                        countText.setVisibility(VISIBLE);
                    }
                    countText.setText(String.valueOf(pod.getReadyCount()));
                    return;
                }

                // Scales from 1 to 1.3 about the view's centre over 300 ms, accelerating.
                ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.3f, 1f, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(300);
                scaleAnimation.setInterpolator(new AccelerateInterpolator());

                // The text dims to 0.6 over 150 ms, then alphaAnimation2 restores it over 75 ms,
                // so the number changes while the text is dimmed, halfway through the scale.
                AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0.6f);
                alphaAnimation.setDuration(150);
                alphaAnimation.setInterpolator(new DecelerateInterpolator());

                AlphaAnimation alphaAnimation2 = new AlphaAnimation(0.6f, 1f);
                alphaAnimation2.setDuration(75);
                alphaAnimation2.setInterpolator(new AccelerateInterpolator());

                scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                        // Switches to the pod icon and reveals the text only on the first positive
                        // count, while the text is still hidden.
                        if (countText.getVisibility() != VISIBLE) {
                            podImage.setImageResource(R.drawable.icn_top_pod);
                            countText.setVisibility(VISIBLE);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The ready count is read when the dimming ends, not when bindPod was
                        // called, so a change to the pod's count in the meantime shows its later
                        // value.
                        countText.setText(String.valueOf(pod.getReadyCount()));
                        countText.startAnimation(alphaAnimation2);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                // Both animations start together; the text's alpha chain ends at 225 ms, before
                // the 300 ms scale finishes.
                countText.startAnimation(alphaAnimation);
                startAnimation(scaleAnimation);
            }
        }
    }

}
