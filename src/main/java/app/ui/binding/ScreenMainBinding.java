/*
 * Binds the screen_main layout to 48 typed fields. These are a title TextView, header, body and
 * footer ConstraintLayouts, twenty-two ImageViews, a ScrollView, thirteen TextView labels, seven
 * panel ConstraintLayouts, and an info panel wrapped in a nested TopPodCardBinding. inflate and
 * inflateWithParent create the view tree and pass its root to bind. bind makes the lookups
 * strictly in that order, nesting one if per view, and builds the binding only when all 48 are
 * found. The first absent view ends the chain with a NullPointerException naming its resource ID.
 * The root is kept privately and returned by getRootView.
 */
package app.ui.binding;

import co.lanvevio.lanvevio.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import support.ViewFinder;

/**
 * Every field is final and set once in the private constructor, so a binding never switches to
 * views from a later inflation. Each inflated tree needs its own bind call.
 */
public final class ScreenMainBinding {
    /**
     * Fields are declared in alphabetical order, while the constructor and bind use lookup order.
     * Declaration order has no effect; only the constructor's parameter order must stay in step
     * with the call in bind.
     */
    public final ConstraintLayout bodyLayout;
    public final ConstraintLayout footerLayout;
    /**
     * The twenty-two icon fields all have type ImageView, so the compiler cannot tell them apart.
     * Which field holds which view is decided only by argument position at the constructor call in
     * bind.
     */
    public final ImageView iconEight;
    public final ImageView iconEighteen;
    public final ImageView iconEleven;
    public final ImageView iconFifteen;
    public final ImageView iconFive;
    public final ImageView iconFour;
    public final ImageView iconFourteen;
    public final ImageView iconNine;
    public final ImageView iconNineteen;
    public final ImageView iconOne;
    public final ImageView iconSeven;
    public final ImageView iconSeventeen;
    public final ImageView iconSix;
    public final ImageView iconSixteen;
    public final ImageView iconTen;
    public final ImageView iconThirteen;
    public final ImageView iconThree;
    public final ImageView iconTwelve;
    public final ImageView iconTwo;
    public final ImageView iconTwenty;
    public final ImageView iconTwentyOne;
    public final ImageView iconTwentyTwo;
    public final ConstraintLayout headerLayout;
    /**
     * The thirteen labels, like the icons, are told apart only by position. labelOne through
     * labelThirteen must line up with the lookup order in bind and with the constructor's
     * parameters.
     */
    public final TextView labelEight;
    public final TextView labelEleven;
    public final TextView labelFive;
    public final TextView labelFour;
    public final TextView labelNine;
    public final TextView labelOne;
    public final TextView labelSeven;
    public final TextView labelSix;
    public final TextView labelTen;
    public final TextView labelThirteen;
    public final TextView labelThree;
    public final TextView labelTwelve;
    public final TextView labelTwo;
    /**
     * Unlike every other public field, infoPanel holds a binding rather than a view. The card's
     * contents are reached through TopPodCardBinding's own members.
     */
    public final TopPodCardBinding infoPanel;
    /**
     * The seven panels are ConstraintLayouts found by ID as the last seven lookups, in order
     * panelOne to panelSeven.
     */
    public final ConstraintLayout panelFive;
    public final ConstraintLayout panelFour;
    public final ConstraintLayout panelOne;
    public final ConstraintLayout panelSeven;
    public final ConstraintLayout panelSix;
    public final ConstraintLayout panelThree;
    public final ConstraintLayout panelTwo;
    /**
     * The scroll container is found after all twenty-two icons and before the info panel. This
     * order only affects which ID is reported when several views are missing.
     */
    public final ScrollView scrollContainer;
    public final TextView titleText;
    /**
     * Private and reached through getRootView. It is the very view handed to bind, cast to
     * ConstraintLayout.
     */
    private final ConstraintLayout rootView;

