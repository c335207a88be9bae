/*
 * Exposes two generated view ids from R as named int constants.
 */
package app.view;

import co.lanvevio.lanvevio.R;

public abstract class ResourceIds {

    public static final int FIRST_VIEW_ID = R.id.first_view;
    public static final int SECOND_VIEW_ID = R.id.second_view;
}
