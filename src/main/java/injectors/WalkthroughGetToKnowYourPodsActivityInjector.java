package injectors;

import co.lanvevio.lanvevio.ui.walkthrough.get_to_know_your_pods.WalkthroughGetToKnowYourPodsActivity;

/**
 * The injector that HiltWalkthroughGetToKnowYourPodsActivity casts its component to: fills the @Inject fields of a
 * WalkthroughGetToKnowYourPodsActivity.
 */
public interface WalkthroughGetToKnowYourPodsActivityInjector {
  void injectWalkthroughGetToKnowYourPodsActivity(WalkthroughGetToKnowYourPodsActivity walkthroughGetToKnowYourPodsActivity);
}
