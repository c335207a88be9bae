/*
 * Holds six shared composable lambdas. Each one wraps a text composable from app.ui and takes a
 * String, a TextAlign, a Modifier, the Composer and an Int of change bits. For any argument slot
 * the caller left at zero, it fills in change bits itself. It skips the group when the bits and
 * the composer both show nothing changed, and otherwise calls its text function with only the
 * argument bits. The Theme extensions pick between pairs by AppTheme: lambda1 or lambda2 for
 * warning text, lambda3 or lambda4 for borders, and lambda5 or lambda6 for primary text.
 */
package app.ui.theme

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import app.ui.showCornerText
import app.ui.showLeadingText
import app.ui.showMutedText
import app.ui.showPrimaryText
import app.ui.showTertiaryText
import app.ui.showWarningText

/**
 * Each field is created once, when the object is first accessed, and then reused. The Int given to
 * composableLambdaInstance is that lambda's key, and all six keys differ.
 */
object ComposableSingletons {
    val lambda1: ComposableLambda = composableLambdaInstance(-23763865, false, TextLambda1)
    val lambda2: ComposableLambda = composableLambdaInstance(327872798, false, TextLambda2)
    val lambda3: ComposableLambda = composableLambdaInstance(-1873411275, false, TextLambda3)
    val lambda4: ComposableLambda = composableLambdaInstance(-1690818786, false, TextLambda4)
    val lambda5: ComposableLambda = composableLambdaInstance(-1960122836, false, TextLambda5)
    val lambda6: ComposableLambda = composableLambdaInstance(224120227, false, TextLambda6)
}

/**
 * Stateless singleton whose body is shared by all six TextLambda objects; they differ only in the
 * text function called at the end and its extra arguments.
 */
private object TextLambda1 : Function5<Any?, Any?, Any?, Any?, Any?, Any?> {
    /**
     * The parameters are Any? because the lambda implements Function5; the fourth is the Composer
     * and the fifth carries the incoming change bits.
     */
    override fun invoke(name: Any?, settingItem: Any?, modifier: Any?, rawComposer: Any?, itemsCount: Any?): Any {
        // A null or wrongly typed argument makes these casts throw, so callers must pass String,
        // TextAlign, Modifier, Composer and a Number, in that order.
        val text = name as String
        val value = settingItem as TextAlign
        val modifier2 = modifier as Modifier
        val composer = rawComposer as Composer
        // Each argument owns a three-bit slot in dirty: text uses bits 1–3 (mask 14), value uses
        // bits 4–6 (112) and modifier2 uses bits 7–9 (896).
        var dirty = (itemsCount as Number).toInt()
        // composer.changed is called only when the caller left the slot at zero, and the slot then
        // gets 4 if the argument changed or 2 if not; a slot the caller already set is kept as
        // given.
        if ((dirty and 14) == 0) {
            dirty = dirty or if (composer.changed(text)) 4 else 2
        }
        if ((dirty and 112) == 0) {
            dirty = dirty or if (composer.changed(value)) 32 else 16
        }
        if ((dirty and 896) == 0) {
            dirty = dirty or if (composer.changed(modifier2)) 256 else 128
        }
        // No argument changed: skip this group
        if ((dirty and 5851) == 1170 && composer.skipping) {
            // The test keeps bits 0, 1, 3, 4, 6, 7, 9, 10 and 12 and requires exactly bits 1, 4, 7
            // and 10. For example, three unchanged arguments give 2+16+128=146, and with 1024 from
            // the incoming value this is 1170, so the group is skipped. A changed argument sets 4,
            // 32 or 256 in place of its 2, 16 or 128, so the test fails.
            composer.skipToGroupEnd()
        } else {
            // Masking with 1022 keeps bits 1–9, the three argument slots, and drops bit 0 and
            // everything from bit 10 up; for example, 1170 becomes 146.
            showWarningText(text, value, modifier2, composer, dirty and 1022)
        }
        return Unit
    }
}

/**
 * Same as TextLambda1 except that it ends in showTertiaryText; Theme selects it for DARK warning
 * text.
 */
private object TextLambda2 : Function5<Any?, Any?, Any?, Any?, Any?, Any?> {
    override fun invoke(name: Any?, settingItem: Any?, modifier: Any?, rawComposer: Any?, itemsCount: Any?): Any {
        val text = name as String
        val value = settingItem as TextAlign
        val modifier2 = modifier as Modifier
        val composer = rawComposer as Composer
        var dirty = (itemsCount as Number).toInt()
        if ((dirty and 14) == 0) {
            dirty = dirty or if (composer.changed(text)) 4 else 2
        }
        if ((dirty and 112) == 0) {
            dirty = dirty or if (composer.changed(value)) 32 else 16
        }
        if ((dirty and 896) == 0) {
            dirty = dirty or if (composer.changed(modifier2)) 256 else 128
        }
        // No argument changed: skip this group
        if ((dirty and 5851) == 1170 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            showTertiaryText(text, value, modifier2, composer, dirty and 1022)
        }
        return Unit
    }
}

