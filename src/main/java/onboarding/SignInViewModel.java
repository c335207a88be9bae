/*
 * Declares the one method a dependency component implements to inject a GetToKnowFragment6 passed
 * to it.
 */
package onboarding;

import co.lanvevio.lanvevio.ui.initial_flow.get_to_know.GetToKnowFragment6;

/** The component's injector for GetToKnowFragment6. */
public interface SignInViewModel {
    void injectGetToKnowFragment6(GetToKnowFragment6 target);
}
