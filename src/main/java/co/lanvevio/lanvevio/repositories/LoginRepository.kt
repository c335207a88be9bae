/*
 * Wraps FirebaseAuth for sign-in, sign-up, sign-out, password changes and account deletion, and
 * backs them with Firestore documents and Storage uploads. An auth state listener registered at
 * construction keeps currentUser in sync, posts to loginStatus, and gives the uid and a token
 * provider to BPNetwork. Sign-in and sign-up results go to private completion handlers. On failure
 * these route the exception through emitError into errorLiveData. On provider login or email
 * sign-up success they call registerUserInDbWithDefaults, which reads the users document and then
 * batch-writes the profile and its nickname entry. Upload methods chain a Storage put and a
 * download URL lookup, and report progress on a new LiveData for each call.
 */
package co.lanvevio.lanvevio.repositories

import app.analytics.AppAnalytics
import app.gating.AppVersionProvider
import app.gating.DeviceUtils
import app.gating.ImageSaver
import app.gating.ImageSaver2
import upload.UploadStatus
import logging.Logger
import app.activity.LoginState
import app.activity.UserProfile
import com.facebook.AccessToken
import push.OneSignalManager
import tracking.AnalyticsTracker
import com.facebook.login.LoginManager

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.text.TextUtils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPAppResponse
import com.lanvevio.blazepodnetwork.network.BPTokenProvider
import com.facebook.FacebookAuthorizationException
import com.facebook.FacebookException
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseNetworkException
import com.google.firebase.FirebaseTooManyRequestsException
import com.google.firebase.auth.ActionCodeSettings
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.EmailAuthProvider
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthException
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.auth.OAuthProvider
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FieldValue
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Each instance registers its own auth state listener in init, and no code here removes it, so
 * every instance created keeps receiving auth changes.
 */
class LoginRepository {

    val auth: FirebaseAuth = FirebaseAuth.getInstance()

    /**
     * Written only by onAuthStateChanged through postValue, so observers on the main thread see
     * just the latest state if several changes arrive before it runs.
     */
    val loginStatus = MutableLiveData<LoginState>()
    /**
     * Receives a mapped AuthErrorCode from emitError for failed sign-ins and sign-ups; nothing
     * here posts null or clears it after a later success.
     */
    val errorLiveData = MutableLiveData<AuthErrorCode?>()

    /**
     * Starts from auth.currentUser and is replaced in onAuthStateChanged; signOut2 also nulls it
     * at once, so reads right after sign-out do not return the old user.
     */
    var currentUser: FirebaseUser? = auth.currentUser
        private set

    /**
     * Guards registerUserInDbWithDefaults against overlapping runs: it is set before the
     * asynchronous users read and cleared on each early return in onUserDbCheckComplete and after
     * the batch commit completes in onUserDbRegistered.
     */
    private var registrationInProgress = false

    /** A provider credential waiting to be linked to the account. */
    var pendingCredential: AuthCredential? = null

    /**
     * FirebaseAuth also calls a newly added listener with the current state, so loginStatus gets a
     * first value soon after construction even without a sign-in.
     */
    init {
        Logger.info("LoginRepository init: auth.currentUser?.uid: ${auth.currentUser?.uid}")
        auth.addAuthStateListener { onAuthStateChanged(it) }
    }

    //provides Firebase ID tokens used to authenticate BPNetwork requests
    private val tokenProvider = object : BPTokenProvider {
        // Blocks the calling thread for up to 10 seconds on the token task. A signed-out user, a
        // timeout, a failed task or any exception all give null, with the last three logged.
        // Tasks.await throws on the main thread, and this catch turns that into null too. Passing
        // false reuses the cached token unless it has expired.
        override fun getIdToken(): String? {
            var token: String? = null
            //synchronously wait for the token since caller expects it
            auth.currentUser?.getIdToken(false)?.let{
                try {
                    //wait for a token with a 10 sec timeout
                    val tokenResult = Tasks.await(it, 10, TimeUnit.SECONDS)
                    token = tokenResult.token
                    if(!it.isSuccessful){
                        Logger.error("Error on token result, task was not successful",it.exception)
                    }

                } catch (e: Exception) {
                    Logger.error("Error on token result, caught exception", e)
                }
            }
            return token
        }
    }

    /**
     * The getter builds a new reference on every access; uploadProfilePicture stores files here as
     * the uid followed by _avatar.jpg.
     */
    private val profilePicturesRef: StorageReference
        get() {
            val storage = FirebaseStorage.getInstance()

            return storage.reference.child("users/profile_pictures")
        }

