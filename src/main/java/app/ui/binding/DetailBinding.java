/*
 * Wraps the detail layout, a header plus five text views, in a binding object that holds each of
 * them as a final field. The one-argument inflate forwards to the three-argument form with no
 * parent, which inflates the layout and calls bind. bind looks up each child in turn and throws a
 * NullPointerException naming the first one absent. The header is an included layout: its view is
 * found by id and handed to BlockedFrameBinding.bind, and the nested binding's fields are then
 * reached through header.
 */
package app.ui.binding;

import co.lanvevio.lanvevio.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import support.ViewFinder;

public final class DetailBinding {
   @NonNull
   private final ConstraintLayout rootView;

   @NonNull
   public final TextView addressText;

   @NonNull
   public final TextView emailText;

   @NonNull
   public final BlockedFrameBinding header;

   @NonNull
   public final TextView nameText;

   @NonNull
   public final TextView notesText;

   @NonNull
   public final TextView phoneText;

   private DetailBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final BlockedFrameBinding header, @NonNull final TextView nameText,
      @NonNull final TextView emailText, @NonNull final TextView phoneText,
      @NonNull final TextView addressText, @NonNull final TextView notesText) {
      this.rootView = rootView;
      this.header = header;
      this.nameText = nameText;
      this.emailText = emailText;
      this.phoneText = phoneText;
      this.addressText = addressText;
      this.notesText = notesText;
   }

   @NonNull
   public ConstraintLayout getRoot() {
      return rootView;
   }

   @NonNull
   public static DetailBinding inflate(@NonNull final LayoutInflater inflater) {
      // With a null parent and attachToParent false, the layout gets no parent-derived layout
      // params and is added to no view group, so the caller must attach getRoot itself.
      return inflate(inflater, null, false);
   }

   @NonNull
   public static DetailBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
      // attachToRoot is always false here so that the inflated root, not the parent, comes back;
      // adding it to the parent is done separately and only on request.
      final View root = inflater.inflate(R.layout.detail, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static DetailBinding bind(@NonNull final View rootView) {
      final BlockedFrameBinding header;
      final TextView phoneText;
      final TextView addressText;
      final TextView nameText;
      final TextView notesText;
      // id records the id being searched for before each lookup, so after a break it names the
      // view that was not found.
      int id;
      missingId: {
        // The view found under includedRow becomes the root that BlockedFrameBinding.bind works
        // from; this step only checks that this view exists before delegating.
        final int id_header = R.id.includedRow;
        id = id_header;
        final View header_base = ViewFinder.findChildView(rootView, id_header);
        if (header_base == null) break missingId;
        header = BlockedFrameBinding.bind(header_base);

        final int id_nameText = R.id.name_text;
        id = id_nameText;
        nameText = ViewFinder.findChildView(rootView, id_nameText);
        if (nameText == null) break missingId;

        // emailText is declared inside the block rather than with the others, which still works
        // because the constructor call that uses it sits in the same block.
        final TextView emailText;
        final int id_emailText = R.id.email_text;
        id = id_emailText;
        emailText = ViewFinder.findChildView(rootView, id_emailText);
        if (emailText == null) break missingId;

        final int id_phoneText = R.id.phone_text;
        id = id_phoneText;
        phoneText = ViewFinder.findChildView(rootView, id_phoneText);
        if (phoneText == null) break missingId;

        final int id_addressText = R.id.address_text;
        id = id_addressText;
        addressText = ViewFinder.findChildView(rootView, id_addressText);
        if (addressText == null) break missingId;

        final int id_notesText = R.id.notes_text;
        id = id_notesText;
        notesText = ViewFinder.findChildView(rootView, id_notesText);
        if (notesText == null) break missingId;

        // The root is cast to ConstraintLayout only after all six lookups succeed.
        return new DetailBinding((ConstraintLayout) rootView, header, nameText, emailText,
            phoneText, addressText, notesText);
      }

      // Missing view handler
      final String missingId = rootView.getResources().getResourceName(id);
      // For example, if every child up to phone_text is found but address_text is not, id holds
      // R.id.address_text, and the message names that id; notes_text is never searched for.
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
