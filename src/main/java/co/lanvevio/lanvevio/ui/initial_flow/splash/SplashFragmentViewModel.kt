/*
 * Picks one background image for the splash screen and builds the intro pager pages for the
 * current app flavor. buildPagerItems fills the pagerItems field, and getPagerItem only reads that
 * field, so the pager must call buildPagerItems before asking for any page. Page titles and
 * subtitles come from the Resources passed in, so the text follows that caller's locale.
 */
package co.lanvevio.lanvevio.ui.initial_flow.splash

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import co.lanvevio.lanvevio.App
import co.lanvevio.lanvevio.R
import kotlin.random.Random

class SplashFragmentViewModel : ViewModel() {

    private val backgroundResIds = intArrayOf(
        R.drawable.bg_01,
        R.drawable.bg_02,
        R.drawable.bg_03,
        R.drawable.bg_04,
        R.drawable.bg_05,
        R.drawable.bg_06,
        R.drawable.bg_07
    )

    /**
     * Chosen once when the view model is created, so the same background stays for as long as this
     * view model lives, including across configuration changes.
     */
    val randomBackgroundRes = backgroundResIds[Random.nextInt(0, backgroundResIds.lastIndex)]

    var pageListener: PageListener? = null
    private var pagerItems: List<IntroPagerItemData>? = null

    /**
     * Returns null until buildPagerItems has run; after that, a position outside the built list
     * throws from List.get instead of returning null.
     */
    fun getPagerItem(position: Int) = pagerItems?.get(position)

    /**
     * Stores the list for getPagerItem and also returns it. LANVEVIO yields five pages and
     * BLAZEWALL yields one, so callers should size the pager from the returned list.
     */
    fun buildPagerItems(resources: Resources): List<IntroPagerItemData> {
        val flavor = App.getFlavor()

        when (flavor) {
            // The last of these five pages has no image and sets isLogo, so its layout has to cope
            // with an absent imageResId.
            App.Flavor.LANVEVIO -> pagerItems = listOf(
                IntroPagerItemData(
                    type = IntroPagerItemData.Type.TYPE_FOLLOW_YOUR_INSTINCTS,
                    title = resources.getString(R.string.follow_your_instincts),
                    subtitle = resources.getString(R.string.maximize_your_activities_with_the_worlds_leading_pro_level_flash_reflex_training_system),
                    imageResId = R.drawable.bg_first_page_background
                ),
                IntroPagerItemData(
                    type = IntroPagerItemData.Type.TYPE_SETUP_PODS,
                    title = resources.getString(R.string.set_up),
                    subtitle = resources.getString(R.string.connect_your_pods_yo_the_bp_app_and_take_control),
                    imageResId = R.drawable.content_splash_pager_image_2
                ),
                IntroPagerItemData(
                    type = IntroPagerItemData.Type.TYPE_TRAIN,
                    title = resources.getString(R.string.train),
                    subtitle = resources.getString(R.string.choose_a_predefined_reaction_training_or_create_your_own),
                    imageResId = R.drawable.content_splash_pager_image_3
                ),
                IntroPagerItemData(
                    type = IntroPagerItemData.Type.TYPE_TRACK,
                    title = resources.getString(R.string.track),
                    subtitle = resources.getString(R.string.monitor_live_data_and_track_results_and_progress),
                    imageResId = R.drawable.content_splash_pager_image_4
                ),
                IntroPagerItemData(
                    type = IntroPagerItemData.Type.TYPE_SOCIAL_MEDIA,
                    title = resources.getString(R.string.the_blaepod_experience),
                    subtitle = resources.getString(R.string.discover_the_lanvevio_experience),
                    isLogo = true
                )
            )
            App.Flavor.BLAZEWALL -> pagerItems = listOf(
                IntroPagerItemData(
                    type = IntroPagerItemData.Type.TYPE_BLAZEWALL,
                    title = resources.getString(R.string.reactive_intelligence_wall),
                    subtitle = resources.getString(R.string.blazewall_splash_body),
                    imageResId = R.drawable.blazewall_splash_image
                )
            )
            else -> {}
        }

        // For a flavor with no branch, the field keeps any list built by an earlier call; if none
        // was built yet, the !! throws a NullPointerException.
        return pagerItems!!
    }

}
