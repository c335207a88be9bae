/*
 * Starts the app's process-wide services when onCreate runs, in a fixed order. The logger is
 * planted first, then analytics, the network client and the version check that can clear that
 * client's cache. After that come sound, Firestore, assets, OneSignal, Branch and a wrapped crash
 * handler. Process lifecycle events are copied into a LiveData, and a Firebase auth listener
 * clears notifications whenever no user is signed in. The companion object always reports the
 * LANVEVIO flavor and hands out AppComponent instances under several names.
 */
package co.lanvevio.lanvevio

import app.deeplink.DeepLinkHandler
import app.analytics.AppAnalytics
import assets.AssetsInitializer
import app.content.VersionStatus
import app.content.VersionChecker
import app.content.VersionPrefsResetter
import di.AppComponent
import di.DetailBarBinding
import app.gating.AppVersionProvider
import network.NetworkExceptionHandler
import app.sound.WorkoutSoundPlayer
import timber.log.Timber.DebugTree
import logging.Logger
import startup.Bootstrapper
import push.OneSignalManager
import tracking.AnalyticsTracker
import com.onesignal.inAppMessages.IInAppMessageClickEvent as InAppMessageClickEvent
import com.onesignal.inAppMessages.IInAppMessageClickListener as InAppMessageClickListener
import com.onesignal.inAppMessages.IInAppMessageDidDismissEvent as InAppMessageDidDismissEvent
import com.onesignal.inAppMessages.IInAppMessageDidDisplayEvent as InAppMessageDidDisplayEvent
import com.onesignal.inAppMessages.IInAppMessageLifecycleListener as InAppMessageLifecycleListener
import com.onesignal.inAppMessages.IInAppMessageWillDismissEvent as InAppMessageWillDismissEvent
import com.onesignal.inAppMessages.IInAppMessageWillDisplayEvent as InAppMessageWillDisplayEvent
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import co.lanvevio.lanvevio.repositories.AppPreferences
import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.BPNetworkEnv
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreSettings
import com.onesignal.notifications.INotificationClickEvent
import com.onesignal.notifications.INotificationClickListener
import io.branch.referral.Branch
import java.util.Locale
import javax.inject.Inject
import org.json.JSONException
import org.json.JSONObject

class App : DetailBarBinding() {

    /**
     * The injected fields are lateinit, so reading any of them before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var getAppVersionStatusUseCase: VersionChecker

    @Inject
    lateinit var syncLatestAppVersionUseCase: VersionPrefsResetter

    @Inject
    lateinit var deepLinkHandler: DeepLinkHandler

    @Inject
    lateinit var sharedPrefsHelper: AppPreferences

    /**
     * Stays null until setupLifecycleObservers runs near the end of onCreate.
     */
    private var lifecycleOwner: LifecycleOwner? = null

    // Relays the process lifecycle events
    private val lifecycleRegistry = MutableLiveData<Lifecycle.Event>()
    /**
     * A read-only view of lifecycleRegistry, so only this class can post events.
     */
    private val lifecycleEvents: LiveData<Lifecycle.Event> = lifecycleRegistry

    /**
     * A new install or an upgrade resets the stored version and clears the BPNetwork cache, while
     * an identical version changes nothing. onCreate calls this only after BPNetwork.setup.
     */
    private fun checkAppVersion() {
        val status = getAppVersionStatusUseCase.getVersion()
        when (status) {
            VersionStatus.VERSION_NEW_INSTALL,
            VersionStatus.VERSION_UPGRADE -> {
                syncLatestAppVersionUseCase.resetVersion()
                BPNetwork.getInstance().clearCache()
            }

            VersionStatus.VERSION_IDENTICAL -> {}
        }

        // Logged for all three outcomes, including VERSION_IDENTICAL.
        Logger.log(
            "app version status: "
                    + status.toString()
        )
    }

    /**
     * Passed to BPNetwork.setup as a callback, so each Long the client reports overwrites the
     * stored videos cache size.
     */
    private fun storeLongValue(value: Long) {
        sharedPrefsHelper.setVideosCacheSize(value)
    }

    private fun plantLogger() {
        Logger.plant(DebugTree())
    }