    /**
     * Private, so bind is the only place that builds a ScreenMainBinding. The 49 parameters run
     * root first, then in lookup order, with long runs sharing one type. When adding or removing a
     * view, change the parameter list, the assignments, the field and the call in bind together,
     * keeping positions aligned.
     */
    private ScreenMainBinding(final ConstraintLayout rootView, final TextView titleText, final ConstraintLayout headerLayout, final ConstraintLayout bodyLayout, final ConstraintLayout footerLayout, final ImageView iconOne, final ImageView iconTwo, final ImageView iconThree, final ImageView iconFour, final ImageView iconFive, final ImageView iconSix, final ImageView iconSeven, final ImageView iconEight, final ImageView iconNine, final ImageView iconTen, final ImageView iconEleven, final ImageView iconTwelve, final ImageView iconThirteen, final ImageView iconFourteen, final ImageView iconFifteen, final ImageView iconSixteen, final ImageView iconSeventeen, final ImageView iconEighteen, final ImageView iconNineteen, final ImageView iconTwenty, final ImageView iconTwentyOne, final ImageView iconTwentyTwo, final ScrollView scrollContainer, final TopPodCardBinding infoPanel, final TextView labelOne, final TextView labelTwo, final TextView labelThree, final TextView labelFour, final TextView labelFive, final TextView labelSix, final TextView labelSeven, final TextView labelEight, final TextView labelNine, final TextView labelTen, final TextView labelEleven, final TextView labelTwelve, final TextView labelThirteen, final ConstraintLayout panelOne, final ConstraintLayout panelTwo, final ConstraintLayout panelThree, final ConstraintLayout panelFour, final ConstraintLayout panelFive, final ConstraintLayout panelSix, final ConstraintLayout panelSeven) {
        // No null checks are made here. Non-null arguments are guaranteed only because bind
        // reaches this constructor after every one of its 48 checks has passed.
        this.rootView = rootView;
        this.titleText = titleText;
        this.headerLayout = headerLayout;
        this.bodyLayout = bodyLayout;
        this.footerLayout = footerLayout;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.iconFour = iconFour;
        this.iconFive = iconFive;
        this.iconSix = iconSix;
        this.iconSeven = iconSeven;
        this.iconEight = iconEight;
        this.iconNine = iconNine;
        this.iconTen = iconTen;
        this.iconEleven = iconEleven;
        this.iconTwelve = iconTwelve;
        this.iconThirteen = iconThirteen;
        this.iconFourteen = iconFourteen;
        this.iconFifteen = iconFifteen;
        this.iconSixteen = iconSixteen;
        this.iconSeventeen = iconSeventeen;
        this.iconEighteen = iconEighteen;
        this.iconNineteen = iconNineteen;
        this.iconTwenty = iconTwenty;
        this.iconTwentyOne = iconTwentyOne;
        this.iconTwentyTwo = iconTwentyTwo;
        this.scrollContainer = scrollContainer;
        // infoPanel receives the nested binding built in bind, not the raw included view.
        this.infoPanel = infoPanel;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.labelFive = labelFive;
        this.labelSix = labelSix;
        this.labelSeven = labelSeven;
        this.labelEight = labelEight;
        this.labelNine = labelNine;
        this.labelTen = labelTen;
        this.labelEleven = labelEleven;
        this.labelTwelve = labelTwelve;
        this.labelThirteen = labelThirteen;
        this.panelOne = panelOne;
        this.panelTwo = panelTwo;
        this.panelThree = panelThree;
        this.panelFour = panelFour;
        this.panelFive = panelFive;
        this.panelSix = panelSix;
        this.panelSeven = panelSeven;
    }

