/*
 * Maps an AppTheme, handled only as LIGHT or DARK, to theme-dependent UI pieces: a background
 * color resource id, background and border modifiers, and which ComposableSingletons text lambda
 * to use. Each function opens a replace group with its own key and closes it before returning.
 * applyBackgroundColor and applyOfferBorderColor also open a nested group inside each theme
 * branch.
 */
package app.ui.theme

import co.lanvevio.lanvevio.R
import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import app.ui.ActivitySettings
import borders.Borders
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import resources.CycleData
import resources.Drawables
import scores.ScoreColor
import shapes.CornerShapes

/**
 * Returns only the main background color resource id, without resolving it to a Color, so the
 * group wraps no composable read.
 */
fun AppTheme.getColorResId(composer: Composer, itemsCount: Int): Int {
    composer.startReplaceGroup(-1839258108)
    val color = when (this) {
        AppTheme.LIGHT -> R.color.bgColorMain_light
        AppTheme.DARK -> R.color.bgColorMain_dark
    }
    composer.endReplaceGroup()
    return color
}

/**
 * Every startReplaceGroup must be matched by exactly one endReplaceGroup on each path, or the
 * composer's group stack goes out of step.
 */
fun Modifier.applyBackgroundColor(theme: AppTheme, isDark: Boolean, composer: Composer, itemsCount: Int): Modifier {
    composer.startReplaceGroup(1326248466)
    val res = when (theme) {
        // The LIGHT branch resolves a single fixed color inside its own nested group and appends
        // it to the receiver as a background.
        AppTheme.LIGHT -> {
            composer.startReplaceGroup(-455217659)
            val color = R.color.bgColorMain_light_listOnBoard
            val bg = background(Drawables.colorResource(color, composer, 0))
            composer.endReplaceGroup()
            bg
        }
        AppTheme.DARK -> {
            composer.startReplaceGroup(-1226778393)
            // Only the DARK theme uses isDark: true picks the top color and false picks the bottom
            // one, and each choice opens a group with its own key.
            val bgColorId = if (isDark) {
                composer.startReplaceGroup(-455214401)
                R.color.bgColorMain_dark_top
            } else {
                composer.startReplaceGroup(-455212957)
                R.color.bgColorMain_dark_bottom
            }
            // The color is resolved while that inner group is still open, so the resource read is
            // recorded inside the chosen branch.
            val color = Drawables.colorResource(bgColorId, composer, 0)
            // This single endReplaceGroup closes whichever of the two branch groups was opened above.
            composer.endReplaceGroup()
            val bg = background(color)
            composer.endReplaceGroup()
            bg
        }
    }
    composer.endReplaceGroup()
    return res
}

/**
 * LIGHT gets lambda5 (showPrimaryText) and DARK gets lambda6 (showMutedText).
 */
fun AppTheme.getPrimaryTextLambda(composer: Composer, itemsCount: Int): ComposableLambda {
    composer.startReplaceGroup(-303639913)
    val res = when (this) {
        AppTheme.LIGHT -> ComposableSingletons.lambda5
        AppTheme.DARK -> ComposableSingletons.lambda6
    }
    composer.endReplaceGroup()
    return res
}

/**
 * LIGHT gets lambda3 (showCornerText) and DARK gets lambda4 (showLeadingText).
 */
fun AppTheme.getBorderLambda(composer: Composer, itemsCount: Int): ComposableLambda {
    composer.startReplaceGroup(-1198496086)
    val res = when (this) {
        AppTheme.LIGHT -> ComposableSingletons.lambda3
        AppTheme.DARK -> ComposableSingletons.lambda4
    }
    composer.endReplaceGroup()
    return res
}

/**
 * LIGHT gets lambda1 (showWarningText) and DARK gets lambda2 (showTertiaryText).
 */
fun AppTheme.getWarningTextLambda(composer: Composer, itemsCount: Int): ComposableLambda {
    composer.startReplaceGroup(-433472238)
    val res = when (this) {
        AppTheme.LIGHT -> ComposableSingletons.lambda1
        AppTheme.DARK -> ComposableSingletons.lambda2
    }
    composer.endReplaceGroup()
    return res
}

fun Modifier.applyOfferBorderColor(theme: AppTheme, isSelected: Boolean, endZoneColor: Long, composer: Composer, itemsCount: Int): Modifier {
    composer.startReplaceGroup(1235873702)
    val modifier = when (theme) {
        AppTheme.LIGHT -> {
            composer.startReplaceGroup(1992553417)
            // In LIGHT, a selected item gets a brush border built from endZoneColor with
            // ScoreColor.of(3), and an unselected item gets the darkBgText color with
            // ScoreColor.of(1). Both use corners of ScoreColor.of(12).
            val res = when (isSelected) {
                true -> Borders.borderWithBrush(Modifier, ScoreColor.of(3), ActivitySettings.borderColor(endZoneColor), CornerShapes.rounded(ScoreColor.of(12)))
                false -> Borders.borderWithColor(Modifier, ScoreColor.of(1), Drawables.colorResource(R.color.darkBgText, composer, 0), CornerShapes.rounded(ScoreColor.of(12)))
            }
            // The LIGHT border is built on the bare Modifier and then appended to the receiver
            // here, while the DARK branch passes the receiver directly.
            val bordered = then(res)
            composer.endReplaceGroup()
            bordered
        }
        AppTheme.DARK -> {
            composer.startReplaceGroup(1993048363)
            // DARK ignores endZoneColor; isSelected only switches the color id, and the corner
            // radius comes from the cardBorder dimension.
            val colorId = if (isSelected) R.color.bgColorMain_light_listOnBoard else R.color.txtNameColor
            val res = Borders.borderWithColor(this, ScoreColor.of(1), Drawables.colorResource(colorId, composer, 0), CornerShapes.rounded(CycleData.dimensionResource(R.dimen.cardBorder, composer, 0)))
            composer.endReplaceGroup()
            res
        }
    }
    composer.endReplaceGroup()
    return modifier
}

fun Modifier.applyPlanOverlayBgColor(theme: AppTheme, endZoneColor: Long, composer: Composer, itemsCount: Int): Modifier {
    composer.startReplaceGroup(-1935870810)
    val res = when (theme) {
        // LIGHT derives the background from endZoneColor with corners of ScoreColor.of(12), while
        // DARK uses a fixed color and the cardBorder dimension without a nested group.
        AppTheme.LIGHT -> background(ActivitySettings.backgroundColor(endZoneColor), CornerShapes.rounded(ScoreColor.of(12)))
        AppTheme.DARK -> background(Drawables.colorResource(R.color.bgColorMain_light_listOnBoard, composer, 0), CornerShapes.rounded(CycleData.dimensionResource(R.dimen.cardBorder, composer, 0)))
    }
    composer.endReplaceGroup()
    return res
}
