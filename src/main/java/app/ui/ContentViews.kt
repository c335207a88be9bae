/*
 * Shared Compose pieces for content screens: a foldable description sized from an Android text
 * appearance, a toggle drawn by a Lottie animation, the status bar height, full-screen error
 * states with a retry button, and the parts of an announcement card. The two error views share one
 * private layout and differ only in their string resources. The card parts each fill the width
 * with 24dp side padding, so they stack into one centred column.
 */
package app.ui

import android.util.TypedValue
import androidx.annotation.RawRes
import androidx.annotation.StyleRes
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import callbacks.UiCallback
import co.lanvevio.lanvevio.R
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition

/** Lines a folded description shows before its "more" label. */
private const val FOLDED_LINES = 2

/**
 * A description in the text appearance [textAppearance], folded to a few lines until [expanded]
 * says otherwise; [onOverflow] hears whether the folded text is cut.
 */
@Composable
fun ShowSummaryText(
    modifier: Modifier,
    text: String,
    @StyleRes textAppearance: Int,
    expanded: () -> Boolean,
    onOverflow: (Boolean) -> Unit
) {
    val context = LocalContext.current
    // Only textSize is requested, so index 0 below refers to that single attribute; the TypedArray
    // is recycled right after the read.
    val attrs = context.obtainStyledAttributes(textAppearance, intArrayOf(android.R.attr.textSize))
    // When the style sets no size, 14sp is converted to pixels with the display metrics; at a
    // scaled density of 3 that is 42px.
    val textSizePx = attrs.getDimension(0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, context.resources.displayMetrics))
    attrs.recycle()
    // Converts the pixel size back to sp with the current density, so 42px at density 3 and font
    // scale 1 becomes 14sp.
    val fontSize = with(LocalDensity.current) { textSizePx.toSp() }
    // Once expanded, the layout no longer overflows, so onOverflow then receives false; the cut is
    // reported only while the text is folded.
    Text(
        text = text,
        modifier = modifier,
        color = Color.White,
        fontSize = fontSize,
        maxLines = if (expanded()) Int.MAX_VALUE else FOLDED_LINES,
        onTextLayout = { onOverflow(it.hasVisualOverflow) }
    )
}

/** A toggle drawn by the Lottie animation [animation]: its last frame when [checked], else its first. */
@Composable
fun altCta(modifier: Modifier, @RawRes animation: Int, checked: Boolean, onClick: () -> Unit) {
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(animation))
    // The progress is animated between 0 and 1, so flipping checked plays the animation forward or
    // backward instead of jumping to the end frame.
    val progress by animateFloatAsState(if (checked) 1f else 0f, label = "altCta")
    // The progress is passed as a lambda so each animated frame is read at draw time; the modifier
    // passed in gains the click handling.
    LottieAnimation(composition, { progress }, modifier.clickable { onClick() })
}

/** The status bar's height in pixels. */
@Composable
fun statusBarHeight(): Int = WindowInsets.statusBars.getTop(LocalDensity.current)

/**
 * The shared body of both error views: a title, a message and a retry button, centred in a padded
 * full-screen column.
 */
@Composable
private fun errorState(title: String, message: String, onCtaClick: UiCallback) {
    Column(
        Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(title, style = MaterialTheme.typography.titleMedium, textAlign = TextAlign.Center)
        Text(message, Modifier.padding(top = 8.dp, bottom = 16.dp), style = MaterialTheme.typography.bodyMedium, textAlign = TextAlign.Center)
        // The button label is always try_again; only the title and message differ between the
        // callers.
        Button(onClick = { onCtaClick() }) { Text(stringResource(R.string.try_again)) }
    }
}

/** A failed load, with a button that tries again. */
@Composable
fun GeneralErrorView(onCtaClick: UiCallback) =
    errorState(stringResource(R.string.something_went_wrong), stringResource(R.string.general_error_description), onCtaClick)

/** A load that failed for want of a connection, with a button that tries again. */
@Composable
fun NoInternetConnectionView(onCtaClick: UiCallback) =
    errorState(stringResource(R.string.no_internet), stringResource(R.string.check_internet_try_again), onCtaClick)

/** An announcement card's title. */
@Composable
fun showCardTitle(title: String) {
    // The title spans the width with the same 24dp side padding as the body, so their centring
    // lines up.
    Text(
        title,
        Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 8.dp),
        style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold),
        textAlign = TextAlign.Center
    )
}

/** An announcement card's body text. */
@Composable
fun showCardBody(body: String) {
    Text(
        body,
        Modifier.fillMaxWidth().padding(horizontal = 24.dp),
        style = MaterialTheme.typography.bodyMedium,
        textAlign = TextAlign.Center
    )
}

/** An announcement card's main button. */
@Composable
fun showActionButton(text: String, onClick: () -> Unit) {
    // The button has 24dp padding on all sides, which keeps its edges in line with the text above
    // and sets it apart from them.
    Button(onClick = onClick, modifier = Modifier.fillMaxWidth().padding(24.dp)) { Text(text) }
}
