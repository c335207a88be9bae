/*
 * Chained setter contract for a list action model. It takes two click listeners, of which only the
 * first is marked non-null, plus a title, a list key and a list name, and each setter returns the
 * builder.
 */
package co.lanvevio.lanvevio.ui.main.fragment;

import android.view.View;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ListActionModelBuilder {

  ListActionModelBuilder setFirstListener(@NotNull View.OnClickListener firstListener);

  ListActionModelBuilder setSecondListener(@Nullable View.OnClickListener secondListener);

  ListActionModelBuilder setTitle(@NotNull CharSequence title);

  ListActionModelBuilder setListKey(@NotNull String listKey);

  ListActionModelBuilder setListName(@NotNull String listName);
}
