/*
 * Tracks a nickname field and posts NicknameState results carrying the numeric codes listed below.
 * An edit stores the text and clears the ready flag. A text of 4 to 20 characters that is not an
 * email either matches the saved nickname or starts an async repository check, whose callback
 * drops answers for text that has since changed. startObserving attaches an observer to the mapped
 * user data so the saved nickname gets loaded, and stopObserving detaches it, so the two calls
 * must be paired. validateNickname posts error messages only when asked.
 */
package app.login

import android.content.res.Resources
import android.text.Editable
import android.text.TextUtils
import android.util.Patterns
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.activity.UserProfile
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.repositories.AvailabilityCallback
import co.lanvevio.lanvevio.repositories.LoginRepository
import co.lanvevio.lanvevio.repositories.UserRepository
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map

/**
 * State codes posted: 10 saved nickname loaded, 11 equals saved, 13 check started, 14 taken, 15
 * check failed, 16 available, 17 validation error, 18 saved nickname is an email.
 */
class NicknameViewModel(
        private val mLoginRepository: LoginRepository,
        private val userRepository: UserRepository
) : ViewModel() {
    /**
     * Both the observer and userLiveData are assigned in the init block at the end of the class.
     */
    private val observer: Observer<UserProfile?>
    private var nickname = ""
    private val resultData = MutableLiveData<NicknameState?>()
    private val userLiveData: LiveData<UserProfile?>
    private var savedNickname: String? = null
    private var nicknameTaken = false

    fun onTextChanged(text: Editable) {
        nickname = text.toString()
        nicknameTaken = false
        // Too short, too long or email texts post nothing here and leave the flag false;
        // validateNickname reports them.
        if (!isValidLength(nickname)) {
            return
        }
        if (isEmail(nickname)) {
            return
        }
        // TextUtils.equals treats two nulls as equal, but the current text is never null, so a
        // null saved nickname never matches.
        if (TextUtils.equals(
                        savedNickname,
                        nickname
                )) { //value equals existing
            nicknameTaken = true
            resultData.postValue(NicknameState(savedNickname, 11))
            return
        }
        checkNicknameAvailable(nickname)
    }

    fun getResults(): LiveData<NicknameState?> {
        return resultData
    }

    /**
     * Ready only when the current text is the saved nickname or the server reported it as free,
     * and the text is not empty.
     */
    val isNicknameReady: Boolean
        get() = nicknameTaken && !TextUtils.isEmpty(nickname)

    /**
     * With update true nothing is posted; a 4 to 20 character non-email text also posts nothing.
     */
    fun validateNickname(resources: Resources, update: Boolean) {
        if (!update) {
            // 17: validation error message
            if (TextUtils.isEmpty(nickname) || nickname.length < 4) {
                resultData.postValue(NicknameState(resources.getString(R.string.register_error_nickname), 17))
            } else if (nickname.length > 20) {
                resultData.postValue(NicknameState(resources.getString(R.string.nickname_error_length),
                        17))
            } else if (isEmail(nickname)) { //check nickname is not email
                resultData.postValue(NicknameState(resources.getString(R.string.nickname_cannot_email),
                        17))
            }
        }
    }

    fun startObserving() {
        // observeForever is not bound to a lifecycle, so each call needs a matching stopObserving
        // or the observer stays attached.
        userLiveData.observeForever(observer)
    }

    fun stopObserving() {
        userLiveData.removeObserver(observer)
    }

    private fun checkNicknameAvailable(nickname: CharSequence) {
        // 13: availability check started
        resultData.postValue(NicknameState(null, 13))
        // The String copy is what the callback compares with the current text, so answers for
        // older edits are dropped.
        val copyNickname = nickname.toString()
        mLoginRepository.checkNicknameTaken(copyNickname, object : AvailabilityCallback {
            override fun onResult(taken: Boolean) {
                // results of an outdated check are ignored
                if (!isSameAsCurrent(copyNickname)) {
                    return
                }
                if (taken) {
                    // The posted text is the checked parameter, which equals the current text
                    // after the check above.
                    resultData.postValue(NicknameState(nickname.toString(),
                            14))
                } else {
                    // A free nickname is ready to be used.
                    nicknameTaken = true
                    resultData.postValue(NicknameState(nickname.toString(),
                            16))
                }
            }

            override fun onError() {
                if (!isSameAsCurrent(copyNickname)) {
                    return
                }
                resultData.postValue(NicknameState(nickname.toString(), 15))
            }
        })
    }

    private fun isEmail(nickname: String): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(nickname).matches()
    }

    private fun isSameAsCurrent(nickname: String): Boolean {
        return TextUtils.equals(nickname, this.nickname)
    }

    private fun handleUserLoaded(profile: UserProfile?) {
        if (profile != null) {
            savedNickname = profile.nickname
            if (savedNickname != null) {
                if (isEmail(savedNickname!!)) {
                    // setValue delivers at once; it runs inside the observer callback, which
                    // LiveData calls on the main thread.
                    resultData.setValue(NicknameState(null, 18))
                } else {
                    resultData.setValue(NicknameState(savedNickname, 10))
                }
            }
        }
    }

    private fun isValidLength(nickname: String): Boolean {
        // The range is inclusive: lengths 4 and 20 pass, 3 and 21 fail.
        return nickname.length in 4..20
    }

    /**
     * Sets the ready flag directly, without the equality or server check.
     */
    fun setNicknameTaken(taken: Boolean) {
        nicknameTaken = taken
    }

    companion object {}

    init {
        observer = Observer { profile -> handleUserLoaded(profile) }
        // Each profile emission is turned by toSM, and a null profile stays null.
        userLiveData = userRepository.userDataLiveData.map { it?.toSM() }
    }
}
