/*
 * Wraps the player layout and exposes 44 required child views plus the root, among them a media3
 * PlayerView, a progress bar, a nested stats binding and sets of cards, images, rows and texts.
 * inflate builds R.layout.player and passes the new root to bind. bind looks up every child by id
 * in a fixed order and throws a NullPointerException naming the first one it cannot find. The root
 * is cast and the constructor called only after all lookups succeed, so a partly filled binding is
 * never returned.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.media3.ui.PlayerView;

import co.lanvevio.lanvevio.R;

import support.ViewFinder;

public final class PlayerBinding2 {
    /**
     * A child ConstraintLayout found by R.id.contentLayout, distinct from rootView; the other
     * bindings in this package map contentLayout to the root itself.
     */
    public final ConstraintLayout contentLayout;

    /**
     * Second nested ConstraintLayout, looked up by R.id.controlsLayout.
     */
    public final ConstraintLayout controlsLayout;

    /**
     * First of seven CardView children, cardOne to cardSeven, each required by bind under the id
     * of the same name.
     */
    public final CardView cardOne;

    public final CardView cardTwo;

    public final CardView cardThree;

    public final CardView cardFour;

    public final CardView cardFive;

    public final CardView cardSix;

    public final CardView cardSeven;

    /**
     * Guidelines are ConstraintLayout helpers used as constraint anchors and are not drawn, yet
     * bind requires both.
     */
    public final Guideline topGuideline;

    public final Guideline bottomGuideline;

    /**
     * Four ConstraintLayout Group helpers. A Group applies its visibility to the views it
     * references, so toggling one shows or hides several children at once.
     */
    public final Group firstGroup;

    public final Group secondGroup;

    public final Group thirdGroup;

    public final Group fourthGroup;

    /**
     * Thirteen ImageView children, imageOne to imageThirteen, all required.
     */
    public final ImageView imageOne;

    public final ImageView imageTwo;

    public final ImageView imageThree;

    public final ImageView imageFour;

    public final ImageView imageFive;

    public final ImageView imageSix;

    public final ImageView imageSeven;

    public final ImageView imageEight;

    public final ImageView imageNine;

    public final ImageView imageTen;

    public final ImageView imageEleven;

    public final ImageView imageTwelve;

    public final ImageView imageThirteen;

    /**
     * Five LinearLayout rows, which bind looks up after the images.
     */
    public final LinearLayout rowOne;

    public final LinearLayout rowTwo;

    public final LinearLayout rowThree;

    public final LinearLayout rowFour;

    public final LinearLayout rowFive;

    public final ProgressBar progressBar;

    /**
     * Media3 player view; this binding only holds the reference and attaches no player to it.
     */
    public final PlayerView playerView;

    /**
     * Nested binding built by PodPanelBinding.bind from the view with id statsInclude, not the raw
     * view.
     */
    public final PodPanelBinding statsInclude;

    public final TextView labelOne;

    public final TextView labelTwo;

    /**
     * Typed as AppCompatTextView, so the view under subtitleText must be that class or a subclass,
     * or the assignment in bind throws ClassCastException.
     */
    public final AppCompatTextView subtitleText;

    /**
     * Five TextView values, valueOne to valueFive; these are the last views bind looks up.
     */
    public final TextView valueOne;

    public final TextView valueTwo;

    public final TextView valueThree;

    public final TextView valueFour;

    public final TextView valueFive;

    /**
     * The cast root returned by getRootView; bind also passes it as the starting view for every
     * lookup.
     */
    private final ConstraintLayout rootView;

    /**
     * Private, so instances come only from bind, which passes all 45 references in declaration
     * order; each parameter is stored as given.
     */
    private PlayerBinding2(ConstraintLayout rootView, ConstraintLayout contentLayout,
            ConstraintLayout controlsLayout, CardView cardOne, CardView cardTwo, CardView cardThree,
            CardView cardFour, CardView cardFive, CardView cardSix, CardView cardSeven,
            Guideline topGuideline, Guideline bottomGuideline, Group firstGroup, Group secondGroup,
            Group thirdGroup, Group fourthGroup, ImageView imageOne, ImageView imageTwo,
            ImageView imageThree, ImageView imageFour, ImageView imageFive, ImageView imageSix,
            ImageView imageSeven, ImageView imageEight, ImageView imageNine, ImageView imageTen,
            ImageView imageEleven, ImageView imageTwelve, ImageView imageThirteen,
            LinearLayout rowOne, LinearLayout rowTwo, LinearLayout rowThree, LinearLayout rowFour,
            LinearLayout rowFive, ProgressBar progressBar, PlayerView playerView,
            PodPanelBinding statsInclude, TextView labelOne, TextView labelTwo,
            AppCompatTextView subtitleText, TextView valueOne, TextView valueTwo, TextView valueThree,
            TextView valueFour, TextView valueFive) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.controlsLayout = controlsLayout;
        this.cardOne = cardOne;
        this.cardTwo = cardTwo;
        this.cardThree = cardThree;
        this.cardFour = cardFour;
        this.cardFive = cardFive;
        this.cardSix = cardSix;
        this.cardSeven = cardSeven;
        this.topGuideline = topGuideline;
        this.bottomGuideline = bottomGuideline;
        this.firstGroup = firstGroup;
        this.secondGroup = secondGroup;
        this.thirdGroup = thirdGroup;
        this.fourthGroup = fourthGroup;
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.imageThree = imageThree;
        this.imageFour = imageFour;
        this.imageFive = imageFive;
        this.imageSix = imageSix;
        this.imageSeven = imageSeven;
        this.imageEight = imageEight;
        this.imageNine = imageNine;
        this.imageTen = imageTen;
        this.imageEleven = imageEleven;
        this.imageTwelve = imageTwelve;
        this.imageThirteen = imageThirteen;
        this.rowOne = rowOne;
        this.rowTwo = rowTwo;
        this.rowThree = rowThree;
        this.rowFour = rowFour;
        this.rowFive = rowFive;
        this.progressBar = progressBar;
        this.playerView = playerView;
        this.statsInclude = statsInclude;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.subtitleText = subtitleText;
        this.valueOne = valueOne;
        this.valueTwo = valueTwo;
        this.valueThree = valueThree;
        this.valueFour = valueFour;
        this.valueFive = valueFive;
    }

    public ConstraintLayout getRootView() {
        return rootView;
    }

    /**
     * Inflates with no parent and without attaching, so the root keeps no layout parameters from a
     * container and the caller must add it.
     */
    public static PlayerBinding2 inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passes parent to inflate but attaches afterwards with addView, so the parent still yields
     * layout parameters while inflate returns the new root that bind needs. With attachToParent
     * true, parent must be non-null.
     */
    public static PlayerBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.player, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A null lookup breaks out of the labelled block, so the code after the block runs only for a
     * missing view. For example, if rowThree is absent, id holds R.id.rowThree, the message names
     * it, and the views after it are never searched.
     */
    public static PlayerBinding2 bind(View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error.
        int id;
        missingId: {
            id = R.id.contentLayout;
            ConstraintLayout contentLayout = ViewFinder.findChildView(rootView, R.id.contentLayout);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.controlsLayout;
            ConstraintLayout controlsLayout = ViewFinder.findChildView(rootView, R.id.controlsLayout);
            if (controlsLayout == null) {
                break missingId;
            }

            // Cards are looked up in numeric order, so when several are absent the lowest-numbered
            // one is reported.
            id = R.id.cardOne;
            CardView cardOne = ViewFinder.findChildView(rootView, R.id.cardOne);
            if (cardOne == null) {
                break missingId;
            }

            id = R.id.cardTwo;
            CardView cardTwo = ViewFinder.findChildView(rootView, R.id.cardTwo);
            if (cardTwo == null) {
                break missingId;
            }

            id = R.id.cardThree;
            CardView cardThree = ViewFinder.findChildView(rootView, R.id.cardThree);
            if (cardThree == null) {
                break missingId;
            }

            id = R.id.cardFour;
            CardView cardFour = ViewFinder.findChildView(rootView, R.id.cardFour);
            if (cardFour == null) {
                break missingId;
            }

            id = R.id.cardFive;
            CardView cardFive = ViewFinder.findChildView(rootView, R.id.cardFive);
            if (cardFive == null) {
                break missingId;
            }

            id = R.id.cardSix;
            CardView cardSix = ViewFinder.findChildView(rootView, R.id.cardSix);
            if (cardSix == null) {
                break missingId;
            }

            id = R.id.cardSeven;
            CardView cardSeven = ViewFinder.findChildView(rootView, R.id.cardSeven);
            if (cardSeven == null) {
                break missingId;
            }

            // The guidelines and groups are helper views, but bind requires them just like visible
            // children.
            id = R.id.topGuideline;
            Guideline topGuideline = ViewFinder.findChildView(rootView, R.id.topGuideline);
            if (topGuideline == null) {
                break missingId;
            }

            id = R.id.bottomGuideline;
            Guideline bottomGuideline = ViewFinder.findChildView(rootView, R.id.bottomGuideline);
            if (bottomGuideline == null) {
                break missingId;
            }

            id = R.id.firstGroup;
            Group firstGroup = ViewFinder.findChildView(rootView, R.id.firstGroup);
            if (firstGroup == null) {
                break missingId;
            }

            id = R.id.secondGroup;
            Group secondGroup = ViewFinder.findChildView(rootView, R.id.secondGroup);
            if (secondGroup == null) {
                break missingId;
            }

            id = R.id.thirdGroup;
            Group thirdGroup = ViewFinder.findChildView(rootView, R.id.thirdGroup);
            if (thirdGroup == null) {
                break missingId;
            }

            id = R.id.fourthGroup;
            Group fourthGroup = ViewFinder.findChildView(rootView, R.id.fourthGroup);
            if (fourthGroup == null) {
                break missingId;
            }

            // Reordering these thirteen image lookups only changes which id is reported when more
            // than one is missing.
            id = R.id.imageOne;
            ImageView imageOne = ViewFinder.findChildView(rootView, R.id.imageOne);
            if (imageOne == null) {
                break missingId;
            }

            id = R.id.imageTwo;
            ImageView imageTwo = ViewFinder.findChildView(rootView, R.id.imageTwo);
            if (imageTwo == null) {
                break missingId;
            }

            id = R.id.imageThree;
            ImageView imageThree = ViewFinder.findChildView(rootView, R.id.imageThree);
            if (imageThree == null) {
                break missingId;
            }

            id = R.id.imageFour;
            ImageView imageFour = ViewFinder.findChildView(rootView, R.id.imageFour);
            if (imageFour == null) {
                break missingId;
            }

            id = R.id.imageFive;
            ImageView imageFive = ViewFinder.findChildView(rootView, R.id.imageFive);
            if (imageFive == null) {
                break missingId;
            }

            id = R.id.imageSix;
            ImageView imageSix = ViewFinder.findChildView(rootView, R.id.imageSix);
            if (imageSix == null) {
                break missingId;
            }

            id = R.id.imageSeven;
            ImageView imageSeven = ViewFinder.findChildView(rootView, R.id.imageSeven);
            if (imageSeven == null) {
                break missingId;
            }

            id = R.id.imageEight;
            ImageView imageEight = ViewFinder.findChildView(rootView, R.id.imageEight);
            if (imageEight == null) {
                break missingId;
            }

            id = R.id.imageNine;
            ImageView imageNine = ViewFinder.findChildView(rootView, R.id.imageNine);
            if (imageNine == null) {
                break missingId;
            }

            id = R.id.imageTen;
            ImageView imageTen = ViewFinder.findChildView(rootView, R.id.imageTen);
            if (imageTen == null) {
                break missingId;
            }

            id = R.id.imageEleven;
            ImageView imageEleven = ViewFinder.findChildView(rootView, R.id.imageEleven);
            if (imageEleven == null) {
                break missingId;
            }

            id = R.id.imageTwelve;
            ImageView imageTwelve = ViewFinder.findChildView(rootView, R.id.imageTwelve);
            if (imageTwelve == null) {
                break missingId;
            }

            id = R.id.imageThirteen;
            ImageView imageThirteen = ViewFinder.findChildView(rootView, R.id.imageThirteen);
            if (imageThirteen == null) {
                break missingId;
            }

            // The rows follow the images, so a layout that lacks both an image and a row reports
            // the image.
            id = R.id.rowOne;
            LinearLayout rowOne = ViewFinder.findChildView(rootView, R.id.rowOne);
            if (rowOne == null) {
                break missingId;
            }

            id = R.id.rowTwo;
            LinearLayout rowTwo = ViewFinder.findChildView(rootView, R.id.rowTwo);
            if (rowTwo == null) {
                break missingId;
            }

            id = R.id.rowThree;
            LinearLayout rowThree = ViewFinder.findChildView(rootView, R.id.rowThree);
            if (rowThree == null) {
                break missingId;
            }

            id = R.id.rowFour;
            LinearLayout rowFour = ViewFinder.findChildView(rootView, R.id.rowFour);
            if (rowFour == null) {
                break missingId;
            }

            id = R.id.rowFive;
            LinearLayout rowFive = ViewFinder.findChildView(rootView, R.id.rowFive);
            if (rowFive == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewFinder.findChildView(rootView, R.id.progressBar);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.playerView;
            // A view of the wrong class under this id makes the assignment throw
            // ClassCastException instead of the missing-view error.
            PlayerView playerView = ViewFinder.findChildView(rootView, R.id.playerView);
            if (playerView == null) {
                break missingId;
            }

            id = R.id.statsInclude;
            View statsInclude = ViewFinder.findChildView(rootView, R.id.statsInclude);
            if (statsInclude == null) {
                break missingId;
            }
            // PodPanelBinding.bind builds the nested binding from this subtree; any exception it
            // throws leaves this method uncaught.
            PodPanelBinding binding_statsInclude = PodPanelBinding.bind(statsInclude);

            id = R.id.labelOne;
            TextView labelOne = ViewFinder.findChildView(rootView, R.id.labelOne);
            if (labelOne == null) {
                break missingId;
            }

            id = R.id.labelTwo;
            TextView labelTwo = ViewFinder.findChildView(rootView, R.id.labelTwo);
            if (labelTwo == null) {
                break missingId;
            }

            id = R.id.subtitleText;
            // The result is checked against the narrower AppCompatTextView type, not TextView.
            AppCompatTextView subtitleText = ViewFinder.findChildView(rootView, R.id.subtitleText);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.valueOne;
            TextView valueOne = ViewFinder.findChildView(rootView, R.id.valueOne);
            if (valueOne == null) {
                break missingId;
            }

            id = R.id.valueTwo;
            TextView valueTwo = ViewFinder.findChildView(rootView, R.id.valueTwo);
            if (valueTwo == null) {
                break missingId;
            }

            id = R.id.valueThree;
            TextView valueThree = ViewFinder.findChildView(rootView, R.id.valueThree);
            if (valueThree == null) {
                break missingId;
            }

            id = R.id.valueFour;
            TextView valueFour = ViewFinder.findChildView(rootView, R.id.valueFour);
            if (valueFour == null) {
                break missingId;
            }

            // Getting past this check means all 44 lookups found a view.
            id = R.id.valueFive;
            TextView valueFive = ViewFinder.findChildView(rootView, R.id.valueFive);
            if (valueFive == null) {
                break missingId;
            }

            // The root is cast only here, so a root that is not a ConstraintLayout surfaces as
            // ClassCastException after all children were found. The arguments must follow the
            // constructor's parameter order, because many neighbouring parameters share a type and
            // a swap would still compile.
            return new PlayerBinding2((ConstraintLayout) rootView, contentLayout, controlsLayout,
                    cardOne, cardTwo, cardThree, cardFour, cardFive, cardSix, cardSeven, topGuideline,
                    bottomGuideline, firstGroup, secondGroup, thirdGroup, fourthGroup, imageOne,
                    imageTwo, imageThree, imageFour, imageFive, imageSix, imageSeven, imageEight,
                    imageNine, imageTen, imageEleven, imageTwelve, imageThirteen, rowOne, rowTwo,
                    rowThree, rowFour, rowFive, progressBar, playerView, binding_statsInclude,
                    labelOne, labelTwo, subtitleText, valueOne, valueTwo, valueThree, valueFour,
                    valueFive);
        }
        // getResourceName turns the stored integer id into its package-qualified resource name for
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        // The message is the fixed prefix followed by that name; for example, a missing playerView
        // yields the prefix plus the playerView resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
