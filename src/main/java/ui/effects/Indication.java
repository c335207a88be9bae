package ui.effects;

public interface Indication {

    /**
     * Default implementation: the interaction source is ignored and the shared
     * DefaultIndicationInstance is returned.
     */
    default IndicationInstance rememberUpdatedInstance(C.k_2 interactionSource, Y.l_2 composer, int $changed) {
        composer.T(1257603829);

        // The trace start and end calls are both gated by H(), and T and M stay paired.
        if (Y.o_2.H()) {
            Y.o_2.Q(1257603829, $changed, -1, "androidx.compose.foundation.Indication.rememberUpdatedInstance (Indication.kt:75)");
        }

        IndicationInstance instance =
                DefaultIndicationInstance.INSTANCE;
        if (Y.o_2.H()) {
            Y.o_2.P();
        }

        composer.M();
        return instance;
    }
}
