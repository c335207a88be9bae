/*
 * Converts and formats body measurements, and builds the tick values for a chart axis. Height is
 * handled in centimetres and weight in kilograms. measurementSystem 0 shows metric values, and any
 * other value shows feet and inches or pounds, converted on the fly by cmToFeetInches and
 * kilogramsToPounds. getHeightText and getWeightText choose a prompt, an "unknown" label or a
 * formatted value, pair it with a warning flag, and pass the formatting to formatHeight or
 * formatWeight. buildAxisTicks adjusts a step size in several passes and then lists evenly spaced
 * ticks.
 */
package app.gating

import co.lanvevio.lanvevio.R
import android.content.res.Resources
import app.activity.UserProfile
import java.util.Locale
import kotlin.math.ceil
import kotlin.math.roundToInt

object UnitConverter{
    @JvmStatic
    fun feetInchesToCm(feet: Float, inches: Float) : Double {
            // The arithmetic is done in Float and then widened. For example, 5 ft 10 in gives
            // 152.4 + 25.4 = 177.8 cm.
            return (feet*30.48f+inches*2.54f).toDouble()

    }

    @JvmStatic
    fun cmToFeetInches(cm: Float) : Pair<Int, Int> {
        var feet : Int = 0
        var inches: Int = 0

        // 0.394 approximates inches per centimetre. For example, 180 cm gives 70.92 in, which is 5
        // feet with a remainder of 10.92 that rounds to 11, so the result is (5, 11).
        val totalInches = cm*0.394
        feet = (totalInches /12).toInt()
        inches = (totalInches%12.0).roundToInt()

        // Rounding the remainder can reach 12. For example, 182.5 cm gives 71.905 in, 5 feet and a
        // remainder of 11.905, which rounds to 12 and is carried over as (6, 0).
        if(inches>=12) {
            inches =0
            feet += 1
        }


        return Pair(feet, inches)
    }


    @JvmStatic
    fun buildAxisTicks(maxValue: Int): List<Int> {
        // The maximum is padded by 10% before the step is chosen. For maxValue 1000: padded is
        // 1100, step 250 gives a top of 1250 (5 steps, too many), and step 500 gives a top of
        // 1500, which passes the later checks. The ticks are then -500, 0, 500, 1000, 1500 and
        // 2000.
        val padded = (maxValue.toFloat()*1.1).toInt()

        var step = 250

        var systemeMax = roundUpToMultiple(padded, step)


        //trop de subdivs
        while (systemeMax / step > 4){
            step += 250
            systemeMax = roundUpToMultiple(padded, step)
        }

        //quatre steps moins max donnent une marge superieure a deux fois le step
        while (step*4 - maxValue >  2*step && step > 5){
            step /= 5
            systemeMax = roundUpToMultiple(padded, step)
            if(step*4 < maxValue) {
                step *= 5
                systemeMax = roundUpToMultiple(padded, step)
                break
            }
        }

        // recherche d'au moins 3 divisions
        if (systemeMax / step <3){
            // Integer halving; for example, 250 becomes 125.
            step /= 2
            systemeMax = roundUpToMultiple(padded, step)
        }

        // on ne laisse pas d'ecart trop grand en haut

        if (systemeMax-maxValue > step) {
            // If padding left more than one step of space above maxValue, the top is refitted to
            // the unpadded value.
            systemeMax = roundUpToMultiple(maxValue, step)
        }

        var axes: MutableList<Int> = mutableListOf()

        // Ticks run from one step below zero up to at least four steps. Because step stays
        // positive, the list always holds at least six values.
        var i = -step
        while (i <= Math.max(systemeMax, 4*step)) {
            axes.add(i)
            i+= step

        }
        return axes
    }

    @JvmStatic
    private fun roundUpToMultiple(value: Int, multiple: Int): Int {
        // A zero multiple returns 0 instead of dividing by zero.
        if (multiple == 0) return 0
        // Si value est déjà multiple, on garde tel quel
        return if (value % multiple == 0) value else ((value / multiple) + 1) * multiple
    }

    @JvmStatic
    fun roundUpToMagnitude(value: Int): Int {
        val magnitude = when {
            value < 10 -> 1
            value < 100 -> 10
            value < 1000 -> 100
            value < 10000 -> 1000
            else -> 10000
        }
        // Adding 1 first means an exact multiple still moves up. For example, 100 becomes 101 and
        // then 200, 99 becomes 100 with magnitude 10 and stays 100, and 7 becomes 8. Values of
        // 10000 and above round to multiples of 10000.
        val aRound = value+1
        return (ceil(aRound / magnitude.toDouble()) * magnitude).toInt()
    }


    /**
     * Cette fonction prend un userProfile et retourne une paire (texte, avertissement) representant la taille pour l'affichage
     */
    @JvmStatic
    fun getHeightText(userProfile: UserProfile?, resources: Resources, isEdition: Boolean): Pair<String?, Boolean> {
        var heightStr: String? = null
        var warn = false

        // Etap 1
        if(userProfile == null) {
            if (isEdition) {
                heightStr = resources.getString(R.string.enter_your_height)
                warn = true
            } else{
                heightStr = resources.getString(R.string.unknown)
                warn = false
            }
        } else if (userProfile.measurementSystem ==0 && userProfile.height ==0.0f) {
            if (isEdition) {
                heightStr = resources.getString(R.string.enter_your_height)
                warn = true
            } else{
                heightStr = resources.getString(R.string.unknown)
                warn = false
            }

        } else if (userProfile.measurementSystem ==0 && userProfile.height ==null) {
            if (isEdition) {
                heightStr = resources.getString(R.string.enter_your_height)
                warn = true
            } else{
                heightStr = resources.getString(R.string.unknown)
                warn = false
            }

        } else if (userProfile.measurementSystem ==1 && userProfile.height ==0.0f) {
            if (isEdition) {
                heightStr = resources.getString(R.string.enter_your_height_in)
                warn = true
            } else{
                heightStr = resources.getString(R.string.unknown)
                warn = false
            }

        } else if (userProfile.measurementSystem ==1 && userProfile.height ==null) {
            if (isEdition) {
                heightStr = resources.getString(R.string.enter_your_height_in)
                warn = true
            } else{
                heightStr = resources.getString(R.string.unknown)
                warn = false
            }

        } else{
            //etap 2, il a une taille
            val measurementSystem = if(userProfile.measurementSystem == 0) 0 else 1
            heightStr = UnitConverter.formatHeight(measurementSystem, userProfile.height, resources)

            warn = false
        }

        return Pair(heightStr, warn)

    }

