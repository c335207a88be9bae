/*
 * Extension functions that open the app's screens and outside apps. Each builds an Intent for its
 * target, packs models and keys as Parcelable or Serializable extras, and starts it in one of
 * three ways: with an ActivityOptionsCompat custom animation, through an ActivityResultLauncher,
 * or with a request code. Many share one pattern: exitAnim is stored under extra_exit_anim for the
 * opened screen, while enterAnim is applied at once as the launch transition. When no app can open
 * a URI or an email, the failure is posted as an ErrorEvent on EventBus rather than thrown.
 * Connectivity checks go through BPNetwork and NoInternetDialog.
 */
package app.navigation

import co.lanvevio.lanvevio.R
import android.app.Activity
import android.app.ActivityManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Parcelable
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import tracking.AnalyticsTracker
import co.lanvevio.lanvevio.repositories.SettingsRepository
import co.lanvevio.lanvevio.ui.academy.AcademyActivity
import co.lanvevio.lanvevio.ui.access.AccessActivity
import co.lanvevio.lanvevio.ui.access.BluetoothPermissionsActivity
import co.lanvevio.lanvevio.ui.app_settings.WebViewActivity
import co.lanvevio.lanvevio.ui.benchmark.BenchmarkActivity
import co.lanvevio.lanvevio.ui.benchmark.BenchmarkDataModel
import co.lanvevio.lanvevio.ui.collections.collection_screen.CollectionScreenActivity
import co.lanvevio.lanvevio.ui.dfu.DfuActivity
import co.lanvevio.lanvevio.ui.filters.FiltersActivity
import co.lanvevio.lanvevio.ui.filters.FiltersHelper
import co.lanvevio.lanvevio.ui.highlights.HighlightsActivity
import co.lanvevio.lanvevio.ui.initial_flow.InitialFlowActivity
import co.lanvevio.lanvevio.ui.initial_flow.InitialFlowViewModel
import co.lanvevio.lanvevio.ui.initial_flow.splash.SplashActivity
import co.lanvevio.lanvevio.ui.main.MainActivity
import co.lanvevio.lanvevio.ui.manage_players.ManageParticipantsActivity
import co.lanvevio.lanvevio.ui.membership.MembershipDialogsHostActivity
import co.lanvevio.lanvevio.ui.membership.MembershipModel
import co.lanvevio.lanvevio.ui.membership.MembershipPlanActivity
import co.lanvevio.lanvevio.ui.pod_settings.PodSettingsActivity
import co.lanvevio.lanvevio.ui.preferences.UserPreferencesActivity
import co.lanvevio.lanvevio.ui.prepare_activity.create.CreateActivityActivity
import co.lanvevio.lanvevio.ui.prepare_activity.details.ActivityDetailsActivity
import co.lanvevio.lanvevio.ui.prepare_activity.details.ActivityDetailsModel
import co.lanvevio.lanvevio.ui.profile.ProfileActivity
import co.lanvevio.lanvevio.ui.see_all.SeeAllActivity
import co.lanvevio.lanvevio.ui.support_center.SupportCenterActivity
import co.lanvevio.lanvevio.utils.ShareBroadcastReceiver
import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPActivity
import com.lanvevio.blazepodnetwork.model.BPCollection
import com.lanvevio.blazepodnetwork.model.BPSeeAll
import com.lanvevio.blazepodnetwork.model.BPSeeAllType
import dialogs.NoInternetDialog
import app.membership.ui2.BenefitCategory
import events.ErrorEvent
import java.io.Serializable
import kotlin.reflect.KClass
import app.views.WebViewActivityModel
import pod.bluetooth.Pod
import highlights.HighlightsData
import org.greenrobot.eventbus.EventBus
import app.activity.WorkoutSummary
import app.gating.DeviceInfo
import app.gating.DeviceUtils

/**
 * Nothing is started when the fragment is detached, because getActivity is null then.
 */
public fun Fragment.openFiltersFromFragment(filtersHelper: FiltersHelper, searchPhrase: String? = null, seeAllType: BPSeeAllType? = null) {
   val ctx: Context? = getActivity()
   if (ctx != null) {
      val intent: Intent = createFiltersIntent(ctx, filtersHelper, searchPhrase, seeAllType)
      if (intent != null) {
         // 9513 is the request code that the host must match in onActivityResult to read the
         // filters result.
         startActivityForResult(intent, 9513)
      }
   }
}

