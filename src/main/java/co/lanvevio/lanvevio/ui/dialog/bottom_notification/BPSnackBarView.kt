/*
 * Provides the content view for a snackbar: it inflates its own layout and looks up the card,
 * title, icon and action views once. bind then fills it from a SnackBarData. The style picks the
 * card and title colors, the message fills the title, and the icon and action button appear only
 * when their resource ids are set. The action's click also runs the caller's dismiss callback. The
 * ContentViewCallback animation hooks are empty.
 */
package co.lanvevio.lanvevio.ui.dialog.bottom_notification

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import co.lanvevio.lanvevio.R
import com.google.android.material.snackbar.ContentViewCallback
import app.dialog.SnackBarData
import app.dialog.ToastStyle
import app.navigation.ViewUtils

class BPSnackBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ContentViewCallback {

    private var cardView: CardView? = null
    private var titleView: TextView? = null
    private var iconView: ImageView? = null
    private var actionView: TextView? = null

    init {
        // Inflates the layout into this ConstraintLayout; the findViewById calls below depend on
        // this happening first.
        inflate(context, R.layout.bp_snack_bar_view, this)
        cardView = this.findViewById(R.id.card_view)
        titleView = this.findViewById(R.id.title_view)
        iconView = this.findViewById(R.id.icon_view)
        actionView = this.findViewById(R.id.action_view)
    }

    /**
     * Each branch sets both the card background and the title color from fixed color resources.
     */
    private fun setColorsByType(toastStyle: ToastStyle) {
        when (toastStyle) {
            ToastStyle.LIGHT -> {
                cardView?.setCardBackgroundColor(ResourcesCompat.getColor(context.resources, R.color.black_200, null))
                titleView?.setTextColor(ResourcesCompat.getColor(context.resources, R.color.white1_000, null))
            }
            ToastStyle.DARK -> {
                cardView?.setCardBackgroundColor(ResourcesCompat.getColor(context.resources, R.color.classic_white, null))
                titleView?.setTextColor(ResourcesCompat.getColor(context.resources, R.color.black_900, null))
            }
        }
    }

    fun bind(data: SnackBarData, dismissCallback: () -> Unit) {
        setColorsByType(data.type)
        titleView?.text = data.message

        // A null iconResId hides the icon; otherwise the icon keeps the visibility set by the
        // layout.
        data.iconResId?.let { iconResId ->
            iconView?.setImageResource(iconResId)
        } ?: run {
            iconView?.let { ViewUtils.setGone(it) }
        }

        // A null btnResId hides the action view, so the snackbar then has no button.
        data.btnResId?.let { btnResId ->
            actionView?.apply {
                setText(btnResId)
                setOnClickListener {
                    // Runs the optional callback before dismissing, and the dismiss still happens
                    // when no callback is set.
                    data.btnCallback?.invoke()
                    dismissCallback()
                }
            }
        } ?: run {
            actionView?.let { ViewUtils.setGone(it) }
        }
    }

    /**
     * Both hooks are left empty, so this view adds no animation of its own when the snackbar
     * appears or disappears.
     */
    override fun animateContentIn(delay: Int, duration: Int) { }
    override fun animateContentOut(delay: Int, duration: Int) { }
}
