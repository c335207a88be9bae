/*
 * Collects the views of the email_panel layout under a ConstraintLayout root: two EditTexts, an
 * EmailView, a divider, nine TextViews and two included sections that get their own bindings. bind
 * walks fifteen ids in order, builds ImageFrameBinding and GuidelineImageBinding from the included
 * views as it reaches them, and throws a NullPointerException naming the first id whose lookup
 * returns null. inflate creates the layout detached, optionally attaches it, and hands it to bind.
 * Several fields carry names that differ from their ids, so the pairings in bind decide which
 * on-screen view each field refers to.
 */
package app.ui.binding;

import co.lanvevio.lanvevio.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import co.lanvevio.lanvevio.ui.custom.mvvm.email.EmailView;

import support.ViewFinder;

public final class EmailPanelBinding {

    /**
     * Returned by getRoot; set from the view passed to bind after it is cast.
     */
    private final ConstraintLayout rootView;
    public final EmailView emailView;
    /**
     * Kept as a plain View, so only View methods are available on it.
     */
    public final View dividerView;
    /**
     * Filled from the view with id password_field.
     */
    public final EditText emailInput;
    /**
     * Filled from the view with id confirm_field.
     */
    public final EditText passwordInput;

    /**
     * The included bindings arrive as imageFrame and guideline and are stored under the field
     * names buttonRowInclude and headerInclude.
     */
    private EmailPanelBinding(ConstraintLayout rootView, EmailView emailView, EditText emailInput, EditText passwordInput, ImageFrameBinding imageFrame, View dividerView, GuidelineImageBinding guideline, TextView titleText, TextView subtitleText, TextView hintText, TextView errorText, TextView linkText, TextView actionText, TextView captionText, TextView footerText, TextView helperText) {
        this.rootView = rootView;
        this.emailView = emailView;
        this.emailInput = emailInput;
        this.passwordInput = passwordInput;
        // buttonRowInclude wraps the view with id header.
        buttonRowInclude = imageFrame;
        this.dividerView = dividerView;
        // headerInclude wraps the view with id guideline_image.
        headerInclude = guideline;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.hintText = hintText;
        this.errorText = errorText;
        this.linkText = linkText;
        this.actionText = actionText;
        this.captionText = captionText;
        this.footerText = footerText;
        this.helperText = helperText;
    }

    /**
     * The cast to ConstraintLayout happens only in the final constructor call, so a root of
     * another type fails after every lookup has passed.
     */
    public static EmailPanelBinding bind(View view) {
        int id;
        id = R.id.emailView;
        EmailView emailView = ViewFinder.findChildViewById(view, R.id.emailView);
        if (emailView != null) {
            id = R.id.password_field;
            EditText emailInput = ViewFinder.findChildViewById(view, R.id.password_field);
            if (emailInput != null) {
                id = R.id.confirm_field;
                EditText passwordInput = ViewFinder.findChildViewById(view, R.id.confirm_field);
                if (passwordInput != null) {
                    id = R.id.header;
                    // The included view is fetched as a View and wrapped by
                    // ImageFrameBinding.bind, whose own failures propagate before divider_view is
                    // checked.
                    View imageFrame = ViewFinder.findChildViewById(view, R.id.header);
                    if (imageFrame != null) {
                        ImageFrameBinding imageFrameBinding = ImageFrameBinding.bind(imageFrame);
                        id = R.id.divider_view;
                        View dividerView = ViewFinder.findChildViewById(view, R.id.divider_view);
                        if (dividerView != null) {
                            id = R.id.guideline_image;
                            // Same pattern as the header include: a null result stops here, and
                            // otherwise GuidelineImageBinding.bind runs on the found view.
                            View guideline = ViewFinder.findChildViewById(view, R.id.guideline_image);
                            if (guideline != null) {
                                GuidelineImageBinding guidelineImageBinding = GuidelineImageBinding.bind(guideline);
                                id = R.id.sign_up_text;
                                // titleText comes from sign_up_text.
                                TextView titleText = ViewFinder.findChildViewById(view, R.id.sign_up_text);
                                if (titleText != null) {
                                    id = R.id.email_panel_subtitleText;
                                    TextView subtitleText = ViewFinder.findChildViewById(view, R.id.email_panel_subtitleText);
                                    if (subtitleText != null) {
                                        id = R.id.hint_text;
                                        TextView hintText = ViewFinder.findChildViewById(view, R.id.hint_text);
                                        if (hintText != null) {
                                            id = R.id.error_text;
                                            TextView errorText = ViewFinder.findChildViewById(view, R.id.error_text);
                                            if (errorText != null) {
                                                id = R.id.link_text;
                                                TextView linkText = ViewFinder.findChildViewById(view, R.id.link_text);
                                                if (linkText != null) {
                                                    id = R.id.actionText;
                                                    TextView actionText = ViewFinder.findChildViewById(view, R.id.actionText);
                                                    if (actionText != null) {
                                                        id = R.id.caption_text;
                                                        TextView captionText = ViewFinder.findChildViewById(view, R.id.caption_text);
                                                        if (captionText != null) {
                                                            id = R.id.counter_text;
                                                            // footerText comes from counter_text.
                                                            TextView footerText = ViewFinder.findChildViewById(view, R.id.counter_text);
                                                            if (footerText != null) {
                                                                id = R.id.helper_text;
                                                                TextView helperText = ViewFinder.findChildViewById(view, R.id.helper_text);
                                                                if (helperText != null) {
                                                                    // Reached only when all fifteen lookups are
                                                                    // non-null, so no field of the new object is null.
                                                                    return new EmailPanelBinding((ConstraintLayout) view, emailView, emailInput, passwordInput, imageFrameBinding, dividerView, guidelineImageBinding, titleText, subtitleText, hintText, errorText, linkText, actionText, captionText, footerText, helperText);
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
        // id still holds the value set just before the failed lookup; for example, a missing
        // caption_text leaves R.id.caption_text here.
        String nameResourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(nameResourceName));
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root's layout_ attributes are not applied until some
     * parent adds it.
     */
    public static EmailPanelBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Calling with attachToParent true and a null parent makes addView throw NullPointerException.
     */
    public static EmailPanelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.email_panel, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Set in the constructor from the binding of the view with id header.
     */
    public final ImageFrameBinding buttonRowInclude;

    /**
     * Set in the constructor from the binding of the view with id guideline_image.
     */
    public final GuidelineImageBinding headerInclude;

    public final TextView actionText;

    public final TextView captionText;

    public final TextView errorText;

    public final TextView footerText;

    public final TextView helperText;

    public final TextView hintText;

    public final TextView linkText;

    public final TextView subtitleText;

    public final TextView titleText;
}
