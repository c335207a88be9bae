/*
 * Declares the one method a dependency component implements to inject a GetToKnowFragment3 that is
 * passed to it.
 */
package onboarding;

import co.lanvevio.lanvevio.ui.initial_flow.get_to_know.GetToKnowFragment3;

/** The component's injector for GetToKnowFragment3. */
public interface GetToKnowFragment3Injector {
    void injectGetToKnowFragment3(GetToKnowFragment3 target);
}
