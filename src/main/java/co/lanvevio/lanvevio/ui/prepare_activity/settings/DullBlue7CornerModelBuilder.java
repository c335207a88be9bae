/*
 * Builder contract for setting the id and top-corner flag in chained calls.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings;

public interface DullBlue7CornerModelBuilder
{
	DullBlue7CornerModelBuilder id(long id);

	DullBlue7CornerModelBuilder setTop(boolean isTop);
}