    private fun setupLifecycleObservers() {
        // ProcessLifecycleOwner follows the whole app process rather than any single activity.
        lifecycleOwner = ProcessLifecycleOwner.get()
        lifecycleOwner?.lifecycle?.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
            private fun onCreate() {
                // postValue hands the value to the main thread later, and if several posts arrive
                // before dispatch, observers see only the last one.
                lifecycleRegistry.postValue(Lifecycle.Event.ON_CREATE)
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            private fun onStart() {
                lifecycleRegistry.postValue(Lifecycle.Event.ON_START)
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy() {
                lifecycleRegistry.postValue(Lifecycle.Event.ON_DESTROY)
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            fun onStop() {
                lifecycleRegistry.postValue(Lifecycle.Event.ON_STOP)
            }
        })

        // Firebase invokes this listener once on registration and again on each sign-in or
        // sign-out.
        FirebaseAuth.getInstance().addAuthStateListener { auth -> redirectIfSignedOut(auth) }
    }

    /**
     * Acts only when there is no signed-in user: the user's notifications are then cleared.
     */
    private fun redirectIfSignedOut(auth: FirebaseAuth) {
        val user = auth.currentUser
        if (user == null) {
            NotificationManagerCompat.from(this).cancelAll()
        }
    }

    private fun setupOneSignalListeners() {
        // Must run before the getInAppMessages and getNotifications calls below.
        OneSignalManager.initialize(this, getString(R.string.onesignal_app_id))
        // In-app messages stay paused here, and nothing in this method unpauses them.
        OneSignalManager.getInAppMessages().paused = true

        val notificationClickListener = object : INotificationClickListener {
            override fun onClick(event: INotificationClickEvent) {
                val data = event.notification
                Logger.log("OneSignal push clicked: ${data.additionalData}")
                // The open is logged before routing, so it is counted even if the deep link
                // handler fails.
                AppAnalytics.logPushNotificationOpened(data.notificationId)
                deepLinkHandler.handle(
                    this@App,
                    data.additionalData
                )
            }
        }

        val inAppClickListener = object : InAppMessageClickListener {
            override fun onClick(action: InAppMessageClickEvent) {
                // A click with no actionId returns at once, with no log, no analytics and no deep
                // link.
                val params = action.result.actionId ?: return
                Logger.log("OneSignal in-app message click: $params")
                // The analytics call runs before parsing. For example, an actionId of "open_home"
                // is recorded, then JSONObject throws, the error is logged and no deep link is
                // handled.
                try {
                    AppAnalytics.logInAppMessageActionClicked(
                        action.message.messageId,
                        "home",
                        params
                    )
                    deepLinkHandler.handle(this@App, JSONObject(params))
                } catch (e: JSONException) {
                    Logger.logError("in app message click, parsing exception", e)
                }
            }
        }

        val lifecycleListener = object : InAppMessageLifecycleListener {
            // Only the did-display and did-dismiss events are logged, both tagged with the screen
            // name "home".
            override fun onWillDisplay(event: InAppMessageWillDisplayEvent) {}

            override fun onDidDisplay(event: InAppMessageDidDisplayEvent) {
                val messageId = event.message.messageId
                Logger.log("OneSignal in-app displayed $messageId")
                AppAnalytics.logInAppMessageDisplayed(
                    messageId,
                    "home"
                )
            }

            override fun onWillDismiss(event: InAppMessageWillDismissEvent) {}

            override fun onDidDismiss(event: InAppMessageDidDismissEvent) {
                val messageId = event.message.messageId
                Logger.log("OneSignal in-app closed $messageId")
                AppAnalytics.logInAppMessageClosed(
                    messageId,
                    "home"
                )
            }
        }

        // All three listeners are registered after initialize, so events that arrive earlier reach
        // none of them.
        OneSignalManager.getNotifications().addClickListener(notificationClickListener)
        OneSignalManager.getInAppMessages().addClickListener(inAppClickListener)
        OneSignalManager.getInAppMessages().addLifecycleListener(lifecycleListener)
    }

    override fun onCreate() {
        super.onCreate()

        // Planted first, so the Logger calls made by every later step have a tree to write to.
        plantLogger()

        AppAnalytics.initialize(this)
        AnalyticsTracker.setup(
            this,
            Logger.getTrees(),
            AppAnalytics.createTagListener()
        )

        // The flavor name is lower-cased with Locale.ROOT so the result does not depend on the
        // device locale. For example, LANVEVIO becomes "lanvevio".
        BPNetwork.getInstance().setup(
            this,
            BPNetworkEnv.prod,
            Companion.getEnvironment().toString().lowercase(Locale.ROOT),
            AppVersionProvider.withBuildSuffix("4.8.0"),
            Logger.getLogLevel(),
            { storeLongValue(it) }
        )

        checkAppVersion()
        // Gets the process lifecycle owner, not an activity's.
        WorkoutSoundPlayer.init(this, ProcessLifecycleOwner.get())

        // The builder sets no options, so Firestore keeps its defaults. Settings must be applied
        // before the instance is used for anything else.
        val settings = FirebaseFirestoreSettings.Builder()
            .build()
        FirebaseFirestore.getInstance().firestoreSettings = settings

        AssetsInitializer.setup(this)
        setupOneSignalListeners()
        // The Branch client that DeepLinkActivity's sessions use; its key is read from the manifest.
        Branch.getAutoInstance(this)

        // Wraps whatever default handler is installed at this moment, so a handler set later
        // replaces this wrapper.
        Thread.setDefaultUncaughtExceptionHandler(
            NetworkExceptionHandler(Thread.getDefaultUncaughtExceptionHandler())
        )

        setupLifecycleObservers()
        // Bootstrapping runs last, after every service above is set up.
        Bootstrapper.bootstrap(this)
    }

    enum class Environment {
        LANVEVIO,
        BLAZEWALL
    }

    // The callers name the flavor type under each of these names.
    typealias AppFlavor = Environment
    typealias Flavor = Environment

    /**
     * Every flavor accessor returns getEnvironment(). The JvmName annotations rename the property
     * getters, which would otherwise compile to getEnvironment() and getFlavor() and clash with
     * the functions of the same names.
     */
    companion object {
        /**
         * Always LANVEVIO; BLAZEWALL is never returned here.
         */
        fun getEnvironment(): AppFlavor = AppFlavor.LANVEVIO

        @get:JvmName("environmentValue")
        val environment: AppFlavor get() = getEnvironment()

        @get:JvmName("flavorValue")
        val flavor: AppFlavor get() = getEnvironment()

        fun getFlavor(): AppFlavor = getEnvironment()

        fun flavor(): AppFlavor = getEnvironment()

        /** The component whose inject(screen) the older screens call. */
        @JvmStatic
        fun getComponent(): AppComponent = AppComponent(DetailBarBinding.graph)

        /**
         * Same result as getComponent.
         */
        @JvmStatic
        fun getAppComponent(): AppComponent = getComponent()

        /**
         * Same result as getComponent.
         */
        @JvmStatic
        fun a(): AppComponent = getComponent()
    }
}