    /**
     * Lookup order decides which view is reported when several are missing: only the first absent
     * one is named, and no later lookup runs. Every lookup is given rootView itself, not a
     * container found earlier such as the header, body or footer.
     */
    @NonNull
    public static ScreenMainBinding bind(@NonNull final View rootView) {
        // i starts as the first ID and is overwritten just before each later lookup, so whenever
        // control leaves the chain it names the lookup that just returned null.
        int i = R.id.screen_main_titleText;
        // titleText is checked first; if it is missing, nothing else in the layout is searched and
        // the message names screen_main_titleText.
        TextView titleText = ViewFinder.findView(rootView, R.id.screen_main_titleText);
        if (titleText != null) {
            i = R.id.header_layout;
            ConstraintLayout headerLayout = ViewFinder.findView(rootView, R.id.header_layout);
            if (headerLayout != null) {
                i = R.id.body_layout;
                ConstraintLayout bodyLayout = ViewFinder.findView(rootView, R.id.body_layout);
                if (bodyLayout != null) {
                    // footerLayout comes from its own ID lookup, not from the root cast. Header,
                    // body and footer are therefore three separate lookups.
                    i = R.id.footerLayout;
                    ConstraintLayout footerLayout = ViewFinder.findView(rootView, R.id.footerLayout);
                    if (footerLayout != null) {
                        // iconOne uses the plain ID iconOne, while iconTwo below uses a
                        // screen_main_ prefix. Each field's ID must be read from its own line, not
                        // inferred from the field name.
                        i = R.id.iconOne;
                        ImageView iconOne = ViewFinder.findView(rootView, R.id.iconOne);
                        if (iconOne != null) {
                            i = R.id.screen_main_iconTwo;
                            ImageView iconTwo = ViewFinder.findView(rootView, R.id.screen_main_iconTwo);
                            if (iconTwo != null) {
                                i = R.id.iconThree;
                                ImageView iconThree = ViewFinder.findView(rootView, R.id.iconThree);
                                if (iconThree != null) {
                                    i = R.id.iconFour;
                                    ImageView iconFour = ViewFinder.findView(rootView, R.id.iconFour);
                                    if (iconFour != null) {
                                        i = R.id.iconFive;
                                        // For instance, when iconFive is absent, i moves from
                                        // R.id.iconFour to R.id.iconFive just before this lookup.
                                        // The iconFive name is reported even though iconFour was
                                        // the last view found.
                                        ImageView iconFive = ViewFinder.findView(rootView, R.id.iconFive);
                                        if (iconFive != null) {
                                            i = R.id.iconSix;
                                            ImageView iconSix = ViewFinder.findView(rootView, R.id.iconSix);
                                            if (iconSix != null) {
                                                // From iconSeven through iconEighteen the IDs switch
                                                // to snake_case, icon_seven up to icon_eighteen.
                                                // Renaming them in the layout needs matching edits
                                                // on these lines.
                                                i = R.id.icon_seven;
                                                ImageView iconSeven = ViewFinder.findView(rootView, R.id.icon_seven);
                                                if (iconSeven != null) {
                                                    // Each step repeats one ID, once for i and once for
                                                    // the lookup. If an edit changes one but not the
                                                    // other, a failure at that step reports the wrong
                                                    // resource name.
                                                    i = R.id.icon_eight;
                                                    ImageView iconEight = ViewFinder.findView(rootView, R.id.icon_eight);
                                                    if (iconEight != null) {
                                                        i = R.id.icon_nine;
                                                        ImageView iconNine = ViewFinder.findView(rootView, R.id.icon_nine);
                                                        if (iconNine != null) {
                                                            i = R.id.icon_ten;
                                                            ImageView iconTen = ViewFinder.findView(rootView, R.id.icon_ten);
                                                            if (iconTen != null) {
                                                                i = R.id.icon_eleven;
                                                                ImageView iconEleven = ViewFinder.findView(rootView, R.id.icon_eleven);
                                                                if (iconEleven != null) {
                                                                    i = R.id.icon_twelve;
                                                                    ImageView iconTwelve = ViewFinder.findView(rootView, R.id.icon_twelve);
                                                                    if (iconTwelve != null) {
                                                                        i = R.id.icon_thirteen;
                                                                        ImageView iconThirteen = ViewFinder.findView(rootView, R.id.icon_thirteen);
                                                                        if (iconThirteen != null) {
                                                                            i = R.id.icon_fourteen;
                                                                            ImageView iconFourteen = ViewFinder.findView(rootView, R.id.icon_fourteen);
                                                                            if (iconFourteen != null) {
                                                                                // Nesting grows by one level per view. A failure at
                                                                                // iconFifteen, for example, skips every later lookup
                                                                                // and falls through all closing braces straight to
                                                                                // the throw.
                                                                                i = R.id.icon_fifteen;
                                                                                ImageView iconFifteen = ViewFinder.findView(rootView, R.id.icon_fifteen);
                                                                                if (iconFifteen != null) {
                                                                                    i = R.id.icon_sixteen;
                                                                                    ImageView iconSixteen = ViewFinder.findView(rootView, R.id.icon_sixteen);
                                                                                    if (iconSixteen != null) {
                                                                                        i = R.id.icon_seventeen;
                                                                                        ImageView iconSeventeen = ViewFinder.findView(rootView, R.id.icon_seventeen);
                                                                                        if (iconSeventeen != null) {
                                                                                            i = R.id.icon_eighteen;
                                                                                            ImageView iconEighteen = ViewFinder.findView(rootView, R.id.icon_eighteen);
                                                                                            if (iconEighteen != null) {
                                                                                                // iconNineteen to iconTwentyOne return to camelCase
                                                                                                // IDs, and iconTwentyTwo after them uses
                                                                                                // icon_twenty_two.
                                                                                                i = R.id.iconNineteen;
                                                                                                ImageView iconNineteen = ViewFinder.findView(rootView, R.id.iconNineteen);
                                                                                                if (iconNineteen != null) {
                                                                                                    i = R.id.iconTwenty;
                                                                                                    ImageView iconTwenty = ViewFinder.findView(rootView, R.id.iconTwenty);
                                                                                                    if (iconTwenty != null) {
                                                                                                        i = R.id.iconTwentyOne;
                                                                                                        ImageView iconTwentyOne = ViewFinder.findView(rootView, R.id.iconTwentyOne);
                                                                                                        if (iconTwentyOne != null) {
                                                                                                            i = R.id.icon_twenty_two;
                                                                                                            ImageView iconTwentyTwo = ViewFinder.findView(rootView, R.id.icon_twenty_two);
                                                                                                            if (iconTwentyTwo != null) {
                                                                                                                // The scroll container is looked up from rootView
                                                                                                                // like every other view, after the twenty-two icons.
                                                                                                                i = R.id.scroll_container;
                                                                                                                ScrollView scrollContainer = ViewFinder.findView(rootView, R.id.scroll_container);
                                                                                                                if (scrollContainer != null) {
                                                                                                                    i = R.id.info_panel;
                                                                                                                    // This is the only lookup stored as a plain View,
                                                                                                                    // because the view is not kept but handed to
                                                                                                                    // TopPodCardBinding.bind below.
                                                                                                                    View infoPanelView = ViewFinder.findView(rootView, R.id.info_panel);
                                                                                                                    if (infoPanelView != null) {
                                                                                                                        // i still holds R.id.info_panel during this call and
                                                                                                                        // moves to the next ID only after it returns. The
                                                                                                                        // nested binding produced here is what the infoPanel
                                                                                                                        // field keeps.
                                                                                                                        TopPodCardBinding infoPanel = TopPodCardBinding.bind(infoPanelView);
                                                                                                                        // labelOne to labelThree carry a screen_main_
                                                                                                                        // prefix. labelFour to labelNine and labelEleven use
                                                                                                                        // camelCase IDs, and labelTen, labelTwelve and
                                                                                                                        // labelThirteen use snake_case IDs.
                                                                                                                        i = R.id.screen_main_labelOne;
                                                                                                                        TextView labelOne = ViewFinder.findView(rootView, R.id.screen_main_labelOne);
                                                                                                                        if (labelOne != null) {
                                                                                                                            i = R.id.screen_main_labelTwo;
                                                                                                                            TextView labelTwo = ViewFinder.findView(rootView, R.id.screen_main_labelTwo);
                                                                                                                            if (labelTwo != null) {
                                                                                                                                i = R.id.screen_main_labelThree;
                                                                                                                                TextView labelThree = ViewFinder.findView(rootView, R.id.screen_main_labelThree);
                                                                                                                                if (labelThree != null) {
                                                                                                                                    i = R.id.labelFour;
                                                                                                                                    TextView labelFour = ViewFinder.findView(rootView, R.id.labelFour);
                                                                                                                                    if (labelFour != null) {
                                                                                                                                        i = R.id.labelFive;
                                                                                                                                        TextView labelFive = ViewFinder.findView(rootView, R.id.labelFive);
                                                                                                                                        if (labelFive != null) {
                                                                                                                                            i = R.id.labelSix;
                                                                                                                                            TextView labelSix = ViewFinder.findView(rootView, R.id.labelSix);
                                                                                                                                            if (labelSix != null) {
                                                                                                                                                i = R.id.labelSeven;
                                                                                                                                                TextView labelSeven = ViewFinder.findView(rootView, R.id.labelSeven);
                                                                                                                                                if (labelSeven != null) {
                                                                                                                                                    i = R.id.labelEight;
                                                                                                                                                    TextView labelEight = ViewFinder.findView(rootView, R.id.labelEight);
                                                                                                                                                    if (labelEight != null) {
                                                                                                                                                        i = R.id.labelNine;
                                                                                                                                                        TextView labelNine = ViewFinder.findView(rootView, R.id.labelNine);
                                                                                                                                                        if (labelNine != null) {
                                                                                                                                                            // label_ten breaks the camelCase run between
                                                                                                                                                            // labelNine and labelEleven. The field name alone
                                                                                                                                                            // does not reveal this.
                                                                                                                                                            i = R.id.label_ten;
                                                                                                                                                            TextView labelTen = ViewFinder.findView(rootView, R.id.label_ten);
                                                                                                                                                            if (labelTen != null) {
                                                                                                                                                                i = R.id.labelEleven;
                                                                                                                                                                TextView labelEleven = ViewFinder.findView(rootView, R.id.labelEleven);
                                                                                                                                                                if (labelEleven != null) {
                                                                                                                                                                    i = R.id.label_twelve;
                                                                                                                                                                    TextView labelTwelve = ViewFinder.findView(rootView, R.id.label_twelve);
                                                                                                                                                                    if (labelTwelve != null) {
                                                                                                                                                                        i = R.id.label_thirteen;
                                                                                                                                                                        TextView labelThirteen = ViewFinder.findView(rootView, R.id.label_thirteen);
                                                                                                                                                                        if (labelThirteen != null) {
                                                                                                                                                                            // The seven panels come last, and panelOne to
                                                                                                                                                                            // panelSeven use camelCase IDs matching their field
                                                                                                                                                                            // names.
                                                                                                                                                                            i = R.id.panelOne;
                                                                                                                                                                            ConstraintLayout panelOne = ViewFinder.findView(rootView, R.id.panelOne);
                                                                                                                                                                            if (panelOne != null) {
                                                                                                                                                                                i = R.id.panelTwo;
                                                                                                                                                                                ConstraintLayout panelTwo = ViewFinder.findView(rootView, R.id.panelTwo);
                                                                                                                                                                                if (panelTwo != null) {
                                                                                                                                                                                    i = R.id.panelThree;
                                                                                                                                                                                    ConstraintLayout panelThree = ViewFinder.findView(rootView, R.id.panelThree);
                                                                                                                                                                                    if (panelThree != null) {
                                                                                                                                                                                        i = R.id.panelFour;
                                                                                                                                                                                        ConstraintLayout panelFour = ViewFinder.findView(rootView, R.id.panelFour);
                                                                                                                                                                                        if (panelFour != null) {
                                                                                                                                                                                            i = R.id.panelFive;
                                                                                                                                                                                            ConstraintLayout panelFive = ViewFinder.findView(rootView, R.id.panelFive);
                                                                                                                                                                                            if (panelFive != null) {
                                                                                                                                                                                                i = R.id.panelSix;
                                                                                                                                                                                                ConstraintLayout panelSix = ViewFinder.findView(rootView, R.id.panelSix);
                                                                                                                                                                                                if (panelSix != null) {
                                                                                                                                                                                                    // panelSeven is the final lookup; control reaches
                                                                                                                                                                                                    // the constructor call only when it too is found.
                                                                                                                                                                                                    i = R.id.panelSeven;
                                                                                                                                                                                                    ConstraintLayout panelSeven = ViewFinder.findView(rootView, R.id.panelSeven);
                                                                                                                                                                                                    if (panelSeven != null) {
                                                                                                                                                                                                        // The root cast happens only here, after all 48
                                                                                                                                                                                                        // lookups. A root that is not a ConstraintLayout
                                                                                                                                                                                                        // throws ClassCastException even when every child
                                                                                                                                                                                                        // was found. Arguments follow the constructor's
                                                                                                                                                                                                        // order exactly: root, then the views in lookup
                                                                                                                                                                                                        // order.
                                                                                                                                                                                                        return new ScreenMainBinding((ConstraintLayout) rootView, titleText, headerLayout, bodyLayout, footerLayout, iconOne, iconTwo, iconThree, iconFour, iconFive, iconSix, iconSeven, iconEight, iconNine, iconTen, iconEleven, iconTwelve, iconThirteen, iconFourteen, iconFifteen, iconSixteen, iconSeventeen, iconEighteen, iconNineteen, iconTwenty, iconTwentyOne, iconTwentyTwo, scrollContainer, infoPanel, labelOne, labelTwo, labelThree, labelFour, labelFive, labelSix, labelSeven, labelEight, labelNine, labelTen, labelEleven, labelTwelve, labelThirteen, panelOne, panelTwo, panelThree, panelFour, panelFive, panelSix, panelSeven);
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
        // Reached whenever any of the 48 checks fails. Worked case: all views up to labelThree are
        // present but labelFour is not. i was set to R.id.labelFour just before its lookup, the
        // check fails, and the message is the fixed prefix followed by getResourceName's full name
        // for that ID, of the form package:id/labelFour.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    @NonNull
    public static ScreenMainBinding inflate(@NonNull final LayoutInflater inflater) {
        // Inflates with no parent and does not attach, so the root's XML layout parameters are not
        // resolved against any parent.
        return inflateWithParent(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false; with true and a null parent, addView
     * is invoked on null and throws NullPointerException.
     */
    @NonNull
    public static ScreenMainBinding inflateWithParent(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
        // attachToRoot is false here because inflate would otherwise return the parent, while bind
        // needs the layout's own root. The parent is still passed so the root's layout parameters
        // are generated for it.
        final View view = inflater.inflate(R.layout.screen_main, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // bind runs after any attach, so if a view is missing the exception is thrown with the
        // inflated tree already added to parent.
        return bind(view);
    }

    /**
     * Returns the same object bind received and cast, so it is always the root of the bound tree,
     * never a separately found view.
     */
    @NonNull
    public ConstraintLayout getRootView() {
        return this.rootView;
    }
}