    /**
     * Same pattern as profilePicturesRef; uploadLeaderboardLogo names files here by uid and source
     * file name.
     */
    private val leaderboardLogosRef: StorageReference
        get() {
            val storage = FirebaseStorage.getInstance()

            return storage.reference.child("users/leaderboard_logos/dynamic")
        }

    /**
     * Turns FirebaseAuthException.errorCode strings into AuthErrorCode values 0 to 7. For example,
     * ERROR_WRONG_PASSWORD gives 2. Any string not listed gives 0, the same value emitError uses
     * for unrecognized exceptions.
     */
    private fun mapAuthError(e:FirebaseAuthException):AuthErrorCode {
        Logger.log(e.errorCode)
        return when (e.errorCode) {
            "ERROR_USER_NOT_FOUND" -> AuthErrorCode.create(1)
            "ERROR_WRONG_PASSWORD" -> AuthErrorCode.create(2)
            "ERROR_USER_DISABLED" -> AuthErrorCode.create(3)
            "ERROR_INVALID_EMAIL" -> AuthErrorCode.create(4)
            "ERROR_EMAIL_ALREADY_IN_USE" -> AuthErrorCode.create(5)
            "ERROR_ACCOUNT_EXISTS_WITH_DIFFERENT_CREDENTIAL" -> AuthErrorCode.create(6)
            "ERROR_WEAK_PASSWORD" -> AuthErrorCode.create(7)
            else -> AuthErrorCode.create(0)
        }
    }

    /**
     * Looks up a document in the emails collection keyed by the normalized email. The callback
     * gets true if it exists, false if not, and onError if the read fails. Trimming drops every
     * character at or below a space from both ends, and lowercasing with Locale.US avoids locale
     * rules such as the Turkish dotless i. So leading spaces or capitals do not change the key.
     */
    fun checkEmailTaken(email:String, callback:AvailabilityCallback): Unit{
        val db = FirebaseFirestore.getInstance()
        val emailsRef = db.collection("emails")

        //trim
        val clearedEmail = email.trim { it <= ' ' }

        //use lowercase
        val lowerCaseEmail = clearedEmail.lowercase(Locale.US)

        // check if email exist
        emailsRef
            .document(lowerCaseEmail)
            .get()
            .addOnCompleteListener{
                onEmailCheckComplete(callback, it)
            }
    }

    /**
     * Only the document's existence is checked, not its fields. The callback runs on the main
     * thread, because addOnCompleteListener without an executor delivers there.
     */
    private fun onEmailCheckComplete(callback: AvailabilityCallback, task: Task<*>) {
        if (task.isSuccessful) {
            val document = task.result as DocumentSnapshot
            if (document.exists()) {
                callback.onResult(true)
            } else {
                callback.onResult(false)
            }
        } else {
            Logger.error("isEmailTaken UNKNOWN_GENERAL_ERROR", task.exception)
            callback.onError()
        }

    }

    /**
     * The nickname is lowercased but, unlike the email, not trimmed, so surrounding spaces give a
     * different document id. Lowercasing keeps the lookup in line with the lowercased ids that
     * onUserDbCheckComplete writes to nicknames.
     */
    fun checkNicknameTaken(nickname:String, callback:AvailabilityCallback): Unit{
        val db = FirebaseFirestore.getInstance()
        val nicknamesRef = db.collection("nicknames")

        // use lowercase
        val lowerCaseNickname = nickname.lowercase(Locale.US)

        //check if nickname exist
        nicknamesRef
            .document(lowerCaseNickname)
            .get()
            .addOnCompleteListener{
                onNicknameCheckComplete(callback, it)
            }
    }

    /**
     * Same true, false or onError contract as onEmailCheckComplete; the listener always passes a
     * non-null task here.
     */
    private fun onNicknameCheckComplete(callback: AvailabilityCallback, it: Task<DocumentSnapshot>?) {
        if (it!!.isSuccessful) {
            val document = it!!.result as DocumentSnapshot

            if (document.exists()) {
                callback.onResult(true)
            } else {
                callback.onResult(false)
            }
        } else {
            Logger.error("isNicknameTaken UNKNOWN_GENERAL_ERROR", it.exception)
            callback.onError()
        }
    }

