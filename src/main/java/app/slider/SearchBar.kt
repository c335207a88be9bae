/*
 * The SearchBar composable takes its query text from the caller through text and onTextChange, and
 * keeps only search progress locally: a flag that drives the loader and the pending debounce
 * coroutine. Each edit reports the new text, cancels the pending job and launches a new one that
 * waits 500 ms before calling onSearch. onSearch must invoke its searchDone callback, because that
 * callback is the only path that turns the loader off. The trailing slot shows a loader while
 * searching, a clear icon when there is text, or a search icon otherwise, and clearing searches
 * with an empty query at once, with no delay.
 */
package app.slider

import app.slider.OnKeyboardVisibilityChanged as KeyboardVisibilityObserver
import co.lanvevio.lanvevio.R
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.LayoutDirection
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * A search bar composable that runs a debounced search whenever the text changes
 * @param modifier Modifiers for the SearchBar
 * @param onSearch Function called with the query; it invokes the second argument once the search is done
 * @param placeholder Placeholder text to display when the search bar is empty
 * @param text Current search text
 * @param onTextChange Function to handle when the search text changes
 */

@Composable
fun SearchBar(
    modifier: Modifier = Modifier,
    onSearch: (query: String, searchDone: () -> Unit) -> Unit,
    placeholder: String = stringResource(R.string.search_placeholder_text),
    text: String,
    onTextChange: (String) -> Unit
) {
    // Set true when a search starts and reset only by the searchDone callback passed to onSearch,
    // so the loader stays visible until the caller reports completion.
    var isSearching by remember { mutableStateOf(false) } //variable to handle when search job is running
    // Holds the latest debounce coroutine so the next keystroke can cancel it; remember keeps the
    // same job across recompositions.
    var searchJob by remember { mutableStateOf<Job?>(null) }
    // This scope is tied to the composition, so a pending debounce is cancelled if SearchBar
    // leaves the screen.
    val scope = rememberCoroutineScope()
    // The focus manager is read here because composition locals are only readable in composable
    // scope, and releaseFocus is a plain function.
    val focusManager: FocusManager = LocalFocusManager.current

    //clears focus once the observed visibility turns false
    KeyboardVisibilityObserver { isVisible ->
        releaseFocus(focusManager, isVisible)
    }

    //the bar is always laid out left to right
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
        //base box layout with queries to search
        Box(
            modifier = modifier
                .wrapContentHeight()
                .height(dimensionResource(R.dimen.search_bar_height))
                .background(
                    colorResource(R.color.search_bar_background),
                    RoundedCornerShape(dimensionResource(R.dimen.search_bar_corner_radius))
                )
        ) {
            // The text field and the trailing icon share one row, with the field taking whatever
            // width the icon leaves free.
            ConstraintLayout(modifier = Modifier.fillMaxSize()) {
                val (textFieldRef, iconRef) = createRefs()

                Box(
                    modifier = Modifier.constrainAs(textFieldRef) {
                        start.linkTo(parent.start)
                        end.linkTo(iconRef.start)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        // fillToConstraints stretches the field between the parent start and the
                        // icon start, so the field shrinks as the icon slot needs room.
                        width = Dimension.fillToConstraints
                    }
                ) {
                    // The field is controlled: it shows only the caller's text, so a keystroke
                    // appears only if onTextChange leads the caller to pass the new value back.
                    BasicTextField(
                        value = text,
                        onValueChange = { newText ->
                            onTextChange(newText)
                            // Cancel previous job if exists
                            searchJob?.cancel()
                            // Create a new job
                            searchJob = scope.launch {
                                // The loader appears on the first keystroke, not after the delay.
                                // Typing "ab" quickly launches a job for "a", and "b" cancels it
                                // during its delay and launches a new one, so only "ab" reaches
                                // onSearch, 500 ms after the last key.
                                isSearching = true
                                delay(500L) // Debounce delay
                                // onSearch is called from the coroutine once the delay ends
                                // uncancelled; the lambda sets the remembered state, which
                                // triggers recomposition.
                                onSearch(newText, {
                                    isSearching = false
                                })
                            }
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = dimensionResource(R.dimen.search_bar_horizontal_padding))
                            .align(Alignment.CenterStart),
                        textStyle = TextStyle(
                            color = Color.Black,
                            fontFamily = FontFamily(Font(R.font.search_bar_font))
                        ),
                        singleLine = true,
                        cursorBrush = SolidColor(Color.Black)
                    )
                    // The placeholder is drawn over the empty field in the same Box, with the same
                    // start padding so it lines up with the cursor.
                    if (text.isEmpty()) {
                        Text(
                            text = placeholder,
                            modifier = Modifier
                                .padding(start = dimensionResource(R.dimen.search_bar_horizontal_padding))
                                .align(Alignment.CenterStart),
                            style = TextStyle(
                                color = colorResource(R.color.search_bar_placeholder),
                                fontFamily = FontFamily(Font(R.font.search_bar_font))
                            )
                        )
                    }
                }

                // The icon slot is pinned to the parent end and centred vertically by linking both
                // its top and bottom.
                Box(
                    modifier = Modifier
                        .constrainAs(iconRef) {
                            end.linkTo(parent.end)
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                        }
                        .padding(end = dimensionResource(R.dimen.search_bar_horizontal_padding))
                ) {
                    // All three icons share this size, so the text field's width stays the same
                    // when the slot switches between them.
                    val iconSize = dimensionResource(R.dimen.search_bar_icon_size)
                    // isSearching is checked first, so the loader takes priority over the clear
                    // icon even when text is present.
                    if (isSearching) {
                        //If searching display the loader
                        LoadingIndicator(
                            Modifier.size(iconSize),
                            "search_bar_loader",
                            colors = listOf(
                                colorResource(R.color.search_bar_loader),
                                colorResource(R.color.search_bar_loader),
                                Color.Transparent
                            )
                        )
                    } else if (text.isNotEmpty()) {
                        //If not searching and text is not empty display clear icon
                        Icon(
                            imageVector = Icons.Default.Clear,
                            contentDescription = "Clear Icon",
                            modifier = Modifier
                                .clickable {
                                    // The flag is set before the text is cleared, so the
                                    // recomposition after onTextChange("") shows the loader
                                    // instead of the search icon.
                                    isSearching = true
                                    onTextChange("") //update text to empty

                                    //If the user clears the search field then search with an empty query and make isSearching false when done
                                    onSearch("", {
                                        isSearching = false
                                    })
                                }
                                .size(iconSize),
                            tint = Color.Black
                        )
                    } else { // display icon of magnifying glass
                        // The search icon appears only when no search is running and the text is
                        // empty.
                        Icon(
                            imageVector = Icons.Default.Search,
                            contentDescription = "Search Icon",
                            modifier = Modifier.size(iconSize),
                            tint = Color.Black
                        )
                    }
                }
            }
        }
    }
}


/**
 * Clears the focus when the given visibility is false
 */
private fun releaseFocus(focusManager: FocusManager, isVisible: Boolean) {
    // A true visibility does nothing, so this call only ever removes focus and never requests it.
    if(!isVisible) {
        focusManager.clearFocus()
    }
}
