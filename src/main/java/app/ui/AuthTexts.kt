/*
 * Two small Compose pieces for the sign-in screens. The first is a message line that takes up no
 * space while its text is empty. The second is a label followed by a switch, both on the theme's
 * typography and centred on one row.
 */
package app.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** A short message line (the forgot-password screen's error); shows nothing while the text is empty. */
@Composable
fun showBadgeText(text: String, color: Color = Color.Unspecified, modifier: Modifier = Modifier) {
    // An empty string skips the Text call entirely, so no blank line or padding is left behind.
    if (text.isNotEmpty()) Text(text = text, modifier = modifier, color = color, style = MaterialTheme.typography.bodySmall)
}

/** A label with a switch after it (the sign-up opt-in). */
@Composable
fun showSwitchRow(label: String, modifier: Modifier = Modifier, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        Text(text = label, style = MaterialTheme.typography.bodyMedium)
        Spacer(Modifier.width(8.dp))
        // The switch is controlled: it shows the checked value it is given and only changes when
        // the caller feeds the new value back in.
        Switch(checked = checked, onCheckedChange = onCheckedChange)
    }
}
