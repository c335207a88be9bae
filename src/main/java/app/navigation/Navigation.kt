/*
 * Activity-level counterparts of the fragment helpers, working on supportFragmentManager: fragment
 * add, replace and removal with optional animations and back stack, screen launches with slide
 * animations, alert, message and no-internet dialogs, and a share flow. The share flow logs
 * analytics, shows a loading dialog, renders through ShareToSmHelper into the window root, and in
 * the helper's callback either opens the share bottom sheet or reports an error. The screen
 * launchers pass an ExitAnimationRes under "extra_exit_anim" so that the opened screen holds the
 * reverse animation pair. Every transaction helper commits asynchronously with commit().
 */
package app.navigation

import co.lanvevio.lanvevio.R
import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.analytics.AppAnalytics
import app.gating.AnimationResHolder
import co.lanvevio.lanvevio.ui.autoconnect.AutoConnectActivity
import co.lanvevio.lanvevio.ui.custom.share_to_sm.ShareToSmBottomSheet
import co.lanvevio.lanvevio.ui.custom.share_to_sm.ShareToSmHelper
import co.lanvevio.lanvevio.ui.custom.share_to_sm.ShareToSmModel
import co.lanvevio.lanvevio.ui.referrals.ReferralsActivity
import co.lanvevio.lanvevio.ui.referrals.ReferralsType
import co.lanvevio.lanvevio.ui.web_leaderboard.WebLeaderboardActivity
import dialogs.ConfirmDialogListener
import dialogs.DialogConfig
import dialogs.AlertDialogFragment
import dialogs.LoadingDialog
import dialogs.NoInternetDialog
import leaderboard.CollectionViewModel
import app.dialog.BlockingMessageDialog
import app.dialog.MessageDialog
import androidx.activity.result.ActivityResultLauncher

/**
 * The fragment's simple class name is used both as its tag and its back-stack name, so two
 * instances of one class share a single tag.
 */
fun FragmentActivity.replaceFragment(
    containerViewId: Int,
    fragment: Fragment,
    addToBackStack: Boolean = true,
    sharedView: View? = null,
    animations: AnimationResHolder? = null,
) {
    // A fresh transaction; the shared element, animations and back stack entry must all be
    // registered before replace is added and committed at the end.
    val transaction = supportFragmentManager.beginTransaction()
    sharedView?.let {
        // The view's transitionName is used as the shared name, so it must be set on the view and
        // matched by a view in the incoming fragment.
        transaction.addSharedElement(it, sharedView.transitionName)
    }
    animations?.let {
        transaction.setCustomAnimations(
            animations.enter,
            animations.exit,
            animations.popEnter,
            animations.popExit
        )
    }
    if (addToBackStack) {
        // Without this entry, back cannot restore the replaced fragment and the pop animations
        // never play.
        transaction.addToBackStack(fragment::class.java.simpleName)
    }
    transaction.setReorderingAllowed(true)
    // replace removes every fragment currently in containerViewId before adding this one; commit()
    // throws if the activity state has already been saved.
    transaction.replace(containerViewId, fragment, fragment::class.java.simpleName).commit()
}

/**
 * Calls replaceFragment with a fixed AnimationResHolder, so a pop plays slide_in_left and
 * slide_out_right; addToBackStack still defaults to true.
 */
fun FragmentActivity.replaceFragmentForward(
    containerViewId: Int,
    fragment: Fragment,
    addToBackStack: Boolean = true,
) {
    replaceFragment(
        containerViewId = containerViewId, fragment = fragment,
        addToBackStack = addToBackStack,
        // enter, exit, pop enter and pop exit animation resources
        animations = AnimationResHolder(
            co.lanvevio.lanvevio.R.anim.slide_in_right, co.lanvevio.lanvevio.R.anim.slide_out_left,
            co.lanvevio.lanvevio.R.anim.slide_in_left, co.lanvevio.lanvevio.R.anim.slide_out_right
        )
    )
}

/**
 * Calls replaceFragment with the slide_in_bottom and slide_out_bottom resources in every slot;
 * addToBackStack defaults to true.
 */
fun FragmentActivity.replaceFragmentBackward(
    containerViewId: Int,
    fragment: Fragment,
    addToBackStack: Boolean = true,
) {
    // Unlike the forward variant, the pop animations repeat the enter and exit pair.
    replaceFragment(
        containerViewId = containerViewId, fragment = fragment,
        addToBackStack = addToBackStack,
        // enter, exit, pop enter and pop exit animation resources
        animations = AnimationResHolder(
            co.lanvevio.lanvevio.R.anim.slide_in_bottom, co.lanvevio.lanvevio.R.anim.slide_out_bottom,
            co.lanvevio.lanvevio.R.anim.slide_in_bottom, co.lanvevio.lanvevio.R.anim.slide_out_bottom
        )
    )
}

