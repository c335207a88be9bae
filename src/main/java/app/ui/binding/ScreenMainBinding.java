package app.ui.binding;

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
 * Holds direct references to every required view of one inflated screen layout, so callers skip
 * repeated lookups. Every public field is non-null once bind has returned, because bind throws
 * before construction if any lookup fails.
 */
public final class ScreenMainBinding {
    public final ConstraintLayout bodyLayout;
    public final ConstraintLayout footerLayout;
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
    public final TopPodCardBinding infoPanel;
    public final ConstraintLayout panelFive;
    public final ConstraintLayout panelFour;
    public final ConstraintLayout panelOne;
    public final ConstraintLayout panelSeven;
    public final ConstraintLayout panelSix;
    public final ConstraintLayout panelThree;
    public final ConstraintLayout panelTwo;
    public final ScrollView scrollContainer;
    public final TextView titleText;
    /**
     * Kept private and exposed only through getRootView, so the root cannot be reassigned. bind
     * casts the passed view to ConstraintLayout, so the layout's top element must be one.
     */
    private final ConstraintLayout rootView;

    /**
     * Private so the only way to get an instance is bind or the inflate methods, which check every
     * view first. The parameter order follows the order of the lookups in bind, not the
     * alphabetical field order, so a new view must be added in the matching position here and at
     * the call in bind.
     */
    private ScreenMainBinding(final ConstraintLayout rootView, final TextView titleText, final ConstraintLayout headerLayout, final ConstraintLayout bodyLayout, final ConstraintLayout footerLayout, final ImageView iconOne, final ImageView iconTwo, final ImageView iconThree, final ImageView iconFour, final ImageView iconFive, final ImageView iconSix, final ImageView iconSeven, final ImageView iconEight, final ImageView iconNine, final ImageView iconTen, final ImageView iconEleven, final ImageView iconTwelve, final ImageView iconThirteen, final ImageView iconFourteen, final ImageView iconFifteen, final ImageView iconSixteen, final ImageView iconSeventeen, final ImageView iconEighteen, final ImageView iconNineteen, final ImageView iconTwenty, final ImageView iconTwentyOne, final ImageView iconTwentyTwo, final ScrollView scrollContainer, final TopPodCardBinding infoPanel, final TextView labelOne, final TextView labelTwo, final TextView labelThree, final TextView labelFour, final TextView labelFive, final TextView labelSix, final TextView labelSeven, final TextView labelEight, final TextView labelNine, final TextView labelTen, final TextView labelEleven, final TextView labelTwelve, final TextView labelThirteen, final ConstraintLayout panelOne, final ConstraintLayout panelTwo, final ConstraintLayout panelThree, final ConstraintLayout panelFour, final ConstraintLayout panelFive, final ConstraintLayout panelSix, final ConstraintLayout panelSeven) {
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
     * Looks up every required child of rootView by resource id and fails on the first one that is
     * absent. The ids are checked in a fixed order, so when several views are missing, only the
     * first missing one in that order is reported.
     */
    @NonNull
    public static ScreenMainBinding bind(@NonNull final View rootView) {
        // i always holds the id of the lookup currently being tried. When a lookup returns null,
        // control falls through every enclosing if to the throw, which reads i to name that view.
        // Each new lookup must set i before calling findView, or the error will name the wrong id.
        int i = 2131361984;
        TextView titleText = ViewFinder.findView(rootView, 2131361984);
        if (titleText != null) {
            i = 2131362091;
            ConstraintLayout headerLayout = ViewFinder.findView(rootView, 2131362091);
            if (headerLayout != null) {
                i = 2131362095;
                ConstraintLayout bodyLayout = ViewFinder.findView(rootView, 2131362095);
                if (bodyLayout != null) {
                    i = 2131362101;
                    ConstraintLayout footerLayout = ViewFinder.findView(rootView, 2131362101);
                    if (footerLayout != null) {
                        i = 2131362631;
                        ImageView iconOne = ViewFinder.findView(rootView, 2131362631);
                        if (iconOne != null) {
                            i = 2131362744;
                            ImageView iconTwo = ViewFinder.findView(rootView, 2131362744);
                            if (iconTwo != null) {
                                i = 2131362745;
                                ImageView iconThree = ViewFinder.findView(rootView, 2131362745);
                                if (iconThree != null) {
                                    i = 2131362746;
                                    ImageView iconFour = ViewFinder.findView(rootView, 2131362746);
                                    if (iconFour != null) {
                                        i = 2131362747;
                                        ImageView iconFive = ViewFinder.findView(rootView, 2131362747);
                                        if (iconFive != null) {
                                            i = 2131362748;
                                            ImageView iconSix = ViewFinder.findView(rootView, 2131362748);
                                            if (iconSix != null) {
                                                i = 2131362749;
                                                ImageView iconSeven = ViewFinder.findView(rootView, 2131362749);
                                                if (iconSeven != null) {
                                                    i = 2131362750;
                                                    ImageView iconEight = ViewFinder.findView(rootView, 2131362750);
                                                    if (iconEight != null) {
                                                        i = 2131362751;
                                                        ImageView iconNine = ViewFinder.findView(rootView, 2131362751);
                                                        if (iconNine != null) {
                                                            i = 2131362752;
                                                            ImageView iconTen = ViewFinder.findView(rootView, 2131362752);
                                                            if (iconTen != null) {
                                                                i = 2131362753;
                                                                ImageView iconEleven = ViewFinder.findView(rootView, 2131362753);
                                                                if (iconEleven != null) {
                                                                    i = 2131362754;
                                                                    ImageView iconTwelve = ViewFinder.findView(rootView, 2131362754);
                                                                    if (iconTwelve != null) {
                                                                        i = 2131362755;
                                                                        ImageView iconThirteen = ViewFinder.findView(rootView, 2131362755);
                                                                        if (iconThirteen != null) {
                                                                            i = 2131362756;
                                                                            ImageView iconFourteen = ViewFinder.findView(rootView, 2131362756);
                                                                            if (iconFourteen != null) {
                                                                                i = 2131362757;
                                                                                ImageView iconFifteen = ViewFinder.findView(rootView, 2131362757);
                                                                                if (iconFifteen != null) {
                                                                                    i = 2131362758;
                                                                                    ImageView iconSixteen = ViewFinder.findView(rootView, 2131362758);
                                                                                    if (iconSixteen != null) {
                                                                                        i = 2131362759;
                                                                                        ImageView iconSeventeen = ViewFinder.findView(rootView, 2131362759);
                                                                                        if (iconSeventeen != null) {
                                                                                            i = 2131362760;
                                                                                            ImageView iconEighteen = ViewFinder.findView(rootView, 2131362760);
                                                                                            if (iconEighteen != null) {
                                                                                                i = 2131362803;
                                                                                                ImageView iconNineteen = ViewFinder.findView(rootView, 2131362803);
                                                                                                if (iconNineteen != null) {
                                                                                                    i = 2131362804;
                                                                                                    ImageView iconTwenty = ViewFinder.findView(rootView, 2131362804);
                                                                                                    if (iconTwenty != null) {
                                                                                                        i = 2131362805;
                                                                                                        ImageView iconTwentyOne = ViewFinder.findView(rootView, 2131362805);
                                                                                                        if (iconTwentyOne != null) {
                                                                                                            i = 2131362847;
                                                                                                            ImageView iconTwentyTwo = ViewFinder.findView(rootView, 2131362847);
                                                                                                            if (iconTwentyTwo != null) {
                                                                                                                i = 2131363444;
                                                                                                                ScrollView scrollContainer = ViewFinder.findView(rootView, 2131363444);
                                                                                                                if (scrollContainer != null) {
                                                                                                                    i = 2131363535;
                                                                                                                    // This id marks the root of an included layout, so
                                                                                                                    // it is found as a plain View and then handed to
                                                                                                                    // TopPodCardBinding. i is not updated for that
                                                                                                                    // nested bind, so a failure inside it surfaces from
                                                                                                                    // TopPodCardBinding and not from the throw below.
                                                                                                                    View infoPanelView = ViewFinder.findView(rootView, 2131363535);
                                                                                                                    if (infoPanelView != null) {
                                                                                                                        // The nested binding runs its own lookups inside
                                                                                                                        // infoPanelView only. It runs before the remaining
                                                                                                                        // labels and panels are checked, so a missing view
                                                                                                                        // inside the card is reported before a missing label
                                                                                                                        // or panel here.
                                                                                                                        TopPodCardBinding infoPanel = TopPodCardBinding.bind(infoPanelView);
                                                                                                                        i = 2131363788;
                                                                                                                        TextView labelOne = ViewFinder.findView(rootView, 2131363788);
                                                                                                                        if (labelOne != null) {
                                                                                                                            i = 2131363789;
                                                                                                                            TextView labelTwo = ViewFinder.findView(rootView, 2131363789);
                                                                                                                            if (labelTwo != null) {
                                                                                                                                i = 2131363790;
                                                                                                                                TextView labelThree = ViewFinder.findView(rootView, 2131363790);
                                                                                                                                if (labelThree != null) {
                                                                                                                                    i = 2131363855;
                                                                                                                                    TextView labelFour = ViewFinder.findView(rootView, 2131363855);
                                                                                                                                    if (labelFour != null) {
                                                                                                                                        i = 2131363865;
                                                                                                                                        TextView labelFive = ViewFinder.findView(rootView, 2131363865);
                                                                                                                                        if (labelFive != null) {
                                                                                                                                            i = 2131363890;
                                                                                                                                            TextView labelSix = ViewFinder.findView(rootView, 2131363890);
                                                                                                                                            if (labelSix != null) {
                                                                                                                                                i = 2131363891;
                                                                                                                                                TextView labelSeven = ViewFinder.findView(rootView, 2131363891);
                                                                                                                                                if (labelSeven != null) {
                                                                                                                                                    i = 2131363945;
                                                                                                                                                    TextView labelEight = ViewFinder.findView(rootView, 2131363945);
                                                                                                                                                    if (labelEight != null) {
                                                                                                                                                        i = 2131363946;
                                                                                                                                                        TextView labelNine = ViewFinder.findView(rootView, 2131363946);
                                                                                                                                                        if (labelNine != null) {
                                                                                                                                                            i = 2131363947;
                                                                                                                                                            TextView labelTen = ViewFinder.findView(rootView, 2131363947);
                                                                                                                                                            if (labelTen != null) {
                                                                                                                                                                i = 2131363948;
                                                                                                                                                                TextView labelEleven = ViewFinder.findView(rootView, 2131363948);
                                                                                                                                                                if (labelEleven != null) {
                                                                                                                                                                    i = 2131363988;
                                                                                                                                                                    TextView labelTwelve = ViewFinder.findView(rootView, 2131363988);
                                                                                                                                                                    if (labelTwelve != null) {
                                                                                                                                                                        i = 2131364062;
                                                                                                                                                                        TextView labelThirteen = ViewFinder.findView(rootView, 2131364062);
                                                                                                                                                                        if (labelThirteen != null) {
                                                                                                                                                                            i = 2131364140;
                                                                                                                                                                            ConstraintLayout panelOne = ViewFinder.findView(rootView, 2131364140);
                                                                                                                                                                            if (panelOne != null) {
                                                                                                                                                                                i = 2131364141;
                                                                                                                                                                                ConstraintLayout panelTwo = ViewFinder.findView(rootView, 2131364141);
                                                                                                                                                                                if (panelTwo != null) {
                                                                                                                                                                                    i = 2131364142;
                                                                                                                                                                                    ConstraintLayout panelThree = ViewFinder.findView(rootView, 2131364142);
                                                                                                                                                                                    if (panelThree != null) {
                                                                                                                                                                                        i = 2131364143;
                                                                                                                                                                                        ConstraintLayout panelFour = ViewFinder.findView(rootView, 2131364143);
                                                                                                                                                                                        if (panelFour != null) {
                                                                                                                                                                                            i = 2131364144;
                                                                                                                                                                                            ConstraintLayout panelFive = ViewFinder.findView(rootView, 2131364144);
                                                                                                                                                                                            if (panelFive != null) {
                                                                                                                                                                                                i = 2131364145;
                                                                                                                                                                                                ConstraintLayout panelSix = ViewFinder.findView(rootView, 2131364145);
                                                                                                                                                                                                if (panelSix != null) {
                                                                                                                                                                                                    i = 2131364146;
                                                                                                                                                                                                    ConstraintLayout panelSeven = ViewFinder.findView(rootView, 2131364146);
                                                                                                                                                                                                    if (panelSeven != null) {
                                                                                                                                                                                                        // Reached only when all lookups succeeded. The cast
                                                                                                                                                                                                        // requires the layout's root to be a
                                                                                                                                                                                                        // ConstraintLayout, and a different root type raises
                                                                                                                                                                                                        // ClassCastException here rather than the
                                                                                                                                                                                                        // NullPointerException below.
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
        // Reached only when some lookup returned null. getResourceName turns the id in i into its
        // resource name for the message. If i is not a valid id in these resources, that call
        // throws its own exception instead.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    /**
     * Inflates without a parent and without attaching. The root's layout params then come only
     * from its own attributes, with no parent to resolve them against.
     */
    @NonNull
    public static ScreenMainBinding inflate(@NonNull final LayoutInflater inflater) {
        // Passing null with false keeps the parent.addView branch from ever running on this path.
        return inflateWithParent(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, or parent.addView throws. The Nullable
     * annotation only holds when attachToParent is false.
     */
    @NonNull
    public static ScreenMainBinding inflateWithParent(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Always inflates with attach set to false, even when attachToParent is true. This makes
        // inflate return the layout's own root and not the parent, and that root is what bind must
        // receive. The parent is still passed so that the root's layout params can be resolved
        // against it.
        final View view = inflater.inflate(2131558576, parent, false);
        // The explicit addView stands in for the inflater's own attach, and it happens before bind
        // runs. If bind then throws, the view has already been added to the parent.
        if (attachToParent) {
            parent.addView(view);
        }
        // Binding the detached root ensures that the lookups search this layout's own tree, not
        // the whole parent.
        return bind(view);
    }

    @NonNull
    public ConstraintLayout getRootView() {
        return this.rootView;
    }
}
