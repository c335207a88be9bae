package co.lanvevio.lanvevio.ui.manage_players.add_edit_participant

import android.content.Intent
import android.os.Looper
import android.widget.EditText
import co.lanvevio.lanvevio.ContentSession
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.manage_players.ParticipantType
import di.DetailBarBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Manage players: a player is added through the screen (an empty name refused), edited and removed; a team too. */
@RunWith(RobolectricTestRunner::class)
class AddEditParticipantActivityTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun open(args: AddEditParticipantArgs) = Robolectric.buildActivity(AddEditParticipantActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), AddEditParticipantActivity::class.java).putExtra("extra_model", args)).setup().get()

    private fun typeName(activity: AddEditParticipantActivity, name: String) {
        activity.findViewById<EditText>(R.id.etName).setText(name)
        idle()
    }

    @Test
    fun addEditAndRemovePlayersAndTeams() {
        val users = ContentSession.signUp()
        val add = open(AddEditParticipantArgs(AddEditMode.ADD, null, ParticipantType.PLAYER))
        add.findViewById<android.view.View>(R.id.detailText).performClick() // Next
        idle()
        val save = add.findViewById<android.view.View>(R.id.titleText) // Save
        typeName(add, "   ")
        assertFalse(save.isEnabled)
        typeName(add, "Noa")
        assertTrue(save.isEnabled)
        save.performClick()
        idle()
        val pid = shadowOf(add).resultIntent.getStringExtra("result_pid")!!
        assertEquals("Noa", users.players().value!!.single { it.pid == pid }.name)

        val edit = open(AddEditParticipantArgs(AddEditMode.EDIT, pid, ParticipantType.PLAYER))
        assertEquals("Noa", edit.findViewById<EditText>(R.id.etName).text.toString())
        typeName(edit, "Noa B")
        edit.findViewById<android.view.View>(R.id.titleText).performClick()
        idle()
        assertEquals("Noa B", users.players().value!!.single { it.pid == pid }.name)

        val viewModel = DetailBarBinding.graph.get(AddEditParticipantViewModel::class.java)
        viewModel.name = "Reds"
        val team = viewModel.createTeam()
        idle()
        assertTrue(users.teamsLiveData.value!!.any { it.pid == team && it.name == "Reds" })
        viewModel.deleteParticipant(users.players().value!!.single { it.pid == pid })
        idle()
        assertFalse(users.players().value!!.any { it.pid == pid })
    }

    @Test
    fun clearingYearOfBirthKeepsUnderageOnlyForRecentYears() {
        val viewModel = DetailBarBinding.graph.get(AddEditParticipantViewModel::class.java)
        val year = org.threeten.bp.LocalDate.now().year
        viewModel.yearOfBirth = year - 10
        assertFalse(viewModel.isUnderage)
        viewModel.yearOfBirth = null
        assertTrue(viewModel.isUnderage)
        viewModel.yearOfBirth = year - 30
        viewModel.yearOfBirth = null
        assertFalse(viewModel.isUnderage)
    }
}
