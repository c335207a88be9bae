/*
 * Builder contract with only setId; EmptyItemModel implements it by returning itself.
 */
package co.lanvevio.lanvevio.ui.main.fragment;

public interface NoResultsOnLightModelBuilder {
  NoResultsOnLightModelBuilder setId(long id);
}
