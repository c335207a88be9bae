package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.media3.ui.PlayerView;
import androidx.viewpager2.widget.ViewPager2;

import co.lanvevio.lanvevio.ui.views.SplashAnimatedView;
import co.lanvevio.lanvevio.ui.views.insta_dots.InstaDotView;

import support.ViewFinder;

/**
 * Binds a splash screen of two players, an image switcher, a dot indicator, a pager and texts
 * under a ConstraintLayout root.
 */
public final class SplashPagerBinding {

    private final ConstraintLayout rootView;

    /**
     * contentLayout and rootView refer to the same view: the cast root.
     */
    public final ConstraintLayout contentLayout;

    public final Group groupMain;

    public final ImageSwitcher imageSwitcher;

    public final ImageView imageView;

    public final InstaDotView dotIndicator;

    public final PlayerView playerBottom;

    public final PlayerView playerTop;

    public final SplashAnimatedView splashView;

    public final TextView subtitleText;

    public final TextView titleText;

    public final ViewPager2 pager;

    /**
     * Parameter order differs from the field order; bind must pass arguments in exactly this
     * order.
     */
    private SplashPagerBinding(ConstraintLayout rootView, ConstraintLayout contentLayout, InstaDotView dotIndicator, Group groupMain, ImageSwitcher imageSwitcher, ImageView imageView, PlayerView playerTop, PlayerView playerBottom, SplashAnimatedView splashView, TextView titleText, TextView subtitleText, ViewPager2 pager) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.dotIndicator = dotIndicator;
        this.groupMain = groupMain;
        this.imageSwitcher = imageSwitcher;
        this.imageView = imageView;
        this.playerTop = playerTop;
        this.playerBottom = playerBottom;
        this.splashView = splashView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.pager = pager;
    }

    public static SplashPagerBinding bind(View view) {
        int id;
        // The root is cast before any lookup, so a root of another type throws ClassCastException
        // even if every child is present.
        ConstraintLayout contentLayout = (ConstraintLayout) view;
        // id tracks the lookup in progress so the exception names the first missing child.
        id = 2131362247;
        InstaDotView dotIndicator = ViewFinder.findChildViewById(view, 2131362247);
        if (dotIndicator != null) {
            id = 2131362522;
            // A constraint Group is looked up like any child and must be present too.
            Group groupMain = ViewFinder.findChildViewById(view, 2131362522);
            if (groupMain != null) {
                id = 2131362566;
                ImageSwitcher imageSwitcher = ViewFinder.findChildViewById(view, 2131362566);
                if (imageSwitcher != null) {
                    id = 2131362821;
                    ImageView imageView = ViewFinder.findChildViewById(view, 2131362821);
                    if (imageView != null) {
                        id = 2131363215;
                        // Top and bottom players are separate views with different ids, so
                        // swapping the two arguments compiles silently.
                        PlayerView playerTop = ViewFinder.findChildViewById(view, 2131363215);
                        if (playerTop != null) {
                            id = 2131363216;
                            PlayerView playerBottom = ViewFinder.findChildViewById(view, 2131363216);
                            if (playerBottom != null) {
                                id = 2131363403;
                                SplashAnimatedView splashView = ViewFinder.findChildViewById(view, 2131363403);
                                if (splashView != null) {
                                    id = 2131363779;
                                    TextView titleText = ViewFinder.findChildViewById(view, 2131363779);
                                    if (titleText != null) {
                                        id = 2131363956;
                                        TextView subtitleText = ViewFinder.findChildViewById(view, 2131363956);
                                        if (subtitleText != null) {
                                            id = 2131364165;
                                            ViewPager2 pager = ViewFinder.findChildViewById(view, 2131364165);
                                            if (pager != null) {
                                                // Only this return builds a binding; any null
                                                // earlier falls through to the exception.
                                                return new SplashPagerBinding((ConstraintLayout) view, contentLayout, dotIndicator, groupMain, imageSwitcher, imageView, playerTop, playerBottom, splashView, titleText, subtitleText, pager);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The resource name makes the message readable instead of showing the raw numeric id.
        String nameResourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(nameResourceName));
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static SplashPagerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates detached, then attaches on request; parent must be non-null when attachToParent is
     * true.
     */
    public static SplashPagerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(2131558651, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
