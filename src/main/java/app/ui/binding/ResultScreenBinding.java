/*
 * Binds the result_screen layout, a ConstraintLayout root holding forty-two required child views:
 * two cards, a content layout, seven guidelines, two images, eight Lottie animation views, a frame
 * container, a linear container, four panels, four text switchers and twelve text views. inflate
 * builds the tree and hands it to bind, which looks up each child by id in the same order as the
 * constructor parameters. The instance is built only when every lookup succeeds; the first id not
 * found is reported by name in a NullPointerException. None of these children is an included
 * layout, so every field holds a view directly rather than a nested binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import co.lanvevio.lanvevio.R;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Created only through bind because the constructor is private; all fields are final and set once
 * from the views bind found.
 */
public final class ResultScreenBinding {
  /**
   * The same object passed to bind as rootView, cast to ConstraintLayout, and returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * cardOne and cardTwo are CardView children found under card_one and card_two; like every field
   * here, they are direct descendants of the root, not nested bindings.
   */
  @NonNull
  public final CardView cardOne;

  @NonNull
  public final CardView cardTwo;

  /**
   * A ConstraintLayout found under content_layout, distinct from the root layout even though both
   * share the same class.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * The seven Guideline fields are ConstraintLayout helpers found under guideline_one through
   * guideline_seven; each is a required child, so removing one from the layout makes bind throw.
   */
  @NonNull
  public final Guideline guidelineOne;

  @NonNull
  public final Guideline guidelineTwo;

  @NonNull
  public final Guideline guidelineThree;

  @NonNull
  public final Guideline guidelineFour;

  @NonNull
  public final Guideline guidelineFive;

  @NonNull
  public final Guideline guidelineSix;

  @NonNull
  public final Guideline guidelineSeven;

  /**
   * imageOne and imageTwo come from image_one and image_two and must be ImageView or a subclass,
   * or the typed lookup throws ClassCastException.
   */
  @NonNull
  public final ImageView imageOne;

  @NonNull
  public final ImageView imageTwo;

  /**
   * The animation fields hold LottieAnimationView instances; seven are looked up together, while
   * animationEight is looked up separately after the two containers, following the constructor's
   * parameter order.
   */
  @NonNull
  public final LottieAnimationView animationOne;

  @NonNull
  public final LottieAnimationView animationTwo;

  @NonNull
  public final LottieAnimationView animationThree;

  @NonNull
  public final LottieAnimationView animationFour;

  @NonNull
  public final LottieAnimationView animationFive;

  @NonNull
  public final LottieAnimationView animationSix;

  @NonNull
  public final LottieAnimationView animationSeven;

  /**
   * frameContainer and linearContainer are typed as FrameLayout and LinearLayout, so a view of
   * another layout class under frame_container or linear_container fails the typed lookup in bind.
   */
  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final LinearLayout linearContainer;

  /**
   * Looked up after linearContainer rather than with the other animations, so when several ids are
   * absent, a missing animation_eight is reported only if every earlier id was found.
   */
  @NonNull
  public final LottieAnimationView animationEight;

  /**
   * The four panel fields are ConstraintLayout children found under panel_one through panel_four.
   */
  @NonNull
  public final ConstraintLayout panelOne;

  @NonNull
  public final ConstraintLayout panelTwo;

  @NonNull
  public final ConstraintLayout panelThree;

  @NonNull
  public final ConstraintLayout panelFour;

  /**
   * The four switcher fields are TextSwitcher views found under switcher_one through
   * switcher_four; this binding only stores them, and any text or animation setup is left to the
   * caller.
   */
  @NonNull
  public final TextSwitcher switcherOne;

  @NonNull
  public final TextSwitcher switcherTwo;

  @NonNull
  public final TextSwitcher switcherThree;

  @NonNull
  public final TextSwitcher switcherFour;

  /**
   * The twelve text fields come from text_one through text_twelve and are the last group bind
   * checks, so one of them is reported missing only when all thirty earlier ids were found.
   */
  @NonNull
  public final TextView textOne;

  @NonNull
  public final TextView textTwo;

  @NonNull
  public final TextView textThree;

  @NonNull
  public final TextView textFour;

  @NonNull
  public final TextView textFive;

  @NonNull
  public final TextView textSix;

  @NonNull
  public final TextView textSeven;

  @NonNull
  public final TextView textEight;

  @NonNull
  public final TextView textNine;

  @NonNull
  public final TextView textTen;

  @NonNull
  public final TextView textEleven;

  @NonNull
  public final TextView textTwelve;

