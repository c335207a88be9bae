/*
 * Chained setters a controller uses to fill an ActivityTopActionsModel: eight flags (two of them
 * nullable Boolean), four Function0 click callbacks, and modelId. Parameter names differ from the
 * setter names, and the implementation stores each flag under the setter's name; e.g.
 * isActivityBlocked(isLoading) writes isActivityBlocked.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.details;

// @formatter:off
public interface ActivityTopActionsModelBuilder {

  ActivityTopActionsModelBuilder hasBenchmark(boolean showBenchmark);

  ActivityTopActionsModelBuilder modelId(long id);

  ActivityTopActionsModelBuilder isShareBlocked(boolean showShareLock);

  ActivityTopActionsModelBuilder isShareable(boolean showShareBlock);

  ActivityTopActionsModelBuilder isFavorite(Boolean isFavorite);

  ActivityTopActionsModelBuilder isForCollections(Boolean isCollected);

  ActivityTopActionsModelBuilder isActivityBlocked(boolean isLoading);

  ActivityTopActionsModelBuilder isTest(boolean isDisabled);

  ActivityTopActionsModelBuilder firstAction(kotlin.jvm.functions.Function0 clickCallback);

  ActivityTopActionsModelBuilder secondAction(kotlin.jvm.functions.Function0 clickCallback);

  ActivityTopActionsModelBuilder thirdAction(kotlin.jvm.functions.Function0 clickCallback);

  ActivityTopActionsModelBuilder fourthAction(kotlin.jvm.functions.Function0 clickCallback);

  ActivityTopActionsModelBuilder displayFavorite(boolean showFavorite);
}
// @formatter:on
