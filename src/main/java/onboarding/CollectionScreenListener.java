/*
 * Declares the one method a dependency component implements to inject a GetToKnowFragment that is
 * passed to it.
 */
package onboarding;

import co.lanvevio.lanvevio.ui.initial_flow.get_to_know.GetToKnowFragment;

/** The component's injector for GetToKnowFragment. */
public interface CollectionScreenListener {
    void injectGetToKnowFragment(GetToKnowFragment target);
}