/**
 * Unlike openFiltersFromFragment, the result comes back through the registered launcher, so no
 * request code is involved.
 */
public fun Fragment.launchFiltersWithLauncher(startForResult: ActivityResultLauncher<Intent>, filtersHelper: FiltersHelper, searchPhrase: String?, seeAllType: BPSeeAllType?) {
   val ctx: Context = requireActivity()
   // requireActivity throws when the fragment is not attached.
   startForResult.launch(createFiltersIntent(ctx, filtersHelper, searchPhrase, seeAllType))
}

public fun FragmentActivity.openFiltersForResult(filtersHelper: FiltersHelper, searchPhrase: String?) {
   // Uses the same 9513 request code as the fragment variant, so one result handler serves both.
   startActivityForResult(createFiltersIntent(this, filtersHelper, searchPhrase, null), 9513)
}

public fun Context.openHighlights(model: HighlightsData) {
   // On non-tablets, items whose type is "video" are removed from the caller's own list. The
   // change is visible to the caller after this returns.
   if (!DeviceUtils.isTablet(this)) {
      model.items.removeAll { it.type == "video" };
   }

   // If filtering leaves no items, no screen is opened and nothing is reported.
   if (!model.items.isEmpty()) {
      val intent: Intent = Intent(this, HighlightsActivity::class.java);
      // REORDER_TO_FRONT brings an existing HighlightsActivity forward instead of stacking a new
      // one.
      intent.addFlags(131072);
      // The cast selects the Parcelable putExtra overload; what is sent is the list after
      // filtering.
      intent.putExtra("extra_key_highlights_data", model as Parcelable);
      startActivity(intent);
   }
}

public fun FragmentActivity.openSignedOutFlow() {
   val intent: Intent = Intent(this, InitialFlowActivity::class.java);
   // The SIGNED_OUT step goes under extra_flow_step_start; the cast selects the Serializable
   // putExtra overload.
   intent.putExtra("extra_flow_step_start", InitialFlowViewModel.InitialFlowState.SIGNED_OUT as Serializable);
   // Flags are NEW_TASK and CLEAR_TASK. Every activity in the task is dropped, so Back after
   // signing out cannot return to signed-in screens.
   intent.setFlags(268468224);
   startActivity(intent);
   // The caller finishes as well, so it is not left running after the task is cleared.
   finish();
}

/**
 * This follows the shared animation pattern, which profile, support center, preferences, academy
 * and the web view repeat: exitAnim travels as an extra, and enterAnim becomes the launch
 * transition.
 */
public fun Context.openManageParticipants(enterAnim: EnterAnimationRes?, exitAnim: ExitAnimationRes?) {
   val intent: Intent = Intent(this, ManageParticipantsActivity::class.java);
   if (exitAnim != null) {
      intent.putExtra("extra_exit_anim", exitAnim as Parcelable);
   }

   if (enterAnim != null) {
      // makeCustomAnimation takes enterAnimRes for the incoming screen and exitAnimRes for the
      // current one; without enterAnim the default transition is used.
      startActivity(intent, ActivityOptionsCompat.makeCustomAnimation(this, enterAnim.enterAnimRes, enterAnim.exitAnimRes).toBundle());
   } else {
      startActivity(intent);
   }
}

/**
 * A result comes back only when a launcher is given; planFullName may be null and is stored as it
 * is.
 */
public fun Context.openMembershipDialog(dialog: MembershipDialogsHostActivity.DialogType, planFullName: String? = null, launcher: ActivityResultLauncher<Intent>? = null) {
   val intent: Intent = Intent(this, MembershipDialogsHostActivity::class.java);
   intent.putExtra("dialog_key", dialog as Parcelable);
   intent.putExtra("plan_full_name_key", planFullName);
   if (launcher != null) {
      launcher.launch(intent);
   } else {
      startActivity(intent);
   }
}

/**
 * Launch rules: with enterAnim and a launcher, the launcher gets the options; with enterAnim
 * alone, startActivity gets the bundle; with a launcher alone, a plain launch is made; with
 * neither, a plain start is made.
 */