    /**
     * The email is URL-encoded into the continue URL, so characters such as plus signs survive as
     * a single query value. setHandleCodeInApp(true) makes the link open in the app, and the true
     * argument to setAndroidPackageName asks Firebase to offer installing the app if it is
     * missing.
     */
    fun sendPasswordResetEmail(email: String, listener: PasswordResetListener): Unit {
        val baseUrl = "http://app-host.example/reset?email="
        val fullUrl
                = baseUrl + Uri.encode(email)

        val actionCodeSettings = ActionCodeSettings.newBuilder().setUrl(fullUrl)
            .setAndroidPackageName("com.example.app", true, null)
            .setHandleCodeInApp(true)
            .build()

        auth.sendPasswordResetEmail(email, actionCodeSettings).addOnCompleteListener {
            onPasswordResetEmailSent(
                listener,
                it
            )
        }
    }

    /**
     * Exceptions that are not FirebaseAuthException, network failures included, are reported as
     * code 0 here, while emitError gives network failures their own code.
     */
    private fun onPasswordResetEmailSent(
        listener: PasswordResetListener,
        task: Task<Void?>
    ) {
        if (task.isSuccessful) {
            Logger.debug("Email sent.")
            listener.onSuccess()
        } else {
            if (task.exception is FirebaseAuthException) {
                listener.onFailure(mapAuthError(task.exception as FirebaseAuthException))
            } else {
                listener.onFailure(AuthErrorCode.create(0))
            }
        }
    }

    /**
     * Success is seen only through the auth state listener and loginStatus, failure only through
     * errorLiveData; signInWithEmailAndPassword gives callers the task directly.
     */
    fun signInWithEmail(
        email: String,
        password: String
    ) {
        signInWithEmailAndPassword(email, password,
            OnCompleteListener { task: Task<AuthResult> ->
                onEmailLoginComplete(
                    task
                )
            })

      }

    /**
     * The credential must be non-null, or the !! throws before any network call. Every credential
     * login shares providerLoginListener, so a success leads to DB registration.
     */
    private fun signInWithProvider(authProviderCredential: AuthCredential?) {
        auth.signInWithCredential(authProviderCredential!!).addOnCompleteListener(providerLoginListener)
    }

    /**
     * Email login never writes the profile; that happens at sign-up in onEmailSignUpComplete.
     */
    private fun onEmailLoginComplete(task: Task<AuthResult>) {
        if (task.isSuccessful) {
            Logger.info("Login with email and pass: success")
        } else {
            Logger.error("Login with email and pass: failure", task.exception)
            handleTaskFailure(task)
        }
    }

    /**
     * Provider accounts may have no email, so the nickname falls back to the first six uid
     * characters plus the fixed suffix. A uid starting abcdef gives abcdef followed by that
     * suffix. registerUserInDbWithDefaults then writes only when the users document is missing or
     * empty, so a returning user's profile is not overwritten.
     */
    private fun onProviderLoginComplete(task: Task<AuthResult>) {
        if (task.isSuccessful) {
            Logger.info("Login With Provider: success")

            task.result?.credential
            val authEmail: String?
            val  currentUser = currentUser
            //nullcheck
            if (currentUser != null) {
                if (!TextUtils.isEmpty(currentUser.email)) {
                    authEmail = currentUser.email
                } else {
                    authEmail = currentUser.uid.substring(0, 6) + "@auto-generated.com"
                }
                //register nickname in db as well if needed
                registerUserInDbWithDefaults(nickname = authEmail)
            }
        } else {
            Logger.error("Login With Provider: failure", task.exception)
            handleTaskFailure(task)
        }
    }

    private fun handleTaskFailure(task: Task<*>) {
        emitError(task.exception)
    }

    /**
     * Public, and accepts any exception or null. Order matters. FirebaseAuthException goes to
     * mapAuthError. Too-many-requests gives 11. Firebase network errors, ApiException
     * NETWORK_ERROR and the Facebook disconnect message all give 8. Any other
     * FacebookAuthorizationException gives 13, and everything else, null included, gives 0. A
     * FacebookAuthorizationException carrying the disconnect message gives 8, because that
     * FacebookException branch is checked first.
     */
    fun emitError(e: Exception?) {
        if (e is FirebaseAuthException) {
            errorLiveData.postValue(mapAuthError(e))
        } else if (e is FirebaseTooManyRequestsException) {
            errorLiveData.postValue(AuthErrorCode.create(11))
        } else if (e is FirebaseNetworkException) {
            errorLiveData.postValue(AuthErrorCode.create(8))
        } else if (e is ApiException && e.statusCode == CommonStatusCodes.NETWORK_ERROR) {
            errorLiveData.postValue(AuthErrorCode.create(8))
        } else if (e is FacebookException && "net::ERR_INTERNET_DISCONNECTED" == e.message) {
            errorLiveData.postValue(AuthErrorCode.create(8))
        } else if (e is FacebookAuthorizationException){
            errorLiveData.postValue(AuthErrorCode.create(13))
        } else {
            errorLiveData.postValue(AuthErrorCode.create(0))
        }
    }

