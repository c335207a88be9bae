/*
 * Compose helpers that turn labels into tap targets. ClickableItemsRow spreads underlined labels
 * evenly across the full width and runs each item's onClick when its label is tapped.
 * ClickableLinksText builds one annotated string with the links appended after the text, then maps
 * a tap offset back to the link under it. IconImage draws a drawable resource.
 */
package app.slider

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle

/** A row of text links, each running its item's action. */
@Composable
fun ClickableItemsRow(items: List<ClickableItem>, modifier: Modifier, color: Color) {
    Row(modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
        items.forEach { item ->
            Text(item.label, Modifier.clickable { item.onClick() }, color = color, textDecoration = TextDecoration.Underline)
        }
    }
}

/** [text] followed by the [links], each drawn in [linkStyle] and running its action when tapped. */
@Composable
fun ClickableLinksText(modifier: Modifier, text: String, links: Map<String, () -> Unit>, style: TextStyle, linkStyle: SpanStyle) {
    // Example: text "Read" with links {"Terms"} gives "Read Terms", with the link annotation
    // spanning offsets 5 to 10. A tap at offset 7 finds "Terms" and runs its action, while a tap
    // on "Read" or on the space finds nothing. An empty map leaves just the text.
    val annotated = buildAnnotatedString {
        append(text)
        links.keys.forEach { link ->
            append(" ")
            pushStringAnnotation(tag = "link", annotation = link)
            withStyle(linkStyle) { append(link) }
            pop()
        }
    }
    ClickableText(annotated, modifier, style) { offset ->
        annotated.getStringAnnotations("link", offset, offset).firstOrNull()?.let { links[it.item]?.invoke() }
    }
}

/** The drawable [resId] as an icon. */
@Composable
fun IconImage(modifier: Modifier, resId: Int, contentDescription: String) {
    Image(painterResource(resId), contentDescription, modifier)
}
