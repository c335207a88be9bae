/*
 * Chained setter contract for the setup item model, covering its multi-part id and url; each
 * setter returns the builder.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.details;

public interface SetupItemModelBuilder {

  SetupItemModelBuilder setIds(Number... ids);
  SetupItemModelBuilder setUrl(String url);
}
