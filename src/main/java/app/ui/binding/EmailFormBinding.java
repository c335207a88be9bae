/*
 * Gathers the many views of the email_form layout into typed public fields, so a screen can reach
 * its input fields, labels and nested sections without its own lookups. inflate inflates
 * R.layout.email_form without attaching, optionally adds the root to the parent, and hands it to
 * bind. bind looks up each child by ID in a fixed order, keeping the current ID in a local so that
 * the first failed lookup ends binding with an exception naming it. The social and password
 * children are bound through ImageFrameBinding and FormFieldsBinding, so their inner views live in
 * those nested bindings.
 */
package app.ui.binding;

import co.lanvevio.lanvevio.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;

import co.lanvevio.lanvevio.ui.custom.mvvm.email.EmailView;
import support.ViewFinder;

public final class EmailFormBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final Group group;
    @NonNull
    public final EmailView emailView;
    @NonNull
    public final EditText emailField;
    @NonNull
    public final EditText passwordField;
    @NonNull
    public final TextView captionOne;
    @NonNull
    public final TextView captionTwo;
    @NonNull
    public final EditText confirmField;
    @NonNull
    public final TextView confirmLabel;
    @NonNull
    public final Guideline guideline;
    /**
     * Bound from the iconTwo ID, not from an ID matching its name.
     */
    @NonNull
    public final ImageView logoImage;
    /**
     * Nested binding over the social child, built by ImageFrameBinding.bind.
     */
    @NonNull
    public final ImageFrameBinding socialBinding;
    /**
     * Nested binding over the password child, built by FormFieldsBinding.bind. It is separate from
     * passwordField, which is looked up directly under the root by password_field.
     */
    @NonNull
    public final FormFieldsBinding passwordBinding;
    @NonNull
    public final TextView legalText;
    @NonNull
    public final TextView termsText;
    @NonNull
    public final TextView forgotText;
    @NonNull
    public final TextView signUpText;
    @NonNull
    public final TextView loginText;
    @NonNull
    public final TextView backText;
    /**
     * helperText, errorText and footerText are bound from the actionText, caption_text and
     * textView IDs, so find them in the layout by those IDs rather than by these field names.
     */
    @NonNull
    public final TextView helperText;
    @NonNull
    public final TextView errorText;
    @NonNull
    public final TextView successText;
    @NonNull
    public final TextView counterText;
    @NonNull
    public final TextView tooltipText;
    @NonNull
    public final TextView footerText;
    private EmailFormBinding(@NonNull ConstraintLayout rootView, @NonNull Group group,
                             @NonNull EmailView emailView, @NonNull EditText emailField,
                             @NonNull EditText passwordField, @NonNull TextView captionOne,
                             @NonNull TextView captionTwo, @NonNull EditText confirmField,
                             @NonNull TextView confirmLabel, @NonNull Guideline guideline,
                             @NonNull ImageView logoImage, @NonNull ImageFrameBinding socialBinding,
                             @NonNull FormFieldsBinding passwordBinding,
                             @NonNull TextView legalText, @NonNull TextView termsText,
                             @NonNull TextView forgotText, @NonNull TextView signUpText,
                             @NonNull TextView loginText, @NonNull TextView backText,
                             @NonNull TextView helperText, @NonNull TextView errorText,
                             @NonNull TextView successText, @NonNull TextView counterText,
                             @NonNull TextView tooltipText, @NonNull TextView footerText) {
        this.rootView = rootView;
        this.group = group;
        this.emailView = emailView;
        this.emailField = emailField;
        this.passwordField = passwordField;
        this.captionOne = captionOne;
        this.captionTwo = captionTwo;
        this.confirmField = confirmField;
        this.confirmLabel = confirmLabel;
        this.guideline = guideline;
        this.logoImage = logoImage;
        this.socialBinding = socialBinding;
        this.passwordBinding = passwordBinding;
        this.legalText = legalText;
        this.termsText = termsText;
        this.forgotText = forgotText;
        this.signUpText = signUpText;
        this.loginText = loginText;
        this.backText = backText;
        this.helperText = helperText;
        this.errorText = errorText;
        this.successText = successText;
        this.counterText = counterText;
        this.tooltipText = tooltipText;
        this.footerText = footerText;
    }

    @NonNull
    public static EmailFormBinding bind(@NonNull View view) {
        int id;
        // Labelled block. A null lookup breaks to the exception code below it, and only a run in
        // which every lookup succeeds reaches the return inside.
        missingId: {
            // Lookups run in this order, and the first missing one is the one reported even if
            // later ones are also absent. For example, if both caption_two and legal_text are
            // missing, the message names caption_two.
            id = R.id.group;
            Group group = (Group) ViewFinder.findChildViewById(view, R.id.group);
            if (group == null) {
                break missingId;
            }
            id = R.id.emailView;
            EmailView email_view = (EmailView) ViewFinder.findChildViewById(view, R.id.emailView);
            if (email_view == null) {
                break missingId;
            }
            id = R.id.email_field;
            EditText email_field = (EditText) ViewFinder.findChildViewById(view, R.id.email_field);
            if (email_field == null) {
                break missingId;
            }
            id = R.id.password_field;
            EditText password_field = (EditText) ViewFinder.findChildViewById(view, R.id.password_field);
            if (password_field == null) {
                break missingId;
            }
            id = R.id.caption_one;
            TextView caption_one = (TextView) ViewFinder.findChildViewById(view, R.id.caption_one);
            if (caption_one == null) {
                break missingId;
            }
            id = R.id.caption_two;
            TextView caption_two = (TextView) ViewFinder.findChildViewById(view, R.id.caption_two);
            if (caption_two == null) {
                break missingId;
            }
            id = R.id.confirm_field;
            EditText confirm_field = (EditText) ViewFinder.findChildViewById(view, R.id.confirm_field);
            if (confirm_field == null) {
                break missingId;
            }
            id = R.id.confirm_label;
            TextView confirm_label = (TextView) ViewFinder.findChildViewById(view, R.id.confirm_label);
            if (confirm_label == null) {
                break missingId;
            }
            id = R.id.guideline;
            Guideline guideline = (Guideline) ViewFinder.findChildViewById(view, R.id.guideline);
            if (guideline == null) {
                break missingId;
            }
            id = R.id.iconTwo;
            ImageView logo_image = (ImageView) ViewFinder.findChildViewById(view, R.id.iconTwo);
            if (logo_image == null) {
                break missingId;
            }
            id = R.id.social;
            // social and password are fetched as plain Views because they are handed to nested
            // binders. Each null check only proves the child exists, and checks on its inner views
            // are left to the nested bind.
            View social = ViewFinder.findChildViewById(view, R.id.social);
            if (social == null) {
                break missingId;
            }
            ImageFrameBinding socialBinding = ImageFrameBinding.bind(social);
            id = R.id.password;
            View password = ViewFinder.findChildViewById(view, R.id.password);
            if (password == null) {
                break missingId;
            }
            FormFieldsBinding passwordBinding = FormFieldsBinding.bind(password);
            id = R.id.legal_text;
            TextView legal_text = (TextView) ViewFinder.findChildViewById(view, R.id.legal_text);
            if (legal_text == null) {
                break missingId;
            }
            id = R.id.terms_text;
            TextView terms_text = (TextView) ViewFinder.findChildViewById(view, R.id.terms_text);
            if (terms_text == null) {
                break missingId;
            }
            id = R.id.forgot_text;
            TextView forgot_text = (TextView) ViewFinder.findChildViewById(view, R.id.forgot_text);
            if (forgot_text == null) {
                break missingId;
            }
            id = R.id.sign_up_text;
            TextView sign_up_text = (TextView) ViewFinder.findChildViewById(view, R.id.sign_up_text);
            if (sign_up_text == null) {
                break missingId;
            }
            id = R.id.login_text;
            TextView login_text = (TextView) ViewFinder.findChildViewById(view, R.id.login_text);
            if (login_text == null) {
                break missingId;
            }
            id = R.id.back_text;
            TextView back_text = (TextView) ViewFinder.findChildViewById(view, R.id.back_text);
            if (back_text == null) {
                break missingId;
            }
            // From here the local names differ from the IDs: helper_text reads actionText,
            // error_text reads caption_text and, further down, footer_text reads textView.
            id = R.id.actionText;
            TextView helper_text = (TextView) ViewFinder.findChildViewById(view, R.id.actionText);
            if (helper_text == null) {
                break missingId;
            }
            id = R.id.caption_text;
            TextView error_text = (TextView) ViewFinder.findChildViewById(view, R.id.caption_text);
            if (error_text == null) {
                break missingId;
            }
            id = R.id.success_text;
            TextView success_text = (TextView) ViewFinder.findChildViewById(view, R.id.success_text);
            if (success_text == null) {
                break missingId;
            }
            id = R.id.counter_text;
            TextView counter_text = (TextView) ViewFinder.findChildViewById(view, R.id.counter_text);
            if (counter_text == null) {
                break missingId;
            }
            id = R.id.tooltip_text;
            TextView tooltip_text = (TextView) ViewFinder.findChildViewById(view, R.id.tooltip_text);
            if (tooltip_text == null) {
                break missingId;
            }
            id = R.id.textView;
            TextView footer_text = (TextView) ViewFinder.findChildViewById(view, R.id.textView);
            if (footer_text == null) {
                break missingId;
            }
            // The root is cast to ConstraintLayout only here, after all lookups, so a wrong root
            // type shows up as ClassCastException rather than as a missing-view message.
            return new EmailFormBinding((ConstraintLayout) view, group, email_view, email_field,
                    password_field, caption_one, caption_two, confirm_field, confirm_label, guideline,
                    logo_image, socialBinding, passwordBinding, legal_text, terms_text, forgot_text,
                    sign_up_text, login_text, back_text, helper_text, error_text, success_text,
                    counter_text, tooltip_text, footer_text);
        }
        // The ID left in id by the break is turned into its resource name for the message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static EmailFormBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // parent, when given, only supplies layout parameters for the root because attachToRoot is
        // false. Adding happens below and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.email_form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public ConstraintLayout getRoot() {
        // The root ConstraintLayout that bind received. When attachToParent was false, callers
        // attach this view themselves.
        return rootView;
    }

}
