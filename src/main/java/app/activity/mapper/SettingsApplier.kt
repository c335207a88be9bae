/*
 * Transfers lights-out hit modes, light delay modes and the whistle flag from activity settings
 * onto a CollectionScreenListener model. applySettings reads the enum settings and parses each
 * selection key into a HitMode or DataSource. It fills that value from its numeric dependents
 * before handing it to the model. It then calls applyFixedSettings, which reads the same kinds of
 * values from a flat string-keyed map. Because fixed values are applied last, they win wherever
 * both sources set something.
 */
package app.activity.mapper

import co.lanvevio.lanvevio.models.activity_settings.ActivitySettings
import co.lanvevio.lanvevio.models.activity_settings.NumericSetting
import co.lanvevio.lanvevio.models.activity_settings.SettingType
import com.lanvevio.blazepodcore.activities.models.HomeBaseActivityModel as CollectionScreenListener
import app.workout.options.DataSource
import app.workout.options.HitMode

/**
 * Applies settings from ActivitySettings to CollectionScreenListener.
 */
object SettingsApplier {

    /**
     * Apply fixed settings to the model.
     */
    fun applyFixedSettings(model: CollectionScreenListener, map: Map<String, Any?>?) {
        // Only keys that name a type setting trigger work. Their timeout and delay values are
        // looked up in the same map by key, so entries for those dependent keys do nothing when
        // iterated themselves. A null map applies nothing.
        map?.forEach { (key, value) ->
            when (SettingType.fromStringType(key)) {
                SettingType.TYPE_LIGHTS_OUT_TYPE_CORNER_PODS -> {
                    // The timeout is written through model.cornerHitMode, not through the parsed
                    // value. It is applied even when parsing returned null.
                    HitMode.fromString(value as String?)?.let { model.setCornerHitMode(it) }
                    map[SettingType.TYPE_LIGHTS_OUT_TIMEOUT_CORNER_PODS.stringType]?.let {
                        // Each as Int cast throws ClassCastException when the map holds a non-Int
                        // value under that key.
                        model.cornerHitMode.setCornerTimeout((it as Int))
                    }
                }
                SettingType.TYPE_LIGHTS_OUT_TYPE_HOME_BASE_POD -> {
                    // Unlike the corner branch, the home timeout is read only when the mode
                    // parses.
                    HitMode.fromString(value as String?)?.let { mode ->
                        map[SettingType.TYPE_LIGHTS_OUT_TIMEOUT_HOME_BASE_POD.stringType]?.let {
                            // The home timeout is applied to the parsed home mode before it is
                            // handed to the model.
                            mode.setHomeTimeout((it as Int))
                        }
                        model.setHomeHitMode(mode)
                    }
                }
                SettingType.TYPE_LIGHT_DELAY_TIME_CORNER_PODS -> {
                    // Delay values are written through model.delayMode after the mode is set; if
                    // delayMode is null, the ?. calls skip them.
                    DataSource.fromString(value as String?)?.let { model.setCornerDelayMode(it) }
                    map[SettingType.TYPE_LIGHT_DELAY_TIME_FIXED_CORNER_PODS.stringType]?.let {
                        model.delayMode?.setCornerFixedDelay(it as Int)
                    }
                    map[SettingType.TYPE_LIGHT_DELAY_TIME_RANDOM_FROM_CORNER_PODS.stringType]?.let {
                        model.delayMode?.setCornerRandomFrom(it as Int)
                    }
                    map[SettingType.TYPE_LIGHT_DELAY_TIME_RANDOM_TO_CORNER_PODS.stringType]?.let {
                        model.delayMode?.setCornerRandomTo(it as Int)
                    }
                }
                SettingType.TYPE_LIGHT_DELAY_TIME_HOME_BASE_POD -> {
                    // Home delay values also go through model.delayMode, the same property the
                    // corner branch writes to.
                    DataSource.fromString(value as String?)?.let { model.setHomeDelayMode(it) }
                    map[SettingType.TYPE_LIGHT_DELAY_TIME_FIXED_HOME_BASE_POD.stringType]?.let {
                        model.delayMode?.setHomeFixedDelay(it as Int)
                    }
                    map[SettingType.TYPE_LIGHT_DELAY_TIME_RANDOM_FROM_HOME_BASE_POD.stringType]?.let {
                        model.delayMode?.setHomeRandomFrom(it as Int)
                    }
                    map[SettingType.TYPE_LIGHT_DELAY_TIME_RANDOM_TO_HOME_BASE_POD.stringType]?.let {
                        model.delayMode?.setHomeRandomTo(it as Int)
                    }
                }
                SettingType.TYPE_WHISTLE_BEFORE_CORNERS -> {
                    // True only for the exact string yes; null or any other value sets the whistle
                    // to false.
                    model.setWhistleBeforeCorners("yes" == value)
                }
                else -> {}
            }
        }
    }