public fun Context.openMembershipPlan(
   model: MembershipModel,
   enterAnim: EnterAnimationRes? = null,
   exitAnim: ExitAnimationRes? = null,
   launcher: ActivityResultLauncher<Intent>? = null,
   blockedActivityId: String? = null,
   limitedKey: String? = null,
   sourceKey: BenefitCategory? = null
) {
   val intent: Intent = Intent(this, MembershipPlanActivity::class.java);
   // These extra key names are the same ones UpgradeFragment uses for its arguments.
   intent.putExtra("extra_membership_plan_model", model as Parcelable);
   intent.putExtra("extra_blocked_activity_id", blockedActivityId);
   intent.putExtra("extra_limited_key", limitedKey);
   // sourceKey may be null. A null extra is stored and reads back as absent.
   intent.putExtra("extra_source_key", sourceKey as? Parcelable);
   if (exitAnim != null) {
      intent.putExtra("extra_exit_anim", exitAnim as Parcelable);
   }

   // The enter animation applies to both the launcher and the plain start. Without it, a launcher
   // is still preferred so that a result comes back.
   if (enterAnim != null) {
      val option: ActivityOptionsCompat = ActivityOptionsCompat.makeCustomAnimation(this, enterAnim.enterAnimRes, enterAnim.exitAnimRes);
      if (launcher != null) {
         launcher.launch(intent, option);
      } else {
         startActivity(intent, option.toBundle());
      }
   } else if (launcher != null) {
      launcher.launch(intent);
   } else {
      startActivity(intent);
   }
}

public fun Context.openPodSettings() {
   // Pod settings open only when a pod is connected or Bluetooth is ready. Otherwise the user is
   // sent to grant access first.
   if (!AnalyticsTracker.isPodConnected(this) && !DeviceUtils.isBluetoothReady()) {
      // openAccessScreen also marks the access screen as seen.
      openAccessScreen();
   } else {
      startActivity(Intent(this, PodSettingsActivity::class.java));
   }
}

public fun Context.openProfile(enterAnim: EnterAnimationRes? = null, exitAnim: ExitAnimationRes? = null) {
   val intent: Intent = Intent(this, ProfileActivity::class.java);
   if (exitAnim != null) {
      intent.putExtra("extra_exit_anim", exitAnim as Parcelable);
   }

   if (enterAnim != null) {
      startActivity(intent, ActivityOptionsCompat.makeCustomAnimation(this, enterAnim.enterAnimRes, enterAnim.exitAnimRes).toBundle());
   } else {
      startActivity(intent);
   }
}

public fun Context.openSupportCenter(enterAnim: EnterAnimationRes?, exitAnim: ExitAnimationRes?) {
   val intent: Intent = Intent(this, SupportCenterActivity::class.java);
   if (exitAnim != null) {
      intent.putExtra("extra_exit_anim", exitAnim as Parcelable);
   }

   if (enterAnim != null) {
      startActivity(intent, ActivityOptionsCompat.makeCustomAnimation(this, enterAnim.enterAnimRes, enterAnim.exitAnimRes).toBundle());
   } else {
      startActivity(intent);
   }
}

public fun Context.openUserPreferences(enterAnim: EnterAnimationRes?, exitAnim: ExitAnimationRes?) {
   val intent: Intent = Intent(this, UserPreferencesActivity::class.java);
   if (exitAnim != null) {
      intent.putExtra("extra_exit_anim", exitAnim as Parcelable);
   }

   if (enterAnim != null) {
      startActivity(intent, ActivityOptionsCompat.makeCustomAnimation(this, enterAnim.enterAnimRes, enterAnim.exitAnimRes).toBundle());
   } else {
      startActivity(intent);
   }
}

/**
 * The intent, including its fixed exit animation, comes from createDfuIntent.
 */
public fun Context.openDfu(recoveryMode: Boolean, isFromPodSettings: Boolean = false) {
   startActivity(createDfuIntent(recoveryMode, isFromPodSettings));
}

public fun Context.openTermsPage(enterAnim: EnterAnimationRes? = null, exitAnim: ExitAnimationRes? = null) {
   // The URL and the title both come from string resources; the page opens through openWebView
   // with the caller's animations.
   openWebView(WebViewActivityModel(this.getString(R.string.terms_url), this.getString(R.string.terms_title)), enterAnim, exitAnim);
}

