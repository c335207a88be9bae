/*
 * Declares the one method a dependency component implements to inject a GetToKnowFragment5 that is
 * passed to it.
 */
package onboarding;

import co.lanvevio.lanvevio.ui.initial_flow.get_to_know.GetToKnowFragment5;

/** The component's injector for GetToKnowFragment5. */
public interface GetToKnowFragment5Injector {
    void injectGetToKnowFragment5(GetToKnowFragment5 target);
}