/**
 * Builds an AlertDialogFragment from a DialogConfig with the title, body, both button labels and
 * extra, and shows it on supportFragmentManager under tag. A null tag means it cannot be found
 * later with findFragmentByTag. In the signature onSecondClick comes before onFirstClick, so
 * positional callers must pass the second button's action first.
 */
fun AppCompatActivity.showAlertDialog(
    title: String?,
    body: String,
    firstBtn: String,
    secondBtn: String? = null,
    onSecondClick: (() -> Unit)? = null,
    onFirstClick: (() -> Unit)? = null,
    cancelable: Boolean = false,
    extra: String? = null,
    tag: String? = null,
) {
    AlertDialogFragment.newInstance(
        DialogConfig(title, body, firstBtn, secondBtn, extra).apply {
            // Cancelability is set on the config before the dialog is built from it.
            isCancelable = cancelable
        }
    ).apply {
        // Either click handler may be null; that button then runs no extra action.
        setListener(object : ConfirmDialogListener {
            // onConfirm is wired to the first button's lambda and onCancel to the second's.
            override fun onConfirm() {
                onFirstClick?.invoke()
            }

            override fun onCancel() {
                onSecondClick?.invoke()
            }
        })

    }.show(supportFragmentManager, tag)
}

fun AppCompatActivity.showNoInternetDialog(onRetry: (() -> Unit)? = null) {
    // This must match the tag passed to show below, or the duplicate check would never find the
    // dialog.
    val tag = "NO_INTERNET"
    // If a dialog with this tag already exists, nothing new is shown and the new onRetry is
    // dropped, so repeated failures show at most one no-internet dialog.
    if (supportFragmentManager.findFragmentByTag(tag) != null) return
    NoInternetDialog().apply {
        // With no onRetry given, the dialog keeps its own value for it.
        onRetry?.let {
            this.onRetry = it
        }
    }.show(supportFragmentManager, tag)
}

/**
 * When a launcher is passed, the result goes to that launcher's registered callback instead of
 * onActivityResult.
 */
fun Activity.startAutoConnect(launcher: ActivityResultLauncher<Intent>? = null) {
    val intent = Intent(this, AutoConnectActivity::class.java).apply {
        // SINGLE_TOP reuses the instance already on top instead of stacking a second one.
        addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
    }
    // Without a launcher, the result comes back through onActivityResult with request code 9048.
    if (launcher != null) launcher.launch(intent)
    else startActivityForResult(intent, 9048)
}

/**
 * Starts ReferralsActivity with type under "referral_type_key"; putExtra accepts type only as a
 * Parcelable or a Serializable.
 */
fun Activity.startReferrals(type: ReferralsType) {
    // The exit pair travels in the intent under "extra_exit_anim" for the started activity to read
    // when it closes; only the enter pair is applied now.
    val enter = EnterAnimationRes(co.lanvevio.lanvevio.R.anim.slide_in_right, co.lanvevio.lanvevio.R.anim.slide_out_left)
    val exit = ExitAnimationRes(co.lanvevio.lanvevio.R.anim.slide_in_left, co.lanvevio.lanvevio.R.anim.slide_out_right)
    // enterAnimRes plays on the new screen and exitAnimRes on this one.
    val options = ActivityOptionsCompat.makeCustomAnimation(this, enter.enterAnimRes, enter.exitAnimRes)
    val intent = Intent(this, ReferralsActivity::class.java).apply {
        putExtra("referral_type_key", type)
        putExtra("extra_exit_anim", exit)
    }
    startActivity(intent, options.toBundle())
}

/**
 * The same launch as startReferrals, with the CollectionViewModel put under "web_leaderboard_key"
 * for WebLeaderboardActivity.
 */
fun Activity.startWebLeaderboard(type: CollectionViewModel) {
    // Uses the same enter and exit resources as startReferrals.
    val enter = EnterAnimationRes(co.lanvevio.lanvevio.R.anim.slide_in_right, co.lanvevio.lanvevio.R.anim.slide_out_left)
    val exit = ExitAnimationRes(co.lanvevio.lanvevio.R.anim.slide_in_left, co.lanvevio.lanvevio.R.anim.slide_out_right)
    val options = ActivityOptionsCompat.makeCustomAnimation(this, enter.enterAnimRes, enter.exitAnimRes)
    val intent = Intent(this, WebLeaderboardActivity::class.java).apply {
        putExtra("web_leaderboard_key", type)
        putExtra("extra_exit_anim", exit)
    }
    startActivity(intent, options.toBundle())
}

