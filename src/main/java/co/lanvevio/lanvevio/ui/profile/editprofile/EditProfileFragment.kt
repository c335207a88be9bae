/*
 * Shows first and last name fields, filled from the shared AccountViewModel's profile through this
 * screen's own EditProfileViewModel. On Save it writes the trimmed text back to that view model
 * and saves only when something changed. It then returns to the root through the attached
 * LoginFragmentListener. Nothing is saved, and the screen does not navigate, until a profile has
 * loaded and counts as complete.
 */
package co.lanvevio.lanvevio.ui.profile.editprofile

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.auth.HiltFragment
import app.userflow.AccountViewModel
import app.userflow.LoginFragmentListener
import co.lanvevio.lanvevio.R

/**
 * Edits the profile's names: the fields start from the loaded profile, and Save stores them
 * through EditProfileViewModel once the profile is complete, then goes back to the profile.
 */
class EditProfileFragment : HiltFragment() {

    private val viewModel: EditProfileViewModel by viewModels()
    private val accountViewModel: AccountViewModel by activityViewModels()
    /**
     * Taken from the context on attach and cleared on detach. A host that is not a
     * LoginFragmentListener leaves it null, so back and Save then do not navigate.
     */
    private var listener: LoginFragmentListener? = null
    /**
     * Set once the first profile is loaded. It guards both the form fill and Save, so pressing
     * Save before any profile arrives does nothing.
     */
    private var loaded = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as? LoginFragmentListener
    }

    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_edit_profile, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val firstName = view.findViewById<EditText>(R.id.et_first_name)
        val lastName = view.findViewById<EditText>(R.id.et_last_name)
        // The form is filled from the first profile that arrives; later updates keep the edits.
        accountViewModel.userAccountState.observe(viewLifecycleOwner) { profile ->
            if (profile != null && !loaded) {
                loaded = true
                viewModel.loadUser(profile)
                firstName.setText(viewModel.getFirstName())
                lastName.setText(viewModel.getLastName())
            }
        }
        view.findViewById<View>(R.id.iv_back).setOnClickListener { listener?.onBackToRootRequested() }
        view.findViewById<View>(R.id.tv_save).setOnClickListener {
            if (!loaded) return@setOnClickListener
            viewModel.setFirstName(firstName.text.toString().trim())
            viewModel.setLastName(lastName.text.toString().trim())
            // An incomplete profile keeps the user on this screen, with the edited names already
            // held in the view model.
            if (viewModel.isProfileComplete()) {
                if (viewModel.hasUnsavedChanges()) viewModel.saveUser()
                listener?.onBackToRootRequested()
            }
        }
    }

    companion object {
        fun newInstance() = EditProfileFragment()
    }
}
