package co.lanvevio.lanvevio.ui.dialog.announcement_dialog

import co.lanvevio.lanvevio.repositories.UserRepository
import androidx.core.text.HtmlCompat
import c8.AnnouncementContent
import c8.AnnouncementState
import co.StringUtils
import g9.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import y6.Resource

/**
 * ViewModel for marketing consent & version-block announcements.
 */
class AnnouncementDialogViewModel(userRepository: UserRepository) : BaseViewModel(userRepository) {

    /**
     * Starts as null, so observers get no announcement until showAnnouncement is called with a
     * handled resource.
     */
    private var mutableState = MutableStateFlow<AnnouncementState?>(null)
    val state: StateFlow<AnnouncementState?> = mutableState.asStateFlow()

    /**
     * The three callbacks are kept here rather than in the dialog, so they can still be read when
     * the dialog view is rebuilt, since the view model outlives the view.
     */
    private var onPrimaryAction: (() -> Unit)? = null
    private var onSecondaryAction: (() -> Unit)? = null
    private var onDismissAction: (() -> Unit)? = null

    /**
     * Set the action called when the primary action is clicked
     *
     * @param callback the action to be called
     */
    fun setPrimaryAction(callback: (() -> Unit)?) {
        onPrimaryAction = callback
    }

    /**
     * Get the action called when the primary action is clicked
     *
     * @return the action to be called
     */
    fun getPrimaryAction(): (() -> Unit)? {
        return onPrimaryAction
    }

    /**
     * Set the action called when the secondary action is clicked
     *
     * @param callback the action to be called
     */
    fun setSecondaryAction(callback: (() -> Unit)?) {
        onSecondaryAction = callback
    }

    /**
     * Get the action called when the secondary action is clicked
     *
     * @return the action to be called
     */
    fun getSecondaryAction(): (() -> Unit)? {
        return onSecondaryAction
    }

    /**
     * Set the action called when the dismiss action is clicked
     *
     * @param callback the action to be called
     */
    fun setDismissAction(callback: (() -> Unit)?) {
        onDismissAction = callback
    }

    /**
     * Get the action called when the dismiss action is clicked
     *
     * @return the action to be called
     */
    fun getDismissAction(): (() -> Unit)? {
        return onDismissAction
    }

    /**
     * Resource types other than the two matched leave the state unchanged. Both branches turn the
     * HTML body into plain text and trim the leading and trailing whitespace that fromHtml can
     * leave, for example the trailing newline after a closing paragraph.
     */
    fun showAnnouncement(res: Resource) {
        // isCurrentlyConsented is filled from res.isDismissible in both branches, so the two flags
        // always hold the same value.
        when (res) {
            is Resource.MarketingConsentResource -> mutableState.value =
                AnnouncementState.Loaded(
                    AnnouncementContent.Marketing(
                        headline = res.headline,
                        body = StringUtils.trim(
                            HtmlCompat.fromHtml(res.body, HtmlCompat.FROM_HTML_MODE_LEGACY)
                        ).toString(),
                        media = res.media,
                        cta = res.cta,
                        isDismissible = res.isDismissible,
                        isCurrentlyConsented = res.isDismissible
                    )
                )
            is Resource.VersionBlockResource -> mutableState.value =
                AnnouncementState.Loaded(
                    AnnouncementContent.VersionBlock(
                        headline = res.headline,
                        body = StringUtils.trim(
                            HtmlCompat.fromHtml(res.body, HtmlCompat.FROM_HTML_MODE_LEGACY)
                        ).toString(),
                        media = res.media,
                        cta = res.cta,
                        isDismissible = res.isDismissible,
                        isCurrentlyConsented = res.isDismissible
                    )
                )
        }
    }
}
