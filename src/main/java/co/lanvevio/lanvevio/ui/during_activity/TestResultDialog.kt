/*
 * Rebuilds its message from a PlayerDetailsRequest kept in the arguments, so a recreated dialog
 * shows the same result. ThresholdTable turns level and shuttle into a VO2 max and, with age group
 * and gender, into a named result.
 */
package co.lanvevio.lanvevio.ui.during_activity

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.gating.ThresholdTable

/**
 * Shows a player's beep test result: the level and shuttle reached, the VO2 max they give, and
 * how that compares for the player's gender and age group.
 */
class TestResultDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast expects newInstance to have stored a PlayerDetailsRequest; requireArguments
        // throws when there are no arguments.
        @Suppress("DEPRECATION")
        val request = requireArguments().getSerializable(KEY_REQUEST) as PlayerDetailsRequest
        val vo2Max = ThresholdTable.INSTANCE.convert(request.levels, request.cues)
        val result = ThresholdTable.INSTANCE.resultFor(
            request.ageGroup.group, request.gender.getSimpleString(), request.levels, request.cues
        )
        val message = buildString {
            append("Level ${request.levels}, shuttle ${request.cues}\n")
            // One decimal place, formatted in the default locale: 42.37 shows as 42.4, or as 42,4
            // where a comma is the decimal mark.
            append(String.format("VO2 max %.1f", vo2Max))
            // With a null result, the message ends after the VO2 max line.
            if (result != null) append("\n").append(result.name)
        }
        return AlertDialog.Builder(requireContext())
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .create()
    }

    companion object {
        const val TAG = "TestResultDialog"
        private const val KEY_REQUEST = "request"

        fun newInstance(request: PlayerDetailsRequest): TestResultDialog {
            return TestResultDialog().apply {
                arguments = Bundle().apply { putSerializable(KEY_REQUEST, request) }
            }
        }
    }
}
