/*
 * Turns a Notice into an announcement model and publishes it through a state flow that
 * AnnouncementDialog collects. The host assigns the three action callbacks, and the dialog invokes
 * them, treating null as doing nothing.
 */
package announcement.dialog

import androidx.core.text.HtmlCompat
import app.activity.Notice.MarketingConsent
import app.activity.Notice
import app.activity.Notice.VersionBlocked
import app.viewmodel.BaseViewModel
import co.lanvevio.lanvevio.repositories.UserRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * ViewModel for [AnnouncementDialog].
 */
class AnnouncementViewModel(
    userRepository: UserRepository
) : BaseViewModel(userRepository) {

    var mainButtonAction: (() -> Unit)? = null
    var backPressAction: (() -> Unit)? = null
    var closeAction: (() -> Unit)? = null

    /**
     * Null until the first publishResult call; the dialog throws if it is composed before then.
     */
    private var mutableUiState = MutableStateFlow<AnnouncementUiState?>(null)
    val uiState = mutableUiState.asStateFlow()

    /**
     * VersionBlocked becomes a BannerModel and MarketingConsent becomes a NoticeModel, both filled
     * with the same fields. The HTML body is parsed in legacy mode to plain text and trimmed.
     * isDismissible feeds both the close button and back/outside dismissal. Each call replaces any
     * previously published state.
     */
    fun publishResult(res: Notice) {
        when (res) {
            is VersionBlocked -> {
                val model = BannerModel(
                    title = res.headline,
                    body = HtmlCompat.fromHtml(res.body, HtmlCompat.FROM_HTML_MODE_LEGACY).trim().toString(),
                    media = res.media,
                    mainButtonText = res.cta,
                    dismissible = res.isDismissible,
                    dismissOnBackOrOutside = res.isDismissible,
                )
                mutableUiState.value = AnnouncementUiState.Success(model)
            }

            is MarketingConsent -> {
                val model = NoticeModel(
                    title = res.headline,
                    body = HtmlCompat.fromHtml(res.body, HtmlCompat.FROM_HTML_MODE_LEGACY).trim().toString(),
                    media = res.media,
                    mainButtonText = res.cta,
                    dismissible = res.isDismissible,
                    dismissOnBackOrOutside = res.isDismissible,
                )
                mutableUiState.value = AnnouncementUiState.Success(model)
            }
        }
    }
}
