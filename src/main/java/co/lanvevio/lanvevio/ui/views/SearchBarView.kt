/*
 * Search field widget that pairs an edit text with a search icon and a progress spinner, and
 * styles all three for a light or dark theme. The theme can come from the XML attribute at index
 * 0, and assigning `type` restyles the view straight away. Callers get text changes either through
 * a debounced listener (setupSearchInput) or a plain TextWatcher (setOnTextChanged), and both
 * paths refresh the icon's selected state afterwards. setup wires focus analytics, keyboard hiding
 * and the icon click, while showIcon and showLoading swap the icon and the spinner.
 */
package co.lanvevio.lanvevio.ui.views

import android.content.Context
import android.content.res.TypedArray
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.analytics.AppAnalytics
import app.ui.binding.TextInputProgressBinding
import co.lanvevio.lanvevio.R
import app.navigation.ViewUtils
import app.di.StyleableAttributes
import app.gating.AppUtils

class SearchBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Each value is the integer stored in the XML attribute, and typeFromValue maps an integer
     * back to its constant.
     */
    enum class Theme(val value: Int) {
        LIGHT(0),
        DARK(1)
    }

    private val binding: TextInputProgressBinding = TextInputProgressBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    /**
     * applyTypeStyle runs only when a value is assigned, so the DARK initializer alone applies no
     * styling.
     */
    var type: Theme = Theme.DARK
        set(value) {
            field = value
            invalidate()
            applyTypeStyle()
        }

    /**
     * Only afterTextChanged does any work: it runs the caller's action first, then updates the
     * icon from the new text.
     */
    private class ActionTextWatcher(
        private val action: (Editable?) -> Unit,
        private val view: SearchBarView
    ) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            action.invoke(s)
            view.updateIconState(s.toString())
        }
    }

    /**
     * This block runs after `binding` and `type` are initialized, because they are declared above
     * it. The `type` assignment calls applyTypeStyle, which reads the bound views.
     */
    init {
        attrs?.let { set ->
            val a: TypedArray = context.theme.obtainStyledAttributes(
                set, StyleableAttributes.searchBarView, 0, 0
            )
            if (a.hasValue(0)) {
                // The current type is the fallback read value. An unrecognised integer such as 5
                // still ends up as DARK, through typeFromValue.
                val t = a.getInt(0, type.value)
                type = typeFromValue(t)
            }
        }
    }

    var searchText: String
        get() = binding.editText.text.toString()
        set(value) {
            binding.editText.setText(value)
        }

    fun setupSearchInput(action: (() -> Boolean)?, onTextChanged: ((String) -> Unit)?) {
        val searchEditText = binding.editText
        // The icon is refreshed even when onTextChanged is null, because the update sits outside
        // the null-safe call.
        ViewUtils.addDebouncedTextListener(searchEditText, action) { text ->
            onTextChanged?.invoke(text)
            updateIconState(text)
        }
    }

    fun setOnTextChanged(onTextChanged: (Editable?) -> Unit) {
        binding.editText.addTextChangedListener(
            ActionTextWatcher(onTextChanged, this)
        )
    }

    fun showIcon() {
        ViewUtils.setGone(binding.pbSearch)
        ViewUtils.setVisible(binding.ivSearchIconMy)
    }

    fun showLoading() {
        ViewUtils.setVisible(binding.pbSearch)
        ViewUtils.setGone(binding.ivSearchIconMy)
    }

    fun setup(analyticsScreenName: String?) {
        binding.editText.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                analyticsScreenName?.let { AppAnalytics.logExploreClickSearch(it) }
            } else {
                AppUtils.hideSoftKeyboardFromView(view)
            }
        }
        binding.ivSearchIconMy.setOnClickListener {
            // The icon acts as a toggle. With the field focused or holding "abc", a tap clears it;
            // with it unfocused and empty, a tap focuses it and shows input.
            if (binding.editText.hasFocus() || binding.editText.text.isNotEmpty()) {
                ViewUtils.clearText(binding.editText)
            } else {
                ViewUtils.focusAndShow(binding.editText)
            }
        }
    }

    // The icon is selected while the field holds text
    private fun updateIconState(text: String?) {
        val isEmpty = text.isNullOrEmpty()
        // This skips a redundant write. With "ab" and the icon already selected it returns, and
        // with "" it deselects.
        if (!isEmpty && binding.ivSearchIconMy.isSelected) {
            return
        }
        setIconSelected(!isEmpty)
    }

    private fun setIconSelected(isSelected: Boolean) {
        binding.ivSearchIconMy.isSelected = isSelected
    }

    /**
     * Both branches set the same five things: text appearance, container background, icon tint,
     * spinner drawable and cursor drawable.
     */
    private fun applyTypeStyle() {
        when (type) {
            Theme.LIGHT -> {
                binding.editText.setTextAppearance(R.style.Text_Tiny___Regular___Primary)
                binding.container.setBackgroundResource(R.drawable.bg_search_bar)
                binding.ivSearchIconMy.setColorFilter(ContextCompat.getColor(context, R.color.neutral_6))
                val progressDrawable = ResourcesCompat.getDrawable(context.resources, R.drawable.progress_bar_level_3_small, null)
                binding.pbSearch.indeterminateDrawable = progressDrawable
                binding.editText.setTextCursorDrawable(R.drawable.text_cursor_light)
            }
            Theme.DARK -> {
                binding.editText.setTextAppearance(R.style.Text_Tiny___Regular)
                binding.container.setBackgroundResource(R.drawable.bg_search_bar_dark)
                binding.ivSearchIconMy.setColorFilter(ContextCompat.getColor(context, R.color.neutral_3))
                val progressDrawable = ResourcesCompat.getDrawable(context.resources, R.drawable.progress_bar_level_3_small_dark, null)
                binding.pbSearch.indeterminateDrawable = progressDrawable
                binding.editText.setTextCursorDrawable(R.drawable.text_cursor)
            }
        }
    }

    private fun typeFromValue(v: Int): Theme {
        // An integer with no matching constant falls back to DARK.
        return Theme.values().firstOrNull { it.value == v } ?: Theme.DARK
    }
}