    /**
     * Apply all settings from ActivitySettings to the model.
     */
    fun applySettings(model: CollectionScreenListener, settings: ActivitySettings) {
        // Each entry's currentSelectionKey is parsed; an unknown key yields null, and the model is
        // left untouched for that type.
        for ((type, setting) in settings.enumSettings) {
            when (type) {
                SettingType.TYPE_LIGHTS_OUT_TYPE_CORNER_PODS -> {
                    HitMode.fromString(setting.currentSelectionKey)?.let {
                        // The timeout dependent is consulted only for modes whose hasTimeout is
                        // true. A missing dependent leaves the mode's own timeout as it was.
                        if (it.hasTimeout()) {
                            val timeout = setting.numericDependents[SettingType.TYPE_LIGHTS_OUT_TIMEOUT_CORNER_PODS] as NumericSetting?
                            if (timeout != null) {
                                it.setCornerTimeout(timeout.currentValue)
                            }
                        }
                        model.setCornerHitMode(it)
                    }
                }
                // Mirrors the corner branch, but calls the home setters on the parsed value.
                SettingType.TYPE_LIGHTS_OUT_TYPE_HOME_BASE_POD -> {
                    HitMode.fromString(setting.currentSelectionKey)?.let {
                        if (it.hasTimeout()) {
                            val timeout = setting.numericDependents[SettingType.TYPE_LIGHTS_OUT_TIMEOUT_HOME_BASE_POD] as NumericSetting?
                            if (timeout != null) {
                                it.setHomeTimeout(timeout.currentValue)
                            }
                        }
                        model.setHomeHitMode(it)
                    }
                }
                SettingType.TYPE_LIGHT_DELAY_TIME_CORNER_PODS -> {
                    DataSource.fromString(setting.currentSelectionKey)?.let {
                        // FIXED reads one dependent and RANDOM reads a from/to pair; e.g. from 500
                        // and to 1500 set both bounds. Any other source reaches the model without
                        // delay values.
                        when (it) {
                            DataSource.FIXED -> {
                                val fixedDelay = setting.numericDependents[SettingType.TYPE_LIGHT_DELAY_TIME_FIXED_CORNER_PODS] as NumericSetting?
                                if (fixedDelay != null) {
                                    it.setCornerFixedDelay(fixedDelay.currentValue)
                                }
                            }
                            DataSource.RANDOM -> {
                                val randomFrom = setting.numericDependents[SettingType.TYPE_LIGHT_DELAY_TIME_RANDOM_FROM_CORNER_PODS] as NumericSetting?
                                if (randomFrom != null) {
                                    it.setCornerRandomFrom(randomFrom.currentValue)
                                }
                                val randomTo = setting.numericDependents[SettingType.TYPE_LIGHT_DELAY_TIME_RANDOM_TO_CORNER_PODS] as NumericSetting?
                                if (randomTo != null) {
                                    it.setCornerRandomTo(randomTo.currentValue)
                                }
                            }
                            else -> {}
                        }
                        // Called after the delay values are written, so the model receives a fully
                        // configured source.
                        model.setCornerDelayMode(it)
                    }
                }
                SettingType.TYPE_LIGHT_DELAY_TIME_HOME_BASE_POD -> {
                    DataSource.fromString(setting.currentSelectionKey)?.let {
                        when (it) {
                            DataSource.FIXED -> {
                                val fixedDelay = setting.numericDependents[SettingType.TYPE_LIGHT_DELAY_TIME_FIXED_HOME_BASE_POD] as NumericSetting?
                                if (fixedDelay != null) {
                                    it.setHomeFixedDelay(fixedDelay.currentValue)
                                }
                            }
                            DataSource.RANDOM -> {
                                val randomFrom = setting.numericDependents[SettingType.TYPE_LIGHT_DELAY_TIME_RANDOM_FROM_HOME_BASE_POD] as NumericSetting?
                                if (randomFrom != null) {
                                    it.setHomeRandomFrom(randomFrom.currentValue)
                                }
                                val randomTo = setting.numericDependents[SettingType.TYPE_LIGHT_DELAY_TIME_RANDOM_TO_HOME_BASE_POD] as NumericSetting?
                                if (randomTo != null) {
                                    it.setHomeRandomTo(randomTo.currentValue)
                                }
                            }
                            else -> {}
                        }
                        model.setHomeDelayMode(it)
                    }
                }
                SettingType.TYPE_WHISTLE_BEFORE_CORNERS -> {
                    // Uses the same yes comparison as the fixed map, here on the selection key.
                    model.setWhistleBeforeCorners("yes" == setting.currentSelectionKey)
                }
                else -> {}
            }
        }
        // Runs last, so any value in settings.fixed overrides what the enum settings produced for
        // the same type.
        applyFixedSettings(model, settings.fixed)
    }
}