    /**
     * A single listener instance shared by the Facebook, Google and Apple sign-in paths.
     */
    private var providerLoginListener = OnCompleteListener<AuthResult> { task ->
        onProviderLoginComplete(
            task
        )
    }

    /**
     * userSM.email is used as given, not trimmed or lowercased. On success onEmailSignUpComplete
     * forwards the other profile fields, and registerUserInDbWithDefaults takes the email from
     * currentUser, which onAuthStateChanged sets, not from this task's result.
     */
    fun signUpWithEmail(userSM: UserProfile, password: String) {
                auth.createUserWithEmailAndPassword(userSM.email, password).addOnCompleteListener(
            OnCompleteListener<AuthResult> { task -> onEmailSignUpComplete(userSM, task) })
    }

    private fun onEmailSignUpComplete(
        userSM: UserProfile,
        task: Task<AuthResult>
    ) {
        if (task.isSuccessful) {
            Logger.info("Sign up with email and pass: success")
            registerUserInDbWithDefaults(userSM.firstName, userSM.lastName, userSM.nickname, userSM.birthday, userSM.promotionalContentAgreed, userSM.businessName);
        } else {
            Logger.error("Sign up with email and pass: failure", task.exception)
            handleTaskFailure(task)
        }
    }

    //Get associated providers
    fun getLinkedProviders(): MutableList<AuthProvider> {
        // Matches substrings of each lowercased providerId: google.com, facebook.com, apple.com
        // and password each give one enum value, and other ids add nothing. The list is empty when
        // no user is signed in, and a new list is built on each call.
        val linkedProviders: MutableList<AuthProvider> = ArrayList()
        currentUser?.providerData?.forEach { userInfo->
                val provider = userInfo.providerId.lowercase(Locale.US)
                if (provider.contains("facebook")) {
                    linkedProviders.add(AuthProvider.FACEBOOK)
                }
                if (provider.contains("google")) {
                    linkedProviders.add(AuthProvider.GOOGLE)
                }
                if (provider.contains("apple")) {
                    linkedProviders.add(AuthProvider.APPLE)
                }
                if (provider.contains("password")) {
                    linkedProviders.add(AuthProvider.PASSWORD)
                }
            }
        return linkedProviders
    }

    /**
     * Same freshly built list as getLinkedProviders, exposed as a read-only List.
     */
    fun authProviders(): List<AuthProvider> = getLinkedProviders()

    /**
     * If an earlier provider flow still has a pending result, for example after the activity was
     * recreated during the web sign-in, the listener waits on that result instead of starting a
     * second flow. In that case the built provider and its scopes go unused.
     */
    fun startAppleSignIn(activity: Activity, listener: OnCompleteListener<AuthResult>): Unit {
        val provider = OAuthProvider.newBuilder("apple.com")
        provider.setScopes(listOf("email", "name"))

        val pending = auth.pendingAuthResult
        if (pending != null) {
            pending.addOnCompleteListener(listener)
        } else {
            auth.startActivityForSignInWithProvider(activity, provider.build())
                .addOnCompleteListener(listener)
        }

    }

    fun signInWithApple(activity: Activity) {
        startAppleSignIn(activity, providerLoginListener)
    }

    /**
     * Turns the Facebook access token string into a Firebase credential and uses the shared
     * provider login path.
     */
    fun signInWithFacebook(token: AccessToken) {
        signInWithProvider(FacebookAuthProvider.getCredential(token.token))
    }

    /**
     * Only the Google ID token is passed; the access token argument is null.
     */
    fun signInWithGoogle(account: GoogleSignInAccount) {
        val credential = GoogleAuthProvider.getCredential(account.idToken, null)
        signInWithProvider(credential)
    }

    /**
     * Failures here reach only the given listener and are posted to errorLiveData only if that
     * listener does so itself.
     */
    fun signInWithEmailAndPassword(
        email: String,
        password: String,
        listener: OnCompleteListener<AuthResult>
    ): Unit {
        auth.signInWithEmailAndPassword(email, password).addOnCompleteListener(listener)
    }


