/*
 * Fragment extension helpers for navigation: transactions on the child FragmentManager, Activity
 * launches with optional animations and results, and small dialogs. The transaction helpers build
 * one FragmentTransaction, apply an optional shared element and custom animations, then add or
 * replace the fragment under its class simple name. The Activity launchers put a model and an
 * analytics source into an Intent, store the exit animation as an extra, and then choose between
 * an animated start, a start for result, or a plain start. The dialog helpers create a dialog,
 * attach callbacks and show it on childFragmentManager, so the fragment must be attached when they
 * are called.
 */
package app.navigation

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.Fragment
import app.dialogs.ConfirmDialog
import app.dialogs.ConfirmDialogArgs
import app.dialogs.ConfirmDialogListener
import dialogs.NoInternetDialog
import app.gating.AnimationResHolder
import app.dialog.DismissableMessageDialog
import app.dialog.MessageDialog
import co.lanvevio.lanvevio.ui.collections.collection_screen.CollectionScreenActivity
import co.lanvevio.lanvevio.ui.prepare_activity.details.ActivityDetailsActivity
import co.lanvevio.lanvevio.ui.prepare_activity.details.ActivityDetailsModel
import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPActivity
import com.lanvevio.blazepodnetwork.model.BPCollection

/**
 * Adds [fragment] as a child of this fragment's child FragmentManager.
 * Uses reordering, adds to the back stack, and commits.
 */
fun Fragment.addFragment(
    containerViewId: Int,
    fragment: Fragment,
    sharedView: View? = null,
    animations: AnimationResHolder? = null
) {
    // The transaction is committed asynchronously with commit(), so it throws if called after
    // state is saved.
    childFragmentManager.beginTransaction().apply {
        // The shared element is registered under its own transitionName, so that name must be
        // non-null and matched in the target fragment.
        sharedView?.let { addSharedElement(it, it.transitionName) }
        // setCustomAnimations applies to operations added after it, so it must come before add;
        // the four values are the enter, exit, pop-enter and pop-exit resource ids.
        animations?.let {
            setCustomAnimations(
                it.enter,
                it.exit,
                it.popEnter,
                it.popExit
            )
        }
        // Lets the FragmentManager reorder and collapse the operations in this transaction
        // together with other pending ones.
        setReorderingAllowed(true)
        // The class simple name is both the tag and the back-stack name, so a second instance of
        // the same class gets a duplicate tag.
        add(containerViewId, fragment, fragment.javaClass.simpleName)
        // Popping this entry with popBackStack removes the added fragment and plays the pop
        // animations set above.
        addToBackStack(fragment.javaClass.simpleName)
    }.commit()
}

/** Convenience overload that always uses a fixed set of custom animations. */
fun Fragment.addFragmentWithAnimations(containerViewId: Int, fragment: Fragment) =
    addFragment(
        containerViewId,
        fragment,
        animations = AnimationResHolder(co.lanvevio.lanvevio.R.anim.slide_in_right, co.lanvevio.lanvevio.R.anim.slide_out_left, co.lanvevio.lanvevio.R.anim.slide_in_left, co.lanvevio.lanvevio.R.anim.slide_out_right)
    )

/** Hides the soft keyboard associated with this fragment's window. */
fun AppCompatDialogFragment.hideKeyboard(view: View) {
    // The cast throws if the fragment is not attached, because activity is then null.
    val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // A flags value of 0 puts no restriction on hiding, so the keyboard is hidden even if it was
    // shown explicitly; the view only supplies the window token.
    imm.hideSoftInputFromWindow(view.windowToken, 0)
}

/**
 * Builds a [ConfirmDialog] from the supplied parameters, wires up the
 * click listeners, and shows it on this fragment's child FragmentManager.
 */
fun Fragment.showConfirmDialog(
    title: String?,
    body: String,
    firstBtn: String,
    secondBtn: String? = null,
    onSecondClick: (() -> Unit)? = null,
    onFirstClick: (() -> Unit)? = null,
    cancelable: Boolean = false,
    showCloseButton: Boolean = true,
    dimBackground: Boolean = true,
    tag: String? = null,
    showExtra: Boolean = false,
    extraText: String? = null
) {
    // The constructor takes extraText before showExtra, which is the reverse of the function's own
    // parameter order.
    val args = ConfirmDialogArgs(title, body, firstBtn, secondBtn, extraText, showExtra).apply {
        // The cancelable flag travels inside the args object rather than being set on the dialog.
        isCancelable = cancelable
    }
    ConfirmDialog.newInstance(args).apply {
        // In the signature onSecondClick comes before onFirstClick, so positional callers must
        // pass the second button's action first; the listener then maps each button to its own
        // lambda.
        setButtonsListener(object : ConfirmDialogListener {
            override fun onFirstButton() { onFirstClick?.invoke() }
            override fun onSecondButton() { onSecondClick?.invoke() }
        })
        // The close button and dimming are set on the instance after newInstance and before show,
        // rather than through the args.
        this.setShowCloseButton(showCloseButton)
        this.setDimBackground(dimBackground)
        // A null tag is allowed, in which case the dialog cannot be found by tag later.
        show(this@showConfirmDialog.childFragmentManager, tag)
    }
}

/** Shows a "No Internet" dialog with an optional retry callback. */
fun Fragment.showNoInternetDialog(onRetry: (() -> Unit)? = null) {
    // Unlike the AppCompatActivity version, this does not look for an existing "NO_INTERNET"
    // dialog first, so repeated calls can show several.
    NoInternetDialog().apply {
        // Without a callback, the dialog is shown with no retry action set.
        onRetry?.let { this.onRetry = it }
    }.show(childFragmentManager, "NO_INTERNET")
}

