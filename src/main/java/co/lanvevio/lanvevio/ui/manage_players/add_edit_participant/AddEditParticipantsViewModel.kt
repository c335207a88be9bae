/*
 * Holds the add/edit form state for a player or team and turns it into drafts for the user
 * repository. The UI writes into the mutable fields. Each create or update method copies those
 * fields into a new PlayerDraft or TeamDraft, and a shared helper stamps the colour before calling
 * the repository. Setting a year of birth clears the underage flag. Interests must be loaded
 * before findInterest can match anything.
 */
package co.lanvevio.lanvevio.ui.manage_players.add_edit_participant

import co.lanvevio.lanvevio.repositories.UserRepository
import android.content.Context
import android.text.TextUtils
import json.Gson
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.manage_players.ParticipantType
import com.google.gson.reflect.TypeToken
import base.BaseViewModel
import util.AssetReader
import color.ColorValue
import time.CurrentDate
import data.Participant
import data.ParticipantDraft
import data.Player
import data.PlayerDraft
import data.TeamDraft
import data.UserProfile

class AddEditParticipantsViewModel(userRepository: UserRepository) : BaseViewModel(userRepository) {

    /**
     * Must be assigned before findSelectedParticipant runs; reading it earlier throws.
     */
    lateinit var model: ParticipantModel

    private val gson = Gson()
    var interests: List<InterestOption> = listOf()
    var participantType = ParticipantType.PLAYER
    var yearOfBirth: Int? = null
        set(value) {
            // Clearing the year keeps the player underage only if the previous year lies within the last 16 years
            underage = if (value == null) {
                val currentYear = CurrentDate.now().year
                // With the current year as C, a previous year of C-10 gives true and C-20 gives
                // false; a previous null falls outside the range and gives false.
                field in (currentYear - 16..currentYear)
            } else false
            // Assigned only after the check, because the check must read the year being replaced.
            field = value
        }
    var gender = 0
    var interest: String? = null
    var underage = false
    var selectedColor: ColorValue? = null
    var isEditMode = false
    var name: String = ""

    private fun createParticipant(draft: ParticipantDraft): String {
        // A null selection falls back to the default colour, so a stored participant always
        // carries a colour string.
        draft.defaultColor = selectedColor?.toString() ?: ColorValue.defaultColor().toString()
        return getUserRepository().addParticipant(draft, isEditMode)
    }

    private fun updateParticipant(draft: ParticipantDraft, documentId: String) {
        draft.documentId = documentId
        // Same colour fallback as in createParticipant; the documentId tells the repository which
        // record to change.
        draft.defaultColor = selectedColor?.toString() ?: ColorValue.defaultColor().toString()
        getUserRepository().updateParticipant(draft, isEditMode)
    }

    fun createPlayer(): String {
        val draft = PlayerDraft()
        draft.name = name
        draft.gender = gender
        val year = yearOfBirth
        // Only one of the two values goes into the draft: the underage flag when no year is known,
        // otherwise the year alone.
        if (year == null) {
            draft.isUnderage = underage
        } else {
            draft.yearOfBirth = year
        }
        draft.interest = interest
        return createParticipant(draft)
    }

    fun updatePlayer(documentId: String) {
        val draft = PlayerDraft()
        draft.name = name
        draft.gender = gender
        val year = yearOfBirth
        if (year == null) {
            draft.isUnderage = underage
        } else {
            draft.yearOfBirth = year
        }
        draft.interest = interest
        updateParticipant(draft, documentId)
    }

    fun createTeam(): String {
        val draft = TeamDraft()
        draft.name = name
        return createParticipant(draft)
    }

    fun updateTeam(documentId: String) {
        val draft = TeamDraft()
        draft.name = name
        updateParticipant(draft, documentId)
    }

    fun removeParticipant(participant: Participant?) {
        // A null participant is ignored and the repository is not called.
        participant?.also { getUserRepository().deleteParticipant(it) }
    }

    fun isUnderage(): Boolean = underage

    fun genderOptions(context: Context, player: Player?): List<String> {
        val list = mutableListOf(
            UserProfile.Gender.getString(context, 1),
            UserProfile.Gender.getString(context, 2),
            UserProfile.Gender.getString(context, 3)
        )
        // The "choose" placeholder is appended fourth only when no gender is set yet, so the first
        // three entries stay in the order of gender codes 1 to 3.
        if (player == null || player.gender == 0) {
            list.add(UserProfile.Gender.getString(context, 0, R.string.choose))
        }
        return list
    }

    fun findSelectedParticipant(): Participant? {
        return when (model.type) {
            // Yields null when the list is not loaded, has no match, or has more than one match.
            ParticipantType.PLAYER -> getUserRepository().getPlayers().value?.filter { it.pid == model.participantId }?.singleOrNull()
            ParticipantType.TEAM -> getUserRepository().getTeams().value?.filter { it.pid == model.participantId }?.singleOrNull()
        }
    }

    fun findInterest(key: String) = interests.firstOrNull { it.key == key }

    fun loadInterests(context: Context) {
        val interestsJson = AssetReader.readAssetFile(context, "PlayerInterests.json")
        // An empty or null asset leaves the list empty rather than calling the parser.
        interests = if (!TextUtils.isEmpty(interestsJson)) {
            // The anonymous TypeToken subclass keeps the List element type, so the parser builds
            // InterestOption items.
            gson.fromJson(interestsJson, object : TypeToken<List<InterestOption>>() {}.type)
        } else listOf()
    }
}
