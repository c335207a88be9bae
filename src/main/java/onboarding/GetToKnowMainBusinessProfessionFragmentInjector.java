/*
 * Declares the one method a dependency component implements to inject a
 * GetToKnowMainBusinessProfessionFragment that is passed to it, so that the fragment's
 * dependencies are filled.
 */
package onboarding;

import co.lanvevio.lanvevio.ui.initial_flow.get_to_know.GetToKnowMainBusinessProfessionFragment;

/** The component's injector for GetToKnowMainBusinessProfessionFragment. */
public interface GetToKnowMainBusinessProfessionFragmentInjector {
    void injectGetToKnowMainBusinessProfessionFragment(GetToKnowMainBusinessProfessionFragment target);
}
