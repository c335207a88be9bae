/*
 * Declares the one method a dependency component implements to inject a GetToKnowFragment2 passed
 * to it.
 */
package onboarding;

import co.lanvevio.lanvevio.ui.initial_flow.get_to_know.GetToKnowFragment2;

/** The component's injector for GetToKnowFragment2. */
public interface CycleListener {
    void injectGetToKnowFragment2(GetToKnowFragment2 target);
}
