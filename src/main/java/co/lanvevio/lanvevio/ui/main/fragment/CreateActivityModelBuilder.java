/*
 * Chained setters that a CreateActivityModel accepts: its long id and its click listener.
 */
package co.lanvevio.lanvevio.ui.main.fragment;

import android.view.View;

public interface CreateActivityModelBuilder {
    CreateActivityModelBuilder setLongId(long id);

    CreateActivityModelBuilder setClickListener(View.OnClickListener onClickListener);
}
