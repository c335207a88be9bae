/*
 * Checks a typed email address in two steps and publishes each result as an EmailModel for the
 * dialog to render. First it validates the address locally, then it asks LoginRepository whether
 * the address is taken. updateEmail saves a chosen address by copying the current user data,
 * setting the email and passing it to UserRepository.
 */
package app.login2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.email.EmailModel
import app.email.EmailViewStateType
import app.gating.AppVersionProvider
import app.viewmodel.BaseViewModel
import co.lanvevio.lanvevio.repositories.AvailabilityCallback
import co.lanvevio.lanvevio.repositories.LoginRepository
import co.lanvevio.lanvevio.repositories.UserRepository

class EmailCheckViewModel(userRepository: UserRepository, private val loginRepository: LoginRepository) :
    BaseViewModel(userRepository) {

    private val mutableState = MutableLiveData<EmailModel>()
    val state: LiveData<EmailModel>
        get() = mutableState

    fun onEmailChanged(email: String) {
        // Invalid text publishes EMAIL_TEXT_CHANGED at once and never reaches the repository.
        if(!AppVersionProvider.isValidEmail(email)) {
            mutableState.value = EmailModel(data = "", state = EmailViewStateType.EMAIL_TEXT_CHANGED)
            return
        }
        loginRepository.checkEmailTaken(email, object : AvailabilityCallback {
            // A failed check keeps submit disabled.
            override fun onError() {

                mutableState.value= EmailModel(email,EmailViewStateType.STOP_CHECKING_FAILURE)
            }

            // A taken address maps to STOP_CHECKING_EMAIL_TAKEN and a free one to
            // EMAIL_VALID_STATUS, both carrying the checked email.
            override fun onResult(taken: Boolean) {
               if(taken){
                   mutableState.value=EmailModel(email,EmailViewStateType.STOP_CHECKING_EMAIL_TAKEN)
               }else mutableState.value=EmailModel(email,EmailViewStateType.EMAIL_VALID_STATUS)
            }
        })

    }

    fun updateEmail(email:String){
        // If no user data is loaded, profile is null and no update is sent.
        val profile=getUserRepository().userDataLiveData.value?.toSM()
        profile?.email=email
        profile?.let { getUserRepository().updateUser(it, false) }
    }
}
