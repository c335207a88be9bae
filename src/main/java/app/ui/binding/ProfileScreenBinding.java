/*
 * Binds the a_profile screen, an outer ConstraintLayout that holds 37 required views. Seven of
 * them are included sub-layouts, each wrapped in its own binding: five ViewRootBinding items, one
 * ImageFrameBinding and one TopPodBinding. The rest are layouts, images, texts, a scroll view, a
 * group, a divider and a ProfilePictureCustomView. Both inflate overloads funnel into bind. bind
 * checks each ID in field order, builds each nested binding the moment its view is found, and
 * either constructs the whole object or throws for the first missing ID. Once built, the instance
 * only exposes the references and never changes them.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.ui.custom.mvvm.profile_picture.ProfilePictureCustomView;

import support.ViewFinder;

public final class ProfileScreenBinding {
    /**
     * The outer root of the screen, cast from the view handed to bind; getRoot returns it so
     * callers can pass it to the host, for example as content.
     */
    private final ConstraintLayout rootLayout;

    /**
     * Included sub-layout wrapped by ViewRootBinding.bind as soon as its view is found; itemTwo
     * through itemFive follow the same pattern with their own IDs.
     */
    public final ViewRootBinding itemOne;

    public final ViewRootBinding itemTwo;

    public final ViewRootBinding itemThree;

    public final ViewRootBinding itemFour;

    public final ViewRootBinding itemFive;

    /**
     * A constraint Group, found by the content_group ID like any other child and kept here only as
     * a reference.
     */
    public final Group contentGroup;

    /**
     * Header, body, footer and panel layouts are each looked up by ID, unlike the root, which
     * comes from the argument itself.
     */
    public final ConstraintLayout layoutHeader;

    public final ConstraintLayout layoutBody;

    public final ConstraintLayout layoutFooter;

    public final ConstraintLayout layoutPanel;

    /**
     * Nine image views looked up one after another, image_one through image_nine; a null at any of
     * them aborts the bind with that ID.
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

    /**
     * Wraps the view found under summary_item; this field holds the binding, not the raw view.
     */
    public final ImageFrameBinding summaryItem;

    /**
     * Found by scroll_content and cast to ScrollView, so the view under that ID must be a
     * ScrollView or the cast throws.
     */
    public final ScrollView scrollContent;

    /**
     * TopPodBinding built from the view found under detail_item.
     */
    public final TopPodBinding detailItem;

    /**
     * First of the eleven text views looked up by text_one through text_eleven in that order.
     */
    public final TextView textOne;

    public final TextView textTwo;

    public final TextView textThree;

    public final TextView textFour;

    public final TextView textFive;

    public final TextView textSix;

    public final TextView textSeven;

    public final TextView textEight;

    public final TextView textNine;

    public final TextView textTen;

    public final TextView textEleven;

    /**
     * Custom profile picture view, cast straight from the lookup result.
     */
    public final ProfilePictureCustomView profilePicture;

    /**
     * Kept as a plain View, so no cast is applied and any view type under the divider ID is
     * accepted.
     */
    public final View divider;

    /**
     * Found under text_eight_layout, a separate ID from text_eight, so it is distinct from
     * textEight.
     */
    public final TextView textEightLayout;

    /**
     * The last required lookup; only after it succeeds is the binding constructed.
     */
    public final TextView textThirteen;

    /**
     * Private, so instances come only from bind, which passes non-null values in exactly this
     * parameter order; rearranging parameters means rearranging the call in bind too.
     */
    private ProfileScreenBinding(final ConstraintLayout rootView, final ViewRootBinding itemOne,
            final ViewRootBinding itemTwo, final ViewRootBinding itemThree,
            final ViewRootBinding itemFour, final ViewRootBinding itemFive,
            final Group contentGroup, final ConstraintLayout layoutHeader,
            final ConstraintLayout layoutBody, final ConstraintLayout layoutFooter,
            final ConstraintLayout layoutPanel, final ImageView imageOne, final ImageView imageTwo,
            final ImageView imageThree, final ImageView imageFour, final ImageView imageFive,
            final ImageView imageSix, final ImageView imageSeven, final ImageView imageEight,
            final ImageView imageNine, final ImageFrameBinding summaryItem,
            final ScrollView scrollContent, final TopPodBinding detailItem, final TextView textOne,
            final TextView textTwo, final TextView textThree, final TextView textFour,
            final TextView textFive, final TextView textSix, final TextView textSeven,
            final TextView textEight, final TextView textNine, final TextView textTen,
            final TextView textEleven, final ProfilePictureCustomView profilePicture,
            final View divider, final TextView textEightLayout, final TextView textThirteen) {
        this.rootLayout = rootView;
        this.itemOne = itemOne;
        this.itemTwo = itemTwo;
        this.itemThree = itemThree;
        this.itemFour = itemFour;
        this.itemFive = itemFive;
        this.contentGroup = contentGroup;
        this.layoutHeader = layoutHeader;
        this.layoutBody = layoutBody;
        this.layoutFooter = layoutFooter;
        this.layoutPanel = layoutPanel;
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.imageThree = imageThree;
        this.imageFour = imageFour;
        this.imageFive = imageFive;
        this.imageSix = imageSix;
        this.imageSeven = imageSeven;
        this.imageEight = imageEight;
        this.imageNine = imageNine;
        this.summaryItem = summaryItem;
        this.scrollContent = scrollContent;
        this.detailItem = detailItem;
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
        this.profilePicture = profilePicture;
        this.divider = divider;
        this.textEightLayout = textEightLayout;
        this.textThirteen = textThirteen;
    }

    /**
     * Returns the cast root that was given to bind or made by inflate.
     */
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflates without a parent, so the root gets no parent layout params and stays detached.
     */
    public static ProfileScreenBinding inflate(final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true, the parent must be non-null, because the root is added to it by
     * hand after inflation.
     */
    public static ProfileScreenBinding inflate(final LayoutInflater inflater,
            final ViewGroup parent, final boolean attachToParent) {
        // Passing false keeps the inflater from attaching; parent is still used to build layout
        // params when it is present.
        final View root = inflater.inflate(R.layout.a_profile, parent, false);
        // Attaching here, before bind, leaves the lookups unaffected, since they search from the
        // root returned by inflate.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Takes a root already inflated from a_profile or an equivalent tree. Lookups run top to
     * bottom; each non-null result unlocks the next, so a single null at any depth drops straight
     * to the throw at the end. The root is cast only at construction, so a root of the wrong type
     * passes all lookups and then fails with ClassCastException.
     */
    public static ProfileScreenBinding bind(final View rootView) {
        // Set before each lookup and read only by the final throw; for example, if text_five is
        // missing, id equals R.id.text_five when control reaches the end.
        int id;
        id = R.id.item_one;
        // Included sub-layouts are fetched as plain View and handed to their own binding class
        // rather than cast.
        final View itemOne = ViewFinder.findChildViewById(rootView, id);
        if (itemOne != null) {
            // The nested bind runs immediately, before any later ID is checked, so a failure
            // inside it propagates out of this method before the outer chain finishes.
            final ViewRootBinding bindingItemOne = ViewRootBinding.bind(itemOne);
            id = R.id.item_two;
            final View itemTwo = ViewFinder.findChildViewById(rootView, id);
            if (itemTwo != null) {
                final ViewRootBinding bindingItemTwo = ViewRootBinding.bind(itemTwo);
                id = R.id.item_three;
                final View itemThree = ViewFinder.findChildViewById(rootView, id);
                if (itemThree != null) {
                    final ViewRootBinding bindingItemThree = ViewRootBinding.bind(itemThree);
                    id = R.id.item_four;
                    final View itemFour = ViewFinder.findChildViewById(rootView, id);
                    if (itemFour != null) {
                        final ViewRootBinding bindingItemFour = ViewRootBinding.bind(itemFour);
                        id = R.id.item_five;
                        final View itemFive = ViewFinder.findChildViewById(rootView, id);
                        if (itemFive != null) {
                            final ViewRootBinding bindingItemFive = ViewRootBinding.bind(itemFive);
                            // Plain constraint children start here; all five items and their
                            // nested bindings are already built by this point.
                            id = R.id.content_group;
                            // Cast to androidx Group; a different view type under this ID throws
                            // ClassCastException instead of reaching the null check.
                            final Group contentGroup = (Group) ViewFinder.findChildViewById(rootView, id);
                            if (contentGroup != null) {
                                id = R.id.layout_header;
                                final ConstraintLayout layoutHeader = (ConstraintLayout) ViewFinder.findChildViewById(rootView, id);
                                if (layoutHeader != null) {
                                    id = R.id.layout_body;
                                    final ConstraintLayout layoutBody = (ConstraintLayout) ViewFinder.findChildViewById(rootView, id);
                                    if (layoutBody != null) {
                                        id = R.id.layout_footer;
                                        final ConstraintLayout layoutFooter = (ConstraintLayout) ViewFinder.findChildViewById(rootView, id);
                                        if (layoutFooter != null) {
                                            id = R.id.layout_panel;
                                            final ConstraintLayout layoutPanel = (ConstraintLayout) ViewFinder.findChildViewById(rootView, id);
                                            if (layoutPanel != null) {
                                                // Image lookups begin only after all four inner
                                                // layouts are found, so a missing layout hides
                                                // whether any image is missing.
                                                id = R.id.image_one;
                                                final ImageView imageOne = (ImageView) ViewFinder.findChildViewById(rootView, id);
                                                if (imageOne != null) {
                                                    id = R.id.image_two;
                                                    final ImageView imageTwo = (ImageView) ViewFinder.findChildViewById(rootView, id);
                                                    if (imageTwo != null) {
                                                        id = R.id.image_three;
                                                        final ImageView imageThree = (ImageView) ViewFinder.findChildViewById(rootView, id);
                                                        if (imageThree != null) {
                                                            id = R.id.image_four;
                                                            final ImageView imageFour = (ImageView) ViewFinder.findChildViewById(rootView, id);
                                                            if (imageFour != null) {
                                                                id = R.id.image_five;
                                                                final ImageView imageFive = (ImageView) ViewFinder.findChildViewById(rootView, id);
                                                                if (imageFive != null) {
                                                                    id = R.id.image_six;
                                                                    final ImageView imageSix = (ImageView) ViewFinder.findChildViewById(rootView, id);
                                                                    if (imageSix != null) {
                                                                        id = R.id.image_seven;
                                                                        final ImageView imageSeven = (ImageView) ViewFinder.findChildViewById(rootView, id);
                                                                        if (imageSeven != null) {
                                                                            id = R.id.image_eight;
                                                                            final ImageView imageEight = (ImageView) ViewFinder.findChildViewById(rootView, id);
                                                                            if (imageEight != null) {
                                                                                id = R.id.image_nine;
                                                                                final ImageView imageNine = (ImageView) ViewFinder.findChildViewById(rootView, id);
                                                                                if (imageNine != null) {
                                                                                    // Second kind of included layout, wrapped by
                                                                                    // ImageFrameBinding rather than ViewRootBinding.
                                                                                    id = R.id.summary_item;
                                                                                    final View summaryItem = ViewFinder.findChildViewById(rootView, id);
                                                                                    if (summaryItem != null) {
                                                                                        // Built before scroll_content is checked; if a later
                                                                                        // lookup fails, this binding is simply discarded
                                                                                        // with the rest.
                                                                                        final ImageFrameBinding bindingSummaryItem = ImageFrameBinding.bind(summaryItem);
                                                                                        id = R.id.scroll_content;
                                                                                        final ScrollView scrollContent = (ScrollView) ViewFinder.findChildViewById(rootView, id);
                                                                                        if (scrollContent != null) {
                                                                                            // Third included layout, wrapped by TopPodBinding.
                                                                                            id = R.id.detail_item;
                                                                                            final View detailItem = ViewFinder.findChildViewById(rootView, id);
                                                                                            if (detailItem != null) {
                                                                                                final TopPodBinding bindingDetailItem = TopPodBinding.bind(detailItem);
                                                                                                // Eleven sequential text lookups follow, each
                                                                                                // guarding the next in the same all-or-nothing way.
                                                                                                id = R.id.text_one;
                                                                                                final TextView textOne = (TextView) ViewFinder.findChildViewById(rootView, id);
                                                                                                if (textOne != null) {
                                                                                                    id = R.id.text_two;
                                                                                                    final TextView textTwo = (TextView) ViewFinder.findChildViewById(rootView, id);
                                                                                                    if (textTwo != null) {
                                                                                                        id = R.id.text_three;
                                                                                                        final TextView textThree = (TextView) ViewFinder.findChildViewById(rootView, id);
                                                                                                        if (textThree != null) {
                                                                                                            id = R.id.text_four;
                                                                                                            final TextView textFour = (TextView) ViewFinder.findChildViewById(rootView, id);
                                                                                                            if (textFour != null) {
                                                                                                                id = R.id.text_five;
                                                                                                                final TextView textFive = (TextView) ViewFinder.findChildViewById(rootView, id);
                                                                                                                if (textFive != null) {
                                                                                                                    id = R.id.text_six;
                                                                                                                    final TextView textSix = (TextView) ViewFinder.findChildViewById(rootView, id);
                                                                                                                    if (textSix != null) {
                                                                                                                        id = R.id.text_seven;
                                                                                                                        final TextView textSeven = (TextView) ViewFinder.findChildViewById(rootView, id);
                                                                                                                        if (textSeven != null) {
                                                                                                                            id = R.id.text_eight;
                                                                                                                            final TextView textEight = (TextView) ViewFinder.findChildViewById(rootView, id);
                                                                                                                            if (textEight != null) {
                                                                                                                                id = R.id.text_nine;
                                                                                                                                final TextView textNine = (TextView) ViewFinder.findChildViewById(rootView, id);
                                                                                                                                if (textNine != null) {
                                                                                                                                    id = R.id.text_ten;
                                                                                                                                    final TextView textTen = (TextView) ViewFinder.findChildViewById(rootView, id);
                                                                                                                                    if (textTen != null) {
                                                                                                                                        id = R.id.text_eleven;
                                                                                                                                        final TextView textEleven = (TextView) ViewFinder.findChildViewById(rootView, id);
                                                                                                                                        if (textEleven != null) {
                                                                                                                                            // Cast to the custom view class, so the layout must
                                                                                                                                            // declare that type under profile_picture.
                                                                                                                                            id = R.id.profile_picture;
                                                                                                                                            final ProfilePictureCustomView profilePicture = (ProfilePictureCustomView) ViewFinder.findChildViewById(rootView, id);
                                                                                                                                            if (profilePicture != null) {
                                                                                                                                                // No cast, so this check only rejects a null.
                                                                                                                                                id = R.id.divider;
                                                                                                                                                final View divider = ViewFinder.findChildViewById(rootView, id);
                                                                                                                                                if (divider != null) {
                                                                                                                                                    // Like text_eight before it, this ID must resolve to
                                                                                                                                                    // a TextView.
                                                                                                                                                    id = R.id.text_eight_layout;
                                                                                                                                                    final TextView textEightLayout = (TextView) ViewFinder.findChildViewById(rootView, id);
                                                                                                                                                    if (textEightLayout != null) {
                                                                                                                                                        id = R.id.text_thirteen;
                                                                                                                                                        final TextView textThirteen = (TextView) ViewFinder.findChildViewById(rootView, id);
                                                                                                                                                        if (textThirteen != null) {
                                                                                                                                                            // All 37 looked-up references plus the cast root go
                                                                                                                                                            // to the constructor in declaration order; the root
                                                                                                                                                            // is cast here, at the very end.
                                                                                                                                                            return new ProfileScreenBinding((ConstraintLayout) rootView, bindingItemOne, bindingItemTwo, bindingItemThree, bindingItemFour, bindingItemFive, contentGroup, layoutHeader, layoutBody, layoutFooter, layoutPanel, imageOne, imageTwo, imageThree, imageFour, imageFive, imageSix, imageSeven, imageEight, imageNine, bindingSummaryItem, scrollContent, bindingDetailItem, textOne, textTwo, textThree, textFour, textFive, textSix, textSeven, textEight, textNine, textTen, textEleven, profilePicture, divider, textEightLayout, textThirteen);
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
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only reached after a null lookup; the message carries the full resource name of the ID
        // stored in id.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
