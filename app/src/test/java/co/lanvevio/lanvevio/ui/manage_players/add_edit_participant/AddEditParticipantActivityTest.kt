/*
 * Drives the add and edit participant screen through its views and checks the players and teams
 * held by the object that ContentSession.signUp returns. Each screen opens with
 * AddEditParticipantArgs under the "extra_model" extra. Clicks and text changes post work to the
 * main looper, so every action is followed by idle() before a result is read. Teams are created
 * through the view model from DetailBarBinding.graph, then edited and deleted through the screen
 * as players are. The second test checks how isUnderage follows yearOfBirth when the year is
 * cleared.
 */
package co.lanvevio.lanvevio.ui.manage_players.add_edit_participant

import android.content.Intent
import android.os.Looper
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import co.lanvevio.lanvevio.ContentSession
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.manage_players.ManageParticipantsActivity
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
import org.robolectric.shadows.ShadowDialog

/** Manage players: a player is added through the screen (an empty name refused), edited and removed; a team too. */
@RunWith(RobolectricTestRunner::class)
class AddEditParticipantActivityTest {

    /**
     * Runs the main looper's queued tasks, so LiveData posts and click handlers have finished
     * before the next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Builds the screen with its intent and takes it through create, start and resume before
     * returning it.
     */
    private fun open(args: AddEditParticipantArgs) = Robolectric.buildActivity(AddEditParticipantActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), AddEditParticipantActivity::class.java).putExtra("extra_model", args)).setup().get()

    private fun typeName(activity: AddEditParticipantActivity, name: String) {
        activity.findViewById<EditText>(R.id.etName).setText(name)
        idle()
    }

    /**
     * Collects the text of every TextView under view, depth first; views that are neither text nor
     * groups add nothing.
     */
    private fun texts(view: android.view.View): List<String> = when (view) {
        is android.widget.TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun addEditAndRemovePlayersAndTeams() {
        val users = ContentSession.signUp()
        val add = open(AddEditParticipantArgs(AddEditMode.ADD, null, ParticipantType.PLAYER))
        // In ADD mode the first step is passed with this button before the name field and the save
        // button are used.
        add.findViewById<android.view.View>(R.id.detailText).performClick() // Next
        idle()
        val save = add.findViewById<android.view.View>(R.id.titleText) // Save
        // A name made only of spaces keeps save disabled, so it counts as empty.
        typeName(add, "   ")
        assertFalse(save.isEnabled)
        typeName(add, "Noa")
        assertTrue(save.isEnabled)
        save.performClick()
        idle()
        // The saved player's id comes back on the result intent under "result_pid" and is used to
        // find the player in the list.
        val pid = shadowOf(add).resultIntent.getStringExtra("result_pid")!!
        assertEquals("Noa", users.players().value!!.single { it.pid == pid }.name)

        val edit = open(AddEditParticipantArgs(AddEditMode.EDIT, pid, ParticipantType.PLAYER))
        assertEquals("Noa", edit.findViewById<EditText>(R.id.etName).text.toString())
        typeName(edit, "Noa B")
        edit.findViewById<android.view.View>(R.id.titleText).performClick()
        idle()
        assertEquals("Noa B", users.players().value!!.single { it.pid == pid }.name)
        // A fresh list screen reads the same users object, so the edited name must show there.
        val list = Robolectric.buildActivity(ManageParticipantsActivity::class.java).setup().get()
        idle()
        assertTrue(texts(list.window.decorView).contains("Noa B")) // the players list shows it

        val viewModel = DetailBarBinding.graph.get(AddEditParticipantViewModel::class.java)
        viewModel.name = "Reds"
        // createTeam returns the new team's id, which the steps below use as they use the player
        // id.
        val team = viewModel.createTeam()
        idle()
        assertTrue(users.teamsLiveData.value!!.any { it.pid == team && it.name == "Reds" })
        val editTeam = open(AddEditParticipantArgs(AddEditMode.EDIT, team, ParticipantType.TEAM))
        typeName(editTeam, "Blues")
        editTeam.findViewById<android.view.View>(R.id.titleText).performClick()
        idle()
        assertEquals("Blues", users.teamsLiveData.value!!.single { it.pid == team }.name)

        // The player and the team go through the same delete path. The delete button opens a
        // confirmation dialog, and its positive button removes the participant and closes the
        // screen.
        for ((id, type) in listOf(pid to ParticipantType.PLAYER, team to ParticipantType.TEAM)) {
            val remove = open(AddEditParticipantArgs(AddEditMode.EDIT, id, type))
            remove.findViewById<android.view.View>(R.id.statusText).performClick() // Delete
            idle()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            idle()
            assertTrue(remove.isFinishing)
        }
        assertFalse(users.players().value!!.any { it.pid == pid })
        assertFalse(users.teamsLiveData.value!!.any { it.pid == team })
    }

    @Test
    fun clearingYearOfBirthKeepsUnderageOnlyForRecentYears() {
        val viewModel = DetailBarBinding.graph.get(AddEditParticipantViewModel::class.java)
        val year = org.threeten.bp.LocalDate.now().year
        viewModel.yearOfBirth = year - 10
        assertFalse(viewModel.isUnderage)
        // Clearing the year after a recent one makes isUnderage true.
        viewModel.yearOfBirth = null
        assertTrue(viewModel.isUnderage)
        viewModel.yearOfBirth = year - 30
        // Clearing it after a year thirty back leaves isUnderage false, so what a cleared year
        // gives depends on the year set before it.
        viewModel.yearOfBirth = null
        assertFalse(viewModel.isUnderage)
    }
}
