/*
 * Chainable setters that SmallHomeModel implements; isFromGroup sets its compact field.
 */
package co.lanvevio.lanvevio.ui.main.fragment;

public interface SmallHomeModelBuilder {

  SmallHomeModelBuilder id(Number... ids);

  SmallHomeModelBuilder id(CharSequence key);

  SmallHomeModelBuilder activityGuid(String activityGuid);

  SmallHomeModelBuilder isFromGroup(boolean isFromGroup);

  SmallHomeModelBuilder activityCallback(kotlin.jvm.functions.Function2 activityCallback);
}
