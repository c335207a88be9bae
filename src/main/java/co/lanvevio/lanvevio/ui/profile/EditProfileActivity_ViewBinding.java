/*
 * Connects EditProfileActivity's annotated fields to views of the inflated layout and routes three
 * taps to its methods: iv_back to back, iv_v to save and tv_edit to edit. The constructor looks up
 * each required view by id, casts it where the field has a specific type, and keeps the three
 * clickable views. unbind later uses those three views to clear their listeners, after setting
 * every bound activity field to null. The click listeners are Butter Knife debouncing listeners,
 * which drop repeated clicks arriving in quick succession.
 */
package co.lanvevio.lanvevio.ui.profile;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.lanvevio.lanvevio.R;

public class EditProfileActivity_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null, so null means the bindings are already cleared.
     */
    private EditProfileActivity target;

    /**
     * This and the two fields below are kept only so unbind can remove the click listeners set on
     * these views.
     */
    private View viewTvEdit;

    private View viewIvBack;

    private View viewIvV;

    public EditProfileActivity_ViewBinding(final EditProfileActivity target, View source) {
        this.target = target;

        View view;
        // If the id is missing from the layout, findRequiredView throws with this description in
        // its message, so binding fails at once instead of leaving a null field.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'back'");
        // The same view serves as field ivBack and as the source of the back click.
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        viewIvBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_v, "field 'ivV' and method 'save'");
        target.ivV = Utils.castView(view, R.id.iv_v, "field 'ivV'", ImageView.class);
        viewIvV = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.save();
            }
        });
        // Views without a click handler are only looked up and typed; a view of the wrong class
        // also makes binding fail.
        target.tvInitials = Utils.findRequiredViewAsType(source, R.id.initials_tv, "field 'tvInitials'", TextView.class);
        target.tvNicknameTop = Utils.findRequiredViewAsType(source, R.id.top_nickname_tv, "field 'tvNicknameTop'", TextView.class);
        target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
        target.etNickname = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'etNickname'", EditText.class);
        target.pbNickname = Utils.findRequiredViewAsType(source, R.id.nickname_progress_bar, "field 'pbNickname'", ProgressBar.class);
        target.tvNicknameWarning = Utils.findRequiredViewAsType(source, R.id.tv_nickname_warning, "field 'tvNicknameWarning'", TextView.class);
        target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
        target.etBirthday = Utils.findRequiredViewAsType(source, R.id.et_birthday, "field 'etBirthday'", EditText.class);
        // These containers and progressBar are declared as plain View, so no cast is needed.
        target.ilName = Utils.findRequiredView(source, R.id.input_layout_name, "field 'ilName'");
        target.flNickname = Utils.findRequiredView(source, R.id.fl_nickname, "field 'flNickname'");
        target.ilEmail = Utils.findRequiredView(source, R.id.input_layout_email, "field 'ilEmail'");
        target.ilBirthday = Utils.findRequiredView(source, R.id.input_layout_birthday, "field 'ilBirthday'");
        target.progressBar = Utils.findRequiredView(source, R.id.fl_pb_background, "field 'progressBar'");
        target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
        target.pbPicUpload = Utils.findRequiredView(source, R.id.progress_bar_pic_upload, "field 'pbPicUpload'");
        // tv_edit has no field in the activity. Only its click is bound, and the view is saved for
        // unbind.
        view = Utils.findRequiredView(source, R.id.tv_edit, "method 'edit'");
        viewTvEdit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.edit();
            }
        });
    }

    @Override
    public void unbind() {
        EditProfileActivity target = this.target;
        // A second unbind call is rejected with an exception.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Every bound field is set to null so the activity no longer holds the views.
        target.ivBack = null;
        target.ivV = null;
        target.tvInitials = null;
        target.tvNicknameTop = null;
        target.etName = null;
        target.etNickname = null;
        target.pbNickname = null;
        target.tvNicknameWarning = null;
        target.etEmail = null;
        target.etBirthday = null;
        target.ilName = null;
        target.flNickname = null;
        target.ilEmail = null;
        target.ilBirthday = null;
        target.progressBar = null;
        target.ivPhoto = null;
        target.pbPicUpload = null;

        // The listeners are removed through the saved views, because the matching activity fields
        // have already been set to null above.
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewIvV.setOnClickListener(null);
        viewIvV = null;
        viewTvEdit.setOnClickListener(null);
        viewTvEdit = null;
    }
}
