package co.lanvevio.lanvevio.ui.main.fragment;

/**
 * Chained setters. activityId affects equality only by whether it is set.
 */
public interface TrainingHubVideoHomeModelBuilder {

  TrainingHubVideoHomeModelBuilder onClick(Qc.l_2 onClick);

  TrainingHubVideoHomeModelBuilder playerSourceProvider(Qc.l_2 playerSourceProvider);

  TrainingHubVideoHomeModelBuilder onVideoStarted(Qc.l_2 onVideoStarted);

  TrainingHubVideoHomeModelBuilder id(CharSequence key);

  TrainingHubVideoHomeModelBuilder url(String url);

  TrainingHubVideoHomeModelBuilder position(int position);

  TrainingHubVideoHomeModelBuilder activityId(String activityId);
}
