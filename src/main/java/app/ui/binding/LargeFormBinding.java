package app.ui.binding;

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

/**
 * Binding for a large ConstraintLayout form with custom views, a list, a scroll view, sixteen text
 * views and four bound includes, two of which share ViewRootBinding.
 */
public final class LargeFormBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ColorPickerView colorPicker;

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

    @NonNull
    public final Guideline guidelineStart;

    @NonNull
    public final Guideline guidelineEnd;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final ImageFrameBinding includedToggle;

    @NonNull
    public final MeasurementToggleView measurementToggle;

    @NonNull
    public final FormFieldsBinding includedItem;

    @NonNull
    public final NicknameView nicknameView;

    @NonNull
    public final ProfilePictureCustomView profilePictureView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final ViewRootBinding includedSwatchOne;

    @NonNull
    public final ViewRootBinding includedSwatchTwo;

    @NonNull
    public final AppSpinner spinner;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final TextView textFour;

    @NonNull
    public final TextView textFive;

    @NonNull
    public final TextView textSix;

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

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * There are thirty-three checked lookups in a fixed order, and the first null ends the chain
     * and is the one reported.
     */
    @NonNull
    public static LargeFormBinding bind(@NonNull View rootView) {
        // viewId holds the id being looked up, reported if that view is missing.
        int viewId;
        // Each viewId assignment sits directly before its lookup and has to stay paired with it,
        // or the error message will name the wrong view.
        viewId = 2131362117;
        ColorPickerView colorPicker = ViewFinder.find(rootView, 2131362117);
        if (colorPicker != null) {
            viewId = 2131362302;
            TextView textOne = ViewFinder.find(rootView, 2131362302);
            if (textOne != null) {
                viewId = 2131362308;
                TextView textTwo = ViewFinder.find(rootView, 2131362308);
                if (textTwo != null) {
                    viewId = 2131362329;
                    TextView textThree = ViewFinder.find(rootView, 2131362329);
                    if (textThree != null) {
                        viewId = 2131362425;
                        FrameLayout frameLayout = ViewFinder.find(rootView, 2131362425);
                        if (frameLayout != null) {
                            viewId = 2131362429;
                            CardView cardView = ViewFinder.find(rootView, 2131362429);
                            if (cardView != null) {
                                viewId = 2131362535;
                                Guideline guidelineStart = ViewFinder.find(rootView, 2131362535);
                                if (guidelineStart != null) {
                                    viewId = 2131362536;
                                    Guideline guidelineEnd = ViewFinder.find(rootView, 2131362536);
                                    if (guidelineEnd != null) {
                                        viewId = 2131362740;
                                        ImageView imageView = ViewFinder.find(rootView, 2131362740);
                                        if (imageView != null) {
                                            viewId = 2131362974;
                                            // Included layouts come back as plain Views and are
                                            // wrapped straight away; a failure inside a nested
                                            // bind escapes from that bind and not through the
                                            // throw below.
                                            View includedToggle = ViewFinder.find(rootView, 2131362974);
                                            if (includedToggle != null) {
                                                ImageFrameBinding binding_includedToggle = ImageFrameBinding.bind(includedToggle);
                                                viewId = 2131363017;
                                                // If a view exists at an id but has a different
                                                // class, the typed find fails with
                                                // ClassCastException and not with the missing-view
                                                // message.
                                                MeasurementToggleView measurementToggle = ViewFinder.find(rootView, 2131363017);
                                                if (measurementToggle != null) {
                                                    viewId = 2131363080;
                                                    View includedItem = ViewFinder.find(rootView, 2131363080);
                                                    if (includedItem != null) {
                                                        FormFieldsBinding binding_includedItem = FormFieldsBinding.bind(includedItem);
                                                        viewId = 2131363104;
                                                        NicknameView nicknameView = ViewFinder.find(rootView, 2131363104);
                                                        if (nicknameView != null) {
                                                            viewId = 2131363203;
                                                            ProfilePictureCustomView profilePictureView = ViewFinder.find(rootView, 2131363203);
                                                            if (profilePictureView != null) {
                                                                viewId = 2131363300;
                                                                RecyclerView recyclerView = ViewFinder.find(rootView, 2131363300);
                                                                if (recyclerView != null) {
                                                                    viewId = 2131363366;
                                                                    // The two swatch includes use neighbouring ids and
                                                                    // both are bound with ViewRootBinding, so each gets
                                                                    // its own wrapper instance.
                                                                    View includedSwatchOne = ViewFinder.find(rootView, 2131363366);
                                                                    if (includedSwatchOne != null) {
                                                                        ViewRootBinding binding_includedSwatchOne = ViewRootBinding.bind(includedSwatchOne);
                                                                        viewId = 2131363367;
                                                                        View includedSwatchTwo = ViewFinder.find(rootView, 2131363367);
                                                                        if (includedSwatchTwo != null) {
                                                                            ViewRootBinding binding_includedSwatchTwo = ViewRootBinding.bind(includedSwatchTwo);
                                                                            viewId = 2131363400;
                                                                            AppSpinner spinner = ViewFinder.find(rootView, 2131363400);
                                                                            if (spinner != null) {
                                                                                viewId = 2131363440;
                                                                                ScrollView scrollView = ViewFinder.find(rootView, 2131363440);
                                                                                if (scrollView != null) {
                                                                                    viewId = 2131363497;
                                                                                    TextView textFour = ViewFinder.find(rootView, 2131363497);
                                                                                    if (textFour != null) {
                                                                                        viewId = 2131363499;
                                                                                        TextView textFive = ViewFinder.find(rootView, 2131363499);
                                                                                        if (textFive != null) {
                                                                                            viewId = 2131363501;
                                                                                            TextView textSix = ViewFinder.find(rootView, 2131363501);
                                                                                            if (textSix != null) {
                                                                                                viewId = 2131363533;
                                                                                                // This include uses the same id that
                                                                                                // ProfileFormBinding and LottieProgressBinding use
                                                                                                // for their headers, but here it is bound as
                                                                                                // TopPodBinding.
                                                                                                View includedDetail = ViewFinder.find(rootView, 2131363533);
                                                                                                if (includedDetail != null) {
                                                                                                    TopPodBinding binding_includedDetail = TopPodBinding.bind(includedDetail);
                                                                                                    viewId = 2131363585;
                                                                                                    TextView textSeven = ViewFinder.find(rootView, 2131363585);
                                                                                                    if (textSeven != null) {
                                                                                                        viewId = 2131363588;
                                                                                                        TextView textEight = ViewFinder.find(rootView, 2131363588);
                                                                                                        if (textEight != null) {
                                                                                                            viewId = 2131363677;
                                                                                                            TextView textNine = ViewFinder.find(rootView, 2131363677);
                                                                                                            if (textNine != null) {
                                                                                                                viewId = 2131363732;
                                                                                                                TextView textTen = ViewFinder.find(rootView, 2131363732);
                                                                                                                if (textTen != null) {
                                                                                                                    viewId = 2131363783;
                                                                                                                    TextView textEleven = ViewFinder.find(rootView, 2131363783);
                                                                                                                    if (textEleven != null) {
                                                                                                                        viewId = 2131363784;
                                                                                                                        TextView textTwelve = ViewFinder.find(rootView, 2131363784);
                                                                                                                        if (textTwelve != null) {
                                                                                                                            viewId = 2131363785;
                                                                                                                            TextView textThirteen = ViewFinder.find(rootView, 2131363785);
                                                                                                                            if (textThirteen != null) {
                                                                                                                                viewId = 2131363963;
                                                                                                                                TextView textFourteen = ViewFinder.find(rootView, 2131363963);
                                                                                                                                if (textFourteen != null) {
                                                                                                                                    viewId = 2131363964;
                                                                                                                                    TextView textFifteen = ViewFinder.find(rootView, 2131363964);
                                                                                                                                    if (textFifteen != null) {
                                                                                                                                        viewId = 2131364063;
                                                                                                                                        TextView textSixteen = ViewFinder.find(rootView, 2131364063);
                                                                                                                                        if (textSixteen != null) {
                                                                                                                                            // The constructor parameters are positional and many
                                                                                                                                            // share a type, so reordering them compiles but
                                                                                                                                            // silently swaps the fields.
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
        // This one throw serves every failed branch, and viewId at that moment holds the lookup
        // that returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
    }

    /**
     * No parameterless overload is shown here, so callers always pass a parent and an attach flag.
     */
    @NonNull
    public static LargeFormBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false lets bind validate the tree before it is added to the
        // parent.
        View root = inflater.inflate(2131558605, parent, false);
        // A null parent with attachToParent true throws NullPointerException here.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
