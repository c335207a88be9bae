/*
 * Inflates the user_picture_edit_bool layout and exposes an included header, an Epoxy list and an
 * empty-state text under a ConstraintLayout root. The header is required as a view and then
 * wrapped in its own TopPodCardBinding. bind checks header, list and text in that order and throws
 * naming the first one missing. The inflate overloads differ only in whether a parent and the
 * attach flag are supplied.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.epoxy.EpoxyRecyclerView;

import co.lanvevio.lanvevio.R;

import support.ViewFinder;

public final class EpoxyListBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding over the header view; the header's own children are reached through it.
   */
  @NonNull
  public final TopPodCardBinding header;

  @NonNull
  public final EpoxyRecyclerView epoxyList;

  @NonNull
  public final AppCompatTextView emptyText;

  private EpoxyListBinding(@NonNull ConstraintLayout rootView, @NonNull TopPodCardBinding header,
      @NonNull EpoxyRecyclerView epoxyList, @NonNull AppCompatTextView emptyText) {
    this.rootView = rootView;
    this.header = header;
    this.epoxyList = epoxyList;
    this.emptyText = emptyText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EpoxyListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and does not attach, so the root has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EpoxyListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.user_picture_edit_bool, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EpoxyListBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with id set to the missing view.
    int id;
    missingId: {
      id = R.id.header;
      // If the header is missing, neither the list nor the empty text is checked.
      View header = ViewFinder.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Any exception from the nested bind propagates out instead of producing this class's
      // missing-view message.
      TopPodCardBinding binding_header = TopPodCardBinding.bind(header);

      id = R.id.epoxy_list;
      EpoxyRecyclerView epoxyList = ViewFinder.findChildViewById(rootView, id);
      if (epoxyList == null) {
        break missingId;
      }

      id = R.id.empty_text;
      AppCompatTextView emptyText = ViewFinder.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      // The root is cast only after all three lookups have passed.
      return new EpoxyListBinding((ConstraintLayout) rootView, binding_header, epoxyList,
          emptyText);
    }
    // For example, if the header and list exist but empty_text does not, id holds R.id.empty_text
    // and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
