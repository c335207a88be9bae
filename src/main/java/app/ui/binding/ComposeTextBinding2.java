/*
 * Wraps the compose_text_2 layout: inflate builds the view tree and hands its root to bind, which
 * resolves nine children by id and returns one object holding them all. Two of those children are
 * included sections, each wrapped in its own binding type. Lookups run in a fixed order and stop
 * at the first null, which becomes a NullPointerException naming that id. getRoot returns the
 * ConstraintLayout root that bind cast from the given view.
 */
package app.ui.binding;

import co.lanvevio.lanvevio.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;

import support.ViewFinder;

public final class ComposeTextBinding2 {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final EditText editText;

  /**
   * Built by ImageFrameBinding.bind from the view found under R.id.header, so that section's
   * children are reached through this object.
   */
  @NonNull
  public final ImageFrameBinding header;

  /**
   * Built by GuidelineImageBinding.bind from the view under R.id.panel.
   */
  @NonNull
  public final GuidelineImageBinding footer;

  @NonNull
  public final TextView title;

  /**
   * Looked up under R.id.actionText.
   */
  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextView caption;

  private ComposeTextBinding2(@NonNull ConstraintLayout rootView, @NonNull ComposeView composeView,
      @NonNull EditText editText, @NonNull ImageFrameBinding header,
      @NonNull GuidelineImageBinding footer, @NonNull TextView title, @NonNull TextView subtitle,
      @NonNull TextView status, @NonNull TextView label, @NonNull TextView caption) {
    this.rootView = rootView;
    this.composeView = composeView;
    this.editText = editText;
    this.header = header;
    this.footer = footer;
    this.title = title;
    this.subtitle = subtitle;
    this.status = status;
    this.label = label;
    this.caption = caption;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComposeTextBinding2 inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComposeTextBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build the root's layout params for it, while
    // attachment is done by addView below; attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.compose_text_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComposeTextBinding2 bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, so a break leaves the failing id for the message after the
    // block; if editText were missing, the message would name R.id.editText and no later id would
    // be tried.
    missingId: {
      id = R.id.composeView;
      ComposeView composeView = (ComposeView) ViewFinder.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.editText;
      EditText editText = (EditText) ViewFinder.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewFinder.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The nested binding is created before the next lookup, so any exception from
      // ImageFrameBinding.bind propagates before the later views are checked.
      ImageFrameBinding headerBinding = ImageFrameBinding.bind(header);

      id = R.id.panel;
      View footer = ViewFinder.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }
      GuidelineImageBinding footerBinding = GuidelineImageBinding.bind(footer);

      id = R.id.compose_text_2_title;
      TextView title = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.actionText;
      TextView subtitle = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.compose_text_2_label;
      TextView label = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.compose_text_2_caption;
      TextView caption = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after every lookup succeeds; a root of another
      // type throws ClassCastException here.
      return new ComposeTextBinding2((ConstraintLayout) rootView, composeView, editText,
          headerBinding, footerBinding, title, subtitle, status, label, caption);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
