/*
 * Binds the splash_pager layout under a ConstraintLayout root: a dot indicator, a Group, an
 * ImageSwitcher, an ImageView, two Media3 PlayerViews, a SplashAnimatedView, two TextViews and a
 * ViewPager2. bind casts the root first, then looks up ten ids in order and throws a
 * NullPointerException naming the first whose lookup returns null. inflate creates the view
 * detached, optionally attaches it to the parent, and calls bind. getRoot and contentLayout both
 * give the same root object.
 */
package app.ui.binding;

import co.lanvevio.lanvevio.R;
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

public final class SplashPagerBinding {

    private final ConstraintLayout rootView;

    /**
     * The root view itself, cast at the start of bind, rather than a child found by id.
     */
    public final ConstraintLayout contentLayout;

    /**
     * A ConstraintLayout Group, which sets visibility and elevation for the views it references
     * rather than drawing anything.
     */
    public final Group groupMain;

    public final ImageSwitcher imageSwitcher;

    public final ImageView imageView;

    /**
     * Found under id dot_indicator; this is the first lookup in bind, so a layout missing it
     * reports that id even if later ones are missing too.
     */
    public final InstaDotView dotIndicator;

    /**
     * playerTop and playerBottom are separate PlayerViews with their own ids; the binding attaches
     * no player to either.
     */
    public final PlayerView playerBottom;

    public final PlayerView playerTop;

    public final SplashAnimatedView splashView;

    public final TextView subtitleText;

    public final TextView titleText;

    public final ViewPager2 pager;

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

    /**
     * The cast on the next line runs before any lookup, so a non-ConstraintLayout root fails with
     * ClassCastException rather than the missing-view exception.
     */
    public static SplashPagerBinding bind(View view) {
        int id;
        ConstraintLayout contentLayout = (ConstraintLayout) view;
        id = R.id.dot_indicator;
        InstaDotView dotIndicator = ViewFinder.findChildViewById(view, R.id.dot_indicator);
        if (dotIndicator != null) {
            id = R.id.group_main;
            Group groupMain = ViewFinder.findChildViewById(view, R.id.group_main);
            if (groupMain != null) {
                id = R.id.splash_pager_image_switcher;
                ImageSwitcher imageSwitcher = ViewFinder.findChildViewById(view, R.id.splash_pager_image_switcher);
                if (imageSwitcher != null) {
                    id = R.id.splash_pager_imageView;
                    ImageView imageView = ViewFinder.findChildViewById(view, R.id.splash_pager_imageView);
                    if (imageView != null) {
                        id = R.id.player_top;
                        PlayerView playerTop = ViewFinder.findChildViewById(view, R.id.player_top);
                        if (playerTop != null) {
                            id = R.id.player_bottom;
                            PlayerView playerBottom = ViewFinder.findChildViewById(view, R.id.player_bottom);
                            if (playerBottom != null) {
                                id = R.id.splash_view;
                                SplashAnimatedView splashView = ViewFinder.findChildViewById(view, R.id.splash_view);
                                if (splashView != null) {
                                    id = R.id.splash_pager_titleText;
                                    TextView titleText = ViewFinder.findChildViewById(view, R.id.splash_pager_titleText);
                                    if (titleText != null) {
                                        id = R.id.helper_text;
                                        // subtitleText comes from helper_text, the same id
                                        // EmailPanelBinding uses for helperText.
                                        TextView subtitleText = ViewFinder.findChildViewById(view, R.id.helper_text);
                                        if (subtitleText != null) {
                                            id = R.id.splash_pager_pager;
                                            ViewPager2 pager = ViewFinder.findChildViewById(view, R.id.splash_pager_pager);
                                            if (pager != null) {
                                                // rootView and contentLayout receive the same view,
                                                // cast twice.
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
        // Names the id of the first lookup that returned null; a missing pager, for example,
        // leaves R.id.splash_pager_pager here.
        String nameResourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(nameResourceName));
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no container layout params at inflation time.
     */
    public static SplashPagerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true with a null parent makes addView throw NullPointerException.
     */
    public static SplashPagerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.splash_pager, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
