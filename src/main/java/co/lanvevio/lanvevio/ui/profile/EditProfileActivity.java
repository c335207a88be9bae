/*
 * Lets the signed-in user edit their name, nickname, email, birthday and profile photo.
 * ProfileViewModel supplies the user as observable data, and bindUser copies it into the fields.
 * Text watchers then recolour each field as its content becomes valid or invalid. Nickname edits
 * start an availability check in the view model, whose reply reaches showNicknameStatus and sets
 * nicknameAvailable. The birthday watcher rewrites typed digits as DD/MM/YYYY and sets
 * birthdayValid. save reads both flags and the field text, builds a Changes object holding only
 * changed, valid values, and hands it to the view model; onUpdateFinished closes the screen on
 * success, while photo actions go through imagePicker and permission and activity results are
 * passed to the object it returned in onCreate.
 */
package co.lanvevio.lanvevio.ui.profile;

import androidx.lifecycle.ViewModelProvider;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import androidx.core.view.ViewCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.lanvevio.lanvevio.App;
import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.data.ActivityFilters;
import co.lanvevio.lanvevio.data.User;
import co.lanvevio.lanvevio.utils.InputValidator;
import co.lanvevio.lanvevio.ui.Events;
import co.lanvevio.lanvevio.ui.base.BaseActivity;
import co.lanvevio.lanvevio.ui.dialog.PhotoDialogFragment;
import app.lifecycle.ViewModelFactory;
import co.lanvevio.lanvevio.ui.views.AvatarOptions;

import com.a.b_2;
import com.a.d;
import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.Task;

import org.greenrobot.eventbus.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;

