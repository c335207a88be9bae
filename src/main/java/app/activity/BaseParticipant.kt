/*
 * Builds a participant from a BaseDocument by copying its document id, uid and name, and by
 * turning its stored color text into an AvatarStrokeStyle. Subclasses supply the participant type
 * and the collection path.
 */
package app.activity

import co.lanvevio.lanvevio.ui.manage_players.ParticipantType
import avatar.AvatarStrokeStyle

abstract class BaseParticipant(participantSM: BaseDocument) {
    var pid: String? = null
    var uid: String? = null
    var defaultColor: AvatarStrokeStyle? = null
    var name: String? = null
    var isDefault = false
    var isGuest = false

    init {
        pid = participantSM.documentId
        uid = participantSM.uid
        // If valueOf rejects the color text, or the text is null, the participant gets the default
        // style instead of failing to build.
        try {
            defaultColor = AvatarStrokeStyle.valueOf(participantSM.defaultColor)
        } catch (e: IllegalArgumentException) {
            defaultColor = AvatarStrokeStyle.default()
        } catch(npe: NullPointerException) {
            defaultColor = AvatarStrokeStyle.default()
        }

        name = participantSM.name
    }

    abstract val type: ParticipantType
    abstract fun collectionPath(): String

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is BaseParticipant) return false

        // Equality compares only pid, name and defaultColor, and hashCode hashes the same three.
        if (pid != other.pid || name != other.name || defaultColor != other.defaultColor) return false
        return true
    }

    override fun hashCode(): Int {
        // A null field hashes as 0 through Kotlin's nullable hashCode, so a participant with no
        // pid or name still hashes.
        var result = pid.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + defaultColor.hashCode()
        return result
    }

    /**
     * Changing pid changes equals and hashCode, so a participant already stored as a hash key
     * would no longer be found.
     */
    fun setIds(pid: String?, uid: String?) {
        this.pid = pid
        this.uid = uid
    }
}
