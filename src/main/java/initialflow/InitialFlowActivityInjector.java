package initialflow;

import co.lanvevio.lanvevio.ui.initial_flow.InitialFlowActivity;

/**
 * The injector that BaseInitialFlowActivity casts its component to: fills the @Inject fields of a
 * InitialFlowActivity.
 */
public interface InitialFlowActivityInjector {
  void injectInitialFlowActivity(InitialFlowActivity initialFlowActivity);
}
