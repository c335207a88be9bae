/*
 * Declares the one method a dependency component implements to inject a GetToKnowFragment4 that is
 * passed to it.
 */
package onboarding;

import co.lanvevio.lanvevio.ui.initial_flow.get_to_know.GetToKnowFragment4;

/** The component's injector for GetToKnowFragment4. */
public interface GetToKnowFragment4Injector {
    void injectGetToKnowFragment4(GetToKnowFragment4 target);
}
