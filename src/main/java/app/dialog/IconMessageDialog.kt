package app.dialog

import co.lanvevio.lanvevio.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.navigation.ViewUtils
import app.ui.binding.CardItemBinding

/**
 * Message dialog that also shows an icon and a fixed subtitle text, with an optional alternate theme.
 */
class IconMessageDialog(
    msg: String, durationMillis: Long? = null, private val alternateTheme: Boolean = false
) : MessageDialog(msg, durationMillis) {
    /**
     * Retrieves the theme for the dialog. It uses the value from the field `alternateTheme` to determine the theme.
     *
     * @return The theme resource id. If `alternateTheme` is true, it returns `R.style.BPDialogAltStyle`.
     * Otherwise, it returns `R.style.BPDialogStyle`.
     */
    override fun getTheme(): Int {
        // The alternate flag only swaps the style; layout and behaviour are the same.
        return if (alternateTheme) R.style.BPDialogAltStyle else R.style.BPDialogStyle
    }

    private var binding: CardItemBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = CardItemBinding.inflate(inflater, container, false)
        // The parent's onViewCreated looks up R.id.message inside this root, so the card layout
        // must contain a TextView with that id.
        return binding?.root
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The parent sets the message and schedules the dismiss. On a restore it dismisses and
        // returns, but the two lines below still run.
        super.onViewCreated(view, savedInstanceState)
        binding?.image?.let { ViewUtils.setVisible(it) }
        binding?.subtitleText?.setText(R.string.error_message__message_send_failed)
    }
}
