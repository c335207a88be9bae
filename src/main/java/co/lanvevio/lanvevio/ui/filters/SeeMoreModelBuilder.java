package co.lanvevio.lanvevio.ui.filters;

import kotlin.jvm.functions.Function0;

/**
 * A builder of {@link SeeMoreModel} following the builder pattern, providing type-safe
 * "setters" for each property of {@link SeeMoreModel}.
 */
public interface SeeMoreModelBuilder {

  /**
   * Each setter returns the builder for chaining. Here, id takes one long.
   */
  SeeMoreModelBuilder id(long id);

  SeeMoreModelBuilder clickable(boolean clickable);

  SeeMoreModelBuilder clickAction(Function0 clickAction);

}