/**
 * Runs [onConnected] if internet is available, otherwise shows the
 * no-internet dialog with [onNoInternet] as its retry callback.
 */
fun Fragment.runIfConnected(
    onConnected: (() -> Unit)? = null,
    onNoInternet: (() -> Unit)? = null
) {
    // When there is no connection, onNoInternet is not run now; it only becomes the dialog's retry
    // action.
    if (BPNetwork.instance.hasInternetConnection())
        // The connection is checked once, at call time; when connected, a null onConnected means
        // nothing happens.
        onConnected?.invoke()
    else
        showNoInternetDialog(onNoInternet)
}

/** Pops the top entry from this fragment's child FragmentManager back stack. */
fun Fragment.popBackStack() = childFragmentManager.popBackStack()

/**
 * Replaces the current fragment in [containerId] with [fragment]
 * inside this fragment's child FragmentManager.
 */
fun Fragment.replaceFragment(
    containerId: Int,
    fragment: Fragment,
    sharedView: View? = null,
    animations: AnimationResHolder? = null
) {
    // Unlike addFragment, this never calls setReorderingAllowed; replace removes every fragment
    // now in containerId and adds the new one under its class simple name.
    childFragmentManager.beginTransaction().apply {
        sharedView?.let { addSharedElement(it, it.transitionName) }
        animations?.let {
            setCustomAnimations(it.enter, it.exit, it.popEnter, it.popExit)
        }
        // This is not added to the back stack, and commitAllowingStateLoss can lose the change if
        // state has already been saved.
        replace(containerId, fragment, fragment.javaClass.simpleName)
    }.commitAllowingStateLoss()
}


/**
 * Opens [ActivityDetailsActivity] for the given activity model.
 * Supports optional edit mode, preview mode, enter/exit animations, and analytics source.
 */
fun Fragment.openActivityDetails(
    bpActivity: BPActivity,
    requestCode: Int = -1,
    isEdit: Boolean = false,
    isPreview: Boolean = false,
    source: String? = null,
    animEnter: EnterAnimationRes? = null,
    animExit: ExitAnimationRes? = null,
    analyticsSource: String? = null
) {
    // requireContext throws IllegalStateException when the fragment is not attached, so this must
    // be called while attached.
    Intent(requireContext(), ActivityDetailsActivity::class.java).apply {
        // The whole model goes in one extra under "extra_activity_model"; putExtra accepts it only
        // as a Parcelable or a Serializable.
        putExtra("extra_activity_model", ActivityDetailsModel(bpActivity, source).apply {
            // Edit takes precedence: when isEdit is true, isPreview is ignored.
            if (isEdit)
                this.isEdit = true
            else if (isPreview)
                this.isPreview = true
        })
        // This is the analytics source, separate from the source inside the model; a null value is
        // still written as an extra.
        putExtra("source", analyticsSource)
        // The exit animation is passed as an extra so the opened Activity can apply it when it
        // closes.
        animExit?.let { putExtra("extra_exit_anim", it) }
        // When enter animations are given, the Activity always starts without a result and
        // requestCode is ignored.
        animEnter?.let {
            val options = ActivityOptionsCompat
                .makeCustomAnimation(requireContext(), it.enterAnimRes, it.exitAnimRes)
            // The options bundle plays it.enterAnimRes on the new Activity and it.exitAnimRes on
            // this one.
            startActivity(this, options.toBundle())
            // Since let is inline, this return leaves openActivityDetails itself, not just the
            // lambda, and so skips the requestCode branch below.
            return
        }
        // Only a positive requestCode requests a result. The default of -1 starts the Activity
        // normally.
        if (requestCode > 0)
            // The result comes back to this fragment's onActivityResult with the same requestCode.
            startActivityForResult(this, requestCode)
        else
            startActivity(this)
    }
}

/**
 * Opens [CollectionScreenActivity] for the given collection.
 */
fun Fragment.openCollectionScreen(
    bpCollection: BPCollection,
    animEnter: EnterAnimationRes?=null,
    animExit: ExitAnimationRes?=null,
    requestCode: Int = 0,
    analyticsSource: String? = null
) {
    // Follows the same launch pattern as openActivityDetails, but the collection is put directly
    // as its own extra with no wrapping model.
    Intent(requireContext(), CollectionScreenActivity::class.java).apply {
        putExtra("collection_model_key", bpCollection)
        putExtra("collection_source_key", analyticsSource)
        animExit?.let { putExtra("extra_exit_anim", it) }
        animEnter?.let {
            val options = ActivityOptionsCompat
                .makeCustomAnimation(requireContext(), it.enterAnimRes, it.exitAnimRes)
            startActivity(this, options.toBundle())
            // As in openActivityDetails, this returns from the whole function, so an animated
            // start never asks for a result.
            return
        }
        // The default requestCode of 0 also starts the Activity normally, without a result.
        if (requestCode > 0)
            startActivityForResult(this, requestCode)
        else
            startActivity(this)
    }
}

/**
 * Shows a [MessageDialog] with the given [msg] text and optional [delay].
 */
fun Fragment.showMessage(msg: String, delay: Long? = null) {
    // A null delay is passed straight through to MessageDialog.
    MessageDialog(msg, delay).show(childFragmentManager, null)
}

/**
 * Shows a [DismissableMessageDialog] with the given [msg] text,
 * optional [delay] and [canDismiss] flag.
 */
fun Fragment.showDismissableMessage(msg: String, delay: Long? = null, canDismiss: Boolean = false) {
    // canDismiss defaults to false, and as in showMessage no tag is used, so several of these
    // dialogs can be open at once.
    DismissableMessageDialog(msg, delay, canDismiss).show(childFragmentManager, null)
}
