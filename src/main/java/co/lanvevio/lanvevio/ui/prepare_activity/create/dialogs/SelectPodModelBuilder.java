/*
 * Fluent setters for a pod row; each returns the builder so calls chain, and SelectPodModel
 * narrows the return to itself.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.create.dialogs;

import android.view.View;

public interface SelectPodModelBuilder {
    SelectPodModelBuilder setPod(String pod);

    SelectPodModelBuilder setLabel(CharSequence text);

    SelectPodModelBuilder setClickListener(View.OnClickListener clickListener);

    SelectPodModelBuilder setLast(boolean last);
}
