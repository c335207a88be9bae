package app.ui.binding;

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

/**
 * Binding for the email form, whose root is a ConstraintLayout. Two of its children are included
 * layouts, which are held as their own bindings.
 */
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
    @NonNull
    public final ImageView logoImage;
    @NonNull
    public final ImageFrameBinding socialBinding;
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
        // id is updated before each of the 24 lookups so that the exception names the exact view
        // that was missing.
        int id;
        // The first child not found ends the block, and the children listed after it are never
        // looked up.
        missingId: {
            id = 2131362277;
            // A constraint Group is a child view too, so it must be present like the others.
            Group group = (Group) ViewFinder.findChildViewById(view, 2131362277);
            if (group == null) {
                break missingId;
            }
            id = 2131362279;
            EmailView email_view = (EmailView) ViewFinder.findChildViewById(view, 2131362279);
            if (email_view == null) {
                break missingId;
            }
            id = 2131362298;
            EditText email_field = (EditText) ViewFinder.findChildViewById(view, 2131362298);
            if (email_field == null) {
                break missingId;
            }
            id = 2131362322;
            EditText password_field = (EditText) ViewFinder.findChildViewById(view, 2131362322);
            if (password_field == null) {
                break missingId;
            }
            id = 2131362323;
            TextView caption_one = (TextView) ViewFinder.findChildViewById(view, 2131362323);
            if (caption_one == null) {
                break missingId;
            }
            id = 2131362324;
            TextView caption_two = (TextView) ViewFinder.findChildViewById(view, 2131362324);
            if (caption_two == null) {
                break missingId;
            }
            id = 2131362325;
            EditText confirm_field = (EditText) ViewFinder.findChildViewById(view, 2131362325);
            if (confirm_field == null) {
                break missingId;
            }
            id = 2131362326;
            TextView confirm_label = (TextView) ViewFinder.findChildViewById(view, 2131362326);
            if (confirm_label == null) {
                break missingId;
            }
            id = 2131362536;
            Guideline guideline = (Guideline) ViewFinder.findChildViewById(view, 2131362536);
            if (guideline == null) {
                break missingId;
            }
            id = 2131362730;
            // logoImage uses the same ID that other bindings here use for an image, and IDs only
            // need to be unique within one layout.
            ImageView logo_image = (ImageView) ViewFinder.findChildViewById(view, 2131362730);
            if (logo_image == null) {
                break missingId;
            }
            id = 2131362978;
            // The social section is found as a plain View and bound through ImageFrameBinding.
            View social = ViewFinder.findChildViewById(view, 2131362978);
            if (social == null) {
                break missingId;
            }
            // ImageFrameBinding.bind can throw on its own missing children before the remaining
            // fields here are checked.
            ImageFrameBinding socialBinding = ImageFrameBinding.bind(social);
            id = 2131363080;
            // The password section is an included layout, found as a View and bound through
            // FormFieldsBinding.
            View password = ViewFinder.findChildViewById(view, 2131363080);
            if (password == null) {
                break missingId;
            }
            // As with the social binding, any failure inside this bind happens before the text
            // views below are looked up.
            FormFieldsBinding passwordBinding = FormFieldsBinding.bind(password);
            id = 2131363605;
            TextView legal_text = (TextView) ViewFinder.findChildViewById(view, 2131363605);
            if (legal_text == null) {
                break missingId;
            }
            id = 2131363620;
            TextView terms_text = (TextView) ViewFinder.findChildViewById(view, 2131363620);
            if (terms_text == null) {
                break missingId;
            }
            id = 2131363621;
            TextView forgot_text = (TextView) ViewFinder.findChildViewById(view, 2131363621);
            if (forgot_text == null) {
                break missingId;
            }
            id = 2131363641;
            TextView sign_up_text = (TextView) ViewFinder.findChildViewById(view, 2131363641);
            if (sign_up_text == null) {
                break missingId;
            }
            id = 2131363642;
            TextView login_text = (TextView) ViewFinder.findChildViewById(view, 2131363642);
            if (login_text == null) {
                break missingId;
            }
            id = 2131363689;
            TextView back_text = (TextView) ViewFinder.findChildViewById(view, 2131363689);
            if (back_text == null) {
                break missingId;
            }
            id = 2131363692;
            TextView helper_text = (TextView) ViewFinder.findChildViewById(view, 2131363692);
            if (helper_text == null) {
                break missingId;
            }
            id = 2131363723;
            TextView error_text = (TextView) ViewFinder.findChildViewById(view, 2131363723);
            if (error_text == null) {
                break missingId;
            }
            id = 2131363809;
            TextView success_text = (TextView) ViewFinder.findChildViewById(view, 2131363809);
            if (success_text == null) {
                break missingId;
            }
            id = 2131363828;
            TextView counter_text = (TextView) ViewFinder.findChildViewById(view, 2131363828);
            if (counter_text == null) {
                break missingId;
            }
            id = 2131363829;
            TextView tooltip_text = (TextView) ViewFinder.findChildViewById(view, 2131363829);
            if (tooltip_text == null) {
                break missingId;
            }
            id = 2131364006;
            TextView footer_text = (TextView) ViewFinder.findChildViewById(view, 2131364006);
            if (footer_text == null) {
                break missingId;
            }
            // Argument order must match the constructor exactly, since many of its parameters
            // share the types TextView and EditText and a swap would still compile.
            return new EmailFormBinding((ConstraintLayout) view, group, email_view, email_field,
                    password_field, caption_one, caption_two, confirm_field, confirm_label, guideline,
                    logo_image, socialBinding, passwordBinding, legal_text, terms_text, forgot_text,
                    sign_up_text, login_text, back_text, helper_text, error_text, success_text,
                    counter_text, tooltip_text, footer_text);
        }
        // getResourceName throws if id has no resource entry, which would replace the missing-view
        // message.
        String missingId = view.getResources().getResourceName(id);
        // A missing child is reported as a NullPointerException that carries the resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static EmailFormBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params while attaching is left to the flag below, so bind
        // always receives the form's own root.
        View root = inflater.inflate(2131558581, parent, false);
        // attachToParent true requires a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

}