    /**
     * Does nothing if a registration is already running or no user is signed in. The flag is set
     * before the asynchronous users read, so a second call during that read is rejected. All
     * parameters default to null, and onUserDbCheckComplete fills missing values from the
     * FirebaseUser.
     */
    fun registerUserInDbWithDefaults(firstName: String? = null,
                                   lastName: String? = null,
                                   nickname: String? = null,
                                   birthday:Date? = null,
                                   promotionalContentAgreed:Boolean? = null,
                                   businessName: String? = null): Unit {

        if(registrationInProgress) {
            Logger.warn("Sign in user DB registration: registration already in progress, aborting")
            return
        }

        Logger.info("Sign in user DB registration: Start with params: firstName: $firstName, lastName: $lastName, nickname: $nickname, birthday: $birthday")
            val currentUser = currentUser
            if (currentUser != null) {
                registrationInProgress = true
                val db = FirebaseFirestore.getInstance()
                db.collection("users").document(currentUser.uid).get().addOnCompleteListener { task ->
                    onUserDbCheckComplete(nickname, currentUser, firstName, lastName, promotionalContentAgreed, birthday, businessName, db, task)
                }
            }
    }

    /**
     * A failed read aborts without writing. A document that exists and maps to a non-empty
     * UserProfile also aborts. A missing or empty document leads to a fresh write.
     */
    private fun onUserDbCheckComplete(
        nickname: String?,
        currentUser: FirebaseUser,
        firstName: String?,
        lastName: String?,
        promotionalContentAgreed: Boolean?,
        birthday: Date?,
        businessName: String?,
        db: FirebaseFirestore,
        task: Task<*>
    ) {
        if (task.isSuccessful) {
            if (task.result != null && (task.result as DocumentSnapshot).exists()) {
                //handle accidental repeated user registration
                var user = (task.result as DocumentSnapshot).toObject(UserProfile::class.java)
                //Null check
                if (user != null && !user.isEmpty) {
                    Logger.info("Sign in user DB registration: User exist in DB, will not register")
                    registrationInProgress = false
                    return
                }
            }
        } else {
            Logger.error("User registration, DB error while getting user", task.exception)
            registrationInProgress = false
            return
        }

        //create a sach model object for serialization
        val userSM = UserProfile()

        //current nick
        var authNickname: String? = nickname
        // A null nickname comes from the email or, when the email is null or empty, from the
        // six-character uid prefix plus the fixed suffix, as in onProviderLoginComplete.
        if (authNickname == null) {
            authNickname = if(currentUser.email.isNullOrEmpty()){
                currentUser.uid.substring(0, 6) + "@auto-generated.com"
            } else {
                currentUser.email
            }

        }

        // Missing first or last names come from splitting the auth display name with
        // DeviceUtils.splitFullName, called once for each part.
        userSM.firstName = firstName ?: DeviceUtils.splitFullName(currentUser.displayName).first
        userSM.lastName = lastName ?: DeviceUtils.splitFullName(currentUser.displayName).second
        userSM.nickname = authNickname
        userSM.email = currentUser.email
        userSM.promotionalContentAgreed = promotionalContentAgreed

        userSM.photoUrl = if(currentUser.photoUrl != null) currentUser.photoUrl.toString() else null
        userSM.birthday = birthday
        userSM.registeredVersion = AppVersionProvider.getAppVersion()
        userSM.businessName = businessName


        // Server timestamps are filled in by Firestore when the batch commits, so both fields hold
        // server time, not device time.
        userSM.createdAt = FieldValue.serverTimestamp()
        userSM.updatedAt = FieldValue.serverTimestamp()

        //create a Batch write
        val batch = db.batch()
        // The users document and the nickname entry go in one batch, so after commit either both
        // exist or neither does; set replaces any document already at these ids.
        batch.set(db.collection("users").document(currentUser.uid), userSM)

        //add nickname map here too
        val emailMap: MutableMap<String, Any?> = HashMap()
        emailMap["UID"] = currentUser.uid
        emailMap["nickname"] = authNickname

        // The nickname document id is the lowercased nickname, which checkNicknameTaken looks up;
        // the stored nickname field keeps the original casing, and UID links it back to the user.
        batch.set(db.collection("nicknames").document(authNickname!!.lowercase(Locale.ROOT)), emailMap)

        //commit
        batch.commit().addOnCompleteListener { task -> onUserDbRegistered(task) }
    }

    /**
     * Success logs a sign-up with the first linked provider. The flag is cleared on both outcomes,
     * so a later call can register again.
     */
    private fun onUserDbRegistered(task1: Task<Void?>) {
        if (task1.isSuccessful) {
            Logger.info("User DB registration success")
            AppAnalytics.logSignUp(getLinkedProviders().first())
        } else {
            Logger.error("Error registering user in DB", task1.exception)
        }
        registrationInProgress = false
    }