public class EditProfileActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_v)
    ImageView ivV;

    @BindView(R.id.initials_tv)
    TextView tvInitials;
    @BindView(R.id.top_nickname_tv)
    TextView tvNicknameTop;

    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_nickname)
    EditText etNickname;
    @BindView(R.id.nickname_progress_bar)
    ProgressBar pbNickname;
    @BindView(R.id.tv_nickname_warning)
    TextView tvNicknameWarning;
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.et_birthday)
    EditText etBirthday;

    @BindView(R.id.input_layout_name)
    View ilName;
    @BindView(R.id.fl_nickname)
    View flNickname;
    @BindView(R.id.input_layout_email)
    View ilEmail;
    @BindView(R.id.input_layout_birthday)
    View ilBirthday;

    @BindView(R.id.fl_pb_background)
    View progressBar;

    @BindView(R.id.iv_photo)
    ImageView ivPhoto;
    @BindView(R.id.progress_bar_pic_upload)
    View pbPicUpload;

    @Inject
    ViewModelFactory viewModelFactory;

    private ProfileViewModel viewModel;
    /**
     * Nickname as last loaded from the stored user. Text equal to it counts as unchanged, so
     * neither the nickname watcher nor showNicknameStatus acts on an availability check for it.
     */
    private String originalNickname;
    /**
     * True only after the view model reports status 1 for the current text. Every edit of the
     * nickname field resets it to false, and save sends a new nickname only while it is true.
     */
    private boolean nicknameAvailable;
    /**
     * Written only by the birthday watcher: true once eight digits have been turned into a clamped
     * date, and false after any other change of the text. save sends a birthday only while it is
     * true.
     */
    private boolean birthdayValid;
    /**
     * Uses the same dd/MM/yyyy layout the birthday watcher writes. That lets save compare the
     * stored birthday with the field text and parse the field back into a Date.
     */
    private SimpleDateFormat dateFormat;
    private b_2 imagePicker;
    private d callbackManager;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        ButterKnife.bind(this);
        // Injection has to come before the ViewModelProvider call, which uses the injected
        // viewModelFactory.
        App.getComponent().inject(this);
        viewModel = new ViewModelProvider(this, viewModelFactory).get(ProfileViewModel.class);
        // The picker is created with the view model's callback. callbackManager is the value of
        // its a() call and is the object both result overrides forward to.
        imagePicker = new b_2(this, viewModel.getImagePickerCallback());
        callbackManager = imagePicker.a();
        dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

        // LiveData delivers values only once the activity is started, so by then all the watchers
        // below are registered and bindUser's setText calls pass through them.
        viewModel.getUser().observe(this, this::bindUser);
        etName.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Accent colour marks a valid value and greyish brown an invalid one. Every field in
            // this screen uses the same two-colour rule.
            @Override public void afterTextChanged(Editable s) {
                if (InputValidator.isValidName(s.toString())) {
                    etName.setTextColor(getResources().getColor(R.color.colorAccent));
                    ViewCompat.setBackgroundTintList(etName, ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
                } else {
                    etName.setTextColor(getResources().getColor(R.color.greyish_brown));
                    ViewCompat.setBackgroundTintList(etName, ColorStateList.valueOf(getResources().getColor(R.color.greyish_brown)));
                }
            }
        });
        etNickname.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override public void afterTextChanged(Editable s) {
                // Any edit cancels an earlier availability answer until a new reply for the new
                // text arrives.
                nicknameAvailable = false;
                if (tvNicknameWarning.getVisibility() == View.VISIBLE) {
                    tvNicknameWarning.setVisibility(View.INVISIBLE);
                }
                // Going back to the loaded nickname needs no server check and is shown as valid
                // straight away.
                if (TextUtils.equals(originalNickname, s.toString())) {
                    etNickname.setTextColor(getResources().getColor(R.color.colorAccent));
                    ViewCompat.setBackgroundTintList(etNickname, ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
                } else if (InputValidator.isValidNickname(s.toString())) {
                    // The reply comes back through getNicknameStatus to showNicknameStatus, which
                    // hides this progress bar again.
                    viewModel.checkNickname(s);
                    pbNickname.setVisibility(View.VISIBLE);
                } else {
                    etNickname.setTextColor(getResources().getColor(R.color.greyish_brown));
                    ViewCompat.setBackgroundTintList(etNickname, ColorStateList.valueOf(getResources().getColor(R.color.greyish_brown)));
                }
            }
        });
        viewModel.getNicknameStatus().observe(this, this::showNicknameStatus);
        etEmail.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override public void afterTextChanged(Editable s) {
                // The platform EMAIL_ADDRESS pattern decides validity here, and save applies the
                // same test before sending an email.
                if (Patterns.EMAIL_ADDRESS.matcher(s.toString()).matches()) {
                    etEmail.setTextColor(getResources().getColor(R.color.colorAccent));
                    ViewCompat.setBackgroundTintList(etEmail, ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
                } else {
                    etEmail.setTextColor(getResources().getColor(R.color.greyish_brown));
                    ViewCompat.setBackgroundTintList(etEmail, ColorStateList.valueOf(getResources().getColor(R.color.greyish_brown)));
                }
            }
        });

        TextWatcher birthdayWatcher = new TextWatcher() {
            // Last text this watcher wrote itself; it lets the watcher tell its own updates apart
            // from the user's typing.
            private String previousText = "";
            // Placeholders for the positions not yet typed. With three digits, "123" plus
            // substring(3) gives "123MYYYY", which is shown as 12/3M/YYYY.
            private String format = "DDMMYYYY";
            // Used only to find how many days the chosen month has.
            private Calendar calendar = Calendar.getInstance();

            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().equals(previousText)) {
                    birthdayValid = false;
                    // The regex removes every non-digit character, dots included, so slashes and
                    // placeholder letters disappear and only typed digits remain.
                    String digits = s.toString().replaceAll("[^\\d.]|\\.", "");
                    String previousDigits = previousText.replaceAll("[^\\d.]|\\.", "");
                    int curPos = digits.length();
                    // The cursor goes after the last digit, plus one place for each slash before
                    // it. With 4 digits the loop adds 2 (for i = 2 and i = 4), giving position 6,
                    // just after "12/05/"; it never adds more than 2.
                    int cursorPosition = curPos;
                    int maxLength = 8;
                    // account for the slashes before the cursor
                    for (int i = 2; i <= curPos && i < 6; i += 2) {
                        cursorPosition++;
                    }
                    // Unchanged digits mean only a slash or a placeholder was touched, so the
                    // cursor steps back one place.
                    if (digits.equals(previousDigits)) {
                        cursorPosition--;
                    }

                    String ddmmyyyy = "";
                    // Below eight digits there is no date check, only padding with placeholders.
                    if (digits.length() < maxLength) {
                        ddmmyyyy += digits + format.substring(digits.length());
                    } else {
                        // From eight digits on, only the first eight are read. For example,
                        // 31022012 gives day 31, month 2 and year 2012.
                        int day = Integer.parseInt(digits.substring(0, 2));
                        int month = Integer.parseInt(digits.substring(2, 4));
                        int year = Integer.parseInt(digits.substring(4, 8));

                        if (month < 1) {
                            month = 1;
                        } else if (month > 12) {
                            month = 12;
                        }

                        // The day is set to 1 before the month so the lenient Calendar cannot roll
                        // over. Otherwise a current date of the 31st combined with month February
                        // would be resolved into March.
                        calendar.set(Calendar.DAY_OF_MONTH, 1);
                        calendar.set(Calendar.MONTH, month - 1);

                        // Years are limited to 1900..2018 and months to 1..12. For example,
                        // 15139999 becomes 15/12/2018.
                        if (year < 1900) {
                            year = 1900;
                        } else if (year > 2018) {
                            year = 2018;
                        }
                        calendar.set(Calendar.YEAR, year);
                        // ^ first set year for the line below to work correctly
                        // with leap years - otherwise, date e.g. 29/02/2012
                        // would be automatically corrected to 28/02/2012

                        day = (day > calendar.getActualMaximum(Calendar.DATE)) ? calendar.getActualMaximum(Calendar.DATE) : day;
                        // Continuing 31022012: February 2012 has 29 days, so the day becomes 29
                        // and the text becomes 29022012. %02d pads day and month to two digits,
                        // and the year keeps its four.
                        ddmmyyyy = String.format(Locale.US, "%02d%02d%02d", day, month, year);
                        birthdayValid = true;
                    }
                    // ddmmyyyy is always 8 characters here in both branches, so the three
                    // substrings split it cleanly into DD, MM and YYYY.
                    String formatted = String.format("%s/%s/%s", ddmmyyyy.substring(0, 2), ddmmyyyy.substring(2, 4), ddmmyyyy.substring(4, 8));

                    // When there are no digits and the digits are unchanged, the step back gives
                    // -1, which is raised to 0.
                    cursorPosition = cursorPosition < 0 ? 0 : cursorPosition;

                    // This is stored before setText because setText calls onTextChanged again at
                    // once. Since that nested call sees text equal to previousText, it does
                    // nothing instead of recursing.
                    previousText = formatted;
                    etBirthday.setText(previousText);
                    // The cursor is capped at the text length of 10. For example, 9 digits would
                    // give 9 + 2 = 11, which becomes 10.
                    etBirthday.setSelection((cursorPosition >= previousText.length()) ? previousText.length() : cursorPosition);
                }
            }

            @Override public void afterTextChanged(Editable s) {
                // validation here
                String currentText = s.toString().replaceAll("[^\\d.]|\\.", "");
                // Only the digit count sets the colour: eight or more digits look valid. save
                // checks birthdayValid, not this colour.
                if (currentText.length() < 8) {
                    etBirthday.setTextColor(getResources().getColor(R.color.greyish_brown));
                    ViewCompat.setBackgroundTintList(etBirthday, ColorStateList.valueOf(getResources().getColor(R.color.greyish_brown)));
                } else {
                    etBirthday.setTextColor(getResources().getColor(R.color.colorAccent));
                    ViewCompat.setBackgroundTintList(etBirthday, ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
                }
            }
        };
        etBirthday.addTextChangedListener(birthdayWatcher);
        // The focus listener receives the watcher so it can detach it while writing the template.
        etBirthday.setOnFocusChangeListener((v, hasFocus) -> onBirthdayFocusChanged(birthdayWatcher, v, hasFocus));

        viewModel.getUploadStatus().observe(this, this::showUploadStatus);
    }

    private void bindUser(User user) {
        if (user == null) {
            return;
        }
        tvInitials.setText(user.getInitials());
        tvNicknameTop.setText(user.getNickname());

        // This is set before etNickname.setText so the nickname watcher sees the loaded value as
        // unchanged and starts no availability check.
        originalNickname = user.getNickname();

        etName.setText(user.getFullName());
        etNickname.setText(user.getNickname());
        etEmail.setText(user.getEmail());
        if (user.getBirthday() != null) {
            // The birthday is formatted with the watcher's own layout. Passing through the watcher
            // with eight digits sets birthdayValid to true even though nothing was edited, so save
            // relies on its text comparison to skip an unchanged birthday.
            etBirthday.setText(dateFormat.format(user.getBirthday()));
        }

        if (user.getPhotoUrl() != null) {
            // The photo is loaded only when a URL exists; otherwise ivPhoto keeps whatever it
            // already shows.
            Glide.with(ivPhoto).load(user.getPhotoUrl()).apply(AvatarOptions.PHOTO_OPTIONS)
                    .into(ivPhoto);
        }
    }

    private void showNicknameStatus(Integer nicknameStatus) {
        if (nicknameStatus == null) {
            return;
        }
        // The spinner started by the nickname watcher is hidden for every status, including
        // replies ignored below.
        pbNickname.setVisibility(View.INVISIBLE);
        // A reply that arrives after the text went back to the original or became invalid no
        // longer applies.
        String currentNickname = etNickname.getText().toString();
        if (TextUtils.equals(originalNickname, currentNickname) || !InputValidator.isValidNickname(currentNickname)) {
            return;
        }
        // A status other than 1, 0 or 3 changes nothing more here and leaves nicknameAvailable as
        // it was.
        switch (nicknameStatus) {
            case 1: // available
                tvNicknameWarning.setVisibility(View.INVISIBLE);
                etNickname.setTextColor(getResources().getColor(R.color.colorAccent));
                ViewCompat.setBackgroundTintList(etNickname, ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
                nicknameAvailable = true;
                break;
            case 0: // taken
                etNickname.setTextColor(getResources().getColor(R.color.greyish_brown));
                ViewCompat.setBackgroundTintList(etNickname, ColorStateList.valueOf(getResources().getColor(R.color.greyish_brown)));
                tvNicknameWarning.setText(getString(R.string.sign_up_choose_another_nickname));
                tvNicknameWarning.setVisibility(View.VISIBLE);
                break;
            case 3: // check failed
                etNickname.setTextColor(getResources().getColor(R.color.greyish_brown));
                ViewCompat.setBackgroundTintList(etNickname, ColorStateList.valueOf(getResources().getColor(R.color.greyish_brown)));
                tvNicknameWarning.setText(getString(R.string.sign_up_nickname_check_failed));
                tvNicknameWarning.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Acts only when the field gains focus while empty. It writes the DD/MM/YYYY template with the
     * watcher detached, so the template is not treated as input, and removes itself as focus
     * listener so this happens at most once.
     */
    private void onBirthdayFocusChanged(TextWatcher birthdayWatcher, View v, boolean hasFocus) {
        if (hasFocus) {
            if (etBirthday.getText().length() == 0) {
                etBirthday.removeTextChangedListener(birthdayWatcher);
                etBirthday.setOnFocusChangeListener(null);
                etBirthday.setText("DD/MM/YYYY");
                // The cursor reset is posted to run 20 ms later on the current thread's looper,
                // after this focus callback has returned.
                new Handler().postDelayed(this::resetBirthdayCursor, 20);
                // The watcher is reattached only after setText, so the template text never passes
                // through it.
                etBirthday.addTextChangedListener(birthdayWatcher);
            }
        }
    }

    private void resetBirthdayCursor() {
        etBirthday.setSelection(0);
    }

    private void showUploadStatus(upload.UploadStatus uploadStatus) {
        if (uploadStatus == null) {
            return;
        }
        // The upload indicator is hidden first, so any status except STARTED leaves it hidden. The
        // three failure cases also post a snackbar event.
        pbPicUpload.setVisibility(View.INVISIBLE);
        switch (uploadStatus) {
            case STARTED:
                pbPicUpload.setVisibility(View.VISIBLE);
                break;
            case FAILED_NO_USER:
                EventBus.getDefault().post(
                        new Events.SnackbarEvent(
                                R.id.top_level_coordinator_layout,
                                "Uploading image has failed since user is not logged in"));
                break;
            case FAILED_DISK_ACCESS:
                EventBus.getDefault().post(
                        new Events.SnackbarEvent(
                                R.id.top_level_coordinator_layout,
                                "Uploading image has failed, no disk access"));
                break;
            case UPLOAD_FAILED:
                EventBus.getDefault().post(
                        new Events.SnackbarEvent(
                                R.id.top_level_coordinator_layout,
                                "Uploading image has failed, please try again"));
                break;
        }
    }

    @OnClick(R.id.iv_back) void back() {
        finish();
    }

    /**
     * Each dialog choice maps to one call: taking a photo calls imagePicker.b, choosing from the
     * gallery calls imagePicker.a, and delete goes straight to viewModel.deletePhoto; dismissing
     * does nothing.
     */
    @OnClick(R.id.tv_edit) void edit() {
        PhotoDialogFragment dialogFragment = new PhotoDialogFragment();
        dialogFragment.setListener(new PhotoDialogFragment.PhotoActionListener() {
            @Override public void onTakePhoto() {
                imagePicker.b(115, true, true);
            }

            @Override public void onChooseGallery() {
                imagePicker.a(111, true, true);
            }

            @Override public void onDelete() {
                viewModel.deletePhoto();
            }

            @Override public void onDismissed() {

            }
        });
        dialogFragment.show(getSupportFragmentManager(), "camera_gallery_dialog");
    }

    /**
     * The results go to the base class first and then to callbackManager; they are skipped while
     * callbackManager is null.
     */
    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (callbackManager != null) {
            callbackManager.a(requestCode, permissions, grantResults);
        }
    }

    /**
     * An exception thrown while passing the result on is logged and shown as a long toast instead
     * of propagating out of onActivityResult.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (callbackManager != null) {
            try {
                callbackManager.a(requestCode, resultCode, data);
            } catch (Exception e) {
                timber.log.Timber.e(e, "Failure delivering image capture activity result to callback manager");
                showToast(getString(R.string.toast_error_camera_activity_result), Toast.LENGTH_LONG);
            }
        }
    }

    @OnClick(R.id.iv_v) void save() {
        ActivityFilters.Changes changes = new ActivityFilters.Changes();

        User user = viewModel.getUser().getValue();
        // Without a loaded user nothing is saved and the screen stays open.
        if (user == null) {
            return;
        }
        String fullName = etName.getText().toString();
        // A field is sent only when it differs from the stored value and passes the same check its
        // watcher uses for colouring.
        if (!TextUtils.equals(fullName, user.getFullName()) && InputValidator.isValidName(fullName)) {
            changes.fullName = fullName;
        }
        // The nickname is not compared with the stored one here, because nicknameAvailable only
        // becomes true for text different from originalNickname.
        if (nicknameAvailable) {
            changes.nickname = etNickname.getText().toString();
        }
        String email = etEmail.getText().toString();
        if (!TextUtils.equals(email, user.getEmail()) && Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            changes.email = email;
        }
        // Both sides use dateFormat, so an unchanged birthday compares equal. With no stored
        // birthday, null never equals the field text.
        String birthdayString = user.getBirthday() != null ? dateFormat.format(user.getBirthday()) : null;
        String newBirthdayString = etBirthday.getText().toString();
        if (birthdayValid && !TextUtils.equals(birthdayString, newBirthdayString)) {
            try {
                // If parsing fails, the error is logged and the birthday is left out of the
                // changes.
                Date date = dateFormat.parse(newBirthdayString);
                changes.birthday = date;
            } catch (ParseException e) {
                e.printStackTrace();
                timber.log.Timber.e(e, "Error parsing birthday");
            }
        }

        // With nothing to change, the screen simply closes and no request is made.
        if (changes.fullName == null && changes.nickname == null && changes.email == null && changes.photoUrl == null &&
                changes.birthday == null) {
            finish();
        } else {
            progressBar.setVisibility(View.VISIBLE);
            // The stored nickname is passed along with the changes. The overlay stays visible
            // until onUpdateFinished hides it on failure or the activity finishes on success.
            viewModel.updateUser(changes, user.getNickname(), this::onUpdateFinished);
        }
    }

    private void onUpdateFinished(Task<Void> task) {
        // The update can complete after the activity is destroyed; in that case its views are left
        // alone.
        if (isDestroyed()) {
            return;
        }
        // On success, a snackbar event naming the top-level coordinator layout is posted and the
        // screen closes.
        if (task.isSuccessful()) {
            EventBus.getDefault().post(
                    new Events.SnackbarEvent(
                            R.id.top_level_coordinator_layout,
                            "User updated successfully"));
            finish();
        } else {
            timber.log.Timber.e(task.getException(), "Error updating user");
            // On failure the overlay is hidden so the user can edit and save again.
            progressBar.setVisibility(View.INVISIBLE);
            EventBus.getDefault().post(
                    new Events.SnackbarEvent(
                            R.id.top_level_coordinator_layout,
                            "Error updating user, please try again"));
        }
    }

}
