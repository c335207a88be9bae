/*
 * Binds the recycler_screen layout: a header wrapped in ImageTextItemBinding, a RecyclerView and a
 * footer wrapped in PodPanelBinding, with the root also exposed as container. inflate creates the
 * layout and passes its root to bind. bind finds the header, list and footer in that order and
 * returns an instance only if all three exist. A missing one is reported as a NullPointerException
 * naming its resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import co.lanvevio.lanvevio.R;

import support.ViewFinder;

public final class RecyclerScreenBinding {
  private final LinearLayout rootView;

  /**
   * Wraps the view with id header.
   */
  public final ImageTextItemBinding header;

  /**
   * Same object as rootView.
   */
  public final LinearLayout container;

  public final RecyclerView recyclerView;

  /**
   * Wraps the view with id toolbar.
   */
  public final PodPanelBinding footer;

  private RecyclerScreenBinding(@NonNull LinearLayout rootView,
      @NonNull ImageTextItemBinding header, @NonNull LinearLayout container,
      @NonNull RecyclerView recyclerView, @NonNull PodPanelBinding footer) {
    this.rootView = rootView;
    this.header = header;
    this.container = container;
    this.recyclerView = recyclerView;
    this.footer = footer;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached returns the layout's own root for bind. attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.recycler_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerScreenBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by its resource name.
    int id;
    missingId: {
      View header_v;
      id = R.id.header;
      header_v = ViewFinder.findChildViewById(rootView, id);
      if (header_v != null) {
        ImageTextItemBinding header = ImageTextItemBinding.bind(header_v);
        // Cast after the header is bound, so a root that is not a LinearLayout throws
        // ClassCastException before recyclerView is checked.
        LinearLayout container = (LinearLayout) rootView;
        id = R.id.recyclerView;
        RecyclerView recyclerView = ViewFinder.findChildViewById(rootView, id);
        if (recyclerView != null) {
          View footer_v;
          id = R.id.toolbar;
          footer_v = ViewFinder.findChildViewById(rootView, id);
          if (footer_v != null) {
            PodPanelBinding footer = PodPanelBinding.bind(footer_v);
            return new RecyclerScreenBinding((LinearLayout) rootView, header, container,
                recyclerView, footer);
          }
        }
      }
      break missingId;
    }
    // id names the failed lookup; for example, a missing footer view leaves R.id.toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
