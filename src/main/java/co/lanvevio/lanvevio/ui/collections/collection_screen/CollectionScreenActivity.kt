/*
 * Hosts the collection screen in one container. onCreate reads the collection and source from the
 * intent and shows CollectionScreenFragment as the root, with no back-stack entry. showCollection
 * pushes CollectionEditFragment onto the back stack and sets awaitingEdit. While that flag is set,
 * a back press on an OnConfirmListener fragment goes to its onConfirm instead of popping.
 * closeEditCollection and collectionScreenOnBackPressed pass any non-null result code to setResult
 * before navigating back.
 */
package co.lanvevio.lanvevio.ui.collections.collection_screen

import android.os.Bundle
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.collections.collection_edit.CollectionEditFragment
import co.lanvevio.lanvevio.ui.collections.collection_edit.OnConfirmListener
import com.lanvevio.blazepodnetwork.model.BPCollection
import app.ui.binding.FragmentHostBinding
import membership.HapticManager
import javax.inject.Inject
import app.navigation.replaceFragment
import app.dialog.SnackBarData
import app.dialog.ToastStyle
import app.gating.AnimationResHolder
import app.gating.AppUtils

class CollectionScreenActivity : CollectionScreenBaseActivity(), CollectionScreenView {

    @Inject
    lateinit var hapticManager: HapticManager

    private var binding: FragmentHostBinding? = null
    /**
     * True only between showCollection and closeEditCollection; onBackPressed uses it to choose
     * between confirming the edit and popping it.
     */
    private var awaitingEdit: Boolean = false

    override fun onEditDismissed() {
        showDefaultSnackBar(binding?.root, hapticManager = hapticManager)
    }

    override fun closeEditCollection(
        showSnack: Boolean,
        collectionName: String,
        integer: Int?
    ) {
        integer?.let {
            setResult(it)
        }
        // Must be cleared before onBackPressed, or that call would route to onConfirm again
        // instead of popping the edit fragment.
        awaitingEdit = false
        onBackPressed()
        // The first fragment in the list is the root collection screen. The as? cast gives null
        // for any other fragment, and the reload below is then skipped.
        val fragment = supportFragmentManager.fragments.firstOrNull() as? CollectionScreenFragment
        if (showSnack) {
            val message = getString(R.string.collection_created_success_text, collectionName)
            val iconRes = R.drawable.party
            val btnRes = R.string.collection_created_success_cta
            val style = ToastStyle.LIGHT
            showSnackBar(
                SnackBarData(
                    message = message,
                    iconRes = iconRes,
                    btnRes = btnRes,
                    type = style
                ),
                binding?.root
            )
            fragment?.reloadFirstPage()
        }
    }

    override fun showActivities(model: SnackBarData) {
        showSnackBar(
            model, binding?.root, hapticManager = hapticManager
        )
    }

    override fun onBackPressed() {
        // Only the root fragment has no back-stack entry, so back from it closes the activity.
        if (supportFragmentManager.backStackEntryCount == 0) {
            finish()
        } else {
            val last = supportFragmentManager.fragments.last()
            if (last is OnConfirmListener && awaitingEdit) {
                last.onConfirm()
            } else {
                super.onBackPressed()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FragmentHostBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        AppUtils.setLightStatusBarForActivity(this)
        // The intent must carry a BPCollection under this key, because the non-null cast below
        // throws otherwise. The source extra may be null.
        val bpCollection = intent.getSerializableExtra("collection_model_key")
        val source = intent.getStringExtra("collection_source_key")
        replaceFragment(
            R.id.container,
            CollectionScreenFragment.newInstance(bpCollection as BPCollection, source),
            addToBackStack = false
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Later calls pass binding?.root, so after destruction they receive a null root.
        this.binding = null
    }

    override fun collectionScreenOnBackPressed(integer: Int?) {
        if (integer != null) {
            setResult(integer)
        }
        onBackPressed()
    }

    override fun showCollection(bpCollection: BPCollection) {
        awaitingEdit = true
        // Added to the back stack, so a pop returns to the collection screen with the popEnter and
        // popExit animations.
        replaceFragment(
            R.id.container,
            CollectionEditFragment.newInstance(bpCollection),
            true,
            animations = AnimationResHolder(
                enter = R.anim.slide_from_bottom,
                exit = R.anim.slide_to_top,
                popEnter = R.anim.slide_to_top,
                popExit = R.anim.slide_out
            )
        )
    }

}
