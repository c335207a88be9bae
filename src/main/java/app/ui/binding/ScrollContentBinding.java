/*
 * Binds a ScrollView root to its single LinearLayout child, so callers reach the scrolling content
 * through the content field. inflate builds the scroll_content layout and passes it to bind. bind
 * checks that the content child exists and throws with its resource name if not, then casts the
 * root and builds the binding.
 */
package app.ui.binding;

import co.lanvevio.lanvevio.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import support.ViewFinder;

public final class ScrollContentBinding {
   @NonNull
   private final ScrollView rootView;

   @NonNull
   public final LinearLayout content;

   private ScrollContentBinding(@NonNull final ScrollView rootView,
      @NonNull final LinearLayout content) {
      this.rootView = rootView;
      this.content = content;
   }

   @NonNull
   public ScrollView getRoot() {
      return rootView;
   }

   @NonNull
   public static ScrollContentBinding inflate(@NonNull final LayoutInflater inflater) {
      // With no parent, the root gets no parent-derived layout params and is attached nowhere; the
      // caller adds getRoot to a container.
      return inflate(inflater, null, false);
   }

   @NonNull
   public static ScrollContentBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
      final View root = inflater.inflate(R.layout.scroll_content, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static ScrollContentBinding bind(@NonNull final View rootView) {
      final LinearLayout content;

      final int id_content = R.id.content;
      content = ViewFinder.findChildView(rootView, id_content);
      // With only one child to find, the failing id is the one just searched for.
      if (content == null) {
        final String missingId = rootView.getResources().getResourceName(id_content);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }

      // The root is cast to ScrollView only after the child is found, so a missing child is
      // reported before a wrong root type.
      return new ScrollContentBinding((ScrollView) rootView, content);
   }
}
