/*
 * Builder contract with one method, setId, which returns the builder for chaining.
 */
package co.lanvevio.lanvevio.ui.main.fragment;

public interface LoadingModelBuilder {
  LoadingModelBuilder setId(long id);
}
