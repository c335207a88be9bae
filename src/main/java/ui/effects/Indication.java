package ui.effects;

public interface Indication {

    /**
     * Default implementation: the interaction source is ignored and the shared
     * DefaultIndicationInstance is returned.
     */
    default IndicationInstance rememberUpdatedInstance(androidx.compose.foundation.interaction.InteractionSource interactionSource, androidx.compose.runtime.Composer composer, int $changed) {
        composer.startReplaceableGroup(1257603829);

        // The trace start and end calls are both gated by isTraceInProgress(), and the group start and end stay paired.
        if (androidx.compose.runtime.ComposerKt.isTraceInProgress()) {
            androidx.compose.runtime.ComposerKt.traceEventStart(1257603829, $changed, -1, "androidx.compose.foundation.Indication.rememberUpdatedInstance (Indication.kt:75)");
        }

        IndicationInstance instance =
                DefaultIndicationInstance.INSTANCE;
        if (androidx.compose.runtime.ComposerKt.isTraceInProgress()) {
            androidx.compose.runtime.ComposerKt.traceEventEnd();
        }

        composer.endReplaceableGroup();
        return instance;
    }
}
