package co.lanvevio.lanvevio.ui.prepare_activity.details;

public interface ActivityImageModelBuilder {
  ActivityImageModelBuilder ids(Number... ids);

  /**
   * ActivityImageEpoxyModel stores imageText as the fallback URL and actId as the folder name.
   */
  ActivityImageModelBuilder imageText(String imageText);

  ActivityImageModelBuilder url(String url);

  ActivityImageModelBuilder actId(String actId);
}