    /**
     * Runs whenever FirebaseAuth reports a change. With a user it sets the analytics user id, logs
     * a login, hands the uid and tokenProvider to BPNetwork, posts LoginState.create(1) with the
     * uid, and adds the email and phone to the OneSignalManager user. Without a user it posts
     * LoginState.create(2), clears BPNetwork, blanks the analytics user id and logs out of
     * OneSignalManager.
     */
    private fun onAuthStateChanged(it: FirebaseAuth) {
        Logger.info("LoginRepository AuthStateListener: currentUser?.uid: ${currentUser?.uid}, auth.currentUser?.uid: ${auth.currentUser?.uid}")
        currentUser = auth.currentUser

        if (currentUser != null) {
            val uid = currentUser!!.uid
            AppAnalytics.setUserId(uid)
            AppAnalytics.logLogIn()

            // Signed in
            Logger.info("Signed in with UID: $uid")
            Logger.info("OneSignal device player id: " + OneSignalManager.getUser().externalId)
            AnalyticsTracker.onUserSignedIn()
            // BPNetwork gets the uid together with tokenProvider, whose getIdToken blocks for up
            // to 10 seconds on each call.
            BPNetwork.getInstance().set(uid, tokenProvider)
            loginStatus.postValue(LoginState.create(1).setUid(uid))

            //OneSignal Integration
            val email = currentUser!!.email
            // Email and phone number are added only when present, since either can be null
            // depending on how the account signed in.
            if (email != null) {
                OneSignalManager.getUser().addEmail(email)
            }

            val phoneNumber = currentUser!!.phoneNumber
            if (phoneNumber != null) {
                OneSignalManager.getUser().addSms(phoneNumber)
            }

        } else {
            // Signed out
            Logger.info("Signed out")
            loginStatus.postValue(LoginState.create(2))
            AnalyticsTracker.onUserSignedOut()
            BPNetwork.getInstance().set(null,null)
            //set empty string in case it is logged out
            AppAnalytics.setUserId("")

            //On log out, our app onesignal user also logs out.
            OneSignalManager.logout()
        }
    }

    /**
     * Provider flags are read before auth.signOut because getLinkedProviders reads currentUser,
     * which is nulled right after. The Google and Facebook SDK sessions are ended as well, and the
     * Google one is skipped when context is null.
     */
    fun signOut2(context: Context?) {
        val wasGoogle = (getLinkedProviders().contains(AuthProvider.GOOGLE))
        val wasFacebook = (getLinkedProviders().contains(AuthProvider.FACEBOOK))

        auth.signOut()

        currentUser = null

        //Google sign out
        if(wasGoogle){
            if (context != null) {
                val signInClient = GoogleSignIn.getClient(
                    context,
                    GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .build()
                )
                signInClient.signOut()
            }
        }

        //Facebook logout
        if (wasFacebook) {
            LoginManager.getInstance().logOut()
        }
    }

    /**
     * Re-authenticates with the old password first, because Firebase requires a recent login for
     * updatePassword. With no signed-in user, or a user without an email, it returns a canceled
     * task, so callers see isCanceled instead of an exception.
     */
    fun changePassword(oldPass:String, newPass: String): Task<Void>{

        val user = currentUser
        //nullcheck
        if(user != null) {
            val email = user.email ?: return Tasks.forCanceled()

            val credential = EmailAuthProvider.getCredential(email, oldPass)

            return user.reauthenticate(credential).continueWithTask { task ->
                updatePasswordAfterReauth(
                    user,
                    newPass,
                    task
                )
            }
        } else {
            return Tasks.forCanceled()
        }
    }

    /**
     * Throwing inside continueWithTask fails the outer task with the same exception, so a wrong
     * old password reaches the caller as a failed task. On success the updatePassword task itself
     * is returned, so its outcome is what changePassword reports.
     */
    private fun updatePasswordAfterReauth(
        user: FirebaseUser,
        newPass: String,
        task: Task<Void?>
    ): Task<Void> {
        if (task.isSuccessful) {
            return user.updatePassword(newPass)
                .addOnCompleteListener {
                    onPasswordUpdateComplete(
                        it
                    )
                }
        } else {
            Logger.report("Password update: error auth failed", task.exception)
            throw task.exception!!
        }
    }

    /**
     * A null uri clears the photo by storing an empty string, not by deleting the field. It needs
     * a signed-in user, or currentUser!! throws. Firestore update fails when users/<uid> does not
     * exist, unlike set.
     */
    fun updatePhotoUrl(uri: Uri?): Task<Void> {
        val db = FirebaseFirestore.getInstance()
        val updateMap: MutableMap<String, Any?> = HashMap()
        if(uri != null) {
            updateMap["photoUrl"] = uri.toString()
        } else {
            //nullify photo url
            updateMap["photoUrl"] = ""
        }
        updateMap["updatedAt"] = FieldValue.serverTimestamp()
        return db.collection("users").document(currentUser!!.uid)
            .update(updateMap);
    }

