/*
 * Mirrors the current user's document in the seen_items Firestore collection into
 * seenItemsLiveData and writes changes back with a merge. Login status drives the listener: it
 * starts on login, and on logout its registration is removed and the value set to null. A missing
 * or empty document publishes a default SeenItems.
 */
package co.lanvevio.lanvevio.repositories

import androidx.lifecycle.MutableLiveData
import app.activity.LoginState
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.SetOptions
import logging.Logger2

class SeenItemsRepository(
    val loginRepository: LoginRepository,
) {
    private var seenItemsListener: ListenerRegistration? = null
    /**
     * Starts as null and returns to null on logout; snapshots update it through postValue.
     */
    private val seenItemsLiveData: MutableLiveData<SeenItems?> =
        MutableLiveData<SeenItems?>(null)

    init {
        loginRepository.loginStatus.observeForever { loginStatus ->
            onLoginStatusChanged(loginStatus)
        }
    }

    // type 1 starts listening for the current user's items, type 2 stops and clears them
    private fun onLoginStatusChanged(loginStatus: LoginState) {
        if (loginStatus.type == 1) {
            listenForSeenItems()
        } else if (loginStatus.type == 2) {
            seenItemsListener?.remove()
            seenItemsLiveData.value = null
        }
    }

    /**
     * Returned as MutableLiveData, so callers can set values on it as well.
     */
    fun getSeenItemsLiveData(): MutableLiveData<SeenItems?> = seenItemsLiveData

    private fun listenForSeenItems() {
        // With no current user nothing is listened to and seenItemsListener keeps its previous
        // value.
        val firebaseUser = loginRepository.currentUser ?: return
        val db = FirebaseFirestore.getInstance()
        val docRef = db.collection("seen_items").document(firebaseUser.uid)
        seenItemsListener =
            docRef.addSnapshotListener { snapshot: DocumentSnapshot?, e: FirebaseFirestoreException? ->
                onSeenItemsSnapshot(snapshot, e)
            }
    }

    private fun onSeenItemsSnapshot(
        snapshot: DocumentSnapshot?,
        e: FirebaseFirestoreException?,
    ) {
        // On a listener error the last published value stays.
        if (e != null) {
            Logger2.exception("seen_items Listen failed", e)
            return
        }
        // A parse failure is only logged, and a null toObject result posts nothing, so the old
        // value remains; only a missing or data-less document posts the default SeenItems().
        if (snapshot != null && snapshot.exists() && snapshot.data != null) {
            try {
                snapshot.toObject(SeenItems::class.java)?.let {
                    seenItemsLiveData.postValue(it)
                }
            } catch (ex: Exception) {
                Logger2.warn("Seen items parse exception $ex")
            }
        } else {
            seenItemsLiveData.postValue(SeenItems())
        }
    }

    private fun logUpdateResult(it: Task<Void?>) {
        Logger2.debug("seen items updated successfully: ${it.isSuccessful}")
    }


    /**
     * The merge keeps fields not in asMap(); without a current user nothing is saved, and the
     * outcome is only logged.
     */
    fun saveSeenItems(seenItems: SeenItems) {
        val firebaseUser = loginRepository.currentUser ?: return
        val db = FirebaseFirestore.getInstance()
        val docRef = db.collection("seen_items").document(firebaseUser.uid)
        docRef.set(seenItems.asMap(), SetOptions.merge()).addOnCompleteListener { task: Task<Void?> ->
            logUpdateResult(task)
        }
    }
}