  /**
   * Only assigns its forty-three arguments; bind has already rejected every null, so the NonNull
   * markers on the fields hold for any instance that exists.
   */
  private ResultScreenBinding(@NonNull ConstraintLayout rootLayout, @NonNull CardView cardOne,
      @NonNull CardView cardTwo, @NonNull ConstraintLayout contentLayout,
      @NonNull Guideline guidelineOne, @NonNull Guideline guidelineTwo,
      @NonNull Guideline guidelineThree, @NonNull Guideline guidelineFour,
      @NonNull Guideline guidelineFive, @NonNull Guideline guidelineSix,
      @NonNull Guideline guidelineSeven, @NonNull ImageView imageOne, @NonNull ImageView imageTwo,
      @NonNull LottieAnimationView animationOne, @NonNull LottieAnimationView animationTwo,
      @NonNull LottieAnimationView animationThree, @NonNull LottieAnimationView animationFour,
      @NonNull LottieAnimationView animationFive, @NonNull LottieAnimationView animationSix,
      @NonNull LottieAnimationView animationSeven, @NonNull FrameLayout frameContainer,
      @NonNull LinearLayout linearContainer, @NonNull LottieAnimationView animationEight,
      @NonNull ConstraintLayout panelOne, @NonNull ConstraintLayout panelTwo,
      @NonNull ConstraintLayout panelThree, @NonNull ConstraintLayout panelFour,
      @NonNull TextSwitcher switcherOne, @NonNull TextSwitcher switcherTwo,
      @NonNull TextSwitcher switcherThree, @NonNull TextSwitcher switcherFour,
      @NonNull TextView textOne, @NonNull TextView textTwo, @NonNull TextView textThree,
      @NonNull TextView textFour, @NonNull TextView textFive, @NonNull TextView textSix,
      @NonNull TextView textSeven, @NonNull TextView textEight, @NonNull TextView textNine,
      @NonNull TextView textTen, @NonNull TextView textEleven, @NonNull TextView textTwelve) {
    this.rootLayout = rootLayout;
    this.cardOne = cardOne;
    this.cardTwo = cardTwo;
    this.contentLayout = contentLayout;
    this.guidelineOne = guidelineOne;
    this.guidelineTwo = guidelineTwo;
    this.guidelineThree = guidelineThree;
    this.guidelineFour = guidelineFour;
    this.guidelineFive = guidelineFive;
    this.guidelineSix = guidelineSix;
    this.guidelineSeven = guidelineSeven;
    this.imageOne = imageOne;
    this.imageTwo = imageTwo;
    this.animationOne = animationOne;
    this.animationTwo = animationTwo;
    this.animationThree = animationThree;
    this.animationFour = animationFour;
    this.animationFive = animationFive;
    this.animationSix = animationSix;
    this.animationSeven = animationSeven;
    this.frameContainer = frameContainer;
    this.linearContainer = linearContainer;
    this.animationEight = animationEight;
    this.panelOne = panelOne;
    this.panelTwo = panelTwo;
    this.panelThree = panelThree;
    this.panelFour = panelFour;
    this.switcherOne = switcherOne;
    this.switcherTwo = switcherTwo;
    this.switcherThree = switcherThree;
    this.switcherFour = switcherFour;
    this.textOne = textOne;
    this.textTwo = textTwo;
    this.textThree = textThree;
    this.textFour = textFour;
    this.textFive = textFive;
    this.textSix = textSix;
    this.textSeven = textSeven;
    this.textEight = textEight;
    this.textNine = textNine;
    this.textTen = textTen;
    this.textEleven = textEleven;
    this.textTwelve = textTwelve;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root stored at construction, the same view that was inflated or passed to bind.
    return rootLayout;
  }

  @NonNull
  public static ResultScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment, so the returned root has no parent layout params and
    // must be added to a hierarchy by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResultScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to derive layout params for the root; attachToRoot stays false so
    // the inflater returns the layout root itself, and attaching happens in the next step.
    View root = inflater.inflate(R.layout.result_screen, parent, false);
    if (attachToParent) {
      // parent is dereferenced here, so it must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    // bind sees the same subtree whether or not it was attached, because lookups start from root
    // and go downward.
    return bind(root);
  }

