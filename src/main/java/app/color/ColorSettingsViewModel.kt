/*
 * Tracks the participant whose avatar stroke color is being edited, starting with the repository's
 * current user. selectParticipant switches that target. selectColor always stores the choice in
 * selectedColor. When persist is true and a participant is set, selectColor also writes the color
 * through the repository and logs a profile-field change if the target equals a fresh
 * currentUser() read, or a participant-color change otherwise.
 */
package app.color

import android.support.v4.media.session.b_2
import androidx.lifecycle.MutableLiveData
import app.activity.BaseParticipant
import app.analytics.AppAnalytics
import co.lanvevio.lanvevio.repositories.UserRepository
import settings.ColorSettingsHost
import avatar.AvatarStrokeStyle

class ColorSettingsViewModel(private val userRepository: UserRepository) : ColorSettingsHost {

    private var userColor: BaseParticipant? = userRepository.currentUser()

    private var state = ColorSettingsState(null)

    /**
     * Falls back to the default style when no participant is selected or its defaultColor is null.
     */
    override val colorOrDefault: AvatarStrokeStyle
        get() = userColor?.defaultColor ?: AvatarStrokeStyle.defaultStyle()

    var selectedColor: AvatarStrokeStyle? = null

    override fun selectColor(color: AvatarStrokeStyle, persist: Boolean) {
        selectedColor = color
        if (persist) {
            userColor?.let { participant ->
                userRepository.updateParticipantColor(participant, color)
                if (userRepository.currentUser() == userColor) {
                    AppAnalytics.logUserProfileFieldChanged("default_color")
                } else {
                    userColor?.let { AppAnalytics.logParticipantColorChanged(it.type) }
                }
            }
        }
    }

    fun selectParticipant(participant: BaseParticipant?) {
        userColor = participant
    }

    private val sessionLifecycle = MutableLiveData<Any?>()

    init {
        b_2.a(sessionLifecycle.getValue())
    }
}