    /**
     * Deletion goes through BPNetwork first. Only a successful response whose data is true leads
     * onAccountDeleted to delete the Firebase user and sign out. The returned task is the
     * BPNetwork task, so it can complete before that local step.
     */
    fun deleteAccount(context: Context?, userId: String): Task<*> {
        val userTask = BPNetwork.getInstance()
            .deleteUser(userId)
            .addOnCompleteListener { task ->
                onAccountDeleted(
                    context,
                    task
                )
            }
        return userTask
    }

    /**
     * A failed BPNetwork task or false data leaves the Firebase user signed in. The context goes
     * on to signOut2 for the Google sign-out.
     */
    private fun onAccountDeleted(
        context: Context?,
        it: Task<BPAppResponse<Boolean>>
    ) {
        if (it.isSuccessful) {
            val data = it.result.data
            if (data!!) {
                currentUser?.delete()
                signOut2(context)
            }
        }
    }

    /**
     * Only logs; the caller of changePassword gets the outcome from the returned task.
     */
    private fun onPasswordUpdateComplete(it: Task<Void?>) {
        if (it.isSuccessful) {
            Logger.info("Password updated successfully")
        } else {
            Logger.report("Password updated failure", it.exception)
        }
    }

    /**
     * Returns a new LiveData for each call. A full run posts STARTED and then SUCCESS or
     * UPLOAD_FAILED. An early stop posts only FAILED_NO_USER or FAILED_DISK_ACCESS. fileUri is
     * opened as a plain file path. The chain uploads the stream, fetches the download URL and
     * stores it in users/<uid> through updatePhotoUrl.
     */
    fun uploadProfilePicture(fileUri: String): LiveData<UploadStatus> {

        val  uploadStatusLiveData = MutableLiveData<UploadStatus>()

        //check currentUser null
        if(currentUser == null){
            uploadStatusLiveData.postValue(UploadStatus.FAILED_NO_USER)
            return uploadStatusLiveData
        }
        //Create a ref to 'users/profile_pictures/UID_avatar.jpg'
        val profilePicRef: StorageReference =
            profilePicturesRef.child(currentUser!!.uid + "_avatar.jpg")

        var stream: FileInputStream? = null
        try {
            stream = FileInputStream(File(fileUri))
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            uploadStatusLiveData.postValue(UploadStatus.FAILED_DISK_ACCESS)
        }

        if (stream == null) {
            return uploadStatusLiveData
        }

        uploadStatusLiveData.postValue(UploadStatus.STARTED)
        // An exception thrown in either continuation skips the steps after it and reaches
        // onProfilePicUploadComplete as a failed task.
        profilePicRef
            .putStream(stream)
            .continueWithTask { task -> requestUploadedPicUrl(profilePicRef, task) }
            .continueWithTask { task -> storePhotoUrlTask(task) }
            .addOnCompleteListener { task -> onProfilePicUploadComplete(uploadStatusLiveData, task) }

        return uploadStatusLiveData
    }

    /**
     * Rethrowing the upload's own exception keeps the original cause for the final listener
     * instead of a generic continuation failure.
     */
    private fun requestUploadedPicUrl(
        profilePicRef: StorageReference,
        task: Task<UploadTask.TaskSnapshot>
    ): Task<Uri> {
        if (!task.isSuccessful()) {
            throw task.exception!!
        }

        // Continue with the task to get the download URL
        Logger.info("Upload user pic success")
        return profilePicRef.downloadUrl
    }

    /**
     * Same rethrow as requestUploadedPicUrl; on success the download URL is written through
     * updatePhotoUrl, so a Firestore failure also fails the chain.
     */
    private fun storePhotoUrlTask(task: Task<Uri>): Task<Void> {
        if (!task.isSuccessful()) {
            throw task.exception!!
        }
        Logger.info("Getting download uri success")

        // Continue with the task to store its value in DB
        val downloadUri = task.result
        return updatePhotoUrl(downloadUri)
    }

    /**
     * Any failure in the chain, whether upload, URL lookup or Firestore update, is reported as
     * UPLOAD_FAILED.
     */
    private fun onProfilePicUploadComplete(
        uploadStatusLiveData: MutableLiveData<UploadStatus>,
        task: Task<*>
    ) {
        if (task.isSuccessful()) {
            Logger.info("Updating user picture url in DB success")
            // Profile pic uploaded succesfully
            uploadStatusLiveData.postValue(UploadStatus.SUCCESS)
        } else {
            Logger.error("Upload user pic process failed", task.exception)
            uploadStatusLiveData.postValue(UploadStatus.UPLOAD_FAILED)
        }
    }

