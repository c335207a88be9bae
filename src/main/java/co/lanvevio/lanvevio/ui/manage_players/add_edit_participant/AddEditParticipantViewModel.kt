/*
 * Holds the form state for creating or editing a player or team and turns it into UserRepository
 * calls. The UI fills name, gender, yearOfBirth, interest and defaultColor, then calls
 * createPlayer, createTeam, savePlayer or saveTeam. Each of these builds a fresh payload and
 * routes it through createParticipant or saveParticipant, which stamp the avatar color and pass
 * the editing flag to the repository. model must be assigned before findSelectedParticipant runs,
 * and loadInterests must run before findInterest can match anything.
 */
package co.lanvevio.lanvevio.ui.manage_players.add_edit_participant

import android.content.Context
import android.text.TextUtils
import avatar.AvatarStrokeStyle
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.repositories.UserRepository
import co.lanvevio.lanvevio.ui.manage_players.ParticipantType
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.activity.BaseDocument
import app.activity.BaseParticipant
import app.activity.ManagedPlayer
import app.activity.PlayerName
import app.activity.TeamPlayerPayload
import app.activity.UserProfile2
import app.gating.DeviceUtils
import app.viewmodel.BaseViewModel
import org.threeten.bp.LocalDate

class AddEditParticipantViewModel(userRepository: UserRepository) : BaseViewModel(userRepository) {

    /**
     * This is lateinit, so reading it before it is assigned, as findSelectedParticipant does,
     * throws.
     */
    lateinit var model: AddEditParticipantArgs
    var gender: Int = 0
    var yearOfBirth: Int? = null
        set(value) {
            // Every assignment overwrites isUnderage, so a non-null year always resets it to
            // false. If the current year is Y, clearing a previous Y-10 gives true, and clearing
            // Y-30 gives false.
            val previous = field
            // Clearing the year marks the player underage when the previous year lies within the last 16 years
            isUnderage = value == null && LocalDate.now().getYear().let { year ->
                previous != null && previous in (year - 16)..year
            }
            field = value
        }

    /**
     * Set directly by the UI or indirectly by the yearOfBirth setter.
     */
    var isUnderage = false
    var interest: String? = null
    var defaultColor: AvatarStrokeStyle? = null
    var editing: Boolean = false
    var name: String = ""
    var interests: List<InterestItem> = emptyList()
        private set
    var participantType = ParticipantType.PLAYER
    private val gson = Gson()

    /**
     * Create a new participant under a user.
     * It will also assign @param #defaultColor color.
     * @return the id of the new participant
     */
    private fun createParticipant(
        h_: BaseDocument,
    ): String {
        // When no color was picked, the default stroke style is stored in its string form.
        h_.defaultColor = (defaultColor ?: AvatarStrokeStyle.defaultStyle()).toString()
        // A null id from the repository comes back as an empty string, so an empty result means no
        // id was returned.
        return getUserRepository().addParticipant(h_, editing) ?: ""
    }

    /**
     * Updates the participant in the DB.
     * It will also assign @param #defaultColor color.
     */
    private fun saveParticipant(
        h_: BaseDocument,
        documentId: String?
    ) {
        // documentId may be null. It is placed on the freshly built payload so the repository
        // receives the target id together with the new field values.
        h_.documentId = documentId
        h_.defaultColor = (defaultColor ?: AvatarStrokeStyle.defaultStyle()).toString()
        getUserRepository().updateParticipant(h_, editing)
    }

    fun createPlayer(): String {
        val n_ = PlayerName()
        n_.name = name
        n_.gender = gender
        // A known year is sent instead of the underage flag; the flag is sent only when no year is
        // set.
        if (yearOfBirth == null) {
            n_.isUnderage = isUnderage
        } else {
            n_.yearOfBirth = yearOfBirth!!
        }
        n_.interest = interest
        return createParticipant(n_)
    }

    /**
     * Positions 0 to 2 hold the labels for gender codes 1, 2 and 3. The label for code 0 comes
     * last, and only when it is added.
     */
    fun getGenderOptions(context: Context, a0_: ManagedPlayer?) = mutableListOf(
        UserProfile2.Gender.getString(context, 1),
        UserProfile2.Gender.getString(context, 2),
        UserProfile2.Gender.getString(context, 3),
    ).also {
        // The unselect option is offered only when no gender is set yet
        if (a0_ == null || a0_.gender == 0) {
            it.add(UserProfile2.Gender.getString(context, 0, R.string.unselect_gender))
        }
    }

    fun createTeam(): String {
        val h_ = TeamPlayerPayload()
        h_.name = name
        return createParticipant(h_)
    }

    /**
     * Deletes the given participant, if any.
     */
    fun deleteParticipant(model: BaseParticipant?) {
        if (model != null) {
            getUserRepository().deleteParticipant(model)
        }
    }

    fun findSelectedParticipant(): BaseParticipant? {
        // Searches the repository's currently cached list by pid. Returns null if that list has
        // not loaded, if no entry matches, or if more than one entry shares the pid.
        return when (model.participantType) {
            ParticipantType.PLAYER -> getUserRepository().players().value?.singleOrNull { it.pid == model.pid }
            ParticipantType.TEAM -> getUserRepository().teamsLiveData.value?.singleOrNull { it.pid == model.pid }
        }
    }

    /**
     * Returns null for an unknown key, and also before loadInterests has filled the list.
     */
    fun findInterest(key: String): InterestItem? = interests.firstOrNull {
        it.key == key
    }

    fun loadInterests(context: Context) {
        // Reads the bundled asset on every call and replaces the whole list; an empty read yields
        // an empty list.
        interests = DeviceUtils.readAsset(context, "PlayerInterests.json").let { json ->
            if (!TextUtils.isEmpty(json)) {
                // The TypeToken keeps the List element type so Gson builds InterestItem objects;
                // the !! throws if the JSON parses to null.
                gson.fromJson<List<InterestItem>>(json, object : TypeToken<List<InterestItem>>() {}.type)!!
            } else {
                emptyList()
            }
        }
    }

    fun saveTeam(documentId: String?) {
        val h_ = TeamPlayerPayload()
        h_.name = name
        return saveParticipant(h_, documentId)
    }

    fun savePlayer(documentId: String?) {
        val n_ = PlayerName()
        n_.name = name
        n_.gender = gender
        // Follows the same year-or-flag rule as createPlayer, so creating and saving store
        // matching fields.
        if (yearOfBirth == null) {
            n_.isUnderage = isUnderage
        } else {
            n_.yearOfBirth = yearOfBirth!!
        }
        n_.interest = interest
        saveParticipant(n_, documentId)
    }
}