public fun Context.openPrivacyPage(enterAnim: EnterAnimationRes? = null, exitAnim: ExitAnimationRes? = null) {
   openWebView(WebViewActivityModel(this.getString(R.string.privacy_url), this.getString(R.string.privacy_title)), enterAnim, exitAnim);
}

public fun Context.openWebView(model: WebViewActivityModel, enterAnim: EnterAnimationRes?, exitAnim: ExitAnimationRes?) {
   val intent: Intent = Intent(this, WebViewActivity::class.java);
   // The page model travels as a Parcelable under extra_web_view_model; the animation handling
   // matches openProfile.
   intent.putExtra("extra_web_view_model", model as Parcelable);
   if (exitAnim != null) {
      intent.putExtra("extra_exit_anim", exitAnim as Parcelable);
   }

   if (enterAnim != null) {
      startActivity(intent, ActivityOptionsCompat.makeCustomAnimation(this, enterAnim.enterAnimRes, enterAnim.exitAnimRes).toBundle());
   } else {
      startActivity(intent);
   }
}

public fun Context.showToast(message: CharSequence) {
   // Duration 0 is Toast.LENGTH_SHORT.
   Toast.makeText(this, message, 0).show();
}

/**
 * This returns the intent without starting it; openDfu is the caller that starts it.
 */
public fun Context.createDfuIntent(recoveryMode: Boolean, isFromPodSettings: Boolean): Intent {
   // DFU always gets a fixed exit animation, whatever the caller's screen used.
   val exitAnim: ExitAnimationRes = ExitAnimationRes(co.lanvevio.lanvevio.R.anim.stay_still, co.lanvevio.lanvevio.R.anim.slide_out_right);
   val intent: Intent = Intent(this, DfuActivity::class.java);
   // This key has no extra_ prefix, unlike the other two, so readers must use the exact string.
   intent.putExtra("recoveryMode", recoveryMode);
   intent.putExtra("extra_is_from_pod_settings", isFromPodSettings);
   intent.putExtra("extra_exit_anim", exitAnim as Parcelable);
   return intent;
}

public fun Context.showNoInternetDialog(callback: (() -> Unit)? = null) {
   // Only an AppCompatActivity can host the dialog fragment. For any other context the call does
   // nothing, and callback is never run.
   val activity: FragmentActivity? = this as? AppCompatActivity;
   // The cast rejects a plain FragmentActivity too, since it targets AppCompatActivity.
   if (activity != null) {
      val fragmentManager: FragmentManager? = activity.getSupportFragmentManager();
      if (fragmentManager != null) {
         // Existing dialogs with the tag are not checked, so each call adds another dialog.
         val dialog: NoInternetDialog = NoInternetDialog();
         if (callback != null) {
            // When callback is null, onRetry is left as it is.
            dialog.onRetry = callback;
         }

         // The "NO_INTERNET" tag identifies the dialog in the fragment manager.
         dialog.show(fragmentManager, "NO_INTERNET");
      }
   }
}

/**
 * Connectivity is checked once, at call time. onNoInternet becomes the dialog's retry callback and
 * is not called directly.
 */
public fun Context.runIfConnected(onConnected: (() -> Unit)? = null, onNoInternet: (() -> Unit)? = null) {
   if (BPNetwork.getInstance().hasInternetConnection()) {
      if (onConnected != null) {
         onConnected.invoke();
      }
   } else {
      // With no connection onConnected is dropped; only the dialog's retry can lead to further
      // work.
      showNoInternetDialog(onNoInternet);
   }
}

/**
 * All three filter entry points build their intent here, so the extra keys are defined in one
 * place.
 */
private fun createFiltersIntent(context: Context, filtersHelper: FiltersHelper, searchPhrase: String? = null, seeAllType: BPSeeAllType? = null): Intent {
   val intent: Intent = Intent(context, FiltersActivity::class.java);
   intent.putExtra("filters_helper_key", filtersHelper as Serializable);
   intent.putExtra("search_phrase_key", searchPhrase);
   intent.putExtra("filters_see_all_type", seeAllType as Serializable?);
   return intent;
}

