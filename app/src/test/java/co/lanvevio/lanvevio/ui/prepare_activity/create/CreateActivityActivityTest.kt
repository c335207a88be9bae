package co.lanvevio.lanvevio.ui.prepare_activity.create

import android.app.Activity
import android.view.View
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.makeMeasureSpec
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.activity.save.SaveActivityFragment
import app.activity.save.SaveOptionsDialog
import app.navigation.openCreateActivity
import co.lanvevio.lanvevio.ContentSession
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.main.MainActivity
import co.lanvevio.lanvevio.ui.views.carousel_recycler_view.CarouselRecyclerview
import co.lanvevio.lanvevio.ui.prepare_activity.create.save.save_filters.SaveActivityFiltersFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Create: the engine carousel shows in the create screen, choosing its engine opens that engine's settings pages, and
 * a changed setting, a name and a tag picked on the filters page are saved from the footer as the user's activity. */
@RunWith(RobolectricTestRunner::class)
class CreateActivityActivityTest {
    companion object {
        @BeforeClass @JvmStatic fun backend() = ContentSession.useBackend()
    }

    private fun laidOut(v: View) = v.apply { measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(5000, EXACTLY)); layout(0, 0, 1080, 5000) }

    private fun textView(root: View, text: String) = ArrayList<View>().also { root.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.first()

    @Test
    fun choosingAnEngineOpensItsSettingsPages() {
        ContentSession.signUp()
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        home.openCreateActivity()
        val intent = shadowOf(home).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val screen = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<AppCompatActivity>, intent).setup().get()
        ContentSession.idle()
        assertTrue(screen.supportFragmentManager.findFragmentById(R.id.container) is CreateActivityFragment2)
        screen.findViewById<android.view.View>(R.id.planLockLayout).performClick()
        val settings = ContentSession.await { screen.supportFragmentManager.findFragmentById(R.id.container) as? CreateActivityFragment }
        assertEquals("sequence", settings.requireArguments().getString("key_engine"))
        val page = ContentSession.await { settings.childFragmentManager.fragments.filterIsInstance<ActivitySettingsPageFragment>().firstOrNull() }
        val rows = page.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(ContentSession.await { rows.adapter?.itemCount?.takeIf { it > 0 } } > 0)

        (textView(laidOut(rows), "Steps").parent as View).findViewById<View>(R.id.plusBtn).performClick()
        val pager = settings.requireView().findViewById<ViewPager2>(R.id.pager)
        pager.currentItem = pager.adapter!!.itemCount - 1
        val last = ContentSession.await { settings.childFragmentManager.fragments.filterIsInstance<ActivitySettingsPageFragment>().firstOrNull { it.requireArguments().getInt("page_num") == pager.currentItem }?.view }
        laidOut(last).findViewById<View>(R.id.flSave).performClick()
        val save = ContentSession.await { settings.childFragmentManager.fragments.filterIsInstance<SaveActivityFragment>().firstOrNull()?.view }
        save.findViewById<TextView>(R.id.description_input).text = "My sequence"
        ContentSession.await { laidOut(save.findViewById(R.id.itemList)).findViewById<View>(R.id.tvFilter) }.performClick() // the tag group, once the groups have loaded
        val tags = ContentSession.await { settings.childFragmentManager.fragments.filterIsInstance<SaveActivityFiltersFragment>().firstOrNull()?.view }
        (textView(tags, "Agility").parent as View).performClick()
        tags.findViewById<View>(R.id.linear_form_label).performClick() // apply
        save.findViewById<View>(R.id.media_container).performClick()
        val options = ContentSession.await { settings.childFragmentManager.fragments.filterIsInstance<SaveActivityFragment>().single().childFragmentManager.fragments.firstOrNull { it is SaveOptionsDialog }?.view }

        val mine = ContentSession.fetch("v4/content/home")
        val id = mine.getAsJsonArray("content_lists").map { it.asJsonObject }.single { it["key"].asString == "my" }["items"].asJsonArray.single().asJsonObject["guid"].asString
        val saved = mine.getAsJsonObject("content_repo").getAsJsonObject("activities").getAsJsonObject(id)
        assertEquals("My sequence", saved.getAsJsonObject("properties")["display_name"].asString)
        assertEquals("[\"Agility\"]", saved.getAsJsonObject("properties")["tags"].toString())
        assertEquals("[103]", saved["filters"].toString())
        assertEquals(5, saved.getAsJsonObject("settings").getAsJsonObject("fixed")["steps"].asInt)
        // the system can make the options dialog again, as it does when the screen turns or the app comes back
        assertTrue(screen.supportFragmentManager.fragmentFactory.instantiate(screen.classLoader, SaveOptionsDialog::class.java.name) is SaveOptionsDialog)
        options.findViewById<View>(R.id.name_text).performClick() // start it now: the main screen opens on the saved list
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertEquals(id, next.getStringExtra("key_start_id"))
    }

    /** The engine carousel stays on the engine the user turned to when one of its rows changes. */
    @Test
    fun carouselKeepsItsPlaceWhenARowChanges() {
        ContentSession.signUp()
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        home.openCreateActivity()
        val intent = shadowOf(home).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val screen = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<AppCompatActivity>, intent).setup().get()
        ContentSession.idle()
        val carousel = laidOut(screen.window.decorView).findViewById<CarouselRecyclerview>(R.id.processCarousel)
        carousel.scrollToPosition(1)
        assertEquals(1, carousel.carouselLayoutManager.getNearestItemPosition())
        val fragment = screen.supportFragmentManager.findFragmentById(R.id.container) as CreateActivityFragment2
        val controller = CreateActivityFragment2::class.java.getDeclaredField("controller").apply { isAccessible = true }.get(fragment) as CreateEngineController
        controller.isReadMoreEnabled = !controller.isReadMoreEnabled // as the fragment does when highlights open or text shows
        controller.requestModelBuild()
        ContentSession.idle()
        laidOut(screen.window.decorView)
        assertEquals(1, carousel.carouselLayoutManager.getNearestItemPosition())
        // a drag that stops the carousel's animated turn ends that turn once
        var ends = 0
        carousel.carouselLayoutManager.smoothScrollToItem(2, 400) { ends++ }
        carousel.scrollBy(10, 0)
        assertEquals(1, ends)
    }
}