fun FragmentActivity.clearBackStack() {
    // A null name with POP_BACK_STACK_INCLUSIVE pops every entry on the back stack; the pop is
    // queued and runs asynchronously.
    this.supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
}

fun FragmentActivity.removeFragmentByTag(tag: String?) {
    val fragment = supportFragmentManager.findFragmentByTag(tag)
    // The back stack is cleared only when a fragment with this tag exists; an unknown or null tag
    // changes nothing.
    if (fragment != null) {
        // Both the remove commit and the back stack pop are queued, and they run in this order.
        supportFragmentManager.beginTransaction().remove(fragment).commit()
        clearBackStack()
    }
}

/**
 * Unlike replaceFragment, addToBackStack defaults to false here, and add keeps any fragments
 * already in the container, putting the new one on top of them.
 */
fun FragmentActivity.addFragment(
    containerViewId: Int,
    fragment: Fragment,
    addToBackStack: Boolean = false,
    sharedView: View? = null,
    animations: AnimationResHolder? = null,
) {
    val transaction = this.supportFragmentManager.beginTransaction()
    sharedView?.let {
        transaction.addSharedElement(it, sharedView.transitionName)
    }
    animations?.run {
        transaction.setCustomAnimations(this.enter, this.exit, this.popEnter, this.popExit)
    }
    if (addToBackStack) {
        transaction.addToBackStack(fragment::class.java.simpleName)
    }
    // The class simple name is the tag, so adding a second instance of the same class gives a
    // duplicate tag.
    transaction.add(containerViewId, fragment, fragment::class.java.simpleName)
        .commit()
}

/**
 * A null tag means several message dialogs can be open at once.
 */
fun AppCompatActivity.showMessageDialog(msg: String, timeout: Long? = null) {
    val messageDialog = MessageDialog(msg, timeout)
    messageDialog.show(this.supportFragmentManager, null)
}

/**
 * Works like showMessageDialog but uses BlockingMessageDialog; with no tag, several can be open at
 * once.
 */
fun AppCompatActivity.showBlockingMessageDialog(msg: String, timeout: Long? = null) {
    val messageDialog = BlockingMessageDialog(msg, timeout)
    messageDialog.show(this.supportFragmentManager, null)
}

/**
 * Logs the share click, then renders the model and opens the share sheet for the resulting file
 * path; finishOnShare defaults to false and is passed through to the sheet.
 */
fun AppCompatActivity.startShareFlow(
    model: ShareToSmModel,
    analyticsScreenName: String,
    includeImage: Boolean,
    finishOnShare: Boolean = false,
) {
    // The click is logged before rendering, so it is recorded even when the share then fails.
    AppAnalytics.logShareScoreClickedOnShare(
        analyticsScreenName,
        model.activityId,
        model.activityType,
        model.activityName
    )


    // Shown before rendering starts and dismissed in the callback whatever the outcome.
    val loadingDialog = LoadingDialog(this)
    loadingDialog.show()

    // The whole window root is handed over as the container for rendering.
    val container = window.decorView.rootView as ViewGroup
    // The callback receives the rendered file path as a String, and the check below treats any
    // non-empty value as success.
    ShareToSmHelper.show(this, model, container) { path ->
        loadingDialog.dismiss()
        // An empty path means rendering failed: an error message is shown and logged instead of
        // the share sheet.
        if (path.isNotEmpty()) {
            // The multiplier falls back to 1 when cycleData or its multiplier is null.
            val shareSheet = ShareToSmBottomSheet.newInstance(
                path, model.activityId, model.activityName, model.activityType, includeImage,
                numberOfPlayers = model.activityModel?.multiplier ?: 1, finishOnShare
            )
            // The sheet gets includeImage and finishOnShare unchanged from the caller and is shown
            // under ShareToSmBottomSheet.TAG.
            shareSheet.show(this.supportFragmentManager, ShareToSmBottomSheet.TAG)
        } else {
            showMessageDialog(getString(R.string.generic_error_message))
            // The error is logged after the message dialog is shown, under the same screen name
            // that was used for the click log.
            AppAnalytics.logErrorShare(analyticsScreenName)
        }
    }
}