// True when one of the app's tasks has the given activity as its root
public fun Context.isActivityInBackStack(activityClass: KClass<*>): Boolean {
   // Only this app's own tasks are checked, and a task counts only when the class is its root
   // activity. An instance sitting higher in a task is not detected.
   val appTasks: List<ActivityManager.AppTask> = (getSystemService("activity") as ActivityManager).getAppTasks();
   // An empty task list gives false. qualifiedName is the fully qualified class name, the same
   // form getClassName returns.
   return appTasks.any { task ->
      val baseActivity: ComponentName? = task.getTaskInfo().baseActivity;
      baseActivity?.getClassName() == activityClass.qualifiedName
   };
}

/**
 * Returning to a running MainActivity comes first. Otherwise the splash starts, unless the splash
 * or the initial flow is already a task root, in which case nothing starts.
 */
public fun Context.openMainOrSplash() {
   if (isActivityInBackStack(MainActivity::class)) {
      val intent: Intent = Intent(getApplicationContext(), MainActivity::class.java);
      // Flags are NEW_TASK, SINGLE_TOP and CLEAR_TOP. An existing MainActivity is brought forward
      // with everything above it cleared, and no second copy is made. The application context
      // needs NEW_TASK to start anything.
      intent.addFlags(872415232);
      startActivity(intent);
   } else if (!isActivityInBackStack(SplashActivity::class) && !isActivityInBackStack(InitialFlowActivity::class)) {
      val splashIntent: Intent = Intent(getApplicationContext(), SplashActivity::class.java);
      // These are the same flags as in the MainActivity branch.
      splashIntent.addFlags(872415232);
      startActivity(splashIntent);
   }
}

public fun Context.openUri(uri: Uri) {
   val intent: Intent = Intent("android.intent.action.VIEW", uri);
   // NEW_TASK is needed because the receiver may be a non-activity context.
   intent.addFlags(268435456);
   intent.resolveActivity(getPackageManager());

   // When no app handles the URI, startActivity throws. The failure is turned into an ErrorEvent
   // instead of a crash.
   try {
      startActivity(intent);
   } catch (e: Exception) {
      EventBus.getDefault().post(ErrorEvent(R.string.no_app_to_open));
   }
}

/**
 * Builds a support email body from device info, adding pod details when a pod is given, and then
 * opens a mail chooser.
 */
public fun Context.sendFeedbackEmail(userEmail: String, pod: Pod? = null) {
   val model: String = DeviceInfo.deviceModel();
   val systemVersion: String = DeviceInfo.osVersion();
   val string: String = DeviceInfo.appBuild();
   val body: String;
   if (pod == null) {
      // The pod-less template takes five arguments in this order: model, OS version, build, the
      // fixed "4.8.0" string and the user email.
      body = getString(R.string.feedback_email_body, model, systemVersion, string, "4.8.0", userEmail);
   } else {
      // The pod name is used as it is; only the two versions have fallbacks.
      val podName: String = pod.name;
      // A missing pod version is replaced by the same fallback string, so the format always gets
      // all eight arguments.
      val hardwareVersion: Any = pod.hardwareVersion ?: getString(R.string.unknown_version);
      val firmwareVersion: String = pod.firmwareVersion ?: getString(R.string.unknown_version);
      body = getString(R.string.feedback_email_body_pod, podName, hardwareVersion, firmwareVersion, model, systemVersion, string, "4.8.0", userEmail);
   }

   // SENDTO takes its URI from R.string.mailto_uri; the recipients, subject and body go in the
   // standard extras.
   val emailIntent: Intent = Intent("android.intent.action.SENDTO", Uri.parse(getString(R.string.mailto_uri)));
   // EXTRA_EMAIL expects a String array, hence arrayOf even for one address.
   emailIntent.putExtra("android.intent.extra.EMAIL", arrayOf(getString(R.string.support_email)));
   emailIntent.putExtra("android.intent.extra.SUBJECT", getString(R.string.feedback_email_subject));
   emailIntent.putExtra("android.intent.extra.TEXT", body);
   emailIntent.resolveActivity(getPackageManager());

   // The chooser lets the user pick a mail app. When none exists the thrown exception is reported
   // as an ErrorEvent.
   try {
      startActivity(Intent.createChooser(emailIntent, getString(R.string.send_email_chooser)));
   } catch (e: Exception) {
      EventBus.getDefault().post(ErrorEvent(R.string.no_app_to_open));
   }
}