  @NonNull
  public static ResultScreenBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup so that, when the block is left early, it names the view
    // that was not found and the message below can report it.
    int id;
    // Every failed check breaks out of this labeled block to the throw below; the only other way
    // out is the return at its end, so a binding is never built with a null field.
    missingId: {
      id = R.id.card_one;
      // findChildViewById looks through the children of rootView, not rootView itself, and returns
      // null when rootView is not a ViewGroup. A view of the wrong class under this id throws
      // ClassCastException on assignment rather than reaching the null check.
      CardView cardOne = ViewBindings.findChildViewById(rootView, id);
      if (cardOne == null) {
        break missingId;
      }

      id = R.id.card_two;
      CardView cardTwo = ViewBindings.findChildViewById(rootView, id);
      if (cardTwo == null) {
        break missingId;
      }

      id = R.id.content_layout;
      // Typed as ConstraintLayout, so this lookup also checks the view's class: any other layout
      // type under content_layout throws ClassCastException instead of breaking out.
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.guideline_one;
      // Guideline lookups follow the same pattern; with guideline_three and guideline_five both
      // absent, for example, id still holds guideline_three when the break happens, so only that
      // name is reported.
      Guideline guidelineOne = ViewBindings.findChildViewById(rootView, id);
      if (guidelineOne == null) {
        break missingId;
      }

      id = R.id.guideline_two;
      Guideline guidelineTwo = ViewBindings.findChildViewById(rootView, id);
      if (guidelineTwo == null) {
        break missingId;
      }

      id = R.id.guideline_three;
      Guideline guidelineThree = ViewBindings.findChildViewById(rootView, id);
      if (guidelineThree == null) {
        break missingId;
      }

      id = R.id.guideline_four;
      Guideline guidelineFour = ViewBindings.findChildViewById(rootView, id);
      if (guidelineFour == null) {
        break missingId;
      }

      id = R.id.guideline_five;
      Guideline guidelineFive = ViewBindings.findChildViewById(rootView, id);
      if (guidelineFive == null) {
        break missingId;
      }

      id = R.id.guideline_six;
      Guideline guidelineSix = ViewBindings.findChildViewById(rootView, id);
      if (guidelineSix == null) {
        break missingId;
      }

      id = R.id.guideline_seven;
      Guideline guidelineSeven = ViewBindings.findChildViewById(rootView, id);
      if (guidelineSeven == null) {
        break missingId;
      }

      id = R.id.image_one;
      ImageView imageOne = ViewBindings.findChildViewById(rootView, id);
      if (imageOne == null) {
        break missingId;
      }

      id = R.id.image_two;
      ImageView imageTwo = ViewBindings.findChildViewById(rootView, id);
      if (imageTwo == null) {
        break missingId;
      }

      id = R.id.animation_one;
      // LottieAnimationView comes from the Lottie library, so the layout must declare views of
      // that class or a subclass under each animation id.
      LottieAnimationView animationOne = ViewBindings.findChildViewById(rootView, id);
      if (animationOne == null) {
        break missingId;
      }

      id = R.id.animation_two;
      LottieAnimationView animationTwo = ViewBindings.findChildViewById(rootView, id);
      if (animationTwo == null) {
        break missingId;
      }

      id = R.id.animation_three;
      LottieAnimationView animationThree = ViewBindings.findChildViewById(rootView, id);
      if (animationThree == null) {
        break missingId;
      }

      id = R.id.animation_four;
      LottieAnimationView animationFour = ViewBindings.findChildViewById(rootView, id);
      if (animationFour == null) {
        break missingId;
      }

      id = R.id.animation_five;
      LottieAnimationView animationFive = ViewBindings.findChildViewById(rootView, id);
      if (animationFive == null) {
        break missingId;
      }

      id = R.id.animation_six;
      LottieAnimationView animationSix = ViewBindings.findChildViewById(rootView, id);
      if (animationSix == null) {
        break missingId;
      }

      id = R.id.animation_seven;
      LottieAnimationView animationSeven = ViewBindings.findChildViewById(rootView, id);
      if (animationSeven == null) {
        break missingId;
      }

      id = R.id.frame_container;
      // FrameLayout and LinearLayout are checked on assignment like the other typed views; a
      // container declared with another class under these ids throws ClassCastException.
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = R.id.linear_container;
      LinearLayout linearContainer = ViewBindings.findChildViewById(rootView, id);
      if (linearContainer == null) {
        break missingId;
      }

      id = R.id.animation_eight;
      // Checked after the two containers, matching the constructor order rather than grouping with
      // the earlier animation lookups.
      LottieAnimationView animationEight = ViewBindings.findChildViewById(rootView, id);
      if (animationEight == null) {
        break missingId;
      }

      id = R.id.panel_one;
      ConstraintLayout panelOne = ViewBindings.findChildViewById(rootView, id);
      if (panelOne == null) {
        break missingId;
      }

      id = R.id.panel_two;
      ConstraintLayout panelTwo = ViewBindings.findChildViewById(rootView, id);
      if (panelTwo == null) {
        break missingId;
      }

      id = R.id.panel_three;
      ConstraintLayout panelThree = ViewBindings.findChildViewById(rootView, id);
      if (panelThree == null) {
        break missingId;
      }

      id = R.id.panel_four;
      ConstraintLayout panelFour = ViewBindings.findChildViewById(rootView, id);
      if (panelFour == null) {
        break missingId;
      }

      id = R.id.switcher_one;
      // TextSwitcher lookups follow the same rule: the view under each id must be a TextSwitcher
      // or a subclass.
      TextSwitcher switcherOne = ViewBindings.findChildViewById(rootView, id);
      if (switcherOne == null) {
        break missingId;
      }

      id = R.id.switcher_two;
      TextSwitcher switcherTwo = ViewBindings.findChildViewById(rootView, id);
      if (switcherTwo == null) {
        break missingId;
      }

      id = R.id.switcher_three;
      TextSwitcher switcherThree = ViewBindings.findChildViewById(rootView, id);
      if (switcherThree == null) {
        break missingId;
      }

      id = R.id.switcher_four;
      TextSwitcher switcherFour = ViewBindings.findChildViewById(rootView, id);
      if (switcherFour == null) {
        break missingId;
      }

      id = R.id.text_one;
      // The text lookups come last; with all twelve present, control reaches the return below and
      // the block ends without a break.
      TextView textOne = ViewBindings.findChildViewById(rootView, id);
      if (textOne == null) {
        break missingId;
      }

      id = R.id.text_two;
      TextView textTwo = ViewBindings.findChildViewById(rootView, id);
      if (textTwo == null) {
        break missingId;
      }

      id = R.id.text_three;
      TextView textThree = ViewBindings.findChildViewById(rootView, id);
      if (textThree == null) {
        break missingId;
      }

      id = R.id.text_four;
      TextView textFour = ViewBindings.findChildViewById(rootView, id);
      if (textFour == null) {
        break missingId;
      }

      id = R.id.text_five;
      TextView textFive = ViewBindings.findChildViewById(rootView, id);
      if (textFive == null) {
        break missingId;
      }

      id = R.id.text_six;
      TextView textSix = ViewBindings.findChildViewById(rootView, id);
      if (textSix == null) {
        break missingId;
      }

      id = R.id.text_seven;
      TextView textSeven = ViewBindings.findChildViewById(rootView, id);
      if (textSeven == null) {
        break missingId;
      }

      id = R.id.text_eight;
      TextView textEight = ViewBindings.findChildViewById(rootView, id);
      if (textEight == null) {
        break missingId;
      }

      id = R.id.text_nine;
      TextView textNine = ViewBindings.findChildViewById(rootView, id);
      if (textNine == null) {
        break missingId;
      }

      id = R.id.text_ten;
      TextView textTen = ViewBindings.findChildViewById(rootView, id);
      if (textTen == null) {
        break missingId;
      }

      id = R.id.text_eleven;
      TextView textEleven = ViewBindings.findChildViewById(rootView, id);
      if (textEleven == null) {
        break missingId;
      }

      id = R.id.text_twelve;
      // Final lookup; when text_twelve is the only absent id, id holds it and the exception names
      // it.
      TextView textTwelve = ViewBindings.findChildViewById(rootView, id);
      if (textTwelve == null) {
        break missingId;
      }

      // The root cast requires the layout to be rooted in a ConstraintLayout; any other root type
      // throws ClassCastException even after all forty-two children were found.
      return new ResultScreenBinding((ConstraintLayout) rootView, cardOne, cardTwo, contentLayout,
          guidelineOne, guidelineTwo, guidelineThree, guidelineFour, guidelineFive, guidelineSix,
          guidelineSeven, imageOne, imageTwo, animationOne, animationTwo, animationThree,
          animationFour, animationFive, animationSix, animationSeven, frameContainer,
          linearContainer, animationEight, panelOne, panelTwo, panelThree, panelFour, switcherOne,
          switcherTwo, switcherThree, switcherFour, textOne, textTwo, textThree, textFour,
          textFive, textSix, textSeven, textEight, textNine, textTen, textEleven, textTwelve);
    }
    // getResourceName gives the full package:type/entry name for the failing id. The local
    // missingId shares the label's name, but labels and variables live in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException here means the inflated layout lacks a required id, not that a null
    // argument was passed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
