/*
 * Keeps the signed-in user's profile, players and teams in LiveData fed by Firestore snapshot
 * listeners, and writes profile, participant, device-token and consent changes back to Firestore.
 * The login-status observer set up in init drives everything: on sign-in it attaches a listener to
 * the user's document, and each usable snapshot publishes the profile, seeds missing main, guest
 * and guest-team participants, and re-attaches the players and teams listeners. Those two
 * listeners rebuild sorted lists and, as a side effect, set mainPlayer, guestPlayer, guestTeam and
 * defaultParticipant, so those fields hold values only after a snapshot has arrived. On sign-out
 * every listener is removed and the cached state and device preferences are cleared. Most write
 * methods dereference currentUser with !!, so they expect a signed-in user, and many of them
 * return at once unless loginRepository.needsEmailVerification() is true.
 */
package co.lanvevio.lanvevio.repositories

import app.activity.BaseDocument
import app.activity.BaseParticipant
import app.activity.DeepLink
import app.activity.DeepLinkItem
import app.activity.DeepLinkParser
import app.activity.DeviceInfo
import app.activity.ManagedPlayer
import app.activity.NameFormatter
import app.activity.PlayerDemographics
import app.activity.PlayerName
import app.activity.ShareActivityDeepLink
import app.activity.ShareActivityPayload
import app.activity.TeamDeepLink
import app.activity.TeamPlayerPayload
import app.activity.UserManagement
import app.activity.UserManagementSm
import app.activity.UserProfile
import app.activity.UserProfile2
import app.analytics.AppAnalytics
import android.content.Context
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import avatar.AvatarStrokeStyle
import pod.bluetooth.Pod
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.manage_players.ParticipantType
import com.lanvevio.blazepodnetwork.BPNetwork
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Timestamp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.SetOptions
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.GsonBuilder
import app.gating.AppVersionProvider
import app.gating.DeviceUtils
import app.gating.DeviceInfo as DeviceUtils2
import logging.Logger
import events.SnackbarMessage
import navigation.isToday
import org.json.JSONObject
import co.lanvevio.lanvevio.ui.prepare_activity.settings.SettingsUI.Selection
import analytics.AnalyticsTracker
import version.Version
import java.util.Locale

/**
 * One instance holds the listener registrations and the cached participants. Construction has side
 * effects: the init block counts a session, starts pod syncing and begins observing the login
 * status.
 */