public fun Context.openCreateActivity() {
   startActivity(Intent(this, CreateActivityActivity::class.java));
}

public fun Context.openAppStore() {
   // getPackageInfo throws when that package is not installed. That selects the fallback URI, so
   // the second URI is used only when the package is present.
   val uri: Uri = try {
      getPackageManager().getPackageInfo(getString(R.string.app_store_package), 0);
      Uri.parse(getString(R.string.app_store_market_url));
   } catch (e: Exception) {
      Uri.parse(getString(R.string.app_store_web_url));
   }

   openUri(uri);
}

/**
 * The names and the count travel as plain extras; seeAll goes as Serializable.
 */
public fun Context.openSeeAll(seeAll: BPSeeAll, listKey: String, listName: String, itemsCount: Int) {
   val intent: Intent = Intent(this, SeeAllActivity::class.java);
   intent.putExtra("list_key_key", listKey);
   intent.putExtra("list_name_key", listName);
   intent.putExtra("items_count_key", itemsCount);
   intent.putExtra("see_all_key", seeAll as Serializable);
   startActivity(intent);
}

public fun Context.shareActivity(link: String, activityName: String) {
   // This instance is never registered or used. The broadcast goes to the class declared in the
   // manifest.
   val broadcastIntent: ShareBroadcastReceiver = ShareBroadcastReceiver();
   // This is an explicit intent to ShareBroadcastReceiver carrying SHARE_ACTIVITY as its
   // share_type.
   val pIntent: Intent = Intent(this, ShareBroadcastReceiver::class.java);
   pIntent.putExtra("share_type", ShareBroadcastReceiver.ShareType.SHARE_ACTIVITY as Serializable);
   // Flags are UPDATE_CURRENT and MUTABLE. Request code 0 with the same receiver intent reuses one
   // PendingIntent, and its extras are refreshed on each share. It must be mutable because the
   // chooser fills in the chosen component when it fires it.
   val pendingIntent: PendingIntent? = PendingIntent.getBroadcast(this, 0, pIntent, 167772160);
   // The link is formatted into the share_activity_body string resource.
   val shareBody: String = getResources().getString(R.string.share_activity_body, link);
   val intent: Intent = Intent();
   intent.setAction("android.intent.action.SEND");
   intent.putExtra("android.intent.extra.TEXT", shareBody);
   intent.setType("text/plain");
   // The IntentSender lets ShareBroadcastReceiver learn which target was picked. A null title uses
   // the system default.
   val chooser: Intent = Intent.createChooser(intent, null, pendingIntent?.getIntentSender());
   // The chooser is started instead of the SEND intent itself, so the user always picks a target.
   startActivity(chooser);
}

public fun Context.openAcademy(enterAnim: EnterAnimationRes?, exitAnim: ExitAnimationRes?) {
   val intent: Intent = Intent(this, AcademyActivity::class.java);
   if (exitAnim != null) {
      intent.putExtra("extra_exit_anim", exitAnim as Parcelable);
   }

   if (enterAnim != null) {
      startActivity(intent, ActivityOptionsCompat.makeCustomAnimation(this, enterAnim.enterAnimRes, enterAnim.exitAnimRes).toBundle());
   } else {
      startActivity(intent);
   }
}

/**
 * enterAnimRes 0 means no enter animation for the pre-31 access screen.
 */
public fun Context.openAccessScreen(enterAnimRes: Int = 0) {
   // When Bluetooth is ready no screen opens at all.
   if (!DeviceUtils.isBluetoothReady()) {
      // On API 31 and above, Bluetooth needs runtime permissions, so that flow has its own screen.
      if (Build.VERSION.SDK_INT < 31) {
         val intent: Intent = Intent(this, AccessActivity::class.java);
         // The current screen uses stay_still as its exit animation while the access screen enters
         // with enterAnimRes.
         val option: ActivityOptionsCompat = ActivityOptionsCompat.makeCustomAnimation(this, enterAnimRes, co.lanvevio.lanvevio.R.anim.stay_still);
         startActivity(intent, option.toBundle());
      } else {
         startActivity(Intent(this, BluetoothPermissionsActivity::class.java));
      }
   }

   // Marked as seen even when Bluetooth was already ready and no screen opened.
   SettingsRepository.get(this).setAccessScreenSeen(true);
}

