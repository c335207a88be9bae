/*
 * Chained setters a controller uses to fill a CampaignImageItemModel; ids combines several numbers
 * into one model id.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.details;

// @formatter:off
public interface CampaignImageItemModelBuilder {

  CampaignImageItemModelBuilder isGif(boolean isGif);

  CampaignImageItemModelBuilder ids(Number... ids);

  CampaignImageItemModelBuilder imageText(String imageText);

  CampaignImageItemModelBuilder url(String url);

  CampaignImageItemModelBuilder actId(String actId);
}
// @formatter:on
