/*
 * Binds the timer screen layout, gathering a Lottie controls panel, a custom timer layout, two
 * fragment containers, a card, image and video views, a recycler, a group and seven text views.
 * inflate creates the root detached, optionally adds it to a parent, and hands it to bind. bind
 * walks the required ids in a fixed order and wraps the controls panel in a LottieBinding. It
 * either returns a fully populated binding or throws, naming the first id it could not find.
 * Fields are final and set once, so they stay pinned to the views of this one inflated tree.
 */
package app.ui.binding;

import co.lanvevio.lanvevio.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentContainerView;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

import co.lanvevio.lanvevio.ui.views.TimerConstraintLayout;

import support.ViewFinder;

public final class TimerScreenBinding {
  private final ConstraintLayout rootView;

  /**
   * Nested binding over the controls panel view; its children are reached through it, not through
   * this class.
   */
  public final LottieBinding controlsPanel;

  /**
   * Holds the root view itself, so contentLayout and getRoot() return the same ConstraintLayout.
   */
  public final ConstraintLayout contentLayout;

  public final TimerConstraintLayout timerLayout;

  public final FragmentContainerView fragmentContainer;

  public final CardView cardView;

  public final FragmentContainerView secondFragmentContainer;

  public final ImageSwitcher imageSwitcher;

  public final ImageView imageView;

  public final PlayerView playerView;

  public final RecyclerView recycler;

  public final Group group;

  public final TextView titleText;

  public final TextView subtitleText;

  public final TextView timerText;

  public final TextView statusText;

  public final TextView scoreText;

  public final TextView hintText;

  public final TextView footerText;

  private TimerScreenBinding(ConstraintLayout rootView,
      LottieBinding controlsPanel, ConstraintLayout contentLayout,
      TimerConstraintLayout timerLayout, FragmentContainerView fragmentContainer,
      CardView cardView, FragmentContainerView secondFragmentContainer,
      ImageSwitcher imageSwitcher, ImageView imageView,
      PlayerView playerView, RecyclerView recycler, Group group,
      TextView titleText, TextView subtitleText, TextView timerText,
      TextView statusText, TextView scoreText, TextView hintText,
      TextView footerText) {
    this.rootView = rootView;
    this.controlsPanel = controlsPanel;
    this.contentLayout = contentLayout;
    this.timerLayout = timerLayout;
    this.fragmentContainer = fragmentContainer;
    this.cardView = cardView;
    this.secondFragmentContainer = secondFragmentContainer;
    this.imageSwitcher = imageSwitcher;
    this.imageView = imageView;
    this.playerView = playerView;
    this.recycler = recycler;
    this.group = group;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.timerText = timerText;
    this.statusText = statusText;
    this.scoreText = scoreText;
    this.hintText = hintText;
    this.footerText = footerText;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No-parent overload: the view is inflated detached and never attached.
   */
  public static TimerScreenBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TimerScreenBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToParent is honoured by addView below rather than by the inflater, so the returned
    // root is always the timer layout itself. The parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.timer_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order, starting with the controls panel. The first null result ends the
   * block, so if both the card and the footer text are absent, only the card's id is reported.
   */
  public static TimerScreenBinding bind(View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.controls_panel;
      View controlsPanel = ViewFinder.findChildViewById(rootView, id);
      if (controlsPanel == null) {
        break missingId;
      }
      // LottieBinding.bind is reached only after the null check, so it always gets a present view.
      LottieBinding binding_controlsPanel = LottieBinding.bind(controlsPanel);

      // Not looked up by id: the root itself serves as the content layout. A root that is not a
      // ConstraintLayout throws ClassCastException here, before any further lookup.
      ConstraintLayout binding_contentLayout = (ConstraintLayout) rootView;

      id = R.id.timer_layout;
      TimerConstraintLayout timerLayout =
          (TimerConstraintLayout) ViewFinder.findChildViewById(rootView, id);
      if (timerLayout == null) {
        break missingId;
      }

      id = R.id.timer_screen_fragmentContainer;
      FragmentContainerView fragmentContainer =
          (FragmentContainerView) ViewFinder.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView cardView = (CardView) ViewFinder.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.second_fragment_container;
      FragmentContainerView secondFragmentContainer =
          (FragmentContainerView) ViewFinder.findChildViewById(rootView, id);
      if (secondFragmentContainer == null) {
        break missingId;
      }

      id = R.id.image_switcher;
      ImageSwitcher imageSwitcher = (ImageSwitcher) ViewFinder.findChildViewById(rootView, id);
      if (imageSwitcher == null) {
        break missingId;
      }

      id = R.id.timer_screen_imageView;
      ImageView imageView = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // Like every other child, the player view is required, so a layout lacking it fails binding
      // rather than leaving the field null.
      id = R.id.timer_screen_playerView;
      PlayerView playerView = (PlayerView) ViewFinder.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.timer_screen_recycler;
      RecyclerView recycler = (RecyclerView) ViewFinder.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.timer_screen_group;
      Group group = (Group) ViewFinder.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      id = R.id.timer_screen_titleText;
      TextView titleText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.timer_screen_subtitleText;
      TextView subtitleText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.timer_text;
      TextView timerText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (timerText == null) {
        break missingId;
      }

      id = R.id.timer_screen_statusText;
      TextView statusText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.score_text;
      TextView scoreText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (scoreText == null) {
        break missingId;
      }

      id = R.id.timer_screen_hint_text;
      TextView hintText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.timer_screen_footerText;
      TextView footerText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // Every field is non-null by now. The root is cast again for the rootView field, giving the
      // same object already stored as contentLayout.
      return new TimerScreenBinding((ConstraintLayout) rootView, binding_controlsPanel,
          binding_contentLayout, timerLayout, fragmentContainer, cardView, secondFragmentContainer,
          imageSwitcher, imageView, playerView, recycler, group, titleText, subtitleText, timerText,
          statusText, scoreText, hintText, footerText);
    }
    // id holds the last value assigned before the break, which is exactly the missing child's id,
    // so the message names that child by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