/**
 * Launch order: enterAnim first, then a positive requestCode, then a plain start; the default -1
 * asks for no result.
 */
public fun Context.openActivityDetails(
   bpActivity: BPActivity,
   requestCode: Int = -1,
   fromHistory: Boolean = false,
   fromPlan: Boolean = false,
   subtitle: String? = null,
   enterAnim: EnterAnimationRes? = null,
   exitAnim: ExitAnimationRes? = null,
   source: String? = null
) {
   val intent: Intent = Intent(this, ActivityDetailsActivity::class.java);
   val model: ActivityDetailsModel = ActivityDetailsModel(bpActivity, subtitle);
   // fromHistory wins: when both flags are true, only the history flag is set on the model.
   if (fromHistory) {
      model.setFromHistory(true);
   } else if (fromPlan) {
      model.setFromPlan(true);
   }

   intent.putExtra("extra_activity_model", model as Parcelable);
   intent.putExtra("source", source);
   if (exitAnim != null) {
      intent.putExtra("extra_exit_anim", exitAnim as Parcelable);
   }

   // An enter animation takes priority over requestCode, so with both given no result is
   // requested.
   if (enterAnim != null) {
      startActivity(intent, ActivityOptionsCompat.makeCustomAnimation(this, enterAnim.enterAnimRes, enterAnim.exitAnimRes).toBundle());
   } else if (requestCode > 0) {
      // With a non-Activity context, a positive requestCode starts nothing, since only an Activity
      // can receive a result.
      val activity: Activity? = this as? Activity;
      if (activity != null) {
         activity.startActivityForResult(intent, requestCode);
      }
   } else {
      startActivity(intent);
   }
}

/**
 * analyticsViewId is the only required value beyond source and model; every other input is
 * optional.
 */
public fun Context.openBenchmark(
   source: BenchmarkActivity.BenchmarkSource,
   model: BenchmarkDataModel,
   workoutSummary: WorkoutSummary? = null,
   enterAnim: EnterAnimationRes? = null,
   exitAnim: ExitAnimationRes? = null,
   launcher: ActivityResultLauncher<Intent>? = null,
   analyticsViewId: String
) {
   val intent: Intent = Intent(this, BenchmarkActivity::class.java);
   intent.putExtra("benchmark_source_key", source as Serializable);
   intent.putExtra("benchmark_data_model_key", model as Serializable);
   // A null workoutSummary is stored as a null Serializable extra.
   intent.putExtra("benchmark_workout_data_model_key", workoutSummary as Serializable?);
   intent.putExtra("benchmark_analytics_view_id_key", analyticsViewId);
   if (exitAnim != null) {
      intent.putExtra("extra_exit_anim", exitAnim as Parcelable);
   }

   // An enter animation bypasses the launcher, so no result is delivered in that case.
   if (enterAnim != null) {
      startActivity(intent, ActivityOptionsCompat.makeCustomAnimation(this, enterAnim.enterAnimRes, enterAnim.exitAnimRes).toBundle());
   } else if (launcher != null) {
      launcher.launch(intent);
   } else {
      startActivity(intent);
   }
}

public fun Context.openCollection(
   bpCollection: BPCollection,
   enterAnim: EnterAnimationRes? = null,
   exitAnim: ExitAnimationRes? = null,
   requestCode: Int = 0,
   source: String? = null
) {
   val intent: Intent = Intent(this, CollectionScreenActivity::class.java);
   intent.putExtra("collection_model_key", bpCollection as Serializable);
   intent.putExtra("collection_source_key", source);
   if (exitAnim != null) {
      intent.putExtra("extra_exit_anim", exitAnim as Parcelable);
   }

   // The same precedence as activity details applies. With the default requestCode 0, a plain
   // start is used.
   if (enterAnim != null) {
      startActivity(intent, ActivityOptionsCompat.makeCustomAnimation(this, enterAnim.enterAnimRes, enterAnim.exitAnimRes).toBundle());
   } else if (requestCode > 0) {
      // As in openActivityDetails, a non-Activity context with a positive requestCode opens
      // nothing.
      val activity: Activity? = this as? Activity;
      if (activity != null) {
         activity.startActivityForResult(intent, requestCode);
      }
   } else {
      startActivity(intent);
   }
}
