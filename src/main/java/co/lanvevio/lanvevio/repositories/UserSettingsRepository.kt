/*
 * Mirrors the signed-in user's document in the Firestore users_settings collection into the
 * settings LiveData and writes changes back to it. Login status drives the listener: a logged-in
 * state starts a snapshot listener for the current uid, and a logged-out state removes that
 * listener and clears settings to null.
 */
package co.lanvevio.lanvevio.repositories

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.activity.LoginState
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.SetOptions
import logging.Logger2

class UserSettingsRepository(
    private val loginRepository: LoginRepository
) {

    private val settingsState = MutableLiveData<UserSettings?>(null)
    val settings: LiveData<UserSettings?> = settingsState

    private var listenerRegistration: ListenerRegistration? = null

    init {
        loginRepository.loginStatus.observeForever { status -> handleLoginStatus(status) }
    }

    private fun handleLoginStatus(status: LoginState) {
        // 1: logged in, 2: logged out
        when (status.type) {
            1 -> startListening()
            2 -> {
                listenerRegistration?.remove()
                // setValue needs the main thread, which is where observeForever delivers status
                // changes.
                settingsState.value = null
            }
            else -> Unit
        }
    }

    private fun startListening() {
        val currentUser = loginRepository.currentUser ?: return
        val firestore = FirebaseFirestore.getInstance()
        val docRef = firestore.collection("users_settings").document(currentUser.uid)

        // A listen error keeps the last value, and a missing document publishes default
        // UserSettings; a parse failure or a null conversion publishes nothing.
        listenerRegistration = docRef.addSnapshotListener { snapshot, e ->
            if (e != null) {
                Logger2.warn("users_settings Listen failed", e)
                return@addSnapshotListener
            }
            if (snapshot != null && snapshot.exists() && snapshot.data != null) {
                try {
                    snapshot.toObject(UserSettings::class.java)?.let {
                       settingsState.postValue(it)
                    }

                } catch (e: Exception) {
                    Logger2.error("user settings parse exception $e")
                }
            } else {
               settingsState.postValue(UserSettings())
            }
        }
    }

    fun saveSettings(userSettings: UserSettings) {
        val currentUser = loginRepository.currentUser ?: return
        val firestore = FirebaseFirestore.getInstance()
        val docRef = firestore.collection("users_settings").document(currentUser.uid)
        // A merge write changes only the fields in asMap and keeps the others; with no signed-in
        // user nothing is written, and the outcome is only logged.
        docRef.set(userSettings.asMap(), SetOptions.merge()).addOnCompleteListener { task ->
            logSettingsUpdate(task)
        }
    }

    private fun logSettingsUpdate(task: com.google.android.gms.tasks.Task<Void>) {
        Logger2.info("user settings updated successfully: ${task.isSuccessful}")
    }
}
