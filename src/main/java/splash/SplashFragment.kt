/*
 * Shows a random background, then reads SplashArgs from its arguments to choose a path. The
 * signed-in path hides the main group and hands APP to the host activity at once. The signed-out
 * path fills a ViewPager2 with intro images from SplashFragmentViewModel, keeps the title,
 * subtitle and dot indicator in step with the selected page, and forwards sign-in and sign-up taps
 * to the host as SplashAction values. The host is reached only by casting the activity, so an
 * activity that is not a SplashFlowListener receives nothing.
 */
package splash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.ui.binding.SplashPagerBinding
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.initial_flow.splash.IntroPagerItemData
import co.lanvevio.lanvevio.ui.initial_flow.splash.SplashFragmentViewModel

/**
 * The first screen of the initial flow. Signed in, it only shows the splash and asks the flow to
 * go on to the app; signed out, it pages through the intro and offers sign-in and sign-up.
 */
class SplashFragment : Fragment() {

    private val viewModel: SplashFragmentViewModel by viewModels()

    /**
     * Set only between onCreateView and onDestroyView, so the fragment does not keep the view tree
     * once the view is gone.
     */
    private var binding: SplashPagerBinding? = null

    /**
     * Read at each use rather than cached, so it follows the current activity and is null when the
     * fragment is detached or the activity is not a SplashFlowListener.
     */
    private val listener get() = activity as? SplashFlowListener

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        SplashPagerBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A local non-null copy lets the page callback below use the binding without null checks.
        val binding = binding ?: return
        binding.imageView.setImageResource(viewModel.randomBackgroundRes)
        @Suppress("DEPRECATION")
        val args = requireArguments().getParcelable<SplashArgs>(KEY_ARGS)!!
        val signedOut = args.destination == SplashDestination.SIGNED_OUT
        // The main group is shown only on the signed-out path.
        binding.groupMain.isVisible = signedOut
        if (!signedOut) {
            // Signed in, the host is asked to go on to the app right away, and nothing else is set
            // up.
            listener?.handleEvent(SplashAction.APP)
            return
        }
        val items = viewModel.buildPagerItems(resources)
        binding.pager.adapter = IntroPagesAdapter(items)
        // The dot count comes from the same list the adapter shows, so page positions and dot
        // positions match.
        binding.dotIndicator.noOfPages = items.size
        binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // When a position has no item, the title, subtitle and dots stay as they were.
                val item = viewModel.getPagerItem(position) ?: return
                binding.titleText.text = item.title
                binding.subtitleText.text = item.subtitle
                binding.dotIndicator.onPageChange(position)
                // Any page listener set on the view model is told as well; with none set, nothing
                // happens.
                viewModel.pageListener?.onPageSelected(position)
            }
        })
        // The buttons are found on the root view rather than through the binding, and their taps
        // are lost while no SplashFlowListener host is attached.
        view.findViewById<View>(R.id.sign_in_button).setOnClickListener {
            listener?.handleEvent(SplashAction.SIGN_IN)
        }
        view.findViewById<View>(R.id.sign_up_button).setOnClickListener {
            listener?.handleEvent(SplashAction.SIGN_UP)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment, which outlives its view, does not hold on to the
        // destroyed view tree.
        binding = null
    }

    /** Each intro page is its image; the last page shows the logo. */
    private class IntroPagesAdapter(private val items: List<IntroPagerItemData>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(ImageView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                scaleType = ImageView.ScaleType.CENTER_CROP
            }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Logo pages always show the logo drawable; other pages show their image id, or
            // resource 0 when the id is null, which leaves the view without an image.
            val item = items[position]
            (holder.itemView as ImageView).setImageResource(
                if (item.isLogo) R.drawable.logo else item.imageResId ?: 0
            )
        }

        override fun getItemCount() = items.size
    }

    companion object {
        private const val KEY_ARGS = "splash_args"

        /**
         * The only place the arguments are set: the SplashArgs goes into the bundle under
         * KEY_ARGS, and onViewCreated reads it back.
         */
        fun newInstance(args: SplashArgs) = SplashFragment().apply {
            arguments = bundleOf(KEY_ARGS to args)
        }
    }
}
