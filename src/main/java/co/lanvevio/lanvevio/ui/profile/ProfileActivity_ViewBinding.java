/*
 * Connects ProfileActivity's fields to views of its layout and wires three taps: iv_back to back,
 * iv_edit to edit and tv_log_out to logOut. The constructor looks up each required view by id,
 * casts the typed ones, and stores the clickable views for later. unbind sets every bound field to
 * null and removes the listeners through those stored views, and it may run only once. The
 * debouncing click listeners drop repeated clicks that arrive in quick succession.
 */
package co.lanvevio.lanvevio.ui.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.lanvevio.lanvevio.R;

public class ProfileActivity_ViewBinding implements Unbinder {
    /**
     * This is null after unbind, which is how a second unbind call is detected.
     */
    private ProfileActivity target;

    /**
     * The clickable views are held here only so unbind can remove their listeners.
     */
    private View viewIvBack;

    private View viewIvEdit;

    private View viewTvLogOut;

    public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
        this.target = target;

        View view;
        // A layout without iv_back makes findRequiredView throw with this description instead of
        // leaving the field null.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'back'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        viewIvBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        // The edit icon is both the ivEdit field and the source of the edit click.
        view = Utils.findRequiredView(source, R.id.iv_edit, "field 'ivEdit' and method 'edit'");
        target.ivEdit = Utils.castView(view, R.id.iv_edit, "field 'ivEdit'", ImageView.class);
        viewIvEdit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.edit();
            }
        });
        // The display fields are looked up and cast to TextView; a view of another class makes
        // binding fail.
        target.tvInitials = Utils.findRequiredViewAsType(source, R.id.initials_tv, "field 'tvInitials'", TextView.class);
        target.tvNicknameTop = Utils.findRequiredViewAsType(source, R.id.top_nickname_tv, "field 'tvNicknameTop'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'tvName'", TextView.class);
        target.tvNickname = Utils.findRequiredViewAsType(source, R.id.nickname_tv, "field 'tvNickname'", TextView.class);
        target.tvEmail = Utils.findRequiredViewAsType(source, R.id.email_tv, "field 'tvEmail'", TextView.class);
        // The view id birtday_tv is used exactly as the layout defines it.
        target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.birtday_tv, "field 'tvBirthday'", TextView.class);
        // The label fields are plain View, so they are bound without a cast.
        target.tvNameLabel = Utils.findRequiredView(source, R.id.tv_name_label, "field 'tvNameLabel'");
        target.tvNicknameLabel = Utils.findRequiredView(source, R.id.tv_nickname_label, "field 'tvNicknameLabel'");
        target.tvEmailLabel = Utils.findRequiredView(source, R.id.tv_email_label, "field 'tvEmailLabel'");
        target.tvBirthdayLabel = Utils.findRequiredView(source, R.id.tv_birthday_label, "field 'tvBirthdayLabel'");
        target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
        // Log out has no field in the activity; only its click is wired, and the view is saved for
        // unbind.
        view = Utils.findRequiredView(source, R.id.tv_log_out, "method 'logOut'");
        viewTvLogOut = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.logOut();
            }
        });
    }

    @Override
    public void unbind() {
        ProfileActivity target = this.target;
        // unbind refuses to run twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // The activity's bound fields are all set to null so the activity no longer holds the
        // views.
        target.ivBack = null;
        target.ivEdit = null;
        target.tvInitials = null;
        target.tvNicknameTop = null;
        target.tvName = null;
        target.tvNickname = null;
        target.tvEmail = null;
        target.tvBirthday = null;
        target.tvNameLabel = null;
        target.tvNicknameLabel = null;
        target.tvEmailLabel = null;
        target.tvBirthdayLabel = null;
        target.ivPhoto = null;

        // The listeners are detached through the saved views, since the activity fields are
        // already null.
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewIvEdit.setOnClickListener(null);
        viewIvEdit = null;
        viewTvLogOut.setOnClickListener(null);
        viewTvLogOut = null;
    }
}
