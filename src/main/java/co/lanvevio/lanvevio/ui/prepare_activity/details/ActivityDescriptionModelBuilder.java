/*
 * Chained setters a controller uses to fill an ActivityDescriptionModel; text and textFromSequence
 * both set the description, so the later call wins.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.details;

import app.activity2.ActivityItem;

// @formatter:off
public interface ActivityDescriptionModelBuilder {

  ActivityDescriptionModelBuilder text(String text);

  ActivityDescriptionModelBuilder isHtml(boolean isHtml);

  ActivityDescriptionModelBuilder activity(ActivityItem activity);

  ActivityDescriptionModelBuilder textFromSequence(CharSequence text);

  ActivityDescriptionModelBuilder isTest(boolean isExpandable);
}
// @formatter:on