/**
 * Same checks as TextLambda1, but it calls showCornerText with a fixed 0 after the modifier and a
 * fixed 8 after the masked bits; Theme selects it as the LIGHT border lambda.
 */
private object TextLambda3 : Function5<Any?, Any?, Any?, Any?, Any?, Any?> {
    override fun invoke(name: Any?, settingItem: Any?, modifier: Any?, rawComposer: Any?, itemsCount: Any?): Any {
        val text = name as String
        val value = settingItem as TextAlign
        val modifier2 = modifier as Modifier
        val composer = rawComposer as Composer
        var dirty = (itemsCount as Number).toInt()
        if ((dirty and 14) == 0) {
            dirty = dirty or if (composer.changed(text)) 4 else 2
        }
        if ((dirty and 112) == 0) {
            dirty = dirty or if (composer.changed(value)) 32 else 16
        }
        if ((dirty and 896) == 0) {
            dirty = dirty or if (composer.changed(modifier2)) 256 else 128
        }
        // No argument changed: skip this group
        if ((dirty and 5851) == 1170 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            showCornerText(text, value, modifier2, 0, composer, dirty and 1022, 8)
        }
        return Unit
    }
}

/**
 * Same as TextLambda3 with the same fixed 0 and 8, but it calls showLeadingText; it is the DARK
 * border lambda.
 */
private object TextLambda4 : Function5<Any?, Any?, Any?, Any?, Any?, Any?> {
    override fun invoke(name: Any?, settingItem: Any?, modifier: Any?, rawComposer: Any?, itemsCount: Any?): Any {
        val text = name as String
        val value = settingItem as TextAlign
        val modifier2 = modifier as Modifier
        val composer = rawComposer as Composer
        var dirty = (itemsCount as Number).toInt()
        if ((dirty and 14) == 0) {
            dirty = dirty or if (composer.changed(text)) 4 else 2
        }
        if ((dirty and 112) == 0) {
            dirty = dirty or if (composer.changed(value)) 32 else 16
        }
        if ((dirty and 896) == 0) {
            dirty = dirty or if (composer.changed(modifier2)) 256 else 128
        }
        // No argument changed: skip this group
        if ((dirty and 5851) == 1170 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            showLeadingText(text, value, modifier2, 0, composer, dirty and 1022, 8)
        }
        return Unit
    }
}

/**
 * Same shape as TextLambda3, calling showPrimaryText; Theme returns it for LIGHT primary text.
 */
private object TextLambda5 : Function5<Any?, Any?, Any?, Any?, Any?, Any?> {
    override fun invoke(name: Any?, settingItem: Any?, modifier: Any?, rawComposer: Any?, itemsCount: Any?): Any {
        val text = name as String
        val value = settingItem as TextAlign
        val modifier2 = modifier as Modifier
        val composer = rawComposer as Composer
        var dirty = (itemsCount as Number).toInt()
        if ((dirty and 14) == 0) {
            dirty = dirty or if (composer.changed(text)) 4 else 2
        }
        if ((dirty and 112) == 0) {
            dirty = dirty or if (composer.changed(value)) 32 else 16
        }
        if ((dirty and 896) == 0) {
            dirty = dirty or if (composer.changed(modifier2)) 256 else 128
        }
        // No argument changed: skip this group
        if ((dirty and 5851) == 1170 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            showPrimaryText(text, value, modifier2, 0, composer, dirty and 1022, 8)
        }
        return Unit
    }
}

/**
 * Same shape as TextLambda3, calling showMutedText; Theme returns it for DARK primary text.
 */
private object TextLambda6 : Function5<Any?, Any?, Any?, Any?, Any?, Any?> {
    override fun invoke(name: Any?, settingItem: Any?, modifier: Any?, rawComposer: Any?, itemsCount: Any?): Any {
        val text = name as String
        val value = settingItem as TextAlign
        val modifier2 = modifier as Modifier
        val composer = rawComposer as Composer
        var dirty = (itemsCount as Number).toInt()
        if ((dirty and 14) == 0) {
            dirty = dirty or if (composer.changed(text)) 4 else 2
        }
        if ((dirty and 112) == 0) {
            dirty = dirty or if (composer.changed(value)) 32 else 16
        }
        if ((dirty and 896) == 0) {
            dirty = dirty or if (composer.changed(modifier2)) 256 else 128
        }
        // No argument changed: skip this group
        if ((dirty and 5851) == 1170 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            showMutedText(text, value, modifier2, 0, composer, dirty and 1022, 8)
        }
        return Unit
    }
}
