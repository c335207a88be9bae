/*
 * Shows a searchable list of users in a dialog, fed from a UsersViewModel into a shared Epoxy
 * controller. onCreateView inflates the layout, and onViewCreated then runs setupSearch and
 * setupRecycler before it observes viewModel.getUsers(). Each emitted list goes to
 * handleUsersLoaded, which lets the subclass add the users, clears the loading row and rebuilds
 * the models. Subclasses must assign type before onViewCreated, because setupRecycler reads it.
 */
package co.lanvevio.lanvevio.ui.dialog.users_bottom_dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.lanvevio.lanvevio.ui.dialog.users_bottom_dialog.UsersViewModel.UsersType
import com.lanvevio.blazepodnetwork.model.BPUser
import app.ui.binding.SearchListBinding

abstract class BaseUsersDialog :  BaseUsersDialog2() {
    protected val viewModel: UsersViewModel by viewModels()
    protected var binding: SearchListBinding? = null
    /**
     * Is lateinit and read in setupRecycler, so a subclass must set it earlier (for example in
     * onCreate); reading it while unset throws UninitializedPropertyAccessException.
     */
    lateinit var type: UsersType

    protected abstract fun createListener(): UserSelectionListener?
    protected abstract fun createScrollListener(): RecyclerView.OnScrollListener
    protected abstract fun setupSearch()
    protected abstract fun addUsers(users: List<BPUser>)

    /**
     * Lives as long as the fragment, not the view, so the accumulated users survive view
     * recreation and its adapter is attached again to each new RecyclerView.
     */
    protected val usersController = UsersDialogController()

    private fun setupRecycler() {
        binding?.recyclerView?.let { recyclerView ->
            val lx = LinearLayoutManager(recyclerView.context)
            recyclerView.layoutManager = lx
            recyclerView.addOnScrollListener(createScrollListener())
            recyclerView.adapter = usersController.getAdapter()
            usersController.usersType = type
            usersController.listener = createListener()
            // Starts in the loading state so the first build shows only the loading row until the
            // view model delivers users.
            usersController.isLoading = true
            usersController.requestModelBuild()
        }
    }

    private fun handleUsersLoaded(users: List<BPUser>){
        // The subclass decides how the new list is merged into usersController.users before the
        // rebuild.
        addUsers(users)
        usersController.isLoading = false
        usersController.requestModelBuild()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = SearchListBinding.inflate(inflater, container, false)

        // Lets the dialog window shrink when the keyboard opens, so the search field and list stay
        // visible.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference once the view is gone, so the binding?. calls elsewhere simply
        // do nothing.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupSearch()
        setupRecycler()

        // Tied to viewLifecycleOwner, so the observer goes away with the view and each emission
        // rebuilds the current view only.
        viewModel.getUsers().observe(viewLifecycleOwner, ::handleUsersLoaded)
    }
}
