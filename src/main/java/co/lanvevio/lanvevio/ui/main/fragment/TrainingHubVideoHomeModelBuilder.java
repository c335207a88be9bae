/*
 * Chainable setters that TrainingHubVideoHomeModel implements for its id, url, position, activity
 * id and callbacks, each returning the builder type.
 */
package co.lanvevio.lanvevio.ui.main.fragment;

public interface TrainingHubVideoHomeModelBuilder {

  TrainingHubVideoHomeModelBuilder onClick(kotlin.jvm.functions.Function1 onClick);

  /**
   * A raw Function1, so the provider's argument and result types are not checked at compile time.
   */
  TrainingHubVideoHomeModelBuilder playerSourceProvider(kotlin.jvm.functions.Function1 playerSourceProvider);

  TrainingHubVideoHomeModelBuilder onVideoStarted(kotlin.jvm.functions.Function1 onVideoStarted);

  TrainingHubVideoHomeModelBuilder id(CharSequence key);

  TrainingHubVideoHomeModelBuilder url(String url);

  TrainingHubVideoHomeModelBuilder position(int position);

  TrainingHubVideoHomeModelBuilder activityId(String activityId);
}