    /**
     * Copies the picked image through ImageSaver2 into the web leaderboard directory, uploads that
     * copy, and passes the download URL to postUploadCallback before posting SUCCESS; nothing is
     * written to Firestore. The Storage name joins the uid, the last segment of the uri path and
     * .jpg. For uid u1 and path /a/b/img.png that gives u1_img.png.jpg.
     */
    fun uploadLeaderboardLogo(fileUri: Uri?, context: Context, postUploadCallback: ((String) -> Unit)): LiveData<UploadStatus> {
        val uploadStatusLiveData = MutableLiveData<UploadStatus>()
        if(currentUser == null){
            uploadStatusLiveData.postValue(UploadStatus.FAILED_NO_USER)
            return uploadStatusLiveData
        }
        //Create a ref to 'users/leaderboard_logos/dynamic/UID_(orig filename).jpg'
        val fileName = currentUser!!.uid + "_" + fileUri?.getPath()?.split("/")?.last() + ".jpg"

        // This directory is removed in onLeaderboardLogoUploadComplete once the upload chain
        // finishes.
        val tempDest = ImageSaver.getWebLeaderboardDir(context)

        //if persisting the file failed, the path is empty and opening it below
        //ends up with a FileNotFoundException, reported as FAILED_DISK_ACCESS
        val dynamicLeaderboardFilePath = ImageSaver2.saveImage(context, fileUri, tempDest , fileName, true) ?: ""


        val dynamicLogoRef: StorageReference =
            leaderboardLogosRef.child(fileName)

        //check currentUser null
        if(currentUser == null){
            uploadStatusLiveData.postValue(UploadStatus.FAILED_NO_USER)
            return uploadStatusLiveData
        }


        var stream: FileInputStream? = null
        try {
            stream = FileInputStream(File(dynamicLeaderboardFilePath))
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            uploadStatusLiveData.postValue(UploadStatus.FAILED_DISK_ACCESS)
        }

        if (stream == null) {
            return uploadStatusLiveData
        }

        uploadStatusLiveData.postValue(UploadStatus.STARTED)
        // Only the download URL is requested after the upload, so a failed upload or lookup
        // reaches the final listener as a failed task.
        dynamicLogoRef
            .putStream(stream)
            .continueWithTask { task -> requestLeaderboardLogoUrl(dynamicLogoRef, task) }
            .addOnCompleteListener { task -> onLeaderboardLogoUploadComplete(postUploadCallback, uploadStatusLiveData, tempDest, task) }

        return uploadStatusLiveData
    }

    /**
     * Same rethrow pattern as requestUploadedPicUrl, for the leaderboard logo reference.
     */
    private fun requestLeaderboardLogoUrl(
        logoLeaderboardRef: StorageReference,
        task: Task<UploadTask.TaskSnapshot>
    ): Task<Uri> {
        if (!task.isSuccessful()) {
            throw task.exception!!
        }

        // Continue with the task to get the download URL
        Logger.info("Upload dynamic leaderboard logo success")
        return logoLeaderboardRef.downloadUrl
    }

    /**
     * postUploadCallback runs on the main thread, before SUCCESS is posted. The temporary
     * directory is removed on both success and failure.
     */
    private fun onLeaderboardLogoUploadComplete(
        postUploadCallback: ((String) -> Unit),
        uploadStatusLiveData: MutableLiveData<UploadStatus>,
        dest: File,
        task: Task<Uri>
    ) {
        if (task.isSuccessful()) {
            Logger.info("Updating user dynamic leaderboard logo in DB success")

            //pass the download url to the caller
            val downloadUri = task.result
            val url = downloadUri!!.toString()
            postUploadCallback(url)

            // Logo uploaded successfully
            uploadStatusLiveData.postValue(UploadStatus.SUCCESS)
        } else {
            Logger.error("Upload dynamic leaderboard logo process failed", task.exception)
            uploadStatusLiveData.postValue(UploadStatus.UPLOAD_FAILED)
        }

        // Deletes the directory returned by getWebLeaderboardDir, including the copy saved for
        // this upload.
        ImageSaver.deleteRecursively(dest.path)
    }

    /**
     * Returns false when no user is signed in, otherwise the inverse of isEmailVerified. That flag
     * comes from the cached FirebaseUser and changes only after the user is reloaded.
     */
    fun needsEmailVerification(): Boolean {
        currentUser?.let { return !it.isEmailVerified }
        return false
    }

    companion object
}
