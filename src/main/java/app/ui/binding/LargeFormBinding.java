/*
 * Gives typed access to the 33 children that the large_form layout must contain. bind walks a
 * fixed chain of id lookups against the given root, stopping at the first null result and throwing
 * a NullPointerException that names that id; included layouts are found as plain views and
 * immediately handed to their own binding classes, whose results are stored instead of the views.
 * Only after every lookup succeeds is the root cast to ConstraintLayout and all results passed to
 * the private constructor. inflate creates the tree from R.layout.large_form, optionally attaches
 * it, and delegates to bind.
 */
package app.ui.binding;

import co.lanvevio.lanvevio.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import co.lanvevio.lanvevio.ui.custom.mvvm.nickname.NicknameView;
import co.lanvevio.lanvevio.ui.custom.mvvm.profile_picture.ProfilePictureCustomView;
import co.lanvevio.lanvevio.ui.custom.mvvm.user_color_picker.ColorPickerView;
import co.lanvevio.lanvevio.ui.views.AppSpinner;
import co.lanvevio.lanvevio.ui.views.MeasurementToggleView;

import support.ViewFinder;

public final class LargeFormBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Looked up first, under R.id.color_picker; if it is absent, the message names color_picker
     * regardless of what else is missing.
     */
    @NonNull
    public final ColorPickerView colorPicker;

    /**
     * textOne through textSixteen come from ids text_one through text_sixteen and are looked up in
     * numeric order, with the other children checked between text_three and text_four and between
     * text_six and text_seven, which decides which name a missing-view error reports.
     */
    @NonNull
    public final TextView textOne;

    @NonNull
    public final TextView textTwo;

    @NonNull
    public final TextView textThree;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final CardView cardView;

    /**
     * bind fills this from the view with id end_guideline.
     */
    @NonNull
    public final Guideline guidelineStart;

    /**
     * bind fills this from the view with id guideline, the lookup right after guidelineStart's.
     */
    @NonNull
    public final Guideline guidelineEnd;

    @NonNull
    public final ImageView imageView;

    /**
     * A binding object rather than a view: bind finds the view with id header and passes it to
     * ImageFrameBinding.bind, so that layout's children are reached through this field.
     */
    @NonNull
    public final ImageFrameBinding includedToggle;

    /**
     * Looked up right after the header include is bound, so a failure inside that include is
     * raised before this view is checked.
     */
    @NonNull
    public final MeasurementToggleView measurementToggle;

    /**
     * Built by FormFieldsBinding.bind from the view with id password.
     */
    @NonNull
    public final FormFieldsBinding includedItem;

    @NonNull
    public final NicknameView nicknameView;

    /**
     * Found under profile_picture_view right after nicknameView; both are custom views that bind
     * only locates and does not configure.
     */
    @NonNull
    public final ProfilePictureCustomView profilePictureView;

    /**
     * Found under large_form_recyclerView; bind does not set an adapter or layout manager on it.
     */
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * includedSwatchOne and includedSwatchTwo share a binding type but are built from different
     * ids, included_swatch_one and included_swatch_two, so each wraps the view found under its own
     * id.
     */
    @NonNull
    public final ViewRootBinding includedSwatchOne;

    @NonNull
    public final ViewRootBinding includedSwatchTwo;

    /**
     * An AppSpinner found under large_form_spinner, checked after both swatch includes are bound.
     */
    @NonNull
    public final AppSpinner spinner;

    /**
     * Found under large_form_scrollView; it is checked after the spinner and before textFour.
     */
    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final TextView textFour;

    @NonNull
    public final TextView textFive;

    @NonNull
    public final TextView textSix;

    /**
     * Built by TopPodBinding.bind from the view with id panel, looked up after textSix.
     */
    @NonNull
    public final TopPodBinding includedDetail;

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

    @NonNull
    public final TextView textThirteen;

    @NonNull
    public final TextView textFourteen;

    @NonNull
    public final TextView textFifteen;

    @NonNull
    public final TextView textSixteen;

    /**
     * Private, so bind is the only way to create an instance; it calls this only after every view
     * lookup returned non-null, so each view field here holds a found view.
     */
    private LargeFormBinding(@NonNull ConstraintLayout rootView,
            @NonNull ColorPickerView colorPicker, @NonNull TextView textOne,
            @NonNull TextView textTwo, @NonNull TextView textThree,
            @NonNull FrameLayout frameLayout, @NonNull CardView cardView,
            @NonNull Guideline guidelineStart, @NonNull Guideline guidelineEnd,
            @NonNull ImageView imageView, @NonNull ImageFrameBinding includedToggle,
            @NonNull MeasurementToggleView measurementToggle,
            @NonNull FormFieldsBinding includedItem, @NonNull NicknameView nicknameView,
            @NonNull ProfilePictureCustomView profilePictureView,
            @NonNull RecyclerView recyclerView, @NonNull ViewRootBinding includedSwatchOne,
            @NonNull ViewRootBinding includedSwatchTwo, @NonNull AppSpinner spinner,
            @NonNull ScrollView scrollView, @NonNull TextView textFour, @NonNull TextView textFive,
            @NonNull TextView textSix, @NonNull TopPodBinding includedDetail,
            @NonNull TextView textSeven, @NonNull TextView textEight, @NonNull TextView textNine,
            @NonNull TextView textTen, @NonNull TextView textEleven, @NonNull TextView textTwelve,
            @NonNull TextView textThirteen, @NonNull TextView textFourteen,
            @NonNull TextView textFifteen, @NonNull TextView textSixteen) {
        // Each parameter is stored unchanged in the field of the same name; nothing is checked
        // again here.
        this.rootView = rootView;
        this.colorPicker = colorPicker;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.textThree = textThree;
        this.frameLayout = frameLayout;
        this.cardView = cardView;
        this.guidelineStart = guidelineStart;
        this.guidelineEnd = guidelineEnd;
        this.imageView = imageView;
        this.includedToggle = includedToggle;
        this.measurementToggle = measurementToggle;
        this.includedItem = includedItem;
        this.nicknameView = nicknameView;
        this.profilePictureView = profilePictureView;
        this.recyclerView = recyclerView;
        this.includedSwatchOne = includedSwatchOne;
        this.includedSwatchTwo = includedSwatchTwo;
        this.spinner = spinner;
        this.scrollView = scrollView;
        this.textFour = textFour;
        this.textFive = textFive;
        this.textSix = textSix;
        this.includedDetail = includedDetail;
        this.textSeven = textSeven;
        this.textEight = textEight;
        this.textNine = textNine;
        this.textTen = textTen;
        this.textEleven = textEleven;
        this.textTwelve = textTwelve;
        this.textThirteen = textThirteen;
        this.textFourteen = textFourteen;
        this.textFifteen = textFifteen;
        this.textSixteen = textSixteen;
    }

    /**
     * Returns the view bind was given, after the cast in bind's final step; the public fields give
     * access to its children.
     */
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Each step sets viewId, looks one id up, and nests the rest inside a non-null check, so
     * control reaches the constructor only if all 33 lookups succeed and falls through to the
     * throw otherwise. Nothing is kept between calls: calling bind twice on the same root creates
     * two separate bindings.
     */
    @NonNull
    public static LargeFormBinding bind(@NonNull View rootView) {
        // viewId holds the id being looked up, reported if that view is missing.
        int viewId;
        // The order of these lookups is the order in which missing views are detected; moving one
        // changes which id a layout with several missing views reports.
        viewId = R.id.color_picker;
        ColorPickerView colorPicker = ViewFinder.find(rootView, R.id.color_picker);
        if (colorPicker != null) {
            viewId = R.id.text_one;
            TextView textOne = ViewFinder.find(rootView, R.id.text_one);
            if (textOne != null) {
                viewId = R.id.text_two;
                TextView textTwo = ViewFinder.find(rootView, R.id.text_two);
                if (textTwo != null) {
                    viewId = R.id.text_three;
                    TextView textThree = ViewFinder.find(rootView, R.id.text_three);
                    if (textThree != null) {
                        viewId = R.id.frame_layout;
                        // From here down each block adds one more nesting level; the closing
                        // braces below all fall through to the throw, and none of them returns.
                        FrameLayout frameLayout = ViewFinder.find(rootView, R.id.frame_layout);
                        if (frameLayout != null) {
                            viewId = R.id.large_form_cardView;
                            CardView cardView = ViewFinder.find(rootView, R.id.large_form_cardView);
                            if (cardView != null) {
                                viewId = R.id.end_guideline;
                                Guideline guidelineStart = ViewFinder.find(rootView, R.id.end_guideline);
                                if (guidelineStart != null) {
                                    viewId = R.id.guideline;
                                    Guideline guidelineEnd = ViewFinder.find(rootView, R.id.guideline);
                                    if (guidelineEnd != null) {
                                        viewId = R.id.large_form_imageView;
                                        ImageView imageView = ViewFinder.find(rootView, R.id.large_form_imageView);
                                        if (imageView != null) {
                                            viewId = R.id.header;
                                            // Found as a plain View because its concrete type only
                                            // matters to the nested binding; its own children are
                                            // resolved by ImageFrameBinding.bind on the next line.
                                            View includedToggle = ViewFinder.find(rootView, R.id.header);
                                            if (includedToggle != null) {
                                                // The nested bind runs before the next lookup, so
                                                // any exception it throws leaves this method at
                                                // once, ahead of checks on measurement_toggle and
                                                // every later id.
                                                ImageFrameBinding binding_includedToggle = ImageFrameBinding.bind(includedToggle);
                                                viewId = R.id.measurement_toggle;
                                                MeasurementToggleView measurementToggle = ViewFinder.find(rootView, R.id.measurement_toggle);
                                                if (measurementToggle != null) {
                                                    viewId = R.id.password;
                                                    View includedItem = ViewFinder.find(rootView, R.id.password);
                                                    if (includedItem != null) {
                                                        // As with the header, FormFieldsBinding.bind runs
                                                        // immediately, so an exception from inside the
                                                        // password include surfaces before nicknameView is
                                                        // searched.
                                                        FormFieldsBinding binding_includedItem = FormFieldsBinding.bind(includedItem);
                                                        viewId = R.id.nicknameView;
                                                        NicknameView nicknameView = ViewFinder.find(rootView, R.id.nicknameView);
                                                        if (nicknameView != null) {
                                                            viewId = R.id.profile_picture_view;
                                                            ProfilePictureCustomView profilePictureView = ViewFinder.find(rootView, R.id.profile_picture_view);
                                                            if (profilePictureView != null) {
                                                                viewId = R.id.large_form_recyclerView;
                                                                RecyclerView recyclerView = ViewFinder.find(rootView, R.id.large_form_recyclerView);
                                                                if (recyclerView != null) {
                                                                    viewId = R.id.included_swatch_one;
                                                                    // The two swatch includes are each found and bound
                                                                    // in turn; if the first is absent the second is
                                                                    // never searched.
                                                                    View includedSwatchOne = ViewFinder.find(rootView, R.id.included_swatch_one);
                                                                    if (includedSwatchOne != null) {
                                                                        ViewRootBinding binding_includedSwatchOne = ViewRootBinding.bind(includedSwatchOne);
                                                                        viewId = R.id.included_swatch_two;
                                                                        View includedSwatchTwo = ViewFinder.find(rootView, R.id.included_swatch_two);
                                                                        if (includedSwatchTwo != null) {
                                                                            ViewRootBinding binding_includedSwatchTwo = ViewRootBinding.bind(includedSwatchTwo);
                                                                            viewId = R.id.large_form_spinner;
                                                                            AppSpinner spinner = ViewFinder.find(rootView, R.id.large_form_spinner);
                                                                            if (spinner != null) {
                                                                                viewId = R.id.large_form_scrollView;
                                                                                ScrollView scrollView = ViewFinder.find(rootView, R.id.large_form_scrollView);
                                                                                if (scrollView != null) {
                                                                                    viewId = R.id.text_four;
                                                                                    TextView textFour = ViewFinder.find(rootView, R.id.text_four);
                                                                                    if (textFour != null) {
                                                                                        viewId = R.id.text_five;
                                                                                        TextView textFive = ViewFinder.find(rootView, R.id.text_five);
                                                                                        if (textFive != null) {
                                                                                            viewId = R.id.text_six;
                                                                                            TextView textSix = ViewFinder.find(rootView, R.id.text_six);
                                                                                            if (textSix != null) {
                                                                                                viewId = R.id.panel;
                                                                                                // In this layout the view with id panel is wrapped
                                                                                                // by TopPodBinding.
                                                                                                View includedDetail = ViewFinder.find(rootView, R.id.panel);
                                                                                                if (includedDetail != null) {
                                                                                                    // Bound immediately, before textSeven and the later
                                                                                                    // text views are searched.
                                                                                                    TopPodBinding binding_includedDetail = TopPodBinding.bind(includedDetail);
                                                                                                    viewId = R.id.text_seven;
                                                                                                    TextView textSeven = ViewFinder.find(rootView, R.id.text_seven);
                                                                                                    if (textSeven != null) {
                                                                                                        viewId = R.id.text_eight;
                                                                                                        TextView textEight = ViewFinder.find(rootView, R.id.text_eight);
                                                                                                        if (textEight != null) {
                                                                                                            viewId = R.id.text_nine;
                                                                                                            TextView textNine = ViewFinder.find(rootView, R.id.text_nine);
                                                                                                            if (textNine != null) {
                                                                                                                viewId = R.id.text_ten;
                                                                                                                TextView textTen = ViewFinder.find(rootView, R.id.text_ten);
                                                                                                                if (textTen != null) {
                                                                                                                    viewId = R.id.text_eleven;
                                                                                                                    TextView textEleven = ViewFinder.find(rootView, R.id.text_eleven);
                                                                                                                    if (textEleven != null) {
                                                                                                                        viewId = R.id.text_twelve;
                                                                                                                        TextView textTwelve = ViewFinder.find(rootView, R.id.text_twelve);
                                                                                                                        if (textTwelve != null) {
                                                                                                                            viewId = R.id.text_thirteen;
                                                                                                                            TextView textThirteen = ViewFinder.find(rootView, R.id.text_thirteen);
                                                                                                                            if (textThirteen != null) {
                                                                                                                                viewId = R.id.text_fourteen;
                                                                                                                                TextView textFourteen = ViewFinder.find(rootView, R.id.text_fourteen);
                                                                                                                                if (textFourteen != null) {
                                                                                                                                    viewId = R.id.text_fifteen;
                                                                                                                                    TextView textFifteen = ViewFinder.find(rootView, R.id.text_fifteen);
                                                                                                                                    if (textFifteen != null) {
                                                                                                                                        viewId = R.id.text_sixteen;
                                                                                                                                        // The last lookup: only when text_sixteen is also
                                                                                                                                        // found does control reach the constructor call.
                                                                                                                                        TextView textSixteen = ViewFinder.find(rootView, R.id.text_sixteen);
                                                                                                                                        if (textSixteen != null) {
                                                                                                                                            // Arguments must follow the constructor's parameter
                                                                                                                                            // order exactly; many are TextViews, so swapping two
                                                                                                                                            // of them still compiles but sends each view to the
                                                                                                                                            // wrong field. The root is cast only here, so a root
                                                                                                                                            // that is not a ConstraintLayout throws
                                                                                                                                            // ClassCastException after all lookups and nested
                                                                                                                                            // binds have run.
                                                                                                                                            return new LargeFormBinding((ConstraintLayout) rootView, colorPicker, textOne, textTwo, textThree, frameLayout, cardView, guidelineStart, guidelineEnd, imageView, binding_includedToggle, measurementToggle, binding_includedItem, nicknameView, profilePictureView, recyclerView, binding_includedSwatchOne, binding_includedSwatchTwo, spinner, scrollView, textFour, textFive, textSix, binding_includedDetail, textSeven, textEight, textNine, textTen, textEleven, textTwelve, textThirteen, textFourteen, textFifteen, textSixteen);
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
        // Reached when any check fails. Example: every view through text_five is found but
        // text_six is not, so viewId was last set to R.id.text_six and the message ends with that
        // id's resource name, in the package:type/entry form that getResourceName returns.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
    }

    @NonNull
    public static LargeFormBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed with attach set to false so the inflater can give the root layout
        // params suited to parent while leaving it detached; bind therefore always receives the
        // layout's own root.
        View root = inflater.inflate(R.layout.large_form, parent, false);
        if (attachToParent) {
            // With attachToParent true, parent must be non-null, or this call throws
            // NullPointerException before bind runs.
            parent.addView(root);
        }
        // bind runs on the root whether or not it was attached, so a missing child fails the same
        // way in both cases; if attached, the root has already been added to parent when bind
        // throws.
        return bind(root);
    }
}
