/*
 * Drives SupportCenterActivity with the categories and questions it loads. A helper builds and
 * binds every adapter position directly, so row texts can be read without relying on layout.
 * Setting the search bar's text replaces the category list with matching questions. A search with
 * no result links to contact, and the contact subtitle opens an email chooser. Tapping a category
 * shows its questions in a separate list.
 */
package co.lanvevio.lanvevio.ui.support_center

import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.views.SearchBarView
import java.time.Duration
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Support center: the FAQ categories of SupportCenter.json, a category's questions, and search over all questions. */
@RunWith(RobolectricTestRunner::class)
class SupportCenterActivityTest {

    /** The list's rows, each bound by its adapter. */
    @Suppress("UNCHECKED_CAST")
    private fun rows(list: RecyclerView): List<View> {
        // Advances the main looper clock by one second, so tasks posted with a delay, such as a
        // search update, run before the rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        return (0 until adapter.itemCount).map { i ->
            adapter.createViewHolder(list, adapter.getItemViewType(i)).also { adapter.bindViewHolder(it, i) }.itemView
        }
    }

    private fun texts(list: RecyclerView, id: Int) = rows(list).map { it.findViewById<TextView>(id).text.toString() }

    @Test
    fun categoriesOpenTheirQuestionsAndSearchFindsAnswers() {
        val activity = Robolectric.buildActivity(SupportCenterActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler)
        val search = activity.findViewById<SearchBarView>(R.id.search_screen_searchBar)
        // The category rows show their titles in the JSON's order.
        assertEquals(listOf("Getting started", "Account"), texts(list, R.id.title))

        search.searchText = "the app"
        // "the app" is not in this question's own text, yet it is the only row, so the search also
        // looks past the question itself.
        assertEquals(listOf("How do I connect my pods?"), texts(list, R.id.closed_question))

        // Clearing the search restores the category list before a category is tapped.
        search.searchText = ""
        // Row 1 is the second category, "Account".
        rows(list)[1].performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The category's questions show in the epoxy_list view, not in the search list.
        assertEquals(listOf("How do I reset my password?"), texts(activity.findViewById(R.id.epoxy_list), R.id.closed_question))
    }

    @Test
    fun searchWithNoMatchLinksToContact() {
        val activity = Robolectric.buildActivity(SupportCenterActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler)
        activity.findViewById<SearchBarView>(R.id.search_screen_searchBar).searchText = "firmware upgrade"
        // With no match the list has a single no-result row, and its text is a Spanned that
        // carries the link.
        val text = rows(list).single().findViewById<TextView>(R.id.no_result).text as Spanned
        val link = text.getSpans(0, text.length, ClickableSpan::class.java).single()
        // The single clickable span must cover exactly the embedded_link_text string.
        assertEquals(activity.getString(R.string.embedded_link_text), text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString())
        // Clicking the span starts a chooser intent.
        link.onClick(list)
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun contactUsStartsTheFeedbackEmail() {
        val activity = Robolectric.buildActivity(SupportCenterActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.search_screen_subtitleText).performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the real email intent in EXTRA_INTENT.
        val email = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // ACTION_SENDTO with a bare "mailto:" data URI is an email intent; the recipient comes
        // from EXTRA_EMAIL.
        assertEquals(Intent.ACTION_SENDTO to "mailto:", email.action to email.dataString)
        assertArrayEquals(arrayOf(activity.getString(R.string.support_email)), email.getStringArrayExtra(Intent.EXTRA_EMAIL))
        assertEquals(activity.getString(R.string.feedback_email_subject), email.getStringExtra(Intent.EXTRA_SUBJECT))
        // The body begins with device details.
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("Device: "))
    }
}
