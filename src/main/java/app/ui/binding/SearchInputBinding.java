/*
 * Binds the search_input layout: an EditText, a ProgressBar and a TextView under a
 * ConstraintLayout root. inflate builds it detached, adds it to parent on request, and calls bind.
 * bind throws a NullPointerException naming the first of the three ids it cannot find. There is no
 * getRoot and no one-argument inflate.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import co.lanvevio.lanvevio.R;

import support.ViewFinder;

public final class SearchInputBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText editText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textView;

  private SearchInputBinding(@NonNull ConstraintLayout rootView, @NonNull EditText editText,
      @NonNull ProgressBar progressBar, @NonNull TextView textView) {
    this.rootView = rootView;
    this.editText = editText;
    this.progressBar = progressBar;
    this.textView = textView;
  }

  @NonNull
  public static SearchInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must not be null, because addView is called on it.
    View root = inflater.inflate(R.layout.search_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchInputBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.editText;
      EditText editText = (EditText) ViewFinder.findChildViewById(rootView, R.id.editText);
      if (editText == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewFinder.findChildViewById(rootView, R.id.progressBar);
      if (progressBar == null) {
        break missingId;
      }

      // The text view uses the prefixed id search_input_textView, so errors report that name.
      id = R.id.search_input_textView;
      TextView textView = (TextView) ViewFinder.findChildViewById(rootView, R.id.search_input_textView);
      if (textView == null) {
        break missingId;
      }

      // The root type is checked only at this cast, after all three lookups succeeded.
      return new SearchInputBinding((ConstraintLayout) rootView, editText, progressBar, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