    @JvmStatic
    fun formatHeight(measurementSystem: Int, height: Float?, resources: Resources): String? {
        // A null height counts as 0, so a missing or non-positive height yields an empty string.
        val h = height?:0.0f
        if(measurementSystem == 0 && h > 0.0f) {
            // Locale.US keeps the dot as the decimal separator whatever the device locale.
            return String.format(
                Locale.US,
                resources.getString(R.string.profile_height_cm),
                h
            )
        } else if (measurementSystem == 1 && h > 0.0f) {
            val fi = UnitConverter.cmToFeetInches(h)
            return String.format(
                Locale.US,
                resources.getString(R.string.profile_height_ftin),
                fi.first,
                fi.second
            )

        } else {
            return ""
        }
    }

    @JvmStatic
    fun poundsToKilograms(pounds: Float): Double{
        // The multiplication is done in Float. For example, 150 lb gives about 68.04 kg.
        val kg = (pounds * 0.453592f).toDouble()
        return kg
    }

    @JvmStatic
    fun kilogramsToPounds(kg: Float): Double{
        // For example, 70 kg gives about 154.32 lb.
        val lb = 2.20462 * kg
        return lb
    }

    @JvmStatic
    fun getWeightText(
        userProfile: UserProfile?,
        resources: Resources,
        isEdition: Boolean
    ): Pair<String?, Boolean> {
        var heightStr: String? = null
        var warn = false

        // Etap 1
        if(userProfile == null) {
            if (isEdition) {
                heightStr = resources.getString(R.string.enter_your_weight)
                warn = true
            } else{
                heightStr = resources.getString(R.string.unknown)
                warn = false
            }
        } else if (userProfile.measurementSystem ==0 && userProfile.weight ==0.0f) {
            if (isEdition) {
                heightStr = resources.getString(R.string.enter_your_weight)
                warn = true
            } else{
                heightStr = resources.getString(R.string.unknown)
                warn = false
            }

        } else if (userProfile.measurementSystem ==0 && userProfile.weight ==null) {
            if (isEdition) {
                heightStr = resources.getString(R.string.enter_your_weight)
                warn = true
            } else{
                heightStr = resources.getString(R.string.unknown)
                warn = false
            }

        } else if (userProfile.measurementSystem ==1 && userProfile.weight ==0.0f) {
            if (isEdition) {
                heightStr = resources.getString(R.string.enter_your_weight_lb)
                warn = true
            } else{
                heightStr = resources.getString(R.string.unknown)
                warn = false
            }

        } else if (userProfile.weight ==null) {
            if (isEdition) {
                heightStr = resources.getString(R.string.enter_your_weight_lb)
                warn = true
            } else{
                heightStr = resources.getString(R.string.unknown)
                warn = false
            }

        } else{
            //etap 2, il a un poid
            val measurementSystem = if(userProfile.measurementSystem == 0) 0 else 1

            heightStr = formatWeight(measurementSystem, userProfile.weight, resources)


            warn = false
        }

        return Pair(heightStr, warn)
    }

    @JvmStatic
    fun formatWeight(measurementSystem: Int, weight: Float?, resources: Resources): String? {
        val w = weight?:0.0f
        return if(measurementSystem == 0 && w > 0.0f) {
            // A metric weight is rounded to the nearest half: 72.3 gives round(144.6) = 145, which
            // is 72.5. The Float text, such as "72.5" or "72.0", then has the
            // profile_weight_suffix string removed if it ends with it, before it is put into the
            // kg format.
            String.format(
                Locale.US,
                resources.getString(R.string.profile_weight_kg),
                UnitConverter.removeSuffix((Math.round(w * 2) / 2.0f).toString(), resources.getString(R.string.profile_weight_suffix))
            )
        } else if (measurementSystem == 1 && w > 0.0f) {
            // The imperial branch converts kilograms to pounds on the fly and passes the unrounded
            // Double to the format string.
            String.format(
                Locale.US,
                resources.getString(R.string.profile_weight_lb),
                UnitConverter.kilogramsToPounds(w)
            )

        } else {
            ""
        }
    }


    @JvmStatic
    fun removeSuffix(text: String?, suffix: String?): String? {
        // The text is returned unchanged when either argument is null or the suffix does not
        // match.
        return if (text != null && suffix != null && text.endsWith(suffix)) {
            text.substring(0, text.length - suffix.length)
        } else {
            text
        }
    }

    @JvmStatic
    fun roundToHalf(w: Double): Double {
        // Halves round up. For example, 72.74 gives round(145.48) = 145, which is 72.5, and 72.25
        // gives round(144.5) = 145, which is also 72.5.
        return Math.round(w * 2) / 2.0
    }
}