class UserRepository(
    private val loginRepository: LoginRepository,
    private val contentRepository: ContentRepository,
    private val sharedPrefsHelper: AppPreferences
) {

    /**
     * Used only by setSettingsFromJson to map a JSON string onto ShareActivityPayload.
     */
    private val gson = GsonBuilder().create()

    /**
     * Holds the latest profile built from the users document. It is null while signed out and
     * before the first snapshot that maps to a non-empty profile, and it is written with setValue
     * from the user-document listener and with postValue from uploadUserPhoto.
     */
    private val userLiveData = MutableLiveData<UserProfile2?>()
    val userDataLiveData: LiveData<UserProfile2?> = userLiveData

    /**
     * Posted from the users_management listener, and posted as null when that document is missing
     * or on sign-out. A snapshot without fwVersion posts nothing, so the previous value stays.
     */
    private val userManagementLiveData = MutableLiveData<UserManagement?>()
    val userManagementDataLiveData: LiveData<UserManagement?> = userManagementLiveData

    /**
     * Exposed directly from the BPNetwork singleton; this class never writes to it.
     */
    val userFeaturesLiveData = BPNetwork.getInstance().userFeaturesObserver

    /**
     * Filled only by the players listener with a list sorted by comparePlayers, and reset to an
     * empty list on sign-out.
     */
    val playersLiveData = MutableLiveData<List<ManagedPlayer>>()
    /**
     * Filled by onPlayersSnapshot, which handles the teams subcollection, with a list sorted by
     * compareTeams.
     */
    val teamsLiveData = MutableLiveData<List<TeamDeepLink>>()

    private val mainPlayerMutableLiveData = MutableLiveData<ManagedPlayer?>()
    val mainPlayerLiveData: LiveData<ManagedPlayer?> = mainPlayerMutableLiveData

    /**
     * Registrations for the user and users_management document listeners. The login observer
     * removes both before it handles any status change, so a repeated signed-in status never
     * leaves two listeners attached.
     */
    private var userListener: ListenerRegistration? = null
    private var userManagementListener: ListenerRegistration? = null

    /**
     * Removed and nulled on sign-out.
     */
    private var legacyListener: ListenerRegistration? = null

    /**
     * Set by either snapshot handler when an item's pid matches the profile's defaultPlayer, so it
     * can hold a ManagedPlayer or a TeamDeepLink. setDefaultPlayer reads it to report the previous
     * default, and sign-out clears it.
     */
    var defaultParticipant: BaseParticipant? = null
        private set

    /**
     * The players-list item whose pid equals the profile's mainPlayer. deleteParticipant
     * dereferences it with !! when the deleted participant is the default one.
     */
    var mainPlayer: ManagedPlayer? = null
        private set

    /**
     * The players-list item whose pid equals the profile's guestPlayer. isCurrentPlayer and
     * isExcludedFromBenchmarks compare ids against it.
     */
    var guestPlayer: ManagedPlayer? = null
        private set

    /**
     * The teams-list item whose pid equals the profile's guestTeam, set by onPlayersSnapshot.
     */
    var guestTeam: TeamDeepLink? = null
        private set

    /**
     * Kept in memory only and read and written through the onboarding-pending accessors, so it
     * resets when the object is recreated.
     */
    private var onboardingPending = false
    private var playersLoaded = false

    /**
     * The wall-clock milliseconds of the last players snapshot. This is separate from
     * lastPlayersSync, which only throttles the seeding query.
     */
    var lastPlayersFetch = 0L
        private set

    private var teamsLoaded = false
    /**
     * The wall-clock milliseconds of the last teams snapshot, written by onPlayersSnapshot.
     */
    private var lastTeamsFetch = 0L

    /**
     * Lets incrementSessionOnce write at most one Firestore increment until sign-out resets the
     * flag.
     */
    private var sessionCounted = false

    /**
     * Replaced by setSettingsFromJson; otherwise left for callers to read or assign.
     */
    var settings: ShareActivityDeepLink? = null

    var currentSelection: Selection? = null

    /**
     * Held until consumeDeepLink logs it and sets it back to null.
     */
    var pendingDeepLink: DeepLink? = null
        private set
    /**
     * The players and teams listener registrations. listenPlayers and listenTeams remove the old
     * one before attaching a new one, and sign-out removes both.
     */
    private var playersListener: ListenerRegistration? = null
    private var teamsListener: ListenerRegistration? = null

    /**
     * The order runs the device session counter first, then pod syncing, then the login observer.
     * observeForever has no lifecycle owner, and the shown code never removes this observer.
     */
    init {
        sharedPrefsHelper.incrementSessionCounter()
        PodsSyncHelper().start()

        loginRepository.loginStatus.observeForever { loginStatus ->

            userListener?.remove()
            // Both document listeners are dropped before the status is examined, so a new
            // signed-in status attaches fresh ones and any status other than 1 or 2 only detaches
            // them.
            userManagementListener?.remove()
            // Only 1 (signed in) and 2 (signed out) are handled; any other type only gets the
            // listener removal above.
            when (loginStatus.type) {
                // signed in
                1 -> {
                    // requestFcmToken returns without doing anything unless
                    // needsEmailVerification() is true.
                    requestFcmToken()
                    FirebaseCrashlytics.getInstance().setUserId(loginStatus.uid)
                    val db = FirebaseFirestore.getInstance()
                    // Each snapshot of users/{uid} flows through the steps below. An error, a
                    // missing document, an unmappable or empty profile, or a pending name split
                    // each stops the callback before userLiveData changes.
                    userListener = db.collection("users")
                        .document(loginStatus.uid)
                        .addSnapshotListener { snapshot, e ->
                            if (e != null) {
                                // An error snapshot is logged and skipped, and the previous
                                // profile stays published.
                                Logger.warn("users Listen failed", e)
                                return@addSnapshotListener
                            }

                            if (snapshot == null || !snapshot.exists()) {
                                // The document is created by registerUserInDbWithDefaults. That
                                // write changes the watched document, so this listener receives
                                // the new data through a later snapshot.
                                Logger.warn("User data not exist - will try to register user in DB")

                                // no user data exists, try to register in DB
                                loginRepository.registerUserInDbWithDefaults()
                            } else {
                                // A mapping failure is treated the same as an empty profile: the
                                // snapshot is ignored.
                                val userData: UserProfile? = try {
                                    snapshot.toObject(UserProfile::class.java)
                                } catch (ignored: Exception) {
                                    null
                                }
                                if (userData == null || userData.isEmpty()) {
                                    return@addSnapshotListener
                                }

                                // A profile that has only fullName is split into firstName and
                                // lastName with a merge write before anything is published. The
                                // write changes the document, so this listener fires again with
                                // firstName set and then continues past this branch.
                                if (userData.firstName == null && userData.fullName != null) {
                                    // User has Full Name - Need to split it to fields first
                                    Logger.debug("User old data: has full name, will update")
                                    val first = DeviceUtils.splitFullName(userData.fullName)
                                    val data: MutableMap<String?, Any?> = HashMap()
                                    data["firstName"] = first.first
                                    data["lastName"] = first.second
                                    snapshot.reference.set(data, SetOptions.merge())
                                    return@addSnapshotListener
                                }

                                // This runs before setValue so that userLiveData.value is still
                                // the previous profile and only the changed fields are sent.
                                // Reversing the two lines would compare the new profile with
                                // itself.
                                sendUserProperties(userData, userLiveData.value)
                                val user = UserProfile2(loginStatus.uid, userData)
                                // setValue requires the main thread, which is where Firestore
                                // delivers snapshot callbacks by default.
                                userLiveData.setValue(user)
                                // Both seeding steps are throttled to one query per 3 seconds
                                // each, so rapid profile updates do not query the subcollections
                                // again.
                                fetchPlayersIfNeeded(snapshot)
                                fetchTeamsIfNeeded(snapshot)
                                // Each user snapshot re-attaches the players and teams listeners.
                                // Each new registration delivers a fresh first snapshot that
                                // reflects the profile just published, such as a changed
                                // mainPlayer or defaultPlayer.
                                listenPlayers()
                                listenTeams()
                            }
                        }

                    // The users_management listener is attached once per signed-in status, next to
                    // the user-document listener.
                    listenUserManagement(loginStatus.uid)
                }

                // signed out
                2 -> {
                    Logger.info("loginStatus changed to SIGNED_OUT, deleting user data from device")
                    // Device preferences are wiped first, so values stored through the forwarding
                    // methods below do not carry over to the next account.
                    sharedPrefsHelper.clearAll()

                    // Every Firestore registration is removed, so no snapshot for the old account
                    // can repopulate the LiveData cleared below.
                    playersListener?.remove()
                    teamsListener?.remove()
                    playersListener = null

                    legacyListener?.remove()
                    legacyListener = null

                    userListener?.remove()
                    userListener = null

                    userManagementListener?.remove()
                    userManagementListener = null

                    // postValue is used here while the lines below use setValue; observers see the
                    // management value cleared on a later main-thread pass.
                    userManagementLiveData.postValue(null)

                    contentRepository.clearActivities()
                    contentRepository.activities.clear()
                    // Observers of the profile, players and main player see the signed-out state
                    // at once.
                    userLiveData.setValue(null)
                    playersLiveData.setValue(ArrayList())
                    mainPlayerMutableLiveData.setValue(null)

                    defaultParticipant = null
                    mainPlayer = null
                    guestPlayer = null
                    // Clears the map held in cache, which is declared further down.
                    cache = null

                    // These flags reset so the next sign-in loads again and incrementSessionOnce
                    // counts a new session.
                    playersLoaded = false
                    teamsLoaded = false
                    sessionCounted = false

                    // Gives the analytics tracker an empty pod list for the signed-out state.
                    AnalyticsTracker.setPods(ArrayList())
                }
            }
        }
    }

    /**
     * Creates a Guest Team when the user's teams subcollection is empty and records its id as
     * guestTeam. For example, if the last call was at 10 000 ms and a snapshot arrives at 12 500
     * ms, 2 500 < 3 000 and the method returns without querying.
     */
    private fun fetchTeamsIfNeeded(snapshot: DocumentSnapshot) {
        // do not fetch teams too frequently
        if (System.currentTimeMillis() - lastTeamsSync < 3000) return

        // The timestamp is stored before the query starts, so a second snapshot that arrives while
        // this get is in flight is also skipped.
        lastTeamsSync = System.currentTimeMillis()

        snapshot.reference
            .collection("teams")
            .get()
            .addOnCompleteListener { task ->
                if (!task.isSuccessful) {
                    Logger.error("getting teams collection error", task.exception)
                    return@addOnCompleteListener
                }
                // A null result does not count as empty, so seeding happens only when the query
                // returns and finds no documents.
                if (task.result?.isEmpty == true) {
                    val payload = TeamPlayerPayload()
                    payload.name = "Guest Team"
                    // The random stroke style gives the seeded team its own avatar colour.
                    payload.defaultColor = AvatarStrokeStyle.random().toString()

                    // isDefault is false, so the guest team never becomes the default participant.
                    // The id returns at once, before the Firestore write finishes.
                    val documentId = addParticipant(payload, isDefault = false)

                    snapshot.reference.update("guestTeam", documentId)
                    // This changes the cached profile object in place; observers are not notified
                    // by the assignment, and the next user snapshot carries the stored value.
                    userDataLiveData.value?.guestTeam = documentId
                }
            }
    }

    /**
     * These are throttle timestamps for the two seeding queries, compared against
     * System.currentTimeMillis().
     */
    private var lastTeamsSync = 0L
    private var lastPlayersSync = 0L

    /**
     * Seeds two players when the players subcollection is empty: a main player that becomes the
     * default, and a player named Guest with no defaultColor. That shape is what listenPlayers
     * later recognises as the guest when guestPlayer is unset.
     */
    private fun fetchPlayersIfNeeded(snapshot: DocumentSnapshot) {
        // do not fetch players too frequently
        if (System.currentTimeMillis() - lastPlayersSync < 3000) return

        lastPlayersSync = System.currentTimeMillis()

        snapshot.reference
            .collection("players")
            .get()
            .addOnCompleteListener { task ->
                if (!task.isSuccessful) {
                    Logger.error("getting players collection error", task.exception)
                    return@addOnCompleteListener
                }

                if (task.result?.isEmpty == true) {
                    var payload = PlayerName()
                    // The main player takes the profile's gender type, or 0 when the profile has
                    // none.
                    payload.gender = userDataLiveData.value?.gender?.genderType ?: 0
                    payload.defaultColor = AvatarStrokeStyle.random().toString()

                    // isDefault true makes addParticipant also call setDefaultPlayer with the new
                    // id.
                    val documentId = addParticipant(payload, isDefault = true)
                    snapshot.reference.update("mainPlayer", documentId)
                    userDataLiveData.value?.mainPlayer = documentId


                    // A fresh object is built for the guest because addParticipant keeps a
                    // reference to its payload and sets documentId on it when the write succeeds.
                    payload = PlayerName()
                    payload.gender = 0
                    payload.name = "Guest"
                    val guestDocumentId = addParticipant(payload, isDefault = false)

                    snapshot.reference.update("guestPlayer", guestDocumentId)
                    userDataLiveData.value?.guestPlayer = guestDocumentId
                }
            }
    }

    /**
     * Sends analytics tags for profile fields that differ from the previous profile. With no
     * previous profile (full = true), every field is sent. For example, if only lastName changed
     * from A to B, the JSON holds just last_name = B and sendTags is called once.
     */
    private fun sendUserProperties(newUser: UserProfile, oldUser: UserProfile2?) {
        val full = (oldUser == null)

        val json = JSONObject()

        // First Name
        if (newUser.firstName != oldUser?.firstName || full) {
            json.put("first_name", newUser.firstName)
        }

        // Last Name
        if (newUser.lastName != oldUser?.lastName || full) {
            json.put("last_name", newUser.lastName)
        }

        // Nickname
        if (newUser.nickname != oldUser?.nickname || full) {
            json.put("user_nickname", newUser.nickname)
        }

        // main interest category
        if (newUser.mainInterest != null) {
            // The three main-interest tags are checked only when the new profile has a
            // mainInterest. Removing it therefore sends nothing for these keys.
            if (newUser.mainInterest?.category != oldUser?.mainInterest?.category ||
                full
            ) {
                json.put("user_main_interest_category", newUser.mainInterest?.category)
            }

            // main interest field
            if (newUser.mainInterest?.field != oldUser?.mainInterest?.field || full) {
                json.put("user_main_interest_field", newUser.mainInterest?.field)
            }

            // main Profession
            if (newUser.mainInterest?.profession != oldUser?.mainInterest?.profession ||
                full
            ) {
                json.put("user_profession", newUser.mainInterest?.profession)
            }
        }

        // Each side is padded to three slots of empty strings, so a shorter or missing interest
        // list compares slot by slot with empty text instead of failing on a missing index.
        val oldAdditionalInterests = mutableListOf("", "", "")
        val newAdditionalInterests = mutableListOf("", "", "")

        oldUser?.otherInterests?.let {
            for (i in it.indices) {
                // Copies each existing interest into its slot by index.
                oldAdditionalInterests[i] = it[i]
            }
        }

        newUser.otherInterests?.let {
            for (i in it.indices) {
                newAdditionalInterests[i] = it[i]!!
            }
        }

        // additional interests
        for (i in newAdditionalInterests.indices) {
            // The slots map to keys numbered from 1. For example, if the second interest changes,
            // only user_additional_interest_field_2 is sent.
            if (newAdditionalInterests[i] != oldAdditionalInterests[i] || full) {
                json.put("user_additional_interest_field_${i + 1}", newAdditionalInterests[i])
            }
        }

        // Birthday
        if ((newUser.birthday != oldUser?.birthday) || full) {
            // The birthday is sent as whole seconds since the epoch, as text; a null birthday
            // gives 0.
            json.put("birthday", ((newUser.birthday?.time ?: 0) / 1000).toString())
        }

        // Gender
        if (newUser.gender != null) {
            // The raw gender value is compared with the stored Gender's genderType and sent as
            // that wrapper's simple string.
            if ((newUser.gender != oldUser?.gender?.genderType) || full) {
                json.put("user_gender", UserProfile2.Gender(newUser.gender).getSimpleString())
            }
        }

        // Registration Date
        if (full) {
            // The registration date is sent only on the full pass. createdAt is used only if it is
            // a Firestore Timestamp and is sent as whole seconds.
            val date = newUser.createdAt as? Timestamp

            json.put("registration_date", date?.seconds.toString())
        }

        // When nothing changed the JSON serialises to {}, and no tags call is made.
        if (json.toString() != "{}") {
            AppAnalytics.sendTags(json)
        }
    }

    /**
     * Attaches a listener to users_management/{uid} that posts a UserManagement built from the
     * document. It returns without attaching when loginRepository has no current user.
     */
    private fun listenUserManagement(uid: String) {
        loginRepository.currentUser ?: return
        val db = FirebaseFirestore.getInstance()

        userManagementListener = db.collection("users_management")
            .document(uid)
            .addSnapshotListener { snapshot, e ->
                if (e != null) {
                    Logger.warn("users_management Listen failed", e)
                    return@addSnapshotListener
                }

                if (snapshot == null || !snapshot.exists()) {
                    Logger.debug("User management data not exist")
                    userManagementLiveData.postValue(null)
                } else {
                    val umSM: UserManagementSm? = try {
                        snapshot.toObject(UserManagementSm::class.java)
                    } catch (ignored: Exception) {
                        null
                    }

                    // A document without fwVersion is skipped after mapping, so the previously
                    // posted value stays.
                    val fwVersion = umSM?.fwVersion ?: return@addSnapshotListener

                    Logger.debug("UserManagement new data: has fwVersion. fwVersion.permission: ${fwVersion.permission}, fwVersion.versionName: ${fwVersion.versionName}")

                    // deserialize
                    val um = UserManagement.fromSM(umSM)
                    // postValue is used here, unlike the profile listener's setValue.
                    userManagementLiveData.postValue(um)
                }
            }
    }

    /**
     * Fetches the messaging token and stores it for this device through saveFcmToken. A failed or
     * null token is dropped without logging.
     */
    private fun requestFcmToken() {
        if (!loginRepository.needsEmailVerification()) return

        FirebaseMessaging.getInstance().token
            .addOnCompleteListener { task ->
                if (!task.isSuccessful) {
                    return@addOnCompleteListener
                }

                // Get new FCM registration token
                val token = task.result
                if (token != null) {
                    Logger.debug("FirebaseMessaging token received")
                    saveFcmToken(token)
                }
            }
    }

    /**
     * Stores this device's token under users_devices/{uid}, keyed by the device UUID from
     * preferences. The merge write keeps entries for the user's other devices.
     */
    fun saveFcmToken(token: String) {
        if (!loginRepository.needsEmailVerification()) return

        val device = DeviceInfo()
        device.fcmToken = token
        device.platform = "Android"
        device.model = Build.MODEL
        device.osVersion = DeviceUtils2.osVersion()
        // The app version stored is a fixed string, not one read at runtime.
        device.appVersion = "4.8.0"

        val data = HashMap<String, Any>()
        data[sharedPrefsHelper.getDeviceUuid()] = device

        val db = FirebaseFirestore.getInstance()
        db.collection("users_devices")
            .document(loginRepository.currentUser!!.uid)
            .set(data, SetOptions.merge())
            .addOnFailureListener { e: Exception? -> logFcmTokenError(e) }
    }

    /**
     * Deletes only this device's entry from users_devices/{uid} through FieldValue.delete() in an
     * update. Other devices' entries are untouched.
     */
    private fun clearFcmToken() {
        if (!loginRepository.needsEmailVerification()) return

        val data = HashMap<String, Any?>()
        data[sharedPrefsHelper.getDeviceUuid()] = FieldValue.delete()

        val db = FirebaseFirestore.getInstance()
        db.collection("users_devices")
            .document(loginRepository.currentUser!!.uid)
            .update(data)
    }

    /**
     * The first call after construction or sign-out sends one increment; later calls only set the
     * flag again.
     */
    fun incrementSessionOnce() {
        if (!sessionCounted) {
            incrementSessionsCount()
        }

        sessionCounted = true
    }

    /**
     * FieldValue.increment adds 1 on the server, so concurrent sessions from several devices each
     * count without a read-modify-write.
     */
    private fun incrementSessionsCount() {
        val db = FirebaseFirestore.getInstance()
        db.collection("users")
            .document(loginRepository.currentUser!!.uid)
            .update("sessionsCount", FieldValue.increment(1L))
    }

    /**
     * Set to null on sign-out.
     */
    private var cache: Map<*, *>? = null

    /**
     * The name counts as missing when no profile is loaded or either first or last name is null or
     * empty.
     */
    fun isNameMissing(): Boolean {
        val user = userLiveData.value
        return user == null || user.firstName.isNullOrEmpty() || user.lastName.isNullOrEmpty()
    }

    fun clearPendingCredential() {
        loginRepository.pendingCredential = null
    }

    /**
     * Reads the sound-enabled preference.
     */
    fun isStoredFlag(): Boolean {
        return sharedPrefsHelper.isSoundEnabled()
    }

    /**
     * Writes the sound-enabled preference.
     */
    fun setStoredFlag(value: Boolean) {
        sharedPrefsHelper.setSoundEnabled(value)
    }

    /**
     * Stores the value as the benchmark shown-in-monitor count; attemptCount writes the same
     * preference.
     */
    fun saveStoredInt(level: Int) {
        sharedPrefsHelper.setBenchmarkShownMonitorCount(level)
    }

    fun getBenchmarkShownMonitorCount(): Int {
        return sharedPrefsHelper.getBenchmarkShownMonitorCount()
    }

    /**
     * Increments the stored share-to-social-media blink count; no data is removed.
     */
    fun clearStoredData() {
        sharedPrefsHelper.incrementShareToSmBlinkCount()
    }

    fun getShareToSmBlinkCount(): Int {
        return sharedPrefsHelper.getShareToSmBlinkCount()
    }

    /**
     * Calls getFirstSeen and ignores the returned value.
     */
    fun markFirstSeen() {
        sharedPrefsHelper.getFirstSeen()
    }

    fun markAddVideoTipShown() {
        sharedPrefsHelper.markAddVideoTipSeen()
    }

    /**
     * Copies the list into a mutable list before handing it to preferences.
     */
    fun savePods(pods: List<Pod>) {
        sharedPrefsHelper.saveDiscoveredPods(pods.toMutableList())
    }

    fun getPodsMap(): Map<*, *>? {
        return sharedPrefsHelper.getDiscoveredPods()
    }

    /**
     * A null postfix returns null without reading preferences.
     */
    fun getStoredBoolean(postfix: String?): Boolean? {
        if (postfix == null) return null
        return sharedPrefsHelper.shouldStartTopPodDfu(postfix)
    }

    /**
     * Writes the pod-list sort order preference; setPodsSortOrder goes through here.
     */
    fun saveStoredCount(count: Int) {
        sharedPrefsHelper.setPodListSortBy(count)
    }

    // Pod settings and firmware update
    private var podSettingsVisited = false
    /**
     * Both flags are kept in memory only and reset when the object is recreated.
     */
    private var dfuActive = false

    fun setPodSettingsVisited(visited: Boolean) {
        podSettingsVisited = visited
    }

    fun getPodsSortOrder(): Int = sharedPrefsHelper.getPodListSortBy()

    fun setPodsSortOrder(order: Int) = saveStoredCount(order)

    /** A firmware update was started and waits for the user in pod settings. */
    fun setDfuActive(active: Boolean) {
        // Together with markDfuDone and isDfuActive, this is the in-memory record of a firmware
        // update in progress.
        dfuActive = active
    }

    fun markDfuDone() {
        dfuActive = false
    }

    fun isDfuActive(): Boolean = dfuActive

    /** The update to [version] was taken up: the top pod no longer offers it. */
    fun upgradeFirmware(version: String) = sharedPrefsHelper.markTopPodDfuStarted(version)

    /**
     * Sets the in-memory onboarding-pending flag.
     */
    fun setOnboardingPendingValue(status: Boolean) {
        this.onboardingPending = status
    }

    /**
     * True when the stored first-seen value falls on today according to isToday.
     */
    fun hasStoredValue(): Boolean {
        return sharedPrefsHelper.getFirstSeen().isToday()
    }

    fun getOnboardingPendingValue(): Boolean {
        return this.onboardingPending
    }

    /**
     * True only when the id equals the guest player's pid. With no guest loaded, guestPlayer?.pid
     * is null and a non-null id never matches.
     */
    fun isCurrentPlayer(playerId: String): Boolean {
        if (playerId == guestPlayer?.pid) return true
        return false
    }

    /** The signed-in user's own player. */
    fun currentUser(): BaseParticipant? = mainPlayer

    /** A guest's scores are not kept, so the guest counts as having no personal best to beat. */
    fun hasBestScore(playerId: String): Boolean = isCurrentPlayer(playerId)

    /**
     * Returns the pod-list sort preference, the same value getPodsSortOrder reads.
     */
    fun getStoredVersion(): Int {
        return sharedPrefsHelper.getPodListSortBy()
    }

    /**
     * Writes through the same preference call as upgradeFirmware.
     */
    fun saveAppVersion(version: String) {
        sharedPrefsHelper.markTopPodDfuStarted(version)
    }

    /**
     * The result needs both the add-video-tip preference and a positive compareVersions result of
     * the fixed 2.3.0 against the user's normalised registeredVersion. A profile without
     * registeredVersion is compared as 0.0.0.
     */
    fun isVersionSupported(): Boolean {
        val version = userDataLiveData.value?.registeredVersion?.let { rv ->
            AppVersionProvider.normalizeVersion(rv)
        } ?: "0.0.0"

        val current = "2.3.0"
        val cv = Version(current)
        val bv = Version(version)
        val compareResults = cv.compareVersions(bv)

        return sharedPrefsHelper.shouldShowAddVideoTip() && compareResults > 0
    }

    /**
     * The link is logged before it is cleared. Calling this with no pending link logs null action
     * and content.
     */
    fun consumeDeepLink() {
        AppAnalytics.logDeeplinkReceived(pendingDeepLink?.action?.name, pendingDeepLink?.content?.value)
        pendingDeepLink = null
    }

    fun setDeepLink(deepLink: DeepLink) {
        pendingDeepLink = deepLink
    }

    /**
     * The parser's result replaces any pending link.
     */
    fun setDeepLinkItem(dlid: DeepLinkItem?) {
        pendingDeepLink = DeepLinkParser.parseDeepLink(dlid)
        Logger.debug("deep link object was set in user repo from DeepLinkItemData")
    }

    /**
     * settings is replaced with the converted payload. If Gson maps the text to null, the !!
     * throws.
     */
    fun setSettingsFromJson(jsonString: String) {
        val payload = gson.fromJson(jsonString, ShareActivityPayload::class.java)
        settings = ShareActivityDeepLink.fromSM(payload!!)
    }

    companion object

    /**
     * Logs a failed participant write.
     */
    private fun logAddParticipantError(e: Exception?) {
        Logger.error("error adding participant", e)
    }

    /**
     * Runs after a successful participant write. It copies the generated id into the payload's
     * documentId and logs creation with false; the update path logs through the same analytics
     * calls with true.
     */
    private fun onParticipantAdded(
        newParticipantSM: BaseDocument,
        ref: com.google.firebase.firestore.DocumentReference,
        isDefault: Boolean,
        respond: Void?
    ) {
        // save ID into participant
        newParticipantSM.documentId = ref.id

        when (newParticipantSM) {
            is PlayerName -> {
                AppAnalytics.logPlayerCreated(false, newParticipantSM, isDefault)
            }

            is TeamPlayerPayload -> {
                AppAnalytics.logTeamCreated(false, newParticipantSM, isDefault)
            }
        }
    }

    /**
     * Stores the player's demographics on the device only, keyed by player id.
     */
    fun updatePlayerDetails(playerId: String, playerDetails: PlayerDemographics) {
        sharedPrefsHelper.savePlayerDetails(playerId, playerDetails)
    }

    /**
     * Writes a new player or team under users/{uid}/{collectionPath()} and returns its id.
     * document() creates the id on the client, so the id is returned, and setDefaultPlayer is
     * called, before the write completes. It returns null without writing unless
     * needsEmailVerification() is true.
     */
    fun addParticipant(newParticipantSM: BaseDocument, isDefault: Boolean): String? {
        if (!loginRepository.needsEmailVerification()) return null

        val uid = loginRepository.currentUser!!.uid
        newParticipantSM.uid = uid
        // Surrounding whitespace is trimmed from the name before storage; a null name stays null.
        newParticipantSM.name = newParticipantSM.name?.trim()

        val isTeam = when (newParticipantSM) {
            is PlayerName -> {
                // New players are stored as version 3, so migratePlayersToVersion3 skips them.
                newParticipantSM.version = 3 // conversion to version 3
                false
            }

            is TeamPlayerPayload -> true
            else -> {
                false
            }
        }

        // The type passed to setDefaultPlayer is TEAM only for TeamPlayerPayload; any other
        // document counts as a player.
        val type: ParticipantType =
            if (isTeam) ParticipantType.TEAM
            else ParticipantType.PLAYER

        val db = FirebaseFirestore.getInstance()

        val ref = db.collection("users")
            .document(loginRepository.currentUser!!.uid)
            .collection(newParticipantSM.collectionPath())
            .document()

        ref.set(newParticipantSM)
            .addOnFailureListener { e: Exception? -> logAddParticipantError(e) }
            .addOnSuccessListener { o: Void? ->
                onParticipantAdded(newParticipantSM, ref, isDefault, o)
            }

        // set as default player or team
        if (isDefault) {
            // The default is written even if the participant write later fails, since the id
            // already exists.
            setDefaultPlayer(ref.id, type)
        }

        return ref.id
    }

    /**
     * Deletes the participant document from its collection under the user. When the participant is
     * the default, the main player is made default first, which needs mainPlayer to be loaded and
     * participant.pid to be non-null.
     */
    fun deleteParticipant(participant: BaseParticipant) {
        if (!loginRepository.needsEmailVerification()) return

        Logger.info("Deleting participant: $participant")

        // the main player becomes default when the default participant is deleted
        if (participant.isDefault) {
            setDefaultPlayer(mainPlayer!!.pid, mainPlayer!!.type)
        }

        val db = FirebaseFirestore.getInstance()

        db.collection("users")
            .document(loginRepository.currentUser!!.uid)
            .collection(participant.collectionPath())
            .document(participant.pid!!)
            .delete()
            .addOnFailureListener { e: Exception? -> logDeletePlayerError(e) }
            .addOnSuccessListener { o: Void? -> onParticipantDeleted(participant, o) }
    }

    /**
     * Logs a failed participant delete.
     */
    private fun logDeletePlayerError(e: Exception?) {
        Logger.error("error deleting player", e)
    }

    /**
     * Logs the deletion with the participant's type.
     */
    private fun onParticipantDeleted(participant: BaseParticipant, respond: Void?) {
        AppAnalytics.logParticipantDeleted(participant.type)
    }

    /**
     * Logs a failed write of the device token.
     */
    private fun logFcmTokenError(e: Exception?) {
        Logger.error("error adding fcm token device", e)
    }

    /**
     * Merges only the listed fields into the participant's document, so fields not listed, such as
     * created or version, keep their stored values. yearOfBirth and isUnderage exclude each other:
     * for example, yearOfBirth 2001 stores 2001 and deletes isUnderage, while a null yearOfBirth
     * deletes yearOfBirth and stores isUnderage.
     */
    fun updateParticipant(participant: BaseDocument, isDefault: Boolean) {
        if (!loginRepository.needsEmailVerification()) return

        val data = HashMap<String, Any?>()
        data["name"] = participant.name
        data["defaultColor"] = participant.defaultColor
        if (participant is PlayerName) {
            data["gender"] = participant.gender
            val yearOfBirth = participant.yearOfBirth
            if (yearOfBirth == null) {
                data["yearOfBirth"] = FieldValue.delete()
                data["isUnderage"] = participant.isUnderage
            } else {
                data["yearOfBirth"] = yearOfBirth
                data["isUnderage"] = FieldValue.delete()
            }
            data["interest"] = participant.interest
        }

        val type: ParticipantType =
            if (participant is TeamPlayerPayload) ParticipantType.TEAM
            else ParticipantType.PLAYER

        val db = FirebaseFirestore.getInstance()

        db.collection("users")
            .document(loginRepository.currentUser!!.uid)
            .collection(participant.collectionPath())
            .document(participant.documentId)
            .set(data, SetOptions.merge())
            .addOnFailureListener { e: Exception? -> logUpdateParticipantError(e) }
            .addOnSuccessListener { o: Void? ->
                onParticipantUpdated(participant, isDefault, o)
            }

        // Like addParticipant, this sets the default without waiting for the merge to finish.
        if (isDefault) {
            setDefaultPlayer(participant.documentId, type)
        }
    }

    /**
     * Logs the update through the creation analytics calls with true as the first argument.
     */
    private fun onParticipantUpdated(participant: BaseDocument, isDefault: Boolean, respond: Void?) {
        when (participant) {
            is PlayerName -> {
                AppAnalytics.logPlayerCreated(true, participant, isDefault)
            }

            is TeamPlayerPayload -> {
                AppAnalytics.logTeamCreated(true, participant, isDefault)
            }
        }
    }

    /**
     * Logs a failed participant update.
     */
    private fun logUpdateParticipantError(e: Exception?) {
        Logger.error("error updating participant", e)
    }

    /**
     * Rewrites name and version 3 for every player below version 3 that has a first or last name,
     * all in one batch. It returns true when a batch was committed, and the caller then skips the
     * snapshot. The batch changes the players, so a later snapshot arrives with them at version 3
     * and returns false.
     */
    private fun migratePlayersToVersion3(playersSnap: QuerySnapshot?): Boolean {
        if (loginRepository.needsEmailVerification() && playersSnap != null) {

            val players: ArrayList<PlayerName> = ArrayList(playersSnap.map { snap ->
                snap.toObject(PlayerName::class.java)
            })

            val db = FirebaseFirestore.getInstance()
            val batch = db.batch()

            var usersListsUpdated = false

            // Update users/players with players full formatted names
            for (p in players) {
                // A player is skipped when its version is at least 3, or when both firstName and
                // lastName are null, because there is nothing to build a name from.
                if ((p.version != null && (p.version ?: 0) >= 3) || ((p.firstName == null && p.lastName == null))) {
                    // The player data is up to date or Bad player data show no update should be made
                    continue
                }

                val data: MutableMap<String?, Any?> = HashMap()
                data["name"] = NameFormatter.fullNameMigration(p)
                data["version"] = 3
                val ref = db.collection("users")
                    .document(loginRepository.currentUser!!.uid)
                    .collection("players")
                    .document(p.documentId)
                batch.set(ref, data, SetOptions.merge())

                usersListsUpdated = true
                Logger.debug("migrateUserPlayersToVersion3: will update user " + NameFormatter.fullNameMigration(p))
            }

            // The batch is committed without waiting; failures are not observed here.
            if (usersListsUpdated) batch.commit()

            return usersListsUpdated
        } else {
            return false
        }
    }

    /**
     * Listens to the players ordered by created and publishes them as ManagedPlayer items. While
     * building each item it fills in the main, default and guest links and writes any missing ids
     * back to the profile. It returns without listening unless needsEmailVerification() is true.
     */
    private fun listenPlayers() {
        if (!loginRepository.needsEmailVerification()) return

        val db = FirebaseFirestore.getInstance()
        playersListener?.remove()
        playersListener = db.collection("users")
            .document(loginRepository.currentUser!!.uid)
            .collection("players")
            .orderBy("created")
            .addSnapshotListener { snapshot, e ->
                if (e != null) {
                    Logger.error("error fetching players", e)
                    return@addSnapshotListener
                }

                Logger.debug("Updating user players list from DB")

                // The fetch time is recorded for every snapshot that is not an error, even one
                // that the steps below then skip.
                lastPlayersFetch = System.currentTimeMillis()

                // While a migration batch is pending, this snapshot is dropped in favour of the
                // one the batch produces.
                if (migratePlayersToVersion3(snapshot)) return@addSnapshotListener

                // Without a loaded profile there is no mainPlayer, defaultPlayer or guestPlayer to
                // match against, so the snapshot is dropped.
                val userData = userLiveData.value
                    ?: return@addSnapshotListener
                // signOut2 clears the user at once, but this listener is removed only when the
                // posted signed-out status arrives; a snapshot in between stops here.
                if (loginRepository.currentUser == null) return@addSnapshotListener

                val list = ArrayList<ManagedPlayer>(snapshot?.map { doc ->
                    val name = doc.toObject(PlayerName::class.java)
                    val player = ManagedPlayer(name)
                    // Older player documents without a uid are attributed to the signed-in user.
                    val uid =
                        if (name.uid == null) loginRepository.currentUser!!.uid
                        else name.uid

                    player.setIds(doc.id, uid)

                    // if no main player is set, a player without name becomes the main player
                    if (userData.mainPlayer == null && player.name == null) {
                        // The first nameless player claims mainPlayer both in Firestore and in the
                        // cached profile. Later items in the same snapshot then see mainPlayer set
                        // and are not claimed.
                        db.collection("users")
                            .document(loginRepository.currentUser!!.uid)
                            .update("mainPlayer", player.pid)

                        userData.mainPlayer = player.pid
                    }

                    // if the Player is user's main player
                    // change name and set user reference
                    if (userData.mainPlayer == player.pid) {
                        // The main player shows the user's nickname in place of its stored name
                        // and carries a reference to the profile.
                        player.name = userData.nickname
                        player.isMainPlayer = true
                        player.user = userData

                        mainPlayer = player
                        // setValue is valid here because the snapshot callback runs on the main
                        // thread.
                        mainPlayerMutableLiveData.setValue(player)
                    }

                    // if no default player
                    // try set main player as default
                    if (userData.defaultPlayer == null) {
                        if (userData.mainPlayer == player.pid) {
                            // The main player becomes default only when the profile has no
                            // defaultPlayer. defaultParticipant is left unset in this branch; it
                            // is filled on a later snapshot, once defaultPlayer is stored and the
                            // branch below matches.
                            player.isDefault = true

                            setDefaultPlayer(
                                player.pid,
                                player.type
                            )
                        }
                    } else if (TextUtils.equals(userData.defaultPlayer, name.documentId)) {
                        // set this list item as default
                        player.isDefault = true
                        defaultParticipant = player
                    }

                    // if there is no guest player id set, but there is a player with name Guest
                    // set it as guest player and save guest player id
                    if (userData.guestPlayer == null && TextUtils.equals(name.name, "Guest") && name.defaultColor == null) {
                        // A legacy guest is recognised by the name Guest and no defaultColor. The
                        // id is written to Firestore and to the cached profile so later items and
                        // snapshots use it.
                        db.collection("users")
                            .document(loginRepository.currentUser!!.uid)
                            .update("guestPlayer", player.pid)

                        userData.guestPlayer = player.pid
                    }

                    // if it is a guest player set flag and link
                    if (userData.guestPlayer == player.pid) {
                        // isGuest puts the guest first in the sort order.
                        player.isGuest = true
                        guestPlayer = player
                    }

                    player
                } ?: emptyList())

                // The count sent covers every player in the snapshot, including the guest and the
                // main player.
                AppAnalytics.sendCountTag("players_count", list.size)

                list.sortWith { o1: ManagedPlayer, o2: ManagedPlayer -> comparePlayers(o1, o2) }

                // postValue is used for the list, while the main player above is set with
                // setValue.
                playersLiveData.postValue(list)
            }
    }

    /**
     * Handles snapshots of the teams subcollection despite its name. It builds TeamDeepLink items,
     * fills missing uid and pid from the profile and document, marks the default and guest team,
     * and posts the sorted list.
     */
    private fun onPlayersSnapshot(db: FirebaseFirestore?, snapshot: QuerySnapshot?, e: FirebaseFirestoreException?) {
        if (e != null) {
            Logger.error("error fetching teams", e)
            return
        }

        Logger.debug("Updating team players list from DB")

        lastTeamsFetch = System.currentTimeMillis()

        val userData = userLiveData.value
            ?: return

        val list = ArrayList<TeamDeepLink>(snapshot?.map { doc ->
            val payload = doc.toObject(TeamPlayerPayload::class.java)
            val team = TeamDeepLink(payload)
            // Teams missing uid or pid take the profile's uid and the document id.
            if (team.uid == null) {
                team.uid = userData.uid
            }
            if (team.pid == null) {
                team.pid = doc.id
            }
            // A matching team replaces whatever defaultParticipant the players listener set.
            if (userData.defaultPlayer == team.pid) {
                team.isDefault = true
                defaultParticipant = team
            }

            // if there is no guest team id set, but there is a team with name Guest Team
            // set it as guest team and save guest team id
            if (userData.guestTeam == null && TextUtils.equals(payload.name, "Guest Team")) {
                // Any team named Guest Team is accepted as the guest team when guestTeam is unset,
                // regardless of its colour. The id is written to both Firestore and the cached
                // profile.
                db!!.collection("users")
                    .document(loginRepository.currentUser!!.uid)
                    .update("guestTeam", team.pid)

                userData.guestTeam = team.pid
            }

            // if it is a guest team set flag and link
            if (userData.guestTeam == team.pid) {
                team.isGuest = true
                guestTeam = team
            }

            team
        } ?: emptyList())

        AppAnalytics.sendCountTag("teams_count", list.size)

        list.sortWith { o1: TeamDeepLink, o2: TeamDeepLink -> compareTeams(o1, o2) }

        teamsLiveData.postValue(list)
    }

    /**
     * Orders players with the guest first, then the main player, then the default, then by name
     * ignoring case, with a null name treated as empty. For example, a guest sorts before the main
     * player, and two plain players named bob and Alice sort Alice first.
     */
    private fun comparePlayers(o1: ManagedPlayer, o2: ManagedPlayer): Int {
        // guest player comes first
        if (o1.isGuest != o2.isGuest) {
            return if (o1.isGuest) -1 else 1
        }

        // then the main player
        if (o1.isMainPlayer != o2.isMainPlayer) {
            return if (o1.isMainPlayer) -1 else 1
        }

        // then the default player
        if (o1.isDefault != o2.isDefault) {
            return if (o1.isDefault) -1 else 1
        }

        return (o1.name ?: "").compareTo((o2.name ?: ""), ignoreCase = true)
    }

    /**
     * Listens to teams ordered by created and hands each snapshot to onPlayersSnapshot. It returns
     * without listening unless needsEmailVerification() is true.
     */
    private fun listenTeams() {
        if (!loginRepository.needsEmailVerification()) return

        val db = FirebaseFirestore.getInstance()
        teamsListener?.remove()
        teamsListener = db.collection("users")
            .document(loginRepository.currentUser!!.uid)
            .collection("teams")
            .orderBy("created")
            .addSnapshotListener { snapshot, e -> onPlayersSnapshot(db, snapshot, e) }
    }

    /**
     * Same ordering as comparePlayers without the main-player step: guest team, then default team,
     * then name ignoring case.
     */
    private fun compareTeams(o1: TeamDeepLink, o2: TeamDeepLink): Int {
        // guest team comes first
        if (o1.isGuest != o2.isGuest) {
            return if (o1.isGuest) -1 else 1
        }

        // then the default team
        if (o1.isDefault != o2.isDefault) {
            return if (o1.isDefault) -1 else 1
        }

        return (o1.name ?: "").compareTo((o2.name ?: ""), ignoreCase = true)
    }

    /**
     * Reads the user's document once. The task is true only when the document exists and maps to a
     * non-empty profile, false for a missing, empty or unmappable document, failed when the read
     * fails, and cancelled when nobody is signed in.
     */
    fun fetchUser(): Task<Boolean> {
        if (loginRepository.currentUser == null) return Tasks.forCanceled()

        val db = FirebaseFirestore.getInstance()

        return db.collection("users")
            .document(loginRepository.currentUser!!.uid)
            .get()
            .continueWith { task ->
                if (!task.isSuccessful) throw task.exception!!

                val snapshot = task.result

                if (snapshot == null || !snapshot.exists()) return@continueWith false

                try {
                    val userData = snapshot.toObject(UserProfile::class.java)
                    if (userData == null || userData.isEmpty()) {
                        return@continueWith false
                    }
                } catch (e: Exception) {
                    return@continueWith false
                }

                return@continueWith true
            }
    }

    /**
     * Sets the players-loaded flag, which sign-out resets.
     */
    fun setPlayersLoaded(loaded: Boolean) {
        this.playersLoaded = loaded
    }

    /**
     * Stores the participant id as defaultPlayer on the user's document. The previous id and type
     * are captured before the write so the analytics event can report the change, for example from
     * player p1 to team t1. A missing previous default is reported as type PLAYER.
     */
    fun setDefaultPlayer(
        uuid: String?,
        type: ParticipantType
    ) {
        if (!loginRepository.needsEmailVerification()) return

        val currentId = defaultParticipant?.pid
        val currentType = defaultParticipant?.type ?: ParticipantType.PLAYER
        val db = FirebaseFirestore.getInstance()

        db.collection("users")
            .document(loginRepository.currentUser!!.uid)
            .update("defaultPlayer", uuid)
            .addOnSuccessListener { o: Void? ->
                onDefaultPlayerUpdated(currentId, uuid, currentType, type, o)
            }
    }

    /**
     * Logs the change of default participant with the previous and new id and type.
     */
    private fun onDefaultPlayerUpdated(
        currentId: String?,
        uuid: String?,
        currentType: ParticipantType,
        type: ParticipantType,
        respond: Void?
    ) {
        AppAnalytics.logDefaultParticipantChanged(currentId, uuid, currentType, type)
    }

    /**
     * Cancelled when no profile is loaded or when loginRepository returns no task.
     */
    fun deleteAccount(context: Context?): Task<*> {
        val curUser = userLiveData.value ?: return Tasks.forCanceled<Any>()

        return loginRepository.deleteAccount(context, curUser.uid) ?: Tasks.forCanceled<Any>()
    }

    /**
     * Merges the flag into users_management/{uid}; it does nothing when no profile is loaded.
     */
    fun setShareLegalAccepted(accepted: Boolean) {
        val legalData = mapOf("shareLegalAccepted" to accepted)

        val curUser: UserProfile2? = userDataLiveData.value
        if (curUser != null) {
            val db = FirebaseFirestore.getInstance()

            db.collection("users_management")
                .document(curUser.uid)
                .set(legalData, SetOptions.merge())
        }
    }

    /**
     * Anonymous or signed-out users, and null player or colour, return without a write. The colour
     * is stored as the stroke style's string form.
     */
    fun setPlayerColor(player: BaseParticipant?, color: AvatarStrokeStyle?) {
        if (loginRepository.currentUser == null || loginRepository.currentUser!!.isAnonymous || player == null || color == null) return

        Logger.debug("Setting user player color")

        val db = FirebaseFirestore.getInstance()

        db.collection("users")
            .document(loginRepository.currentUser!!.uid)
            .collection(player.collectionPath())
            .document(player.pid!!)
            .update("defaultColor", color.toString())
    }

    /**
     * The task result is the stored shareLegalAccepted Boolean. It is null when the read fails or
     * the field is missing or not a Boolean.
     */
    fun fetchShareLegalAccepted(): Task<*> {
        val source = TaskCompletionSource<Any?>()

        val curUser: UserProfile2? = userDataLiveData.value
        if (curUser != null) {
            val db = FirebaseFirestore.getInstance()

            db.collection("users_management")
                .document(curUser.uid)
                .get()
                .addOnCompleteListener { it1 ->
                    source.setResult(if (it1.isSuccessful) (it1.result?.get("shareLegalAccepted") as? Boolean) else null)
                }
        }

        return source.task
    }

    /** The signed-in user's profile (the same data as [userDataLiveData]). */
    val userData: LiveData<UserProfile2?> get() = userDataLiveData

    /**
     * Returns the same profile LiveData as userDataLiveData.
     */
    fun userProfile(): LiveData<UserProfile2?> = userDataLiveData

    fun players(): LiveData<List<ManagedPlayer>> = playersLiveData

    /** Whether the signed-in user's profile document is usable; see [fetchUser]. */
    fun ensureValidity(): Task<Boolean> = fetchUser()

    /**
     * signOut and logout are the same operation.
     */
    fun signOut(context: Context? = null) = logout(context)

    fun logout(context: Context? = null) {
        // The token is cleared before signOut2 because clearFcmToken reads currentUser's uid,
        // which the sign-out removes.
        clearFcmToken()

        loginRepository.signOut2(context)
    }

    /**
     * Searches the players list first and the teams list only when no player has the id. It
     * returns null when neither list holds it or neither is loaded.
     */
    fun findParticipantById(id: String): BaseParticipant? {
        return playersLiveData.value?.run {
            firstOrNull { id == it.pid }
        } ?: teamsLiveData.value?.run {
            firstOrNull { id == it.pid }
        }
    }

    /**
     * Null when no loaded player or team has this id.
     */
    fun getParticipantType(id: String): ParticipantType? {
        return findParticipantById(id)?.type
    }

    /** The activity prepared on its details screen, which the running screen then starts. */
    private var currentActivity: app.activity2.ActivityItem? = null

    /**
     * The activity set here is what both getCurrentActivity and getActivityDetail return.
     */
    fun setCurrentActivity(activity: app.activity2.ActivityItem?) {
        currentActivity = activity
    }

    fun getCurrentActivity(): app.activity2.ActivityItem? = currentActivity

    fun getActivityDetail(): app.activity2.ActivityItem? = currentActivity

    // The legacy prepare screen's view model (ui/prepare_activity/PrepareActivityViewModel.kt)

    /** The ids of the held activities the user marked as favorite. */
    fun activityList(): LiveData<List<String>> =
        MutableLiveData(contentRepository.activities.values.filter { it.isFavorite == true }.map { it.id })

    /** Whether the activity's media plays by itself on the prepare screen; kept for the session. */
    var autoplayOn = false
        private set

    /**
     * Sets the in-memory autoplay flag.
     */
    fun setAutoplay(autoplay: Boolean) {
        autoplayOn = autoplay
    }

    /** Saves the activity to the user's activities; [afterCallback] gets whether the server took it. */
    fun saveActivity(activity: app.activity2.ActivityItem, afterCallback: (Boolean) -> Unit) {
        // The callback receives whether the BPNetwork save task succeeded.
        BPNetwork.getInstance().saveActivity(activity.toBPActivity()).addOnCompleteListener { afterCallback(it.isSuccessful) }
    }

    /** How often the benchmark closed in monitor mode; kept on the device. */
    var attemptCount: Int
        get() = sharedPrefsHelper.getBenchmarkShownMonitorCount()
        set(value) = sharedPrefsHelper.setBenchmarkShownMonitorCount(value)

    /** The workouts counted for the user (one per sign-in, see [incrementSessionOnce]). */
    fun completedActivitiesCount(): Int = userLiveData.value?.sessionsCount ?: 0

    /**
     * A participant without the demographics benchmarks compare by: the guest, a team or anyone
     * the account does not hold, or an underage player.
     */
    fun isExcludedFromBenchmarks(pid: String?): Boolean {
        // Excluded when the id is null, is the guest, or is not in the loaded players list; this
        // covers teams and an unloaded list. For example, a loaded adult player with isUnderage
        // false is the only case that returns false.
        if (pid == null || pid == guestPlayer?.pid) return true
        val player = playersLiveData.value?.firstOrNull { it.pid == pid } ?: return true
        return player.isUnderage == true
    }

    /** A player whose scores stay out of benchmarks and personal bests ([isExcludedFromBenchmarks]). */
    fun isProUser(pid: String?): Boolean = isExcludedFromBenchmarks(pid)

    /**
     * Forwards to setPlayerColor with the same checks.
     */
    fun updateParticipantColor(participant: BaseParticipant?, color: AvatarStrokeStyle?) = setPlayerColor(participant, color)

    /** The signed-in user's photo is removed. */
    fun clearLoginUser() = loginRepository.updatePhotoUrl(null)

    /**
     * Reads the demographics stored on the device for this player.
     */
    fun getPlayerDetails(playerId: String): PlayerDemographics? {
        return sharedPrefsHelper.getPlayerDetails(playerId)
    }

    /**
     * Writes only fields that are non-null and differ from the loaded profile, plus updatedAt, in
     * one batch with any nickname change. The result is the batch commit task. It is cancelled
     * when no profile is loaded or nobody is signed in.
     */
    fun updateUser(userSM: UserProfile, needUpdatePhotoURL: Boolean = false): Task<Void> {
        val curUser = userLiveData.value
            ?: return Tasks.forCanceled()

        if (loginRepository.currentUser == null) return Tasks.forCanceled()

        val db = FirebaseFirestore.getInstance()

        val data: MutableMap<String?, Any?> = HashMap()

        val nick = curUser.nickname

        val batch = db.batch()

        // remove nickname from nicks collection if changed
        if (!TextUtils.isEmpty(userSM.nickname) && (userSM.nickname != nick)) {
            // trim
            userSM.nickname =
                userSM.nickname.trim { it <= ' ' }

            // Inside the nickname-change branch the nickname is trimmed. A nickname is reserved as
            // a nicknames document named by its lowercase form. For example, changing Sam to "Max
            // " deletes nicknames/sam and creates nicknames/max holding the uid and Max.
            if (!TextUtils.isEmpty(nick)) {
                val nickRef = db.collection("nicknames")
                    .document(nick!!.lowercase(Locale.US))
                // The old reservation is deleted in the same batch, so the old and new nickname
                // change together or not at all.
                batch.delete(nickRef)
            }
            val nickHolder: MutableMap<String?, Any?> = HashMap()
            val uid: String = loginRepository.currentUser!!.uid
            nickHolder["UID"] = uid
            nickHolder["nickname"] = userSM.nickname
            val nickRef = db.collection("nicknames")
                .document(userSM.nickname.lowercase(Locale.US))
            batch.set(nickRef, nickHolder)
            data["nickname"] = userSM.nickname
        }

        if ((userSM.firstName != null) && (userSM.firstName != curUser.firstName)) {
            data["firstName"] = userSM.firstName
        }

        if ((userSM.lastName != null) && (userSM.lastName != curUser.lastName)) {
            data["lastName"] = userSM.lastName
        }

        if ((userSM.email != null) && (userSM.email != curUser.email)) {
            data["email"] = userSM.email
        }

        if ((userSM.birthday != null) && (userSM.birthday != curUser.birthday)) {
            data["birthday"] = userSM.birthday
        }

        if ((userSM.promotionalContentAgreed != null) && (userSM.promotionalContentAgreed != curUser.promotionalContentAgreed)) {
            data["promotionalContentAgreed"] = userSM.promotionalContentAgreed
        }

        if ((userSM.businessName != null) && (userSM.businessName != curUser.businessName)) {
            data["businessName"] = userSM.businessName
        }

        // photoUrl is written only when the caller asks for it.
        if (needUpdatePhotoURL && (userSM.photoUrl != null) && (userSM.photoUrl != curUser.photoUrl)) {
            data["photoUrl"] = userSM.photoUrl
        }

        // The raw gender value is compared with the loaded Gender's genderType.
        if ((userSM.gender != null) && (userSM.gender != curUser.gender.genderType)) {
            data["gender"] = userSM.gender
        }

        // A loaded user without a measurementSystem counts as different from any new value.
        if ((userSM.measurementSystem != null) && (userSM.measurementSystem != curUser.measurementSystem?.measurementSystemType)) {
            data["measurementSystem"] = userSM.measurementSystem
        }

        // weight and height are compared with the loaded raw values, not with any converted form.
        if ((userSM.weight != null) && (userSM.weight != curUser.weightRaw)) {
            data["weight"] = userSM.weight
        }

        if ((userSM.height != null) && (userSM.height != curUser.heightRaw)) {
            data["height"] = userSM.height
        }

        if ((userSM.otherInterests != null) && (userSM.otherInterests != curUser.otherInterests)) {
            data["otherInterests"] = userSM.otherInterests
        }

        if ((userSM.mainInterest != null) && (userSM.mainInterest != curUser.mainInterest)) {
            data["mainInterest"] = userSM.mainInterest
        }

        if ((userSM.mainBusinessProfession != null) && (userSM.mainBusinessProfession != curUser.mainBusinessProfession)) {
            data["mainBusinessProfession"] = userSM.mainBusinessProfession
        }

        if ((userSM.connectedToPods != null) && (userSM.connectedToPods != curUser.connectedToPods)) {
            data["connectedToPods"] = userSM.connectedToPods
        }

        if ((userSM.adminPIN != null) && (userSM.adminPIN != curUser.adminPIN)) {
            data["adminPIN"] = userSM.adminPIN
        }

        // updatedAt is always set, so every call writes at least this field even when nothing else
        // changed.
        data["updatedAt"] = FieldValue.serverTimestamp()
        val ref = db.collection("users")
            .document(loginRepository.currentUser!!.uid)

        // update, unlike set, fails when the users document does not exist, and then the whole
        // batch, nickname changes included, is not applied.
        batch.update(ref, data)

        // On failure a snackbar event is posted and the error is logged. The returned task is
        // still the commit task, so callers also see the failure.
        return batch.commit()
            .addOnCompleteListener { it ->
                if (!it.isSuccessful) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(SnackbarMessage(R.string.error_saving_profile_changes))
                    Logger.error("error updating user", it.exception)
                }
            }
    }

    /**
     * Observes the tracked pod list until a pod reaches READY while a profile is loaded. It then
     * marks the profile as connectedToPods and stops observing, so the flag is written at most
     * once per instance.
     */
    private inner class PodsSyncHelper {
        private val podsObserver: Observer<List<Pod>> = PodsListObserver()
        private var started = false

        private inner class PodsListObserver : Observer<List<Pod>> {
            override fun onChanged(pods: List<Pod>) {
                onPodsChanged(pods)
            }

            private fun onPodsChanged(pods: List<Pod>) {
                // Without a loaded profile the change is ignored and the observer stays
                // registered, so a later change can still mark it.
                if (userLiveData.value == null) return

                for (pod in pods) {
                    if (pod.connectionState == Pod.ConnectionState.READY) {
                        markConnectedToPods()

                        // The observer removes itself because this instance is the one start
                        // registered.
                        AnalyticsTracker.getPodsLiveData().removeObserver(this)
                        return
                    }
                }
            }
        }

        private fun markConnectedToPods() {
            val user = userLiveData.value ?: return

            // The profile is written only when connectedToPods is null or false. A profile already
            // marked true needs no write.
            if (user.connectedToPods == null || user.connectedToPods == false) {
                val data = UserProfile()
                data.connectedToPods = true

                // A fresh UserProfile with only connectedToPods set means updateUser writes just
                // that field and updatedAt.
                updateUser(data, false)
            }
        }

        fun start() {
            // The guard keeps repeated start calls from registering the same observer again.
            if (started) return
            started = true

            AnalyticsTracker.getPodsLiveData().observeForever(podsObserver)
        }
    }

    /**
     * The local photoUrl is set and posted before the upload starts, so observers show the new
     * picture at once. A loaded profile is required because of the !!.
     */
    fun uploadUserPhoto(fileUri: String): LiveData<*> {
        val curUser = userLiveData.value

        curUser!!.photoUrl = fileUri
        userLiveData.postValue(curUser)

        return loginRepository.uploadProfilePicture(fileUri)
    }

    fun uploadPhoto(
        imageUri: Uri?,
        context: Context,
        postUploadCallback: (Any?) -> Unit
    ): LiveData<*> {
        // Delegates the leaderboard logo upload to loginRepository and returns its LiveData.
        return loginRepository.uploadLeaderboardLogo(imageUri, context, postUploadCallback)
    }

    /** Stores the user's dynamic leaderboard switch in the user's management document. */
    fun setDynamicLeaderboardEnabled(isEnabled: Boolean) {
        // The flag is merged into users_management/{uid}; nothing is written without a loaded
        // profile.
        val curUser = userDataLiveData.value ?: return
        FirebaseFirestore.getInstance().collection("users_management").document(curUser.uid)
            .set(mapOf("dynamicLeaderboardEnabled" to isEnabled), SetOptions.merge())
    }

    /** A dynamic leaderboard belongs to an account, so only a signed-in, non-anonymous user may have one. */
    fun isDynamicLeaderboardAllowed(): Boolean = loginRepository.currentUser?.isAnonymous == false

    /**
     * Sends the consent to BPNetwork. When the call fails or its result data is not true, the
     * profile is sent back through updateUser with promotionalContentAgreed cleared. The cast of
     * the result data to Boolean needs the call to return a Boolean.
     */
    fun setPromoConsent(consent: Boolean) {
        val curUser = userLiveData.value ?: return

        BPNetwork.getInstance().setUserPromoConsentStatus(curUser.uid, consent)
            .addOnCompleteListener { it ->
                if (!it.isSuccessful || !(it.result.data as Boolean)) {
                    val data = curUser.toSM()
                    data.promotionalContentAgreed = null

                    updateUser(data, false)
                }
            }
    }

}
